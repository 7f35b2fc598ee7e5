/*
 * Finishes with a temporary file writer from a script, either saving its content to the document
 * store or deleting the file. The first parameter yields the writer. An optional second parameter
 * yields a store path, and the mere presence of that parameter chooses saving. The base name is
 * taken from the writer's entry in the outputs map under "$name". Without that name the file is
 * deleted even when a path was given.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptFileTools;
import austin.util.TmpFileWriter;

import java.util.ArrayList;
import java.util.HashMap;

public class CloseDeleteWriterOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/CloseDeleteWriterOperation.java#1 $";

    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOut = null;
    protected IOperation m_iopDocStorePath = null;

    protected void _init(ArrayList alParams)
                  throws austin.error.AustinException {
        m_iopOut = (IOperation) alParams.get(0);
        if (alParams.size() > 1)
            m_iopDocStorePath = (IOperation) alParams.get(1);
    }

    protected Object _invoke(HashMap envi)
                  throws austin.error.AustinException {
        TmpFileWriter out = (TmpFileWriter) m_iopOut.invoke(envi);

        // Only whether the path parameter exists is checked here; the path itself is evaluated
        // later, and only on the save branch.
        boolean m_bSaveDoc = m_iopDocStorePath == null ? false : true;
				AustinContext austinCtx =
				    (AustinContext) getVariable(envi,
				                                ScriptContextEnum.CTX_ENUM.db);

        HashMap htContent = (HashMap) getVariable(envi,
                                                  ScriptContextEnum.OUTS_ENUM.
                                                  db);
        // The writer object itself is the key into the outputs map; a writer with no entry leaves
        // the base name null.
        HashMap htOutInfo = (HashMap) htContent.get(out);
        String sBaseName = null;
        if (null != htOutInfo) {
            sBaseName = (String) htOutInfo.get("$name");
        }
        try {
            if (m_bSaveDoc && sBaseName != null) {
                return ScriptFileTools.saveFileToDocStore(austinCtx,
                        envi,
                        (String) m_iopDocStorePath.invoke(envi),
                        out,
                        sBaseName, htOutInfo);
            }
            else {
                ScriptFileTools.deleteScriptFile(envi, out);
                return null;
            }
        }
        catch (Exception e) {
            // Any failure while evaluating the path, saving or deleting is wrapped in an
            // AustinException.
            throw new AustinException(e);
        }
    }
}
