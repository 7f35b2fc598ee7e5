package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * SetEntryAttrib.
 * Sets the attribute at the specified path of the entry.
 * If the value is null or its string form is empty, the attribute is set to the
 * empty value of its attribute type.
 */
public class GenSetEntryAttribOperation extends COperation
{

	protected IOperation m_iopEntry   = null; // entry object

	protected IOperation m_iopSEntryAttribPath   = null; // attribute path

	protected IOperation m_iopValue   = null; // value

	protected IOperation m_iopBDoChecks   = null; // whether to do checks (optional)

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				m_iopEntry = (IOperation) ai.get(0);


				m_iopSEntryAttribPath= (IOperation) ai.get(1);


				m_iopValue= (IOperation) ai.get(2);


                // The fourth operand is optional. Without it, checks stay off.
                if (ai.size() > 3) m_iopBDoChecks= (IOperation) ai.get(3);
					

    }

    /**
     * Invocator
     * /  Returns the value as a string, empty if the value is null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    AustinContext ac = (AustinContext)getVariable(environ,ScriptContextEnum.CTX_ENUM.db);
	    
	    IEntry fEntry = null;


	    
		if (m_iopEntry != null)
		{
			fEntry = (IEntry)m_iopEntry.invoke(environ);
		}

	    String sAttribPath = null;


	    
		if (m_iopSEntryAttribPath != null)
		{
			sAttribPath = (String)m_iopSEntryAttribPath.invoke(environ);
		}

	    Object  oValue = null;


	    
		if (m_iopValue != null)
		{
			oValue = m_iopValue.invoke(environ);
		}

	    Boolean bDoChecks = null;


	    
		if (m_iopBDoChecks != null)
		{
			bDoChecks = (Boolean)m_iopBDoChecks.invoke(environ);
		}

		boolean doChecks = false;
		// A checks operand that evaluates to null also means no checks.
		if (bDoChecks != null) doChecks = bDoChecks.booleanValue();
		
		// A null value and a value whose string form is empty are treated alike, so both null and
		// "" take the empty-value branch.
		String value = (oValue != null) ? oValue.toString() : "";
		if (value.equals(""))
		{
			// The empty value is derived from the attribute type of the node at the path. The path
			// must therefore resolve to a node of this entry.
			fEntry.setAttributeValueUsingPath(sAttribPath,
												AttrValue.getAttrValue(fEntry.getNode(sAttribPath).getAttrType(),true),
												false,
												doChecks
												);		
		}
		else
		{
			fEntry.setAttributeValueUsingPath(sAttribPath,value,false,doChecks);
		}
		// Returns the string form actually used, so a null value comes back as "".
		return value;
	}
}
