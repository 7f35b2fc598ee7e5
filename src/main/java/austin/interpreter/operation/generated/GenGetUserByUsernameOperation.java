/*
 * Script operation that looks up a user record by user name within a company. _init stores the two
 * operand operations, and _invoke evaluates both against the script context and passes the
 * resulting strings, with the database context, to SecurityUtils.getUserByName.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUserByUsernameOperation extends COperation
{

	protected IOperation m_iopSUserName = null;
	protected IOperation m_iopSCmpCode = null;

	/**
	 * Operands are positional: index 0 gives the user name and index 1 the company code; a list
	 * shorter than two makes get throw IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList params) throws AustinException
	{
		m_iopSUserName = (IOperation) params.get(0);
		m_iopSCmpCode = (IOperation) params.get(1);
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) getVariable( context,
				ScriptContextEnum.CTX_ENUM.db );
		// An operand slot holding null is not invoked and yields a null string instead.
		String psUserName 	= m_iopSUserName != null ? (String) m_iopSUserName.invoke( context ) : null;
		String psCmpCode 	= m_iopSCmpCode  != null ? (String) m_iopSCmpCode.invoke( context )  : null;
		// The company code is passed before the user name, the reverse of the operand order.
		return SecurityUtils.getUserByName( actx , psCmpCode, psUserName );
	}
}
