/*
 * Renames the node at a given path inside a spec. _invoke evaluates the spec, the path and the new
 * name, then looks the node up. Before renaming it checks, in order, that the node exists, that
 * the path is not the primary key path, and that the node is mutable.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenSetNodeNameOperation extends COperation 
{
	protected IOperation m_iopSpec = null;
	protected IOperation m_iopPath = null;
	protected IOperation m_iopNewNodeName = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopSpec = (IOperation)arList.get(0);
		m_iopPath = (IOperation)arList.get(1);
		m_iopNewNodeName = (IOperation)arList.get(2);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		// The spec result is cast to IMutableSpec, so a spec of any other type fails here with
		// ClassCastException.
		ISpec toSpec = (m_iopSpec==null)?null:(IMutableSpec)m_iopSpec.invoke(variableList);
		String soPath = (m_iopPath==null)?null:(String)m_iopPath.invoke(variableList);
		String soNewNodeName = (m_iopNewNodeName==null)?null:(String)m_iopNewNodeName.invoke(variableList);

		INode toNode = toSpec.getINode(soPath);
		if (null==toNode)
		{
			throw new AustinException("No node at path '"+soPath+"' in spec '"+toSpec.getName()+"'");
		}
		// The match is exact string equality: if the primary key path is "Product/id", only that
		// exact string is rejected.
		if (soPath.equals(toSpec.getPrimaryKeyAttributePath()))
		{
			throw new AustinException("You cannot rename the primary key '"+soPath+"' in spec '"+toSpec.getName()+"'");
		}
		if (!(toNode instanceof IMutableNode))
		{
			throw new AustinException("Node at path "+soPath+" in spec "+toSpec.getName()+" cannot be changed.");
		}
		
		((IMutableNode)toNode).setName(soNewNodeName);

		return null;
	}
}
