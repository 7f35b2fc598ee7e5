/*
 * Script operation that returns all values of a named attribute on a node, converting the Set from
 * INode.getAttributeValues into a script map with ScriptUtils.buildHashMapFromSet.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.INode;

public class GenGetNodeAttributeValuesOperation extends COperation {

    //INode node, String strAttributeName
    protected IOperation m_iopNode = null;
    protected IOperation m_iopStrAttributeName = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopNode = (IOperation) iopl.get(0);
        m_iopStrAttributeName = (IOperation) iopl.get(1);
    }

    /**
     * The node comes from the first argument operation and the attribute name from the second,
     * both evaluated against the current message context on each call.
     */
    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        INode node = (m_iopNode!=null) ? (INode) m_iopNode.invoke(msg_ctx) : null;
        String strAttributeName = (m_iopStrAttributeName!=null) ? (String) m_iopStrAttributeName.invoke(msg_ctx) : null;

        // returns
        return ScriptUtils.buildHashMapFromSet(node.getAttributeValues(strAttributeName));
    }

}
