/*
 * Removes the node at a path from a mutable spec, taking the spec and the path string in that
 * order. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableSpec;

public class GenRemoveNodeOperation extends COperation {
					
protected IOperation m_iopSpec = null;
protected IOperation m_iopPath = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopSpec = (IOperation)al.get(0);
	m_iopPath = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	cyvalor.interfaces.IMutableSpec t_IMutableSpec;
IMutableSpec _spec = null;
t_IMutableSpec = m_iopSpec==null ? null : (IMutableSpec)m_iopSpec.invoke(hmContext);
	
	java.lang.String t_String;
String _path = null;
t_String = m_iopPath==null ? null : (String)m_iopPath.invoke(hmContext);

  
_spec = t_IMutableSpec;
_path = t_String;


						// The path is passed on exactly as evaluated, with no check here. The spec
						// decides how a missing or empty path is handled.
						_spec.removeNode(_path);
			
				
				
				
					return objReturn;
				}
			}
