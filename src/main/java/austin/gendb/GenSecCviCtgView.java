/*
 * Holds one row of the tsec_cvi_ctg_view table in memory: a view id, company id, object id, object
 * type and view name. GenSecCviCtgViewTable builds it through the five-argument constructor when
 * reading a result set. It reads it back through the getters when binding insert parameters. A new
 * object starts with -1 ids and empty strings, the same values the reader substitutes for SQL
 * NULL.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecCviCtgView</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cvi_ctg_view (
 *        cvi_view_id                   number(9, 0) not null,
 *        cvi_company_id                number(9, 0) not null,
 *        cvi_object_id                 number(9, 0) not null,
 *        cvi_object_type               varchar2(50) not null,
 *        cvi_view_name                 varchar2(200) not null
 *     )</b>
 * </pre>
 */
public class GenSecCviCtgView implements Cloneable {

    /**
     * Shared zero-length array that GenSecCviCtgViewTable passes to ArrayList.toArray, so the
     * result's runtime type is GenSecCviCtgView[] and callers can cast the returned Object to that
     * type.
     */
    public static final GenSecCviCtgView[] EMPTY_ARRAY = new GenSecCviCtgView [0];

    /**
     * Ids use -1 as the no-value marker, matching the no-argument constructor and the table class
     * defaults.
     */
    protected int      m_viewId;
    protected int      m_companyId;
    protected int      m_objectId;
    protected String   m_objectType;
    protected String   m_viewName;

    public GenSecCviCtgView()
    {
        m_viewId = -1;
        m_companyId = -1;
        m_objectId = -1;
        m_objectType = "";
        m_viewName = "";
    }

    public GenSecCviCtgView(
        int viewId,
        int companyId,
        int objectId,
        String objectType,
        String viewName)
    {
        m_viewId = viewId;
        m_companyId = companyId;
        m_objectId = objectId;
        // Both strings go through checkString with an empty default and then through
        // checkStringLength with the column width (50 and 200); the setters below apply only the
        // length check.
        m_objectType = StringUtils.checkStringLength(StringUtils.checkString(objectType, ""), 50);
        m_viewName = StringUtils.checkStringLength(StringUtils.checkString(viewName, ""), 200);
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public void setViewId(int viewId)
    {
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
        // Bounded by the varchar2(50) column width; unlike the constructor, no checkString call is
        // made here.
        m_objectType = StringUtils.checkStringLength(objectType, 50);
    }

    public String getViewName()
    {
        return m_viewName;
    }

    public void setViewName(String viewName)
    {
        m_viewName = StringUtils.checkStringLength(viewName, 200);
    }

    public String toString() {
        return "<== object 'GenSecCviCtgView'\n" +
            "    m_viewId = '" + m_viewId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_objectId = '" + m_objectId + "'\n" +
            "    m_objectType = '" + m_objectType + "'\n" +
            "    m_viewName = '" + m_viewName + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy through Object.clone; every field is a primitive or an immutable String, so the
     * copy shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
