/*
 * Reads the entry key from one collaboration area history record. The single argument operation is
 * evaluated on invoke and its value is cast to the generated history record type. That record's
 * entry key field is returned as-is.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenWflCehCollEntryHistory;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This function extracts the entry key of the collaboration area history record
 */
public class GenGetColAreaHistoryEntryKeyOperation extends COperation {

    // optional operation parameters: Collaboration Area History
    protected IOperation m_iopGenCeh = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopGenCeh = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        // The operand must produce a history record object, because any other type fails this
        // cast.
        GenWflCehCollEntryHistory genCeh =
                (m_iopGenCeh != null) ? (GenWflCehCollEntryHistory) m_iopGenCeh.invoke(
                        args) : null;
        return genCeh.getEntryKey();
    }

    public GenGetColAreaHistoryEntryKeyOperation() {
        super();
    }

}
