/*
 * Returns the type of an attribute group from the single child operation, given as the value held
 * in the type's db field rather than as the type object itself.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IAttrGroup;

public class GenGetAttrGroupTypeOperation extends COperation {
	protected IOperation m_iopAttrGroup = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopAttrGroup = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		IAttrGroup attrGroup = null;

		attrGroup = (m_iopAttrGroup != null) ? (IAttrGroup) m_iopAttrGroup.invoke(hmArgs) : null;

		// The script receives the db field of the type, not the type instance.
		retVal = attrGroup.getType().db;

		return retVal;
	}
}
