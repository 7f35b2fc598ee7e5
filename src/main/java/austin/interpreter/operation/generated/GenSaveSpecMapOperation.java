/*
 * Evaluates one operand to a spec map and writes it as a delete followed by an insert, returning
 * null.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

public class GenSaveSpecMapOperation
extends COperation
{

    protected IOperation m_iopSpecMap = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopSpecMap = (IOperation)paramArrayList.get(0);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        // Only index 0 supplies the map, and no context lookup is needed for either write.
        ISpecMap varSpecMap = (ISpecMap)((m_iopSpecMap != null) ? m_iopSpecMap.invoke( paramHM ) : null);
        // Saved twice, with DELETE and then INSERT; the operand must yield a non-null map.
        varSpecMap.toDB( DatabaseActionEnum.DELETE );
        // If the DELETE call throws, the INSERT is never attempted, and this method does no
        // transaction handling of its own.
        varSpecMap.toDB( DatabaseActionEnum.INSERT );
        return
            ret;

    }

}
