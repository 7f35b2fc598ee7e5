package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryCache;

/**
 * This class implements a script operation to retrieve the parent ICategory of an ICategory object.
 */
public class GetCategoryParentOperation
        extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCategoryParentOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    /**
     * the category operation memeber
     */
    IOperation m_iopCategoryObj = null;

    /**
     * the category cache operation memeber
     */
    IOperation m_iopCategoryCacheObj = null;

    /**
     * Initializes the operation.
     *
     * @param operands a list of operands (Category and optional category cache)
     *
     * @throws AustinException if the operands are invalid
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // The category operand is required. A missing operand throws IndexOutOfBoundsException at
        // init.
        m_iopCategoryObj = (IOperation) operands.get(0);

        //load the optional cache value
        if (operands.size() > 1) {
            m_iopCategoryCacheObj = (IOperation) operands.get(1);
        }
    }

    /**
     * function to get the parent for the current category
     *
     * @param params input to this function
     *
     * @return parent Category, or null if there is none
     *
     * @throws AustinException for database error
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        ICategory catObj = (ICategory) m_iopCategoryObj.invoke(params);
        ICategoryCache cacheObj = null;
        HashMap categoryList = null;

        if (null != m_iopCategoryCacheObj) {
            cacheObj = (ICategoryCache) m_iopCategoryCacheObj.invoke(params);
        }

        // The cache is used only when it belongs to the same category tree as the category.
        // Otherwise the parents are loaded without it.
        if ((null != cacheObj) &&
                (cacheObj.getCategoryTree().getId() == catObj.getCategoryTreeId())) {
            categoryList = catObj.getParents(cacheObj);
        }
        else {
            categoryList = catObj.getParents();
        }

        //if there are parents, just return the first one.
        ICategory category = null;
        // A null or empty parent map gives null.
        if (categoryList != null && categoryList.size() > 0) {
            // HashMap iteration order is unspecified, so for a category with several parents this
            // code does not fix which parent is returned.
            category = (ICategory) categoryList.get(categoryList.keySet().iterator().next());
        }
        return category;
    }

}
