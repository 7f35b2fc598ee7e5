/*
 * Resolves a category tree by name, preferring the tree already in scope. _invoke reads the
 * version, context and current tree from the variable map and evaluates the optional name and flag
 * arguments. It returns the current tree when the name matches it, is null or is empty; otherwise
 * it loads the named tree from the catalog manager.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

public class GenGetCategoryTreeByNameOperation extends COperation
{
	protected IOperation m_iopSCtrName = null;
	
	protected IOperation m_iopBReadOnly = null;
	
	/**
	 * Both arguments are optional; with an empty list both fields stay null and _invoke returns
	 * the tree in scope.
	 */
	protected void _init(ArrayList lAr) throws AustinException
{
	if(lAr.size() > 0)
	{
		m_iopSCtrName = (IOperation)lAr.get(0);
	}
	if(lAr.size() > 1)
	{
		m_iopBReadOnly = (IOperation)lAr.get(1);
	}
}
	
	protected Object _invoke(HashMap vCode) throws AustinException
{
	String sCtrName = null;
	
	GenCtgVerVersion ver = null;
	AustinContext jobCtx = null;
	ver = (GenCtgVerVersion) getVariable(vCode, ScriptContextEnum.END_VER_ENUM.m_sName);
	jobCtx = (AustinContext) getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);
	
	// The tree in scope comes from the variable map under CTR_ENUM and may be null, in which case
	// a given name always triggers a catalog lookup.
	ICategoryTree ctr = (ICategoryTree) getVariable(vCode, ScriptContextEnum.CTR_ENUM.m_sName);
	
	sCtrName = (String) (m_iopSCtrName!=null?m_iopSCtrName.invoke(vCode):null);
	Boolean bReadOnly = (Boolean) (m_iopBReadOnly!=null?m_iopBReadOnly.invoke(vCode):null);

	// no name given, or the tree in scope already has it
	if((null == sCtrName) || "".equals(sCtrName) || ((null != ctr) && (ctr.getName().equals(sCtrName))))
		return ctr;

	boolean bbReadOnly = false;
	if(null != bReadOnly)
	{
		bbReadOnly = bReadOnly.booleanValue();
	}
	IContainer ret = null;
	// Without a version variable the lookup asks for CatalogMgr.LATEST_VERSION; a version whose id
	// is 7 makes it ask for version 7.
	int nVerID = CatalogMgr.LATEST_VERSION;
	if(null != ver)
	{
		nVerID = ver.getId();
	}
	try
	{
		ret = jobCtx.getCatalogMgr().getCategoryTreeByNameVersion(
				sCtrName, nVerID);
		// The flag, false by default, is applied only to a freshly loaded container. If
		// setReadOnly throws an AustinException, the container already assigned to ret is still
		// returned.
		ret.setReadOnly(bbReadOnly);
	}
	catch(AustinException ae)
	{
		// lookup failure yields null
	};
	return ret;
}
}
