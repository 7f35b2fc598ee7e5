package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.InheritanceValue;

/**
 * For an EntryNode, return the inherited value; without one, return the value
 * of an AttrValue built for the node's attribute type.
 */
public class GenGetEntryNodeInheritedValueOperation extends COperation {


    protected IOperation m_iopEntryNode = null;


    /** constructor */
    public GenGetEntryNodeInheritedValueOperation() {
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

        EntryNode cpv_iEntryNode = (
                       m_iopEntryNode != null
                       ?
                       (EntryNode) m_iopEntryNode.invoke(hmVars)
                       :
                       (EntryNode) null
                      );
        
        InheritanceValue iv = cpv_iEntryNode.getInheritedValue();
        if(iv != null)
        {
            // An inherited value wins over the node's own type. getAttrValue() is dereferenced
            // here without a check.
            return iv.getAttrValue().getValue();
        }
        else
        {
            // With no inherited value, an AttrValue is built from the node's attribute type alone
            // and its value returned. Nothing stored on the node is read.
            AttrValue attribute_holder = AttrValue.getAttrValue(cpv_iEntryNode.getNode().getAttrType());
            // A type for which getAttrValue gives no holder yields null.
            return null == attribute_holder ? null : attribute_holder.getValue();
        }
    }


}
