package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.TmpFileWriter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Operation to write content of one Trigo document to another document using two writers.
 * This operation is used when we deal with stream documents.
 * 
 *
 */
public class WriteFileUsingOutOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = 
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriteFileUsingOutOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOutDstWriter = null;
    protected IOperation m_iopOutSrcWriter = null;

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopOutDstWriter = (IOperation) _alChild.get(0);
        m_iopOutSrcWriter = (IOperation) _alChild.get(1);
    }

    /**
     * Copies the text written so far to the source TmpFileWriter into the destination writer. Both
     * children must yield TmpFileWriter instances. The source file is read back from disk with the
     * same encoding it was written with.
     */
    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Context
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);
        try {
            /*
             * Write content of stream doc to another stream document.
             */
            PrintWriter outDestDoc = (TmpFileWriter) m_iopOutDstWriter.invoke(_par);
            TmpFileWriter outSrcDoc = (TmpFileWriter) m_iopOutSrcWriter.invoke(_par);
            String srcFile = outSrcDoc.getPath();
            String sDefault = outSrcDoc.getEncoding();

            /*
             * Flush so that everything gets on disk, so we can read.
             */
            outSrcDoc.flush();

            // Reads in chunks of up to 1024 chars. read returns -1 at end of file, and only the
            // count actually read is written.
            char[] acTmp = new char[1024];
            int nbytes = -1;
            FileInputStream fis = new FileInputStream(srcFile);
            InputStreamReader isReader = new InputStreamReader(fis, sDefault);
            BufferedReader br = new BufferedReader(isReader);

            while ((nbytes = br.read(acTmp)) != -1) {
                outDestDoc.write(acTmp, 0, nbytes);
            }

            // Only the reader is closed here. Both writers stay open, and the destination is not
            // flushed.
            br.close();
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new AustinException(exc);
        }

        return null;
    }
}
