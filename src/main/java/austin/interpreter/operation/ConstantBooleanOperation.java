/*
 * Wraps a fixed Boolean literal as an operation, storing it in the shared constant value and
 * marking it constant.
 */
package austin.interpreter.operation;

public class ConstantBooleanOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ConstantBooleanOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    public ConstantBooleanOperation(Boolean bObject) {
        m_oConstantValue = bObject;
        m_bConstant = true;
    }

}
