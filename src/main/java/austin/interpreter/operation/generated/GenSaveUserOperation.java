/*
 * Evaluates one operand to a user record and passes it to GenSecScuUserTable.updUsrProfile,
 * together with the script context taken from the variables map, then returns null. Both values
 * are evaluated inline as call arguments, so the operand runs before the update starts.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  This class calls the "save user" action.
 */
public class GenSaveUserOperation
extends COperation
{

    //  parameters for the action
    protected IOperation m_iopUser = null;

    /**
     *  Initialize from the cached request.
     */
    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        // Index 0 is the only operand read; any further entries are ignored.
        m_iopUser = (IOperation)paramArrayList.get(0);

    }

    /**
     *  Run the action.
     */
    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;

        //  update the user
        GenSecScuUserTable.updUsrProfile(
            (AustinContext)getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db),
            (GenSecScuUser)((m_iopUser != null) ? m_iopUser.invoke( paramHM ) : null)
        );
        return
            ret;

    }

}
