/*
 * Returns TRUE when the container holds a collaboration id for the entry with the given primary
 * key, which counts as checked out. Otherwise it returns FALSE. Children give the container first
 * and the key second.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AbstractContainer;
import cyvalor.interfaces.IContainer;

/**
 * Operation to return true if an entry has been checked out for a given primary
 * key
 */

public class GenIsEntryCheckedOutForPrimaryKeyOperation extends COperation {
    protected IOperation m_iopContainer = null;

    protected IOperation m_iopSPrimaryKey = null;

    protected void _init(ArrayList alChildren) throws AustinException {
        m_iopContainer = (IOperation) alChildren.get(0);
        m_iopSPrimaryKey = (IOperation) alChildren.get(1);
    }

    protected Object _invoke(HashMap hmVariables) throws AustinException {
        IContainer container = m_iopContainer != null ? (IContainer) m_iopContainer
                .invoke(hmVariables) : null;
        String sPrimaryKey = m_iopSPrimaryKey != null ? (String) m_iopSPrimaryKey
                .invoke(hmVariables)
                : null;

        // Starts at FALSE, so a null container, a null key or an empty key skips the lookup and
        // yields FALSE.
        Boolean bCheckedOut = Boolean.FALSE;
        if (null != container && null != sPrimaryKey && !"".equals(sPrimaryKey)) {
            // The container is cast to AbstractContainer for this lookup, so it must be that class
            // or a subclass. A null or empty collaboration id counts as not checked out.
            String sCollabId = ((AbstractContainer) container)
                    .getEntryCollabInfoByPrimaryKey(sPrimaryKey);
            if ((sCollabId != null) && !("".equals(sCollabId))) {
                bCheckedOut = Boolean.TRUE;
            }
        }
        return (bCheckedOut);
    }
}
