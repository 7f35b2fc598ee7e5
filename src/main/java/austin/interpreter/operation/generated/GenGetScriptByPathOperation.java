/*
 * Resolves a script path to a compiled Script, cached per session. The path is looked up under a
 * prefixed cache key; on a miss the document is loaded from the store, compiled and cached under
 * that same key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenGetScriptByPathOperation extends COperation {

  protected IOperation m_iopSScriptPath = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSScriptPath = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    String sScriptPath = (null != this.m_iopSScriptPath
        ? (String)this.m_iopSScriptPath.invoke(context) : null);
    String cachePrePend = "SCRIPT_AT_:";
    /*
     * Cache the script that was found at this path
     */
    Script s = (Script)ctx.getSessionContext().getFromShortTermCache(cachePrePend + sScriptPath);
    if (s == null) {
      IDoc docScript = ctx.getDocStoreMgr().get(sScriptPath, false);
      if (null == docScript)
        s = null;
      else {
        // Only the exact attribute value "true" sets the flag passed to Script.getScript; null or
        // any other value gives false.
        boolean hasJsLike = "true".equals(docScript.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
        s = Script.getScript(ctx, docScript.getContentReader(), hasJsLike);
      }
      // When the document is missing, null is cached, which the check above reads as a miss, so
      // the store is queried again on the next call.
      ctx.getSessionContext().putInShortTermCache(cachePrePend + sScriptPath, s);
    }
    return s;
  }
}
