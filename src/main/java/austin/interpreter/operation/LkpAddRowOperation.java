/*
 * Adds a row to a lookup table under a key given by the second operand. The last operand supplies
 * either a single value or a map of column-index strings to values, and each value is written with
 * addRowByOrder. The operation returns Boolean false as soon as any add reports violations, and
 * true otherwise.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import alsanor.interfaces.ILookupTable;
import alsanor.interfaces.IMutableLookupTable;

/**
 * Adds a row to a mutable lookup table. Returns false if adding any value
 * reported violations.
 */
public class LkpAddRowOperation extends COperation {
    IOperation m_iopLkpTable;
    IOperation m_iopKey;
    IOperation m_iopValues;

    private static Logger logger = Logger.getLogger(
        LkpAddRowOperation.class.getName());

    protected void _init(ArrayList alParams)
    throws AustinException {
        m_iopLkpTable = (IOperation)alParams.get(0);
        m_iopKey = (IOperation)alParams.get(1);
        // The values operand comes from the last index of m_alChildren, so with three children it
        // is parameter 2. This means m_alChildren must already be filled when _init runs.
        m_iopValues = (IOperation)alParams.get(m_alChildren.size() - 1);
    }

    protected Object _invoke(HashMap ctx)
    throws AustinException {
        AustinContext actx=(AustinContext)getVariable(ctx,ScriptContextEnum.CTX_ENUM.db);
        boolean success=true;
        IMutableLookupTable mlkp_table=null;
        Object tableObj = this.m_iopLkpTable.invoke(ctx);
        //mutable lookup, if exception cause that is not mutable throw a more meaningfull message
        try{
        	// A failed cast becomes an AustinException when the object is a read-only
        	// ILookupTable. Any other type rethrows the original ClassCastException.
        	mlkp_table = (IMutableLookupTable)tableObj;
        }catch(ClassCastException ex){ //see if lookup is readonly
        	if(tableObj instanceof ILookupTable)
        		throw new AustinException("Attempted to modify a readonly lookup table");
        	else
        		throw ex;
        }
        String primaryKey = (String)this.m_iopKey.invoke(ctx);
        Object values = this.m_iopValues.invoke(ctx);
        if (values instanceof HashMap) {
            HashMap valueMap = (HashMap)values;
            // Keys are read as "0", "1", and so on, up to the column count. A missing key skips
            // that column, and the loop stops after the first add that returns violations. For
            // example, with three columns and the map {"0":"a","2":"c"}, "a" goes to column 0 and
            // "c" goes to column 2.
            for (int i = 0; i < mlkp_table.getColumnCount() && success; i++) {
                String value = (String)valueMap.get("" + i);
                if (value != null) {
                    Collection violations=mlkp_table.addRowByOrder(primaryKey, value, i,true);
                    if (violations.size() > 0)
                        success = false;
                }
            }
        } else {
            // A value that is not a map is stored as text in column 0.
            String value = "" + values;
            if (value != null) {
                Collection violations = mlkp_table.addRowByOrder(primaryKey, value, 0,true);
                if (violations.size() > 0)
                    success = false;
            }
        }
        // The result is true only if every attempted add returned an empty violation collection.
        return new Boolean(success);
    }

}
