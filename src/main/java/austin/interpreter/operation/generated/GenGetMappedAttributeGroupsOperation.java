/*
 * Resolves the attribute groups mapped by an inheritance rule to their names. The rule comes from
 * the single operand. Each entry of its group list is an id string, which is parsed and looked up
 * through AttrGroup.getNameById, and the names are returned in the script's map form.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import cyvalor.common.AttrGroup;
import cyvalor.common.InheritanceRule;

public class GenGetMappedAttributeGroupsOperation extends COperation
{
	protected IOperation	m_iopRule	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopRule = (IOperation) inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);

		InheritanceRule rule = null;
		if (m_iopRule != null) {
			rule = (InheritanceRule) m_iopRule.invoke(scriptContext);
		}

		// A missing rule is an error here rather than a null result.
		if (rule!=null) {

			ArrayList res = new ArrayList();
			List attrGroups = rule.getAttrGroups();
			// A rule with no group list yields an empty result, not an error.
			if (attrGroups!=null) {
				int[] attrGroupIds = new int[attrGroups.size()];
				// attribute groups are stored as id strings; resolve their names
				for (Iterator i=attrGroups.iterator(); i.hasNext(); ) {
					String ids = (String)i.next();
					String name = AttrGroup.getNameById(austinContext, Integer.parseInt(ids));
					// A single unresolved id aborts the whole call, so a partial name list is
					// never returned.
					if (name!=null)
						res.add(name);
					else
						throw new AustinException("Attribute Collection not found");
				}
			}
			return ScriptUtils.buildHashMapFromArray(res);
		}
		else
			throw new AustinException("Rule / Container is null");
	}
}
