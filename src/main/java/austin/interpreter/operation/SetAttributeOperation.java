/*
 * Sets or adds a string attribute value on a node or a spec. The operands are evaluated in order:
 * object, attribute name, value and an optional fourth flag. A node or spec that is not its
 * mutable form is rejected with "Node is not editable". A mutable node always has the value added.
 * A mutable spec has it added when the flag is true and set otherwise. Any other object is left
 * untouched, and null is returned in every case.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class SetAttributeOperation extends COperation 
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/SetAttributeOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    IOperation m_iopObj = null;
    IOperation m_iopAttribName = null;
    IOperation m_iopAttribValue = null;
    /**
     * This optional fourth operand is set only when more than three operands are given, and it
     * must evaluate to a Boolean.
     */
    IOperation m_addToAttr;
    
    protected void _init(ArrayList alOpers) throws AustinException 
    {
        m_iopObj = (IOperation) alOpers.get(0);
        m_iopAttribName = (IOperation) alOpers.get(1);
        m_iopAttribValue = (IOperation) alOpers.get(2);
        
        if (alOpers.size() > 3)
        {
        	m_addToAttr = (IOperation)alOpers.get(3);
        }
        
    }
    
    protected Object _invoke(HashMap variables) throws AustinException 
    {
        Object obj = m_iopObj.invoke(variables);
        String attribName = (String)m_iopAttribName.invoke(variables);
        // Both the name and the value must evaluate to Strings, or the casts fail.
        String attribValue = (String)m_iopAttribValue.invoke(variables);
        boolean addTo = false;
        if (m_addToAttr != null)
        	addTo = ((Boolean)m_addToAttr.invoke(variables)).booleanValue();
        
        // The editability checks run before any change, so a read-only object is never partly
        // modified.
        if (obj instanceof INode )
        {
            if ( !(obj instanceof IMutableNode))
                throw new AustinException( "Node is not editable" );
        }
        if (obj instanceof ISpec )
        {
            if ( !(obj instanceof IMutableSpec))  
                throw new AustinException( "Node is not editable" );
        }
        if (obj instanceof IMutableNode)
        {
            IMutableNode mnode = (IMutableNode) obj;
           
            // For nodes the add flag is ignored, and the value is always added.
            mnode.addToAttributeValues(attribName, attribValue);
        }
        else if (obj instanceof IMutableSpec)
        {
            IMutableSpec mspec = (IMutableSpec)obj;
            
            // With the flag true the value is added to the spec's values; otherwise it is set as
            // the attribute's value.
            if (addTo)
            	mspec.addToAttributeValues(attribName, attribValue);
            else
            	mspec.setAttributeValue(attribName, attribValue);
        }
        return null;
    }
}
