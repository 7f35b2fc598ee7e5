/*
 * Sets the catalog name on an EnvObjectContainer. The first operand yields the container and the
 * second the name, which is passed on as a string with no lookup or check that such a catalog
 * exists.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenSetCatalogByNameToExportOperation extends COperation {

	protected IOperation m_iopEnvObjectList = null;
	protected IOperation m_iopSCatalog = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopEnvObjectList = (IOperation)lstParams.get(0);
		m_iopSCatalog = (IOperation)lstParams.get(1);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final EnvObjectContainer envObjectList = (EnvObjectContainer)(m_iopEnvObjectList!=null?m_iopEnvObjectList.invoke(hmVariables):null);
		final String sCatalog = (String)(m_iopSCatalog!=null?m_iopSCatalog.invoke(hmVariables):null);		
		// A null name, from a missing operand, is passed on unchanged.
		envObjectList.setCatalog(sCatalog);
		return null;
	}	
}
