/*
 * Returns the name of the attribute group yielded by the single child operation.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IAttrGroup;

public class GenGetAttrGroupNameOperation extends COperation {
	protected IOperation m_iopAttrGroup = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopAttrGroup = (IOperation) alChildren.get(0);
	}

	/**
	 * No context variable is read here; the value comes straight from the group object.
	 */
	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		IAttrGroup attrGroup = null;

		// The child's result must implement IAttrGroup for the cast to succeed.
		attrGroup = (m_iopAttrGroup != null) ? (IAttrGroup) m_iopAttrGroup.invoke(hmArgs) : null;

		retVal = attrGroup.getName();

		return retVal;
	}
}
