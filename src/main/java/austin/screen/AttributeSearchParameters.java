package austin.screen;

import austin.enum_.gen.SearchPredicateEnum;

import cyvalor.common.CategorySpecAttrib;

/**
 * One constraint of a search by example: an attribute (with the container it is searched in),
 * a predicate (SearchPredicateEnum num), the value typed by the user and whether the test is
 * negated. Search turns a list of them into a selection rule.
 */
public class AttributeSearchParameters
{
    private CategorySpecAttrib m_csa;
    private boolean m_negated;
    private String m_value;
    private int m_predicate;

    public AttributeSearchParameters(CategorySpecAttrib csa, boolean negated, String value, int predicate)
    {
        m_csa = csa;
        m_negated = negated;
        m_value = (value == null) ? "" : value;
        m_predicate = predicate;
    }

    /** the attribute searched; its container is set by the caller (SearchByExampleBuilder) */
    public CategorySpecAttrib getCsa()
    {
        return m_csa;
    }

    public boolean isNegated()
    {
        return m_negated;
    }

    public String getValue()
    {
        return m_value;
    }

    public SearchPredicateEnum getPredicateEnum()
    {
        return SearchPredicateEnum.getEnumFromIntValue(m_predicate);
    }

    public String toString()
    {
        return "[" + (m_csa == null ? "?" : m_csa.getPath()) + "] " + (m_negated ? "NOT " : "")
               + SearchPredicateEnum.dbNames[m_predicate] + " '" + m_value + "'";
    }
}
