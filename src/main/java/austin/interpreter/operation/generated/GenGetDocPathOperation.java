package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

/**
 * Represents operation : GetDocPath
 */
public class GenGetDocPathOperation extends COperation {


    protected IOperation m_iopDoc = null;


    /** constructor */
    public GenGetDocPathOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        // Single argument. getPath() is called on its result without a null check, so the argument
        // must evaluate to a non-null IDoc.
        m_iopDoc = (IOperation) alArgs.get(0);


    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

//get value arguments
        IDoc cpv_iDoc = (
                       m_iopDoc != null
                       ?
                       (IDoc) m_iopDoc.invoke(hmVars)
                       :
                       (IDoc) null
                      )
        ;

        //--------------------------
        //* get doc path
        //--------------------------
        String sPath = cpv_iDoc.getPath();
        
        // The path is returned exactly as the doc reports it, with no normalisation here.
        return sPath;
    }


}
