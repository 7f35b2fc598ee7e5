/*
 * Sets a multi-valued attribute on a node or spec that a script supplies, called from a script as
 * setAttributes(node, name, values). _init keeps three operand operations by position. _invoke
 * evaluates them against the script variables and turns the values map into both a list and a set.
 * It then checks the object's type and whether it is editable, and writes the set to a mutable
 * node or the list to a mutable spec.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

public class GenSetAttributesOperation extends COperation {

	protected IOperation m_iopNode = null;
	protected IOperation m_iopSAttributeName = null;
	protected IOperation m_iopSValues = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopNode = (IOperation)lstParams.get(0);
		m_iopSAttributeName = (IOperation)lstParams.get(1);
		m_iopSValues = (IOperation)lstParams.get(2);
	}
	//setAttributes()
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final IUnique node = (IUnique)(m_iopNode!=null?m_iopNode.invoke(hmVariables):null);
		final String sAttributeName = (String)(m_iopSAttributeName!=null?m_iopSAttributeName.invoke(hmVariables):null);
		final HashMap htValue = (HashMap)(m_iopSValues!=null?m_iopSValues.invoke(hmVariables):null);
		
		// Both forms are built before the type checks, because which one is used depends on the
		// branch taken below.
		final ArrayList attribs =ScriptUtils.buildArrayListFromHashMap(htValue);
		final HashSet valSet =ScriptUtils.buildHashSetFromHashMap(htValue);
		
		// A null operand also fails here, since null is neither an INode nor an ISpec, so the
		// error is "Node is of wrong type".
		if(!(node instanceof INode)&&!(node instanceof ISpec))
		{
			throw new AustinException("Node is of wrong type");
		}
		if(node instanceof INode&&!(node instanceof IMutableNode))
		{
			throw new AustinException("Node is not editable");
		}
		if(node instanceof ISpec&&!(node instanceof IMutableSpec))
		{
			throw new AustinException("Node is not editable");
		}
		// An object that is both a mutable node and a mutable spec takes this first branch and
		// receives the set.
		if(node instanceof IMutableNode)
		{
			((IMutableNode)node).setAttributeValues(sAttributeName,valSet);	
		}else
		if(node instanceof IMutableSpec)
		{
			((IMutableSpec)node).setAttributeValues(sAttributeName,attribs);
		}
		
		return null;
	}
}
