package cyvalor.common;

import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.error.AustinException;

import cyvalor.interfaces.IIdSource;

/**
 * Id source, which is constructed with a query
 * encapsulation information required to get
 * a range of object ids.
 */
public abstract class AbstractQueryIdSource
	implements IIdSource
{
    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#size()
     */
    public int size() throws AustinException
    {
        // The count query must return at least one value; only the first is read.
        return ((int[])getCountQuery().execute(Int1DProcessor.inst()))[0];
    }

    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#getIds(int, int)
     */
    public int[] getIds(
            int start,
            int end) throws AustinException
    {
        if (start < 0) { 
            throw new IndexOutOfBoundsException("[start: "+start+" end: "+end+"]");
        }
        // An end equal to start passes. Only a negative start or an end below start is rejected,
        // and both before any query runs.
        if (end < start) {
            throw new IllegalArgumentException("end must be > start [start: "+start+" end:"+end+"]");
        }        
        return (int[]) getQuery().getRangeQuery(start, end).execute(Int1DProcessor.inst());
    }
     
    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#getIds()
     */
    public int[] getIds() throws AustinException
    {
        // Runs the count query and then the range query as two separate executions.
        return getIds(0,size());
    }
    
    /**
     * Returns the query which returns the count of ids hold by this id source
     * 
     * @return The query which returns the count of ids hold by this id source
     */    
    public abstract IQuery getCountQuery();
    
    /**
     * Returns the query which returns the ids hold by this id source
     * 
     * @return The query which returns the ids hold by this id source
     */
    public abstract IQuery getQuery();
}
