package fenririo.export;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DiffTypeEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.error.AustinException;
import austin.event.Alerts;
import austin.event.EventXML;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenCtgObmObjectMap;
import austin.gendb.GenCtgObmObjectMapTable;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.per.modules.ApprovalModule;
import austin.security.ObjectActionInfo;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.PersistUtils;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;
import welvelix.common.Syndication;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.ITrigoObjectSet;

import ralsanix.common.JobStatus;
import ralsanix.common.RunningInfo;

/**
 * This export console - ui and the logic behind it.
 */
public class ExportConsole
	extends AbstractConsole
{
	private static Logger logger = Logger.getLogger(ExportConsole.class.getName());

	// **********************
	// *    Initialized
	// **********************
	// console context
	private int m_iChosenCatalogId;
	private int m_iChosenCategoryTreeId;

	// **********************
	// *    Constants
	// **********************

	// table column headers
	private String[] ms_aColumnHeaders = null;

	private static String[] ms_aRowArguments =
	{
		"align=left",  // 0: selector checkbox
		"align=left",  // 1: type
		"align=left",  // 2: export name
		"",            // 3: catalog items
		"",            // 4: version
		"align=left",  // 5: mapping
    "",            // 6: spec
    "align=left",  // 7: file type
    "",            // 8: category tree
    "align=left",  // 9: job info
    "align=left",  // 10: approval
    "",            // 11: alerts
    ""             // 12: destination
	};

	// column index corresponding to search column choices, in column order
	private static final int[] ms_aSearchColumnEnumInts =
	{
		0,   // 0: selector checkbox
		0,   // 1: type
		11,  // 2: export name
		0,   // 3: catalog items
		0,   // 4: version
		0,   // 5: mapping
    0,   // 6: spec
    0,   // 7: file type
    0,   // 8: category tree
    0,   // 9: job info
    0,   // 10: approval
    0,   // 11: alerts
    0    // 12: destination
	};

	// column index corresponding to sorting column choices.  note that they must be in the same
	// order that the column headers are displayed...
	// this matches the column data above
	private static final int[] ms_aSortingColumnEnumInts =
	{
		0,  // 0: selector checkbox
		2,  // 1: type
		8,  // 2: export name
		0,  // 3: catalog items
		0,  // 4: version
		0,  // 5: mapping
    0,  // 6: spec
    0,  // 7: file type
    0,  // 8: category tree
    0,  // 9: job info
    0,  // 10: approval
    0,  // 11: alerts
    0   // 12: destination
	};

	// values of the "doit" request parameter
	public static String sGO = "go_sel";
	public static String sRM = "rm_sel";

	public ExportConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int iPageLength)
	{
		super(ctx, request, out, iPageLength);
	}

	/**
	 * Runs or deletes the selected exports, depending on the requested action.
	 */
	public void initialize()
		throws austin.error.AustinException
	{
		super.initialize();
		String action = getStringParameter("doit", "");
		// the following string array contains synids
		String[] syn_checkbox = m_request.getParameterValues("syn_checkbox");
		int[] syn_ids = null;
		if (syn_checkbox != null)
		{
			syn_ids = new int[syn_checkbox.length];
			for (int i = 0; i < syn_checkbox.length; i++)
				syn_ids[i] = Checks.checkSyndicationId(syn_checkbox[i]);
		}

		GenCtgSynSyndication zeSyn = null;
		GenAppReqRequest zeReq = null;

		try
		{
			if (sGO.equals(action) && null != syn_ids)
			{
				// only run if the magic number changes - prevents repeating
				// of the run action.
				String sSession_magic_number = StringUtils.checkString(PersistUtils.getParameter(null, m_ctx, null, "magic_number"), "???");
				String sForm_magic_number = getStringParameter("magic_number", "");
				PersistUtils.saveParameter(m_ctx, null, "magic_number", sForm_magic_number);

				if (!sSession_magic_number.equals(sForm_magic_number))
				{
					int iRanCount = 0, iErrorCount = 0, iPendingCount = 0;
					int[] aJobIds = new int[syn_ids.length];
					int[] aMsgInts = new int[syn_ids.length];

					for (int i = 0; i < syn_ids.length; i++)
					{
						int iSynId = syn_ids[i];

						if (canRunSyndication(iSynId))
						{
							m_ctx.getDBContext().useTransaction();
                            try
							{
								zeSyn = GenCtgSynSyndicationTable.getById(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), iSynId);
								// reset the approval request for the new run
								if (null != zeSyn)
								{
									int iRequestId = zeSyn.getRequestId();
									if (Checks.isRequestIdValid(iRequestId))
									{
										zeReq = GenAppReqRequestTable.getById(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), iRequestId);

										zeReq.setRequesterId(m_ctx.getSecurityContext().getUserId());
										zeReq.setRequestDate(new Date());
										zeReq.setRequestTxt(null);
										zeReq.setResponseTxt(null);
										zeReq.setResponseDate(null);
										zeReq.setStatus(RequestStatusEnum.NEW_ENUM.db);
										zeReq.setRequestTxt("The generation of catalog export has been started.. ");
										GenAppReqRequestTable.updateAll(m_ctx, zeReq);
									}
								}

								Syndication zeSyndication = Syndication.getById(m_ctx, iSynId);
								int iResult = zeSyndication.runNow(m_ctx);

								m_ctx.getDBContext().commit();
								aJobIds[i] = zeSyn.getJobId();
								aMsgInts[i] = iResult;
								iRanCount++;
							}
							catch(Exception e)
							{
								m_ctx.getDBContext().rollback();
								iErrorCount++;
								syn_ids[i] = Checks.checkSyndicationId(null);
							}
							finally
							{
								m_ctx.getDBContext().cleanUp();
							}
						}
						else
						{
							++iPendingCount;
						}
					}

					if (iRanCount > 0)
					{
						if (iRanCount == 1)
						{
							String sMessage = "Job has been scheduled to run immediately.";
							m_out.println(UtilBean.showResult(m_ctx, sMessage));
						}
						else
						{
							String sMessage = iRanCount + " jobs have been scheduled to run immediately.";
							m_out.println(UtilBean.showResult(m_ctx, sMessage));
						}
					}

					if (iErrorCount > 0)
					{
						if (iErrorCount == 1)
						{
							String sMessage = "Job could not be run.";
							m_out.println(UtilBean.showResult(m_ctx, sMessage));
						}
						else
						{
							String sMessage = iErrorCount + " jobs could not be run.";
							m_out.println(UtilBean.showResult(m_ctx, sMessage));
						}
					}

					if (iPendingCount > 0)
					{
						if (iPendingCount == 1)
						{
							String sMessage = "Job could not be run because they are currently pending.";
							m_out.println(UtilBean.showResult(m_ctx, sMessage));
						}
						else
						{
							String sMessage = iPendingCount + " jobs could not be run because they are currently pending.";
							m_out.println(UtilBean.showResult(m_ctx, sMessage));
						}
					}
				}
			}

			if (sRM.equals(action) && null != syn_ids)
			{
				int iRmCount = 0, iErrorCount = 0;

				for (int i = 0; i < syn_ids.length; i++)
				{
					int iSynId = syn_ids[i];

					try
					{
						Syndication.deleteById(m_ctx, iSynId);
						iRmCount++;
					}
					catch(Exception e)
					{
						iErrorCount++;
						syn_ids[i] = Checks.checkSyndicationId(null);
					}
				}

				if (iRmCount > 0)
				{
					String sMessage = iRmCount + " exports have been successfully deleted.";
					m_out.println(UtilBean.showResult(m_ctx, sMessage));
				}

				if (iErrorCount > 0)
				{
					String sMessage = iErrorCount + " exports could not be deleted.";
					m_out.println(UtilBean.showResult(m_ctx, sMessage));
				}

				return;
			}
		}
		catch(Exception e)
		{
			throw new AustinException(e);
		}
	}

	/**
	   This returns a list of column header names that make sense.  This may be something
	   specific to the module - like people names inside i18n_objects for example.
	 */
	public String[] getColumnHearders()
	{
		if (ms_aColumnHeaders == null)
		{
			ms_aColumnHeaders = new String[] {
				// 0: selector checkbox
				// the checkbox is disabled in processTrigoObject for running or pending exports
				"",

				// 1: type
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_TYPE, null),

				// 2: export name
				"" +
				m_ctx.getMessage(ResourceList.CATALOG_INFO_IMPORT_NAME_FIELD_TXT, null) + "",

				// 3: catg items
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_CATALOG_ITEMS, null),

				// 4: version
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_VERSION, null),

				// 5:  mapping
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_MAPPING, null),

        // 6:  destination spec
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_DESTINATION_SPEC, null),

        // 7:  file type
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_FILE_TYPE, null),

        // 8:  category tree
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_CATEGORY_TREE, null),

				// 9: job info
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_JOB_INFO, null),

				// 10: approval
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_APPROVAL, null),

				// 11: alerts
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_ALERTS, null),

        // 12:  destination
				m_ctx.getMessage(ResourceList.SYNDICATION_LEXICON_DESTINATION, null)

			};
		}
		return ms_aColumnHeaders;
	}

	/**
	   The integer contants are there to be used when the user hits on the
	   column header to sort.  A value of 0 means the column is not clickable.
	 */
	public int[] getSortColumns()
	{
		return ms_aSortingColumnEnumInts;
	}

	/**
	   The sorting column used by default (export name).
	 */
	public int getDefaultSortColumn()
	{
		return ConsoleSortingCriteriaEnum.EXPORT_NAME;
	}

	/**
	   The integer contants are there to be used when the user searches on a
	   column.  A value of 0 means the column is not searchable.
	 */
	public int[] getSearchColumns()
	{
		return ms_aSearchColumnEnumInts;
	}

	/**
	   You can do one quick search criterion for this screen.  It restricts the exports
	   to the chosen catalog or category tree, if any.
	 */
	public List getBasicSearchCriterions()
	{
		m_iChosenCatalogId = Checks.checkCatalogId(getStringParameter("syn_ctg_id", null));
		// fall back to the catalog context parameter
		if (!Checks.isCatalogIdValid(m_iChosenCatalogId))
			m_iChosenCatalogId = Checks.checkCatalogId(getStringParameter("ctg_id", null));

		m_iChosenCategoryTreeId = Checks.checkCategoryTreeId(getStringParameter("syn_ctr_id", null));
		// fall back to the category tree context parameter
		if (!Checks.isCategoryTreeIdValid(m_iChosenCategoryTreeId))
			m_iChosenCategoryTreeId = Checks.checkCategoryTreeId(getStringParameter("ctr_id", null));

		List answers = new ArrayList();

		AbstractSearchCriteria defaultC;

		// admins see all exports, other users only those of the groups allowed to export

		if (!m_bIsAdmin)
		{
			int export_objactid = ObjectActionInfo.Catalog__export;
			String group_id_list = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(export_objactid), ","), "-1");

			defaultC = null;
			if (Checks.isCatalogIdValid(m_iChosenCatalogId))
			{
				defaultC = new ExportSearchCriteria(m_ctx,  ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATALOG_EXPORTS_ENUM, CatalogMgr.LATEST_VERSION);
				((ExportSearchCriteria)defaultC).setChosenCatalogId(m_iChosenCatalogId);
			}
			else if (Checks.isCategoryTreeIdValid(m_iChosenCategoryTreeId))
			{
				defaultC = new ExportSearchCriteria(m_ctx,  ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATEGORY_TREE_EXPORTS_ENUM, CatalogMgr.LATEST_VERSION);
				((ExportSearchCriteria)defaultC).setChosenCategoryTreeId(m_iChosenCategoryTreeId);
			}
			else
			{
				defaultC = new ExportSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM, CatalogMgr.LATEST_VERSION);
			}
			defaultC.setPredicate(SearchPredicateEnum.IN_ENUM);
			defaultC.setSearchData(group_id_list);
			answers.add(defaultC);
		}
		else
		{
			defaultC = null;
			if (Checks.isCatalogIdValid(m_iChosenCatalogId))
			{
				defaultC = new ExportSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.ALL_CATALOG_EXPORTS_ENUM, CatalogMgr.LATEST_VERSION);
				((ExportSearchCriteria)defaultC).setChosenCatalogId(m_iChosenCatalogId);
			}
			else if (Checks.isCategoryTreeIdValid(m_iChosenCategoryTreeId))
			{
				defaultC = new ExportSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.ALL_CATEGORY_TREE_EXPORTS_ENUM, CatalogMgr.LATEST_VERSION);
				((ExportSearchCriteria)defaultC).setChosenCategoryTreeId(m_iChosenCategoryTreeId);
			}
			else
			{
				defaultC = new ExportSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, CatalogMgr.LATEST_VERSION);
			}
			answers.add(defaultC);
		}

		return answers;
	}

	/**
	   Builds the search criterion for the given search column.
	 */
	public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum eCriteria, boolean bNegate, SearchPredicateEnum pred, String sSearchData)
	{
		AbstractSearchCriteria zeC = new ExportSearchCriteria(m_ctx, eCriteria);
		zeC.setNegated(bNegate);
		zeC.setPredicate(pred);
		zeC.setSearchData(sSearchData, true);
		return zeC;
	}

	/**
	   Get an instance of the sort criteria associated with the user defined column.
	 */
	public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum eCriteria, SortingOrderEnum eSortOrder)
	{
		return new ExportSortCriteria(m_ctx, CatalogMgr.LATEST_VERSION, eCriteria, eSortOrder);
	}

	/**
	   Get an instance of the trigo obj set associated with the integers.
	 */
	public ITrigoObjectSet getTrigoObjectSet(int[] aN)
	{
		return new ExportSet(m_ctx, aN, false);
	}

	/**
	   Nothing to do for the whole set.
	 */
	public void processTrigoObjectSet(ITrigoObjectSet set)
	{
	}

	/**
	   Returns the (row) arguments for the corresponding trigo object.
	   All exports use the same arguments.
	 */
	public String[] getRowArgumentsForTrigoObject(Object o)
	{
		return ms_aRowArguments;
	}

	/**
	   This handles the modular/customer dependent logic for each row (or trigo) object
	   being represented as arguments.
	 */
	public String[] processTrigoObject(Object o, int iIndex)
	{
		GenCtgSynSyndication zeSyn = (GenCtgSynSyndication)o;
		String[] answer = new String[getColumnHearders().length];
		int cn = 0;

		if (zeSyn != null)
		{
			try
			{
				// **********************
				// 0: selector checkbox
				// **********************
				int iSyndicationId = zeSyn.getSyndicationId();
				int iJobId = zeSyn.getJobId();
				String sFormDisable = "";

				RunningInfo[] zeRInfos = new RunningInfo[0];
				if (Checks.isJobIdValid(iJobId))
				{
					zeRInfos = JobStatus.getRunningByJobId(iJobId);
				}

				boolean isPending = zeRInfos.length > 0;
				if (isPending)
				{
					sFormDisable = "disabled";
				}

				// also disabled while the approval request is new or pending
				GenAppReqRequest zeRequest = null;
				int iRequestId = zeSyn.getRequestId();
				RequestStatusEnum status = null;
				if (Checks.isRequestIdValid(iRequestId))
				{
					zeRequest = GenAppReqRequestTable.getById(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), iRequestId);
					if (zeRequest != null)
						status = RequestStatusEnum.getEnumFromDbName(zeRequest.getStatus());
				}

				if (zeRequest != null && status != null && (status.num == RequestStatusEnum.NEW || status.num == RequestStatusEnum.PENDING))
				{
					sFormDisable = "disabled";
				}

				// a. checkbox
				answer[cn] = "<input type='checkbox' name='syn_checkbox' value='" + iSyndicationId + "' " + sFormDisable +">";
				cn++;

				// **********************
				// 1: type
				// **********************
				SyndicationTypeEnum eType = SyndicationTypeEnum.getEnumFromDbName(zeSyn.getType());
				switch(eType.num)
				{

				case SyndicationTypeEnum.CONTENT_ALL: // all items
					answer[cn] = m_ctx.getImageString(ResourceList.CATALOG_IMAGE_SYN_TYPE_ITEM_ALL, -1, -1, "absmiddle");
					break;
				case SyndicationTypeEnum.CONTENT_DIFF_VERSIONS: // item differences between versions
					answer[cn] = m_ctx.getImageString(ResourceList.CATALOG_IMAGE_SYN_TYPE_ITEM_DIFF_VERSIONS, -1, -1, "absmiddle");
					break;
				case SyndicationTypeEnum.CONTENT_DIFF_SYND: // item differences since last export
					answer[cn] = m_ctx.getImageString(ResourceList.CATALOG_IMAGE_SYN_TYPE_ITEM_DIFF_LASTSYN, -1, -1, "absmiddle");
					break;
				case SyndicationTypeEnum.IMAGE_ALL: // all images
					answer[cn] = m_ctx.getImageString(ResourceList.CATALOG_IMAGE_SYN_TYPE_IMAGE_ALL, -1, -1, "absmiddle");
					break;
				case SyndicationTypeEnum.IMAGE_DIFF_VERSIONS: // image updates between versions
					answer[cn] = m_ctx.getImageString(ResourceList.CATALOG_IMAGE_SYN_TYPE_IMAGE_UPDATE_VERSIONS, -1, -1, "absmiddle");
					break;
				case SyndicationTypeEnum.IMAGE_DIFF_SYND: // image updates since last export
					answer[cn] = m_ctx.getImageString(ResourceList.CATALOG_IMAGE_SYN_TYPE_IMAGE_UPDATE_LASTSYN, -1, -1, "absmiddle");
					break;
				default:
					answer[cn] = "&nbsp;" + eType.db;
				}
				cn++;

				// **********************
				// selection text for column 3
				// **********************

				// without a selection the entire catalog is exported
				GenCtgSelSelection zeSelection = null;
				if (!Checks.isSelectionIdValid(zeSyn.getSelectionId()))
				{
					zeSelection = new GenCtgSelSelection(m_ctx.getCompanyId(), zeSyn.getCatalogId(), -1, "Entire catalog", Checks.checkSelectionId(null), SelectionTypeEnum.ENTIRECATALOG_ENUM.db, GenCtgCtrCategoryTreeTable.ID_DEFAULT_VALUE, "N", -1);
				}
				else
				{
					zeSelection = GenCtgSelSelectionTable.getById(m_ctx, m_ctx.getCompanyId(), zeSyn.getSelectionId());
				}

				ICatalog zeCatalog = m_ctx.getCatalogMgr().getCatalogById(zeSyn.getCatalogId());
				int iCatalogId = zeSyn.getCatalogId();
				int iCurrSpecId = Checks.checkSpecId(null);

				StringBuffer sbSelString = new StringBuffer();
				if (zeSelection != null)
				{
					// the source spec is taken from the spec map
					GenCtgObmObjectMap zeSpecMap = GenCtgObmObjectMapTable.getByIdVersion(m_ctx, m_ctx.getCompanyId(), zeSyn.getSpecMapId(),
						CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
					if (zeSpecMap != null && Checks.isSpecIdValid(zeSpecMap.getSrcObjectId()))
						iCurrSpecId = zeSpecMap.getSrcObjectId();

					String collabAreaText = "";
					if (zeCatalog.isCollaborationArea())
					{
						collabAreaText = " (Collaboration Area) ";
					}
					sbSelString.append(StringUtils.escapeForHTML(zeCatalog.getName()) + collabAreaText + ": ");
					sbSelString.append(zeSelection.getSelectionName());
				}

				if (eType.num == SyndicationTypeEnum.CONTENT_DIFF_VERSIONS || eType.num == SyndicationTypeEnum.CONTENT_DIFF_SYND)
				{
					sbSelString.append("<br>");
					sbSelString.append("(");
					char[] ach = zeSyn.getDiffTypes().toCharArray();
					boolean bFirst = true;
					for (int ccc = 0; ccc < ach.length; ccc++)
					{
						if (!bFirst)
						{
							sbSelString.append(", ");
						}
						else
						{
							bFirst = false;
						}
						sbSelString.append(DiffTypeEnum.getEnumFromDbName("" + ach[ccc]).toString(m_ctx));
					}
					sbSelString.append(" Items)");
				}

				// **********************
				// 2: Export name
				// **********************
				answer[cn] = zeSyn.getName();

				String charsetName = zeSyn.getCharsetName();
				if (charsetName.length() != 0 && !charsetName.equals(Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE))
				{
					answer[cn] += " <br>[encoding: " + charsetName + "]";
				}

				cn++;

				// **********************
				// 3: Selection
				// **********************
				answer[cn] = sbSelString.toString();
				cn++;

				// **********************
				// 4: Version(s)
				// **********************
				StringBuffer sbVersions = new StringBuffer();
				String versionDisplayName = m_ctx.getCatalogMgr().getVersionDisplayName(zeCatalog, zeSyn.getVersionId());

				switch(eType.num)
				{
				case SyndicationTypeEnum.CONTENT_ALL:
				case SyndicationTypeEnum.IMAGE_ALL:
					sbVersions.append(versionDisplayName);
					break;
				case SyndicationTypeEnum.CONTENT_DIFF_VERSIONS:
				case SyndicationTypeEnum.CONTENT_DIFF_SYND:
				case SyndicationTypeEnum.IMAGE_DIFF_VERSIONS:
				case SyndicationTypeEnum.IMAGE_DIFF_SYND:
					sbVersions.append(m_ctx.getCatalogMgr().getVersionDisplayName(zeCatalog, zeSyn.getVersionId2()));
					sbVersions.append("<br>");
					sbVersions.append(versionDisplayName);
					break;
				default:
					sbVersions.append(versionDisplayName);
				}

				answer[cn] = sbVersions.toString();
				cn++;

				// **********************
				// 5: Mapping
				// **********************
				answer[cn] = UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_MAPPING_BUTTON),
					"onClick='submit_ctg_mkt_map_form(" + zeSyn.getSpecMapId() + ", " + iCatalogId + "," + iCurrSpecId + "," + zeSyn.getMktplaceSpecId() + "); return false'",
					true);
				cn++;

				// **********************
				// 6: Spec
				// **********************
				String sMktplaceSpec = m_ctx.getCatalogMgr().getSpecNameById(zeSyn.getMktplaceSpecId());
				answer[cn] = "<a href='' onClick='submit_view_spec_form(\"" + zeSyn.getMktplaceSpecId() + "\"); return false'>" + sMktplaceSpec + "</a>";
				cn++;

				// **********************
				// 7: file type & optional script
				// **********************
				String sFileTypeTxt = zeSyn.getFileType();
				austin.enum_.Enum eScriptTypeEnum = Syndication.mapSyndicationTypeToScriptType(eType);
				String scriptDocPath = zeSyn.getParamsDocPath();
				String scriptDocName = StringUtils.getNameFromPath(StringUtils.checkString(scriptDocPath, ""));
				//the default is the spec id default value
				String specIdForDisplay = new StringBuffer().append("").append(Checks.SPEC_ID_DEFAULT_VALUE).toString();
				IDoc zeDoc = null;

				//get the params doc.  this is required to get the specId for display
				if (null != (zeDoc = m_ctx.getDocStoreMgr().get(scriptDocPath, false)))
				{
					//reset the specId
				 	specIdForDisplay = zeDoc.getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db);
				}
				else
				{
					scriptDocName = "";
				}

				answer[cn] = "<a href='' onClick='submit_view_script_form(\"" + sFileTypeTxt + "\", \"" + eScriptTypeEnum.num + "\"); return false'>" + sFileTypeTxt + "</a>" +
					(("".equals(scriptDocName))?"":
					 " / <a href='' onClick='submit_view_params_form(\"" + scriptDocPath + "\",\"" + specIdForDisplay + "\");" +
					 " return false'>" + scriptDocName + "</a>");

				cn++;

				// **********************
				// 8: Category tree
				// **********************
				ICategoryTree zeDestinationCatalogTree;
				if (Checks.isCategoryTreeIdValid(zeSyn.getCatTreeId()))
					zeDestinationCatalogTree = zeCatalog.getCategoryTree(zeSyn.getCatTreeId());
				else
					zeDestinationCatalogTree = zeCatalog.getPrimaryCategoryTree();
				if (zeDestinationCatalogTree != null && Checks.isCategoryTreeIdValid(zeDestinationCatalogTree.getId()))
					answer[cn] = "<a href='' onClick='submit_ctr_edit_form(\"" + zeDestinationCatalogTree.getId() + "\"); return false'>" + StringUtils.escapeForHTML(zeDestinationCatalogTree.getName()) + "</a>";
				else
					answer[cn] = "N/A";
				cn++;

				// **********************
				// 9: Job Info
				// **********************
				ButtonList bl = new ButtonList();
				if (Checks.isJobIdValid(iJobId))
				{
					String htmlBtn = JobStatus.getHTMLforJob(m_ctx, iJobId, "View info for export job", zeRInfos);
					bl.addButton(htmlBtn);
				}

				answer[cn] = bl.toString();
				cn++;

				// **********************
				// 10: Approval
				// **********************
				if (!Checks.isRequestIdValid(iRequestId))
				{
					answer[cn] = "N/A";
				}
				else if (zeRequest != null && status != null)
				{
					if (status.num == RequestStatusEnum.DONE)
					{
						answer[cn] = "-";
					}
					else
					{
						MessageBundle.Image image = ApprovalModule.getStatusImage(m_ctx, status);
						if (image != null)
						{
							answer[cn] = UtilBean.getSubmitButtonJS(m_ctx, image,
								"onClick='submit_request_detail_form(\"" + iRequestId + "\"); return false'", true).toString();
						}
					}
				}
				cn++;

				// **********************
				// 11: Alerts
				// **********************
				answer[cn] = Alerts.checkAlert(m_ctx, EventXML.eventName[EventXML.DB_TO_MKT], "synid", Integer.toString(iSyndicationId));
				cn++;

				// **********************
				// 12: Destination
				// **********************
				Distribution[] distributionArray = Distribution.getByIdList(m_ctx, zeSyn.getDistributions());
				DistributionGroup[] distributionGroupArray = DistributionGroup.getByIdList(m_ctx, zeSyn.getDistributionGroups());
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < distributionArray.length; i++)
				{
					//need to check for null as syn may be dependent on a distribution that has been deleted
					if (distributionArray[i] != null)
					{
						sb.append(distributionArray[i].getHtmlDisplayString("submit_edit_distribution"));

					}
				}
				for (int i = 0; i < distributionGroupArray.length; i++)
				{
					sb.append(distributionGroupArray[i].getHtmlDisplayString("submit_edit_distribution_group"));

				}
				answer[cn] = sb.toString();
				cn++;

				return answer;
			}
			catch(Exception e)
			{
				logger.error("Error processing export for syn id: " + zeSyn.getSyndicationId(), e);
				return null;
			}
		}
		return answer;
	}

	/**
	   A simple check run prior to running syn or export
	 */
	private boolean canRunSyndication(int iSynId)
		throws AustinException
	{
		boolean bAnswer = false;
		GenCtgSynSyndication zeSyndication = GenCtgSynSyndicationTable.getById(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), iSynId);
		if (zeSyndication != null)
		{
			int iRequestId = zeSyndication.getRequestId();
			if (!Checks.isRequestIdValid(iRequestId))
			{
				bAnswer = true;
			}
			else
			{
				GenAppReqRequest zeRequest = GenAppReqRequestTable.getById(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), iRequestId);
				if (zeRequest != null)
				{
					austin.enum_.Enum eApprovalType = RequestStatusEnum.getEnumFromDbName(zeRequest.getStatus());
					if (eApprovalType != null && eApprovalType.num != RequestStatusEnum.NEW)
					{
						bAnswer = true;
					}
				}
			}
		}
		return bAnswer;
	}

	public int getChosenCatalog()
	{
		return m_iChosenCatalogId;
	}

	public int getChosenCategoryTree()
	{
		return m_iChosenCategoryTreeId;
	}

	public String[][] getConsoleParameters()
	{
		return new String[][] {{"sequence", "1"},
			{"syn_ctg_id", m_iChosenCatalogId + ""},
			{"syn_ctr_id", m_iChosenCategoryTreeId + ""}};
	}
}
