/*
 * Script operation that creates an attribute group for the context's company and saves it. The
 * name and type arguments are required and the description is optional. _invoke maps the type
 * string to an enum value and defaults the description. It then constructs the AttrGroup and saves
 * it before returning it.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;

public class GenNewAttrGroupOperation extends COperation {

  protected IOperation m_iopName = null;
  protected IOperation m_iopType = null;
  protected IOperation m_iopDesc = null;

  /**
   * A third element, if present, is the description; any elements beyond the third are ignored.
   */
  protected void _init(ArrayList params) throws AustinException {
    m_iopName = (IOperation) params.get(0);
    m_iopType = (IOperation) params.get(1);
    if (params.size() > 2) {
      m_iopDesc = (IOperation) params.get(2);
    }
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    String pvsAttrGroupName = m_iopName != null ? (String) m_iopName.invoke(context) : null;
    String pvsType = m_iopType != null ? (String) m_iopType.invoke(context) : null;
    String pvsDesc = m_iopDesc != null ? (String) m_iopDesc.invoke(context) : null;


    // Only the string INHERITANCE, in any letter case, selects the inheritance type; null or any
    // other value, e.g. "general" or "inherit", falls back to GENERAL.
    AttributeGroupTypeEnum type=AttributeGroupTypeEnum.GENERAL_ENUM;
    if ((pvsType!=null) && (pvsType.equalsIgnoreCase("INHERITANCE"))){
      type = AttributeGroupTypeEnum.INHERITANCE_ENUM;
    }
    // A missing description becomes an empty string, so the constructor receives a non-null
    // description.
    if (null == pvsDesc) {
      pvsDesc = "";
    }
    // The company id comes from the context rather than from an argument, and the group is saved
    // before it is returned, so the script gets a persisted object.
    returnValue = new cyvalor.common.AttrGroup(c_poContext.getCompanyId(),
                                                     pvsAttrGroupName,
                                                     type, pvsDesc);
    ((AttrGroup) returnValue).save(c_poContext);

    return returnValue;
  }
}
