/*
 * Script operation that builds a work-entry list from a catalog or a category tree, or sets sort
 * parameters on a selection's item id source. _init stores up to three argument operations.
 * _invoke evaluates them against the variable map, takes the context from that map, and branches
 * on the runtime type of the first value.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CategoryWorkEntryList;
import alsanor.common.ItemIdSource;
import alsanor.common.ItemWorkEntryList;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISelection;

import cyvalor.common.AttrValue;
import cyvalor.common.Node;

public class GenNewWorkEntryListOperation extends COperation {
	
    /**
     * First argument, always read at init; it must evaluate to a catalog, a category tree or a
     * selection.
     */
    protected IOperation			m_iopCtgOrSelection		= null;
    /**
     * Optional second and third arguments; they stay null when the argument list is shorter, and
     * are then treated as absent at invoke time.
     */
    protected IOperation			m_iopSortingNodeId		= null;
    protected IOperation			m_iopSortingOrder		= null;
    

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopCtgOrSelection = (IOperation) p_alArguments.get(0);
        if (p_alArguments.size() > 1)
        	m_iopSortingNodeId = (IOperation) p_alArguments.get(1);
        if (p_alArguments.size() > 2)
        	m_iopSortingOrder = (IOperation) p_alArguments.get(2);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
        Object		oCtgOrSelection		= m_iopCtgOrSelection != null ? m_iopCtgOrSelection.invoke(p_hmVariables) : null;
        Integer		iSortingNodeId		= m_iopSortingNodeId != null ? (Integer) m_iopSortingNodeId.invoke(p_hmVariables) : null;
        String		sSortingOrder		= m_iopSortingOrder != null ? (String) m_iopSortingOrder.invoke(p_hmVariables) : null;
    	
        //Ctg or Selection argument
        if (oCtgOrSelection instanceof ICatalog)
        {
        	// A catalog yields an item list and a category tree yields a category list; both
        	// return at once, so the sorting arguments have no effect on these paths.
        	return new ItemWorkEntryList(ctx, (ICatalog)oCtgOrSelection);
        }
        else if (oCtgOrSelection instanceof ICategoryTree)
        {
        	return new CategoryWorkEntryList(ctx, (ICategoryTree)oCtgOrSelection);
        }
        else
        {
        	// Any other value is cast to a selection, so a value of an unrelated type fails here
        	// with a ClassCastException.
        	ISelection selSrc = (ISelection)oCtgOrSelection;
        	
        	ItemIdSource  iidsSrc  = selSrc.getItemIdSource();
        	
        	//Sorting order (optional)
        	if ( (sSortingOrder != null) && (iSortingNodeId!= null) && iSortingNodeId.intValue() != -1)
        	{
        		// Sorting is set only when both the order and the node id are given and the id is
        		// not -1. The attribute db type comes from the node's type, and the order string
        		// is mapped by its db name.
        		iidsSrc.setSortParameters(iSortingNodeId, AttrValue.getDbTypeFor(Node.getNodeTypeById(ctx, iSortingNodeId)),
    					SortingOrderEnum.getEnumFromDbName(sSortingOrder));
        	}
        }
        	
        // The selection path ends here with null; its only effect is the sort state set on the
        // selection's item id source.
        return null;
    }
}
