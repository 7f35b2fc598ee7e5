/*
 * Script operation that lists the names of the attribute groups of a catalog view as a script map.
 * In one expression it chains the view's attribute group ids through AttrGroup.getNamesByIds with
 * the context, then IdName.getNames, then ScriptUtils.buildHashMapFromCollection.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.IdName;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;

public class GenGetCtgViewAttrGroupsListOperation extends COperation {
	protected IOperation m_iopCtgView = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtgView = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		AustinContext ac = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		ICtgView ctr = m_iopCtgView != null ? (ICtgView) m_iopCtgView.invoke(hmLocalVariable) : null;

		// The view operand must evaluate to a non-null view, since its id list is read directly.
		return ScriptUtils.buildHashMapFromCollection(IdName.getNames(AttrGroup.getNamesByIds(ac, ctr.getListofAttrGroupIds())));
	}

}
