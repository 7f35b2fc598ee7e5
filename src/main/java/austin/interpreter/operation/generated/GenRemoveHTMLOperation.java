/*
 * Returns its single argument as a string with HTML stripped by StringUtils.removeHTML.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenRemoveHTMLOperation extends COperation {
					
protected IOperation m_iopO = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopO = (IOperation)al.get(0);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					
					
	java.lang.Object t_Object;
Object _o = null;
t_Object = m_iopO==null ? null : m_iopO.invoke(hmContext);

  
_o = t_Object;

String s = null;

						// Concatenating with an empty string turns any value into text, so a null
						// argument is passed on as the string "null".
						s = StringUtils.removeHTML(_o+"");
			
				
				
				
					return s;
				}
			}
