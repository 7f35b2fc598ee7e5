/*
 * Gives the name of a workflow's object group for a script. _invoke evaluates the stored argument
 * to a workflow, reads its object group id, and looks that id up in GenSecObgObjectGroupTable with
 * the context stored under the db key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

/**
 * This class will fulfill the expression operation core for getWflAccessControlGroup
 */
public class GenGetWflAccessControlGroupOperation extends COperation {

	// The elements
	protected IOperation m_iopWfl = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWfl = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		AustinContext cntx = (AustinContext)COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
		
		IWorkflow wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(ctx) : null;
		int id = wfl.getObjectGroupId();
		try{GenSecObgObjectGroup objg = GenSecObgObjectGroupTable.getById(cntx, id);
		
		if (null != objg)
			return objg.getName();
		else
			return "";
		}catch (Exception e){
			// Any exception from the lookup or the name read is caught here, so a failed lookup
			// and a missing group both give an empty string.
			return "";
		}
	}


}
