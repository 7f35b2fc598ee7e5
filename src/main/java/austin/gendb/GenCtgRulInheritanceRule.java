/*
 * Holds one row of tctg_rul_inheritance_rule: seven int fields and one name string, with a getter
 * and setter for each. Both the constructor and setName pass the name through StringUtils with the
 * limit 200, which is the varchar2(200) width of rul_name. The no-argument constructor sets the
 * ints to -1 and the name to "". clone returns a field-by-field copy.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgRulInheritanceRule</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_rul_inheritance_rule (
 *        rul_company_id                number(9, 0) not null,
 *        rul_id                        number(9, 0) not null,
 *        rul_name                      varchar2(200),
 *        rul_src_ctg_id                number(9, 0) not null,
 *        rul_src_ctr_id                number(9, 0) not null,
 *        rul_collab_id                 number(9, 0),
 *        rul_version_id                number(9, 0) not null,
 *        rul_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgRulInheritanceRule implements Cloneable {

    /**
     * This array holds no elements, so one instance is shared. GenCtgRulInheritanceRuleTable
     * passes it to toArray so the result has this element type.
     */
    public static final GenCtgRulInheritanceRule[] EMPTY_ARRAY = new GenCtgRulInheritanceRule [0];

    protected int      m_companyId;
    protected int      m_id;
    protected String   m_name;
    protected int      m_srcCtgId;
    protected int      m_srcCtrId;
    protected int      m_collabId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgRulInheritanceRule()
    {
        // -1 means a field is unset. It is the same value the table class uses when a column is
        // NULL.
        m_companyId = -1;
        m_id = -1;
        // The name starts as "", not null. GenCtgRulInheritanceRuleTable also uses "" as its
        // NAME_DEFAULT_VALUE.
        m_name = "";
        m_srcCtgId = -1;
        m_srcCtrId = -1;
        m_collabId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgRulInheritanceRule(
        int companyId,
        int id,
        String name,
        int srcCtgId,
        int srcCtrId,
        int collabId,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_id = id;
        // First passes name to checkString with "", then passes that result to checkStringLength
        // with 200, the rul_name column width.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_srcCtgId = srcCtgId;
        m_srcCtrId = srcCtrId;
        m_collabId = collabId;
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

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, the setter passes name straight to checkStringLength and skips
        // the checkString(name, "") step.
        m_name = StringUtils.checkStringLength(name, 200);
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

    public int getCollabId()
    {
        return m_collabId;
    }

    public void setCollabId(int collabId)
    {
        m_collabId = collabId;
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
        // Prints each field on its own line between the <== and ==> markers, with the name in
        // single quotes like the other values.
        return "<== object 'GenCtgRulInheritanceRule'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_srcCtgId = '" + m_srcCtgId + "'\n" +
            "    m_srcCtrId = '" + m_srcCtrId + "'\n" +
            "    m_collabId = '" + m_collabId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Relies on Cloneable. The copy shares the name String with the original, and the int
        // fields are copied.
        return super.clone();
    }

}
