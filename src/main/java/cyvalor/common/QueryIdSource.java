/*
 * Supplies a fixed query as an id source and takes the count query from that query itself; a null
 * query is refused.
 */
package cyvalor.common;

import austin.db.IQuery;

public class QueryIdSource extends AbstractQueryIdSource
{
	private IQuery m_query;	
	
	public QueryIdSource(IQuery query)
	{		
		if(query == null)
			throw new IllegalArgumentException("query cannot be null");
		
		m_query = query;		
	}
	
	public IQuery getCountQuery()
	{
		return m_query.getCountQuery();
	}
	
	public IQuery getQuery()
	{
		return m_query;
	}
}
