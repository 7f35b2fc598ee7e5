/*
 * Holds one row of tctg_odd_ord_detail as mutable fields, one per column. GenCtgOddOrdDetailTable
 * builds instances from result sets through the full constructor and reads them back through the
 * getters when it inserts. The no-argument constructor fills in the same -1 and empty-string
 * defaults that the table class uses for NULL columns.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgOddOrdDetail</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_odd_ord_detail (
 *        odd_company_id                number(9, 0) not null,
 *        odd_ordering_id               number(9, 0) not null,
 *        odd_child_id                  number(9, 0) not null,
 *        odd_child_container_id        number(9, 0),
 *        odd_parent_id                 number(9, 0),
 *        odd_order                     number(9, 0),
 *        odd_type                      varchar2(50),
 *        odd_parent_order              number(9, 0),
 *        odd_version_id                number(9, 0) not null,
 *        odd_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgOddOrdDetail implements Cloneable {

    /**
     * A shared zero-length array whose runtime type GenCtgOddOrdDetailTable uses to make process
     * return a GenCtgOddOrdDetail[] rather than an Object[].
     */
    public static final GenCtgOddOrdDetail[] EMPTY_ARRAY = new GenCtgOddOrdDetail [0];

    protected int      m_companyId;
    protected int      m_orderingId;
    protected int      m_childId;
    protected int      m_childContainerId;
    protected int      m_parentId;
    protected int      m_order;
    protected String   m_type;
    protected int      m_parentOrder;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Every number starts at -1 and the type at an empty string, the same values the table
     * processor substitutes for SQL NULL.
     */
    public GenCtgOddOrdDetail()
    {
        m_companyId = -1;
        m_orderingId = -1;
        m_childId = -1;
        m_childContainerId = -1;
        m_parentId = -1;
        m_order = -1;
        m_type = "";
        m_parentOrder = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgOddOrdDetail(
        int companyId,
        int orderingId,
        int childId,
        int childContainerId,
        int parentId,
        int order,
        String type,
        int parentOrder,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_orderingId = orderingId;
        m_childId = childId;
        m_childContainerId = childContainerId;
        m_parentId = parentId;
        m_order = order;
        // type goes through StringUtils.checkString with an empty-string fallback, then through
        // checkStringLength with 50, the width of the odd_type column; every other field is stored
        // exactly as passed.
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_parentOrder = parentOrder;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getOrderingId()
    {
        return m_orderingId;
    }

    public void setOrderingId(int orderingId)
    {
        m_orderingId = orderingId;
    }

    public int getChildId()
    {
        return m_childId;
    }

    public void setChildId(int childId)
    {
        m_childId = childId;
    }

    public int getChildContainerId()
    {
        return m_childContainerId;
    }

    public void setChildContainerId(int childContainerId)
    {
        m_childContainerId = childContainerId;
    }

    public int getParentId()
    {
        return m_parentId;
    }

    public void setParentId(int parentId)
    {
        m_parentId = parentId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        // Unlike the constructor, this applies only the length check with 50, without checkString
        // and its empty-string fallback.
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public int getParentOrder()
    {
        return m_parentOrder;
    }

    public void setParentOrder(int parentOrder)
    {
        m_parentOrder = parentOrder;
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

    public String toString() {
        // Prints each field on its own line in single quotes, so an empty type shows as '' and an
        // unset number as '-1'.
        return "<== object 'GenCtgOddOrdDetail'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_orderingId = '" + m_orderingId + "'\n" +
            "    m_childId = '" + m_childId + "'\n" +
            "    m_childContainerId = '" + m_childContainerId + "'\n" +
            "    m_parentId = '" + m_parentId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_parentOrder = '" + m_parentOrder + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies the fields one by one; since they are ints and one String, the copy
        // shares only that immutable string with the original.
        return super.clone();
    }

}
