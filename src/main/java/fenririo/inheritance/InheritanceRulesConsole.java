/*
 * Builds a web console that lists inheritance rules. The list can be limited to rules whose source
 * is one catalog (ctg_id) or one hierarchy (ctr_id), both read from the request. initialize reads
 * those ids, sets the table title and, when doit is del, deletes the checked rules in a
 * transaction. The search and sort criteria objects supply SQL that selects and orders rule ids.
 * getTrigoObjectSet then loads the name and container for a range of those ids, and
 * processTrigoObject turns each one into three HTML cells that match the column headers. display
 * writes the source ids back as hidden inputs.
 */
package fenririo.inheritance;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webactions.gen.EditInheritanceRuleWA;

import gnu.trove.TIntIntHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.common.CatalogMgr;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;
import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ITrigoObjectSet;

public class InheritanceRulesConsole extends AbstractConsole {
	private static Logger logger = Logger.getLogger(InheritanceRulesConsole.class.getName());

	/**
	 * There are three columns: checkbox, rule edit link and container. processTrigoObject and
	 * getRowArgumentsForTrigoObject build each row with exactly this many entries, in this order.
	 */
	private static final String[] ms_aColumnHeaders = new String[] { "", "Rule", "Container"};

	/**
	 * Extra header content for each column. The first entry is a master checkbox whose onclick
	 * passes the del_grp_ids boxes of table_bean_form and its own checked state to
	 * set_all_checkboxes.
	 */
	private static final String[] ms_aColumnHeadersExtraData = new String[] {
		"<input type=checkbox name=master_check_box onclick='set_all_checkboxes(document.table_bean_form.del_grp_ids, this.checked)'>",
		"", ""};

	// default all, by rule name, by container name
	private static final int[]
			ms_aSearchColumnEnumInts = new int[]
																			{
																				0,
																				40,
																				41,
																			},
			ms_aSortingColumnEnumInts = new int[]
																	{
																		0,
																		24,
																		25,
																	};

	/**
	 * Source catalog id from the ctg_id parameter, or -1 when it is absent. Together with
	 * m_srcCtrId it narrows the default search, and display writes it back out.
	 */
	private int m_srcCtgId = -1;
	/**
	 * Source hierarchy id from ctr_id, or -1 when it is absent. If ctg_id is also set, the catalog
	 * decides the title, but both ids still go into the default search.
	 */
	private int m_srcCtrId = -1;

	/**
	 * Holds one fetched row: the rule id and name, the catalog or hierarchy name, and isCatalog,
	 * which records which branch of the fetch query produced the row.
	 */
	private static class InheritanceRuleInfo {
		final int ruleId;
		final String ruleName;
		final String containerName;
		final boolean isCatalog;

		InheritanceRuleInfo(int ruleId, String ruleName, String containerName, boolean isCatalog) {
			this.ruleId = ruleId;
			this.ruleName = ruleName;
			this.containerName = containerName;
			this.isCatalog = isCatalog;
		}
	}

// Constructor
	public InheritanceRulesConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int maxMatches) {
		super(ctx, request, out, maxMatches);
	}

	public void initialize() throws AustinException {
		String doit = getStringParameter("doit", "");

		m_srcCtgId = getIntParameter("ctg_id", -1);
		m_srcCtrId = getIntParameter("ctr_id", -1);

		// The catalog id is checked first. When neither id is given, no title is set here.
		if (m_srcCtgId != -1) {
			INamed cat = m_ctx.getCatalogMgr().getCatalogById(m_srcCtgId);
			m_consoleTable.setTitle(new StringBuffer()
				.append("Inheritance Rules For Catalog [").append(StringUtils.escapeForHTML(cat.getName())).append("]").toString());
		} else if (m_srcCtrId != -1) {
			INamed htr = m_ctx.getCatalogMgr().getCategoryTreeById(m_srcCtrId);
			m_consoleTable.setTitle(new StringBuffer()
				.append("Inheritance Rules For Hierarchy [").append(StringUtils.escapeForHTML(htr.getName())).append("]").toString());
		}

		super.initialize();

// Deleting inheritance rules
		if (doit != null && doit.equals("del")) {
			String[] aDelGrpIds = m_request.getParameterValues("del_grp_ids");

			// The delete runs in its own transaction. It commits on success and rolls back on
			// AustinException, and the outcome becomes a message instead of an exception.
			m_ctx.getDBContext().useTransaction();
			String sResultMessage;

			try {
				InheritanceRule.delete(m_ctx, new ArrayIdSource(aDelGrpIds));
				m_ctx.getDBContext().commit();
				sResultMessage = "Successfully Deleted Inheritance Rule(s)";
			} catch (AustinException e) {
				m_ctx.getDBContext().rollback();
				sResultMessage = "Failed to delete Inheritance Rule(s)";
			}

			// The message is written in both cases. Only a write failure escapes, wrapped as an
			// AustinException.
			try {
				m_out.println(UtilBean.showResult(m_ctx, sResultMessage));
			} catch (IOException e) {
				throw new AustinException(e);
			}
		}
	}


///////////////////////////////////////////////////////////////////////////////////////////
//HEADERS FUNCTION
///////////////////////////////////////////////////////////////////////////////////////////

	public String[] getColumnHearders() {
		return ms_aColumnHeaders;
	}

	public String[] getColumnHeadersExtraData() {
		return ms_aColumnHeadersExtraData;
	}

	public int[] getSortColumns() {
		return ms_aSortingColumnEnumInts;
	}

	/**
	 * 24 is the rule-name sort. It is the first non-zero entry of ms_aSortingColumnEnumInts and is
	 * handled by InheritanceRulesSortCriteria.
	 */
	public int getDefaultSortColumn() {
		return 24;
	}

	public int[] getSearchColumns() {
		return ms_aSearchColumnEnumInts;
	}

	public List getBasicSearchCriterions() {
// Always returns the DEFAULT ALL search criterion, limited to the source catalog or hierarchy if given.
		List list = new ArrayList();
		// Uses the latest version plus both source ids. With both ids at -1, the criterion matches
		// every rule of the company.
		list.add(new InheritanceRulesSearchCriteria(m_ctx,
																								ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM,
																								CatalogMgr.LATEST_VERSION,
																								m_srcCtgId,
																								m_srcCtrId));
		return list;
	}

	public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enSearchType, boolean isNegated, SearchPredicateEnum enSearchPredicate, String sSearchStr) {
		// Searches built here use the two-argument constructor, so they are not limited to the
		// page's catalog or hierarchy.
		AbstractSearchCriteria ret = new InheritanceRulesSearchCriteria(m_ctx, enSearchType);
		ret.setNegated(isNegated); ret.setPredicate(enSearchPredicate); ret.setSearchData(sSearchStr, true);
		return ret;
	}
	
	public void display() throws AustinException {
		try {
			super.display();
			// Written after the table so the ctg_id and ctr_id scope can be sent back with a later
			// request. An unset id is written as -1, which initialize treats as absent.
			m_out.write(new StringBuffer().append("<input type=hidden name=ctg_id value=").append(m_srcCtgId).append(">").toString());
			m_out.write(new StringBuffer().append("<input type=hidden name=ctr_id value=").append(m_srcCtrId).append(">").toString());
		} catch (IOException e) {
			throw new AustinException(e);
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////
// SORTING FUNCTION
///////////////////////////////////////////////////////////////////////////////////////////

	public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum csce, SortingOrderEnum soe) {
		// Sorting ignores the source scope; it only pairs rule ids with the value to order by.
		return new InheritanceRulesSortCriteria(m_ctx, CatalogMgr.LATEST_VERSION, csce, soe);
	}

///////////////////////////////////////////////////////////////////////////////////////////
// FETCHING TRIGO OBJECTS
///////////////////////////////////////////////////////////////////////////////////////////

	public ITrigoObjectSet getTrigoObjectSet(int[] aIds) {
		// Loads InheritanceRuleInfo objects on demand. fetchTrigoObjects fills m_trigoObjectArray
		// for up to iMaxCount ids, starting at iOffset.
		return new AbstractTrigoObjectSet(m_ctx, new ArrayIdSource(aIds), true) {
			protected void fetchTrigoObjects(int iOffset, int iMaxCount) throws AustinException {
				// Fetching all given rules
				int[] aIds = m_idSource.getIds(iOffset, iMaxCount);
				int iVersionId = CatalogMgr.LATEST_VERSION;
				String sCommaIds = DelimitedStringTools.fixInStatementMaxExpression("RUL_ID IN", DelimitedStringTools.arrayToDelim(aIds, ","), false);

				// The query has two branches. Rules sourced from a catalog (source tree -1) are
				// joined to the catalog name and tagged 'C'. Rules sourced from a hierarchy
				// (source catalog -1) are joined to the tree name and tagged 'T'. The version
				// tests keep only the row whose version range contains LATEST_VERSION.
				IQuery query = m_ctx.getDBContext().newQuery(new StringBuffer()
				.append("\nSELECT RUL_ID, RUL_NAME, CTG_NAME, 'C'\n")
				.append("  FROM TCTG_RUL_INHERITANCE_RULE, TCTG_CTG_CATALOG \n")
				.append("  WHERE ").append(sCommaIds).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(iVersionId).append("\n")
				.append("    AND RUL_VERSION_ID <=  ").append(iVersionId).append("\n")
				.append("    AND RUL_SRC_CTG_ID = CTG_ID").append("\n")
				.append("    AND RUL_SRC_CTR_ID = ").append("-1").append("\n")

				.append("UNION ALL ").append("\n")

				.append("SELECT RUL_ID, RUL_NAME, CTR_NAME, 'T'").append("\n")
				.append("  FROM TCTG_RUL_INHERITANCE_RULE, TCTG_CTR_CATEGORY_TREE ").append("\n")
				.append("  WHERE ").append(sCommaIds).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(iVersionId).append("\n")
				.append("    AND RUL_VERSION_ID <=  ").append(iVersionId).append("\n")
				.append("    AND RUL_SRC_CTG_ID = ").append("-1").append("\n")
				.append("    AND RUL_SRC_CTR_ID = CTR_ID")
				.toString());

				int iCount = aIds.length;
				// The array is sized to the id slice, not to the result. An id with no matching
				// row leaves a null slot, and processTrigoObject returns null for it.
				m_trigoObjectArray = new InheritanceRuleInfo[iCount];
				// maps each id to its position in the given id order
				TIntIntHashMap intIntHashMap = new TIntIntHashMap(iCount);
				// Example: ids {7, 3, 9} map to positions 7→0, 3→1 and 9→2. A row for rule 3
				// therefore lands in slot 1, whatever order the database returns rows in.
				for (int i = 0; i < iCount; ++i) intIntHashMap.put(aIds[i], i);

				String[][] result = query.execute();
				for (int i = 0; i < result.length; ++i) {
					String[] sRowData = result[i];
					int iTempId = Integer.parseInt(sRowData[0]);
					// setting the corresponding element in order to support the given order of ids
					m_trigoObjectArray[intIntHashMap.get(iTempId)] = new InheritanceRuleInfo(
							iTempId, sRowData[1], sRowData[2], sRowData[3].equals("C"));
				}
			}
		};
	}

	public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet) throws AustinException {
// we don't need to do anything
	}

///////////////////////////////////////////////////////////////////////////////////////////
// DISPLAY TRIGO OBJECTS
///////////////////////////////////////////////////////////////////////////////////////////

	public String[] processTrigoObject(Object trigoObject, int rowIndex) throws AustinException {
		// A null slot is an id that the fetch query found no row for; it yields a null row.
		InheritanceRuleInfo inheritanceRuleInfo = (InheritanceRuleInfo)trigoObject;
		if (inheritanceRuleInfo != null) {
			String[] ret = new String[getColumnHearders().length];
			int retIndex = 0;

			// The checkbox is named del_grp_ids and carries the rule id, which the delete in
			// initialize reads. Clicking it clears the master checkbox.
			ret[retIndex++] = new StringBuffer()
			.append("<input type=checkbox  onclick='document.table_bean_form.master_check_box.checked=0' name='del_grp_ids' value='")
			.append(inheritanceRuleInfo.ruleId)
			.append("'>").toString();

			EditInheritanceRuleWA editInheritanceRuleWA = new EditInheritanceRuleWA(m_ctx, inheritanceRuleInfo.ruleId);
			// The rule name is shown as the submit control of the edit web action for this rule
			// id.
			ret[retIndex++] = editInheritanceRuleWA.getSubmit(inheritanceRuleInfo.ruleName);

			// The icon is chosen by isCatalog and is followed by the HTML-escaped container name.
			String imgTag = inheritanceRuleInfo.isCatalog
					? "<img src='/locales/en_US/images/spec/reverse_inheritance_tree_catalog.gif' alt='Catalog' width='16' height='20' align='absmiddle'>"
					: "<img src='/locales/en_US/images/spec/reverse_inheritance_tree_category.gif' alt='Hierarchy' width='16' height='20' align='absmiddle'>";
			ret[retIndex++] = new StringBuffer()
					.append(imgTag)
					.append("&nbsp;")
					.append(StringUtils.escapeForHTML(inheritanceRuleInfo.containerName)).toString();

			return ret;
		} else {
			return null;
		}
	}

	public String[] getRowArgumentsForTrigoObject(Object trigoObject) {
		// Only the checkbox column gets a width. The array holds one entry per column.
		return new String[]{"width=10px", "", ""};
	}

	public String[][] getConsoleParameters() {
		return Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D;
	}

}
