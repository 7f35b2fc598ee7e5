package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;

import cyvalor.interfaces.IIdSource;

/**
 * Abstract Id source, which encapsulates features shared 
 * by all Id sources. Includes tracking of sorting columns.
 * 
 */
public abstract class AbstractIdSource
        implements IIdSource
{
    /** 
     * Austin context.
     */
    protected AustinContext _ctx;
    
    /**
     * The sort order of the id-source.
     */
    protected SortingOrderEnum _sortOrder =
            SortingOrderEnum.UNDEFINED_ENUM; 
    
    /**
     * SQL 
     */
    protected String _sql = null;
    
    /**
     * An attribute to be used for sorting, if any.
     */
    protected String _sortAttr;

    /**
     * @param ctx
     */
    public AbstractIdSource(
            AustinContext ctx)
    {
        super();
        this._ctx = ctx;
    }
    
    /**
     * Returns true, if once the sort order of the id source was set. 
     * 
     * @return True, if once the sort order of the id source was set. 
     */
    public boolean isSortOrderDefined()
    {
        // Reports false again if setSortParameters is later called with UNDEFINED_ENUM, so it
        // reflects the current order rather than whether one was ever set.
        return _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;
    }
   
    /**
     * Defines the sorting columns and the applied sorting order. 
     * 
     * @param attr
     * @param order
     */
    public void setSortParameters(
            String attr,
            SortingOrderEnum order)
    {
        // attr is stored as given, null included, and is not checked against order.
        _sortAttr = attr;
        _sortOrder = order;        
    }
    
    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#getSortingOrder()
     */
    public SortingOrderEnum getSortingOrder()
    {
        return _sortOrder;
    }
    
    public String getSortingAttribute() {
        return _sortAttr;
    }
    
    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#size()
     */
    public abstract int size() throws AustinException;

    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#getIds(int, int)
     */
    public abstract int[] getIds(int start, int end) throws AustinException;
     
    /* (non-Javadoc)
     * @see cyvalor.interfaces.IIdSource#getIds()
     */
    public int[] getIds() throws AustinException
    {
        // Passes size() as the end index: a source of 5 ids requests getIds(0, 5).
        return getIds(0,size());
    }
}
