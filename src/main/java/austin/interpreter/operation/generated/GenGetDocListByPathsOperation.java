/*
 * Evaluates one argument to a map of document paths keyed "0".."n-1" and returns a map with the
 * same keys. Each value is the document that the context's doc store manager returns for that
 * path. _init stores the argument operation. _invoke evaluates it against the script variables and
 * fetches the "db" context from them.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents operation : GenGetDocListByPathsOperation
 */
public class GenGetDocListByPathsOperation extends COperation {

    /**
     * Produces the path map; bound by _init from the first argument.
     */
    protected IOperation m_iopSPaths = null;

    /** constructor */
    public GenGetDocListByPathsOperation() {
    }

    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {

        m_iopSPaths = (IOperation) alArgs.get(0);
    }

    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        // The doc store manager is reached through the context held under the db entry of the
        // script variables.
        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);
        
        //------------------------------------------------------------------
        //* get value arguments, paths keyed by "0".."n-1"
        //------------------------------------------------------------------
        HashMap hmPaths = (
                       m_iopSPaths != null
                       ?
                       (HashMap) m_iopSPaths.invoke(hmVars)
                       :
                       	(HashMap) null
                      )
        ;

        //--------------------------
        //* get doc data
        //--------------------------
        HashMap hmResult = new HashMap(hmPaths.size());
        // Keys are rebuilt from the loop index as strings, so {"0":"a/x","1":"b/y"} yields
        // {"0":doc for a/x,"1":doc for b/y}; an empty path map gives an empty result.
        for(int i=0;i<hmPaths.size();i++)
        {
            hmResult.put(i+"", cpv_vt_db.getDocStoreMgr().get((String) hmPaths.get(i+""),false));
        }
        
        //------------------------------------------------------------------------------------------
        //* return value
        //------------------------------------------------------------------------------------------
        return hmResult;
    }
}
