/*
 * Contract for a server-side table console that lists objects. An implementation is prepared
 * through initialize and writes its table and reload forms. It also describes its columns and
 * builds base search, user search and sort criteria. Result ids are wrapped in an ITrigoObjectSet,
 * and each fetched object becomes one String[] of cell text. As an interface it fixes no call
 * order itself; the order comes from callers and implementers.
 */
package fenririo.interfaces;

import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;

import java.util.List;

import cyvalor.interfaces.ITrigoObjectSet;

public interface IConsole {

    public void display() throws AustinException;

    public void startTableForm(String strFormName) throws AustinException;

    public void startTableForm(boolean bWithReload) throws AustinException;

    public void startTableForm() throws AustinException;

    public String getTableFormName();

    public void endTableForm() throws AustinException;

    public void displayReloadForm() throws AustinException;

    public void startReloadForm() throws AustinException;

    public void endReloadForm() throws AustinException;

    public String getReloadFormName();

    public String getStringParameter(String name, String strDefault);

    public int getIntParameter(String name, int iDefault);

    public int getTotalRows();

    public String getTitle();

    public String getBackLinkParameters();

    public void initialize() throws AustinException;

    public void cleanup() throws AustinException;

    public String[] getColumnHearders();

    public String[] getColumnSizes();

    public String[] getColumnHeadersExtraData();

    /**
     * In ItemSelectionConsole, the sort and search column arrays have one entry per column header,
     * at the same index as the header they belong to.
     */
    public int[] getSortColumns();

    public int getDefaultSortColumn();

    public int[] getSearchColumns();

    public List getBasicSearchCriterions();

    public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enSearchType,
                                              boolean bNegated,
                                              SearchPredicateEnum enPredicate,
                                              String strSearchData);

    public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortingCriteria,
                                         SortingOrderEnum enSortingOrder);

    /**
     * Receives the ids of the matching rows; ItemSelectionConsole hands them to ItemSelectionSet,
     * which keeps rows in the order of these ids.
     */
    public ITrigoObjectSet getTrigoObjectSet(int[] aResults);

    public void processTrigoObjectSet(ITrigoObjectSet oTrigoObjectSet) throws AustinException;

    /**
     * ItemSelectionConsole expects oObject to be one String[] row and returns null when building
     * the cells for it fails.
     */
    public String[] processTrigoObject(Object oObject, int rowCount) throws AustinException;

    public String[] getRowArgumentsForTrigoObject(Object oObject);
}
