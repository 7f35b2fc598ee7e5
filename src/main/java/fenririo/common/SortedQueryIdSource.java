/*
 * Builds the query that returns list ids and the matching count query from a list of search
 * criteria and one sort criteria. Each criteria object appends its fragment, in list order, to a
 * single SQL string. The count query is always taken from that unsorted query. When a sort order
 * is defined, the search query and the sort criteria's ID/VALUE query are merged through the
 * SQLConstJava template, with an ORDER BY clause added; otherwise the unsorted query is used as
 * is.
 */
package fenririo.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.util.SQLConstJava;

import java.util.List;

import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import cyvalor.common.AbstractQueryIdSource;

public class SortedQueryIdSource
    extends AbstractQueryIdSource {

    private IQuery m_cntQuery;

    private IQuery m_query;


    public SortedQueryIdSource(AustinContext ctx,
                               List lstSearchCriterias,
                               ISortCriteria sortCriteria) {

        StringBuffer searchQuery = new StringBuffer();

        // Each element must be an ISearchCriteria, or the cast throws ClassCastException. An empty
        // list gives an empty query string.
        for (int i = 0; 
             i < lstSearchCriterias.size(); 
             i++) {

             ISearchCriteria currentSearchCriteria = (ISearchCriteria)lstSearchCriterias.get(i);

             currentSearchCriteria.appendToQuery(searchQuery);
        }

        String sSearchQuery = searchQuery.toString();

        IQuery searchResultQuery = ctx.getDBContext().newQuery(sSearchQuery);

        // The count comes from the unsorted query because ordering does not change how many rows
        // there are.
        m_cntQuery = searchResultQuery.getCountQuery();

        // Only the order is tested here. The sort type is not checked before getSortQuery is
        // called.
        if (sortCriteria.getSortOrder() != SortingOrderEnum.UNDEFINED_ENUM) {

            String ORDER_BY_QUERY = sortCriteria.getSortQuery();

            // For example, VARCHAR2 with DESCENDING gives " ORDER BY  UPPER(VALUE)  DESC ", and a
            // non-text type in ascending order gives " ORDER BY  VALUE ". Any order other than
            // DESCENDING_ENUM sorts ascending.
            String VALUE_ADDITION = (sortCriteria.getSortExpressionType() == DbTypeEnum.VARCHAR2_ENUM) ?
                                    " UPPER(VALUE) ": " VALUE ";

            String DSC_CONDITION = (sortCriteria.getSortOrder() == SortingOrderEnum.DESCENDING_ENUM) ?
                                   " DESC ":
                                   "";

            String allQueryString = SQLConstJava.getSortedQueryIdSourceQuery(sSearchQuery,
                                                                             ORDER_BY_QUERY,
                                                                             " ORDER BY " + VALUE_ADDITION + DSC_CONDITION
                                                                             );

            m_query = ctx.getDBContext().newQuery(allQueryString);


        } else {
            m_query = searchResultQuery;
        }
    }



    public IQuery getQuery() {
        return m_query;
    }

    public IQuery getCountQuery() {
        return m_cntQuery;
    }




}
