/*
 * Detaches a spec from an attribute group by calling the static AttrGroup.removeDynamicSpec with
 * the db context and both ids. Arguments are the group and the spec, in that order. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.ISpec;

public class GenRemoveSpecFromAttrGroupOperation extends COperation {
					
protected IOperation m_iopAttrGroup = null;
protected IOperation m_iopSpec = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopAttrGroup = (IOperation)al.get(0);
	m_iopSpec = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
	cyvalor.interfaces.IAttrGroup t_IAttrGroup;
IAttrGroup _AttrGroup = null;
t_IAttrGroup = m_iopAttrGroup==null ? null : (IAttrGroup)m_iopAttrGroup.invoke(hmContext);
	
	cyvalor.interfaces.ISpec t_ISpec;
ISpec _Spec = null;
t_ISpec = m_iopSpec==null ? null : (ISpec)m_iopSpec.invoke(hmContext);

  
_AttrGroup = t_IAttrGroup;
_Spec = t_ISpec;


						// Only the ids of the two objects are passed on, so the removal runs
						// through the given context rather than through the group object that the
						// script holds.
						AttrGroup.removeDynamicSpec(ctx,_AttrGroup.getId(),_Spec.getId());

				
				
				
					return objReturn;
				}
			}
