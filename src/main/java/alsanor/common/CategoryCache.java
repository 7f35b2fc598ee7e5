package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.ICategoryTree;

/**
 * The categories of one tree at one version, read once and kept, so that the items of a set
 * reach their categories without a query each.
 */
public class CategoryCache implements ICategoryCache
{
    private AustinContext m_ctx;
    private ICategoryTree m_tree;
    private int m_fetchSize = 100;
    private HashMap m_categories = new HashMap();

    /**
     * The tree is read at a_version; a_useDeleted is kept for the callers that pass it (the
     * categories deleted by then are not in the tree at that version).
     */
    public CategoryCache(AustinContext ctx, ICategoryTree tree, int a_version, boolean a_useDeleted) throws AustinException
    {
        m_ctx = ctx;
        m_tree = (tree.getVersionId() == a_version) ? tree : ctx.getCatalogMgr().getCategoryTreeByIdVersion(tree.getId(), a_version);
    }

    public ICategoryTree getCategoryTree()
    {
        return m_tree;
    }

    public ICategory getCategory(int categoryId) throws AustinException
    {
        Integer key = new Integer(categoryId);
        ICategory cat = (ICategory) m_categories.get(key);
        if (cat == null)
        {
            cat = m_tree.getCategory(categoryId);
            if (cat != null)
            {
                m_categories.put(key, cat);
            }
        }
        return cat;
    }

    /**
     * Reads the categories of the ids (Strings or Numbers) not held yet.
     */
    public void addToCache(ArrayList categoryIds) throws AustinException
    {
        for (int i = 0; i < categoryIds.size(); i++)
        {
            getCategory(StringUtils.checkInt(String.valueOf(categoryIds.get(i)), -1));
        }
    }

    public void setFetchSizeForBulkGet(Integer size)
    {
        if (size != null && size.intValue() > 0)
        {
            m_fetchSize = size.intValue();
        }
    }
}
