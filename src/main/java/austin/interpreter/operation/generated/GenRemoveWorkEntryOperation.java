/*
 * Removes the entry at an index from a work entry list, taking the list and an Integer index in
 * that order. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntryList;

public class GenRemoveWorkEntryOperation extends COperation {
					
protected IOperation m_iopWorkList = null;
protected IOperation m_iopIndex = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopWorkList = (IOperation)al.get(0);
	m_iopIndex = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	cyvalor.interfaces.IWorkEntryList t_IWorkEntryList;
IWorkEntryList _workList = null;
t_IWorkEntryList = m_iopWorkList==null ? null : (IWorkEntryList)m_iopWorkList.invoke(hmContext);
	
	java.lang.Integer t_Integer;
Integer _index = null;
t_Integer = m_iopIndex==null ? null : (Integer)m_iopIndex.invoke(hmContext);

  
_workList = t_IWorkEntryList;
_index = t_Integer;


						// The Integer index is passed to the list's remove exactly as evaluated.
						// What a null or out-of-range index does is up to the list.
						_workList.remove(_index);
			
				
				
				
					return objReturn;
				}
			}
