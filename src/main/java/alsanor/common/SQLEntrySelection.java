package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.error.AustinException;

import alsanor.interfaces.ICatalog;

import cyvalor.common.AbstractEntrySelection;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySet;

/**
 * The selection wraps an SQL expression, supplied during instantiation.
 * 
 * SQLEntrySelection is a selection coming from a (complex) SQL expression.
 */
public class SQLEntrySelection extends AbstractEntrySelection  {
    
	private String m_sSQL = null;
	
	/**
	 * The SQL text is used verbatim, so it must be a complete query on its own.
	 */
	public SQLEntrySelection(AustinContext ctx, IContainer container, String sql) {
		m_ctx = ctx;
		m_container = container;
		m_sSQL = sql;
	}
	
	/**
	 * With asCount the query becomes a subquery, e.g. "SELECT COUNT(1) FROM ( <sql> )". Otherwise
	 * the text is returned unchanged.
	 */
	public String toSql(boolean asCount  ) throws AustinException {
		StringBuffer buff = new StringBuffer();
		buff.append("");
		// for a count, the input sql statement is wrapped as a subquery
		if (asCount)
			buff.append("\n SELECT COUNT(1) FROM ( ");
		buff.append(m_sSQL);
		if (asCount)
			buff.append("\n ) ");
		return buff.toString();
	}

	public String getTopWithClause() throws AustinException {
		return "";
	}

	public SelectFromWhere toSqlQuery() throws AustinException {
		// TODO: implement this properly. problem: the m_sSQL is a complete
		// sql query, whereas it should provide just select from where parts separately
		return null;
	}
	
	public IEntrySet getEntrySet() throws AustinException {
		throw new RuntimeException("not yet implemented");
	}
	/**	
	 * @return the item Id source for the selection
	 */
	public IEntryIdSource getEntryIdSource() {

		// Catalog containers yield item ids. Any other container is treated as a category tree.
		if (m_container instanceof ICatalog)
			return new ItemSelectionIdSource
								(m_ctx, this);
		else
			return new CategorySelectionIdSource
								(m_ctx, this);
	}
	
	public void toDB() throws AustinException {
		throw new RuntimeException("not yet implemented");
	}
}
