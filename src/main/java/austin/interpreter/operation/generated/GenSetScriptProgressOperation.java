/*
 * Reports a script's completion percentage. _invoke takes the IProgress object from the variable
 * map, evaluates operand 0 to a Number and passes its int value to setPercentCompleted.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.IProgress;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSetScriptProgressOperation extends COperation 
{
	protected IOperation m_iopPercent = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopPercent = (IOperation)arList.get(0);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		IProgress toProgress = (IProgress)getVariable(variableList,ScriptContextEnum.PROGRESS_ENUM.db);
		java.lang.Number toPercent = (m_iopPercent==null)?null:(java.lang.Number)m_iopPercent.invoke(variableList);

		// intValue truncates any fraction, so 42.9 is reported as 42.
		toProgress.setPercentCompleted(toPercent.intValue());
		return null;
	}
}
