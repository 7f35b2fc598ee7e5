/*
 * Records a source-to-destination hierarchy mapping on an EnvObjectContainer for export. Three
 * operands yield the container, the source hierarchy name and the destination hierarchy name,
 * evaluated in that order. Invoking passes the pair to setHierarchyMap and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

/**
 * SetHierarchyMapToExport.
 * This sets a env object's hierarchy map
 * 
 */
public class GenSetHierarchyMapToExportOperation extends COperation
{

	protected IOperation m_iopEnvObjectList   = null; // EnvObjectContainer

	protected IOperation m_iopSourceHierarchy   = null; // source hierarchy

	protected IOperation m_iopDestHierarchy   = null; // destination hierarchy

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Position 0 is the container, 1 the source and 2 the destination, so swapping the
				// last two would reverse the mapping.
				m_iopEnvObjectList = (IOperation) ai.get(0);


				m_iopSourceHierarchy= (IOperation) ai.get(1);


				m_iopDestHierarchy= (IOperation) ai.get(2);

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

	    String sourceHierarchy = null;


	    
		if (m_iopSourceHierarchy != null)
		{
			sourceHierarchy = (String)m_iopSourceHierarchy.invoke(environ);
		}

	    String destinationHierarchy = null;


	    
		if (m_iopDestHierarchy != null)
		{
			destinationHierarchy = (String)m_iopDestHierarchy.invoke(environ);
		}

		// Argument order matters here, with source first and destination second, and either one is
		// null if its operand is absent.
		eoc.setHierarchyMap(sourceHierarchy,destinationHierarchy);
		
		return null;
	}
}
