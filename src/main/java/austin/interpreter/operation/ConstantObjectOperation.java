/*
 * Wraps any fixed object as an operation, storing it in the shared constant value and marking it
 * constant.
 */
package austin.interpreter.operation;

public class ConstantObjectOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ConstantObjectOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    public ConstantObjectOperation(Object oObject) {
        m_oConstantValue = oObject;
        m_bConstant = true;
    }

}
