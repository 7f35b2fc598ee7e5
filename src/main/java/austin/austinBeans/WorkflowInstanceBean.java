/*
 * Wraps an IWorkflow typed "Workflow Instance", with an optional qualifier for the type and an
 * underscore suffix. An instance built from a WorkflowBean reuses that bean's workflow, or asks
 * the context's manager for a new one when that workflow is null.
 */
package austin.austinBeans;

import austin.context.AustinContext;
import austin.util.StringUtils;

import cyvalor.interfaces.INamed;

import calrenor.interfaces.IWorkflow;

/**
 * A generic bean
 *
 */

public class WorkflowInstanceBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/WorkflowInstanceBean.java#1 $";
    private static final String cvsTagName = "$Name$";

	IWorkflow bean;
	String whichBean = null;
	String type = "Workflow Instance";
	
	private WorkflowInstanceBean(AustinContext context, IWorkflow aBean) 
	{	
		// A failure in newWorkflow is swallowed and leaves bean null, after which getName throws
		// NullPointerException.
		try
		{
		bean = aBean;
		if (null == bean)
		{
			bean = context.getWorkflowMgr().newWorkflow();
		}
		}
		catch (Exception e)
		{
            // ignored; bean stays null
		}
	}

    public WorkflowInstanceBean(AustinContext context, WorkflowBean bean)
    {
        // Calls bean.getBean(), so passing a null WorkflowBean fails here with
        // NullPointerException.
        this(context,bean.getBean());
    }

	public WorkflowInstanceBean(IWorkflow aBean) 
	{	
		bean = aBean;
	}

	public WorkflowInstanceBean(IWorkflow aBean, String which) 
	{	
		this(aBean);
		if (!StringUtils.checkString(which, "").equals(""))
		{
			whichBean = which;
		}
	}

	public IWorkflow getBean() {return bean;}
	public void setBean(IWorkflow aBean) {bean = aBean;}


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
