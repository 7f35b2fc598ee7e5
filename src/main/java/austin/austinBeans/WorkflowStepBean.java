/*
 * Wraps a GenWflStdStepDef step definition, new and empty when built from a context, with an
 * optional qualifier appended to the type ("Workflow Step copy") and used as a suffix ("_copy").
 */
package austin.austinBeans;

import austin.context.AustinContext;
import austin.gendb.GenWflStdStepDef;
import austin.util.StringUtils;

import cyvalor.interfaces.INamed;

/**
 * A generic bean
 *
 */

public class WorkflowStepBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/WorkflowStepBean.java#1 $";
    private static final String cvsTagName = "$Name$";

	GenWflStdStepDef bean;
	String whichBean = null;
	String type = "Workflow Step";

    public WorkflowStepBean(AustinContext context)
    {
        bean = new GenWflStdStepDef();
    }
    
	public WorkflowStepBean(GenWflStdStepDef aBean) 
	{	
		bean = aBean;
	}

	public WorkflowStepBean(GenWflStdStepDef aBean, String which) 
	{	
		this(aBean);
		// The qualifier is kept only when checkString does not give ""; otherwise the type and
		// suffix stay unqualified.
		if (!StringUtils.checkString(which, "").equals(""))
		{
			whichBean = which;
		}
	}


	public GenWflStdStepDef getBean() {return bean;}
	public void setBean(GenWflStdStepDef aBean) {bean = aBean;}

	public String getType() 
	{
		if (whichBean != null)
		{
			return type + " " + whichBean;
		}
		else
		{
			return type;
		}
	}
	/**
	 * Delegates to the wrapped definition, so a null bean passed to a constructor or setBean makes
	 * this throw NullPointerException.
	 */
	public String getName() {return bean.getName();}


	public String getWhichString() 
	{
		if (whichBean != null)
		{
			return "_" + whichBean;
		}
		else
		{
			return "";
		}
	}

}
