/*
 * Evaluates one operand to an ISpec and maps each node of getUniqueNodes to its path, in the same
 * order. It returns what ScriptUtils.buildHashMapFromArray builds from those paths.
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

public class GenGetSpecUniqueAttributePathsOperation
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
        ArrayList uniqueAttrList=spec.getUniqueNodes();
        ArrayList uniqueAttrPathList=new ArrayList();
        // Paths are simply appended, so two nodes give a two-element list and any repeated node
        // gives a repeated path.
        for(int i=0; i<uniqueAttrList.size(); i++) {
            INode node = (INode)uniqueAttrList.get(i);
            uniqueAttrPathList.add(node.getPath());
        }
        return ScriptUtils.buildHashMapFromArray(uniqueAttrPathList);
    }
}
