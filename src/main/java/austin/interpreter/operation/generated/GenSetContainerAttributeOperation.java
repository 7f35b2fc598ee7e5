/*
 * Sets a multi-valued attribute on a catalog or category tree. ScriptUtils converts the values map
 * to a list, which is passed with the attribute name to the container's own setAttributeValues.
 * The change is made only on the object, as no toDB call is made here.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

public class GenSetContainerAttributeOperation extends COperation {

	protected IOperation m_iopContainer = null;
	protected IOperation m_iopSAttribName = null;
	protected IOperation m_iopSAttribValues = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopContainer = (IOperation)lstParams.get(0);
		m_iopSAttribName = (IOperation)lstParams.get(1);
		m_iopSAttribValues = (IOperation)lstParams.get(2);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final IContainer container = (IContainer)(m_iopContainer!=null?m_iopContainer.invoke(hmVariables):null);
		final String sAttribName = (String)(m_iopSAttribName!=null?m_iopSAttribName.invoke(hmVariables):null);
		final HashMap htAttribVals = (HashMap)(m_iopSAttribValues!=null?m_iopSAttribValues.invoke(hmVariables):null);
		// A null container or a null values map makes the operation do nothing and return null.
		if(htAttribVals!=null&&container!=null)
		{
			final ArrayList attribVals = ScriptUtils.buildArrayListFromHashMap(htAttribVals);
			// Containers that are neither an ICatalog nor an ICategoryTree are skipped without
			// error.
			if(container instanceof ICatalog)
			{
				((ICatalog)container).setAttributeValues(sAttribName,attribVals);
			}else
			if(container instanceof ICategoryTree)
			{
				((ICategoryTree)container).setAttributeValues(sAttribName,attribVals);
			}
		}
		return null;	
	}	
}
