/*
 * Removes the tab at a given index from a view, taking the view and an Integer index in that
 * order. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

public class GenRemoveCtgTabAtOperation extends COperation {
					
protected IOperation m_iopCtgView = null;
protected IOperation m_iopIndex = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopCtgView = (IOperation)al.get(0);
	m_iopIndex = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	alsanor.interfaces.ICtgView t_ICtgView;
ICtgView _ctgView = null;
t_ICtgView = m_iopCtgView==null ? null : (ICtgView)m_iopCtgView.invoke(hmContext);
	
	java.lang.Integer t_Integer;
Integer _index = null;
t_Integer = m_iopIndex==null ? null : (Integer)m_iopIndex.invoke(hmContext);

  
_ctgView = t_ICtgView;
_index = t_Integer;


						// A null view is skipped without any message. Any exception from the
						// removal is printed to standard output and logged rather than rethrown,
						// so the script carries on.
						try{
				if(_ctgView!=null)_ctgView.removeCtgTabAt(_index);
			}catch(java.lang.Exception e){
				System.out.println("removectgtabat Exception thrown->"+e);
				austin.logger.Logger.getLogger("GenRemoveCtgTabAt").error("Exception caught",e);
			}
			
				
				
				
					return objReturn;
				}
			}
