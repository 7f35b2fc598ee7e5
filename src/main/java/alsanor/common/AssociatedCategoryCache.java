/*
 * Gathers category ids in a list and passes them to an ICategoryCache in one addToCache call,
 * timing that step in the context's perf log. Ids queue up through addToList until addToCache
 * flushes them.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.ArrayList;

import alsanor.interfaces.ICategoryCache;

class AssociatedCategoryCache
{
    private AustinContext m_ctx;
    private ICategoryCache m_cat_cache;
    private ArrayList m_al_cat_ids;

    /**
     * Create an instance of an AssociatedCategoryCache
     * @param context An AustinContext
     * @param m_cat_cache An ICategoryCache instance
     */
    AssociatedCategoryCache(AustinContext context, ICategoryCache m_cat_cache)
    {
        this.m_ctx = context;
        this.m_cat_cache = m_cat_cache;
        this.m_al_cat_ids = new ArrayList();
    }

    public ICategoryCache getCategoryCache()
    {
        return m_cat_cache;
    }

    void addToList(int iCatId)
    {
        // Ids are kept as decimal strings, so 42 is stored as "42".
        m_al_cat_ids.add(iCatId + "");
    }
    
    /**
     * @throws austin.error.AustinException
     */
    void addToCache() throws AustinException
    {
        m_ctx.getPerfLog().beginIteration("AssociatedCategoryCache::addToCache");
        // An empty list skips the cache call.
        if (m_al_cat_ids.size() > 0)
        {
            m_cat_cache.addToCache(m_al_cat_ids);
            // A new list replaces the flushed one, so later addToList calls do not touch the list
            // just passed to the cache.
            m_al_cat_ids = new ArrayList();
        }
        m_ctx.getPerfLog().endIteration("AssociatedCategoryCache::addToCache");
    }
}
