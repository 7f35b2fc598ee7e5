package alsanor.widgets;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.TableRowsPerPageEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import alsanor.common.CategorySaveEntryProcessor;
import alsanor.common.CtgView;
import alsanor.common.ItemSaveEntryProcessor;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICtgView;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

import cyvalor.common.AbstractEntryProcessor;
import cyvalor.common.AbstractSaveEntryProcessor;
import cyvalor.common.CheckOutEntryProcessor;
import cyvalor.common.EntryProcessorEngine;
import cyvalor.common.MacroEntryProcessor;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.widgets.AbstractWidget;

/**
 * The state of a data entry screen: the work list of entries being edited, its container and
 * views, the window of entries the multi edit shows (one WorkEntryHolder per entry of the window)
 * and the active entry the single edit shows (the active holder).
 * <p>
 * The work list actions act on the marked entries of the action range (computeActionStartEnd):
 * the active entry in the single edit (pane 1, where the entry shown is marked), the window in
 * the multi edit (pane 2), the whole list elsewhere.
 */
public class WorkListHolder extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(WorkListHolder.class.getName());

    public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
    public static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName("collaborationArea");
    public static final IPropertyName PROPERTY_ACTIVE_HOLDER = new PropertyName("activeHolder");
    public static final IPropertyName PROPERTY_CATEGORY_FOR_ADD = new PropertyName("categoryForAdd");
    public static final IPropertyName PROPERTY_WORKLIST = new PropertyName("workList");
    public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");
    /** The window of the multi edit: a map, "0" the first index, "1" the end (exclusive). */
    public static final IPropertyName PROPERTY_WINDOW = new PropertyName("window");
    public static final IPropertyName PROPERTY_ACTIVE_INDEX = new PropertyName("activeIndex");
    /** The WorkEntryHolder[] of the window's entries. */
    public static final IPropertyName PROPERTY_WINDOW_HOLDERS = new PropertyName("windowHolders");
    public static final IPropertyName PROPERTY_MULTI_VIEW = new PropertyName("multiView");
    public static final IPropertyName PROPERTY_SINGLE_VIEW = new PropertyName("singleView");
    public static final IPropertyName PROPERTY_SEARCH_VIEW = new PropertyName("searchView");
    public static final IPropertyName PROPERTY_VIEWNAME = new PropertyName("viewName");
    /** A counter raised by each refresh of the window. */
    public static final IPropertyName PROPERTY_REFRESH_CALLED = new PropertyName("refreshCalled");
    public static final IPropertyName PROPERTY_HTML_ELT_SINGLE_EDIT_STATE = new PropertyName("htmlEltSingleEditState");
    public static final IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION = new PropertyName("workflowStepEntriesEditOption");

    public static final IWidgetName WIDGET_WWORKENTRYHOLDER = new WidgetName("wWorkEntryHolder", "WEH", "content/WorkEntryHolder");
    public static final IWidgetName WIDGET_WACTIVEHOLDER = new WidgetName("wActiveHolder", "AEH", "content/WorkEntryHolder");

    /** The name of the default view in the list of views. */
    public static final String SYSTEM_DEFAULT_VIEW = "[System Default]";

    protected IWorkEntryList m_workList = null;
    protected IContainer m_container = null;
    protected int m_nWindowStart = 0;
    protected int m_nWindowEnd = 0;
    protected int m_nActiveIndex = 0;
    protected int m_nRefreshCalled = 0;
    protected WorkEntryHolder m_wActiveHolder = null;
    /** The holders built so far for the window rows, by row. */
    protected ArrayList m_alRowHolders = new ArrayList();
    protected WorkEntryHolder[] m_aWindowHolders = new WorkEntryHolder[0];

    /**
     * The rows of the multi edit: the user setting, else the setting of the configuration, else 10.
     */
    public static int getSettingMultiRows(AustinContext a_ctx) throws AustinException
    {
        String sSetting = StringUtils.checkString(
            a_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.MULTI_EDIT_ENUM.db),
            Configuration.getValue(TableRowsPerPageEnum.MULTI_EDIT_ENUM.db));
        return StringUtils.checkInt(StringUtils.checkString(sSetting, "10"), 10);
    }

    protected void _init() throws Exception
    {
        m_wActiveHolder = (WorkEntryHolder) buildWidget(WIDGET_WACTIVEHOLDER);
        m_wActiveHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, this);

        setProperty(PROPERTY_ACTIVE_PANE, 0);
        setProperty(PROPERTY_CONTAINER, null);
        setProperty(PROPERTY_COLLABORATION_AREA, null);
        setProperty(PROPERTY_CATEGORY_FOR_ADD, null);
        setProperty(PROPERTY_VIEWNAME, SYSTEM_DEFAULT_VIEW);
        setProperty(PROPERTY_SINGLE_VIEW, null);
        setProperty(PROPERTY_MULTI_VIEW, null);
        setProperty(PROPERTY_SEARCH_VIEW, null);
        setProperty(PROPERTY_WORKLIST_SIZE, 0);
        setProperty(PROPERTY_ACTIVE_INDEX, 0);
        setProperty(PROPERTY_ACTIVE_HOLDER, null);
        setProperty(PROPERTY_WINDOW_HOLDERS, m_aWindowHolders);
        setProperty(PROPERTY_REFRESH_CALLED, m_nRefreshCalled);
        setProperty(PROPERTY_HTML_ELT_SINGLE_EDIT_STATE, "");
        setProperty(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, null);
        setWindow(0, getSettingMultiRows(m_ctx));
        setProperty(PROPERTY_WORKLIST, null);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        if (a_name.equals(PROPERTY_WORKLIST))
        {
            m_workList = (IWorkEntryList) a_value;
            if (m_workList != null && m_workList.getContainer() != null && m_workList.getContainer() != m_container)
                setProperty(PROPERTY_CONTAINER, m_workList.getContainer());
            // a new list is shown from its start
            m_nActiveIndex = 0;
            setWindow(0, Math.max(1, m_nWindowEnd - m_nWindowStart));
            refreshWindow();
        }
        else if (a_name.equals(PROPERTY_CONTAINER))
        {
            m_container = (IContainer) a_value;
            updateViews();
        }
        else if (a_name.equals(PROPERTY_VIEWNAME))
        {
            if (m_container != null)
                updateViews();
        }
        else if (a_name.equals(PROPERTY_WINDOW))
        {
            HashMap hm = (HashMap) a_value;
            if (hm != null)
            {
                m_nWindowStart = Math.max(0, extractInt(hm.get("0")));
                m_nWindowEnd = Math.max(m_nWindowStart, extractInt(hm.get("1")));
                if (m_workList != null)
                    refreshWindow();
            }
        }
        else if (a_name.equals(PROPERTY_ACTIVE_PANE))
        {
            if (m_workList != null && extractInt(a_value) == 1)
                updateActiveHolder(FORCE);
        }
        else if (a_name.equals(PROPERTY_ACTIVE_INDEX))
        {
            m_nActiveIndex = extractInt(a_value);
            if (m_workList != null)
                updateActiveHolder(a_flag);
        }
    }

    /** Sets the window of the multi edit to the entries a_nStart (included) to a_nEnd (excluded). */
    public void setWindow(int a_nStart, int a_nEnd)
    {
        HashMap hm = new HashMap();
        hm.put("0", "" + a_nStart);
        hm.put("1", "" + a_nEnd);
        m_nWindowStart = a_nStart;
        m_nWindowEnd = a_nEnd;
        setProperty(PROPERTY_WINDOW, hm);
    }

    protected void updateViews() throws AustinException
    {
        ICtgView single = null, multi = null, search = null;
        if (m_container != null)
        {
            boolean bItems = m_container.getContainerType().num == ContainerTypeEnum.CATALOG;
            String sView = getPropertyAsString(PROPERTY_VIEWNAME);
            single = getView(sView, bItems ? CatalogViewEnum.ITEM_EDIT_ENUM : CatalogViewEnum.CATEGORY_EDIT_ENUM);
            multi = getView(sView, bItems ? CatalogViewEnum.BULK_EDIT_ENUM : CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM);
            search = getView(sView, bItems ? CatalogViewEnum.ITEM_RICH_SEARCH_ENUM : CatalogViewEnum.CATEGORY_RICH_SEARCH_ENUM);
        }
        setProperty(PROPERTY_SINGLE_VIEW, single);
        setProperty(PROPERTY_MULTI_VIEW, multi);
        setProperty(PROPERTY_SEARCH_VIEW, search);
    }

    private ICtgView getView(String a_sName, CatalogViewEnum a_type) throws AustinException
    {
        ICtgView view = null;
        if (!StringUtils.isEmpty(a_sName) && !SYSTEM_DEFAULT_VIEW.equals(a_sName))
            view = m_ctx.getCtgViewMgr().getByName(m_container, a_sName, a_type);
        return (view != null) ? view : m_ctx.getCtgViewMgr().getDefault(m_container, a_type);
    }

    //----------------------------------------------------------------------------------------
    // the window and the active entry

    /**
     * Gives each entry of the window its holder (and the active entry the active holder), with the
     * entries as the list holds them now.
     */
    public void refreshWindow() throws AustinException
    {
        int nSize = (m_workList == null) ? 0 : m_workList.size();
        setProperty(PROPERTY_WORKLIST_SIZE, nSize);
        int nStart = Math.min(m_nWindowStart, Math.max(0, nSize - 1));
        m_nWindowEnd = nStart + (m_nWindowEnd - m_nWindowStart);
        m_nWindowStart = nStart;
        int nEnd = Math.min(m_nWindowEnd, nSize);
        if (m_workList != null && nEnd > nStart)
            m_workList.setFetchWindowSize(nEnd - nStart);
        WorkEntryHolder[] aHolders = new WorkEntryHolder[Math.max(0, nEnd - nStart)];
        for (int i = 0; i < aHolders.length; i++)
        {
            if (i >= m_alRowHolders.size())
            {
                WorkEntryHolder h = (WorkEntryHolder) buildWidget(new WidgetName(WIDGET_WWORKENTRYHOLDER, "" + i));
                h.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, this);
                m_alRowHolders.add(h);
            }
            aHolders[i] = (WorkEntryHolder) m_alRowHolders.get(i);
            aHolders[i].setProperty(WorkEntryHolder.PROPERTY_RELATIVE_INDEX, "" + i);
            aHolders[i].setProperty(WorkEntryHolder.PROPERTY_ABSOLUTE_INDEX, "" + (nStart + i));
            aHolders[i].setProperty(WorkEntryHolder.PROPERTY_WORKENTRY, m_workList.get(nStart + i), FORCE);
        }
        m_aWindowHolders = aHolders;
        setProperty(PROPERTY_WINDOW_HOLDERS, aHolders, FORCE);
        if (m_nActiveIndex >= nSize)
            m_nActiveIndex = Math.max(0, nSize - 1);
        updateActiveHolder(FORCE);
        setProperty(PROPERTY_REFRESH_CALLED, ++m_nRefreshCalled);
        invalidate();
    }

    private void updateActiveHolder(ISetPropertyFlag a_flag)
    {
        int nSize = (m_workList == null) ? 0 : m_workList.size();
        setProperty(PROPERTY_ACTIVE_INDEX, m_nActiveIndex);
        if (m_nActiveIndex >= 0 && m_nActiveIndex < nSize)
        {
            // the single edit acts on the entry it shows
            if (getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 1)
                m_workList.shallowGet(m_nActiveIndex).setMarked(true);
            m_wActiveHolder.setProperty(WorkEntryHolder.PROPERTY_RELATIVE_INDEX, "0");
            m_wActiveHolder.setProperty(WorkEntryHolder.PROPERTY_ABSOLUTE_INDEX, "" + m_nActiveIndex);
            m_wActiveHolder.setProperty(WorkEntryHolder.PROPERTY_WORKENTRY, m_workList.get(m_nActiveIndex), a_flag);
            setProperty(PROPERTY_ACTIVE_HOLDER, m_wActiveHolder);
        }
        else
        {
            setProperty(PROPERTY_ACTIVE_HOLDER, null);
        }
    }

    public int getActiveIndex()
    {
        return m_nActiveIndex;
    }

    /** @return the holder of the entry at a_nIndex of the list: the active holder, or the window's */
    public WorkEntryHolder getWorkEntryHolder(int a_nIndex)
    {
        if (a_nIndex == m_nActiveIndex && getProperty(PROPERTY_ACTIVE_HOLDER) != null)
            return m_wActiveHolder;
        int n = a_nIndex - m_nWindowStart;
        return (n >= 0 && n < m_aWindowHolders.length) ? m_aWindowHolders[n] : null;
    }

    /** @return the holders of the window's entries */
    public WorkEntryHolder[] getWorkEntryHolders()
    {
        return m_aWindowHolders;
    }

    public IWorkEntryList getWorkList()
    {
        return m_workList;
    }

    public int getWorkListSize()
    {
        return (m_workList == null) ? 0 : m_workList.size();
    }

    public IContainer getContainer()
    {
        return m_container;
    }

    public ICategory getCategoryForAdd()
    {
        return (ICategory) getProperty(PROPERTY_CATEGORY_FOR_ADD);
    }

    public ICtgView getSingleView()
    {
        return (ICtgView) getProperty(PROPERTY_SINGLE_VIEW);
    }

    public ICtgView getMultiView()
    {
        return (ICtgView) getProperty(PROPERTY_MULTI_VIEW);
    }

    /**
     * @return {first, end (excluded)} of the entries the actions act on: the active entry in the
     *         single edit, the window in the multi edit, else the whole list
     */
    public int[] computeActionStartEnd()
    {
        int nSize = getWorkListSize();
        int nPane = getPropertyAsInt(PROPERTY_ACTIVE_PANE);
        if (nPane == 1)
            return (m_nActiveIndex < nSize) ? new int[] {m_nActiveIndex, m_nActiveIndex + 1} : new int[] {0, 0};
        if (nPane == 2)
        {
            int nEnd = Math.min(m_nWindowEnd, nSize);
            return new int[] {Math.min(m_nWindowStart, nEnd), nEnd};
        }
        return new int[] {0, nSize};
    }

    //----------------------------------------------------------------------------------------
    // marks

    public int countMarked()
    {
        if (m_workList == null)
            return 0;
        int[] se = computeActionStartEnd();
        return m_workList.countMarked(se[0], se[1]);
    }

    /** Marks (or unmarks) every entry of the list (a_bAll) or of the window. */
    public void markAll(boolean a_bMark, boolean a_bAll) throws AustinException
    {
        if (m_workList == null)
            return;
        int nStart = a_bAll ? 0 : m_nWindowStart;
        int nEnd = a_bAll ? m_workList.size() : Math.min(m_nWindowEnd, m_workList.size());
        for (int i = nStart; i < nEnd; i++)
            m_workList.shallowGet(i).setMarked(a_bMark);
        refreshWindow();
    }

    /** Brings the entries of a state (a WorkEntryStateEnum db name, or SELECTED for the marked ones) to the front. */
    public void moveToFront(String a_sState) throws AustinException
    {
        if (m_workList == null)
            return;
        if ("SELECTED".equals(a_sState))
            m_workList.moveMarkedToFront();
        else
            m_workList.moveToFront(WorkEntryStateEnum.getEnumFromDbName(a_sState));
        refreshWindow();
    }

    /**
     * @return true when the user may do a_nAction on each entry acted on (the active entry in the
     *         single edit, else the marked entries of the action range), and there is one
     */
    public boolean isActionAllowedForActionableEntries(int a_nAction) throws AustinException
    {
        if (m_workList == null)
            return false;
        int[] se = computeActionStartEnd();
        boolean bSingle = getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 1;
        int nFound = 0;
        for (int i = se[0]; i < se[1]; i++)
        {
            IWorkEntry we = m_workList.shallowGet(i);
            if (!bSingle && !we.isMarked())
                continue;
            nFound++;
            if (!CtgView.doesEntryHaveAccess(m_ctx, m_workList.get(i).getEntry(), a_nAction))
                return false;
        }
        return nFound > 0;
    }

    //----------------------------------------------------------------------------------------
    // actions on the marked entries

    /** Saves the marked entries of the action range. */
    public void saveMarked() throws AustinException
    {
        saveMarked(null, null, null);
    }

    protected void saveMarked(ICollaborationArea a_area, IStepAtPath a_step, String a_sComment) throws AustinException
    {
        if (m_workList == null)
            return;
        int[] se = computeActionStartEnd();
        AbstractSaveEntryProcessor proc;
        if (m_container.getContainerType().num == ContainerTypeEnum.CATALOG)
            proc = new ItemSaveEntryProcessor(m_ctx, m_workList, se[0], se[1], DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, a_area, a_step, a_sComment);
        else
            proc = new CategorySaveEntryProcessor(m_ctx, m_workList, se[0], se[1], DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, a_area, a_step, a_sComment);
        EntryProcessorEngine.run(proc);
        refreshWindow();
    }

    /** Reads the marked entries of the action range again from the database. */
    public void revertMarked() throws AustinException
    {
        if (m_workList == null)
            return;
        int[] se = computeActionStartEnd();
        m_workList.dropMarkedNew(se[0], se[1]);
        se = computeActionStartEnd();
        m_workList.revertMarked(se[0], se[1]);
        refreshWindow();
    }

    /** Deletes the marked entries of the action range from the database and the list. */
    public void deleteMarked() throws AustinException
    {
        if (m_workList == null)
            return;
        int[] se = computeActionStartEnd();
        ArrayList alErrors = new ArrayList();
        m_workList.deleteMarked(se[0], se[1], alErrors, false);
        refreshWindow();
        if (!alErrors.isEmpty())
            throw new AustinException(StringUtils.formatErrors(alErrors));
    }

    public String getMarkedDeletableMessage() throws AustinException
    {
        int[] se = computeActionStartEnd();
        return (m_workList == null) ? null : m_workList.areMarkedDeletable(se[0], se[1]);
    }

    public boolean areMarkedClonable() throws AustinException
    {
        int[] se = computeActionStartEnd();
        return (m_workList != null) && m_workList.areMarkedClonable(se[0], se[1]);
    }

    /** Adds a copy of each marked entry of the action range at the end of the list. */
    public void cloneMarked(boolean a_bKeepSubEntryLinks) throws AustinException
    {
        if (m_workList == null)
            return;
        int[] se = computeActionStartEnd();
        m_workList.cloneMarked(se[0], se[1], a_bKeepSubEntryLinks);
        refreshWindow();
    }

    /** Takes the marked entries of the action range out of the list (the database is left as it is). */
    public void dropMarked() throws AustinException
    {
        if (m_workList == null)
            return;
        int[] se = computeActionStartEnd();
        m_workList.dropMarked(se[0], se[1]);
        refreshWindow();
    }

    /** Takes the new entries out of the whole list. */
    public void dropMarkedNew() throws AustinException
    {
        if (m_workList == null)
            return;
        m_workList.dropMarkedNew(0, m_workList.size());
        refreshWindow();
    }

    /** Drops what the list holds in memory, so that the entries are read again. */
    public void flushWorkList() throws AustinException
    {
        if (m_workList == null)
            return;
        m_workList.flush();
        refreshWindow();
    }

    /**
     * Adds a_nQuantity new entries (in a_category, when given) at the end of the list and shows
     * the first of them.
     */
    public void addNewEntries(int a_nQuantity, ICategory a_category) throws AustinException
    {
        ArrayList al = new ArrayList();
        if (a_category != null)
            al.add(a_category);
        addNewEntries(a_nQuantity, al);
    }

    /** Adds a_nQuantity new entries in the category for add (PROPERTY_CATEGORY_FOR_ADD), when there is one. */
    public void addNewEntries(int a_nQuantity) throws AustinException
    {
        addNewEntries(a_nQuantity, getCategoryForAdd());
    }

    /** Adds a_nQuantity new entries in (or under) each category of a_alCategories. */
    public void addNewEntries(int a_nQuantity, ArrayList a_alCategories) throws AustinException
    {
        if (m_workList == null)
            return;
        int nFirst = m_workList.size();
        m_workList.addNewEntries(a_nQuantity, a_alCategories);
        m_nActiveIndex = nFirst;
        int nRows = Math.max(1, m_nWindowEnd - m_nWindowStart);
        setWindow((nFirst / nRows) * nRows, (nFirst / nRows) * nRows + nRows);
        refreshWindow();
    }

    public HashSet cutCopyCategoriesForMarked(ICategoryTree a_tree, ArrayList a_alCategoryIds, boolean a_bCut) throws AustinException
    {
        int[] se = computeActionStartEnd();
        HashSet hs = m_workList.cutCopyCategoriesForMarked(se[0], se[1], a_tree, a_alCategoryIds, a_bCut);
        refreshWindow();
        return hs;
    }

    public void cutCopyStandAloneSpecsForMarked(ArrayList a_alSpecIds, boolean a_bCut) throws AustinException
    {
        int[] se = computeActionStartEnd();
        m_workList.cutCopyStandAloneSpecsForMarked(se[0], se[1], a_alSpecIds, a_bCut);
        refreshWindow();
    }

    public void cutCopySubEntrySpecsForMarked(ArrayList a_alSpecIds, boolean a_bCut, boolean a_bAddToChildren, boolean a_bAddToCousins,
                                              ArrayList a_alEntries) throws AustinException
    {
        int[] se = computeActionStartEnd();
        m_workList.cutCopySubEntrySpecsForMarked(se[0], se[1], a_alSpecIds, a_bCut, a_bAddToChildren, a_bAddToCousins, a_alEntries);
        refreshWindow();
    }

    /** Checks the marked entries of the action range out into the collaboration area of PROPERTY_COLLABORATION_AREA. */
    public void checkout() throws AustinException
    {
        ICollaborationArea area = (ICollaborationArea) getProperty(PROPERTY_COLLABORATION_AREA);
        int[] se = computeActionStartEnd();
        IEntrySet entries = m_workList.getMarkedEntries(se[0], se[1]);
        AbstractEntryProcessor proc = new CheckOutEntryProcessor(m_ctx, m_workList, se[0], se[1], entries, area);
        EntryProcessorEngine.run(proc);
        refreshWindow();
    }

    /**
     * Runs the script a_sScriptPath on each marked entry of the action range, with a_hmParams in
     * its context.
     * @return null
     */
    public Object runMacroOnMarked(String a_sScriptPath, HashMap a_hmParams) throws AustinException
    {
        int[] se = computeActionStartEnd();
        HashMap hm = (a_hmParams == null) ? new HashMap() : new HashMap(a_hmParams);
        ICollaborationArea area = (ICollaborationArea) getProperty(PROPERTY_COLLABORATION_AREA);
        EntryProcessorEngine.run(new MacroEntryProcessor(m_ctx, m_workList, se[0], se[1], a_sScriptPath, hm, area, null));
        refreshWindow();
        return null;
    }

    /**
     * Runs the preview script a_sScriptPath on each marked entry of the action range.
     * @return what the script wrote
     */
    public String previewMarked(String a_sScriptPath, HashMap a_hmParams) throws AustinException
    {
        int[] se = computeActionStartEnd();
        StringWriter sw = new StringWriter();
        boolean bItems = m_container.getContainerType().num == ContainerTypeEnum.CATALOG;
        for (int i = se[0]; i < se[1]; i++)
        {
            if (!m_workList.shallowGet(i).isMarked())
                continue;
            IEntry entry = m_workList.get(i).getEntry();
            HashMap hm = (a_hmParams == null) ? new HashMap() : new HashMap(a_hmParams);
            hm.put(ScriptContextEnum.OUT_ENUM.db, sw);
            hm.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, entry);
            hm.put(bItems ? ScriptContextEnum.CURRENT_ITEM_ENUM.db : ScriptContextEnum.CURRENT_CATEGORY_ENUM.db, entry);
            ScriptUtils.getScript(m_ctx, a_sScriptPath).run(m_ctx, hm);
        }
        return sw.toString();
    }

    /** @return what the screen should warn of before it is left (unsaved entries...), "" when nothing */
    public String statusMessage()
    {
        String s = WorkListActionWidget.summarizeCounts(this, new int[] {0, getWorkListSize()});
        return (s == null) ? "" : s;
    }
}
