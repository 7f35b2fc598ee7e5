/*
 * Renders a panel for another widget. It can first draw that widget itself, then draws a header
 * with an expand/collapse button and the widget's path and class. When expanded, it adds a sorted
 * table of the widget's property names, value classes and truncated values. Setting
 * PROPERTY_INTROSPECTED_WIDGET stores the target and hands it to the script evaluator's context
 * under "widget". When the evaluator's value changes, _onchange writes that value into the
 * property chosen in the drop-down. Each expanded, editable render refills the drop-down from the
 * same names as the table.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import quaneza.interfaces.IWidget;

/**
 * Shows a widget (unless PROPERTY_RENDER_INTROSPECTED is false) with, once expanded, the list of
 * its properties; unless PROPERTY_READONLY, a property can be chosen and set to the value a
 * script returns (the script evaluator's popup; the script sees the introspected widget as
 * <tt>widget</tt>). The suggestions are ready-made scripts shown beside it.
 */
public class WidgetIntrospector extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(WidgetIntrospector.class.getName());

    public static final IPropertyName PROPERTY_INTROSPECTED_WIDGET = new PropertyName("introspectedWidget");
    public static final IPropertyName PROPERTY_RENDER_INTROSPECTED = new PropertyName("bRenderIntrospected");
    public static final IPropertyName PROPERTY_READONLY = new PropertyName("bReadOnly");
    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName("expanded");
    public static final IPropertyName PROPERTY_SUGGESTIONS = new PropertyName("suggestions");

    public static final IWidgetName WIDGET_WEXPAND = new WidgetName("wExpand", "EXP", "rendering/ExpandCollapseButton");
    public static final IWidgetName WIDGET_WPROPERTY = new WidgetName("wProperty", "PRP", "rendering/DropDownWidget");
    public static final IWidgetName WIDGET_WEVAL = new WidgetName("wEval", "EVL", "rendering/PopupScriptEvaluatorWidget");

    private static final String SCRIPT_WIDGET_VARIABLE = "widget";

    private ExpandCollapseButton wExpand;
    private DropDownWidget wProperty;
    private PopupScriptEvaluatorWidget wEval;
    /**
     * Null until PROPERTY_INTROSPECTED_WIDGET is set; _render and _onchange both check for null
     * before using it.
     */
    private IWidget m_wIntrospected = null;

    protected void _init() throws Exception
    {
        wExpand = (ExpandCollapseButton) buildWidget(WIDGET_WEXPAND);
        // The property is given false before the pull and push calls link it to the button's
        // PROPERTY_EXPANDED, so the panel starts collapsed.
        setProperty(PROPERTY_EXPANDED, false);
        pullPropertyFromWidget(PROPERTY_EXPANDED, wExpand, ExpandCollapseButton.PROPERTY_EXPANDED);
        pushPropertyToWidget(PROPERTY_EXPANDED, wExpand, ExpandCollapseButton.PROPERTY_EXPANDED);

        wProperty = (DropDownWidget) buildWidget(WIDGET_WPROPERTY);
        wEval = (PopupScriptEvaluatorWidget) buildWidget(WIDGET_WEVAL);
        // Listening to the evaluator's value is what makes a new script result reach _onchange.
        wEval.addAsyncListenerForProperty(this, PopupScriptEvaluatorWidget.PROPERTY_VALUE);

        setProperty(PROPERTY_RENDER_INTROSPECTED, true);
        setProperty(PROPERTY_READONLY, false);
        setProperty(PROPERTY_SUGGESTIONS, "");
    }

    public void setSuggestions(String a_sHtml)
    {
        setProperty(PROPERTY_SUGGESTIONS, a_sHtml);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        // Only the introspected-widget property gets extra handling here; every property change,
        // whatever its name, invalidates the widget.
        if (a_name.equals(PROPERTY_INTROSPECTED_WIDGET))
        {
            // A value that is not an IWidget makes the cast throw; a null value clears the target
            // and puts null under "widget".
            m_wIntrospected = (IWidget) a_value;
            // A fresh map replaces the evaluator's initial context each time, so scripts see the
            // target set last.
            HashMap hmContext = new HashMap();
            hmContext.put(SCRIPT_WIDGET_VARIABLE, m_wIntrospected);
            wEval.setProperty(PopupScriptEvaluatorWidget.PROPERTY_INITIAL_CONTEXT, hmContext);
        }
        invalidate();
    }

    protected void _onchange(String a_sPath) throws Exception
    {
        // "apply": the chosen property takes the value the script returned
        if (wEval.computeRelativePath(a_sPath).equals(PopupScriptEvaluatorWidget.PROPERTY_VALUE) && m_wIntrospected != null)
        {
            String sName = wProperty.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);
            // An empty selection means no property was chosen, so nothing is set, but the panel is
            // still invalidated.
            if (!sName.equals(""))
                m_wIntrospected.setProperty(new PropertyName(sName), wEval.getProperty(PopupScriptEvaluatorWidget.PROPERTY_VALUE));
            invalidate();
        }
    }

    protected void _render(Writer a_w) throws Exception
    {
        if (m_wIntrospected != null && getPropertyAsBoolean(PROPERTY_RENDER_INTROSPECTED))
            m_wIntrospected.render(a_w, this);

        a_w.write("<table border=0 cellspacing=0 cellpadding=2 style='border:1px dotted #848484; font-size:8pt'><tr><td>");
        wExpand.render(a_w, this);
        a_w.write("</td><td style='font-size:8pt'>");
        a_w.write((m_wIntrospected == null) ? "(no widget)"
                  : StringUtils.escapeForHTML(m_wIntrospected.getWidgetPath() + " [" + m_wIntrospected.getClass().getName() + "]"));
        a_w.write("</td></tr>");
        if (m_wIntrospected != null && getPropertyAsBoolean(PROPERTY_EXPANDED))
        {
            a_w.write("<tr><td colspan=2><table border=1 cellspacing=0 cellpadding=2 style='font-size:8pt'>");
            HashMap hmNames = new HashMap();
            // The TreeSet sorts the names in natural order, so rows come out alphabetically; the
            // loop casts each name to String.
            TreeSet names = new TreeSet(m_wIntrospected.getPropertyNames());
            for (Iterator it = names.iterator(); it.hasNext();)
            {
                String sName = (String) it.next();
                Object o = m_wIntrospected.getProperty(new PropertyName(sName));
                // Each name maps to itself, and the map becomes the drop-down's options below, so
                // every table row can be chosen.
                hmNames.put(sName, sName);
                // A null value shows "null" as its class and an empty value cell. Other values are
                // abbreviated before escaping, so the 200-character cut counts raw characters.
                a_w.write("<tr><td>" + StringUtils.escapeForHTML(sName) + "</td><td>"
                          + ((o == null) ? "null" : StringUtils.escapeForHTML(o.getClass().getName())) + "</td><td>"
                          + ((o == null) ? "" : StringUtils.escapeForHTML(abbreviate(String.valueOf(o)))) + "</td></tr>");
            }
            a_w.write("</table></td></tr>");
            if (!getPropertyAsBoolean(PROPERTY_READONLY))
            {
                // Options are set during render, so they follow the target's current properties
                // each time the editable panel is expanded.
                wProperty.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmNames);
                a_w.write("<tr><td colspan=2 style='font-size:8pt'>Property: ");
                wProperty.render(a_w, this);
                a_w.write(" = value returned by the script (EVAL, then APPLY) ");
                wEval.render(a_w, this);
                a_w.write("</td></tr>");
                String sSuggestions = getPropertyAsString(PROPERTY_SUGGESTIONS);
                if (!sSuggestions.equals(""))
                    a_w.write("<tr><td colspan=2 style='font-size:8pt; font-family:monospace'>" + sSuggestions + "</td></tr>");
            }
        }
        a_w.write("</table>");
    }

    private static String abbreviate(String a_s)
    {
        // Example: a 250-character value becomes its first 200 characters plus "...", 203 in all;
        // a value of exactly 200 characters stays whole.
        return (a_s.length() > 200) ? a_s.substring(0, 200) + "..." : a_s;
    }
}
