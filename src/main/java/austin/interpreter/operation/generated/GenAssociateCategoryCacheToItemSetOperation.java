/*
 * Script operation that associates a category cache with an item set. _init stores two required
 * operands, item set then category cache, and _invoke evaluates them in that order. It then hands
 * the cache to the item set's associateCategoryCache and returns null, so the script gets no value
 * back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.IItemSet;

/*
 * This file is auto generated
 *
 */
public class GenAssociateCategoryCacheToItemSetOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopItem_set = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopCat_cache = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopItem_set = (IOperation)args.get(0);
        m_iopCat_cache = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        IItemSet l_args0 = (m_iopItem_set != null) ? (IItemSet)m_iopItem_set.invoke(local_variables) : null;
        // A missing cache operation yields null, which is passed on to associateCategoryCache
        // unchanged.
        ICategoryCache l_args1 = (m_iopCat_cache != null) ? (ICategoryCache)m_iopCat_cache.invoke(local_variables)
            : null;

        // The item set receives the call, so its operand must yield a non-null item set.
        l_args0.associateCategoryCache(l_args1);
        return null;
    }

}
