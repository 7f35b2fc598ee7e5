/*
 * Turns an inheritance rule, produced by the single argument operation, into a flat map of rows
 * that scripts can read. Each row is itself a map: key "0" holds the target's catalog name,
 * resolved through the db context, and key "1" holds the db name of the target's container type.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.InheritanceRule;

/**
 * Returns the list of targets for a given InheritanceRule
 * [["catalogName1","Enum1"],["catalogName2","Enum2"]]
 * 
 *  
 */
public class GenGetInheritanceTargetsOperation extends COperation {

	protected IOperation m_iopRule = null;

	protected void _init(ArrayList in_alArgs) throws AustinException {

		m_iopRule = (IOperation) in_alArgs.get(0);
	}

	protected Object _invoke(HashMap in_hmInData) throws AustinException {

		AustinContext context = (AustinContext) COperation.getVariable(in_hmInData, ScriptContextEnum.CTX_ENUM.db);

		InheritanceRule rule = m_iopRule != null ? (InheritanceRule) m_iopRule.invoke(in_hmInData) : null;

		// A null rule yields null rather than an empty map.
		if (rule != null) {
			int size = rule.getTargetSize();

			HashMap map = new HashMap();
			ArrayList alTargets = rule.getTargets();

			// The bound comes from getTargetSize while elements come from getTargets, so the two
			// must agree; two targets give {"0": {"0": name1, "1": type1}, "1": {"0": name2, "1":
			// type2}}.
			for (int i = 0; i < size; i++) {
				InheritanceRule.InheritanceTarget target = (InheritanceRule.InheritanceTarget) alTargets.get(i);
				String catalog_name = target.getTargetName(context);
				austin.enum_.Enum triggeringType = target.getContainerType();

				HashMap hmNestedRow = new HashMap();
				hmNestedRow.put("0", catalog_name);
				hmNestedRow.put("1", triggeringType.db);

				map.put(i + "", hmNestedRow);
			}
			return map;
		}
		return null;
	}
}
