package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;

import cyvalor.common.Spec;
import cyvalor.interfaces.INode;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetPrimaryKeyNodeOperation returns a primary key node
 * for a given spec.
 */
public class GenGetPrimaryKeyNodeOperation extends COperation 
{
	protected IOperation m_iopSpec = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopSpec = (IOperation)aExps.get(0);
	}

    /**
     * This function returns a pk node from a spec.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
		Spec spec = (m_iopSpec!=null?(Spec)m_iopSpec.invoke(aVariables):null);
		int iPKAttributeNodeId = spec.getPrimaryKeyAttribute();
		INode node = null;
		// The spec's node map is keyed by the decimal string of the node id, for example "42" for
		// id 42. An id that fails the validity check returns null without a lookup.
		if(Checks.isNodeIdValid(iPKAttributeNodeId))
			node = (INode)spec.getNodes().get(""+iPKAttributeNodeId);
		return node;
    }
}
