/*
 * Script operation with no arguments that sets the item-merge-set script variable to null and
 * returns null.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenDisableBatchProcessingForItemsOperation extends COperation {

	protected void _init(ArrayList list) throws AustinException {
	}

	/**
	 * Setting that variable to null is the whole effect; later code reading it from the map sees
	 * null.
	 */
	protected Object _invoke(HashMap varMap) throws AustinException {

		// Operations
		setVariable(varMap, ScriptContextEnum.ITEM_MERGE_SET_ENUM.db, null);
		return null;
	}

}
