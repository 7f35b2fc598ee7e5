/*
 * Holds one row of the tevt_ads_alert_subscription table as a mutable value object. It has two int
 * ids and three text columns of up to 4000 characters. The no-argument constructor sets the ints
 * to -1 and the strings to "", the same defaults GenEvtAdsAlertSubscriptionTable.processRecord
 * substitutes for NULL columns. The full constructor and the string setters pass values through
 * StringUtils checks, using the varchar2 size as the limit.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenEvtAdsAlertSubscription</b> table definition
 * <pre>
 *     <b>CREATE TABLE tevt_ads_alert_subscription (
 *        ads_arl_desc_id               number(9, 0) not null,
 *        ads_user_id_list              varchar2(4000),
 *        ads_cmp_id                    number(9, 0) not null,
 *        ads_dist_grps                 varchar2(4000),
 *        ads_dists                     varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenEvtAdsAlertSubscription implements Cloneable {

    /**
     * A shared zero-length array. The table class hands it to ArrayList.toArray as the type
     * template, so an empty result set yields this very instance.
     */
    public static final GenEvtAdsAlertSubscription[] EMPTY_ARRAY = new GenEvtAdsAlertSubscription [0];

    protected int      m_arlDescId;
    protected String   m_userIdList;
    protected int      m_cmpId;
    protected String   m_distGrps;
    protected String   m_dists;

    public GenEvtAdsAlertSubscription()
    {
        m_arlDescId = -1;
        m_userIdList = "";
        m_cmpId = -1;
        m_distGrps = "";
        m_dists = "";
    }

    public GenEvtAdsAlertSubscription(
        int arlDescId,
        String userIdList,
        int cmpId,
        String distGrps,
        String dists)
    {
        m_arlDescId = arlDescId;
        // Each string goes through checkString with an "" fallback first and then through
        // checkStringLength with 4000, the column's varchar2 size. The ints are stored unchanged.
        m_userIdList = StringUtils.checkStringLength(StringUtils.checkString(userIdList, ""), 4000);
        m_cmpId = cmpId;
        m_distGrps = StringUtils.checkStringLength(StringUtils.checkString(distGrps, ""), 4000);
        m_dists = StringUtils.checkStringLength(StringUtils.checkString(dists, ""), 4000);
    }

    public int getArlDescId()
    {
        return m_arlDescId;
    }

    public void setArlDescId(int arlDescId)
    {
        m_arlDescId = arlDescId;
    }

    public String getUserIdList()
    {
        return m_userIdList;
    }

    public void setUserIdList(String userIdList)
    {
        // Unlike the constructor, the setters skip the checkString step and pass the argument
        // straight to the length check.
        m_userIdList = StringUtils.checkStringLength(userIdList, 4000);
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public String getDistGrps()
    {
        return m_distGrps;
    }

    public void setDistGrps(String distGrps)
    {
        m_distGrps = StringUtils.checkStringLength(distGrps, 4000);
    }

    public String getDists()
    {
        return m_dists;
    }

    public void setDists(String dists)
    {
        m_dists = StringUtils.checkStringLength(dists, 4000);
    }

    public String toString() {
        return "<== object 'GenEvtAdsAlertSubscription'\n" +
            "    m_arlDescId = '" + m_arlDescId + "'\n" +
            "    m_userIdList = '" + m_userIdList + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_distGrps = '" + m_distGrps + "'\n" +
            "    m_dists = '" + m_dists + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the fields one by one, which Cloneable permits. All fields are ints or
     * immutable Strings, so the copy shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
