/*
 * Evaluates one operand to an ISpec and turns each node from getSequenceNodes into its path,
 * keeping their order. It returns what ScriptUtils.buildHashMapFromArray builds from that path
 * list.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenGetSpecSequenceAttributePathsOperation
    extends
        COperation
{
    protected IOperation m_iopSpec = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopSpec = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        ISpec spec = (m_iopSpec != null) ? (ISpec)m_iopSpec.invoke(p_hmStk) : null;
        // An empty node list gives an empty path list, which is still passed on. Each element is
        // cast to INode, so any other element type throws ClassCastException.
        ArrayList sequenceAttrList=spec.getSequenceNodes();
        ArrayList sequenceAttrPathList=new ArrayList();
		for(int i=0; i<sequenceAttrList.size(); i++) {
			INode node = (INode)sequenceAttrList.get(i);
			sequenceAttrPathList.add(node.getPath());
		}
        return ScriptUtils.buildHashMapFromArray(sequenceAttrPathList);
    }
}
