/*
 * Adds one node to an attribute group as a dynamic grouping node, identified by its spec id and
 * node id. A null node, or a node whose spec is null, raises an AustinException before anything is
 * added.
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
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;

public class GenAddLocalizedNodeToAttrGroupOperation
    extends COperation
{
    protected IOperation m_iopAttrGroup = null;
    protected IOperation m_iopNode = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopAttrGroup  = (IOperation) vecParams.get(0);
        m_iopNode  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext pContext = (AustinContext) 
            getVariable(mapScope, ScriptContextEnum.CTX_ENUM.db);
        IAttrGroup pGroup = m_iopAttrGroup != null ? (IAttrGroup) m_iopAttrGroup.invoke(mapScope) : null;
        INode pNode = m_iopNode != null ? (INode) m_iopNode.invoke(mapScope) : null;

        if(pNode == null){
            throw new AustinException("Null node");
        }

        // The spec is needed for its id, which goes to AttrGroup.addDynamicGroupingNode together
        // with the node id. The path-based attribute operation uses the same call for grouping
        // nodes.
        if((pNode.getSpec() == null)){
            throw new AustinException("Null Spec or null id for node=" + pNode);
        }
        AttrGroup.addDynamicGroupingNode( pContext, pGroup.getId(), pNode.getSpec().getId(), pNode.getId(), true);


        return null;
        
    }
}
