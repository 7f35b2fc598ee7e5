package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

/**
 * This class represents a custom script operation for getting a map of ICategory objects from an IItem object.
 */
public class GetCtgItemCategoriesOperation
        extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCtgItemCategoriesOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    //some helper data members
    /**
     * ctg item object
     */
    IOperation m_iopItemObj = null;
    /**
     * category tree name (or category cache when it is the only optional op)
     */
    IOperation m_iopTreeName = null;
    /**
     * cat cache optional op
     */
    IOperation m_iopCache = null;

    /**
     * Gets the IItem object.
     *
     * @param operands list of operands -- the item op
     *
     * @throws AustinException if the op isn't an IItem object
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // The item operand is required. The second and third operands are optional.
        this.m_iopItemObj = (IOperation) operands.get(0);
        //depending on how many operators there are this might do different things
        int nOperators = operands.size();
        // With exactly two operands, the second may be a tree name or a category cache. Which one
        // it is gets decided by type at invoke time.
        if (nOperators == 2) {
            this.m_iopTreeName = (IOperation) operands.get(1);
        }
        else if (nOperators > 2) {
            // With three or more operands, the second is the tree name and the third the cache;
            // any further operands are ignored.
            this.m_iopTreeName = (IOperation) operands.get(1);
            this.m_iopCache = (IOperation) operands.get(2);
        }
    }

    /**
     * Get the categories .
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return a HashMap of categories
     *
     * @throws AustinException if a database error occurred
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        //get  austin context
        AustinContext ctx = (AustinContext) COperation.getVariable(params, ScriptContextEnum.CTX_ENUM.db);

        // Paired with endIteration before the return. Both calls use the same label, so change
        // them together.
        ctx.getPerfLog().beginIteration("Script::run::GetCtgItemCategoriesOperation");
        //cast to the appropriate object
        IItem itemObj = (IItem) this.m_iopItemObj.invoke(params);
        //get the category tree that your looking for
        ICategoryTree currentCatTree = null;
        Object treeNameObject = null;
        Object cacheObject = null;
        if (null != this.m_iopTreeName) {
            treeNameObject = this.m_iopTreeName.invoke(params);
        }
        if (null != this.m_iopCache) {
            cacheObject = this.m_iopCache.invoke(params);
        }
        // Only a String second operand triggers a lookup by name. A cache or null there skips
        // straight to the context tree.
        if (null != this.m_iopTreeName &&
                (null != treeNameObject) &&
                (treeNameObject instanceof String)) {
            String treeName = StringUtils.checkString((String) treeNameObject);
            ArrayList categoryTreeList = itemObj.getCatalog().getCategoryTreeList();
            for (int i = 0; i < categoryTreeList.size(); i++) {
                ICategoryTree tmpCatTree = (ICategoryTree) categoryTreeList.get(i);
                // The first tree with an exact, case-sensitive name match wins. An unknown name
                // falls through to the context tree.
                if (tmpCatTree.getName().equals(treeName)) {
                    currentCatTree = tmpCatTree;
                    break;
                }
            }
        }
        //else get the category tree passed in params
        if (null == currentCatTree) {
            // This can still be null when the context holds no tree. In that case the item's
            // categories are fetched without a tree below.
            currentCatTree = (ICategoryTree) COperation.getVariable(params, ScriptContextEnum.CTR_ENUM.db);
        }

        ICategoryCache cacheObj = null;
        //cachObj can be gotten from two places: the third operand, or the second operand when it is the only optional one
        if (null != this.m_iopCache &&
                (null != cacheObject) &&
                (cacheObject instanceof ICategoryCache)) {
            ///if cateogory cache is passed in then get the cache object
            cacheObj = (ICategoryCache) cacheObject;
        }
        // The second operand counts as a cache only when there is no third operand. With three
        // operands, a cache in the second position is ignored.
        if (null != this.m_iopTreeName && null == this.m_iopCache &&
                (null != treeNameObject) &&
                (treeNameObject instanceof ICategoryCache)) {
            cacheObj = (ICategoryCache) treeNameObject;
        }

        //get the "list" of categories
        ArrayList categoriesList = null;
        if (null != currentCatTree) {
            // The cache is used only when it belongs to the tree being queried. A cache for
            // another tree is bypassed.
            if ((null != cacheObj) &&
                    (cacheObj.getCategoryTree().getId() == currentCatTree.getId())) {
                categoriesList = itemObj.getCategoriesForCategoryTreeId(currentCatTree.getId(), cacheObj);
            }
            else {
                categoriesList = itemObj.getCategoriesForCategoryTreeId(currentCatTree.getId());
            }
        }
        else {
            // With no tree resolved, getCategories() is used instead of a per-tree lookup.
            categoriesList = itemObj.getCategories();
        }
        //declare the HashMap of categories
        HashMap catList = new HashMap();
        // This replaces the empty map created just above.
        catList = ScriptUtils.buildHashMapFromArray(categoriesList);
        ctx.getPerfLog().endIteration("Script::run::GetCtgItemCategoriesOperation");
        return catList;
    }
}
