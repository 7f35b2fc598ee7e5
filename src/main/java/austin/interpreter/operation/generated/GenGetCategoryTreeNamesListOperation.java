/*
 * Lists the names of the category trees that the current security context can reach for a chosen
 * action. An optional string argument picks the action id. The security context supplies the
 * object groups that are allowed that action, and the catalog manager returns the accessible tree
 * rows. Their names are collected into a map built by ScriptUtils.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtrCategoryTree;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.security.ObjectActionInfo;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;

public class GenGetCategoryTreeNamesListOperation extends COperation
{
	protected IOperation m_iopFilterByPrivilege = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		if(lAr.size() > 0)
		{
			m_iopFilterByPrivilege = (IOperation)lAr.get(0);
		}
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);

		String sFilterByPrivilege = (String) (m_iopFilterByPrivilege!=null?m_iopFilterByPrivilege.invoke(vCode):null);

		// LIST is the default action. The three checks are independent, so an unrecognised string
		// such as "EDIT" keeps Hierarchy__list, and a null argument does too.
		int id = ObjectActionInfo.Hierarchy__list;
		if(null != sFilterByPrivilege)
		{		
			if(sFilterByPrivilege.equals("LIST"))
			{
				id = ObjectActionInfo.Hierarchy__list;
			}
			if(sFilterByPrivilege.equals("VIEW_CATEGORIES"))
			{
				id = ObjectActionInfo.Hierarchy__view_hierarchy_nodes;
			}
			if(sFilterByPrivilege.equals("MODIFY_CATEGORY_ATTRIBUTES"))
			{
				id = ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes;
			}
		}
		// The allowed groups are joined with commas, and "-1" is passed to checkString as the
		// fallback value.
		String verGroups = StringUtils.checkString(
				DelimitedStringTools.arrayListToDelim(
						jobCtx.
						getSecurityContext()
						.
						getObjectGroupsWithObjectAction(id),","),"-1");

		String retVal_[][] = CatalogMgr.getCategoryTreesAccessible(jobCtx, jobCtx.getCompanyId(),
				verGroups, jobCtx.getSecurityContext().isAdmin());

		ArrayList lAr = new ArrayList(retVal_.length);
		for(int n=0; n< retVal_.length; n++)
		{
			// Each row has five columns. Columns 0, 1 and 4 are parsed as ints with -1 as the
			// fallback, and columns 2 and 3 are passed as strings. Only the resulting object's
			// name is kept.
			GenCtgCtrCategoryTree obj = new GenCtgCtrCategoryTree(StringUtils.checkInt(retVal_[n][0], -1),
					StringUtils.checkInt(retVal_[n][1], -1),
					retVal_[n][2],
					retVal_[n][3],
					StringUtils.checkInt(retVal_[n][4], -1));
			lAr.add(obj.getName());
		}
		// The names become a String array before the map is built; with no accessible trees that
		// array is empty.
		return ScriptUtils.buildHashMapFromArray(lAr.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY));
	}
}
