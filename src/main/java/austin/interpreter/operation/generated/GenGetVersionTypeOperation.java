/*
 * Script operation that returns a catalog version's type as display text, mapping the stored type
 * code to a CtgVersionEnum constant and rendering it with the database context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetVersionTypeOperation extends COperation
{

	protected IOperation m_iopVersion = null;

	protected void _init(ArrayList params) throws AustinException
	{
		// Parameter 0 must evaluate to a catalog version record.
		m_iopVersion = (IOperation)params.get( 0 );
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext)getVariable( context, ScriptContextEnum.CTX_ENUM.db );
		GenCtgVerVersion version = (m_iopVersion == null ? null :
			(GenCtgVerVersion)m_iopVersion.invoke( context ));
		// The stored code is mapped back through getEnumFromDbName and its result is used without
		// a check, so the version must be non-null and its type code must match a CtgVersionEnum
		// constant.
		return CtgVersionEnum.getEnumFromDbName( version.getType() ).toString( actx );
	}

}
