/*
 * One search condition that a console turns into SQL: a predicate, optional negation, search data
 * and a display name, from which getQuery builds a statement returning matching ids;
 * ItemSelectionSearchCriteria supplies the queries.
 */
package fenririo.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;

public interface ISearchCriteria {

    public String getQuery();

    public void setNegated(boolean bNegated);

    public boolean isNegated();

    public void setIncluded(boolean bIncluded);

    public boolean isIncluded();

    public void setPredicate(SearchPredicateEnum enPredicate);

    public SearchPredicateEnum getPredicate();

    public void setSearchData(Object oSearchData);

    /**
     * ItemSelectionConsole passes true here for user-entered search text.
     */
    public void setSearchData(Object oSearchData, boolean bQuote);

    public String getSearchData();

    public void setDisplayName(String strDisplayName);

    public String getDisplayName();

    public boolean isSearchDataValid(AustinContext austinContext) throws AustinException;

    /**
     * Appends Search Criteria to SQL Query
     *
     * @param sb
     */
    public void appendToQuery(StringBuffer sb);

    public void clear();

}
