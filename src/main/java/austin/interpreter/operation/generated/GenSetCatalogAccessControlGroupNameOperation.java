/*
 * Assigns an access control group, given by name, to a catalog. _invoke reads the AustinContext
 * from the script variables and evaluates the catalog and name operands. It then looks the group
 * up by name within the context's company and stores the group's id on the catalog.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenSetCatalogAccessControlGroupNameOperation extends COperation {

	protected IOperation m_iopCatalog = null;
	protected IOperation m_iopAcgName = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopCatalog = (IOperation)lstParams.get(0);
		m_iopAcgName = (IOperation)lstParams.get(1);
		
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final ICatalog catalog = (ICatalog)(m_iopCatalog!=null?m_iopCatalog.invoke(hmVariables):null);
		final String sAcgName = (String)(m_iopAcgName!=null?m_iopAcgName.invoke(hmVariables):null);
		final GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getByName(ctx,sAcgName,ctx.getCompanyId());
		// An unknown group name is not treated as an error: the catalog is left unchanged and the
		// operation returns null.
		if(acg == null)
		{		
			return null;
		}
		catalog.setObjectGroupId(acg.getId());
		return null;
	}	
}
