/*
 * Script operation that returns the date of a catalog version record obtained from its single
 * operand.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetVersionDateOperation extends COperation
{

	protected IOperation m_iopVersion = null;

	protected void _init(ArrayList params) throws AustinException
	{
		m_iopVersion = (IOperation)params.get( 0 );
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		GenCtgVerVersion version = (m_iopVersion == null ? null :
			(GenCtgVerVersion)m_iopVersion.invoke( context ));
		// The version must be non-null, since its date is read directly.
		return version.getDate();
	}

}
