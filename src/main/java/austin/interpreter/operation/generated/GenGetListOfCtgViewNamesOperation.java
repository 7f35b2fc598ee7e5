/*
 * Builds a map of the view names defined for a catalog, keyed by position as strings. Key "0"
 * always holds the system default entry. The stored views for the company and catalog follow at
 * keys "1" upward, in the order the table returns them.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetListOfCtgViewNamesOperation extends COperation
{
	protected IOperation	m_iopCtg	= null;
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopCtg = (IOperation)inputParams.get(0);
	}
	
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext     austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		alsanor.interfaces.ICatalog Ctg          = null;
		java.util.HashMap                                   ctgViewsList  = new java.util.HashMap();

		if (m_iopCtg != null)
			Ctg = (alsanor.interfaces.ICatalog) m_iopCtg.invoke(scriptContext);
		
		GenSecCviCtgView[] CviObj = GenSecCviCtgViewTable.getByCmpObject(
		    austinContext ,
		    austinContext.getCompanyId(),
		    Ctg.getId(),
		    SessionBeanEnum.CTG_ENUM.db);
		// This entry is added before the empty check, so a catalog with no views still yields the
		// single default entry.
		ctgViewsList.put("0", "[System Default]");
		if ( (null == CviObj) || (0 == CviObj.length )) {
		    return ctgViewsList;
		}
		String ViewName     =  null;
		for (int ii = 0; ii < CviObj.length; ii++ ) {
		    GenSecCviCtgView  ctgView =  CviObj[ii] ;
		    ViewName   =  ctgView.getViewName();
		    // Keys are shifted by one past the default: two views A and B become "1" for A and "2"
		    // for B.
		    ctgViewsList.put(""+(ii+1), ViewName);
		}
		
		return ctgViewsList;
	}
	
}
