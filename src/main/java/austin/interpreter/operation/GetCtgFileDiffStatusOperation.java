package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.context.common.DateContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * <p/>
 * This class implements the guts of a custom Script operation that returns true if a file was last modified between
 * the start version date and the end version date, or false otherwise.
 *
 */

public class GetCtgFileDiffStatusOperation extends COperation {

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
        boolean b = false;

        //get austin context for company ID and data directory on file system
        AustinContext ctx = (AustinContext) COperation.getVariable(params, ScriptContextEnum.CTX_ENUM.db);

        //get the last version date
        GenCtgVerVersion lastVersion = (GenCtgVerVersion) COperation.getVariable(params, ScriptContextEnum.START_VER_ENUM.db);
        // The start and end versions must both be in the script context. A missing version fails
        // on getDate().
        Date lastVerDate = DateContext.checkDate(lastVersion.getDate());
        GenCtgVerVersion currentVersion = (GenCtgVerVersion) COperation.getVariable(params, ScriptContextEnum.END_VER_ENUM.db);
        Date currentVerDate = DateContext.checkDate(currentVersion.getDate());

        //check if the current file is newer than the last version and not newer than the current version
        String dataDirectory = FileUtils.getDirOffSupplierBase(ctx, ctx.getCompanyId(), DirectoriesEnum.CATALOG_DIR_ENUM.str);
        // Plain concatenation: no separator is inserted between the directory and the file name.
        String fullFilePath = dataDirectory + fileName;

        File currentFile = new File(fullFilePath);
        // Canonical paths resolve ".." and symbolic links. A name like "../x" that leaves the
        // catalog directory returns false and never reads a timestamp outside it.
        if (!isInsideDirectory(dataDirectory, currentFile)) {
            return Boolean.valueOf(false);
        }
        long lastVerTime = lastVerDate.getTime();
        long currentVerTime = currentVerDate.getTime();
        // lastModified() returns 0 for a missing file. Such a file counts as changed only when the
        // start version date is at or before the epoch.
        long lastModTime = currentFile.lastModified();

        // Both bounds are inclusive: a file modified exactly at the start or end version time
        // counts as changed.
        if ((lastModTime <= currentVerTime) && (lastModTime >= lastVerTime)) {
            b = true;
        }
        return Boolean.valueOf(b);
    }

    private static boolean isInsideDirectory(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/catalog2" from matching the
            // base "/data/catalog".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        }
        catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }
}
