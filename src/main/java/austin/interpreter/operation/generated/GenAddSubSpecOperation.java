/*
 * Script operation that copies the nodes of a sub-spec into a spec and reports whether every
 * copied node was added. A sub-spec whose type is not the SUB_SPEC enum value is rejected with
 * FALSE before anything changes. Otherwise the sub-spec's path map keys are sorted, and each node
 * after the first is passed to addSubNode. The result stays TRUE only if every call returns a node
 * that either has a path or can be found in the spec under the spec name plus its relative path.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Const;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/*
 * This file is auto generated
 *
 */
public class GenAddSubSpecOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopSpec = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopSubSpec = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopSpec = (IOperation)args.get(0);
        m_iopSubSpec = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        IMutableSpec l_args0 = (m_iopSpec != null) ? (IMutableSpec)m_iopSpec.invoke(local_variables) : null;
        ISpec l_args1 = (m_iopSubSpec != null) ? (IMutableSpec)m_iopSubSpec.invoke(local_variables) : null;

        String subSpecType = l_args1.getType();

        // The type check comes before any addSubNode call, so a wrong type leaves the target spec
        // unchanged.
        if (!SpecTypeEnum.SUB_SPEC_ENUM.db.equals(subSpecType))
        {
            return Boolean.FALSE;
        }

        boolean rc = true;
        HashMap pathMap = l_args1.getPathMap();
        String[] paths = (String[])pathMap.keySet().toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        Arrays.sort(paths); // lexically sorted so parents are added before their children

        // the first sorted path is skipped
        for (int n = 1; n < paths.length; n++)
        {
            // Starting at index 1 means a map with zero or one path adds nothing and returns TRUE.
            // For example, paths {"A/c", "A", "A/b"} sort to "A", "A/b", "A/c", and only the nodes
            // at "A/b" and "A/c" are added.
            String path = paths[n];
            IMutableNode node = (IMutableNode)pathMap.get(path);
            INode inode = l_args0.addSubNode(node);

            if (inode != null)
            {
                if (inode.getPath() == null)
                {
                    // A node returned without a path is checked by looking it up under the spec
                    // name, a slash and its relative path. For example, spec "S" and relative path
                    // "b/c" give "S/b/c".
                    String fullPath = l_args0.getName() + '/' + inode.getRelativePath();

                    if (l_args0.getINode(fullPath) == null)
                    {
                        // A failed node clears rc but the loop goes on, so later nodes are still
                        // added. The result is FALSE if any single node fails.
                        rc = false;
                    }
                }
            }
            else
            {
                rc = false;
            }
        }

        return new Boolean(rc);
    }

}
