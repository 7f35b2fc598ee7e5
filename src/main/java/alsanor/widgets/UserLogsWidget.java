/*
 * Adds a Logs button to a work list action widget and opens a popup window for the user-defined
 * logs of the active entry. When applyAction is called, it sets a one-shot flag and invalidates
 * the widget. The next render then writes a script that opens the popup, and clears the flag. The
 * button is built and registered with setWorkListActionWidget before the parent's _init is called.
 */
package alsanor.widgets;

import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;

import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

public class UserLogsWidget extends WorkListActionWidget {

    private static Logger logger = Logger.getLogger(UserLogsWidget.class.getName());

    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE = new IWidget.PropertyName("activePane");

    public static final IWidget.IWidgetName WIDGET_WUSERLOGS = new IWidget.WidgetName("wUserLogs", "ULG", "rendering/ImageButtonWidget");

    private ImageButtonWidget wUserLogs;

    /**
     * Set by applyAction and cleared by the next render, so each action writes the popup script at
     * most once.
     */
    private boolean m_bBringPopup = false;

    protected void _init() throws Exception {
        this.wUserLogs = (ImageButtonWidget)buildWidget(WIDGET_WUSERLOGS);
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<u>L</u>ogs");
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "User Defined Logs");
        this.wUserLogs.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "L");
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4");
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "cccccc");
        this.wUserLogs.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
        this.wUserLogs.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // Registered before super._init so that the parent initialises with this button already in
        // place.
        setWorkListActionWidget(this.wUserLogs);
        super._init();
    }

    protected void _render(Writer a_out) throws Exception {
        // The parent's output is written first, and the popup script is appended after it.
        super._render(a_out);
        if (this.m_bBringPopup) {
            IEntry entry;
            WorkEntryHolder holder = (WorkEntryHolder)getWorkListHolder().getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
            if (holder != null) {
                entry = (IEntry)holder.getProperty(WorkEntryHolder.PROPERTY_ENTRY);
                a_out.write("<span refresh=true>");
                a_out.write("<script>");
                // The URL carries the work list container's id and type, plus the entry's type and
                // id, with each type sent as its db value and doit=edit.
                a_out.write("openTrigoPopupWin(\"" + Tools.getURL(this.m_ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY) + "?doit=edit" + "&udl_container_id=" + getWorkListHolder().getContainer().getId() + "&udl_container_type=" + getWorkListHolder().getContainer().getContainerType().db + "&entry_type=" + entry.getEntryType().db + "&entry_id=" + entry.getId() + "\");");
                a_out.write("</script>");
                a_out.write("</span>");
            }
            // The flag is cleared even when there is no active holder, so the popup is not retried
            // on later renders.
            this.m_bBringPopup = false;
        }
    }

    protected void applyAction() throws Exception {
        this.m_bBringPopup = true;
        invalidate();
    }

    /**
     * Returns null, so this action builds no confirmation message.
     */
    protected String buildConfirmMsg() throws Exception {
        return null;
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
