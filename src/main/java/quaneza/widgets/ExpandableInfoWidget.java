/*
 * Renders a bordered, full-width HTML table with a header row and an optional body row. The header
 * holds an expand/collapse button child and a bold title. The body row is written only while this
 * widget's expanded property is true, and its content comes from the subclass. _init builds the
 * button, starts the widget expanded and links the widget's expanded property to the button's.
 * _setProperty pushes expanded changes down to the button and invalidates, so the next _render
 * adds or drops the body row. Subclasses supply getTitle and _renderBody, and _render calls them
 * in that order.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;

public abstract class ExpandableInfoWidget extends AbstractWidget { 

    private static Logger logger = Logger.getLogger(ExpandableInfoWidget.class.getName());

    public static final IWidget.IWidgetName WIDGET_EXPANDBUTTON = new IWidget.WidgetName("wExpandButton","EXB","rendering/ExpandCollapseButton");

    public static final IWidget.IPropertyName PROPERTY_EXPANDED = new IWidget.PropertyName("expanded");

    /**
     * Child button created in _init; it stays null until then, and _setProperty dereferences it
     * whenever the expanded property is set.
     */
    private ExpandCollapseButton wExpandButton;

    protected abstract String getTitle();

    protected void _init() throws Exception { 

        // The button is built before the setProperty call below so that wExpandButton is non-null
        // when _setProperty handles the expanded property.
        wExpandButton = (ExpandCollapseButton)buildWidget(WIDGET_EXPANDBUTTON);

        setProperty(PROPERTY_EXPANDED, true);

        pullPropertyFromWidget(PROPERTY_EXPANDED, wExpandButton, ExpandCollapseButton.PROPERTY_EXPANDED);

    }

    protected void _setProperty (IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception { 

        // Other property names are ignored here and do not invalidate the widget.
        if (name.equals(PROPERTY_EXPANDED)) {

            wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, value);
    
            // Invalidating makes the next render re-evaluate the expanded test, adding or dropping
            // the body row.
            invalidate();

        }

    }

    protected void _render(Writer out) throws Exception {

        // If getSpanId() returned "abc", this would be "abc/expandableSpan"; the div style below
        // measures the element with this id.
        String expandableSpanId 
            = getSpanId()
            + "/expandableSpan";
 
        out.write("<table cellspacing=0 cellpadding=0 border=0 width='100%' style='border-top:1px solid #ffffff; border-bottom:1px solid #848484; border-left:1px solid #848484; border-right:1px solid #848484'>");

        out.write(  "<tr bgColor='#b1bbcc'>");

            out.write("<td width='12'>");

                wExpandButton.render(out,this);

            out.write("</td>");

            out.write("<td align=left>");

                out.write("<b>" + getTitle() + "</b>");

            out.write("</td>");

        out.write(  "</tr>");

        // When collapsed, only the header row is emitted and _renderBody is never called.
        if (getPropertyAsBoolean(PROPERTY_EXPANDED)) {

            out.write("<tr>");

                out.write("<td bgcolor='#b1bbcc' width='12'>");

                    out.write("<img src='/locales/en_US/images/rendering/spacer.gif' width=12 border=0>");

                out.write("</td>");

                out.write("<td bgcolor='#b1bbcc'>");

                    // The div's height expression reads the inner span's offsetHeight, so the div
                    // follows the height of the rendered body plus 12 pixels.
                    out.write("<div id=\"expandableDiv_" + getSpanId() + "\" class=\"expandable_info_div\" style=\""+getExpandableInfoDivStyle(expandableSpanId)+"\" onafterupdate='document.recalc(true);'>");

                        out.write("<span id='"+ expandableSpanId + "'>");

                            // !! this is where we figure out what we want to show

                                _renderBody(out);

                        out.write("</span>");

                    out.write("</div>");

                out.write("</td>");

            out.write("</tr>");

        }

        out.write("</table>\n");

    }

    protected abstract void _renderBody(Writer out) throws Exception;

    /**
     * Builds CSS that uses IE expression() values. For spanId "abc/expandableSpan" the height part
     * is "height:expression(document.getElementById('abc/expandableSpan').offsetHeight+12); ". A
     * null spanId leaves an empty "height:expression(); ". The width is the body client width
     * minus 37. Subclasses may override it to restyle the div.
     */
    protected String getExpandableInfoDivStyle(String spanId) {

        return "height:expression("+(spanId==null?"":"document.getElementById('"+spanId+"').offsetHeight+12")+"); "
            +  "width:expression(document.body.clientWidth-37); "
            +  "border:0px solid #444444;" 
            ;

    }

}
