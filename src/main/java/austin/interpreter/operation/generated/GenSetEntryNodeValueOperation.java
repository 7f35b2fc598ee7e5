package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.INode;

/**
 * SetEntryNodeValue.
 * [ SET ENTRYNODE VALUE ]
 * 
 * 
 * This simply sets the value of the attribute pointed to by the entry node.
 */
public class GenSetEntryNodeValueOperation extends COperation
{

	protected IOperation m_iopEntryNode   = null; // entry node object

	protected IOperation m_iopValue   = null; // value

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				m_iopEntryNode = (IOperation) ai.get(0);


				m_iopValue= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns the value.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
        AustinContext ac = (AustinContext)getVariable(environ,ScriptContextEnum.CTX_ENUM.db);
	    EntryNode enIen = null;


	    
		if (m_iopEntryNode != null)
		{
			enIen = (EntryNode)m_iopEntryNode.invoke(environ);
		}

	    Object  oValue = null;


	    
		if (m_iopValue != null)
		{
			oValue = m_iopValue.invoke(environ);
		}

		Object retValue = null;
		INode in = enIen.getNode();
		// A node with no attribute type is skipped entirely. Nothing is written, but the input
		// value is still returned.
		if (in != null && in.getAttrType() != null)
		{
			AttrValue av = null;
			if (oValue!=null)
			{
				// an empty value clears the attribute unless it is an enumeration
				if(oValue.equals("") && in.getAttrType().db!="STRING_ENUMERATION" && 
						in.getAttrType().db !="NUMBER_ENUMERATION")
				{
					av = AttrValue.getAttrValue(in.getAttrType(),true);
				}
				else
				{
					// Non-empty values, and empty values on enumeration types, are stored by their
					// string form. For example, 5 becomes "5" under the node's attribute type.
					av = new AttrValue(""+oValue,in.getAttrType());
				}
			}
			else
			{
				// A null value stores the empty value of the node's attribute type.
				av=AttrValue.getAttrValue(in.getAttrType(),true);
			}	
			enIen.getEntry().setAttributeValueUsingPath(enIen.getExactPath(),av,false);
		}

		// Returns the input value as given, not the AttrValue that was stored.
		return oValue;
	}
}
