/*
 * Script operation that adds a spec to an attribute group, either as one dynamic entry or node by
 * node. The operands are attribute group, spec and a required dynamic flag. In the dynamic case
 * AttrGroup.addDynamicSpec records the spec id and the method returns at once. Otherwise each node
 * of the spec is added as a SpecNodeId pair of spec id and node id. The group's category view
 * cache is then cleaned once at the end, if any node was added.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/*
 * This file is auto generated
 *
 */
public class GenAddSpecToAttrGroupOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopAttrGroup = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopSpec = null;

    /** object operation parameter 2 :  */
    protected IOperation m_iopBDynamic = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopAttrGroup = (IOperation)args.get(0);
        m_iopSpec = (IOperation)args.get(1);
        // The dynamic flag is read without a size check, so all three arguments must be supplied.
        m_iopBDynamic = (IOperation)args.get(2);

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
        IAttrGroup l_args0 = (m_iopAttrGroup != null) ? (IAttrGroup)m_iopAttrGroup.invoke(local_variables) : null;
        ISpec l_args1 = (m_iopSpec != null) ? (ISpec)m_iopSpec.invoke(local_variables) : null;
        Boolean l_args2 = (m_iopBDynamic != null) ? (Boolean)m_iopBDynamic.invoke(local_variables) : null;

        // Check if dynamic variable or not
        if (l_args2.booleanValue())
        {
            AttrGroup.addDynamicSpec(l_context, l_args0.getId(), l_args1.getId(), true);
            // Returning here skips the cache-cleaning step below, so the dynamic path makes no
            // cleanCacheForAttrGroup call.
            return null;
        }
        // This flag is set only inside the loop, so a spec with an empty node list adds nothing
        // and leaves the cache alone. For example, three nodes give three add calls and one cache
        // clean.
        boolean cacheNeedsToBeCleaned = false;
        ArrayList nodes = l_args1.getNodeList();
        int nb = nodes.size();

        for (int i = 0; i < nb; i++)
        {
            INode inode = (INode)nodes.get(i);
            // Each per-node add passes false as its last argument, where the dynamic call passes
            // true. The cache is cleaned once after the loop, not once per node.
            AttrGroup.add(l_context, l_args0.getId(), new SpecNodeId(l_args1.getId(), inode.getId()), false);
            cacheNeedsToBeCleaned = true;
        }

        if (cacheNeedsToBeCleaned)
        {
            l_context.getCtgViewMgr().cleanCacheForAttrGroup(l_args0.getId());
        }

        return null;
    }

}
