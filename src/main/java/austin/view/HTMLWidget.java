/*
 * Builds the search-predicate drop-down of the search pages. getPredicateWidgetForType picks the
 * predicates that suit a value type, turns them into localized labels and wraps them in a
 * PredicateCtrl with the chosen label set. The uniqueId property, set through setProperty,
 * prefixes the field name, and toString renders an HTML select named "<uniqueId>/selectedValue".
 * Labels serve as both option value and display text, so the value posted is the localized label.
 */
package austin.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.util.StringUtils;
import austin.web.webobjects.controls.Ctrl;

import java.util.ArrayList;

/**
 * Small HTML controls of the search pages.
 */
public class HTMLWidget
{
    /** Properties of the predicate control: the id its field's name starts with, and the chosen predicate. */
    public static final String PROPERTY_UNIQUEID = "uniqueId";
    /**
     * Property names PredicateCtrl keeps itself instead of passing them to Ctrl.
     */
    public static final String PROPERTY_SELECTED_VALUE = "selectedValue";

    /**
     * @return a list of the search predicates (by their text) that apply to values of a_type: the
     *         text ones for text, the comparisons for numbers and dates; a_sSelected (else
     *         a_sDefault) chosen; with the "is empty" ones when a_bWithEmpty. Its field is named
     *         &lt;uniqueId&gt;/selectedValue.
     */
    public static Ctrl getPredicateWidgetForType(AustinContext a_ctx, BasicTypeEnum a_type, String a_sSelected, String a_sDefault,
                                                 boolean a_bWithEmpty)
    {
        // Only these three types get the text predicates; every other type gets the comparisons.
        boolean bText = a_type == BasicTypeEnum.STRING_ENUM || a_type == BasicTypeEnum.STRING_ENUMERATION_ENUM
                        || a_type == BasicTypeEnum.URL_ENUM;
        // Eight text predicates or seven comparisons; IN appears in both lists.
        SearchPredicateEnum[] a = bText
            ? new SearchPredicateEnum[] {SearchPredicateEnum.BEGINS_WITH_ENUM, SearchPredicateEnum.CONTAINS_ENUM, SearchPredicateEnum.ENDS_WITH_ENUM,
                                         SearchPredicateEnum.EQ_ENUM, SearchPredicateEnum.EXACT_MATCH_ENUM, SearchPredicateEnum.NE_ENUM,
                                         SearchPredicateEnum.NOT_CONTAINS_ENUM, SearchPredicateEnum.IN_ENUM}
            : new SearchPredicateEnum[] {SearchPredicateEnum.EQ_ENUM, SearchPredicateEnum.NE_ENUM, SearchPredicateEnum.GT_ENUM,
                                         SearchPredicateEnum.GE_ENUM, SearchPredicateEnum.LT_ENUM, SearchPredicateEnum.LE_ENUM,
                                         SearchPredicateEnum.IN_ENUM};
        // Labels are made with toString(a_ctx) in array order, which becomes the option order.
        ArrayList alLabels = new ArrayList();
        for (int i = 0; i < a.length; i++)
            alLabels.add(a[i].toString(a_ctx));
        // The two empty tests go last, giving ten options for text types and nine for the others.
        if (a_bWithEmpty)
        {
            alLabels.add(SearchPredicateEnum.IS_EMPTY_ENUM.toString(a_ctx));
            alLabels.add(SearchPredicateEnum.IS_NOT_EMPTY_ENUM.toString(a_ctx));
        }
        PredicateCtrl ctrl = new PredicateCtrl((String[]) alLabels.toArray(new String[alLabels.size()]));
        // The selection is held as label text and compared with each label when rendering.
        ctrl.setProperty(PROPERTY_SELECTED_VALUE, StringUtils.checkString(a_sSelected, a_sDefault));
        return ctrl;
    }

    /** A list of predicates posting the chosen one under &lt;uniqueId&gt;/selectedValue. */
    private static class PredicateCtrl extends Ctrl
    {
        private final String[] m_asPredicates;
        /**
         * Empty until set, so the field is named "/selectedValue" before an id is assigned.
         */
        private String m_sUniqueId = "";
        /**
         * Null marks no option as selected.
         */
        private String m_sSelected = null;

        PredicateCtrl(String[] a_asPredicates)
        {
            m_asPredicates = a_asPredicates;
        }

        /**
         * The id is stored as text, the selection as text or null; any other property goes to
         * Ctrl.
         */
        public void setProperty(String a_sProperty, Object a_value)
        {
            if (PROPERTY_UNIQUEID.equals(a_sProperty))
                m_sUniqueId = String.valueOf(a_value);
            else if (PROPERTY_SELECTED_VALUE.equals(a_sProperty))
                m_sSelected = (a_value == null) ? null : String.valueOf(a_value);
            else
                super.setProperty(a_sProperty, a_value);
        }

        /**
         * Returns the stored id and selection; other names are answered by Ctrl.
         */
        public Object getProperty(String a_sProperty)
        {
            if (PROPERTY_UNIQUEID.equals(a_sProperty))
                return m_sUniqueId;
            if (PROPERTY_SELECTED_VALUE.equals(a_sProperty))
                return m_sSelected;
            return super.getProperty(a_sProperty);
        }

        public String toString()
        {
            // The id and property name are joined and escaped for HTML to form the posted field
            // name.
            StringBuffer sb = new StringBuffer("<select class='form' name=\"" + StringUtils.escapeForHTML(m_sUniqueId + "/" + PROPERTY_SELECTED_VALUE) + "\""
                                               + getStyleAttribute() + ">");
            // Each label is escaped and used as both value and text; the option equal to
            // m_sSelected gets the selected attribute.
            for (int i = 0; i < m_asPredicates.length; i++)
                sb.append("<option value=\"" + StringUtils.escapeForHTML(m_asPredicates[i]) + "\"" + (m_asPredicates[i].equals(m_sSelected) ? " selected" : "")
                          + ">" + StringUtils.escapeForHTML(m_asPredicates[i]) + "</option>");
            return sb.append("</select>").toString();
        }
    }
}
