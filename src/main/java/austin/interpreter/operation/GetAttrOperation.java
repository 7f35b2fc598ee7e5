/*
 * Reads one entry from a script map. _invoke evaluates the object and attribute operations and
 * resolves the object to a HashMap. It returns the value stored under the attribute's string form,
 * or null.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAttrOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetAttrOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  IOperation m_iopObj;
  IOperation m_iopAttr;

  public GetAttrOperation(IOperation iopObj,IOperation iopAttr) throws AustinException
  {
    m_alChildren = new ArrayList();
    m_alChildren.add(iopObj);
    m_alChildren.add(iopAttr);

    m_iopObj = iopObj;
    m_iopAttr = iopAttr;
  }

  /**
   * The accessors return the object and attribute operations passed to the constructor.
   */
  public IOperation getObj()
  {
    return(m_iopObj);
  }

  public IOperation getAttr()
  {
    return(m_iopAttr);
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    Object objHM = m_iopObj.invoke(hmArgs);
    // Concatenating with "" turns any key into a string, so a number 2 looks up "2" and a null
    // result looks up "null".
    String strAttr = "" + m_iopAttr.invoke(hmArgs);

    HashMap hmVals=null;
    // An object that evaluates to a GetOperation is treated as a variable name and looked up, a
    // HashMap is used directly, and anything else gives null.
    if(objHM instanceof GetOperation)
    {
      String sGetObj = ((GetOperation)objHM).getObjName();
      hmVals = (HashMap)getVariable(hmArgs,sGetObj);
    }
    else if(objHM instanceof HashMap)
    {
      hmVals = (HashMap)objHM;
    }

    if(null != hmVals && null != strAttr)
    {
      return(hmVals.get(strAttr));
    }
    else
    {
      return(null);
    }
  }
}
