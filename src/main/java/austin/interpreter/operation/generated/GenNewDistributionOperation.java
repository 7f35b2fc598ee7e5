/*
 * Creates a distribution from a name, a type keyword and an optional map of extra attributes,
 * taken from argument positions 0, 1 and 2. _invoke turns the keyword into a stored value with a
 * reflective lookup on LocModeEnum, merges the extra attributes into a fresh map, sets the name
 * and type keys, and hands the map with the context to Distribution.createDistribution.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Distribution;

/**
 * Call to Create Distribution Object.
 */

public class GenNewDistributionOperation extends COperation {

  protected IOperation m_iopName = null;
  protected IOperation m_iopType = null;
  protected IOperation m_iopExtraAttribs = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopName = (IOperation)params.get(0);
    m_iopType = (IOperation)params.get(1);
    // With only two arguments m_iopExtraAttribs stays null and nothing extra is merged.
    if (params.size() > 2) {
      m_iopExtraAttribs = (IOperation) params.get(2);
    }
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    String p_name = (m_iopName != null ? (String)m_iopName.invoke(ctxt) : null);
    String p_type = (m_iopType != null ? (String)m_iopType.invoke(ctxt) : null);
    HashMap p_extra_attribs = (m_iopExtraAttribs != null ? (HashMap)m_iopExtraAttribs.invoke(ctxt) : null);
    HashMap p_attribs = new HashMap();
    
    String p_type_enum;
    try {
      // The keyword gets "_ENUM" appended, so a type of "X" reads the member X_ENUM; a lookup
      // failure is rethrown as an invalid-type error with the cause kept.
      p_type_enum = ScriptUtils.getStringValueForClassMember("austin.enum_.gen.LocModeEnum",p_type + "_ENUM");
    }
    catch (Exception e) {
      throw new AustinException("Invalid type specified",e);
    }
    if (null != p_extra_attribs)
    {
      p_attribs.putAll(p_extra_attribs);
    }
  
    // These puts come after putAll, so the name and type override same-named keys from the extra
    // attributes.
    p_attribs.put("distribution_name",p_name);
    p_attribs.put("type",p_type_enum);
    return Distribution.createDistribution(vctx,p_attribs);
  }
}
