package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * SetEntryNode.
 * [ SET ENTRYNODE ]
 * 
 * 
 * Sets the attribute at the given path of the entry node's entry and returns
 * the entry node for that path.
 * It takes 2 parameters the entry node and the path.
 */
public class GenSetEntryNodeOperation extends COperation
{

	protected IOperation m_iopEntryNode   = null; // entry node object

	protected IOperation m_iopSPath   = null; // attribute path

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Operands are positional: entry node at index 0, path at index 1.
				m_iopEntryNode = (IOperation) ai.get(0);


				m_iopSPath= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns the entry node for the path.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    EntryNode enIen = null;


	    
		if (m_iopEntryNode != null)
		{
			enIen = (EntryNode)m_iopEntryNode.invoke(environ);
		}

	    String path = null;


	    
		if (m_iopSPath != null)
		{
			path = (String)m_iopSPath.invoke(environ);
		}

	    // The cast selects the String overload, and the value written is null. The entry node is
	    // passed along with the path.
	    enIen.getEntry().setAttributeValueUsingPath(path,(String)null,enIen,false);		
		
		// The node is looked up only after the set call, so the result reflects the entry once the
		// attribute has been set.
		return enIen.getEntryNode(path);
	}
}
