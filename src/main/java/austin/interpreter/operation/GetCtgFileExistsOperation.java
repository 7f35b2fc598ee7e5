package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * This class implements the guts of a custom Script operation that checks whether a file exists.
 *
 */

public class GetCtgFileExistsOperation
        extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCtgFileExistsOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    //some helper data members
    /**
     * file name op
     */
    protected IOperation m_iopCtgFileName = null;


    /**
     * Initializes the operation. The single argument this takes is the name of the file to look at.
     *
     * @param operands a list of operands
     *
     * @throws AustinException if something's wrong
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // The file name operand is required. A missing operand throws IndexOutOfBoundsException at
        // init.
        this.m_iopCtgFileName = (IOperation) operands.get(0);

    }

    /**
     * called by interpreter during normal script runtime.
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return Boolean
     *
     * @throws AustinException if a script error occurred
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        //get the file name
        String fileName = (String) this.m_iopCtgFileName.invoke(params);

        //get austin context for company ID and data directory on file system
        AustinContext ctx = (AustinContext) COperation.getVariable(params, ScriptContextEnum.CTX_ENUM.db);

        String dataDirectory = FileUtils.getDirOffSupplierBase(ctx, ctx.getCompanyId(), DirectoriesEnum.CATALOG_DIR_ENUM.str);
        // No separator is added between the directory and the name; they are joined as-is.
        String fullFilePath = dataDirectory + fileName;

        File currentFile = new File(fullFilePath);
        // A name that resolves outside the catalog directory gives false, even when that file
        // exists.
        if (!isInsideDirectory(dataDirectory, currentFile)) {
            return new Boolean(false);
        }

        // exists() is also true for directories. An empty name resolves to the base directory
        // itself, passes the check above, and returns true when that directory exists.
        return new Boolean(currentFile.exists());
    }

    private static boolean isInsideDirectory(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator keeps a sibling directory sharing the base name as a prefix
            // from counting as inside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        }
        catch (IOException e) {
            // A canonicalisation failure counts as outside, so the operation returns false.
            return false;
        }
    }
}
