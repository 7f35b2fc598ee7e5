package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;

/*
	Get the permission setting to indicate catalog view is viewable or not
*/
public class GenGetCtgViewPermissionOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopCtgView = null;
	protected IOperation m_iopPath = null;

	/**
	 * Both parameters are required; a list with fewer than two entries fails here.
	 */
	protected void _init (ArrayList parms) throws AustinException
	{
		m_iopCtgView = (IOperation) parms.get (0);
		m_iopPath = (IOperation) parms.get (1);
	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{
		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		ICtgView ctgView = (null != m_iopCtgView) ? (ICtgView) m_iopCtgView.invoke(ctx) : null;
		String groupAttributePath = (null != m_iopPath) ? (String) m_iopPath.invoke(ctx) : null;

		//Invoke the real method that does the work
		try{
			String rt = null;
			// An empty path gives a null result, but a null path still goes through the lookup.
			if (!("".equals(groupAttributePath)))
			{		
				//compute attr group id from path;
				int nGrpAttrId = AttrGroup.getIdByName(db, groupAttributePath);
				// The holder map is keyed by the group id as a decimal string, e.g. id 42 is
				// looked up under "42".
				AttrGroupHolder attrGroupHolder = (AttrGroupHolder) ctgView.getHmAttrGroupHolder().get(""+nGrpAttrId+"");
				rt = attrGroupHolder.getViewable()+""; 					
			}
			return rt;
		}catch(Exception e)
		{
			// Any exception in the lookup, such as an absent view or holder, is reported here and
			// the operation returns null.
			System.out.println("getctgviewpermission Exception thrown->"+e);
			Logger.getLogger("GEnGetCtgViewPermission").error("Exception caught", e);			
			return null;
		}
	}
}
