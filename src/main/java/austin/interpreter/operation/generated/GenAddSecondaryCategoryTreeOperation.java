package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

/*
 * This file is auto generated
 *
 */
public class GenAddSecondaryCategoryTreeOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopCatalog = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopCategoryTree = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        // Both arguments are required, so the list must hold at least two entries.
        m_iopCatalog = (IOperation)args.get(0);
        m_iopCategoryTree = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        AustinContext l_context = (AustinContext)COperation.getVariable(local_variables,
            ScriptContextEnum.CTX_ENUM.db);
        ICatalog l_args0 = (m_iopCatalog != null) ? (ICatalog)m_iopCatalog.invoke(local_variables) : null;
        ICategoryTree l_args1 = (m_iopCategoryTree != null) ? (ICategoryTree)m_iopCategoryTree
            .invoke(local_variables) : null;

        // The tree is added to the catalog's list first, then the catalog is passed to toDB(UPDATE).
        // Swapping the two steps would run toDB before the tree is in the list.
        l_args0.addToCategoryTreeList(l_args1);
        l_args0.toDB(DatabaseActionEnum.UPDATE);
        return null;
    }

}
