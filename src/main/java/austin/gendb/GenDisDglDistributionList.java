/*
 * Holds one row of tdis_dgl_distribution_list: three integer ids that pair a distribution group
 * with a distribution within a company. Both constructors only assign fields. -1 marks an unset
 * id, the same value GenDisDglDistributionListTable substitutes for a NULL column when it reads
 * rows.
 */
package austin.gendb;

/**
 * <b>GenDisDglDistributionList</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdis_dgl_distribution_list (
 *        dgl_company_id                number(9, 0) not null,
 *        dgl_distribution_group_id     number(9, 0) not null,
 *        dgl_distribution_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenDisDglDistributionList implements Cloneable {

    /**
     * Zero-length array passed to toArray so that processed results are typed
     * GenDisDglDistributionList[].
     */
    public static final GenDisDglDistributionList[] EMPTY_ARRAY = new GenDisDglDistributionList [0];

    protected int      m_companyId;
    protected int      m_distributionGroupId;
    protected int      m_distributionId;

    public GenDisDglDistributionList()
    {
        m_companyId = -1;
        m_distributionGroupId = -1;
        m_distributionId = -1;
    }

    public GenDisDglDistributionList(
        int companyId,
        int distributionGroupId,
        int distributionId)
    {
        m_companyId = companyId;
        m_distributionGroupId = distributionGroupId;
        m_distributionId = distributionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getDistributionGroupId()
    {
        return m_distributionGroupId;
    }

    public void setDistributionGroupId(int distributionGroupId)
    {
        m_distributionGroupId = distributionGroupId;
    }

    public int getDistributionId()
    {
        return m_distributionId;
    }

    public void setDistributionId(int distributionId)
    {
        m_distributionId = distributionId;
    }

    public String toString() {
        return "<== object 'GenDisDglDistributionList'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_distributionGroupId = '" + m_distributionGroupId + "'\n" +
            "    m_distributionId = '" + m_distributionId + "'\n" +
            "==>\n";
    }

    /**
     * All three fields are primitive ints, so the copy Object.clone makes shares nothing with the
     * original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
