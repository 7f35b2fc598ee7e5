/*
 * Sets an item attribute through a spec map. The path names an attribute in the mapped spec, and
 * the item's setAttributeForMappedSpecAttributePath resolves it using the ISpecMap stored in the
 * script variables. The value is passed as its toString text. Failures are written as script
 * warnings instead of being thrown, and the value text is returned either way.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;
import alsanor.interfaces.ISpecMap;

public class GenSetCtgItemMappedAttribOperation extends COperation 
{
protected IOperation m_iopItem = null, m_iopSItemAttribPath = null, m_iopValue = null;
	
  protected void _init(ArrayList operations) throws AustinException
  {
     m_iopItem = (IOperation) operations.get(0);
     m_iopSItemAttribPath = (IOperation) operations.get (1);
     m_iopValue = (IOperation) operations.get(2);
  }

  protected Object _invoke(HashMap variables) throws AustinException
  {
    ISpecMap lSm = (ISpecMap) COperation.getVariable(variables, ScriptContextEnum.SPECMAP_ENUM.db);
    Writer lWrn = (Writer) COperation.getVariable(variables, ScriptContextEnum.WRN_ENUM.db);
    ScriptStats lSs = (ScriptStats) COperation.getVariable (variables, ScriptContextEnum.SCRIPT_STATS_ENUM.db);
    
    IItem lItem = (m_iopItem != null) ? (IItem) m_iopItem.invoke(variables) : null;
    String lSCtgAttr = (m_iopSItemAttribPath != null) ? (String) m_iopSItemAttribPath.invoke(variables) : null;
    Object lValue = (m_iopValue != null) ? m_iopValue.invoke(variables) : null;
    // A null value stays null here and is passed to the setter as null, not as "".
    String lSValue = (lValue != null) ? lValue.toString() : null;
    try
    {
    	
        lItem.setAttributeForMappedSpecAttributePath(lSm, lSCtgAttr,lSValue);
    } catch (Exception e)
    {
      // The primary key is read only when the item is non-null, so a null item still produces a
      // warning.
      ScriptLog.writeWarning(lSs, lWrn, StringUtils.checkString((lItem != null) ? lItem.getPrimaryKey(false) : null,""), "Failed to set [" + lSCtgAttr + "] = [" + lSValue + "]");
    }
    // Returns the attempted text whether or not setting succeeded.
    return lSValue;
  }

}
