/*
 * Holds one row of tdis_dgp_distribution_group: a company id, a group id and the group's name. The
 * full constructor passes the name through StringUtils.checkString with "" and then
 * checkStringLength with 200, the column width. The setter applies only the length check. Unset
 * ids are -1, and the no-argument constructor starts the name as an empty string.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenDisDgpDistributionGroup</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdis_dgp_distribution_group (
 *        dgp_company_id                number(9, 0) not null,
 *        dgp_distribution_group_id     number(9, 0) not null,
 *        dgp_distribution_group_name   varchar2(200) not null
 *     )</b>
 * </pre>
 */
public class GenDisDgpDistributionGroup implements Cloneable {

    /**
     * Zero-length typed array for converting lists to GenDisDgpDistributionGroup[].
     */
    public static final GenDisDgpDistributionGroup[] EMPTY_ARRAY = new GenDisDgpDistributionGroup [0];

    protected int      m_companyId;
    protected int      m_distributionGroupId;
    protected String   m_distributionGroupName;

    public GenDisDgpDistributionGroup()
    {
        m_companyId = -1;
        m_distributionGroupId = -1;
        m_distributionGroupName = "";
    }

    public GenDisDgpDistributionGroup(
        int companyId,
        int distributionGroupId,
        String distributionGroupName)
    {
        m_companyId = companyId;
        m_distributionGroupId = distributionGroupId;
        m_distributionGroupName = StringUtils.checkStringLength(StringUtils.checkString(distributionGroupName, ""), 200);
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

    public String getDistributionGroupName()
    {
        return m_distributionGroupName;
    }

    public void setDistributionGroupName(String distributionGroupName)
    {
        m_distributionGroupName = StringUtils.checkStringLength(distributionGroupName, 200);
    }

    public String toString() {
        return "<== object 'GenDisDgpDistributionGroup'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_distributionGroupId = '" + m_distributionGroupId + "'\n" +
            "    m_distributionGroupName = '" + m_distributionGroupName + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy, so the name reference is shared. Java strings cannot be
     * changed, so the two copies still cannot affect each other through it.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
