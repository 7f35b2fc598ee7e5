/*
 * Evaluates a document path argument and returns the URL string that Tools.getDocURL builds for
 * it, with the context taken from the script variables.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.menu.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetHrefForDocPathOperation extends COperation {

  // properties
  protected IOperation m_iopSDocPath = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopSDocPath = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    String O_Returned = null;

    AustinContext ctx = (AustinContext)getVariable( structScriptVariables, ScriptContextEnum.CTX_ENUM.db );
    // A missing argument operation leaves the path null, and that null is passed to getDocURL
    // unchanged.
    java.lang.Object O_DocPath = (m_iopSDocPath != null) ? (String)m_iopSDocPath.invoke(structScriptVariables) : null;
    O_Returned = Tools.getDocURL(ctx, (String) O_DocPath);

    return O_Returned;
  }
}
