/*
 * Finds which items of one catalog fall into each diff type between a start and an end version. It
 * runs QueryExec count and id queries built from the catalog id, the context's company id and the
 * two version ids. The constructor only copies ids and flags, so no query runs until getItemsCount
 * or getItems asks for a type. Each type keeps its own cached count and id map in fields, with -1
 * and null meaning not yet loaded, and loading a map also fills its count. The inheritance flag
 * changes only the queries for modified items.
 */
package alsanor.common;

import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.DiffTypeEnum;
import austin.error.AustinException;

import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICatalogDifferences;

/**
 * This data structure stores the list of items that changed when going from 
 * one version to another. The changes are divided into these categories:
 * additions, deletions, modifications, unchanged items, modified attributes
 * and modified ICMs.
 * Both the count of items and the list of items in each category are
 * loaded lazily on first request and kept afterwards.
 */
public class CatalogDifferences implements ICatalogDifferences
{
    private int m_iCtgId;

    private int m_iStartVerId;
    private int m_iEndVerId;
    private int m_iInheritanceKeyNodeId;
    /**
     * When true, modified items use the Inh query variants, which take catalog, company and a
     * version pair twice instead of the longer argument list.
     */
    private boolean m_bHasInheritanceDefined;

    /**
     * Each map goes from the item id as an Integer to the database code of its diff type, and null
     * means not loaded yet.
     */
    private HashMap m_hmAddedItems = null;
    private HashMap m_hmDeletedItems = null;
    private HashMap m_hmModifiedItems = null;
    private HashMap m_hmModifiedItemIcms = null;
    private HashMap m_hmModifiedItemAttrs = null;
    private HashMap m_hmUnchangedItems = null;

    /**
     * Sentinel for a count that has not been loaded. It is also what getItemsCount returns for an
     * unknown type.
     */
    private static int UN_INIT_ITEMS_COUNT = -1;

    private int m_iAddedItemsCount = UN_INIT_ITEMS_COUNT;
    private int m_iDeletedItemsCount = UN_INIT_ITEMS_COUNT;
    private int m_iModifiedItemsCount = UN_INIT_ITEMS_COUNT;
    private int m_iModifiedItemAttrsCount = UN_INIT_ITEMS_COUNT;
    private int m_iModifiedItemIcmsCount = UN_INIT_ITEMS_COUNT;
    private int m_iUnchangedItemsCount = UN_INIT_ITEMS_COUNT;

    /**
     * Create an instance of a CatalogDifferences class
     * @param catalog
     * @param startVersion
     * @param endVersion
     * @throws austin.error.AustinException
     */
    public CatalogDifferences(
        ICatalog catalog,
        CatalogVersionBean startVersion, 
        CatalogVersionBean endVersion)
            throws AustinException
    {
        // Ids and flags are read once here, so later changes to the catalog or the version beans
        // are not seen by this instance.
        m_iCtgId = catalog.getId();
        m_iStartVerId = startVersion.getId();
        m_iEndVerId = endVersion.getId();
        m_iInheritanceKeyNodeId = catalog.getInheritanceKeyNodeId();
        m_bHasInheritanceDefined = catalog.hasInheritanceDefined();
    }

    /**
     * Returns the count for ct from ADDED to MODIFIED_ICMS. Loading the items for a type also sets its count, so
     * after getItems the count query for that type never runs.
     */
    public int getItemsCount(AustinContext ctx, DiffTypeEnum ct)
        throws AustinException
    {
        // Each case loads its count only on first need. With ADDED, the first call runs the count
        // query and stores, say, 5, and later calls return 5 without a query.
        switch(ct.num)
        {
            case DiffTypeEnum.ADDED:
            {
                if (m_iAddedItemsCount == UN_INIT_ITEMS_COUNT)
                {
                        initAddedItemsCount(ctx);
                }
                return m_iAddedItemsCount;
            }
            case DiffTypeEnum.DELETED:
            {
                if (m_iDeletedItemsCount == UN_INIT_ITEMS_COUNT)
                {
                    initDeletedItemsCount(ctx);
                }
                return m_iDeletedItemsCount;
            }
            case DiffTypeEnum.MODIFIED:
            {
                if (m_iModifiedItemsCount == UN_INIT_ITEMS_COUNT)
                {
                        initModifiedItemsCount(ctx);
                }
                return m_iModifiedItemsCount;
            }
            case DiffTypeEnum.UNCHANGED:
            {
                if (m_iUnchangedItemsCount == UN_INIT_ITEMS_COUNT)
                {
                    initUnchangedItemsCount(ctx);
                }
                return m_iUnchangedItemsCount;
            }
            case DiffTypeEnum.MODIFIED_ATTRS:
            {
                if (m_iModifiedItemAttrsCount == UN_INIT_ITEMS_COUNT)
                {
                    initModifiedItemAttrsCount(ctx);
                }
                return m_iModifiedItemAttrsCount;
            }
            case DiffTypeEnum.MODIFIED_ICMS:
            {
                if (m_iModifiedItemIcmsCount == UN_INIT_ITEMS_COUNT)
                {
                    initModifiedItemIcmsCount(ctx);
                }
                return m_iModifiedItemIcmsCount;
            }
            // An unknown type returns -1 and caches nothing.
            default:
            {
                return UN_INIT_ITEMS_COUNT;
            }
        }
    }

    public HashMap getItems(AustinContext ctx, DiffTypeEnum ct)
        throws AustinException
    {
        // The returned map is the cached field itself, so changes a caller makes to it show up in
        // later calls.
        switch(ct.num)
        {
            case DiffTypeEnum.ADDED:
            {
                if (m_hmAddedItems == null)
                {
                    initAddedItems(ctx);
                }
                return m_hmAddedItems;
            }
            case DiffTypeEnum.DELETED:
            {
                if (m_hmDeletedItems == null)
                {
                    initDeletedItems(ctx);
                }
                return m_hmDeletedItems;
            }
            case DiffTypeEnum.MODIFIED:
            {
                if (m_hmModifiedItems == null)
                {
                    initModifiedItems(ctx);
                }
                return m_hmModifiedItems;
            }
            case DiffTypeEnum.UNCHANGED:
            {
                if (m_hmUnchangedItems == null)
                {
                    initUnchangedItems(ctx);
                }
                return m_hmUnchangedItems;
            }
            case DiffTypeEnum.MODIFIED_ATTRS:
            {
                if (m_hmModifiedItemAttrs == null)
                {
                    initModifiedItemAttrs(ctx);
                }
                return m_hmModifiedItemAttrs;
            }
            case DiffTypeEnum.MODIFIED_ICMS:
            {
                if (m_hmModifiedItemIcms == null)
                {
                    initModifiedItemIcms(ctx);
                }
                return m_hmModifiedItemIcms;
            }
            default:
            {
                // An unknown type returns null.
                return null;
            }
        }
    }

    private void initAddedItemsCount(AustinContext ctx)
        throws AustinException
    {
        // Added items pass the version ids in the reverse order of deleted items: end twice then
        // start twice, where deletions use start twice then end twice.
        m_iAddedItemsCount = 
            QueryExec.getAddedItemsCount(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iEndVerId, m_iEndVerId,
                m_iStartVerId, m_iStartVerId);
    }

    private void initAddedItems(AustinContext ctx)
        throws AustinException
    {
        // Int1DProcessor turns the query result into an int array of item ids. The arguments match
        // those of initAddedItemsCount.
        int[] itemIds = 
            (int[]) QueryExec.getAddedItemIdsQ(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iEndVerId, m_iEndVerId,
                m_iStartVerId, m_iStartVerId).execute(Int1DProcessor.inst());

        // An empty result still yields an empty, non-null map, so getItems does not query again
        // for this type.
        m_hmAddedItems = new HashMap(itemIds.length);
        for (int i = 0; i < itemIds.length; i++)
        {
            m_hmAddedItems.put(new Integer(itemIds[i]),  DiffTypeEnum.ADDED_ENUM.db);
        }
        // The count is the array length. If the query returned an id twice, the map would hold one
        // entry while the count includes both.
        m_iAddedItemsCount = itemIds.length;
    }

    private void initDeletedItemsCount(AustinContext ctx)
        throws AustinException
    {
        // Deleted items use start twice then end twice, the reverse of added items.
        m_iDeletedItemsCount = 
            QueryExec.getDeletedItemsCount(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId);
    }

    private void initDeletedItems(AustinContext ctx)
        throws AustinException
    {
        int[] itemIds = 
            (int[]) QueryExec.getDeletedItemIdsQ(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId).execute(Int1DProcessor.inst());

        // Filled the same way as added items but tagged with the DELETED code, and the count
        // becomes the array length.
        m_hmDeletedItems = new HashMap(itemIds.length);
        for (int i = 0; i < itemIds.length; i++)
        {
            m_hmDeletedItems.put(new Integer(itemIds[i]), DiffTypeEnum.DELETED_ENUM.db);
        }
        m_iDeletedItemsCount = itemIds.length;
    }

    private void initModifiedItemsCount(AustinContext ctx)
        throws AustinException
    {
        // With inheritance, the count query gets two groups of catalog, company and a version
        // pair, first for start then for end. Without it, start twice and end twice are followed
        // by two groups of catalog, company, start and end.
        if (m_bHasInheritanceDefined)
        {
            m_iModifiedItemsCount =
                QueryExec.getModifiedItemsCountInh(
                    ctx,
                    m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                    m_iCtgId, ctx.getCompanyId(), m_iEndVerId, m_iEndVerId);
        }
        else
        {
            m_iModifiedItemsCount =
                QueryExec.getModifiedItemsCount(
                    ctx,
                    m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                    m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(),
                    m_iStartVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(),
                    m_iStartVerId, m_iEndVerId);
        }
    }

    private void initModifiedItems(AustinContext ctx)
        throws AustinException
    {
        int[] itemIds;

        // Takes the same branch and arguments as initModifiedItemsCount, so the count set below
        // and a separately loaded count use the same query form.
        if (m_bHasInheritanceDefined)
        {
            itemIds =
                (int[]) QueryExec.getModifiedItemIdsInhQ(
                    ctx,
                    m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                    m_iCtgId, ctx.getCompanyId(), m_iEndVerId, m_iEndVerId)
                    .execute(Int1DProcessor.inst());
        }
        else
        {
            itemIds =
                (int[]) QueryExec.getModifiedItemIdsQ(
                    ctx,
                    m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                    m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(),
                    m_iStartVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(),
                    m_iStartVerId, m_iEndVerId).execute(Int1DProcessor.inst());
        }
        m_hmModifiedItems = new HashMap(itemIds.length);
        for (int i = 0; i < itemIds.length; i++)
        {
            m_hmModifiedItems.put(new Integer(itemIds[i]),  DiffTypeEnum.MODIFIED_ENUM.db);
        }
        m_iModifiedItemsCount = itemIds.length;
    }

    private void initModifiedItemIcmsCount(AustinContext ctx)
        throws AustinException
    {
        // The ICM and attribute queries share one argument shape: catalog, company, start twice,
        // end twice, then catalog, company, start and end.
        m_iModifiedItemIcmsCount =
            QueryExec.getModifiedIcmsItemsCount(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId);
    }

    private void initModifiedItemIcms(AustinContext ctx)
        throws AustinException
    {

        // The arguments match initModifiedItemIcmsCount, so the ids and the count come from the
        // same query form.
        int[] itemIds =
            (int[]) QueryExec.getModifiedIcmsItemIdsQ(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId).execute(Int1DProcessor.inst());

        m_hmModifiedItemIcms = new HashMap(itemIds.length);
        for (int i = 0; i < itemIds.length; i++)
        {
            m_hmModifiedItemIcms.put(new Integer(itemIds[i]),  DiffTypeEnum.MODIFIED_ICMS_ENUM.db);
        }
        m_iModifiedItemIcmsCount = itemIds.length;
    }

    private void initModifiedItemAttrsCount(AustinContext ctx)
        throws AustinException
    {
        // Uses the same argument shape as the ICM count query, differing only in the QueryExec
        // method called.
        m_iModifiedItemAttrsCount =
            QueryExec.getModifiedAttrsItemsCount(
                ctx,
                m_iCtgId, ctx.getCompanyId(),  m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId);
    }

    private void initModifiedItemAttrs(AustinContext ctx)
        throws AustinException
    {
        // Ids are tagged with the MODIFIED_ATTRS code, and the count becomes the array length.
        int[] itemIds =
            (int[]) QueryExec.getModifiedAttrsItemIdsQ(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId).execute(Int1DProcessor.inst());

        m_hmModifiedItemAttrs = new HashMap(itemIds.length);
        for (int i = 0; i < itemIds.length; i++)
        {
            m_hmModifiedItemAttrs.put(new Integer(itemIds[i]), DiffTypeEnum.MODIFIED_ATTRS_ENUM.db);
        }
        m_iModifiedItemAttrsCount = itemIds.length;
    }

    private void initUnchangedItemsCount(AustinContext ctx)
        throws AustinException
    {
        // Unchanged items take the longest argument list: catalog, company, start twice, end
        // twice, then two groups of catalog, company, start and end.
        m_iUnchangedItemsCount =
            QueryExec.getUnchangedItemsCount(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId);
    }

    private void initUnchangedItems(AustinContext ctx)
         throws AustinException
    {
        // The arguments match initUnchangedItemsCount. An empty result caches an empty map and a
        // count of 0.
        int[] itemIds =
            (int[]) QueryExec.getUnchangedItemIdsQ(
                ctx,
                m_iCtgId, ctx.getCompanyId(), m_iStartVerId, m_iStartVerId,
                m_iEndVerId, m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId, m_iCtgId, ctx.getCompanyId(), m_iStartVerId, 
                m_iEndVerId).execute(Int1DProcessor.inst());

        m_hmUnchangedItems = new HashMap(itemIds.length);
        for (int i = 0; i < itemIds.length; i++)
        {
            m_hmUnchangedItems.put(new Integer(itemIds[i]),  DiffTypeEnum.UNCHANGED_ENUM.db);
        }
        m_iUnchangedItemsCount = itemIds.length;
    }
}
