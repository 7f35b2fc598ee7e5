/*
 * A plain mutable record for one row of tctg_tar_inheritance_targets, holding the seven number(9,
 * 0) columns as int fields in table column order. The no-argument constructor marks every field
 * -1. The full constructor stores each argument as given, with no checks. The table processor
 * builds instances from result set rows through the full constructor, and its insert method reads
 * them back through the getters.
 */
package austin.gendb;

/**
 * <b>GenCtgTarInheritanceTargets</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_tar_inheritance_targets (
 *        tar_company_id                number(9, 0) not null,
 *        tar_rule_id                   number(9, 0) not null,
 *        tar_dst_ctg_id                number(9, 0),
 *        tar_dst_ctr_id                number(9, 0),
 *        tar_order                     number(9, 0),
 *        tar_version_id                number(9, 0) not null,
 *        tar_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgTarInheritanceTargets implements Cloneable {

    /**
     * Shared zero-length array that the table processor passes to ArrayList.toArray, so query
     * results come back typed as GenCtgTarInheritanceTargets[] rather than Object[].
     */
    public static final GenCtgTarInheritanceTargets[] EMPTY_ARRAY = new GenCtgTarInheritanceTargets [0];

    protected int      m_companyId;
    protected int      m_ruleId;
    protected int      m_dstCtgId;
    protected int      m_dstCtrId;
    protected int      m_order;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgTarInheritanceTargets()
    {
        // -1 is the same value the table processor substitutes for a SQL NULL column, so a
        // default-built object and a row read with every column NULL hold identical values.
        m_companyId = -1;
        m_ruleId = -1;
        m_dstCtgId = -1;
        m_dstCtrId = -1;
        m_order = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Arguments follow table column order; processRecord passes the seven values it reads by
     * position 1 to 7 in this same order.
     */
    public GenCtgTarInheritanceTargets(
        int companyId,
        int ruleId,
        int dstCtgId,
        int dstCtrId,
        int order,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_ruleId = ruleId;
        m_dstCtgId = dstCtgId;
        m_dstCtrId = dstCtrId;
        m_order = order;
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

    public int getDstCtgId()
    {
        return m_dstCtgId;
    }

    public void setDstCtgId(int dstCtgId)
    {
        m_dstCtgId = dstCtgId;
    }

    public int getDstCtrId()
    {
        return m_dstCtrId;
    }

    public void setDstCtrId(int dstCtrId)
    {
        m_dstCtrId = dstCtrId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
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
        // Multi-line dump with each value quoted, so a field still at its default shows as '-1'.
        return "<== object 'GenCtgTarInheritanceTargets'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_ruleId = '" + m_ruleId + "'\n" +
            "    m_dstCtgId = '" + m_dstCtgId + "'\n" +
            "    m_dstCtrId = '" + m_dstCtrId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies the fields one by one; since every field is an int, the copy shares
        // no state with the original.
        return super.clone();
    }

}
