/*
 * Dynamic selection over a category tree: the rule string becomes an SQL query via
 * SelectionSqlVisitor for the tree, and entry ids come through a CategorySelectionIdSource. toDB
 * stores the selection row, then the rule under the selection's id.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.error.AustinException;

import alsanor.interfaces.ICategoryTree;
import alsanor.selections.SelectionSqlVisitor;

import cyvalor.common.DynamicEntrySelection;
import cyvalor.interfaces.IEntryIdSource;

/**
 * The categories of a category tree that satisfy a rule (a selection expression on their
 * attributes).
 */
public class DynamicCategorySelection extends DynamicEntrySelection
{
    public DynamicCategorySelection(AustinContext ctx, ICategoryTree ctr, String name, String rule) throws AustinException
    {
        super(ctx, ctr, name, rule);
    }

    public SelectFromWhere toSqlQuery() throws AustinException
    {
        return SelectionSqlVisitor.toSelectFromWhere(m_ctx, getContainer(), getRule());
    }

    public IEntryIdSource getEntryIdSource()
    {
        return new CategorySelectionIdSource(m_ctx, this);
    }

    public void toDB() throws AustinException
    {
        // The result is not used; the call comes first so that if translating the rule throws,
        // neither the selection row nor the rule is written.
        toSqlQuery();
        getDBObj().setObjectGroupId(getObjectGroupId());
        getDBObj().setCatTreeId(getContainerId());
        // A category selection records its tree id and -1 as its catalog id.
        getDBObj().setCatalogId(-1);
        StaticSelectionBean.writeSelectionRow(m_ctx, getDBObj());
        // The rule is written after the row and keyed by the selection id from getId().
        DynamicSelectionRule.writeRule(m_ctx, getId(), getRule());
    }
}
