/*
 * Looks up one named attribute in the data stored with a collaboration area history event. Two
 * argument operations are bound by position: the history record and the attribute name. Both are
 * evaluated against the same argument map on invoke.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenWflCehCollEntryHistory;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.common.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This function extracts the attribute value of the collaboration area history event
 */
public class GenGetColAreaHistoryEventAttributeOperation extends COperation {

    // optional operation parameters: Collaboration Area History ; Attribute Name
    protected IOperation m_iopGenCeh = null;

    protected IOperation m_iopAttrName = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopGenCeh = (IOperation) vArgOps.get(0);
        m_iopAttrName = (IOperation) vArgOps.get(1);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        GenWflCehCollEntryHistory genCeh = (m_iopGenCeh != null) ? (GenWflCehCollEntryHistory) m_iopGenCeh.invoke(
                args) : null;
        String sAttrName = (m_iopAttrName != null) ? (String) m_iopAttrName.invoke(args) : null;
        // The record's data field is unflattened into an attributes object on every call, and then
        // the value for the given name is read; nothing is cached between calls.
        return (Attributes.unflatten(genCeh.getData())).getValue(sAttrName);
    }

    public GenGetColAreaHistoryEventAttributeOperation() {
        super();
    }

}
