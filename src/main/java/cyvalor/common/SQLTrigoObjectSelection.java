/*
 * Selects objects with a caller-written SQL string, which is passed through unchanged except when
 * a count is requested.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.error.AustinException;

import cyvalor.interfaces.IIdSource;
import cyvalor.interfaces.ITrigoObjectSet;

public class SQLTrigoObjectSelection extends AbstractTrigoObjectSelection
{	
	private String m_sSQL = null;	
	
	public SQLTrigoObjectSelection(AustinContext ctx, String sSQL)
	{
		m_ctx = ctx;
		m_sSQL = sSQL;
	}	
	
	public String toSql(boolean count) throws AustinException
	{
		String ret = "";
		// With count true, the SQL is wrapped as the subquery of a SELECT COUNT(1), so the given
		// text must be usable inside a FROM clause.
		if(count)
			ret +="\n SELECT COUNT(1) FROM ( ";		
		ret += m_sSQL;
		if(count)
			ret += "\n ) ";
			
		return ret;	
	}
	
	public SelectFromWhere toSqlQuery() throws AustinException
	{
		return null;
	}

	public IIdSource getIdSource()
	{
		// The id source runs the plain SQL, without the count wrapper.
		return new QueryIdSource(getContext().getDBContext().newQuery(toSql(false)));
	}

	public ITrigoObjectSet getTrigoObjectSet(boolean ignoreLongText)	throws AustinException
	{
		throw new RuntimeException("not yet implemented");
	}
}
