/*
 * Holds one row of the item attribute table: the identifying ids, a value that may be numeric,
 * text or date, the version ids and two order fields. GenCtgItaItemAttributesTable.processRecord
 * builds instances with the full constructor. Its insert reads them back through the getters,
 * sending the three value fields as strings and the rest as ints. The string value is passed to
 * StringUtils.checkStringLength with 4000, its column's width, both in the full constructor and in
 * the setter.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgItaItemAttributes</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_ita_item_attributes (
 *        ita_company_id                number(9, 0) not null,
 *        ita_catalog_id                number(9, 0) not null,
 *        ita_item_id                   number(9, 0) not null,
 *        ita_node_id                   number(9, 0) not null,
 *        ita_value_numeric             number(38, 12),
 *        ita_value_string              varchar2(4000),
 *        ita_value_date                date,
 *        ita_version_id                number(9, 0) not null,
 *        ita_next_version_id           number(9, 0) not null,
 *        ita_order                     number(9, 0),
 *        ita_parent_order              number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgItaItemAttributes implements Cloneable {

    /**
     * Zero-length array that GenCtgItaItemAttributesTable passes to toArray, which makes process
     * return a GenCtgItaItemAttributes[] that execDynQuery can cast.
     */
    public static final GenCtgItaItemAttributes[] EMPTY_ARRAY = new GenCtgItaItemAttributes [0];

    protected int      m_companyId;
    protected int      m_catalogId;
    protected int      m_itemId;
    protected int      m_nodeId;
    protected double   m_valueNumeric;
    protected String   m_valueString;
    protected Date     m_valueDate;
    protected int      m_versionId;
    protected int      m_nextVersionId;
    protected int      m_order;
    protected int      m_parentOrder;

    /**
     * Ints and the numeric value start at -1, the string at "" and the date at null, matching the
     * *_DEFAULT_VALUE constants the table class uses for NULL columns.
     */
    public GenCtgItaItemAttributes()
    {
        m_companyId = -1;
        m_catalogId = -1;
        m_itemId = -1;
        m_nodeId = -1;
        m_valueNumeric = -1;
        m_valueString = "";
        m_valueDate = null;
        m_versionId = -1;
        m_nextVersionId = -1;
        m_order = -1;
        m_parentOrder = -1;
    }

    public GenCtgItaItemAttributes(
        int companyId,
        int catalogId,
        int itemId,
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
        m_catalogId = catalogId;
        m_itemId = itemId;
        m_nodeId = nodeId;
        m_valueNumeric = valueNumeric;
        // The string first goes through StringUtils.checkString with "" as its fallback argument,
        // then through checkStringLength with 4000, the varchar2(4000) width of ita_value_string.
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

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public void setCatalogId(int catalogId)
    {
        m_catalogId = catalogId;
    }

    public int getItemId()
    {
        return m_itemId;
    }

    public void setItemId(int itemId)
    {
        m_itemId = itemId;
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

    /**
     * Applies only checkStringLength with 4000; unlike the constructor, it does not pass the value
     * through checkString first.
     */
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
        // The Date reference is stored as passed, so later changes to the caller's Date object
        // show up here.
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

    /**
     * Each value is printed inside single quotes; a null date prints as 'null'.
     */
    public String toString() {
        return "<== object 'GenCtgItaItemAttributes'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "    m_itemId = '" + m_itemId + "'\n" +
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

    /**
     * Object.clone copies each field. The String is immutable, but the Date is shared, so mutating
     * it through one copy shows in the other.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
