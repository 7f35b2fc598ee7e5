/*
 * Sets one attribute of an item, addressed by a path string, to the toString text of a script
 * value, and returns that text. A null value operand or a null result becomes the empty string.
 * The item first gets that empty text, then, if the value read back is non-null, an empty value of
 * the attribute's basic type. A failure while setting is not thrown: it is reported through
 * ScriptLog.writeWarning with the stats and warning writer taken from the variables.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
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

import cyvalor.common.AttrValue;

public class GenSetCtgItemAttribOperation extends COperation {

  protected IOperation m_iopItem = null, m_iopSItemAttribPath = null, m_iopValue = null;
	
  protected void _init(ArrayList operations) throws AustinException
  {
     m_iopItem = (IOperation) operations.get(0);
     m_iopSItemAttribPath = (IOperation) operations.get (1);
     m_iopValue = (IOperation) operations.get(2);
  }

  protected Object _invoke(HashMap variables) throws AustinException
  {
     AustinContext lContext = (AustinContext) COperation.getVariable(variables, ScriptContextEnum.CTX_ENUM.db);
     Writer lWrn = (Writer) COperation.getVariable(variables, ScriptContextEnum.WRN_ENUM.db);
     ScriptStats lSs = (ScriptStats) COperation.getVariable (variables, ScriptContextEnum.SCRIPT_STATS_ENUM.db);
     
    IItem lItem = (m_iopItem != null) ? (IItem) m_iopItem.invoke(variables) : null;
    String lSAttr = (m_iopSItemAttribPath != null) ? (String) m_iopSItemAttribPath.invoke(variables) : null;
    Object lValue = null;
    if (m_iopValue != null) lValue =  m_iopValue.invoke(variables);
    String lSValue = (lValue != null) ? lValue.toString() : "";
    try
    {
	//an empty value additionally resets the attribute to an empty value
	//of its basic type
      lItem.setAttributeValueUsingPath(lSAttr,lSValue,false);
      // The value is read back after the set so that its basic type is known. When the read
      // returns null, the reset is skipped.
      AttrValue av = lItem.getAttributeValueUsingPath(lSAttr);
      if (av!=null && lSValue.equals(""))
    	  lItem.setAttributeValueUsingPath(lSAttr, AttrValue.getAttrValue(av.getBasicType(), true));

    } catch (Exception e)
    {
      ScriptLog.writeWarning(lSs, lWrn, StringUtils.checkString((lItem != null) ? lItem.getPrimaryKey(false) : null,""), "Failed to set [" + lSAttr + "] = [" + lSValue + "]");
    }
    // Returns the attempted text even when setting failed. A null value returns "".
    return lSValue;
  }

}
