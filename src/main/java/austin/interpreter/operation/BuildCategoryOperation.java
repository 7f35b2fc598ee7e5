/*
 * Builds a category in a category tree from a path string and returns what the tree's
 * scriptBuildCategory gives back. The tree name is prefixed to the given path using the delimiter,
 * which comes from an optional child or else from a context variable. An optional primary key
 * value is passed along. Before the build, the script's progress indicator is updated from the
 * read and size counters.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.IProgress;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

public class BuildCategoryOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildCategoryOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    IOperation m_iopCtr = null;  // category tree
    IOperation m_iopFullPath = null;
    IOperation m_iopDelim = null;
    IOperation m_iopPrimaryKey = null;
    
    /**
     * The tree and the path are required; the third child (delimiter) and fourth child (primary
     * key) are optional and stay null when absent.
     */
    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_iopCtr = (IOperation) alChildren.get(0);
        m_iopFullPath = (IOperation) alChildren.get(1);
        if (alChildren.size() > 2) {
            m_iopDelim = (IOperation) alChildren.get(2);
        }
        if (alChildren.size() > 3) {
            m_iopPrimaryKey = (IOperation) alChildren.get(3);
        }  
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        AustinContext cntx = (AustinContext)getVariable
            (hmTempEnv, ScriptContextEnum.CTX_ENUM.db);

        // setting performance log data
        cntx.getPerfLog().beginIteration( "Script::run::BuildCategoryOperation" );
        
        updateProgress(hmTempEnv);
            
        ICategoryTree ctr = (ICategoryTree)m_iopCtr.invoke(hmTempEnv);        
        String fullPath = (String)m_iopFullPath.invoke(hmTempEnv);
        String delim;
        if (m_iopDelim != null) {
            delim = (String)m_iopDelim.invoke(hmTempEnv);
        }
        else {
            // Without a delimiter child, the delimiter comes from the category-delimiter context
            // variable.
            delim = (String)getVariable
                (hmTempEnv, ScriptContextEnum.CAT_DELIMITER_ENUM.db);
        }
        // For example, tree "Products", delimiter "/" and path "Shoes/Boots" give
        // "Products/Shoes/Boots".
        String path = ctr.getName() + delim + fullPath;
        String primaryValue = null;
        if (m_iopPrimaryKey != null) {
            primaryValue = (String)m_iopPrimaryKey.invoke(hmTempEnv);
        }

        ICategory retval = ctr.scriptBuildCategory(path, delim, primaryValue);
        // add logging data
        cntx.getPerfLog().endIteration( "Script::run::BuildCategoryOperation" );
        
        return retval;
    }

    /**
     * Derives a completion percentage from the bytes-read and input-size context variables. A
     * missing read count counts as 0 and a missing size as 1.
     */
    protected static void  updateProgress(HashMap hmTempEnv)
    {
        Long lLong = (Long)getVariable(hmTempEnv, ScriptContextEnum.IN_READ_ENUM.db);
        long lRead = (null != lLong) ? lLong.longValue() : 0;

        lLong = (Long) getVariable(hmTempEnv, ScriptContextEnum.IN_SIZE_ENUM.db);
        long lSize = (null != lLong) ? 
            lLong.longValue() : 1;

        IProgress prog = (IProgress)getVariable
            (hmTempEnv, ScriptContextEnum.PROGRESS_ENUM.db);

        if (lSize >0 && prog != null) {
            // The product 100 * lRead is computed in long, so large inputs do not overflow int.
            // For example, 250 read of 1000 gives 25.
            int nPercent = (int) ((100 * lRead) / lSize);
            // Only values 1 to 100 are reported, so 0% and readings beyond the size leave the
            // indicator unchanged.
            if (nPercent > 0 && nPercent <= 100) {
                prog.setPercentCompleted(nPercent);
            }
        }
    }
}
