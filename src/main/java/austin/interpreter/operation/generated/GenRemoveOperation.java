/*
 * Removes one entry from a script map, taking the map and a key in that order. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenRemoveOperation extends COperation {
					
protected IOperation m_iopHm = null;
protected IOperation m_iopIndex = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopHm = (IOperation)al.get(0);
	m_iopIndex = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	java.util.HashMap t_HashMap;
HashMap _hm = null;
t_HashMap = m_iopHm==null ? null : (HashMap)m_iopHm.invoke(hmContext);
	
	java.lang.Object t_Object;
Object _index = null;
t_Object = m_iopIndex==null ? null : m_iopIndex.invoke(hmContext);

  
_hm = t_HashMap;
_index = t_Object;


						// The key is turned into a string first, to match the string keys these
						// maps use. An Integer 2 removes the entry under "2", and a null key
						// removes the entry under "null".
						_hm.remove(""+_index);
			
				
				
				
					return objReturn;
				}
			}
