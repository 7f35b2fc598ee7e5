/*
 * Adds an item's id to a selection, but only when the selection's type equals the static-selection
 * value. Other selections are left unchanged, and null is returned in both cases.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

import cyvalor.interfaces.IUnique;

public class GenAddCtgItemToSelectionOperation
    extends COperation
{
    protected IOperation m_iopSelection = null;
    protected IOperation m_iopItem = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopSelection  = (IOperation) vecParams.get(0);
        m_iopItem  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        ISelection iSelection = m_iopSelection != null ? (ISelection) m_iopSelection.invoke(mapScope) : null;
        // The result is cast to IItem but held only as IUnique, since only getId is used.
        IUnique iItem = m_iopItem != null ? (IItem) m_iopItem.invoke(mapScope) : null;
		// getSelection is cast to IStaticSelection only after the type has matched the
		// static-selection db value.
		if(SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(iSelection.getType())){
			//it is static selection
			((IStaticSelection)iSelection.getSelection()).addItemId(iItem.getId());
		}
        return null;
        
    }
}
