/*
 * Sets one name/value attribute on a document object. Three operand operations yield the IDoc, the
 * attribute name and the value; they are evaluated in that order against the same environment.
 * setAttribute is then called once and null is returned.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

/**
 * SetDocAttribute.
 * Set a particular attribute (name,value) of the doc
 */
public class GenSetDocAttributeOperation extends COperation
{

	protected IOperation m_iopDoc   = null; // The doc object

	protected IOperation m_iopSAttributeName   = null; // attribute name

	protected IOperation m_iopSAttributeValue   = null; // attribute value

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Operands are taken by position 0, 1 and 2, so the list must hold at least three
				// operations.
				m_iopDoc = (IOperation) ai.get(0);


				m_iopSAttributeName= (IOperation) ai.get(1);


				m_iopSAttributeValue= (IOperation) ai.get(2);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    IDoc fDoc = null;


	    
		if (m_iopDoc != null)
		{
			fDoc = (IDoc)m_iopDoc.invoke(environ);
		}

	    String sAttributeName = null;


	    
		if (m_iopSAttributeName != null)
		{
			sAttributeName = (String)m_iopSAttributeName.invoke(environ);
		}

	    String sAttributeValue = null;


	    
		if (m_iopSAttributeValue != null)
		{
			sAttributeValue = (String)m_iopSAttributeValue.invoke(environ);
		}

		// An absent name or value operand passes null here, and the doc operand must yield a
		// non-null IDoc.
		fDoc.setAttribute(sAttributeName, sAttributeValue);
		
		return null;
	}
}
