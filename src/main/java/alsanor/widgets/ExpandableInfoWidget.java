/*
 * Abstract collapsible panel. It draws a header row with an expand/collapse button and a bold
 * title, and, only when expanded, a body row whose content subclasses supply through _renderBody.
 * The expanded property is forwarded to the button when set and pulled back from it, so the panel
 * and the button share one state. Each change invalidates the panel so it redraws. Panels start
 * expanded.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ExpandCollapseButton;

public abstract class ExpandableInfoWidget extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(ExpandableInfoWidget.class.getName());

    public static final IWidgetName WIDGET_EXPANDBUTTON = new WidgetName("wExpandButton", "EBT", "rendering/ExpandCollapseButton");

    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName("expanded");


    private ExpandCollapseButton wExpandButton;


//
// abstract methods to be implemented by subclasses
//
    protected abstract String getTitle();
    /**
     * Called only while expanded, inside the body span, so a collapsed panel never renders its
     * body.
     */
    protected abstract void _renderBody(Writer writer) throws Exception;


//
// IWidget
//
    protected void _init()
    throws Exception
    {
        wExpandButton = (ExpandCollapseButton) buildWidget(WIDGET_EXPANDBUTTON);
        // This runs after the button is built, because _setProperty forwards the value to it.
        setProperty(PROPERTY_EXPANDED, true);
        // Clicks on the button flow back into this panel's expanded property.
        pullPropertyFromWidget(PROPERTY_EXPANDED, wExpandButton, ExpandCollapseButton.PROPERTY_EXPANDED);
    }


    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag)
    throws Exception
    {
        if (name.equals(PROPERTY_EXPANDED))
        {
            wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, value);
            invalidate();
        }
    }


    protected void _render(Writer writer)
    throws Exception
    {
        // Derived from this widget's own span id, so each panel gets its own body span. For
        // example, span id w1 gives w1/expandableSpan.
        String spanId = getSpanId() + "/expandableSpan";

        writer.write("<table cellspacing=0 cellpadding=0 border=0 width='100%' style='border-top:1px solid #ffffff; border-bottom:1px solid #848484; border-left:1px solid #848484; border-right:1px solid #848484'>");
        writer.write("<tr bgColor='#b1bbcc'>");
        writer.write("<td width='12'>");
        wExpandButton.render(writer, this);
        writer.write("</td>");
        writer.write("<td align=left>");
        writer.write("<b>" + getTitle() + "</b>");
        writer.write("</td>");
        writer.write("</tr>");

        if (getPropertyAsBoolean(PROPERTY_EXPANDED))
        {
            writer.write("<tr>");
            writer.write("<td bgcolor='#b1bbcc' width='12'>");
            writer.write("<img src='/locales/en_US/images/rendering/spacer.gif' width=12 border=0>");
            writer.write("</td>");
            writer.write("<td bgcolor='#e4e4e4'>");
            // The div's style uses IE CSS expressions to size it from the span. onafterupdate asks
            // the document to recalculate those expressions after content changes.
            writer.write("<div class=\"expandable_info_div\" style=\"" + getExpandableInfoDivStyle(spanId) + "\" onafterupdate='document.recalc(true);'>");
            writer.write("<span id='" + spanId + "'>");
            _renderBody(writer);
            writer.write("</span>");
            writer.write("</div>");
            writer.write("</td>");
            writer.write("</tr>");
        }
        writer.write("</table>\n");
    }


    protected String getExpandableInfoDivStyle(String spanId) {
        // For span w1/expandableSpan, the height is that span's offsetHeight plus 12 and the width
        // is the body width minus 37. A null spanId leaves the height expression empty.
        return "height:expression(" + (spanId != null ? "document.getElementById('" + spanId + "').offsetHeight+12" : "") + "); width:expression(document.body.clientWidth-37); border:0px solid #444444;";        
    }
}
