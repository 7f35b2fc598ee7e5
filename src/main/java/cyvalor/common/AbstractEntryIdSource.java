package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntryIdSource;

/**
 * Id source bound to a container, optionally sorted relative to one node.
 */
public abstract class AbstractEntryIdSource  extends AbstractIdSource implements IEntryIdSource
{
	protected int _nodeId;
	protected DbTypeEnum _nodeType;
	protected IContainer _container;
	
	/**
	 * nodeId defines on which node we are sorting. It could be a catalog for example.
	 * @param nodeId catalog id for example
	 * @param nodeType node type
	 * @param sortingOrder ordering to use
	 */
	public void setSortParameters( int nodeId, DbTypeEnum nodeType, SortingOrderEnum sortingOrder )
	{
		// The parent class keys sorting on a string, so the node id is passed on as text, e.g. 42
		// becomes "42".
		_nodeType = nodeType;
		_nodeId = nodeId;
		super.setSortParameters( _nodeId + "", sortingOrder );
	}
	
	public SortingOrderEnum getSortingOrder()
	{
		return _sortOrder;
	}
	
	public int getSortingNodeId()
	{
		return _nodeId;
	}	
	
	public AbstractEntryIdSource(AustinContext ctx, IContainer c)
	{
		super(ctx);
		// -1 and INVALID_TYPE_ENUM mean no sort node has been chosen yet.
		_nodeId = -1;
		_nodeType = DbTypeEnum.INVALID_TYPE_ENUM;
		_container = c;
	}
	
	public IContainer getContainer()
	{
		return _container;
	}
	
	public boolean isSortOrderDefined()
	{
		return _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;
	}
	
	public abstract int size() throws AustinException;
	
	public abstract int[] getIds( int idx0, int idxN ) throws AustinException;
	
	/**
	 * Covers the whole source, indexes 0 up to size().
	 */
	public int[] getIds() throws AustinException
	{
		int idx0 = 0;
		int idxN = size();
		return getIds( idx0, idxN );
	}
} //*_* end class AbstractEntryIdSource
