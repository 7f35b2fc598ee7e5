/*
 * Script operation that adds a file from the current company's catalog directory to a tar archive.
 * _init takes two or three operand operations: the archive, the file name relative to the catalog
 * root, and an optional upper-case flag. _invoke evaluates them against the variable table,
 * rejects names whose canonical path lies outside the catalog root with false, and otherwise
 * returns the archive's own Boolean result.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.AustinTarArchive;
import austin.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Adds a file from the company's catalog directory to a tar archive.
 */

public class AddCtgFileToTarArchiveOperation extends COperation
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/AddCtgFileToTarArchiveOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopTarArchive = null;
    protected IOperation m_iopFileName = null;
    protected IOperation m_iopUpperCaseName = null;

    public AddCtgFileToTarArchiveOperation()
    {
    }

    protected void _init(ArrayList params) throws AustinException
    {
        m_iopTarArchive = (IOperation)params.get(0);
        m_iopFileName = (IOperation)params.get(1);
        // The upper-case operand is kept only when exactly three operands are given.
        if (3 == params.size()){
            m_iopUpperCaseName = (IOperation)params.get(2);
        }
    }
    
    protected Object _invoke(HashMap varTable) throws AustinException
    {
        AustinTarArchive tarArchive =
            (AustinTarArchive)(m_iopTarArchive.invoke(varTable));
        AustinContext ctx =
            (AustinContext) this.getVariable(varTable, ScriptContextEnum.CTX_ENUM.db);
        String rootDir =
            FileUtils.getDirOffSupplierBase(ctx,
                                            ctx.getCompanyId(),
                                            DirectoriesEnum.CATALOG_DIR_ENUM.str);
        String rawFileName = (String)m_iopFileName.invoke(varTable);
        // Without a third operand the name is not upper-cased; when present it must evaluate to a
        // Boolean.
        boolean uCaseName =
            (null == m_iopUpperCaseName) ? false :
                 ((Boolean)m_iopUpperCaseName.invoke(varTable)).booleanValue();

        // The raw name is appended directly to the root directory string.
        String filePath = rootDir+rawFileName;
        try
        {
            // A name that resolves outside the root, such as one with enough ".." parts, yields
            // false and nothing is added.
            if (!isInsideDir(rootDir, filePath))
            {
                return new Boolean(false);
            }
        }
        catch (IOException e)
        {
            throw new AustinException(e);
        }

        boolean result =
            tarArchive.addFileToTarArchive(ctx, filePath, uCaseName);

        return new Boolean(result);
    }

    /**
     * Both paths are made canonical, resolving ".." and symbolic links, then the target's parent
     * chain is walked; true means base is the target itself or one of its ancestors.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException
    {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        for (File f = target; f != null; f = f.getParentFile())
        {
            if (f.equals(base))
            {
                return true;
            }
        }
        return false;
    }
}
