/*
 * Names the container an entry node inherits its value from. It gives a catalog name when that
 * container is a catalog and a category tree name otherwise. Both are looked up by container id
 * through the catalog manager of the "db" context. It returns null when the node has no inherited
 * value. The node comes from the single argument operation.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * Represents the operation GetEntryNodeInheritedDataContainerNameOperation
 */
public class GenGetEntryNodeInheritedDataContainerNameOperation extends COperation {


    /**
     * Evaluates to the EntryNode whose inherited value is examined.
     */
    protected IOperation m_iopEntryNode = null;


    /** constructor */
    public GenGetEntryNodeInheritedDataContainerNameOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        m_iopEntryNode = (IOperation) alArgs.get(0);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        // Supplies the catalog manager used by both name lookups.
        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);

        EntryNode cpv_iEntryNode = (
                       m_iopEntryNode != null
                       ?
                       (EntryNode) m_iopEntryNode.invoke(hmVars)
                       :
                       (EntryNode) null
                      )
        ;

        //--------------------------
        //* return value
        //--------------------------
        String s = null;
        // Without an inherited value there is no source container, so s stays null.
        if(cpv_iEntryNode.getInheritedValue() != null)
        {
            // The inherited value's own catalog flag picks which name lookup applies; both
            // branches use the same container id.
            if(cpv_iEntryNode.getInheritedValue().isContainerCatalog())
            {
                s = cpv_vt_db.getCatalogMgr().getCatalogNameById(cpv_iEntryNode.getInheritedValue().getContainerId());
            }
            else
            {
                s = cpv_vt_db.getCatalogMgr().getCategoryTreeNameById(cpv_iEntryNode.getInheritedValue().getContainerId());
            }
        }		
        return s;
    }


}
