/*
 * Formats a Date produced by the first child operation with a SimpleDateFormat pattern produced by
 * the second child, and returns the resulting String. Both children are evaluated on each
 * invocation, date first and then pattern. Any failure while building or applying the pattern
 * becomes an AustinException with a localized message.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.locale.ResourceList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GenFormatDateOperation extends COperation {
	protected IOperation m_iopDOrigDate = null;
	protected IOperation m_iopSNewFormat = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopDOrigDate = (IOperation) alChildren.get(0);
		m_iopSNewFormat = (IOperation) alChildren.get(1);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		String sResult = null;
		// The context is read from the script variables and is used only to look up the localized
		// error text.
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		Date dOrigDate = null;
		String sNewFormat = null;

		dOrigDate = (m_iopDOrigDate != null) ? (Date) m_iopDOrigDate.invoke(hmArgs) : null;
		sNewFormat = (m_iopSNewFormat != null) ? (String) m_iopSNewFormat.invoke(hmArgs) : null;

		// The pattern is compiled inside the try block, so a rejected pattern is reported with
		// the invalid-data-format message below.
		DateFormat df = null;

		try {
			// SimpleDateFormat throws IllegalArgumentException for a malformed pattern and
			// NullPointerException for a null one, and the catch below handles both.
			df = new SimpleDateFormat(sNewFormat);
			sResult = df.format(dOrigDate);
		} catch (Exception e) {
			// The message is filled in with the date value rather than the pattern, and only the
			// localized text is carried into the new exception.
			throw new AustinException(austinContext.getMessage(ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT, new Object[] { dOrigDate }));
		}

		return sResult;
	}
}
