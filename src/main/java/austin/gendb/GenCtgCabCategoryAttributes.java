/*
 * Holds one row of tctg_cab_category_attributes as a mutable value object, with a field per column
 * in the table definition above, a getter and setter for each, a field dump in toString and a
 * shallow clone. The no-argument constructor fills every field with the same placeholders the
 * table processor uses for SQL NULL. The full constructor and setValueString pass the string value
 * to StringUtils.checkStringLength with 4000, the width of the varchar2(4000) column.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgCabCategoryAttributes</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_cab_category_attributes (
 *        cab_company_id                number(9, 0) not null,
 *        cab_category_tree_id          number(9, 0) not null,
 *        cab_category_id               number(9, 0) not null,
 *        cab_node_id                   number(9, 0) not null,
 *        cab_value_numeric             number(38, 12),
 *        cab_value_string              varchar2(4000),
 *        cab_value_date                date,
 *        cab_version_id                number(9, 0) not null,
 *        cab_next_version_id           number(9, 0) not null,
 *        cab_order                     number(9, 0),
 *        cab_parent_order              number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgCabCategoryAttributes implements Cloneable {

    /**
     * Shared zero-length array; the table processor passes it to toArray so its results come back
     * typed as this class.
     */
    public static final GenCtgCabCategoryAttributes[] EMPTY_ARRAY = new GenCtgCabCategoryAttributes [0];

    protected int      m_companyId;
    protected int      m_categoryTreeId;
    protected int      m_categoryId;
    protected int      m_nodeId;
    protected double   m_valueNumeric;
    protected String   m_valueString;
    protected Date     m_valueDate;
    protected int      m_versionId;
    protected int      m_nextVersionId;
    protected int      m_order;
    protected int      m_parentOrder;

    public GenCtgCabCategoryAttributes()
    {
        m_companyId = -1;
        m_categoryTreeId = -1;
        m_categoryId = -1;
        m_nodeId = -1;
        // The numeric placeholder is -1.0, so a stored -1 cannot be told apart from an unset
        // value.
        m_valueNumeric = -1;
        m_valueString = "";
        // Only the date starts as null; the string starts as "" instead.
        m_valueDate = null;
        m_versionId = -1;
        m_nextVersionId = -1;
        m_order = -1;
        m_parentOrder = -1;
    }

    public GenCtgCabCategoryAttributes(
        int companyId,
        int categoryTreeId,
        int categoryId,
        int nodeId,
        double valueNumeric,
        String valueString,
        Date valueDate,
        int versionId,
        int nextVersionId,
        int order,
        int parentOrder)
    {
        m_companyId = companyId;
        m_categoryTreeId = categoryTreeId;
        m_categoryId = categoryId;
        m_nodeId = nodeId;
        m_valueNumeric = valueNumeric;
        // Here the string first goes through checkString with "" as its second argument;
        // setValueString below makes only the length call.
        m_valueString = StringUtils.checkStringLength(StringUtils.checkString(valueString, ""), 4000);
        m_valueDate = valueDate;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
        m_order = order;
        m_parentOrder = parentOrder;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getCategoryTreeId()
    {
        return m_categoryTreeId;
    }

    public void setCategoryTreeId(int categoryTreeId)
    {
        m_categoryTreeId = categoryTreeId;
    }

    public int getCategoryId()
    {
        return m_categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        m_categoryId = categoryId;
    }

    public int getNodeId()
    {
        return m_nodeId;
    }

    public void setNodeId(int nodeId)
    {
        m_nodeId = nodeId;
    }

    public double getValueNumeric()
    {
        return m_valueNumeric;
    }

    public void setValueNumeric(double valueNumeric)
    {
        m_valueNumeric = valueNumeric;
    }

    public String getValueString()
    {
        return m_valueString;
    }

    public void setValueString(String valueString)
    {
        m_valueString = StringUtils.checkStringLength(valueString, 4000);
    }

    public Date getValueDate()
    {
        return m_valueDate;
    }

    public void setValueDate(Date valueDate)
    {
        // Stores the caller's Date object itself, so later changes to that Date show up in this
        // object.
        m_valueDate = valueDate;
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

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public int getParentOrder()
    {
        return m_parentOrder;
    }

    public void setParentOrder(int parentOrder)
    {
        m_parentOrder = parentOrder;
    }

    public String toString() {
        // A null date prints as 'null', and the numeric value prints in double form, such as
        // '-1.0'.
        return "<== object 'GenCtgCabCategoryAttributes'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_categoryTreeId = '" + m_categoryTreeId + "'\n" +
            "    m_categoryId = '" + m_categoryId + "'\n" +
            "    m_nodeId = '" + m_nodeId + "'\n" +
            "    m_valueNumeric = '" + m_valueNumeric + "'\n" +
            "    m_valueString = '" + m_valueString + "'\n" +
            "    m_valueDate = '" + m_valueDate + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "    m_parentOrder = '" + m_parentOrder + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies the fields one by one, so the clone and the original share the same
        // Date instance for m_valueDate; the Strings are shared too, but they cannot change.
        return super.clone();
    }

}
