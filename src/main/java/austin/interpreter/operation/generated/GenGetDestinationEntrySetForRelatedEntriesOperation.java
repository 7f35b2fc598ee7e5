/*
 * Script operation that lists the entries an entry relates to. _init stores the entry operation
 * and an optional filter container operation. _invoke evaluates them and asks the entry for its
 * related entries in the TO direction with map type IIM_ENUM.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.RelationshipDirectionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

public class GenGetDestinationEntrySetForRelatedEntriesOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopEntry = null;
	/**
	 * Set only when a second argument is given, otherwise null.
	 */
	protected IOperation m_iopFilterContainer = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		m_iopEntry = (IOperation) parms.get (0);
		// check optional parameters
		if (parms.size() > 1)
		{
			m_iopFilterContainer = (IOperation) parms.get (1);
		}
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		cyvalor.interfaces.IEntry entry = (null != m_iopEntry) ? (cyvalor.interfaces.IEntry) m_iopEntry.invoke(ctx) : null;
		// With no second argument this stays null and is passed on unchanged as the filter.
		cyvalor.interfaces.IContainer filtercontainer = (null != m_iopFilterContainer) ? (cyvalor.interfaces.IContainer) m_iopFilterContainer.invoke(ctx) : null;

		//Invoke the real method that does the work
		cyvalor.interfaces.IEntrySet rt = null;

		// Direction and map type are fixed, so only the entry and filter vary from call to call.
		rt = entry.getRelatedEntries(RelationshipDirectionEnum.TO_ENUM, filtercontainer, MapTypeEnum.IIM_ENUM);
		return rt;
	}
}
