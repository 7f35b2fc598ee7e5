/*
 * Holds the categories of one tree for walking page by page. Each constructor either wraps the ids
 * in an ArrayIdSource, which fetchEntries pages through and resolves against the tree, or hands
 * ready ICategory objects to the base class as local entries. The static lookups turn primary keys
 * into ids through the tree before building a set. The set has no queue of its own, so its
 * categories are saved through their tree.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategorySet;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractEntrySet;
import cyvalor.common.ArrayIdSource;
import cyvalor.common.EntryDataSet;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntryProcessingFormatter;
import cyvalor.interfaces.IEntryQueue;
import cyvalor.interfaces.IEntrySet;

/**
 * A set of categories of one category tree, read through the tree as the set is walked.
 */
public class CategorySet extends AbstractEntrySet implements ICategorySet
{
    private ICategoryTree m_tree;

    public CategorySet(AustinContext ctx, ICategoryTree tree, int[] categoryIds, boolean readOnly)
    {
        // The int array is wrapped as it is, so ids the tree cannot resolve stay in the source and
        // are only dropped when a page is fetched.
        init(ctx, tree, new ArrayIdSource(categoryIds), readOnly);
    }

    public CategorySet(AustinContext ctx, ICategoryTree tree, ArrayIdSource ids, boolean readOnly)
    {
        init(ctx, tree, ids, readOnly);
    }

    /**
     * Ids as Strings or Numbers.
     */
    public CategorySet(AustinContext ctx, ICategoryTree tree, ArrayList categoryIds, boolean readOnly)
    {
        // One slot per list element, in list order, so the set keeps the caller's order and size.
        int[] ids = new int[categoryIds.size()];
        for (int i = 0; i < ids.length; i++)
        {
            Object o = categoryIds.get(i);
            // Numbers are taken directly; anything else goes through its String form to
            // StringUtils.checkInt with -1 as the second argument.
            ids[i] = (o instanceof Number) ? ((Number) o).intValue() : StringUtils.checkInt(String.valueOf(o), -1);
        }
        init(ctx, tree, new ArrayIdSource(ids), readOnly);
    }

    public CategorySet(AustinContext ctx, ICategoryTree tree, ICategory[] categories, boolean readOnly)
    {
        m_ctx = ctx;
        m_tree = tree;
        // The version always comes from the tree, in this constructor as in init, so a set never
        // disagrees with the tree it reads through.
        m_version_id = tree.getVersionId();
        setReadOnly(readOnly);
        // No id source is set here; the given categories become the entries and their ids are
        // taken from them.
        setLocalEntriesAndPopulateEntryIds(categories);
    }

    /**
     * Shared by the id-based constructors so that context, tree, version, id source and read-only
     * flag are set in one place.
     */
    private void init(AustinContext ctx, ICategoryTree tree, ArrayIdSource ids, boolean readOnly)
    {
        m_ctx = ctx;
        m_tree = tree;
        m_version_id = tree.getVersionId();
        m_idSource = ids;
        setReadOnly(readOnly);
    }

    /**
     * The categories of the tree with those primary keys; a_keepRuleInfo is kept for the
     * callers that pass it.
     */
    public static CategorySet getCategorySetForPrimaryKeys(AustinContext ctx, ICategoryTree tree, ArrayList primaryKeys,
                                                           Boolean a_keepRuleInfo) throws AustinException
    {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < primaryKeys.size(); i++)
        {
            // String.valueOf turns each key, whatever its type, into the String the tree looks up;
            // keys without a category are dropped, so the set can be smaller than the list.
            ICategory cat = (ICategory) tree.getEntryByPrimaryKey(String.valueOf(primaryKeys.get(i)));
            if (cat != null)
            {
                ids.add(new Integer(cat.getId()));
            }
        }
        // The set is built writable, whatever the caller does with it.
        return new CategorySet(ctx, tree, ids, false);
    }

    /**
     * The entries of the container with those primary keys (items of a catalog, categories of a
     * tree).
     */
    public static IEntrySet getEntrySetByPk(AustinContext ctx, IContainer container, ArrayList primaryKeys) throws AustinException
    {
        // Category trees are answered here through their own primary-key lookup; every other
        // container falls back to the base class.
        if (container instanceof ICategoryTree)
        {
            return getCategorySetForPrimaryKeys(ctx, (ICategoryTree) container, primaryKeys, Boolean.FALSE);
        }
        return AbstractEntrySet.getEntrySetByPk(ctx, container, primaryKeys);
    }

    public String getName()
    {
        return "CategorySet";
    }

    public String getType()
    {
        return "CategorySet";
    }

    public IContainer getContainer()
    {
        return m_tree;
    }

    protected void fetchEntries(int iStartIndex, int iEndIndex) throws AustinException
    {
        // Only the ids of the requested page are read from the source, and each is resolved
        // through the tree.
        int[] ids = m_idSource.getIds(iStartIndex, iEndIndex);
        ArrayList categories = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++)
        {
            ICategory cat = m_tree.getCategory(ids[i]);
            // Ids the tree returns null for are skipped, so a page can hold fewer entries than ids
            // it was given.
            if (cat != null)
            {
                categories.add(cat);
            }
        }
        m_trigoObjectArray = categories.toArray();
    }

    public EntryDataSet getEntryDataSet()
    {
        if (m_EntryDataSet == null)
        {
            // Built once on first use and reused afterwards.
            m_EntryDataSet = new EntryDataSet(m_tree);
        }
        return m_EntryDataSet;
    }

    public IEntryProcessingFormatter newProcessingFormatter() throws AustinException
    {
        // The formatter is built on the tree, not on the set, so it sees the tree's spec.
        return new XmlItemProcessingFormatter(m_ctx, m_tree);
    }

    /**
     * Categories are written by their tree (ICategoryTree.toDB), not through a queue.
     */
    public IEntryQueue newQueue() throws AustinException
    {
        throw new AustinException("categories are saved through their category tree");
    }
}
