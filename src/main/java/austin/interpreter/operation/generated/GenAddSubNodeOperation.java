package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;

/*
 * This file is auto generated
 *
 */
public class GenAddSubNodeOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopSpec = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopNode = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopSpec = (IOperation)args.get(0);
        m_iopNode = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        IMutableSpec l_args0 = (m_iopSpec != null) ? (IMutableSpec)m_iopSpec.invoke(local_variables) : null;
        IMutableNode l_args1 = (m_iopNode != null) ? (IMutableNode)m_iopNode.invoke(local_variables) : null;

        // The result starts false and becomes true when addSubNode returns a node whose path
        // is set, or one found by its full path. A null node also yields false.
        boolean rc = false;
        INode inode = l_args0.addSubNode(l_args1);

        if (inode != null)
        {
            if (inode.getPath() == null)
            {
                // The full path is the spec name, a slash and the relative path. For example, spec
                // "S" with relative path "a/b" gives "S/a/b".
                String fullPath = l_args0.getName() + '/' + inode.getRelativePath();

                if (l_args0.getINode(fullPath) != null)
                {
                    rc = true;
                }
            }
            else
            {
                rc = true;
            }
        }
        else
        {
            rc = false;
        }

        // The outcome is boxed so the interpreter receives it as a script value.
        return new Boolean(rc);
    }

}
