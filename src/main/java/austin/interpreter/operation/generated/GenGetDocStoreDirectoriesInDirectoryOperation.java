package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents operation : GenGetDocStoreDirectoriesInDirectoryOperation
 */
public class GenGetDocStoreDirectoriesInDirectoryOperation extends COperation {
    protected IOperation m_iopSPath = null;


    /** constructor */
    public GenGetDocStoreDirectoriesInDirectoryOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {

        m_iopSPath = (IOperation) alArgs.get(0);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        // The db context supplies the DocStore manager. It is looked up on each invoke rather than
        // kept from init.
        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);

        //--------------------------
        //* get value arguments
        //--------------------------
        String sPath = m_iopSPath != null ? (String) m_iopSPath.invoke(hmVars) : null;
        //--------------------------------------------------
        //get directories in directory
        //--------------------------------------------------
        String astDirs[] = cpv_vt_db.getDocStoreMgr().getDirsInDir(sPath);
        //--------------------------
        //* return value
        //--------------------------
        //a single null element means no directories
        if (astDirs != null && astDirs.length == 1 && astDirs[0] == null) {
            // getDirsInDir can report "no directories" as a one-element array holding null.
            // Mapping that to an empty HashMap keeps scripts from seeing a single null entry.
            return new HashMap();
        }
        else
        {
            // Any other array goes to buildHashMapFromArray unchanged, including null, an empty
            // array or one with several elements.
            return ScriptUtils.buildHashMapFromArray(astDirs);
        }
    }
}
