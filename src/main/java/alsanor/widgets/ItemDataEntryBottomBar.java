/*
 * Builds fourteen action buttons, keeps them in one list, and recomputes each button's enabled
 * flag whenever one of its inputs changes. The pane, the list size and the container are pulled
 * from the work list holder, and the entry state from that holder's active work entry holder, so
 * they arrive through _setProperty like the bar's own properties. Setting the work list holder
 * hands it to every listed button before enabling is recomputed. Rendering writes two table rows
 * whose order and separators are fixed by arrays built at each render.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import java.io.Writer;
import java.util.ArrayList;

import cyvalor.interfaces.IContainer;

import quaneza.common.WidgetsManager;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * The bar of work list actions under the item data entry screens: a first row (exit, checkout,
 * recategorize, macro, preview, logs, version summary) and a second one (save, revert, refresh,
 * add, clone, drop, delete). Each button is enabled by the pane, the size of the list and the
 * user's privileges on the container.
 */
public class ItemDataEntryBottomBar extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(ItemDataEntryBottomBar.class.getName());

    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
    public static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");
    public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
    /**
     * An intermediate link: the list holder's active work entry holder, pulled so that the entry
     * state can be pulled from it in turn.
     */
    protected static final IPropertyName PROPERTY_ACTIVE_HOLDER = new PropertyName("activeHolder");
    /** The name the buttons share for the holder and for being enabled. */
    protected static final IPropertyName BUTTON_ENABLED = new PropertyName("enabled");

    public static final IWidgetName WIDGET_WEXIT = new WidgetName("wExit", "EXT", "content/ExitWidget");
    public static final IWidgetName WIDGET_WCHECKOUT = new WidgetName("wCheckout", "CHK", "content/CheckoutWidget");
    public static final IWidgetName WIDGET_WCATEGORYPICKERBUTTON = new WidgetName("wCategoryPickerButton", "CPK", "content/CategoryPickerButton");
    public static final IWidgetName WIDGET_WMACRO = new WidgetName("wMacro", "MAC", "content/MacroButton");
    public static final IWidgetName WIDGET_WPREVIEW = new WidgetName("wPreview", "PRV", "content/PreviewButton");
    public static final IWidgetName WIDGET_WUSERLOGS = new WidgetName("wUserLogs", "ULG", "content/UserLogsWidget");
    public static final IWidgetName WIDGET_WVERSIONSUMMARY = new WidgetName("wVersionSummary", "VSM", "content/VersionSummaryWidget");
    public static final IWidgetName WIDGET_WSAVE = new WidgetName("wSave", "SAV", "content/SaveWidget");
    public static final IWidgetName WIDGET_WREVERT = new WidgetName("wRevert", "RVT", "content/RevertWidget");
    public static final IWidgetName WIDGET_WREFRESH = new WidgetName("wRefresh", "RFR", "content/RefreshWidget");
    public static final IWidgetName WIDGET_WBULKADD = new WidgetName("wBulkAdd", "BAD", "content/BulkAddWidget");
    public static final IWidgetName WIDGET_WCLONE = new WidgetName("wClone", "CLO", "content/CloneWidget");
    public static final IWidgetName WIDGET_WDROP = new WidgetName("wDrop", "DRP", "content/DropWidget");
    public static final IWidgetName WIDGET_WDELETE = new WidgetName("wDelete", "DEL", "content/DeleteWidget");

    /**
     * Kept typed for privileged(), which asks the holder about its actionable entries; it stays
     * null until the holder property is set.
     */
    protected WorkListHolder m_wWorkListHolder = null;
    /** Every button of the bar; each takes the holder and its enabled state. */
    protected ArrayList m_alButtons = new ArrayList();

    protected ExitWidget wExit;
    protected CheckoutWidget wCheckout;
    protected CategoryPickerButton wCategoryPickerButton;
    protected MacroButton wMacro;
    protected PreviewButton wPreview;
    protected UserLogsWidget wUserLogs;
    protected VersionSummaryWidget wVersionSummary;
    protected SaveWidget wSave;
    protected RevertWidget wRevert;
    protected RefreshWidget wRefresh;
    /**
     * Typed only as IWidget because their names come from overridable methods, so a subclass may
     * build another widget type.
     */
    protected IWidget wBulkAdd;
    protected IWidget wClone;
    protected DropWidget wDrop;
    protected IWidget wDelete;

    /**
     * A subclass overrides this method or the two below to swap the bulk add, clone or delete
     * widget; _init calls each of them once.
     */
    protected IWidgetName getBulkAddWN()
    {
        return WIDGET_WBULKADD;
    }

    protected IWidgetName getCloneWN()
    {
        return WIDGET_WCLONE;
    }

    protected IWidgetName getDeleteWN()
    {
        return WIDGET_WDELETE;
    }

    /** Builds (once) a button of the bar and lists it. */
    private IWidget button(IWidgetName a_name)
    {
        // The contains check keeps the list free of duplicates should buildWidget return a widget
        // already listed, so no button is set twice.
        IWidget w = buildWidget(a_name);
        if (!m_alButtons.contains(w))
            m_alButtons.add(w);
        return w;
    }

    protected void _init() throws Exception
    {
        // The buttons are built before the properties below are set, because handling the work
        // list holder in _setProperty forwards it to the listed buttons and enables them through
        // these fields.
        wExit = (ExitWidget) button(WIDGET_WEXIT);
        wCheckout = (CheckoutWidget) button(WIDGET_WCHECKOUT);
        wCategoryPickerButton = (CategoryPickerButton) button(WIDGET_WCATEGORYPICKERBUTTON);
        wMacro = (MacroButton) button(WIDGET_WMACRO);
        wPreview = (PreviewButton) button(WIDGET_WPREVIEW);
        wUserLogs = (UserLogsWidget) button(WIDGET_WUSERLOGS);
        wVersionSummary = (VersionSummaryWidget) button(WIDGET_WVERSIONSUMMARY);
        wSave = (SaveWidget) button(WIDGET_WSAVE);
        wRevert = (RevertWidget) button(WIDGET_WREVERT);
        wRefresh = (RefreshWidget) button(WIDGET_WREFRESH);
        wBulkAdd = button(getBulkAddWN());
        wClone = button(getCloneWN());
        wDrop = (DropWidget) button(WIDGET_WDROP);
        wDelete = button(getDeleteWN());

        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_ACTIVE_HOLDER, null);
        // The pane, size and container follow the work list holder's own properties; each change
        // comes back through _setProperty and recomputes enabling.
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
        pullPropertyFromWidget(PROPERTY_ACTIVE_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        // A two-step pull: the entry state is read from whichever work entry holder
        // PROPERTY_ACTIVE_HOLDER, pulled just above, points to.
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_ACTIVE_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        if (a_name.equals(PROPERTY_WORKLIST_HOLDER))
        {
            m_wWorkListHolder = (WorkListHolder) a_value;
            // Every listed button gets the same holder under the same property name; enabling is
            // then recomputed, since a new holder can change every input.
            WidgetsManager.setPropertyOfWidgetsInCollection(m_alButtons, PROPERTY_WORKLIST_HOLDER, a_value);
            enableButtons();
        }
        else if (a_name.equals(PROPERTY_ACTIVE_PANE) || a_name.equals(PROPERTY_WORKENTRY_STATE) || a_name.equals(PROPERTY_WORKLIST_SIZE)
                 || a_name.equals(PROPERTY_CONTAINER))
        {
            // Any of these four inputs recomputes every button, not only the ones it affects.
            enableButtons();
        }
        // Invalidation runs for every property, including ones that change no button.
        invalidate();
    }

    protected void enableButtons() throws AustinException
    {
        // Several buttons share a rule: checkout, revert, refresh and drop need only
        // shouldEnableButtons, macro and save both use shouldEnableModify, and exit is enabled in
        // every case.
        setEnabled(wCheckout, shouldEnableButtons());
        setEnabled(wCategoryPickerButton, shouldEnableRecategorize());
        setEnabled(wMacro, shouldEnableModify());
        setEnabled(wPreview, shouldEnablePreview());
        setEnabled(wUserLogs, shouldEnableLogs());
        setEnabled(wVersionSummary, shouldEnableSummary());
        setEnabled(wSave, shouldEnableModify());
        setEnabled(wRevert, shouldEnableButtons());
        setEnabled(wRefresh, shouldEnableButtons());
        setEnabled(wBulkAdd, shouldEnableAdd());
        setEnabled(wClone, shouldEnableClone());
        setEnabled(wDrop, shouldEnableButtons());
        setEnabled(wDelete, shouldEnableDelete());
        setEnabled(wExit, true);
    }

    private static void setEnabled(IWidget a_w, boolean a_b)
    {
        // A null button is skipped rather than failing.
        if (a_w != null)
            a_w.setProperty(BUTTON_ENABLED, Boolean.valueOf(a_b));
    }

    //----------------------------------------------------------------------------------------
    // what is enabled

    protected boolean isInRichSearch()
    {
        // Pane numbers: 0 is the rich search and 1 the single edit; any other value, such as 2,
        // which EntryNodeWidget reads as the multi view, counts as neither here.
        return getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 0;
    }

    protected boolean isInSingleEdit()
    {
        return getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 1;
    }

    protected boolean isWorkListSizeLargerThan(int a_n)
    {
        // The comparison is strict: isWorkListSizeLargerThan(0) is false for an empty list and
        // true from one entry on.
        return getPropertyAsInt(PROPERTY_WORKLIST_SIZE) > a_n;
    }

    protected boolean isLatestVersion() throws AustinException
    {
        IContainer container = (IContainer) getProperty(PROPERTY_CONTAINER);
        // Without a container the version does not count as the latest, so add stays disabled.
        return container != null && container.isLatest();
    }

    protected boolean hasContainerPrivilege(int a_nPrivilege) throws AustinException
    {
        IContainer container = (IContainer) getProperty(PROPERTY_CONTAINER);
        // The privilege is checked against the container's object group; without a container the
        // answer is false and security is not consulted.
        return container != null && m_ctx.getSecurityContext().hasAccess(a_nPrivilege, container.getObjectGroupId());
    }

    /** Buttons act on entries: not in the rich search, and with some entry. */
    protected boolean shouldEnableButtons() throws AustinException
    {
        // For example, pane 1 with size 3 gives true, while pane 0 or size 0 gives false.
        return !isInRichSearch() && isWorkListSizeLargerThan(0);
    }

    /** The container privilege, or in the single edit the entry's own privilege; the marked entries are checked as the action runs. */
    private boolean privileged(int a_nContainerAction, int a_nEntryAction) throws AustinException
    {
        // Outside the single edit this is always true, so the container privilege decides only in
        // the single edit, where the holder's answer about the actionable entries can stand in for
        // it. For example, pane 2 gives true with no privileges; pane 1 without the container
        // privilege depends on the holder, and gives false when no holder is set.
        return hasContainerPrivilege(a_nContainerAction)
               || (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder.isActionAllowedForActionableEntries(a_nEntryAction))
               || !isInSingleEdit();
    }

    protected boolean shouldEnableAdd() throws AustinException
    {
        // Unlike the other actions, add needs no entries and works on an empty list, but only on
        // the latest version of the container and never in the rich search.
        return !isInRichSearch() && isLatestVersion()
               && privileged(ObjectActionInfo.Catalog__add_items, ObjectActionInfo.SelectionMembers__add_items);
    }

    protected boolean shouldEnableClone() throws AustinException
    {
        return shouldEnableButtons() && privileged(ObjectActionInfo.Catalog__add_items, ObjectActionInfo.SelectionMembers__add_items);
    }

    protected boolean shouldEnableDelete() throws AustinException
    {
        return shouldEnableButtons() && privileged(ObjectActionInfo.Catalog__delete_items, ObjectActionInfo.SelectionMembers__delete_items);
    }

    protected boolean shouldEnableRecategorize() throws AustinException
    {
        return shouldEnableButtons()
               && privileged(ObjectActionInfo.Catalog__recategorize_items, ObjectActionInfo.SelectionMembers__recategorize_items);
    }

    protected boolean shouldEnableSummary() throws AustinException
    {
        // Summary and preview rely on the container privilege alone, with no single edit fallback,
        // so they depend on privilege in every pane.
        return shouldEnableButtons() && hasContainerPrivilege(ObjectActionInfo.Catalog__summary_items);
    }

    protected boolean shouldEnableModify() throws AustinException
    {
        return shouldEnableButtons() && privileged(ObjectActionInfo.Catalog__modify_items, ObjectActionInfo.SelectionMembers__modify_items);
    }

    protected boolean shouldEnablePreview() throws AustinException
    {
        return shouldEnableButtons() && hasContainerPrivilege(ObjectActionInfo.Catalog__run_preview_script);
    }

    /** The logs are those of one entry: the single edit's. */
    protected boolean shouldEnableLogs() throws AustinException
    {
        return shouldEnableButtons() && isInSingleEdit();
    }

    //----------------------------------------------------------------------------------------
    // rendering

    protected void _render(Writer a_w) throws Exception
    {
        // The second row is fixed here, while a subclass can change the first by overriding
        // renderFirstRow.
        renderFirstRow(a_w);
        // Null slots become separators; here one sits between refresh and the add group.
        renderRow(a_w, new IWidget[] {wSave, wRevert, wRefresh, null, wBulkAdd, wClone, wDrop, wDelete});
    }

    protected void renderFirstRow(Writer a_w) throws Exception
    {
        // A separator splits macro from preview.
        renderRow(a_w, new IWidget[] {wExit, wCheckout, wCategoryPickerButton, wMacro, null, wPreview, wUserLogs, wVersionSummary});
    }

    /**
     * One row of the bar: the widgets side by side, a grey separator where the array holds null.
     */
    protected void renderRow(Writer a_w, IWidget[] aw) throws Exception
    {
        a_w.write("<table height=26 border=0 width=\"100%\" cellspacing=0 cellpadding=0>");
        a_w.write("<tr bgcolor=\"#cccccc\" valign=\"center\">");
        // Each non-null widget gets its own nowrap cell, in array order.
        for (int i = 0; i < aw.length; i++)
        {
            if (aw[i] == null)
            {
                renderGreySeparator(a_w);
                continue;
            }
            a_w.write("<td nowrap>");
            aw[i].render(a_w, this);
            a_w.write("</td>");
        }
        // A trailing cell at full width takes the rest of the row, which keeps the buttons packed
        // at the left.
        a_w.write("<td width=\"100%\" nowrap>&nbsp;</td>");
        a_w.write("</tr></table>");
    }

    protected void renderGreySeparator(Writer a_w) throws Exception
    {
        // A 1px wide, 20px high grey bar with 4px side margins, placed in a cell one pixel wide.
        a_w.write("<td nowrap width=1><div style='width:1px; height:20px; background-color:#888888; margin:0px 4px'></div></td>");
    }
}
