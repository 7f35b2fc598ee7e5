/*
 * Looks up an entry in a container by a primary key string and returns whatever the container
 * gives back. The container operation is the first argument and the key operation the second.
 * _init must bind both before _invoke evaluates them against the script variables, container
 * first.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

/**
 * Represents the operation GetEntryByPrimaryKeyOperation
 */
public class GenGetEntryByPrimaryKeyOperation extends COperation {


    /**
     * Evaluates to the IContainer searched; bound from the first argument.
     */
    protected IOperation m_iopContainer = null;
    /**
     * Evaluates to the primary key as a String; bound from the second argument.
     */
    protected IOperation m_iopPrimaryKey = null;


    /** constructor */
    public GenGetEntryByPrimaryKeyOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        m_iopContainer = (IOperation) alArgs.get(0);
        m_iopPrimaryKey = (IOperation) alArgs.get(1);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {


        IContainer cpv_iContainer = (
                       m_iopContainer != null
                       ?
                       (IContainer) m_iopContainer.invoke(hmVars)
                       :
                       (IContainer) null
                      )
        ;

        // The key is handed to the container exactly as the argument evaluates, with no trimming
        // or conversion here.
        String primary_key = (
                            m_iopPrimaryKey != null
                            ?
                            (String) m_iopPrimaryKey.invoke(hmVars)
                            :
                            (String) null
                           )
        ;
        //--------------------------
        //* return value
        //--------------------------
        return cpv_iContainer.getEntryByPrimaryKey(primary_key);
    }


}
