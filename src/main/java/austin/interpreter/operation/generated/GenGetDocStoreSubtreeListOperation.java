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
 * Represents a subtree term, ex keys[1]...keys[n] building subtree below given dir in DocStore
 */
public class GenGetDocStoreSubtreeListOperation extends COperation {


    protected IOperation m_iopSPath = null;


    /** constructor */
    public GenGetDocStoreSubtreeListOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {

        // One argument: an operation that evaluates to the directory path String. If the operation
        // is absent, getSubTree receives null.
        m_iopSPath = (IOperation) alArgs.get(0);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        // The array from getSubTree goes to buildHashMapFromArray unfiltered, so that helper
        // decides the script-visible keys. No single-null check is made here, unlike the
        // directories operation.
        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);

        //--------------------------
        //* get value arguments
        //--------------------------
        String sPath = m_iopSPath != null ? (String) m_iopSPath.invoke(hmVars) : null;
        
        //--------------------------------------------------
        //* get subtree
        //--------------------------------------------------
        String astSubTree[] = cpv_vt_db.getDocStoreMgr().getSubTree(sPath);
        //--------------------------
        //* build hashmap from array
        //--------------------------
        return ScriptUtils.buildHashMapFromArray(astSubTree);
    }
}
