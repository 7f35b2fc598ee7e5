/*
 * Configures an EnvObjectContainer's item category map from a catalog name and a hierarchy name
 * during script evaluation. _init stores three operand operations in positional order, and _invoke
 * evaluates each one against the current variable map before passing both strings to the
 * container.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenSetItemCategoryMapToExportOperation extends COperation 
{
	protected IOperation m_iopEnvObjectList = null;
	protected IOperation m_iopSCatalog = null;
	protected IOperation m_iopSHierarchy = null;
	/**
	 * Operands are read by position: index 0 is the container, 1 the catalog name and 2 the
	 * hierarchy name. A list shorter than three throws IndexOutOfBoundsException.
	 */
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopEnvObjectList = (IOperation)arList.get(0);
		m_iopSCatalog = (IOperation)arList.get(1);
		m_iopSHierarchy = (IOperation)arList.get(2);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		EnvObjectContainer toEnvObjectList = (m_iopEnvObjectList==null)?null:(EnvObjectContainer)m_iopEnvObjectList.invoke(variableList);
		String soCatalog = (m_iopSCatalog==null)?null:(String)m_iopSCatalog.invoke(variableList);
		String soHierarchy = (m_iopSHierarchy==null)?null:(String)m_iopSHierarchy.invoke(variableList);

		toEnvObjectList.setItemCategoryMap ( soCatalog,soHierarchy);

		return null;
	}
}
