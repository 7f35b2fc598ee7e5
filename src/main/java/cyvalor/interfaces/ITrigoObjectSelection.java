package cyvalor.interfaces;

import austin.db.SelectFromWhere;
import austin.error.AustinException;

/**
 * An SelectFromWhere defining a query used by an {@link ITrigoObjectFactory}. 
*/

public interface ITrigoObjectSelection
{
    /**
     * @return a SelectFromWhere this instace represents.
     * @throws AustinException
     */	
    public SelectFromWhere toSqlQuery() throws AustinException;
    
    /**
     * @return a sql query that represents this selection.
     * @param whetherToIncludeId if true the selection should include the id column as AUSTIN_relatedclass_id.
     * Otherwise, it should retrieve the full object corresponding to the implementation of ITrigoObjectSelection.
     * @throws AustinException
     */	
    public String toSql(boolean whetherToIncludeId) throws AustinException;
    
    /**
     * @return the IIdSource associated with the selection to generate it's list of Ids
     */
    public IIdSource getIdSource();
    
    /**
  	 * @return an int[] containing all the trigo objects ids that satisyfy the query represented by this selection.
	 */
	public int[] getTrigoObjectIdList() throws AustinException;

    /**
     * @param useViewElements
	 * @return an ITrigoObjectSet for the SelectFromWhere represented by this object.
	 * Whatever type will actually be returned is whatever is determined by the use of the factory.
     * @see ITrigoObjectFactory
     */
    public ITrigoObjectSet getTrigoObjectSet(boolean useViewElements) throws AustinException;

}
