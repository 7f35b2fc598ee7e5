/*
 * Builds the SQL for an "any spec" search over a container. For a category tree, getQuery selects
 * the ids of categories whose system attribute rows, valid at the tree's current version, include
 * ITEM_SPEC_ID or a name matching the LIKE pattern 'spec_ctg_'. When negated, it selects the
 * tree's categories outside that set. Any other container gets an empty query string.
 */
package alsanor.common;

import austin.logger.Logger;

import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.interfaces.IContainer;

public class AnySpecSearchCriteria extends AbstractEntrySearchCriteria
{
    private static Logger logger =
        Logger.getLogger(AnySpecSearchCriteria.class.getName());

    /**
     * Create instance of search criteria.
     * @param container - Container to search.
     */
    public AnySpecSearchCriteria(IContainer container)
    {
        super(container, "[Any Spec]");
    }

    public String getSearchData()
    {
        return "xyz";
    }

    public String getId()
    {
        // The id is the container id with a fixed suffix, so criteria for different containers get
        // different ids.
        return m_container.getId() + "_searchByMappedAnySpec";
    }

    public String getQuery()
    {
        // The query stays empty when the container is not an ICategoryTree.
        String query = "";

        if (m_container instanceof ICategoryTree)
        {
            if (isNegated())
            {
                // A row counts when its version is at or below the tree version and its next
                // version is at or above it. With version 5, a row spanning versions 3 to 7
                // qualifies and one spanning 6 to 9 does not. The inner select finds the matching
                // categories, and the outer one returns every category row outside them.
                query =
                    " SELECT CSA_CATEGORY_ID CAT_ID"
                    + " FROM TCTG_CSA_CAT_SYS_ATTR"
                    + " WHERE CSA_CAT_TREE_ID = " + m_container.getId()
                    + " AND   CSA_VERSION_ID <= " + m_container.getVersionId()
                    + " AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId()
                    + " AND   CSA_CATEGORY_ID NOT IN"
                    + " ("
                    + "   SELECT CSA_CATEGORY_ID CAT_ID"
                    + "   FROM TCTG_CSA_CAT_SYS_ATTR"
                    + "   WHERE CSA_CAT_TREE_ID = " + m_container.getId()
                    + "   AND   CSA_VERSION_ID <= " + m_container.getVersionId()
                    + "   AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId()
                    + "   AND   (CSA_NAME = 'ITEM_SPEC_ID' OR CSA_NAME LIKE 'spec_ctg_')"
                    + " )";
            }
            else
            {
                // In LIKE each underscore matches any single character, so the pattern is not
                // limited to the literal text spec_ctg_.
                query =
                    " SELECT CSA_CATEGORY_ID CAT_ID"
                    + " FROM TCTG_CSA_CAT_SYS_ATTR"
                    + " WHERE CSA_CAT_TREE_ID = " + m_container.getId()
                    + " AND   CSA_VERSION_ID <= " + m_container.getVersionId()
                    + " AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId()
                    + " AND   (CSA_NAME = 'ITEM_SPEC_ID' OR CSA_NAME LIKE 'spec_ctg_')";
            }
        }
        return query;
    }
}
