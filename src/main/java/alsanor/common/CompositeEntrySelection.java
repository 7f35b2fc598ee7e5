/*
 * Combines two entry selections into one by building SQL from both selections' own SQL. The key
 * column is itm_id when the container, taken from the first selection, is a catalog, and cat_id
 * otherwise. The temporary name is "TEMP_" plus this object's hash code, so getTopWithClause and
 * toSql of one instance use the same name. getEntryIdSource picks an item or category id source by
 * the same container test.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.error.AustinException;
import austin.util.SQLConstJava;

import alsanor.interfaces.ICatalog;

import cyvalor.common.AbstractEntrySelection;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IIdSource;

public class CompositeEntrySelection extends AbstractEntrySelection
{
    private IEntrySelection _first, _second;

    /**
     * Only the first selection's container is kept; the second's is not checked.
     */
    public CompositeEntrySelection(AustinContext pc, IEntrySelection first, IEntrySelection second)
    {
        m_ctx = pc;
        m_container = first.getContainer();
        _first = first;
        _second = second;
    }

    /**
     * @see IEntrySelection#getTopWithClause() 
     */
    public String getTopWithClause() throws AustinException
    {
        // Both parts' own top clauses come first, so clauses of nested composites are carried
        // outward before this instance's clause.
        return _first.getTopWithClause()+ _second.getTopWithClause() + 
            SQLConstJava.getCompositeEntrySelectStrTopWithClause(
                (m_container instanceof ICatalog) ? "itm_id" : "cat_id",
                _first.toSql(false),
                _second.toSql(false),
                "TEMP_"+this.hashCode());
    }

        
    /**
     * @see IEntrySelection#toSql(boolean) 
     */
    public String toSql(boolean brForCount) throws AustinException
    {
        // With brForCount the combined select is wrapped in SELECT COUNT(1) FROM ( ... ). Both
        // parts are always rendered with false, so only the outer query counts.
        return SQLConstJava.getCompositeEntrySelectStr(
            (brForCount? "\n SELECT COUNT(1) FROM ( \n" : ""),
            (m_container instanceof ICatalog) ? "itm_id" : "cat_id",
            _first.toSql(false),
            _second.toSql(false),
            brForCount? "\n )  " : "",
            "TEMP_"+this.hashCode());
    }

    /**
     * @see IEntrySelection#toSqlQuery() 
     */
    public SelectFromWhere toSqlQuery() throws AustinException
    {
        return null;
    }

    /**
     * @see IEntrySelection#getEntryIdSource() 
     */
    public IEntryIdSource getEntryIdSource()
    {
        if (m_container instanceof ICatalog)
        {
            return new ItemSelectionIdSource(m_ctx, this);
        }
        else
        {
            return new CategorySelectionIdSource(m_ctx, this);
        }
        
    }

    public IEntrySet getEntrySet() throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }

    public void toDB() throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }
    
    /**
     * @see IEntrySelection#getIdSource() 
     */
    public IIdSource getIdSource()
    {
        // Same object as getEntryIdSource.
        return getEntryIdSource();
    }
}
