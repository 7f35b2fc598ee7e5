/*
 * Closes a tar archive built by a script and publishes it as an output document. The first
 * parameter yields the archive. An optional second parameter yields whether the document is
 * deleted after distribution, and this defaults to true. After closing, a document named after the
 * archive is created under /public_html/tmp_files/, marked with charset "bin", and appended to the
 * script's special outputs list.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;
import austin.util.AustinTarArchive;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class CloseDeleteTarArchiveOperation extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/CloseDeleteTarArchiveOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    private static Logger logger =
        Logger.getLogger(CloseDeleteTarArchiveOperation.class.getName());

    protected IOperation m_iopTarArchive = null;

	protected IOperation m_iopDeleteAfterSend = null;

    protected void _init(ArrayList alParams)
                  throws austin.error.AustinException {
        m_iopTarArchive = (IOperation) alParams.get(0);
        // The delete flag is read only when there are exactly two parameters. With one parameter,
        // or with three or more, it stays unset and the default of true applies.
        if ( alParams.size() == 2 )
            m_iopDeleteAfterSend = (IOperation) alParams.get(1);
    }

    protected Object _invoke(HashMap envi)
                  throws austin.error.AustinException { 
        AustinTarArchive tarArchive = (AustinTarArchive) m_iopTarArchive.invoke(envi);
        AustinContext austinCtx =
            (AustinContext) getVariable(envi,
                                        ScriptContextEnum.CTX_ENUM.db);
        
        // The archive is closed before its document is created.
        tarArchive.closeArchive(austinCtx);

        boolean deleteAfterSend = true;
        if ( m_iopDeleteAfterSend != null )
            deleteAfterSend = ( (Boolean) m_iopDeleteAfterSend.invoke(envi) ).booleanValue();
        
        IDoc doc = austinCtx.getDocStoreMgr().create( "/public_html" +
                "/tmp_files/" + tarArchive.getArchiveFileName(), false);
        doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db,
                         "bin");
        if ( deleteAfterSend )
            doc .setAttribute(DocAttrsEnum.DELETE_AFTER_DISTRIBUTION_ENUM.db,
                              "TRUE" );

        ArrayList alOuts = (ArrayList) getVariable(envi,
                                                   ScriptContextEnum.SPECIAL_OUTS_ENUM.
                                                   db); 
        // The outputs list is absent until the first output is added. That first caller creates it
        // in the environment, and later callers append to the same list.
        if (alOuts == null) {
            alOuts = new ArrayList();
            createVariable(envi, ScriptContextEnum.SPECIAL_OUTS_ENUM.db, alOuts);
        }
        alOuts.add(doc);
        setVariable(envi, ScriptContextEnum.SPECIAL_OUTS_ENUM.db, alOuts);

        // Nothing is returned; the document is reachable only through the special outputs list.
        return null;

    }

 
}
