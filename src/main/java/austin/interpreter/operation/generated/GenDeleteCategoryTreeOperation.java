/*
 * Script operation that deletes a category tree through its toDB method and reports validation
 * problems. toDB fills a list supplied by the caller. If the list is non-empty, the errors are
 * logged as a warning on the CategoryTree logger and returned to the script as a map; otherwise
 * null is returned.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Category;

import alsanor.interfaces.ICategoryTree;

public class GenDeleteCategoryTreeOperation extends COperation {

	protected IOperation m_iopCtr = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopCtr = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		ICategoryTree ctr = null;

		// Value assignments
		ctr = m_iopCtr != null ? (ICategoryTree)m_iopCtr.invoke(varMap) : null;

		// Operations
		ArrayList validationErrors = new ArrayList();
		// The list starts empty, so every entry found afterwards was added by this delete call.
		ctr.toDB(DatabaseActionEnum.DELETE, validationErrors, SaveEventTypeEnum.DELETE_ENUM);

		if (validationErrors.size() > 0) {
			String message = StringUtils.formatErrors(validationErrors);
			Category categoryLog = (Category)Logger.getLogger("CategoryTree");
			categoryLog.warn(message);
			// A null result from this operation therefore means toDB recorded no validation
			// errors.
			return ScriptUtils.buildHashMapFromArray(validationErrors);
		}

		return null;
	}

}
