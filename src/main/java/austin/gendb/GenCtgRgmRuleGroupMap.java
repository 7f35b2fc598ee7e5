/*
 * Holds one row of tctg_rgm_rule_group_map as seven int fields, with a getter and setter for each.
 * The no-argument constructor sets every field to -1. toString prints each field on its own line,
 * and clone returns a field-by-field copy.
 */
package austin.gendb;

/**
 * <b>GenCtgRgmRuleGroupMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_rgm_rule_group_map (
 *        rgm_company_id                number(9, 0) not null,
 *        rgm_rule_id                   number(9, 0) not null,
 *        rgm_attr_group_id             number(9, 0) not null,
 *        rgm_src_ctg_id                number(9, 0),
 *        rgm_src_ctr_id                number(9, 0),
 *        rgm_version_id                number(9, 0) not null,
 *        rgm_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgRgmRuleGroupMap implements Cloneable {

    /**
     * This array holds no elements, so one instance can be shared. GenCtgRgmRuleGroupMapTable
     * passes it to toArray so the returned array has this element type.
     */
    public static final GenCtgRgmRuleGroupMap[] EMPTY_ARRAY = new GenCtgRgmRuleGroupMap [0];

    protected int      m_companyId;
    protected int      m_ruleId;
    protected int      m_attrGroupId;
    protected int      m_srcCtgId;
    protected int      m_srcCtrId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgRgmRuleGroupMap()
    {
        // -1 is the value that means a field is unset. It is the same value the table class uses
        // for SQL NULL.
        m_companyId = -1;
        m_ruleId = -1;
        m_attrGroupId = -1;
        m_srcCtgId = -1;
        m_srcCtrId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgRgmRuleGroupMap(
        int companyId,
        int ruleId,
        int attrGroupId,
        int srcCtgId,
        int srcCtrId,
        int versionId,
        int nextVersionId)
    {
        // Values are stored exactly as given, with no range or null-marker checks.
        m_companyId = companyId;
        m_ruleId = ruleId;
        m_attrGroupId = attrGroupId;
        m_srcCtgId = srcCtgId;
        m_srcCtrId = srcCtrId;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getRuleId()
    {
        return m_ruleId;
    }

    public void setRuleId(int ruleId)
    {
        m_ruleId = ruleId;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
    }

    public int getSrcCtgId()
    {
        return m_srcCtgId;
    }

    public void setSrcCtgId(int srcCtgId)
    {
        m_srcCtgId = srcCtgId;
    }

    public int getSrcCtrId()
    {
        return m_srcCtrId;
    }

    public void setSrcCtrId(int srcCtrId)
    {
        m_srcCtrId = srcCtrId;
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public int getNextVersionId()
    {
        return m_nextVersionId;
    }

    public void setNextVersionId(int nextVersionId)
    {
        m_nextVersionId = nextVersionId;
    }

    public String toString() {
        // Prints each field on its own line between the <== and ==> markers, with every value in
        // single quotes.
        return "<== object 'GenCtgRgmRuleGroupMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_ruleId = '" + m_ruleId + "'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_srcCtgId = '" + m_srcCtgId + "'\n" +
            "    m_srcCtrId = '" + m_srcCtrId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Works only because the class implements Cloneable. Every field is an int, so the copy
        // shares no state with the original.
        return super.clone();
    }

}
