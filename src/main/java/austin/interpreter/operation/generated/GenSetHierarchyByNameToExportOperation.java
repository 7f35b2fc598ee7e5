/*
 * Names the hierarchy of an EnvObjectContainer used for export: the first operand yields the
 * container, the second yields the hierarchy name, and invoking calls setHierarchy with that name
 * and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

/**
 * SetHierarchyByNameToExport.
 * This sets a env object's hierarchy by name
 * 
 */
public class GenSetHierarchyByNameToExportOperation extends COperation
{

	protected IOperation m_iopEnvObjectList   = null; // EnvObjectContainer

	protected IOperation m_iopSHierarchy   = null; // hierarchy name

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Both positions are read unconditionally, so the operand list needs at least two
				// entries.
				m_iopEnvObjectList = (IOperation) ai.get(0);


				m_iopSHierarchy= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    EnvObjectContainer eoc = null;


	    
		if (m_iopEnvObjectList != null)
		{
			eoc = (EnvObjectContainer)m_iopEnvObjectList.invoke(environ);
		}

	    String sHierarchy = null;


	    
		if (m_iopSHierarchy != null)
		{
			sHierarchy = (String)m_iopSHierarchy.invoke(environ);
		}

		// The container operand must yield a non-null container, and an absent name operand passes
		// null.
		eoc.setHierarchy(sHierarchy);
		
		return null;
	}
}
