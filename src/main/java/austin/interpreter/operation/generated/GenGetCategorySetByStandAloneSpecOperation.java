/*
 * Evaluates a category-tree argument and a spec-name argument. It resolves the name to a spec
 * through the context's catalog manager for the context's company id, then returns the tree's
 * categories having that spec's id.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

public class GenGetCategorySetByStandAloneSpecOperation extends COperation
{
	protected IOperation m_iopCtr = null;
	
	protected IOperation m_iopSpecName = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopCtr = (IOperation)lAr.get(0);
		m_iopSpecName = (IOperation)lAr.get(1);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		// The context from the variable map under the CTX_ENUM name supplies both the catalog
		// manager and the company id used in the lookup.
		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);
		
		ICategoryTree ctr = (ICategoryTree) (m_iopCtr!=null?m_iopCtr.invoke(vCode):null);
		String sSpecName = (String) (m_iopSpecName!=null?m_iopSpecName.invoke(vCode):null);

		return ctr.getCategoriesHavingStandAloneSpec(jobCtx.getCatalogMgr().getSpecByName(sSpecName, jobCtx.getCompanyId()).getId());
	}
}
