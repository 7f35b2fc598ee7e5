/*
 * Provides a worklist action button that opens a popup for previous versions of the active entry.
 * _init styles the image button, listens for its click, and mirrors the worklist holder's active
 * pane into PROPERTY_ACTIVE_PANE. _setProperty enables the button only when that pane value is 1.
 * applyAction sets a flag and invalidates. The next _render draws the button and then writes a
 * script that opens the rollback page for the active entry, and clears the flag.
 */
package alsanor.widgets;

import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;

import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ImageButtonWidget;

public class VersionSummaryWidget extends WorkListActionWidget {
    private static Logger logger = Logger.getLogger(VersionSummaryWidget.class.getName());

    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE =
            new IWidget.PropertyName("activePane");

    public static final IWidget.IWidgetName WIDGET_WUSERLOGS =
            new IWidget.WidgetName("wVersionSummary", "VSM", "rendering/ImageButtonWidget");

    private ImageButtonWidget wVersionSummary;

    /**
     * Set to true by applyAction and cleared in _render, so the popup script is written for one
     * render only.
     */
    private boolean m_bBringPopup = false;

    protected void _init() throws Exception {
        wVersionSummary = (ImageButtonWidget)buildWidget(WIDGET_WUSERLOGS);
        // The underlined "e" in the label matches the access key "E" set two lines below.
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_LABEL, "V<u>e</u>rsions");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Display Previous V[E]rsions");
        wVersionSummary.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "E");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "cccccc");
        wVersionSummary.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
        wVersionSummary.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setWorkListActionWidget(wVersionSummary);

        // Copies the holder's active pane into PROPERTY_ACTIVE_PANE, so each change passes through
        // _setProperty below.
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE,
                WorkListActionWidget.PROPERTY_WORKLIST_HOLDER,
                WorkListHolder.PROPERTY_ACTIVE_PANE);

        super._init();
    }

    protected void _setProperty(IWidget.IPropertyName pname, Object val, IWidget.ISetPropertyFlag flags) throws Exception {
        super._setProperty(pname, val, flags);
        if(pname.equals(PROPERTY_ACTIVE_PANE)) {
            // A pane value of 1 sets ENABLED to the string "true". Any other value, such as 0 or
            // 2, sets it to "false".
            boolean bEnabled = AbstractWidget.extractInt(val) == 1;
            setProperty(WorkListActionWidget.PROPERTY_ENABLED, "" + bEnabled);
        }
    }

    protected void applyAction() throws Exception
    {
        // Nothing is written here; the invalidate lets the script be emitted when _render runs
        // next.
        m_bBringPopup = true;
        invalidate();
    }

    protected void _render(Writer writer) throws Exception {
        super._render(writer);

        // if we showed the dialog, we need to do an onload to make it pop up
        if(m_bBringPopup) {
            AbstractWidget widget = (WorkEntryHolder)
                    getWorkListHolder().getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
            // With no active holder no script is written, but the flag is still cleared below.
            if (widget != null) {
                IEntry act = (IEntry) widget.getProperty(WorkEntryHolder.PROPERTY_ENTRY);
                String popupURL = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_ROLLBACK);
                writer.write("<span refresh=true>");
                writer.write("<script>");
                // With a catalog id of 12 and an item id of 345, this yields popupURL +
                // "?doit=NOOP&catalog_id=12&item_id=345".
                writer.write("openTrigoPopupWin(\"" + popupURL +
                        "?doit=NOOP" +
                        "&catalog_id=" + getWorkListHolder().getContainer().getId() +
                        "&item_id=" + act.getId() +
                        "\");");
                writer.write("</script>");
                writer.write("</span>");
            }

            // The flag is cleared whether or not a script was written, so later renders do not
            // open the popup again.
            m_bBringPopup = false;
        }
    }

    /**
     * Returns null, so this action supplies no confirmation text.
     */
    protected String buildConfirmMsg() throws Exception {
        return null;
    }

}
