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
 * Represents operation : GenGetDocStoreFilesInDirectoryOperation,
 * returns a list of files in given directory from DocStore
 */
public class GenGetDocStoreFilesInDirectoryOperation extends COperation {
    /**
     * Operation giving the directory path. When it is absent, null is passed to getFilesInDir as
     * the path.
     */
    protected IOperation m_iopSPath = null;


    /** constructor */
    public GenGetDocStoreFilesInDirectoryOperation() {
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

        // The array from getFilesInDir is handed to buildHashMapFromArray as is. Unlike the
        // directories operation, a one-element array holding null is not turned into an empty map
        // here.
        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);

        //--------------------------
        //* get value arguments
        //--------------------------
        String sPath = m_iopSPath != null ? (String) m_iopSPath.invoke(hmVars) : null;
        
        //--------------------------------------------------
        //* get files in directory
        //--------------------------------------------------
        String astFilesInDir[] = cpv_vt_db.getDocStoreMgr().getFilesInDir(sPath);
        
        //--------------------------------------------------
        //* build result HashMap
        //--------------------------------------------------
        return ScriptUtils.buildHashMapFromArray(astFilesInDir);
    }
}
