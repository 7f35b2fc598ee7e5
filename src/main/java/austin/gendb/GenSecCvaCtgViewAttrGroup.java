/*
 * Holds one row of tsec_cva_ctg_view_attr_group, which links a company and view to an attribute
 * group with a viewable flag and an order. The constructor sets the ints directly and passes the
 * two strings through null-to-empty and column-width checks. Setters change single fields,
 * toString lists them all, and clone copies them as they are.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenSecCvaCtgViewAttrGroup</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cva_ctg_view_attr_group (
 *        cva_company_id                number(9, 0) not null,
 *        cva_view_id                   number(9, 0) not null,
 *        cva_view_type                 varchar2(50),
 *        cva_attr_group_id             number(9, 0) not null,
 *        cva_viewable                  char(1),
 *        cva_order                     number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenSecCvaCtgViewAttrGroup implements Cloneable {

    /**
     * Zero-length typed array used by the table processor's toArray call.
     */
    public static final GenSecCvaCtgViewAttrGroup[] EMPTY_ARRAY = new GenSecCvaCtgViewAttrGroup [0];

    protected int      m_companyId;
    protected int      m_viewId;
    protected String   m_viewType;
    protected int      m_attrGroupId;
    /**
     * Matches the char(1) column cva_viewable, so its length check allows one character.
     */
    protected String   m_viewable;
    protected int      m_order;

    /**
     * The -1 and "" defaults match the table processor's NULL defaults.
     */
    public GenSecCvaCtgViewAttrGroup()
    {
        m_companyId = -1;
        m_viewId = -1;
        m_viewType = "";
        m_attrGroupId = -1;
        m_viewable = "";
        m_order = -1;
    }

    public GenSecCvaCtgViewAttrGroup(
        int companyId,
        int viewId,
        String viewType,
        int attrGroupId,
        String viewable,
        int order)
    {
        m_companyId = companyId;
        m_viewId = viewId;
        // The view type is checked against the 50-character column width after a null becomes "".
        m_viewType = StringUtils.checkStringLength(StringUtils.checkString(viewType, ""), 50);
        m_attrGroupId = attrGroupId;
        // The viewable flag is checked against a width of 1.
        m_viewable = StringUtils.checkStringLength(StringUtils.checkString(viewable, ""), 1);
        m_order = order;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public void setViewId(int viewId)
    {
        m_viewId = viewId;
    }

    public String getViewType()
    {
        return m_viewType;
    }

    public void setViewType(String viewType)
    {
        // Unlike the constructor, setters apply only the length check, without replacing null with
        // "".
        m_viewType = StringUtils.checkStringLength(viewType, 50);
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
    }

    public String getViewable()
    {
        return m_viewable;
    }

    public void setViewable(String viewable)
    {
        m_viewable = StringUtils.checkStringLength(viewable, 1);
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public String toString() {
        return "<== object 'GenSecCvaCtgViewAttrGroup'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_viewId = '" + m_viewId + "'\n" +
            "    m_viewType = '" + m_viewType + "'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_viewable = '" + m_viewable + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "==>\n";
    }

    /**
     * A field-by-field Object.clone; ints and Strings leave the copy independent of the source.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
