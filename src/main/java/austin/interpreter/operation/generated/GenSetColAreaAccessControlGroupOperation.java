/*
 * Sets the access control group of a collaboration area from a script by passing the evaluated
 * name string straight to setACG. Unlike the catalog variant, no group lookup is made here, so an
 * unknown name is not caught in this method.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

public class GenSetColAreaAccessControlGroupOperation extends COperation {

	protected IOperation m_iopColArea = null;
	protected IOperation m_iopAcgName = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopColArea = (IOperation)lstParams.get(0);
		m_iopAcgName = (IOperation)lstParams.get(1);
		
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final ICollaborationArea colArea = (ICollaborationArea)(m_iopColArea!=null?m_iopColArea.invoke(hmVariables):null);
		final String sAcgName = (String)(m_iopAcgName!=null?m_iopAcgName.invoke(hmVariables):null);
		colArea.setACG(sAcgName);		
		return null;
	}	
}
