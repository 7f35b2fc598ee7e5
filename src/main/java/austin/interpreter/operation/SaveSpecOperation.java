/*
 * Saves a spec produced by the single operand, after rejecting it unless it is an IMutableSpec.
 * The spec is looked up by name within the company: it is inserted when none exists, otherwise it
 * is updated in place under the existing id. Afterwards the spec is read back by name and stored
 * in the script variable named by the operand, which therefore must be a GetOperation.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

public class SaveSpecOperation extends COperation 
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/SaveSpecOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    /**
     * The operand expression that yields the spec and names the variable that receives the
     * reloaded spec.
     */
    IOperation m_iopSpecObj = null;
    protected void _init(ArrayList alOpers) throws AustinException 
    {
        m_iopSpecObj = (IOperation) alOpers.get(0);
    }
    
    protected Object _invoke(HashMap variables) throws AustinException 
    {
		AustinContext ctx = (AustinContext) getVariable( variables,
				ScriptContextEnum.CTX_ENUM.db );
		Object result = m_iopSpecObj.invoke(variables);
		if (!(result instanceof IMutableSpec)) {
			
			throw new AustinException( "This spec is not editable" );
		}
			IMutableSpec mspec = (IMutableSpec) result;
			ISpec existingSpec;
				// UPDATE is the default action and is switched to INSERT only when the name lookup
				// returns null.
				int specAction = DatabaseActionEnum.UPDATE;
				boolean insert = true;
				// Insert when no spec with this name exists yet, otherwise update the existing one
				if (null == (existingSpec = ctx.getCatalogMgr().getMutableSpecByName(  
						mspec.getName(),
						 ctx.getCompanyId())))
				{
					specAction = DatabaseActionEnum.INSERT;
					insert = true;
				}
				else
				{
					// Copying the stored id makes the update target the spec already saved under
					// this name.
					mspec.setId(existingSpec.getId());
				}
				mspec.toDB(specAction);
			// The spec is read back after the write, so the variable holds the stored version
			// rather than the in-memory object.
			IMutableSpec mSpecCurrent =   ctx.getCatalogMgr().getMutableSpecByName(  
					mspec.getName(),
					ctx.getCompanyId());
			
			// The cast to GetOperation throws a ClassCastException if the operand is any other
			// kind of expression.
			setVariable(variables, 
					((GetOperation)m_iopSpecObj).getObjName(), 
					mSpecCurrent);
         
        return null;
    }
}
