/*
 * Looks up an inheritance rule by name for a script. The single argument operation yields the rule
 * name, and the rule comes from the inheritance rules manager of the context stored under the db
 * script-context key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;

import cyvalor.common.InheritanceRule;

public class GenGetInheritanceRuleByNameOperation extends COperation {

    protected  IOperation m_iopSRuleName = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
    		m_iopSRuleName = 
    			(IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		AustinContext context = 
			(AustinContext) COperation.getVariable(
				in_hmInData, ScriptContextEnum.CTX_ENUM.db);
    		String rulename = 
    			(m_iopSRuleName != null? (String) 
    				m_iopSRuleName.invoke(in_hmInData) : null);
        
        // The version passed is always CatalogMgr.LATEST_VERSION; no argument of this operation
        // selects another version.
        InheritanceRule rule = context.getInheritanceRulesMgr().
        										getInheritanceRuleByName(rulename, CatalogMgr.LATEST_VERSION);

        return rule;
    }
}
