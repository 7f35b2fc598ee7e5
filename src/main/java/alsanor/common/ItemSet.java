package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.util.MultiTypeList;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;

import cyvalor.common.AbstractEntrySet;
import cyvalor.common.ArrayIdSource;
import cyvalor.common.EntryDataSet;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntryProcessingFormatter;
import cyvalor.interfaces.IEntryQueue;
import cyvalor.interfaces.IIdSource;

/**
 * A set of items of one catalog (at the catalog's version). The items are named by their ids
 * (or primary keys) and read from the database a fetch size at a time as the set is walked; a set
 * built from item objects holds them as they are.
 */
public class ItemSet extends AbstractEntrySet implements IItemSet
{
    private ICatalog m_catalog;
    private ICategoryCache m_categoryCache = null;
    private boolean m_fetchCategorySpecificAttributes = true;
    private String m_name = "ItemSet";

    /**
     * All items of the catalog.
     */
    public ItemSet(AustinContext ctx, ICatalog catalog, boolean readOnly) throws AustinException
    {
        this(ctx, catalog, catalog.getEntryIds(), readOnly);
    }

    public ItemSet(AustinContext ctx, ICatalog catalog, int[] itemIds, boolean readOnly)
    {
        init(ctx, catalog, new ArrayIdSource(itemIds), readOnly);
    }

    /**
     * Ids as Strings or Numbers.
     */
    public ItemSet(AustinContext ctx, ICatalog catalog, ArrayList itemIds, boolean readOnly)
    {
        int[] ids = new int[itemIds.size()];
        for (int i = 0; i < ids.length; i++)
        {
            Object o = itemIds.get(i);
            ids[i] = (o instanceof Number) ? ((Number) o).intValue() : StringUtils.checkInt(String.valueOf(o), -1);
        }
        init(ctx, catalog, new ArrayIdSource(ids), readOnly);
    }

    /**
     * The items whose primary keys are the keys of the map (the values are ignored).
     */
    public ItemSet(AustinContext ctx, ICatalog catalog, HashMap primaryKeys, boolean readOnly) throws AustinException
    {
        MultiTypeList ids = new MultiTypeList();
        HashMap keyToId = new HashMap();
        for (Iterator it = primaryKeys.keySet().iterator(); it.hasNext();)
        {
            String key = String.valueOf(it.next());
            ctx.getDBContext().newQuery(QueryXML.ITM_GET_ID_KEY_BY_PRIMARY_KEY,
                new int[] {ctx.getCompanyId(), catalog.getId(), catalog.getVersionId(), catalog.getVersionId()}, new String[] {key})
               .execute(new GetIdsByPrimaryKeyProcessor(ids, keyToId, null));
        }
        init(ctx, catalog, new ArrayIdSource(ids.toArrayInt()), readOnly);
    }

    /**
     * The given items themselves.
     */
    public ItemSet(AustinContext ctx, ICatalog catalog, IItem[] items, boolean readOnly)
    {
        m_ctx = ctx;
        m_catalog = catalog;
        m_version_id = catalog.getVersionId();
        setReadOnly(readOnly);
        setLocalEntriesAndPopulateEntryIds(items);
    }

    private void init(AustinContext ctx, ICatalog catalog, IIdSource ids, boolean readOnly)
    {
        m_ctx = ctx;
        m_catalog = catalog;
        m_version_id = catalog.getVersionId();
        m_idSource = ids;
        setReadOnly(readOnly);
    }

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return "ItemSet";
    }

    public IContainer getContainer()
    {
        return m_catalog;
    }

    /**
     * Reads the items of the ids from start to end (exclusive) into the page being walked;
     * an id without an item at the catalog's version leaves no entry.
     */
    protected void fetchEntries(int iStartIndex, int iEndIndex) throws AustinException
    {
        int[] ids = m_idSource.getIds(iStartIndex, iEndIndex);
        ArrayList items = new ArrayList(ids.length);
        AssociatedCategoryCache cache = (m_categoryCache == null) ? null : new AssociatedCategoryCache(m_ctx, m_categoryCache);
        for (int i = 0; i < ids.length; i++)
        {
            Item item = Item.load(m_ctx, m_catalog, ids[i]);
            if (item != null)
            {
                item.setIgnoreCategorySpecificAttributes(!m_fetchCategorySpecificAttributes);
                items.add(item);
                if (cache != null)
                {
                    // the page's categories of the cache's tree are read at once
                    ArrayList catIds = item.getCategoryIdsForCategoryTreeId(m_categoryCache.getCategoryTree().getId());
                    for (int j = 0; j < catIds.size(); j++)
                    {
                        cache.addToList(((Integer) catIds.get(j)).intValue());
                    }
                }
            }
        }
        if (cache != null)
        {
            cache.addToCache();
        }
        m_trigoObjectArray = items.toArray();
    }

    public EntryDataSet getEntryDataSet()
    {
        if (m_EntryDataSet == null)
        {
            m_EntryDataSet = new EntryDataSet(m_catalog);
        }
        return m_EntryDataSet;
    }

    public IEntryProcessingFormatter newProcessingFormatter() throws AustinException
    {
        return new XmlItemProcessingFormatter(m_ctx, m_catalog);
    }

    /**
     * A queue that writes many items of the catalog at once.
     */
    public IEntryQueue newQueue() throws AustinException
    {
        return new ItemToDbQueue(m_ctx, m_catalog, DatabaseActionEnum.FEED_UPDATE_ENUM, null, null);
    }

    public void sortItemIds() throws AustinException
    {
        if (m_trigoObjects != null)
        {
            sortTrigoObjectIds();
            return;
        }
        int[] ids = m_idSource.getIds();
        Arrays.sort(ids);
        m_idSource = new ArrayIdSource(ids);
    }

    public boolean containsByPrimaryKey(String primaryKey) throws AustinException
    {
        int id = m_catalog.getItemIdByPrimaryKey(primaryKey);
        if (id < 0)
        {
            return false;
        }
        int[] ids = m_idSource.getIds();
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] == id)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Linked items are read when asked for (IItem.getLinkedItems), whatever this says.
     */
    public void setFetchLinkedItems(Boolean fetch)
    {
    }

    public void setFetchCategorySpecificAttributes(Boolean fetch)
    {
        m_fetchCategorySpecificAttributes = (fetch == null) || fetch.booleanValue();
    }

    public void setFetchSize(Integer size)
    {
        if (size != null && size.intValue() > 0)
        {
            setFetchSize(size.intValue());
        }
    }

    public void associateCategoryCache(ICategoryCache cache)
    {
        m_categoryCache = cache;
    }
}
