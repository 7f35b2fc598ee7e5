package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

public class GenGetCategorySetByPrimaryKeyOperation extends COperation
{
	protected IOperation m_iopCtr = null;
	
	protected IOperation m_iopPrimaryKey = null;
	
	protected IOperation m_iopBReadOnly = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopCtr = (IOperation)lAr.get(0);
		m_iopPrimaryKey = (IOperation)lAr.get(1);
		// The flag is optional: with only two arguments this field stays null and _invoke passes
		// false.
		if(lAr.size() > 2)
		{
			m_iopBReadOnly = (IOperation)lAr.get(2);
		}
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);
		
		ICategoryTree ctr = (ICategoryTree) (m_iopCtr!=null?m_iopCtr.invoke(vCode):null);
		String sPrimaryKey = (String) (m_iopPrimaryKey!=null?m_iopPrimaryKey.invoke(vCode):null);
		Boolean bReadOnly = (Boolean) (m_iopBReadOnly!=null?m_iopBReadOnly.invoke(vCode):null);

		// A null or absent flag resolves to false; an argument evaluating to Boolean.TRUE yields
		// true.
		boolean bbReadOnly = false;
		if(null != bReadOnly)
		{
			bbReadOnly = bReadOnly.booleanValue();
		}
		Object retVal = ctr.getCategorySetByPrimaryKey(sPrimaryKey, 
				bbReadOnly);
		return retVal;
	}
}
