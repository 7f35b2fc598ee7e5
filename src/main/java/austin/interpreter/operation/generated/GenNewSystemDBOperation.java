/*
 * Wraps the current script context in a new SystemDB; the operation takes no arguments, so _init
 * stores nothing and each _invoke call returns a fresh instance built from the context map's
 * AustinContext.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.util.SystemDB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Use the current context's database to get a SystemDB.
 */

public class GenNewSystemDBOperation extends COperation {


  protected void _init(ArrayList params)
  throws AustinException {
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    return new SystemDB(vctx);
  }
}
