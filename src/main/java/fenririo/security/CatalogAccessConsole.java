/*
 * Lists the role-object access maps of either catalogs or category trees as a paged console with
 * name, role and edit/delete buttons. It also carries out a delete when the page is posted back
 * with a delete action. The constructor fixes the container type from the submenu. That type is
 * passed to every search criterion, sort criterion and object set, so all their SQL targets the
 * same container table and object type. The search criteria return map ids, CatalogAccessSet loads
 * one page of rows for those ids, and processTrigoObject turns each row into HTML cells.
 */
package fenririo.security;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCapCtgAccessPrvTable;
import austin.gendb.GenSecCmaCapRoleObjectMap;
import austin.gendb.GenSecCmaCapRoleObjectMapTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webactions.WebAction;
import austin.web.webactions.gen.DeleteCtgAccessPrvWA;
import austin.web.webactions.gen.DeleteCtrAccessPrvWA;
import austin.web.webactions.gen.EditCtgAccessPrvWA;
import austin.web.webactions.gen.EditCtrAccessPrvWA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import cyvalor.interfaces.ITrigoObjectSet;

public class CatalogAccessConsole extends AbstractConsole
{
	private static Logger logger = Logger.getLogger(CatalogAccessConsole.class.getName());

	/**
	 * The two header arrays differ only in the first header; each has one entry per cell that
	 * processTrigoObject fills.
	 */
	private static final String[] ms_aCatalogColumnHeaders = {
			"Catalog Name",
			"Role",
			"Action"
	};

	private static final String[] ms_aCategoryTreeColumnHeaders = {
			"Hierarchy Name",
			"Role",
			"Action"
	};

	// search criteria enum values: catalog name, role name
	private static final int[] ms_aSearchColumnEnumInts = {
		1,
		21,
		0
	};

	// sorting criteria enum values: catalog name, role name
	private static final int[] ms_aSortingColumnEnumInts = {
		3,
		13,
		0
	};

	// SessionBeanEnum.CTG for a catalog, CATTREE for a category tree
	private int m_iContainerType;

	public CatalogAccessConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int subMenuID)
	{
		super(ctx, request, out, subMenuID);
		// Only the catalog access page gives type CTG. Every other submenu is treated as a category
		// tree (CATTREE). getColumnHearders tests the same submenu, so the two must change together.
		if(m_iSubMenu == ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE) {
			m_iContainerType = SessionBeanEnum.CTG;
		} else {
			m_iContainerType = SessionBeanEnum.CATTREE;
		}
	}

	/**
	 * Runs the base initialization, then handles a pending delete and prints its result or error
	 * message to the page.
	 */
	public void initialize() throws AustinException
	{
		super.initialize();
		// These hold the catalog or category tree id and the role id of the privilege to delete;
		// they stay -1 unless a delete is requested.
		int ctg_id = -1;
		int role_id = -1;

		String strDoIt = getStringParameter("doit", "");
		// Either delete action's DOIT value starts a delete, but which action class parses the
		// request depends on m_iContainerType, not on which DOIT value matched.
		if(DeleteCtgAccessPrvWA.DOIT.equals(strDoIt) || DeleteCtrAccessPrvWA.DOIT.equals(strDoIt)) {
			try {
				if(m_iContainerType == SessionBeanEnum.CTG) {
					DeleteCtgAccessPrvWA wa = new DeleteCtgAccessPrvWA(m_ctx, m_request);
					ctg_id = wa.getCtgId();
					role_id = wa.getRoleId();
				} else {
					DeleteCtrAccessPrvWA wa = new DeleteCtrAccessPrvWA(m_ctx, m_request);
					ctg_id = wa.getCtrId();
					role_id = wa.getRoleId();
				}

				boolean success = false;
				try {
					// Both deletes run in one transaction: any AustinException leaves success
					// false and the finally block rolls back, so neither delete is kept on its
					// own.
					m_ctx.getDBContext().useTransaction();

					// The map row is read first because its cap id is still needed to delete the
					// privilege rows once the map row is gone.
					GenSecCmaCapRoleObjectMap cap = GenSecCmaCapRoleObjectMapTable.getByObjectRole(m_ctx, ctg_id, SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db, role_id);
					// If no map exists for this object, type and role, nothing is deleted, yet the
					// transaction commits and the page reports success.
					if (null != cap) {
						GenSecCmaCapRoleObjectMapTable.delByObjectRole(m_ctx, ctg_id, SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db, role_id);
						GenSecCapCtgAccessPrvTable.delByCapId(m_ctx, cap.getCapId());
					}

					m_ctx.getDBContext().commit();
					success = true;
				} catch (AustinException ex) {
					// Success is already false
				} finally {
					if (!success) {
						m_ctx.getDBContext().rollback();
					}
				}

				if(success) {
					m_out.println(UtilBean.showResult(m_ctx, "Access privileges successfully deleted"));
				} else {
					m_out.println(UtilBean.showError(m_ctx, "Failed to delete access privileges") );
				}

			} catch (IOException e) {
				// Only an IOException from writing the result message reaches this catch, and it
				// is rethrown wrapped.
				throw new AustinException(e);
			}
		}

	}

	/**
	 * Headers are chosen by the same submenu test as the constructor; processTrigoObject sizes
	 * every row from the returned array.
	 */
	public String[] getColumnHearders()
	{
		String[] columnHeaders = null;
		if(m_iSubMenu == ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE) {
			columnHeaders = ms_aCatalogColumnHeaders;
		} else {
			columnHeaders = ms_aCategoryTreeColumnHeaders;
		}
		return columnHeaders;
	}

	public int[] getSortColumns()
	{
		return ms_aSortingColumnEnumInts;
	}

	public int getDefaultSortColumn()
	{
		// Catalog name is the default sort for both container types.
		return ConsoleSortingCriteriaEnum.CATALOG_NAME;
	}

	public int[] getSearchColumns()
	{
		return ms_aSearchColumnEnumInts;
	}

	public List getBasicSearchCriterions()
	{
		List searchCriteria = new ArrayList();
		// Non-admin users only see maps of containers in object groups where they hold the list
		// action for this container type.
		if(!m_bIsAdmin) {
			AbstractSearchCriteria acgSearchCriterion;

			int actionId;
			if(m_iContainerType == SessionBeanEnum.CTG) {
				actionId = ObjectActionInfo.Catalog__list;
			} else {
				actionId = ObjectActionInfo.Hierarchy__list;
			}

			// Group ids are joined with commas, with "-1" given to checkString as the fallback,
			// e.g. groups 4 and 9 give "4,9"; this string becomes the IN data that the
			// USER_ACCESSIBLE query tests against the container's object group column.
			String ACGIdConds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(actionId), ","), "-1");

			acgSearchCriterion = new CatalogAccessSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM, m_iContainerType);
			acgSearchCriterion.setPredicate(SearchPredicateEnum.IN_ENUM);
			acgSearchCriterion.setSearchData(ACGIdConds);

			searchCriteria.add(acgSearchCriterion);
		} else {
			// Admins get a DEFAULT_ALL criterion with no predicate or search data set.
			ISearchCriteria acgSearchCriterion = new CatalogAccessSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, m_iContainerType);
			searchCriteria.add(acgSearchCriterion);
		}
		return searchCriteria;
	}

	public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum searchType, boolean negate, SearchPredicateEnum predicateType, String searchData)
	{
		// The criterion carries the console's container type, so user-chosen searches query the
		// same table and object type as the listing.
		CatalogAccessSearchCriteria acgSearchCriterion = new CatalogAccessSearchCriteria(m_ctx, searchType, m_iContainerType);
		acgSearchCriterion.setNegated(negate);
		acgSearchCriterion.setPredicate(predicateType);
		acgSearchCriterion.setSearchData(searchData, true);
		return acgSearchCriterion;
	}

	public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum sortType, SortingOrderEnum sortOrder)
	{
		return new CatalogAccessSortCriteria(m_ctx, sortType, sortOrder, m_iContainerType);
	}

	public ITrigoObjectSet getTrigoObjectSet(int[] ids)
	{
		return new CatalogAccessSet(m_ctx, ids, false, m_iContainerType);
	}

	public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet)
	{

	}

	public String[] getRowArgumentsForTrigoObject(Object o)
	{
		return null;
	}

	public String[] processTrigoObject(Object o, int i)
	{
		// Each object is one row from CatalogAccessSet, read through its column constants; it is
		// null when a page id had no row, and then all three cells stay null.
		String[] trigoObject = (String[])o;
		String[] columns = new String[getColumnHearders().length];
		int columnIndex = 0;

		try {
			if(null != trigoObject) {
				String categoryName = trigoObject[CatalogAccessSet.CONTAINER_NAME];
				// A container or role id that checkInt cannot read becomes -1.
				int containerId = StringUtils.checkInt(trigoObject[CatalogAccessSet.CONTAINER_ID], -1);

				String roleName = trigoObject[CatalogAccessSet.ROL_ROLE_NAME];
				int roleId = StringUtils.checkInt(trigoObject[CatalogAccessSet.ROL_ROLE_ID], -1);

				// The container name goes through escapeForHTML before it is placed in the first
				// cell.
				columns[columnIndex] = StringUtils.escapeForHTML(categoryName);
				columnIndex++;
				columns[columnIndex] = roleName;
				columnIndex++;

				// Create edit and delete buttons
				WebAction editAction;
				WebAction delAction;
				// Both buttons carry the container id and role id; posting the delete button is
				// what initialize picks up through its DOIT check.
				if(m_iContainerType == SessionBeanEnum.CTG) {
					editAction = new EditCtgAccessPrvWA(m_ctx, containerId, roleId, roleName);
					delAction = new DeleteCtgAccessPrvWA(m_ctx, containerId, roleId);
				} else {
					editAction = new EditCtrAccessPrvWA(m_ctx, containerId, roleId, roleName);
					delAction = new DeleteCtrAccessPrvWA(m_ctx, containerId, roleId);
				}

				StringBuffer actions = new StringBuffer();

				// The two buttons sit in a one-row table with no padding or spacing, so they
				// render side by side in the Action cell.
				actions.append("<table cellpadding=0 cellspacing=0><tr>");

				actions.append("<td>");
				actions.append(editAction.getSubmit(true));
				actions.append("</td>");

				actions.append("<td>");
				actions.append(delAction.getSubmit(true));
				actions.append("</td>");

				actions.append("</tr></table>");

				columns[columnIndex] = actions.toString();
			}
		} catch (Exception e) {
			// Any failure is logged with the row's cap id, and the method returns null instead of
			// a partial row.
			logger.error("Error processing catalog access privilege for id: " + ((null == trigoObject)?"null object":trigoObject[CatalogAccessSet.CMA_CAP_ID]), e);
			return null;
		}

		return columns;
	}
}
