/*
 * Holds the three settings a sort needs: which criterion to sort by, ascending or descending, and
 * the database type of the value being sorted. Building the SQL that yields the sort values is
 * left to subclasses through getSortQuery. SortedQueryIdSource reads the order and the expression
 * type to shape the ORDER BY clause it appends.
 */
package fenririo.common;

import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.interfaces.ISortCriteria;

public abstract class AbstractSortCriteria
implements ISortCriteria {

    protected ConsoleSortingCriteriaEnum m_enSortType = ConsoleSortingCriteriaEnum.UNDEFINED_ENUM;

    protected SortingOrderEnum m_enSortOrder = SortingOrderEnum.UNDEFINED_ENUM;

    /**
     * When this is VARCHAR2_ENUM, SortedQueryIdSource sorts by UPPER(VALUE), so text sorts without
     * regard to case; any other type sorts by the raw VALUE.
     */
    protected DbTypeEnum m_enSortExpressionType = DbTypeEnum.INVALID_TYPE_ENUM;




    /**
     * These assignments replace the field initial values. Passing UNDEFINED_ENUM for order or type
     * makes the matching isDefined check return false.
     */
    public AbstractSortCriteria(ConsoleSortingCriteriaEnum enType,
                                             SortingOrderEnum enOrder,
                                             DbTypeEnum enExpressionType) {

        m_enSortExpressionType = enExpressionType;
        m_enSortOrder = enOrder;
        m_enSortType = enType;

    }


    /**
     * Returns false only for UNDEFINED_ENUM. SortedQueryIdSource applies the same test to decide
     * whether to sort at all.
     */
    public boolean isSortOrderDefined() {
        if (m_enSortOrder == SortingOrderEnum.UNDEFINED_ENUM)
            return false;
        else
            return true;
    }


    public boolean isSortTypeDefined() {
        if (m_enSortType == ConsoleSortingCriteriaEnum.UNDEFINED_ENUM)
            return false;
        else
            return true;
    }


    public void setSortOrder(SortingOrderEnum enOrder) {
        m_enSortOrder = enOrder;

    }


    public SortingOrderEnum getSortOrder() {
        return m_enSortOrder;
    }


    public void setSortType(ConsoleSortingCriteriaEnum enType) {
        m_enSortType = enType;

    }


    public ConsoleSortingCriteriaEnum getSortType() {
        return m_enSortType;
    }


    public void setSortExpressionType(DbTypeEnum enExpressionType) {
        m_enSortExpressionType = enExpressionType;

    }


    public DbTypeEnum getSortExpressionType() {
        return m_enSortExpressionType;
    }


    //abstract
    public abstract String getSortQuery();


}
