/*
 * Holds one row of tsec_cdu_default_view_user as a plain mutable value object with four int ids
 * and an object type string. The no-arg constructor sets every id to -1 and the type to an empty
 * string. The full constructor takes values as read from the database, gives a null type an
 * empty-string fallback and checks it against the 50-character column.
 * GenSecCduDefaultViewUserTable builds these from result set rows and reads them back through the
 * getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecCduDefaultViewUser</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cdu_default_view_user (
 *        cdu_company_id                number(9, 0) not null,
 *        cdu_user_id                   number(9, 0) not null,
 *        cdu_object_id                 number(9, 0) not null,
 *        cdu_object_type               varchar2(50) not null,
 *        cdu_view_id                   number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenSecCduDefaultViewUser implements Cloneable {

    /**
     * Shared zero-length array that the table processor passes to toArray, so query results come
     * back typed as this class.
     */
    public static final GenSecCduDefaultViewUser[] EMPTY_ARRAY = new GenSecCduDefaultViewUser [0];

    protected int      m_companyId;
    protected int      m_userId;
    protected int      m_objectId;
    protected String   m_objectType;
    protected int      m_viewId;

    public GenSecCduDefaultViewUser()
    {
        m_companyId = -1;
        m_userId = -1;
        m_objectId = -1;
        m_objectType = "";
        m_viewId = -1;
    }

    public GenSecCduDefaultViewUser(
        int companyId,
        int userId,
        int objectId,
        String objectType,
        int viewId)
    {
        m_companyId = companyId;
        m_userId = userId;
        m_objectId = objectId;
        // checkString is given an empty-string fallback before the result is checked against the
        // column width of 50.
        m_objectType = StringUtils.checkStringLength(StringUtils.checkString(objectType, ""), 50);
        m_viewId = viewId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public int getObjectId()
    {
        return m_objectId;
    }

    public void setObjectId(int objectId)
    {
        m_objectId = objectId;
    }

    public String getObjectType()
    {
        return m_objectType;
    }

    public void setObjectType(String objectType)
    {
        // Unlike the constructor, no empty-string fallback is applied here before the 50-character
        // check.
        m_objectType = StringUtils.checkStringLength(objectType, 50);
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public void setViewId(int viewId)
    {
        m_viewId = viewId;
    }

    public String toString() {
        return "<== object 'GenSecCduDefaultViewUser'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_objectId = '" + m_objectId + "'\n" +
            "    m_objectType = '" + m_objectType + "'\n" +
            "    m_viewId = '" + m_viewId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy and succeeds because the class implements Cloneable; every
     * field is an int or an immutable String, so the copy shares nothing mutable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
