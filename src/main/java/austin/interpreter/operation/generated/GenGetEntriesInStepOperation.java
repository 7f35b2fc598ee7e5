/*
 * Resolves a workflow step from a collaboration area and a text step path, and returns the entries
 * the area reports as being in that step. It returns null when no step matches or when the lookup
 * throws an AustinException. _init takes the area operation first and the path operation second.
 * _invoke evaluates both against the script variables before resolving the step.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Represents the operation GetEntriesInStep
 */
public class GenGetEntriesInStepOperation extends COperation {
    /**
     * Evaluates to the ICollaborationArea; bound from the first argument.
     */
    protected IOperation m_iopColArea = null;
    /**
     * Evaluates to the text path of the step; bound from the second argument.
     */
    protected IOperation m_iopStepPath = null;


    /** constructor */
    public GenGetEntriesInStepOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        m_iopColArea = (IOperation) alArgs.get(0);
        m_iopStepPath = (IOperation) alArgs.get(1);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);

        //* get standard table objects
        ICollaborationArea f_iCA = (
                                   m_iopColArea != null
                                   ?
                                   (ICollaborationArea) m_iopColArea.invoke(hmVars)
                                   :
                                   (ICollaborationArea) null
                                  )
        ;

        String sStepPath = (
                          m_iopStepPath != null
                          ?
                          (String) m_iopStepPath.invoke(hmVars)
                          :
                          (String) null
                         )
        ;

        try 
        {
            // The path is resolved against the workflow of the given area, passed by its id
            // together with the "db" context.
            final IStepAtPath iStep = StepAtPath.getByTextPath(cpv_vt_db,f_iCA.getWorkflow().getId(),sStepPath);
  
            // A path that matches no step yields null rather than an empty result.
            if (iStep == null)
                return null;

            return f_iCA.getAllEntriesInStep(iStep);
        }
        catch(AustinException e)
        {
            //ok
        }
        // Reached only after an AustinException from the step lookup or the entry query, so
        // callers see null both for a failed lookup and for an absent step.
        return null;
    }


}
