package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenWflCehCollEntryHistory;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This function extracts the date of the event from the collaboration area history
 * record
 */
public class GenGetColAreaHistoryDateOperation extends COperation {

    // optional operation parameters: Collaboration Area History
    protected IOperation m_iopGenCeh = null;

    /**
     * Index 0 of vArgOps must hold the operation that yields a GenWflCehCollEntryHistory record.
     */
    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopGenCeh = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        // The record operation is evaluated on every call. Its date is returned without any
        // conversion.
        GenWflCehCollEntryHistory genCeh =
                (m_iopGenCeh != null) ? (GenWflCehCollEntryHistory) m_iopGenCeh.invoke(
                        args) : null;
        return genCeh.getDate();
    }

    public GenGetColAreaHistoryDateOperation() {
        super();
    }

}
