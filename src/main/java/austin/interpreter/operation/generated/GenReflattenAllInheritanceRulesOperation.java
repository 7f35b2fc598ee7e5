/*
 * Script operation with no arguments that calls InheritanceRule.flattenRules on the context taken
 * from the variable map, then returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.InheritanceRule;

public class GenReflattenAllInheritanceRulesOperation extends COperation {

    /**
     * No arguments are read, so any arguments passed at init are ignored.
     */
    protected void _init(ArrayList p_alArguments) throws AustinException {
    }

    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
    	InheritanceRule.flattenRules(ctx);
        return null;
    }
}
