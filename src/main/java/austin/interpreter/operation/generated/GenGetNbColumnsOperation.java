/*
 * Script operation that evaluates its argument to a jxl Sheet and returns the sheet's column
 * count, boxed as an Integer because _invoke returns an Object.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

public class GenGetNbColumnsOperation extends COperation {
    protected IOperation m_iopSheet = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopSheet=(IOperation) iopl.get(0);        
    }

    /**
     * The sheet is obtained anew on each call, so the count reflects the sheet the argument yields
     * in the current context.
     */
    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        Sheet sheet=(m_iopSheet!=null) ? (Sheet) m_iopSheet.invoke(msg_ctx) : null;

        // returns
        return new Integer(sheet.getColumns());
    }

}
