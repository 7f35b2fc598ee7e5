/*
 * Adds an entry to a selection, but only when the selection is static. Catalog items are added by
 * item id and every other entry type by category id, both through the IStaticSelection obtained
 * from the selection. Selections of other types are left unchanged, and the result is null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

import cyvalor.interfaces.IEntry;

public class GenAddEntryToSelectionOperation
    extends COperation
{
    protected IOperation m_iopSelection = null;
    protected IOperation m_iopEntry = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopSelection  = (IOperation) vecParams.get(0);
        m_iopEntry  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext ctx = (AustinContext) 
            getVariable(mapScope, ScriptContextEnum.CTX_ENUM.db);
		ISelection selection = m_iopSelection != null ? (ISelection) m_iopSelection.invoke(mapScope) : null;
        IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(mapScope) : null;
        
		if(SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(selection.getType())){ //it is static selection
			// The entry type's db value is compared with the item type; every entry that is not an
			// item falls through to addCategoryId.
			if(EntryTypeEnum.ITEM_ENUM.db.equals(entry.getEntryType().db)){ //it is a catalog item
				((IStaticSelection)selection.getSelection()).addItemId(entry.getId());
			}
			else{
				((IStaticSelection)selection.getSelection()).addCategoryId(entry.getId());
			}
		}
        return null;
        
    }
}
