/*
 * Invalidates the widget bound to the script's this variable. It takes no arguments and returns
 * null.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import quaneza.interfaces.IWidget;

/**
 * Operation to invalidate a display object
 */
public class GenInvalidateOperation extends COperation {

	/**
	 * No children are read, so any that are passed are ignored.
	 */
	protected void _init(ArrayList alChildren) throws AustinException {
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		IWidget thisWidget = (IWidget) getVariable(hmVariables, ScriptContextEnum.THIS_ENUM.db);
		thisWidget.invalidate();
		return null;
	}
}
