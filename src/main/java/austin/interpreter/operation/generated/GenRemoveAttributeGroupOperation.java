/*
 * Detaches a named attribute group from an inheritance rule and returns the result of the rule's
 * removeGroup call as a Boolean. The arguments are the rule and the group name, in that order. The
 * group is looked up by name through the db context before it is removed.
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
import cyvalor.interfaces.IAttrGroup;

public class GenRemoveAttributeGroupOperation extends COperation {
					
protected IOperation m_iopRule = null;
protected IOperation m_iopSAttrGroupName = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopRule = (IOperation)al.get(0);
	m_iopSAttrGroupName = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					
					AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
	cyvalor.common.InheritanceRule t_InheritanceRule;
cyvalor.common.InheritanceRule _rule = null;
t_InheritanceRule = m_iopRule==null ? null : (InheritanceRule)m_iopRule.invoke(hmContext);
	
	java.lang.String t_String;
String _sAttrGroupName = null;
t_String = m_iopSAttrGroupName==null ? null : (String)m_iopSAttrGroupName.invoke(hmContext);

  
_rule = t_InheritanceRule;
_sAttrGroupName = t_String;

boolean b = false;

						IAttrGroup td = null;
// A null rule and a name that finds no group both raise AustinException rather than returning
// false. False comes only from removeGroup itself.
if (_rule != null) {
	td = cyvalor.common.AttrGroup.getByName(ctx, _sAttrGroupName);
	if (td != null) {
		b = _rule.removeGroup(td.getId());
	}
	else {
		throw new AustinException("Attribute Collection not found");
	}
}
else {
	throw new AustinException("Rule / Container is null");
}
return new Boolean(b);
				}
			}
