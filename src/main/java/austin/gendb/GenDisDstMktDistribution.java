/*
 * Holds one row of tdis_dst_mkt_distribution in memory as two int ids and twelve strings, each
 * string bounded by its column width from the definition below. The full constructor passes every
 * string through StringUtils.checkString with an empty-string fallback and then through
 * StringUtils.checkStringLength with that width. The no-argument constructor fills in -1 and empty
 * strings instead. GenDisDstMktDistributionTable builds instances from result sets and reads them
 * back through the getters to bind insert and update parameters.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenDisDstMktDistribution</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdis_dst_mkt_distribution (
 *        dst_company_id                number(9, 0) not null,
 *        dst_distribution_id           number(9, 0) not null,
 *        dst_distribution_name         varchar2(200) not null,
 *        dst_destination               varchar2(1000),
 *        dst_type                      varchar2(50),
 *        dst_email                     varchar2(1000),
 *        dst_hostname                  varchar2(200),
 *        dst_userid                    varchar2(200),
 *        dst_password                  varchar2(200),
 *        dst_path                      varchar2(1000),
 *        dst_from                      varchar2(200),
 *        dst_to                        varchar2(1000),
 *        dst_sub                       varchar2(1000),
 *        dst_localpath                 varchar2(1000)
 *     )</b>
 * </pre>
 */
public class GenDisDstMktDistribution implements Cloneable {

    /**
     * A shared zero-length array that GenDisDstMktDistributionTable uses as the type token for
     * toArray. Because it has no elements, sharing it exposes nothing that can change.
     */
    public static final GenDisDstMktDistribution[] EMPTY_ARRAY = new GenDisDstMktDistribution [0];

    protected int      m_companyId;
    protected int      m_distributionId;
    protected String   m_distributionName;
    protected String   m_destination;
    protected String   m_type;
    protected String   m_email;
    protected String   m_hostname;
    protected String   m_userid;
    protected String   m_password;
    protected String   m_path;
    protected String   m_from;
    protected String   m_to;
    protected String   m_sub;
    protected String   m_localpath;

    /**
     * The -1 ids and empty strings match the *_DEFAULT_VALUE constants that the table class
     * substitutes for SQL NULL.
     */
    public GenDisDstMktDistribution()
    {
        m_companyId = -1;
        m_distributionId = -1;
        m_distributionName = "";
        m_destination = "";
        m_type = "";
        m_email = "";
        m_hostname = "";
        m_userid = "";
        m_password = "";
        m_path = "";
        m_from = "";
        m_to = "";
        m_sub = "";
        m_localpath = "";
    }

    /**
     * The arguments follow the table's column order, which is also the order in which
     * processRecord reads them.
     */
    public GenDisDstMktDistribution(
        int companyId,
        int distributionId,
        String distributionName,
        String destination,
        String type,
        String email,
        String hostname,
        String userid,
        String password,
        String path,
        String from,
        String to,
        String sub,
        String localpath)
    {
        m_companyId = companyId;
        m_distributionId = distributionId;
        // The second argument of checkStringLength is the column width: 200 here, 1000 for
        // destination, email, path, to, sub and localpath, and 50 for type.
        m_distributionName = StringUtils.checkStringLength(StringUtils.checkString(distributionName, ""), 200);
        m_destination = StringUtils.checkStringLength(StringUtils.checkString(destination, ""), 1000);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_email = StringUtils.checkStringLength(StringUtils.checkString(email, ""), 1000);
        m_hostname = StringUtils.checkStringLength(StringUtils.checkString(hostname, ""), 200);
        m_userid = StringUtils.checkStringLength(StringUtils.checkString(userid, ""), 200);
        m_password = StringUtils.checkStringLength(StringUtils.checkString(password, ""), 200);
        m_path = StringUtils.checkStringLength(StringUtils.checkString(path, ""), 1000);
        m_from = StringUtils.checkStringLength(StringUtils.checkString(from, ""), 200);
        m_to = StringUtils.checkStringLength(StringUtils.checkString(to, ""), 1000);
        m_sub = StringUtils.checkStringLength(StringUtils.checkString(sub, ""), 1000);
        m_localpath = StringUtils.checkStringLength(StringUtils.checkString(localpath, ""), 1000);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getDistributionId()
    {
        return m_distributionId;
    }

    public void setDistributionId(int distributionId)
    {
        m_distributionId = distributionId;
    }

    public String getDistributionName()
    {
        return m_distributionName;
    }

    /**
     * Setters apply only checkStringLength and skip the checkString step with the empty-string
     * fallback that the full constructor applies.
     */
    public void setDistributionName(String distributionName)
    {
        m_distributionName = StringUtils.checkStringLength(distributionName, 200);
    }

    public String getDestination()
    {
        return m_destination;
    }

    public void setDestination(String destination)
    {
        m_destination = StringUtils.checkStringLength(destination, 1000);
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public String getEmail()
    {
        return m_email;
    }

    public void setEmail(String email)
    {
        m_email = StringUtils.checkStringLength(email, 1000);
    }

    public String getHostname()
    {
        return m_hostname;
    }

    public void setHostname(String hostname)
    {
        m_hostname = StringUtils.checkStringLength(hostname, 200);
    }

    public String getUserid()
    {
        return m_userid;
    }

    public void setUserid(String userid)
    {
        m_userid = StringUtils.checkStringLength(userid, 200);
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        m_password = StringUtils.checkStringLength(password, 200);
    }

    public String getPath()
    {
        return m_path;
    }

    public void setPath(String path)
    {
        m_path = StringUtils.checkStringLength(path, 1000);
    }

    public String getFrom()
    {
        return m_from;
    }

    public void setFrom(String from)
    {
        m_from = StringUtils.checkStringLength(from, 200);
    }

    public String getTo()
    {
        return m_to;
    }

    public void setTo(String to)
    {
        m_to = StringUtils.checkStringLength(to, 1000);
    }

    public String getSub()
    {
        return m_sub;
    }

    public void setSub(String sub)
    {
        m_sub = StringUtils.checkStringLength(sub, 1000);
    }

    public String getLocalpath()
    {
        return m_localpath;
    }

    public void setLocalpath(String localpath)
    {
        m_localpath = StringUtils.checkStringLength(localpath, 1000);
    }

    /**
     * Prints '***' in place of the password and every other field as stored, one per line between
     * the opening and closing markers.
     */
    public String toString() {
        return "<== object 'GenDisDstMktDistribution'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_distributionId = '" + m_distributionId + "'\n" +
            "    m_distributionName = '" + m_distributionName + "'\n" +
            "    m_destination = '" + m_destination + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_email = '" + m_email + "'\n" +
            "    m_hostname = '" + m_hostname + "'\n" +
            "    m_userid = '" + m_userid + "'\n" +
            "    m_password = '***'\n" +
            "    m_path = '" + m_path + "'\n" +
            "    m_from = '" + m_from + "'\n" +
            "    m_to = '" + m_to + "'\n" +
            "    m_sub = '" + m_sub + "'\n" +
            "    m_localpath = '" + m_localpath + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies all fourteen fields one for one. The copy shares the same String
     * instances, and since those cannot change and setters only replace references, later edits to
     * either object do not reach the other.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
