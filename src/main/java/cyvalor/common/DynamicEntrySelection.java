/*
 * Pairs a selection rule with a new selection row for a container, filled from the container's
 * company, id, version and object group. The entries are the container's entries for the ids that
 * the subclass's id source yields.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.util.Checks;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntrySet;

/**
 * A selection of the entries of a container that satisfy a rule (a selection expression). The item
 * and category kinds give its SQL, id source and writing.
 */
public abstract class DynamicEntrySelection extends AbstractEntrySelection {

    protected String m_rule;

    protected DynamicEntrySelection(AustinContext ctx, IContainer container, String name, String rule) throws AustinException {
        m_ctx = ctx;
        setContainer(container);
        setObjectGroupId(container.getObjectGroupId());
        // The row is stored as a dynamic, visible selection with the default category tree id, and
        // its object group matches the one set on the line above.
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), container.getId(), container.getVersionId(), name,
                                        Checks.checkSelectionId(null), SelectionTypeEnum.DYNAMICSELECTION_ENUM.db,
                                        Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, SelectionTypeEnum.VISIBLESELECTION_ENUM.db,
                                        container.getObjectGroupId()));
        m_rule = rule;
    }

    public String getRule() {
        return m_rule;
    }

    public IEntrySet getEntrySet() throws AustinException {
        // The ids come from getEntryIdSource(), which the subclasses supply, so the subclass
        // decides which entries the rule selects.
        return getContainer().getEntrySet(getEntryIdSource().getIds());
    }

    public String getTopWithClause() throws AustinException {
        // An empty string means this selection adds no WITH clause to the query.
        return "";
    }
}
