/*
 * Supplies a map literal, returning a new copy of the stored map on each invocation.
 */
package austin.interpreter.operation;

import java.util.HashMap;

public class ConstantMapOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ConstantMapOperation.java#1 $";

    private static final String cvsTagName = "$Name$";

    public ConstantMapOperation(HashMap oObject) {
        m_oConstantValue = oObject;
        m_bConstant = false;
    }

    public Object _invoke(HashMap envi) {
        // HashMap.clone is shallow, so callers may add or remove entries freely, but keys and
        // values are shared with the stored map.
        return ((HashMap)m_oConstantValue).clone(); // creates new and same value
    }
}
