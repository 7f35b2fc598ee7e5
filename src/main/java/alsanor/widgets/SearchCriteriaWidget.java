/*
 * Renders and edits one search criterion: an include checkbox, a label, an optional NOT checkbox
 * with a predicate selector, and either a free-text box or a drop-down of allowed values. Setting
 * the criteria property copies the criterion's included, negated, predicate and search-data values
 * into the child controls. User edits flow back into that same criterion object, through _onchange
 * for the checkboxes, text and drop-down and through _setProperty for the predicate. The
 * possible-values property picks the input mode: null gives a text box plus predicate control, and
 * a map gives a drop-down without one.
 */
package alsanor.widgets;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.logger.Logger;
import austin.util.StringUtils;
import austin.view.HTMLWidget;
import austin.web.webobjects.controls.Ctrl;

import java.io.Writer;
import java.util.HashMap;

import cyvalor.common.AbstractEntrySearchCriteria;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.DropDownWidget;
import quaneza.widgets.TextBoxWidget;

public class SearchCriteriaWidget extends AbstractWidget {
    private static Logger logger = Logger.getLogger(SearchCriteriaWidget.class.getName());

    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
    public static final IPropertyName PROPERTY_SHOW_NOT = new PropertyName("bShowNot");
    public static final IPropertyName PROPERTY_SHOW_INPUT_CTRL = new PropertyName("bShowInputCtrl");
    public static final IPropertyName PROPERTY_CRITERIA = new PropertyName("criteria");
    /**
     * Null selects text mode; a non-null value must be a HashMap and becomes the drop-down's
     * options.
     */
    public static final IPropertyName PROPERTY_CRITERIA_POSSIBLE_VALUES = new PropertyName("hmPossibleValues");

    public static final IWidgetName WIDGET_INCLUDE = new WidgetName("wInclude", "INC", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_NEGATE = new WidgetName("wNegate", "NEG", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_TEXT = new WidgetName("wText", "TEX", "rendering/TextBoxWidget");
    public static final IWidgetName WIDGET_LEVEL = new WidgetName("wDropDown", "DRD", "rendering/DropDownWidget");

    /**
     * The predicate control's id is this widget's path joined with CTRL, so its selection comes
     * back as a property named CTRL joined with CTRL_SELECTED_VALUE.
     */
    protected static final String CTRL = "ctrl";
    protected static final String CTRL_SELECTED_VALUE = "selectedValue";
    protected static final String CTRL_UNIQUEID = "uniqueId";

    /**
     * Non-null only in text mode, because buildDropDown sets it to null and buildText recreates
     * it.
     */
    private Ctrl predCtrl;
    private CheckBoxWidget wInclude;
    private CheckBoxWidget wNegate;
    private TextBoxWidget wText;
    private DropDownWidget wDropDown;
    /**
     * The reference passed as the criteria property; the setters below write into this object
     * directly.
     */
    private AbstractEntrySearchCriteria m_criteria;

    /**
     * The checkboxes and text box are built before the defaults are set, since _setProperty reads
     * them.
     */
    protected void _init() throws Exception {
        wInclude = (CheckBoxWidget) buildWidget(WIDGET_INCLUDE);
        wInclude.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);

        wNegate = (CheckBoxWidget) buildWidget(WIDGET_NEGATE);
        // Ticking NOT also runs the script that ticks include, so a negated criterion is also
        // included.
        wNegate.setProperty(CheckBoxWidget.PROPERTY_ONCLICK, getJSToCheckInclude());
        wNegate.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);

        buildText();

        setProperty(PROPERTY_LABEL, "Undefined");
        // Null keeps text mode: buildText reuses the existing text box and rebuilds the predicate
        // control.
        setProperty(PROPERTY_CRITERIA_POSSIBLE_VALUES, null);
        setProperty(PROPERTY_SHOW_NOT, true);
        setProperty(PROPERTY_SHOW_INPUT_CTRL, true);
    }

    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception {
        if (name.equals(PROPERTY_CRITERIA)) {
            m_criteria = (AbstractEntrySearchCriteria) value;
            // A null criterion is stored but leaves the children unchanged and does not
            // invalidate.
            if (m_criteria != null) {
                wInclude.setProperty(CheckBoxWidget.PROPERTY_CHECKED, m_criteria.isIncluded());
                wNegate.setProperty(CheckBoxWidget.PROPERTY_CHECKED, m_criteria.isNegated());
                if (predCtrl != null) {
                    // The predicate is written in the display form that getEnumFromStrValue parses
                    // back when the selection changes.
                    predCtrl.setProperty(CTRL_SELECTED_VALUE, m_criteria.getPredicate().toString(m_ctx));
                }
                if (wText != null) {
                    wText.setProperty(TextBoxWidget.PROPERTY_VALUE, m_criteria.getSearchData());
                }
                if (wDropDown != null) {
                    wDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, m_criteria.getSearchData());
                }
                invalidate();
            }
        }
        else if (name.equals(PROPERTY_LABEL)) {
            invalidate();
        }
        else if (name.getName().equals(StringUtils.concatPath(CTRL, CTRL_SELECTED_VALUE))) {
            m_criteria.setPredicate(SearchPredicateEnum.getEnumFromStrValue(m_ctx, extractString(value)));
            // Echoes the chosen string back so the control keeps showing the new selection.
            predCtrl.setProperty(CTRL_SELECTED_VALUE, extractString(value));
        }
        else if (name.equals(PROPERTY_CRITERIA_POSSIBLE_VALUES)) {
            // Switching modes rebuilds the input control but does not copy the current criterion's
            // search data into it.
            if (value == null) {
                buildText();
            }
            else {
                buildDropDown((HashMap) value);
            }
            invalidate();
        }
        else if (name.equals(PROPERTY_SHOW_NOT) || name.equals(PROPERTY_SHOW_INPUT_CTRL)) {
            invalidate();
        }
    }

    /**
     * propName is matched against each child's relative path, and the first child that matches
     * decides which criterion field is updated.
     */
    protected void _onchange(String propName) throws Exception {
        if (wInclude.computeRelativePath(propName).equals(CheckBoxWidget.PROPERTY_CHECKED)) {
            m_criteria.setIncluded(wInclude.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
        }
        else if (wNegate.computeRelativePath(propName).equals(CheckBoxWidget.PROPERTY_CHECKED)) {
            m_criteria.setNegated(wNegate.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
        }
        else if (wDropDown != null && wDropDown.computeRelativePath(propName).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)) {
            m_criteria.setSearchData(wDropDown.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE));
        }
        else if (wText != null && wText.computeRelativePath(propName).equals(TextBoxWidget.PROPERTY_VALUE)) {
            m_criteria.setSearchData(wText.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE));
        }
    }

    /**
     * Lays out one row: a fixed 287-wide left cell with include, label, NOT and predicate, and a
     * right cell with the value input.
     */
    protected void _render(Writer w) throws Exception {
        w.write("<table cellspacing=0 cellpadding=0 border=0 width='100%' style='border-top=1 solid #a4a4a4; border-left=1 solid #a4a4a4'>");
        w.write("<tr>");

        {
            w.write("<td width=287>");
            {
                w.write("<table border=0 cellpadding=0 cellspacing=0 width=287>");
                w.write("<tr>");

                w.write("<td>");
                wInclude.render(w, this);
                w.write("</td>");

                w.write("<td nowrap>");
                w.write("&nbsp;<b>");
                w.write(getPropertyAsString(PROPERTY_LABEL));
                w.write("</b>&nbsp;");
                w.write("&nbsp;");
                w.write("</td>");

                w.write("<td nowrap width=100% align=right>");
                {
                    w.write("<table border=0>");
                    w.write("<tr>");

                    if (getPropertyAsBoolean(PROPERTY_SHOW_NOT)) {
                        w.write("<td>");
                        w.write("<font size=1><b>NOT&nbsp;</b></font>");
                        w.write("</td>");

                        w.write("<td>");
                        wNegate.render(w, this);
                        w.write("</td>");
                    }

                    // The same flag hides both the predicate selector here and the value input in
                    // the right cell.
                    if (getPropertyAsBoolean(PROPERTY_SHOW_INPUT_CTRL)) {
                        w.write("<td>");
                        if (predCtrl != null) {
                            // The predicate control is written through toString rather than a
                            // render call.
                            w.write(predCtrl.toString());
                        }
                        w.write("</td>");
                    }

                    w.write("</tr>");
                    w.write("</table>");
                }
                w.write("</td>");

                w.write("</tr>");
                w.write("</table>");
            }
            w.write("</td>");
        }

        w.write("<td>");
        if (getPropertyAsBoolean(PROPERTY_SHOW_INPUT_CTRL)) {
            // After buildText or buildDropDown only one of these is non-null, so at most one input
            // is drawn.
            if (wText != null) {
                wText.render(w, this);
            }
            else if (wDropDown != null) {
                wDropDown.render(w, this);
            }
        }
        w.write("</td>");

        w.write("</tr>");
        w.write("</table>");
    }

    /**
     * Frees the text box, reuses any existing drop-down, and replaces its options on each call.
     */
    private void buildDropDown(HashMap hmPossibleValues) throws Exception {
        if (null != wText) {
            wText.freeWidget();
            wText = null;
        }
        if (null == wDropDown) {
            wDropDown = (DropDownWidget) buildWidget(WIDGET_LEVEL);
        }
        wDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmPossibleValues);
        wDropDown.setProperty(DropDownWidget.PROPERTY_ONCHANGE, getJSToCheckInclude());
        wDropDown.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
        // Drop-down mode has no predicate selector, so _render writes an empty cell for it.
        predCtrl = null;
    }

    /**
     * Frees the drop-down, reuses any existing text box, and builds a fresh predicate control each
     * call.
     */
    private void buildText() throws Exception {
        if (null != wDropDown) {
            wDropDown.freeWidget();
            wDropDown = null;
        }
        if (null == wText) {
            wText = (TextBoxWidget) buildWidget(WIDGET_TEXT);
        }
        wText.setProperty(TextBoxWidget.PROPERTY_SIZE, "32");
        wText.setProperty(TextBoxWidget.PROPERTY_MAXLENGTH, "128");
        wText.setProperty(TextBoxWidget.PROPERTY_TEXTBOX_OR_TEXTAREA, -1);
        // Pasting or typing ticks include, so entering a value also includes the criterion.
        wText.setProperty(TextBoxWidget.PROPERTY_ONPASTE, getJSToCheckInclude());
        wText.setProperty(TextBoxWidget.PROPERTY_ONKEYPRESS, getJSToCheckInclude());
        wText.addSyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        // The predicate control starts on the begins-with predicate in its display form.
        String sDefaultPred = SearchPredicateEnum.BEGINS_WITH_ENUM.toString(m_ctx);
        HashMap hmStyles = new HashMap();
        hmStyles.put("font-size", "8pt");
        hmStyles.put("width", "120");
        predCtrl = HTMLWidget.getPredicateWidgetForType(m_ctx, BasicTypeEnum.STRING_ENUM, sDefaultPred, sDefaultPred, true);
        // This id matches the CTRL property name that _setProperty checks for.
        predCtrl.setProperty(CTRL_UNIQUEID, StringUtils.concatPath(getWidgetPath(), CTRL));
        predCtrl.setStyle(hmStyles);
    }

    // Client-side script that ticks the include checkbox and fires its change handler.
    private String getJSToCheckInclude() {
        // Finds the include checkbox element by its absolute path for the checked property.
        StringBuffer sb = new StringBuffer();
        sb.append("var wInclude = getElement(\"").append(wInclude.computeAbsolutePath(CheckBoxWidget.PROPERTY_CHECKED)).append("\"); ");
        sb.append("if (wInclude) { wInclude.value = true; wInclude.onchange(); }");
        return sb.toString();
    }
}
