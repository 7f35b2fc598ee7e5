/*
 * Creates an inheritance rule tied to a container: _init keeps the container and rule-name
 * operations from positions 0 and 1, and _invoke evaluates them, refuses a name the context's rule
 * manager already resolves at its latest version, and builds an InheritanceRule from the name and
 * the container's id and type.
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

import alsanor.common.CatalogMgr;

import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.IContainer;

/**
 * Call to Get a New Inheritance Rule.
 */

public class GenNewInheritanceRuleOperation extends COperation {

  protected IOperation m_iopContainer = null;
  protected IOperation m_iopSRuleName = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopContainer = (IOperation)params.get(0);
    m_iopSRuleName = (IOperation)params.get(1);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    IContainer p_container = (m_iopContainer != null ? (IContainer)m_iopContainer.invoke(ctxt) : null);
    String p_name = (m_iopSRuleName != null ? (String)m_iopSRuleName.invoke(ctxt) : null);
    
    // A null container skips the name check and ends in the "Container is null" exception below.
    if (p_container != null)
    {
      // The duplicate check runs before construction, so no rule object is made for a name already
      // taken.
      if (vctx.getInheritanceRulesMgr().getInheritanceRuleByName(p_name,CatalogMgr.LATEST_VERSION) != null)
      {
        throw new AustinException("Inheritance Rule with that name already exists");
      }
      ContainerTypeEnum ctc = p_container.getContainerType();
      int cid = p_container.getId();
  
      return new InheritanceRule(vctx,p_name,cid,ctc);
    }
    throw new AustinException("Container is null");
  }
}
