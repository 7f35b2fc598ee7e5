/*
 * Script operation that pauses the calling thread for a number of milliseconds given as a String
 * operand. For example, "1500" pauses for 1.5 seconds.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSleepOperation extends COperation {
	protected IOperation m_iopMillis = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopMillis = (IOperation)hmArgs.get(0);
	} 

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		String sMillis = m_iopMillis != null ? (String)m_iopMillis.invoke(hmVariables): null;
                try {
                        // A non-numeric string makes `Long.parseLong` throw
                        // `NumberFormatException`, which this block does not catch.
                        Thread.sleep(Long.parseLong(sMillis));
				System.out.println("Sleep executed successfully");
                } catch (InterruptedException aie) {
                        // Restoring the interrupt status lets callers still detect the
                        // interruption; the success message is skipped in that case.
                        Thread.currentThread().interrupt();
                }
		return null;
	}
}
