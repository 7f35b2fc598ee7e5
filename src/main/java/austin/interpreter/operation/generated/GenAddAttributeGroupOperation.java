/*
 * Adds an attribute group, named by the second parameter, to an InheritanceRule given by the
 * first. The name is turned into an id through AttrGroup.getIdByName, using the AustinContext
 * taken from the script scope. The id is added to the rule only when Checks accepts it. Otherwise,
 * or when the rule is null, an AustinException is raised and nothing is added; on success the
 * result is null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;
import cyvalor.common.InheritanceRule;

public class GenAddAttributeGroupOperation
    extends COperation
{
    protected IOperation m_iopRule = null;
    protected IOperation m_iopSAttrGroupName = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopRule  = (IOperation) vecParams.get(0);
        m_iopSAttrGroupName  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext pContext = (AustinContext) 
            getVariable(mapScope, ScriptContextEnum.CTX_ENUM.db);
        InheritanceRule pRule = m_iopRule != null ? (InheritanceRule) m_iopRule.invoke(mapScope) : null;
        String sAttrGroupName = m_iopSAttrGroupName != null ? 
            (String) m_iopSAttrGroupName.invoke(mapScope) : null;

        if(pRule != null){
            int iAttrGroupId = AttrGroup.getIdByName(pContext, sAttrGroupName);
            // An id that Checks rejects is reported as "Attr Group not found", and the rule is
            // left unchanged.
            if(Checks.isAttrGroupIdValid(iAttrGroupId)){
                pRule.addGroup(iAttrGroupId);
            }
            else{
                throw new AustinException("Attr Group not found");
            }
        }
        else{
            throw new AustinException("Rule / Container is null");
        }

        return null;
        
    }
}
