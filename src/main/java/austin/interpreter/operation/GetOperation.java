/*
 * Reads a script variable. The operation holds only a variable name, and each invoke returns
 * whatever getVariable finds under that name in the context map.
 */
package austin.interpreter.operation;

import austin.error.AustinException;

import java.util.HashMap;

public class GetOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    String m_sObjName;

    public GetOperation (String sObjName) {
        m_sObjName = sObjName;
    }

    /**
     * The lookup operations use this raw name as a table name when the variable's value is null.
     */
    public String getObjName() {
        return m_sObjName;
    }

    protected Object _invoke(HashMap ctx)
    throws AustinException {
        return this.getVariable(ctx, m_sObjName);
    }
}
