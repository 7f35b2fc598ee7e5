/*
 * Tests whether the string produced by its single child operation passes a single-byte character
 * check, and returns the answer as a Boolean.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.common.SingleByteCharValidator;
import austin.util.common.StringValidator;
import austin.util.interfaces.IStringValidator;

import java.util.ArrayList;
import java.util.HashMap;

public class IsStringSingleByteOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/IsStringSingleByteOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopString = null;
    private IStringValidator stringValidator;

    /**
     * Each instance builds its own validator: a StringValidator wrapping a
     * SingleByteCharValidator. The per-character rule comes from the wrapped validator.
     */
    public IsStringSingleByteOperation() {
        this.stringValidator = new StringValidator(new SingleByteCharValidator());
    }

    protected void _init(ArrayList alParams)
    throws AustinException {
        m_iopString = (IOperation)alParams.get(0);
    }

    protected Object _invoke(HashMap ctx)
    throws AustinException {
        // The child must yield a String or null; any other type fails this cast.
        String value = (String)m_iopString.invoke(ctx);
        boolean valid = stringValidator.isValid(value);
        return new Boolean(valid);
    }

}
