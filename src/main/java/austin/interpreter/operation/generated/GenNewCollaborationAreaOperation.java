/*
 * Script operation that creates a collaboration area. _init takes the name, workflow and source
 * container sub-operations in that order, and _invoke evaluates them. It passes them to the
 * workflow manager's newCollaborationArea and returns the created object.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

import calrenor.interfaces.IWorkflow;

public class GenNewCollaborationAreaOperation extends COperation {

  protected IOperation m_iopColAreaName = null;
  protected IOperation m_iopWfl = null;
  protected IOperation m_iopSrcContainer = null;

  protected void _init(ArrayList params) throws AustinException {
    m_iopColAreaName = (IOperation) params.get(0);
    m_iopWfl = (IOperation) params.get(1);
    m_iopSrcContainer = (IOperation) params.get(2);
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    String pvsName = m_iopColAreaName != null ? (String) m_iopColAreaName.invoke(context) : null;
    IWorkflow pviWfl = m_iopWfl != null ? (IWorkflow) m_iopWfl.invoke(context) : null;
    IContainer pviSrcContainer = m_iopSrcContainer != null ? (IContainer) m_iopSrcContainer.invoke(context) : null;


   // The workflow manager comes from the AustinContext stored under the CTX key of the script
   // context; null arguments are forwarded unchanged.
   returnValue=c_poContext.getWorkflowMgr().newCollaborationArea(pvsName,
                                                                 pviWfl,
                                                                 pviSrcContainer);

    return returnValue;
  }
}
