/*
 * Reads the attribute value at a path in an entry and returns the name of the user who last
 * modified it. It returns null when there is no value at that path. The entry and the path come
 * from the first and second argument operations. The script variables' "db" context is needed to
 * turn the stored user id into a name.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * Represents the operation GetEntryAttribModifier
 */
public class GenGetEntryAttribModifierOperation extends COperation {


    /**
     * Evaluates to the IEntry; bound from the first argument.
     */
    protected IOperation m_iopEntry = null;
    /**
     * Evaluates to the attribute path string; bound from the second argument.
     */
    protected IOperation m_iopSEntryAttribPath = null;


    /** constructor */
    public GenGetEntryAttribModifierOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        m_iopEntry = (IOperation) alArgs.get(0);
        m_iopSEntryAttribPath = (IOperation) alArgs.get(1);


    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        // Used only to map the modifier's user id to a user name at the end.
        AustinContext cpv_vt_db = (AustinContext) COperation.getVariable(hmVars,
                ScriptContextEnum.CTX_ENUM.db);

        IEntry cpv_iEntry = (
                       m_iopEntry != null
                       ?
                       (IEntry) m_iopEntry.invoke(hmVars)
                       :
                       (IEntry) null
                      )
        ;

        		String sEntryAttribPath = (
                                   m_iopSEntryAttribPath != null
                                   ?
                                   (String) m_iopSEntryAttribPath.invoke(hmVars)
                                   :
                                   	(String) null
                                  )
        ;
        AttrValue av = cpv_iEntry.getAttributeValueUsingPath(sEntryAttribPath);
        // The stored modifier is a user id, which Utils.getUserNameById resolves against the
        // context; a missing value returns null without that lookup.
        return av == null ? null : Utils.getUserNameById(cpv_vt_db, av.getModUserId());
    }


}
