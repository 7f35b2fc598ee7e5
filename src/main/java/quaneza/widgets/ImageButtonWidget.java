/*
 * Renders a clickable button as an anchor wrapping a span and nested tables, whose label cell
 * changes color through client-side handlers. The handlers are dataEntryMouseOver,
 * dataEntryMouseDown, dataEntryMouseOut and dataEntryClick. Each receives the ids of the label
 * cell and the outer cell, plus background, highlight and shadow colors for its state. Each color
 * comes from an optional property or a hard-coded hex default. Properties for visibility,
 * enablement and alternate submit come from IActionWidget. _init defaults the string properties to
 * empty so _render can compare them with equals. _renderForType adds a script include after the
 * parent's output.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

public class ImageButtonWidget extends AbstractButtonWidget {

    private static Logger logger = Logger.getLogger(ImageButtonWidget.class.getName());

    public static final IWidget.IPropertyName PROPERTY_BGCOLOR = new IWidget.PropertyName("bgColor");

    public static final IWidget.IPropertyName PROPERTY_BGCOLOR_OVER = new IWidget.PropertyName("bgColorOver");
    public static final IWidget.IPropertyName PROPERTY_BGCOLOR_DOWN = new IWidget.PropertyName("bgColorDown");
    /**
     * Built from the same name string as PROPERTY_BGCOLOR. _render tests this constant for
     * presence but reads the idle color's value through PROPERTY_BGCOLOR.
     */
    public static final IWidget.IPropertyName PROPERTY_BGCOLOR_OUT = new IWidget.PropertyName("bgColor");
    public static final IWidget.IPropertyName PROPERTY_BGCOLOR_CLICKED = new IWidget.PropertyName("bgColorClicked");

    public static final IWidget.IPropertyName PROPERTY_HIGHLIGHTCOLOR = new IWidget.PropertyName("highlightColor");

    public static final IWidget.IPropertyName PROPERTY_HIGHLIGHTCOLOR_OVER = new IWidget.PropertyName("highlightColorOver");
    public static final IWidget.IPropertyName PROPERTY_HIGHLIGHTCOLOR_DOWN = new IWidget.PropertyName("highlightColorDown");
    /**
     * Shares the name string of PROPERTY_HIGHLIGHTCOLOR; the idle highlight value is read through
     * that constant.
     */
    public static final IWidget.IPropertyName PROPERTY_HIGHLIGHTCOLOR_OUT = new IWidget.PropertyName("highlightColor");
    public static final IWidget.IPropertyName PROPERTY_HIGHLIGHTCOLOR_CLICKED = new IWidget.PropertyName("highlightColorClicked");

    public static final IWidget.IPropertyName PROPERTY_SHADOWCOLOR = new IWidget.PropertyName("shadowColor");

    public static final IWidget.IPropertyName PROPERTY_SHADOWCOLOR_OVER = new IWidget.PropertyName("shadowColorOver");
    public static final IWidget.IPropertyName PROPERTY_SHADOWCOLOR_DOWN = new IWidget.PropertyName("shadowColorDown");
    /**
     * Shares the name string of PROPERTY_SHADOWCOLOR; the idle shadow value is read through that
     * constant.
     */
    public static final IWidget.IPropertyName PROPERTY_SHADOWCOLOR_OUT = new IWidget.PropertyName("shadowColor");
    public static final IWidget.IPropertyName PROPERTY_SHADOWCOLOR_CLICKED = new IWidget.PropertyName("shadowColorClicked");

    public static final IWidget.IPropertyName PROPERTY_LABEL = new IWidget.PropertyName("label");

    public static final IWidget.IPropertyName PROPERTY_FONTSIZE = new IWidget.PropertyName("fontSize");

    /**
     * Raw text written straight into the anchor tag after its id, so it can add further
     * attributes.
     */
    public static final IWidget.IPropertyName PROPERTY_EXTRA = new IWidget.PropertyName("extra");
    public static final IWidget.IPropertyName PROPERTY_TOOLTIP = new IWidget.PropertyName("tooltip");
    /**
     * A click closes the window only when this property equals the exact string "true"; the empty
     * default leaves it off.
     */
    public static final IWidget.IPropertyName PROPERTY_EXIT_ON_CLICK = new IWidget.PropertyName("exit_on_click");

    protected void _init() throws Exception { 

        super._init();

        // Empty defaults let _render call equals on the tooltip and write the extra text without
        // checking for null first.
        setProperty(PROPERTY_EXTRA, "");
        setProperty(PROPERTY_LABEL, "");
        setProperty(PROPERTY_TOOLTIP, "");
        setProperty(PROPERTY_EXIT_ON_CLICK, "");

    }

    protected void _render(Writer out) throws Exception { 

        // The parent output is written before the visibility test, so it appears even when this
        // button is hidden.
        super._render(out);

        // show this widget ?

            if (getPropertyAsBoolean(IActionWidget.PROPERTY_VISIBLE) == false) {

                // A hidden button writes nothing further: no map, anchor or label.
                return;
 
            }


        // actions

            String alt = "<img src=\"/locales/en_US/images/rendering/spacer.gif\" border=0 width=1 height=1>";

            int clicked = getPropertyAsInt(IActionWidget.PROPERTY_CLICKED);

        // enabled ?

            boolean enabled = getPropertyAsBoolean(IActionWidget.PROPERTY_ENABLED);

        // submit alternate ?

            boolean submitAlternate = (getPropertyAsString(IActionWidget.PROPERTY_SUBMIT_ALTERNATE).equals("") == false);

        // font size

            boolean customFontSize = (getProperty(PROPERTY_FONTSIZE) != null);

        // colors that will be used

            boolean customBgColor = (getProperty(PROPERTY_BGCOLOR) != null);

            boolean customBgColorOver = (getProperty(PROPERTY_BGCOLOR_OVER) != null);
            boolean customBgColorDown = (getProperty(PROPERTY_BGCOLOR_DOWN) != null);
            boolean customBgColorOut = (getProperty(PROPERTY_BGCOLOR_OUT) != null);
            boolean customBgColorClicked = (getProperty(PROPERTY_BGCOLOR_CLICKED) != null);

            boolean customHighLightColor = (getProperty(PROPERTY_HIGHLIGHTCOLOR) != null);

            boolean customHighLightColorOver = (getProperty(PROPERTY_HIGHLIGHTCOLOR_OVER) != null);
            boolean customHighLightColorDown = (getProperty(PROPERTY_HIGHLIGHTCOLOR_DOWN) != null);
            boolean customHighLightColorOut = (getProperty(PROPERTY_HIGHLIGHTCOLOR_OUT) != null);
            boolean customHighLightColorClicked = (getProperty(PROPERTY_HIGHLIGHTCOLOR_CLICKED) != null);

            boolean customShadowColor = (getProperty(PROPERTY_SHADOWCOLOR) != null);

            boolean customShadowColorOver = (getProperty(PROPERTY_SHADOWCOLOR_OVER) != null);
            boolean customShadowColorDown = (getProperty(PROPERTY_SHADOWCOLOR_DOWN) != null);
            boolean customShadowColorOut = (getProperty(PROPERTY_SHADOWCOLOR_OUT) != null);
            boolean customShadowColorClicked = (getProperty(PROPERTY_SHADOWCOLOR_CLICKED) != null);

        // some styles for the span that contains it all

            String cursorStyle = (enabled ? "cursor:hand" : "");

        // tooltip string

            String tooltip = getPropertyAsString(PROPERTY_TOOLTIP);

            // A non-empty tooltip wraps the whole button in a map element whose title is escaped.
            // The same test at the end closes it, so the tags always pair.
            if (!tooltip.equals("")) {

                out.write("<map title=\"" + escapeAttribute(tooltip) + "\">");

            }


        // this is the base name for the elements we use 

            String base = "" + hashCode();

            String idMain = "main_" + base;
            String idSuper = "super_" + base;

            // Mouse-over colors: with no bgColorOver set, the background falls back to "e4e4e4",
            // with highlight "ffffff" and shadow "000000".
            String colorOver = "" + (customBgColorOver ? getProperty(PROPERTY_BGCOLOR_OVER) : "e4e4e4");
            String colorOverHighlight = "" + (customHighLightColorOver ? getProperty(PROPERTY_HIGHLIGHTCOLOR_OVER) : "ffffff");
            String colorOverShadow = "" + (customShadowColorOver ? getProperty(PROPERTY_SHADOWCOLOR_OVER) : "000000");

            // Mouse-down colors swap the over highlight and shadow defaults, black and white,
            // which gives a pressed look unless overridden.
            String colorDown = "" + (customBgColorDown ? getProperty(PROPERTY_BGCOLOR_DOWN) : "d4d4d4");
            String colorDownHighlight = "" + (customHighLightColorDown ? getProperty(PROPERTY_HIGHLIGHTCOLOR_DOWN) : "000000");
            String colorDownShadow = "" + (customShadowColorDown ? getProperty(PROPERTY_SHADOWCOLOR_DOWN) : "ffffff");

            // Mouse-out colors restore the idle state. The values come from the base bgColor,
            // highlightColor and shadowColor properties.
            String colorOut = "" + (customBgColorOut ? getProperty(PROPERTY_BGCOLOR) : "e4e4e4");
            String colorOutHighlight = "" + (customHighLightColorOut ? getProperty(PROPERTY_HIGHLIGHTCOLOR) : "444444");
            String colorOutShadow = "" + (customShadowColorOut ? getProperty(PROPERTY_SHADOWCOLOR) : "444444");

            // Clicked-state colors are passed to dataEntryClick. The disabled label cell also
            // reuses the clicked background and shadow properties.
            String colorClicked = "" + (customBgColorClicked ? getProperty(PROPERTY_BGCOLOR_CLICKED) : "c4c4c4");
            String colorClickedHighlight = "" + (customHighLightColorClicked ? getProperty(PROPERTY_HIGHLIGHTCOLOR_CLICKED) : "646464");
            String colorClickedShadow = "" + (customShadowColorClicked ? getProperty(PROPERTY_SHADOWCOLOR_CLICKED) : "646464");

        // html

            out.write(
                "<a"
            +   " id=\""+getButtonId()+"\" "
            );

                out.write(
                    getPropertyAsString(PROPERTY_EXTRA) 
                );

            // The onclick attribute is single-quoted, so the JavaScript string arguments use
            // double quotes. The handler blurs a focused form element first. Then, only when
            // isFormBlocked() is false, it runs whatever getOnclick builds around the
            // dataEntryClick call.
            if (enabled) { 
    
                out.write(
                    " onclick='"
                +   "var ele = document.activeElement; "
                +   "if(ele != null && ele.form){"
                +   "if(ele.blur)ele.blur();"
                +   "} "
                +   "if (!isFormBlocked())" 
                +   " { "
                +   getOnclick(
                        "dataEntryClick("
                    +   "\"" + idMain + "\","
                    +   "\"" + idSuper + "\","
                    +   "\"" + colorClicked + "\","
                    +   "\"" + colorClickedHighlight + "\","
                    +   "\"" + colorClickedShadow + "\""
                    +   ")"
                    +   "; "
                    )
                );

                // do we need to exit the window on click

                    if (getProperty(PROPERTY_EXIT_ON_CLICK) != null && getProperty(PROPERTY_EXIT_ON_CLICK).equals("true")) {

                        out.write(" window.close();");

                    }

                // Closes the brace opened by the isFormBlocked test, then the attribute; this must
                // come after any window.close text.
                out.write(
                    "} "
                +   "' "
                );

                out.write(">");

            } else {

                // A disabled anchor gets no onclick handler.
                out.write(" > ");

            }
            
                out.write("\n");

                // Only an enabled button's span gets an id ("span_" plus the button id) and mouse
                // handlers. The disabled span carries just the style attribute.
                if (enabled) { 

                    out.write(
                        "<span"
                    +   " style=\"" + cursorStyle + "\""
                    +   " id=\"span_" + getButtonId() + "\" "
                    );

                        out.write(
                            "onMouseOver='"
                        +   "dataEntryMouseOver(" 
                        +   "\"" + idMain + "\"," 
                        +   "\"" + idSuper + "\"," 
                        +   "\"" + colorOver + "\"," 
                        +   "\"" + colorOverHighlight + "\"," 
                        +   "\"" + colorOverShadow + "\""
                        +   ")"
                        +   "' "
                        );

                        // Mouse-down, like the click, is ignored while isFormBlocked() is true.
                        // Its brace is closed by the next write.
                        out.write(
                            "onMouseDown='"
                        +   " if (!isFormBlocked()) { dataEntryMouseDown("
                        +   "\"" + idMain + "\","
                        +   "\"" + idSuper + "\","
                        +   "\"" + colorDown + "\","
                        +   "\"" + colorDownHighlight + "\","
                        +   "\"" + colorDownShadow + "\""
                        +   "); "
                        );

                        out.write(
                            "} "
                        +   "' "
                        );

                        out.write(
                            "onMouseOut='"
                        +   "dataEntryMouseOut("
                        +   "\"" + idMain + "\","
                        +   "\"" + idSuper + "\","
                        +   "\"" + colorOut + "\","
                        +   "\"" + colorOutHighlight + "\","
                        +   "\"" + colorOutShadow + "\"" 
                        +   ")"
                        +   "' "
                        );

                    out.write(
                        ">"
                    +   "\n"
                    );

                    // Opens the outer table whose cell carries the super id passed to every
                    // handler. The disabled branch writes the same markup.
                    out.write(
                        "<table border=0 cellspacing=0 cellpadding=0>"
                    +   "<tr>"
                    +   "<td id=\"" + idSuper + "\" class=\"btn\">"
                    );

                } else {

                    out.write(
                        "<span"
                    +   " style=\"" + cursorStyle + "\""
                    +   " "
                    +   ">"
                    +   "\n"
                    );

                    out.write(
                        "<table border=0 cellspacing=0 cellpadding=0>"
                    +   "<tr>"
                    +   "<td id=\"" + idSuper + "\" class=\"btn\">"
                    );

                }

                out.write(
                    "<table border=0 cellspacing=0 cellpadding=0>"
                );

                out.write(
                    "<tr>"
                );

                // middle of cell has label

                    if (enabled) {

                        out.write(
                            "<td"
                        +   " id='" + idMain + "'"
                        +   " nowrap"
                        +   " style=\"font-size:"
                                   + ((customFontSize == true ? getProperty(PROPERTY_FONTSIZE) : "7pt")) 
                        +   "; color:#242424;"
                        +   " border-color:" + (customShadowColorOut == true ? getPropertyAsString(PROPERTY_SHADOWCOLOR_OUT) : "444444")
                        +   "; \""
                        +   " class=\"btntxt\""
                        +   " bgcolor="
                        +   ((customBgColor == true ? getProperty(PROPERTY_BGCOLOR) : "d4d4d4"))
                        +   ">"
                        +   "&nbsp;"
                        );

                        // The label is written as-is inside bold tags; unlike the tooltip, it is
                        // not escaped.
                        out.write(
                            "<b>" + getProperty(PROPERTY_LABEL) + "</b>"
                        );

                        out.write("&nbsp;");

                        out.write("</td>");

                    } else {

                        // Disabled label cell: grey uppercase text. The border is 1px in the
                        // clicked shadow color only when that property is set; otherwise it is 0px
                        // with an empty color. The bgcolor stays empty unless bgColorClicked is
                        // set.
                        out.write(
                            "<td"
                        +   " id='" + idMain + "'"
                        +   " nowrap"
                        +   " style=\"font-size:"
                                    + ((customFontSize == true ? getProperty(PROPERTY_FONTSIZE) : "7pt")) 
                        +   "; color:#848484;"
                        +   " border-color:" + (customShadowColorClicked == true ? getProperty(PROPERTY_SHADOWCOLOR_CLICKED) : "")
                        +   "; border-style:solid;"
                        +   " border-width:" + (customShadowColorClicked == true ? "1px" : "0px")
                        +   ";"
                        +   " text-transform:uppercase;"
                        +   " \""
                        +   " bgcolor="
                        +   ((customBgColorClicked == true ? getProperty(PROPERTY_BGCOLOR_CLICKED) : ""))
                        +   ">"
                        +   "&nbsp;"
                        );

                        out.write(
                            "<b>" + getProperty(PROPERTY_LABEL) + "</b>"
                        );

                        out.write("&nbsp;");

                        out.write("</td>");

                    }

                    out.write(
                        "</tr>"
                    );

                    out.write(
                        "</table>"
                    );

                    // Closes the outer cell, row and table opened in either enabled branch.
                    out.write(
                        "</td>"

                    +   "</tr>"
                    +   "</table>"
                    );

                    out.write("</span>"); 

                // Closes the anchor opened before the enabled test.
                out.write("</a>\n");

            if (!tooltip.equals("")) {

                out.write("</map>");

            }

    }

    /**
     * Adds a script tag for /quaneza/imagebutton.js, inside a span marked refresh=true, after the
     * parent's output.
     */
    protected void _renderForType(Writer out) throws Exception { 

        super._renderForType(out);

        out.write(
            "<span refresh=true><script src=\"/quaneza/imagebutton.js\"></script></span>\n"
        );

    }

    /**
     * Replaces the five HTML-special characters with entities so a value can sit inside a
     * double-quoted attribute; for example, a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeAttribute(String value) {

        StringBuilder sb = new StringBuilder(value.length());

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }

        return sb.toString();

    }

}
