/*
 * Builds a new CtgAccessPrv from an existing one, replacing its attribute-group permissions with
 * ones given by two script maps. _init stores three operands in order: the access object, the
 * group names and the permissions. _invoke evaluates them, turns each name into an id with
 * AttrGroup.getIdByName, and wraps each id with its permission character in an AttrGroupHolder
 * keyed by the id's text. The result keeps the container and role id of the input. Any exception
 * in the try block, including an unknown group name, is logged and makes the result null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgAccessPrv;
import alsanor.interfaces.ICtgAccessPrv;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;

public class GenSetCtgAccessPrvOperation extends COperation {
	protected IOperation m_iopCap = null, m_iopAttrGroups = null,  m_iopPermissions = null;

	protected void _init(ArrayList operations) throws AustinException
	{
		// Operands are read by position, so the list must hold at least three entries.
		m_iopCap = (IOperation) operations.get(0);
		m_iopAttrGroups = (IOperation) operations.get (1);
		m_iopPermissions = (IOperation) operations.get (2);
	}

  protected Object _invoke(HashMap variables) throws AustinException
  {
	AustinContext lContext = (AustinContext) COperation.getVariable(variables, ScriptContextEnum.CTX_ENUM.db);
    ICtgAccessPrv lCap = (m_iopCap != null) ? (ICtgAccessPrv) m_iopCap.invoke(variables) : null;
    HashMap lAttrGroups = (m_iopAttrGroups != null) ? (HashMap) m_iopAttrGroups.invoke(variables) : null;
    HashMap lPermissions = (m_iopPermissions != null)? (HashMap) m_iopPermissions.invoke(variables) : null;
      try
     {  
    	CtgAccessPrv lOut = null;
        if (lCap != null)
        {
        	HashMap lNewAttrGroups = new HashMap ();
        	// Both maps are read with the string keys "0" up to size-1, so they must be
        	// index-keyed lists of equal length. If either is missing or the sizes differ, the new
        	// object gets an empty group map.
        	if (lAttrGroups != null && lPermissions != null && (lAttrGroups.size() == lPermissions.size()))
        	{
        		for (int i=0; i<lAttrGroups.size(); i++)
        		{
        			String lAttrGroupName = (String) lAttrGroups.get("" + i);
        			int lAttrGroupId = AttrGroup.getIdByName(lContext,lAttrGroupName);
                    if (lAttrGroupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
                        throw new AustinException("Invalid Attribute Collection Name: " + lAttrGroupName);
                    AttrGroupHolder lAttrGroupHolder = new AttrGroupHolder (lAttrGroupId);
        			// Only the first character of each permission string is kept. The permission
        			// at key "1" applies to the group named at key "1".
        			lAttrGroupHolder.setViewable(((String)lPermissions.get("" + i)).charAt(0));
        			lNewAttrGroups.put (lAttrGroupId + "", lAttrGroupHolder);
        		} // for
        	} // if lAttrGroup is valid		
        lOut = new CtgAccessPrv (lContext, lCap.getContainer(), lCap.getRoleId(), lNewAttrGroups, true);
        
     } // if lCap is valid
     return lOut;
     } catch (Exception e)
     {
    	Logger.getLogger("GenSetCtgAccessPrvOperation").error("Exception caught",e);
     }
     return null;
  }
}
