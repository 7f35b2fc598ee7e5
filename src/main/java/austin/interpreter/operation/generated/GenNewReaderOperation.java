/*
 * Opens a buffered reader over a stored document: _init keeps the path operation from position 0
 * and an optional charset operation from position 1, and _invoke fetches the document from the
 * context's document store manager and wraps its content reader in a BufferedReader.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

/**
 * Gets a logical reader from the document manager.
 */

public class GenNewReaderOperation extends COperation {

  protected IOperation m_iopDocumentPath = null;
  protected IOperation m_iopCharsetName = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopDocumentPath = (IOperation)params.get(0);
    if (params.size() > 1) {
      m_iopCharsetName = (IOperation) params.get(1);
    }
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    String p_document_path = (m_iopDocumentPath != null ? (String)m_iopDocumentPath.invoke(ctxt) : null);
    String p_charset_name = (m_iopCharsetName != null ? (String)m_iopCharsetName.invoke(ctxt) : null);

    IDoc doc = vctx.getDocStoreMgr().get(p_document_path);
    // A null or empty charset name counts as absent, so both take the no-argument getContentReader
    // path; the true flag is passed only together with a named charset.
    boolean use_charset = (p_charset_name != null && p_charset_name.length() > 0); 
    return new BufferedReader(use_charset ? doc.getContentReader(true,p_charset_name) : doc.getContentReader());
  }
}
