/*
 * Adds one spec attribute, given by a slash-separated path, to an attribute group. The root name
 * of the path names the spec, which is looked up for the context's company; the full path then
 * resolves to a node inside that spec. Grouping nodes go through AttrGroup.addDynamicGroupingNode
 * and other nodes through AttrGroup.add with a SpecNodeId; both calls pass true as the last
 * argument. An unresolved spec or node is skipped silently unless the optional third parameter
 * evaluates to true, in which case an AustinException reports the path.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenAddAttributeToAttrGroupOperation
    extends COperation
{
    protected IOperation m_iopAttrGroup = null;
    protected IOperation m_iopAttrPath = null;
    protected IOperation m_iopThrowError = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopAttrGroup  = (IOperation) vecParams.get(0);
        m_iopAttrPath  = (IOperation) vecParams.get(1);
        // The third parameter is optional; when it is absent, bThrowError stays null and a bad
        // path never throws.
        if (vecParams.size() > 2)
        {
            m_iopThrowError  = (IOperation) vecParams.get(2);
        }
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext pContext = (AustinContext) 
            getVariable(mapScope, ScriptContextEnum.CTX_ENUM.db);
        IAttrGroup pGroup = m_iopAttrGroup != null ? (IAttrGroup) m_iopAttrGroup.invoke(mapScope) : null;
        String sAttrPath = m_iopAttrPath != null ? (String) m_iopAttrPath.invoke(mapScope) : null;
        Boolean bThrowError = m_iopThrowError != null ? (Boolean) m_iopThrowError.invoke(mapScope) : null;

        String sSpecName = StringUtils.getRootNameFromPath(sAttrPath,"/");
        // When no root name can be taken from the path, the whole path is used as the spec name.
        if(StringUtils.isEmpty(sSpecName)){
           sSpecName = sAttrPath;
        }
        ISpec iSpec = pContext.getCatalogMgr().getSpecByName(sSpecName, pContext.getCompanyId());
        boolean bOK = false;

        if(iSpec != null){
            INode iNode = iSpec.getINode(sAttrPath);
            if(iNode != null){
                bOK = true;
                int iSpecId         = iSpec.getId();
                int iNodeId         = iNode.getId();
                SpecNodeId iSpecNodeId = new SpecNodeId(iSpecId, iNodeId);
                if(iNode.isGrouping()){
                    AttrGroup.addDynamicGroupingNode(pContext,pGroup.getId(), iSpecId, iNodeId,true);
                }
                else{
                    AttrGroup.add(pContext,pGroup.getId(), iSpecNodeId,true);
                }
            }
        }

        if(bThrowError != null && bThrowError && bOK == false){
            throw new AustinException("Invalid path: " + sAttrPath);
        }

        return null;
        
    }
}
