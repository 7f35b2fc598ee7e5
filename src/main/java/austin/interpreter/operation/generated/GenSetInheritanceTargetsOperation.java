/*
 * Replaces the target containers of a catalog inheritance rule. Two operands yield the rule and a
 * map of container descriptors. Each descriptor's name is resolved to a catalog or category tree
 * id through the AustinContext's catalog manager and added to the rule as a target, and null is
 * returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.InheritanceRule;

/**
 * SetInheritanceTargets.
 * Sets the target containers of a catalog inheritance rule.
 */
public class GenSetInheritanceTargetsOperation extends COperation
{

	protected IOperation m_iopRule   = null; // inheritance rule

	protected IOperation m_iopContainers   = null; // containers keyed by index, each holding name ("0") and type ("1")

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				m_iopRule = (IOperation) ai.get(0);


				m_iopContainers= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    AustinContext ac = (AustinContext) getVariable(environ,ScriptContextEnum.CTX_ENUM.db);
	
	    InheritanceRule ric = null;


	    
		if (m_iopRule != null)
		{
			ric = (InheritanceRule)m_iopRule.invoke(environ);
		}

	    HashMap hmContainers = null;


	    
		if (m_iopContainers != null)
		{
			hmContainers = (HashMap)m_iopContainers.invoke(environ);
		}

		
		// Only rules whose source is a catalog accept targets, and this check runs before the null
		// check, so a null rule reaches the next line instead.
		if (ric != null && ric.getSourceType() != ContainerTypeEnum.CATALOG_ENUM)
		{
			throw new AustinException("Can only set targets on catalog rules");
		}			
		
		if (ric == null || hmContainers == null) throw new AustinException("Rule / Container is null");
		// Targets are cleared before any lookup, so an exception inside the loop leaves only the
		// targets added so far.
		ric.resetTarget();
		for(int ii=0;ii<hmContainers.size();ii++)
		{
			// Keys must run "0", "1" and so on up to size-1 as strings, and a gap in the keys
			// yields null here.
			HashMap hmCtx = (HashMap) hmContainers.get(ii+"");
			String containerName = (String) hmCtx.get("0");
			String containerType = (String) hmCtx.get("1");
			int containerId = -1;
			ContainerTypeEnum cte = null;
			Object cc = null;
			
			// Any type string other than the catalog one, including null, resolves as a category
			// tree name.
			if (ContainerTypeEnum.CATALOG_ENUM.db.equals(containerType))
			{
				containerId = ac.getCatalogMgr().getCatalogIdByName(containerName);
				cte = ContainerTypeEnum.CATALOG_ENUM;
			}
			else
			{
				containerId = ac.getCatalogMgr().getCategoryTreeIdByName(containerName);
				cte = ContainerTypeEnum.CATEGORY_TREE_ENUM;
			}
		
			// A lookup result of -1 skips the container without error.
			if (containerId == -1 || cte == null) continue;
			ric.addTarget(containerId,cte);			
		}
		
		return null;
	}
}
