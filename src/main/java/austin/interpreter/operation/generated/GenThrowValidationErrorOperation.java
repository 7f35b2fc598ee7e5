/*
 * Records a validation error against an entry node, in a list held in the script variables for
 * pre- and post-processing scripts. The error type string is mapped by name to a
 * NodeValidationErrEnum constant. A ValidationError built from the context, that type, the node
 * and the message is then appended to the list; where the list is absent, the call throws.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;

public class GenThrowValidationErrorOperation extends COperation {

    protected IOperation m_iopEntryNode = null;
    protected IOperation m_iopErrorType = null;
    protected IOperation m_iopErrorMsg = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopEntryNode = (IOperation) parms.get(0);
        m_iopErrorType = (IOperation) parms.get(1);
        m_iopErrorMsg = (IOperation) parms.get(2);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        AustinContext ctx = (AustinContext) getVariable(vars, ScriptContextEnum.CTX_ENUM.db);
        List validationErrors = (List) getVariable(vars, ScriptContextEnum.VALIDATION_ERRORS_ENUM.db);
        EntryNode entryNode = (EntryNode) (m_iopEntryNode != null ? m_iopEntryNode.invoke(vars) : null);
        String errorType = (String) (m_iopErrorType != null ? m_iopErrorType.invoke(vars) : null);
        String errorMsg = (String) (m_iopErrorMsg != null ? m_iopErrorMsg.invoke(vars) : null);
        // Now, invoke the library method
        NodeValidationErrEnum errType;
        try {
            // The lookup name is the type plus "_ENUM", e.g. "X" becomes "X_ENUM" and a null type
            // becomes "null_ENUM"; any lookup failure is rethrown as an AustinException.
            errType = (NodeValidationErrEnum) ScriptUtils.getEnumFromStringName("NodeValidationErrEnum", errorType + "_ENUM");
        } catch (Exception e) {
            throw new AustinException("Unknown error type ", e);
        }
        // The type is resolved before this check, so an unknown type is reported even where no
        // list exists.
        if (null != validationErrors) {
            validationErrors.add(new ValidationError(ctx, errType, entryNode, errorMsg));
        } else {
            throw new AustinException("throwValidationError only implemented for pre/post-processing scripts");
        }
        return null;
    }
}
