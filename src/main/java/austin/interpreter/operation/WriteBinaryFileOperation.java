/*
 * Copies a stored document to a new name within the original-document folder and marks the copy as
 * binary and to be deleted after distribution. It then records the copy in the script's list of
 * special output documents. The two children, set in _init, give the destination file name and the
 * source path. Any failure during lookup, copy or registration is wrapped in an AustinException,
 * and the operation returns null.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

/**
 * Operation to internaly copy Binary file to destination name.
 */
public class WriteBinaryFileOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriteBinaryFileOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";


    /**
     * Name of the destination file. (relative path to original file.)
     */
    protected IOperation m_iopDestFileName = null;

    /**
     * Path to original file.
     */
    protected IOperation m_iopOrigFilePath = null;

    public WriteBinaryFileOperation() {
    }

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopDestFileName = (IOperation) _alChild.get(0);
        m_iopOrigFilePath = (IOperation) _alChild.get(1);
    }

    protected Object _invoke(HashMap _par) throws AustinException {

        String destFileName = (String) m_iopDestFileName.invoke(_par);
        String origFilePath = (String) m_iopOrigFilePath.invoke(_par);

        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);
        String sOriginalDocFolder = (String) getVariable(_par, ScriptContextEnum.ORIGINAL_DOC_FOLDER_ENUM.db);

        try {
            IDoc origDoc = ctx.getDocStoreMgr().get(origFilePath);
            // The destination is plain string concatenation with no separator inserted, e.g.
            // folder "out/" and name "a.pdf" give "out/a.pdf".
            IDoc destDoc = ctx.getDocStoreMgr().copy(origDoc, sOriginalDocFolder + destFileName);
            // Attribute values are stored as strings: charset "bin" and the flag "TRUE".
            destDoc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, "bin");
            destDoc.setAttribute(DocAttrsEnum.DELETE_AFTER_DISTRIBUTION_ENUM.db, "TRUE");

            /*
             * Get list of special output files
             */
            ArrayList alSpecialOutDocs = (ArrayList) getVariable(_par, ScriptContextEnum.SPECIAL_OUTS_ENUM.db);
            // The list is created on first use and put into the map, so later binary writes in the
            // same parameter map append to the same list.
            if (alSpecialOutDocs == null) {
                alSpecialOutDocs = new ArrayList();
                _par.put(ScriptContextEnum.SPECIAL_OUTS_ENUM.db, alSpecialOutDocs);
            }

            alSpecialOutDocs.add(destDoc);
            // The list object is passed to setVariable after the add above has already changed it
            // in place.
            setVariable(_par, ScriptContextEnum.SPECIAL_OUTS_ENUM.db, alSpecialOutDocs);
        }
        catch (Exception e) {
            throw new AustinException (e);
        }

        return null;
    }
}
