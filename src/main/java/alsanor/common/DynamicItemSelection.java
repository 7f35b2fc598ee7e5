package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.error.AustinException;

import alsanor.interfaces.ICatalog;
import alsanor.selections.SelectionSqlVisitor;

import cyvalor.common.DynamicEntrySelection;
import cyvalor.interfaces.IEntryIdSource;

/**
 * The items of a catalog that satisfy a rule (a selection expression).
 */
public class DynamicItemSelection extends DynamicEntrySelection
{
    public DynamicItemSelection(AustinContext ctx, ICatalog ctg, String name, String rule) throws AustinException
    {
        super(ctx, ctg, name, rule);
    }

    /**
     * A rule that does not parse throws.
     */
    public SelectFromWhere toSqlQuery() throws AustinException
    {
        return SelectionSqlVisitor.toSelectFromWhere(m_ctx, getContainer(), getRule());
    }

    public IEntryIdSource getEntryIdSource()
    {
        return new ItemSelectionIdSource(m_ctx, this);
    }

    /**
     * Saves it as a dynamic selection of the catalog.
     */
    public void toDB() throws AustinException
    {
        toSqlQuery();
        getDBObj().setObjectGroupId(getObjectGroupId());
        StaticSelectionBean.writeSelectionRow(m_ctx, getDBObj());
        DynamicSelectionRule.writeRule(m_ctx, getId(), getRule());
    }
}
