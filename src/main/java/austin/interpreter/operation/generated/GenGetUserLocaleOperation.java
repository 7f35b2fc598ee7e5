/*
 * Script operation with no operands that returns the display locale for entries, as resolved by
 * UtilBean.getEntryDisplayLocale from the database context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.jspTools.UtilBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUserLocaleOperation extends COperation
{


// properties


// operations & utility methods

	protected void _init(ArrayList params) throws AustinException
	{

	}

	/**
	 * The parameter list is ignored at init, so the result depends only on the database context
	 * found in the script context.
	 */
	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) COperation.getVariable( context , ScriptContextEnum.CTX_ENUM.db );

		return UtilBean.getEntryDisplayLocale( actx );

	}

}
