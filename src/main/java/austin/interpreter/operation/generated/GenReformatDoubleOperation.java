/*
 * Script operation that reformats a number to minimum digit counts before and after the decimal
 * point by delegating to NumberUtils.reformatDouble. All three arguments are required, because
 * _init reads indices 0 to 2 without a size check.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenReformatDoubleOperation extends COperation {
	
    protected IOperation			m_iopOrigNumber					= null;
    protected IOperation			m_iopMinDigitsBeforeDecPoint	= null;
    protected IOperation			m_iopMinDigitsAfterDecPoint		= null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopOrigNumber = (IOperation) p_alArguments.get(0);
        m_iopMinDigitsBeforeDecPoint = (IOperation) p_alArguments.get(1);
		m_iopMinDigitsAfterDecPoint = (IOperation) p_alArguments.get(2);
    }
    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
        // The number goes through ScriptUtils.getDouble rather than a cast, whereas the two digit
        // counts must evaluate to Integer or fail their casts.
        Double 		dOrigNumber 				= m_iopOrigNumber != null ? ScriptUtils.getDouble(m_iopOrigNumber.invoke(p_hmVariables)) : null;
        Integer		iMinDigitsBeforeDecPoint	= m_iopMinDigitsBeforeDecPoint != null ? (Integer) m_iopMinDigitsBeforeDecPoint.invoke(p_hmVariables) : null;
        Integer		iMinDigitsAfterDecPoint	 	= m_iopMinDigitsAfterDecPoint != null ? (Integer) m_iopMinDigitsAfterDecPoint.invoke(p_hmVariables) : null;
        
        // Formatting, and any handling of null inputs, is left to NumberUtils; its result is
        // returned unchanged.
        return NumberUtils.reformatDouble(dOrigNumber, iMinDigitsBeforeDecPoint, iMinDigitsAfterDecPoint);
    }
}
