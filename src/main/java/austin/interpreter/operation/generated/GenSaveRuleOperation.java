/*
 * Evaluates one operand to an inheritance rule and saves it with an UPDATE action, returning null
 * on success. A validation failure from the save is wrapped in an AustinException. A missing rule
 * is also raised as an AustinException, with a fixed message, so it is never skipped silently.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.InheritanceRule;

public class GenSaveRuleOperation
extends COperation
{

    protected IOperation m_iopRule = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopRule = (IOperation)paramArrayList.get(0);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        InheritanceRule varRule = (InheritanceRule)((m_iopRule != null) ? m_iopRule.invoke( paramHM ) : null);
        // Only InheritanceRule.ValidationException is converted here; any other exception that
        // toDB may throw is not caught by this method.
        if (varRule != null){
            try {
                varRule.toDB( DatabaseActionEnum.UPDATE_ENUM );
            }catch (InheritanceRule.ValidationException e){
                throw new AustinException( e );
            }

            return
                ret;
        }

        throw new AustinException( "Inheritance Rule is NULL" );

    }

}
