/*
 * Writes one value into an entry attribute addressed by a path and returns the text it wrote. The
 * entry, path and value come from three operands evaluated against the script variables, and the
 * value is turned into a string before it is set.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenSetCategoryAttribOperation extends COperation {

	protected IOperation m_iopEntry = null;
	protected IOperation m_iopSEntryAttribPath = null;
	protected IOperation m_iopValue = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopEntry = (IOperation)lstParams.get(0);
		m_iopSEntryAttribPath = (IOperation)lstParams.get(1);
		m_iopValue = (IOperation)lstParams.get(2);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final IEntry entry = (IEntry)(m_iopEntry!=null?m_iopEntry.invoke(hmVariables):null);
		final String sEntryAttribPath = (String)(m_iopSEntryAttribPath!=null?m_iopSEntryAttribPath.invoke(hmVariables):null);
		final Object value = ((m_iopValue!=null)?
												m_iopValue.invoke(hmVariables):
												null);	
		// Any value type is accepted through toString, so an Integer 42 is written as "42"; a null
		// value stays null rather than becoming the text "null".
		final String sVal = (value!=null?value.toString():null);
		entry.setAttributeValueUsingPath(sEntryAttribPath,sVal,false);
		return sVal;
	}	
}
