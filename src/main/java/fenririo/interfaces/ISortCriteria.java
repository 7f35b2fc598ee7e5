/*
 * One sort choice for a console: a sort type, a sorting order and the database type of the sort
 * expression, with getSortQuery giving the SQL for the values to sort by.
 */
package fenririo.interfaces;

import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

public interface ISortCriteria {

    public String getSortQuery();

    public void setSortOrder(SortingOrderEnum enSortOrder);

    public SortingOrderEnum getSortOrder();

    public void setSortType(ConsoleSortingCriteriaEnum enSortType);

    public ConsoleSortingCriteriaEnum getSortType();

    public void setSortExpressionType(DbTypeEnum enSortExpressionType);

    public DbTypeEnum getSortExpressionType();
}
