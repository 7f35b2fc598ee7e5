/*
 * Stores which category trees a workflow should use for recategorization. Names from the supplied
 * map are resolved to tree ids through the context's catalog manager and collected as strings
 * under CATEGORY_TREE_IDS. The flattened attributes are then saved as the ATTRIBUTES parameter
 * under the workflow scripts directory plus the workflow id.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;
import austin.util.PersistUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import calrenor.interfaces.IWorkflow;

public class GenSetCategoryTreesForRecategorizationOperation extends COperation {

	protected IOperation m_iopWfl = null;
	protected IOperation m_iopCtrNames = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopWfl = (IOperation)lstParams.get(0);	
		m_iopCtrNames = (IOperation)lstParams.get(1);
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final IWorkflow wfl = (IWorkflow)(m_iopWfl!=null?m_iopWfl.invoke(hmVariables):null);
		
		final HashMap ctrSet = (HashMap)(m_iopCtrNames!=null?m_iopCtrNames.invoke(hmVariables):null);
		ArrayList ctrIds = new ArrayList();
		// Only the map values are used as tree names; the keys are ignored, and the ids follow
		// HashMap iteration order.
		for(Map.Entry entry:(Set<Map.Entry>)ctrSet.entrySet())
		{
			String ctrName = (String)entry.getValue();
			int ctrId = ctx.getCatalogMgr().getCategoryTreeIdByName(ctrName);
			// Names that resolve to the default id are dropped silently, so {1: "A", 2: "B"}, with
			// A at id 12 and B unknown, gives ["12"].
			if(Checks.CATEGORY_TREE_ID_DEFAULT_VALUE != ctrId){
				ctrIds.add(ctrId+"");
			}
		}
		IAttributes attribs = new Attributes();
		attribs.setValues("CATEGORY_TREE_IDS",ctrIds);
		PersistUtils.saveParameter(ctx,DirectoriesEnum.WORKFLOW_SCRIPTS_DIR_ENUM.str+wfl.getId(),
															"ATTRIBUTES",attribs.flatten());
		return null;
	}	
}
