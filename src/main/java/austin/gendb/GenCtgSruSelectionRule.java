/*
 * Holds one row of the selection-rule table in memory as two integer ids and a rule string. A new
 * object starts with -1 ids and an empty rule. The full constructor passes the rule through
 * StringUtils with 4000, the column's width. The table class builds these objects from result sets
 * and reads them back through the getters when it binds insert parameters.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgSruSelectionRule</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_sru_selection_rule (
 *        sru_company_id                number(9, 0) not null,
 *        sru_selection_id              number(9, 0) not null,
 *        sru_rule                      varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenCtgSruSelectionRule implements Cloneable {

    /**
     * This zero-length typed array is passed to toArray by the table class, so the array it
     * returns has this element type rather than Object.
     */
    public static final GenCtgSruSelectionRule[] EMPTY_ARRAY = new GenCtgSruSelectionRule [0];

    protected int      m_companyId;
    protected int      m_selectionId;
    protected String   m_rule;

    public GenCtgSruSelectionRule()
    {
        m_companyId = -1;
        m_selectionId = -1;
        m_rule = "";
    }

    public GenCtgSruSelectionRule(
        int companyId,
        int selectionId,
        String rule)
    {
        m_companyId = companyId;
        m_selectionId = selectionId;
        // The rule goes first through checkString with an empty-string fallback argument, then
        // through checkStringLength with the varchar2 width of 4000.
        m_rule = StringUtils.checkStringLength(StringUtils.checkString(rule, ""), 4000);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getSelectionId()
    {
        return m_selectionId;
    }

    public void setSelectionId(int selectionId)
    {
        m_selectionId = selectionId;
    }

    public String getRule()
    {
        return m_rule;
    }

    public void setRule(String rule)
    {
        // Unlike the constructor, the setter hands the value straight to checkStringLength and
        // skips the checkString step.
        m_rule = StringUtils.checkStringLength(rule, 4000);
    }

    public String toString() {
        return "<== object 'GenCtgSruSelectionRule'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_selectionId = '" + m_selectionId + "'\n" +
            "    m_rule = '" + m_rule + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the fields shallowly, which suffices here because the fields are ints
     * and an immutable String.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
