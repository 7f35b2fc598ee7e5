package austin.gendb;

/**
 * <b>GenSecCapCtgAccessPrv</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cap_ctg_access_prv (
 *        cap_company_id                number(9, 0) not null,
 *        cap_cap_id                    number(9, 0) not null,
 *        cap_attr_group_id             number(9, 0) not null,
 *        cap_viewable                  char(1)
 *     )</b>
 * </pre>
 */
public class GenSecCapCtgAccessPrv implements Cloneable {

    public static final GenSecCapCtgAccessPrv[] EMPTY_ARRAY = new GenSecCapCtgAccessPrv [0];

    protected int      m_companyId;
    protected int      m_capId;
    protected int      m_attrGroupId;
    protected char     m_viewable;

    public GenSecCapCtgAccessPrv()
    {
        m_companyId = -1;
        m_capId = -1;
        m_attrGroupId = -1;
        m_viewable = '\u0000';
    }

    public GenSecCapCtgAccessPrv(
        int companyId,
        int capId,
        int attrGroupId,
        char viewable)
    {
        m_companyId = companyId;
        m_capId = capId;
        m_attrGroupId = attrGroupId;
        m_viewable = viewable;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getCapId()
    {
        return m_capId;
    }

    public void setCapId(int capId)
    {
        m_capId = capId;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
    }

    public char getViewable()
    {
        return m_viewable;
    }

    public void setViewable(char viewable)
    {
        m_viewable = viewable;
    }

    public String toString() {
        return "<== object 'GenSecCapCtgAccessPrv'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_capId = '" + m_capId + "'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_viewable = '" + m_viewable + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
