/*
 * Reads a named variable from the script context map. The name argument is evaluated against the
 * same context and passed to COperation.getVariable, whose result is returned unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetScriptContextValueOperation extends COperation {

  protected IOperation m_iopSVariableName = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSVariableName = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    String sVariableName = (null != this.m_iopSVariableName
        ? (String)this.m_iopSVariableName.invoke(context) : null);
    return COperation.getVariable(context, sVariableName);
  }
}
