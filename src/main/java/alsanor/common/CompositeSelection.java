/*
 * Combines two item selections over the catalog of the first one into one selection whose SQL is
 * built from both parts' SQL. Name, catalog id, version id and company id come from the stored
 * name, that catalog and the context. getItemIdSource wraps this composite in a SelectionIdSource.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.SQLConstJava;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;

public class CompositeSelection implements ISelection
{
    /**
     * The parts are read only by toSql; the catalog comes from the first part alone.
     */
    private ISelection _first, _second;
    private AustinContext _ctx;
    private ICatalog _ctg;
    private String _name;
    /**
     * Public and returned as is by getTopWithClause, starting as a newline and a space; the parts'
     * own top clauses are not added to it.
     */
    public String _topWithClause = "\n ";

    public CompositeSelection(AustinContext pc, ISelection first, ISelection second)
    {
        _ctx = pc;
        // Taken once here, so getCatalogId and getVersionId reflect the first selection's catalog.
        _ctg = first.getCatalog();
        _first = first;
        _second = second;
    }

    public int[] getItemList() throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }

    public IItemSet getItemSet(boolean bForSpecAsso) throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }

    public ItemIdSource getItemIdSource()
    {
        // A new id source is built on each call, wrapping this composite.
        return new SelectionIdSource(_ctx, this);
    }

    public ISelection getSelection()
    {
        return this;
    }

    public String toSql() throws AustinException
    {
        // Each call asks both parts for fresh SQL and combines the two strings.
        return SQLConstJava.getCompositeSelectStr(_first.toSql(), _second.toSql());
    }

    public String getTopWithClause() throws AustinException
    {
        return _topWithClause;
    }

    public String getType()
    {
        return "COMPOSITE_SELECTION";
    }

    /**
     * Null until setName is called.
     */
    public String getName()
    {
        return _name;
    }

    public String getHiddenFlag()
    {
        throw new RuntimeException("not yet implemented");
    }

    public ICatalog getCatalog()
    {
        return _ctg;
    }

    public int getCatalogId()
    {
        return _ctg.getId();
    }

    public int getVersionId()
    {
        return _ctg.getVersionId();
    }

    /**
     * Comes from the context rather than from the catalog.
     */
    public int getCompanyId()
    {
        return _ctx.getCompanyId();
    }

    public void setName(String p_name)
    {
        _name = p_name;
    }

    public void setObjectGroupId(int ogId)
    {

    }

    public int getObjectGroupId() throws AustinException
    {
        return -1;
    }

    public int getId()
    {
        throw new RuntimeException("not yet implemented");
    }

    public void setId(int id)
    {
        throw new RuntimeException("not yet implemented");
    }

    public int delete(boolean bCascade) throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }

    public int delete() throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }

    public void toDB() throws AustinException
    {
        throw new RuntimeException("not yet implemented");
    }



}
