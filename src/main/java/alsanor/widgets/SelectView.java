/*
 * Shows a drop-down of the saved views for a container next to a Go button, and switches the work
 * list to the chosen view when the button is clicked. The container and current view name are
 * pulled from the work list holder, so a new container rebuilds the options and a new view name
 * moves the selection. A click passes through two gates before anything changes: an alert if any
 * entry is processing, then a confirmation built from the work list's state counts. Once both
 * pass, the view is saved as the user's default and its name is pushed back into the holder.
 */
package alsanor.widgets;

import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import alsanor.common.CtgView;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.DropDownWidget;
import quaneza.widgets.ImageButtonWidget;

public class SelectView extends AbstractWidget {

    @SuppressWarnings("unused")
    private static Logger logger = Logger.getLogger(SelectView.class.getName());

    /** enabled/disabled. set enabled=false to disable. */
    public static final IWidget.IPropertyName PROPERTY_ENABLED        = new IWidget.PropertyName("enabled");

    /** worklist holder */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");

    /** the container to which the views apply */
    public static final IWidget.IPropertyName PROPERTY_CONTAINER      = new IWidget.PropertyName("container");

    /** the currently active view name */
    public static final IWidget.IPropertyName PROPERTY_VIEWNAME       = new IWidget.PropertyName("viewName");

    // widget names
    /** view drop down name */
    public static final IWidget.IWidgetName   WIDGET_WVIEWDROPDOWN    = new IWidget.WidgetName("wViewDropDown", "VDD", "rendering/DropDownWidget");

    /** go button name */
    public static final IWidget.IWidgetName   WIDGET_WGOBUTTON        = new IWidget.WidgetName("wGoButton",     "GOB", "rendering/ImageButtonWidget");

    // private stuff
    /** view drop down widget */
    private DropDownWidget      wViewDropDown;

    /** go button widget */
    private ImageButtonWidget   wGoButton;

    /** the worklist holder */
    private WorkListHolder      m_wWorkListHolder;

    ////////////////////////////////////////////////////////////////////////////

    protected void _init() throws Exception {

        // The drop-down's access key V matches the underlined letter of the label written by
        // _render.
        wViewDropDown = (DropDownWidget)buildWidget(WIDGET_WVIEWDROPDOWN);
        wViewDropDown.setProperty(DropDownWidget.PROPERTY_ACCESSKEY,   "V");
        wViewDropDown.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);

        wGoButton = (ImageButtonWidget)buildWidget(WIDGET_WGOBUTTON);
        wGoButton.setProperty(ImageButtonWidget.PROPERTY_LABEL,       "<b>Go</b>");
        wGoButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP,     "Change v[I]ew");
        wGoButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE,    "7pt");
        wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR,      "e4e4e4");
        wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "c4c4c4");
        wGoButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY,       "I");
        // Clicks are heard asynchronously and handled in _onchange, while the drop-down's
        // selection is heard synchronously.
        wGoButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        // Defaults are set before the pulls below. The view name starts as the integer -2 until
        // the holder supplies a name.
        setProperty(PROPERTY_ENABLED,          true);
        setProperty(PROPERTY_WORKLIST_HOLDER, null   );
        setProperty(PROPERTY_CONTAINER,        null   );
        setProperty(PROPERTY_VIEWNAME,         -2     );

        // Ties this widget's container and view name to the like-named properties of the widget
        // stored under PROPERTY_WORKLIST_HOLDER, so both arrive through _setProperty.
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER );
        pullPropertyFromWidget(PROPERTY_VIEWNAME,  PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_VIEWNAME  );
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag setFlag) throws Exception {

        if (name.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder)value;
        }
        else if (name.equals(PROPERTY_CONTAINER)) {
            // The value argument is not used here; buildListViews reads the container through
            // getProperty.
            buildListViews();
        }
        else if (name.equals(PROPERTY_VIEWNAME)) {
            wViewDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, value);
        }
        else if (name.equals(PROPERTY_ENABLED)) {
            // Only the drop-down is enabled or disabled; the Go button is gated in _onchange by
            // the same property.
            wViewDropDown.setProperty(PROPERTY_ENABLED, value);
        }
    }

    protected void _onchange(String path) throws Exception {

        // Clicks are ignored until a worklist holder has been set, and while the widget is disabled.
        if (wGoButton.computeRelativePath(path).equals(IActionWidget.PROPERTY_CLICKED) &&
            null != m_wWorkListHolder && getPropertyAsBoolean(PROPERTY_ENABLED))
        {
            String alertMsg = buildAlertMsgForInvalidWorkList();
            boolean confirmed = wGoButton.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED);
            // A confirmed click skips both the alert and the confirmation checks. For example,
            // with no processing entries and a non-null state summary, the first click sets
            // CONFIRM; a later click that arrives with CONFIRMED true runs changeView.
            if (confirmed || null == alertMsg)
            {
                String msg = buildConfirmMsg();
                if (confirmed || (null == msg))
                {
                    changeView();

                    // Resetting the flag makes the next click go through both checks again.
                    wGoButton.setProperty(IActionWidget.PROPERTY_CONFIRMED, false);
                }
                else {
                    wGoButton.setProperty(IActionWidget.PROPERTY_CONFIRM, msg);
                }
            }
            else {
                wGoButton.setProperty(IActionWidget.PROPERTY_ALERT, alertMsg);
            }
        }
    }

    protected void _render(Writer writer) throws Exception {

        writer.write("<table border=0>");
            writer.write("<tr>");
                writer.write("<td style=\"font-size:8pt\" align=\"right\" nowrap>");
                    writer.write("<b><u>V</u>iew</b>");
                writer.write("</td>");
                writer.write("<td nowrap align=\"right\">");
                    writer.write("<table border=0 cellspacing=0 cellpadding=0>");
                        writer.write("<tr>");
                            writer.write("<td nowrap>");
                                wViewDropDown.render(writer, this);
                            writer.write("</td>");
                            writer.write("<td>");
                                wGoButton.render(writer, this);
                            writer.write("</td>");
                        writer.write("</tr>");
                    writer.write("</table>");
                writer.write("</td>\n");
            writer.write("</tr>");
        writer.write("</table>");
    }

    private String buildAlertMsgForInvalidWorkList() throws Exception {

        String retval = null;
        // A null work list produces no alert.
        IWorkEntryList wl = m_wWorkListHolder.getWorkList();
        if (wl != null &&
            wl.countHavingState(WorkEntryStateEnum.PROCESSING_ENUM) > 0)
        {
            retval = "You cannot change the view while entries are processing.";
        }
        return retval;
    }

    /**
     * Builds the confirmation message shown before the view is changed,
     * based on the state counts of the work list.
     * Returns null if there is nothing to confirm.
     */
    private String buildConfirmMsg() {
        int wlSize   = m_wWorkListHolder.getWorkListSize();
        int counts[] = { 0, wlSize };
        String stateCounts = WorkListActionWidget.summarizeCounts(m_wWorkListHolder, counts);
        return (null != stateCounts)
            ? stateCounts + "You will lose your changes if you change the view.\n" + "Do you still want to change the view?"
            : null;
    }

    private void changeView() throws AustinException {

        // save the selected view as the user's default
        IContainer container = m_wWorkListHolder.getContainer();
        String viewName = wViewDropDown.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);
        // A CATALOG container is looked up under the catalog session type; every other container
        // type uses the category-tree type.
        String objType  = (container.getContainerType().num == ContainerTypeEnum.CATALOG) ?
            SessionBeanEnum.CTG_ENUM.db :
            SessionBeanEnum.CATTREE_ENUM.db;
        // The view is looked up by the name shown in the drop-down. A name with no stored view,
        // such as the "[System Default]" entry unless a view bears that name, yields null.
        GenSecCviCtgView theView = GenSecCviCtgViewTable.getByName(m_ctx, m_ctx.getCompanyId(), container.getId(), objType, viewName);
        // Saves the chosen view's id as the user's default, or -2 when the lookup found no view.
        CtgView.setDefaultViewForUser
            (m_ctx,
             m_ctx.getCompanyId(),
             container.getId(),
             container.getTypeEnum(),
             m_ctx.getSecurityContext().getUserId(),
             (theView == null) ? -2 : theView.getViewId());

        // This runs after the default is saved, so the holder only receives the new view name once
        // that save has returned without throwing.
        m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_VIEWNAME, viewName);
    }

    private void flushWorkList() throws AustinException {

        m_wWorkListHolder.dropMarkedNew();
        m_wWorkListHolder.flushWorkList();
    }

    private void buildListViews() throws AustinException {

        // A null container leaves the drop-down's existing options unchanged.
        IContainer container = (IContainer)getProperty(PROPERTY_CONTAINER);
        if (null != container)
        {
            String objType = (container.getContainerType().num == ContainerTypeEnum.CATALOG) ?
                SessionBeanEnum.CTG_ENUM.db :
                SessionBeanEnum.CATTREE_ENUM.db;
            // This uses the same catalog versus category-tree choice as changeView, so option
            // names match what changeView looks up.
            GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmpObject(m_ctx, m_ctx.getCompanyId(), container.getId(), objType);

            // build map from list of views
            Map<String, String> viewMap = new HashMap<>(views.length + 1);

            // System default view is always offered.
            viewMap.put("[System Default]", "[System Default]");

            int i = 0;
            for (i = 0; i < views.length; ++i) {

                GenSecCviCtgView curView = views[i];
                // Each key equals its label, and views that share a name collapse into one option.
                // Since this is a HashMap, the options carry no guaranteed order.
                viewMap.put(curView.getViewName(), curView.getViewName());
            }

            // set options
            wViewDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, viewMap);
        }
    }
}
