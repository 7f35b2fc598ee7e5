/*
 * Lists the items linked to a given item, keeping only those whose catalog the current user may
 * view. For each linked DbEntry, the catalog is resolved by the entry's container id and the
 * catalog's object group id is checked against the security context. When access is granted, a
 * four-key map describing the entry is collected. The collected maps are then turned into the
 * script's map form by ScriptUtils.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cyvalor.common.DbEntry;

public class GenGetLinkedItemsOperation extends COperation
{
	protected IOperation	m_iopItem	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopItem = (IOperation)inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		alsanor.interfaces.IItem      Item          = null;
		alsanor.interfaces.ICatalog   Catalog       = null;
		java.util.AbstractList                              linkedItems   = new ArrayList();
		java.util.ArrayList                                 linkedItemsArr = new ArrayList();
		
		if (m_iopItem != null)
			Item = (alsanor.interfaces.IItem) m_iopItem.invoke(scriptContext);

		linkedItems = Item.getItemsLinkedToThisItem();
		// With no linked items the loop is skipped and an empty list is converted, so the caller
		// still gets a map back.
		if(linkedItems!=null)
		{
			for(int i=0; i < linkedItems.size();i++)
			{
				DbEntry dbEntry = (DbEntry) linkedItems.get(i);
				int cmpObjectId;
				// The catalog is looked up again for every entry, even when consecutive entries
				// share a container id.
				Catalog = austinContext.getCatalogMgr().getCatalogById(dbEntry.getContainerId());
				cmpObjectId = Catalog.getObjectGroupId();
				// only items of catalogs the user may view are listed
				if(austinContext.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, cmpObjectId))
				{
				// Each entry map carries the catalog name, the item's primary key, and the numeric
				// item and catalog ids boxed as Integer.
				Map entry = new HashMap();
					entry.put("catalog_name", Catalog.getName());
				entry.put("item_key", dbEntry.getPrimaryKey());
					entry.put("item_id", new Integer(dbEntry.getId()));
				entry.put("catalog_id", new Integer(dbEntry.getContainerId()));
				linkedItemsArr.add(entry);
			}
		}			
		}			
		return ScriptUtils.buildHashMapFromArray(linkedItemsArr);
	}

}
