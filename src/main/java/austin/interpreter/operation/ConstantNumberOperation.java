/*
 * Holds a numeric literal as a constant operation, accepting either an Integer or a Double so
 * whole and fractional literals keep their own types.
 */
package austin.interpreter.operation;

public class ConstantNumberOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ConstantNumberOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    public ConstantNumberOperation(Integer iObject) {
        m_oConstantValue = iObject;
        m_bConstant = true;
    }

    public ConstantNumberOperation(Double dObject) {
        m_oConstantValue = dObject;
        m_bConstant = true;
    }

}
