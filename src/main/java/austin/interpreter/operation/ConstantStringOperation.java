/*
 * Holds a string literal as an operation. The string is stored in the shared constant value with
 * the constant flag set, as the Boolean, number and object constants do.
 */
package austin.interpreter.operation;

//-------------------------------------------------------------------------------------
//  C O N S T A N T S
//-------------------------------------------------------------------------------------
public class ConstantStringOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ConstantStringOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    public ConstantStringOperation(String sObject) {
        m_oConstantValue = sObject;
        m_bConstant = true;
    }

}
