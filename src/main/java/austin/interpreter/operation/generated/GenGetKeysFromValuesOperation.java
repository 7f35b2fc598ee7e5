/*
 * Performs a reverse lookup in a lookup table. The first argument yields the table and the second
 * a script map of values, and the table's getKeysUsingValues computes the result, which is
 * returned as is.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ILookupTable;

public class GenGetKeysFromValuesOperation extends COperation {

    protected  IOperation m_iopLkp = null;
    protected  IOperation m_iopValues = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    
    	m_iopLkp = (IOperation) in_alArgs.get(0);
    	// Both arguments are read unconditionally, so a call with fewer than two arguments fails
    	// in _init.
    	m_iopValues = (IOperation) in_alArgs.get(1);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {

        
    		ILookupTable lkp = (m_iopLkp != null? 
    			(ILookupTable) m_iopLkp.invoke(in_hmInData) : null);
    		HashMap values = (m_iopValues != null? 
    			(HashMap) m_iopValues.invoke(in_hmInData) : null);
        
        return lkp.getKeysUsingValues(values);
    }
}
