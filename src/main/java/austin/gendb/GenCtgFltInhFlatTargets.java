/*
 * Holds one row of the tctg_flt_inh_flat_targets table as thirteen int fields, one per column in
 * the table's declared order. GenCtgFltInhFlatTargetsTable builds instances from a result set
 * through the full constructor. It reads them back through the getters when inserting, so the
 * order of constructor parameters, getters and table columns has to stay in step. The no-argument
 * constructor starts every field at -1, the same value the Table class substitutes for SQL NULL,
 * so -1 reads as "no value" while a stored 0 stays 0.
 */
package austin.gendb;

/**
 * <b>GenCtgFltInhFlatTargets</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_flt_inh_flat_targets (
 *        flt_company_id                number(9, 0) not null,
 *        flt_rule_id                   number(9, 0) not null,
 *        flt_src_ctg_id                number(9, 0),
 *        flt_src_ctr_id                number(9, 0),
 *        flt_attr_group_id             number(9, 0),
 *        flt_dst_ctg_id                number(9, 0),
 *        flt_dst_ctr_id                number(9, 0),
 *        flt_dst_ctr_ctg_id            number(9, 0),
 *        flt_order                     number(9, 0),
 *        flt_depth                     number(9, 0),
 *        flt_parent_order              number(9, 0),
 *        flt_version_id                number(9, 0) not null,
 *        flt_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgFltInhFlatTargets implements Cloneable {

    /**
     * Shared zero-length array that GenCtgFltInhFlatTargetsTable passes to ArrayList.toArray, so
     * results come back typed as GenCtgFltInhFlatTargets[] and an empty result is this very
     * instance.
     */
    public static final GenCtgFltInhFlatTargets[] EMPTY_ARRAY = new GenCtgFltInhFlatTargets [0];

    /**
     * Each field maps one number(9, 0) column. Since an int cannot hold null, nullable columns
     * such as the source and destination ids arrive here as -1 when the column is NULL.
     */
    protected int      m_companyId;
    protected int      m_ruleId;
    protected int      m_srcCtgId;
    protected int      m_srcCtrId;
    protected int      m_attrGroupId;
    protected int      m_dstCtgId;
    protected int      m_dstCtrId;
    protected int      m_dstCtrCtgId;
    protected int      m_order;
    protected int      m_depth;
    protected int      m_parentOrder;
    /**
     * The version pair maps to NOT NULL columns and, together with the company and rule ids, makes
     * up the columns of both indexes defined in the Table class.
     */
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Sets every field to -1, matching the *_DEFAULT_VALUE constants in the Table class, so an
     * unfilled object looks the same as a row whose columns were all NULL.
     */
    public GenCtgFltInhFlatTargets()
    {
        m_companyId = -1;
        m_ruleId = -1;
        m_srcCtgId = -1;
        m_srcCtrId = -1;
        m_attrGroupId = -1;
        m_dstCtgId = -1;
        m_dstCtrId = -1;
        m_dstCtrCtgId = -1;
        m_order = -1;
        m_depth = -1;
        m_parentOrder = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Stores the arguments unchanged, with no range or sign check. The parameter order is the
     * table's column order, which processRecord relies on when it passes the thirteen values
     * positionally.
     */
    public GenCtgFltInhFlatTargets(
        int companyId,
        int ruleId,
        int srcCtgId,
        int srcCtrId,
        int attrGroupId,
        int dstCtgId,
        int dstCtrId,
        int dstCtrCtgId,
        int order,
        int depth,
        int parentOrder,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_ruleId = ruleId;
        m_srcCtgId = srcCtgId;
        m_srcCtrId = srcCtrId;
        m_attrGroupId = attrGroupId;
        m_dstCtgId = dstCtgId;
        m_dstCtrId = dstCtrId;
        m_dstCtrCtgId = dstCtrCtgId;
        m_order = order;
        m_depth = depth;
        m_parentOrder = parentOrder;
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

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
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

    public int getDstCtrCtgId()
    {
        return m_dstCtrCtgId;
    }

    public void setDstCtrCtgId(int dstCtrCtgId)
    {
        m_dstCtrCtgId = dstCtrCtgId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public int getDepth()
    {
        return m_depth;
    }

    public void setDepth(int depth)
    {
        m_depth = depth;
    }

    public int getParentOrder()
    {
        return m_parentOrder;
    }

    public void setParentOrder(int parentOrder)
    {
        m_parentOrder = parentOrder;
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

    /**
     * Multi-line dump of every field between '<==' and '==>' markers, with each value wrapped in
     * single quotes, so a NULL column shows as '-1' in logs.
     */
    public String toString() {
        return "<== object 'GenCtgFltInhFlatTargets'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_ruleId = '" + m_ruleId + "'\n" +
            "    m_srcCtgId = '" + m_srcCtgId + "'\n" +
            "    m_srcCtrId = '" + m_srcCtrId + "'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_dstCtgId = '" + m_dstCtgId + "'\n" +
            "    m_dstCtrId = '" + m_dstCtrId + "'\n" +
            "    m_dstCtrCtgId = '" + m_dstCtrCtgId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "    m_depth = '" + m_depth + "'\n" +
            "    m_parentOrder = '" + m_parentOrder + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the thirteen ints, so the copy shares no state with the original. The
     * class implements Cloneable, so Object.clone does not throw the declared
     * CloneNotSupportedException here.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
