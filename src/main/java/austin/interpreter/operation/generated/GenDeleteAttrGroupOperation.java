/*
 * Script operation that deletes an attribute group through AttrGroup.delete, using the script's
 * context, and returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;
import cyvalor.interfaces.IAttrGroup;

public class GenDeleteAttrGroupOperation extends COperation {

	protected IOperation m_iopAttrGroup = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopAttrGroup = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		// The argument must evaluate to a non-null IAttrGroup, because its id is read directly;
		// only that id is handed to the delete call.
		IAttrGroup attrGroup = m_iopAttrGroup != null ? (IAttrGroup)m_iopAttrGroup.invoke(varMap) : null;

		AttrGroup.delete(ctx, attrGroup.getId());

		return null;
	}

}
