/*
 * Wraps an IWorkflow, either given or newly created from the context's workflow manager, with an
 * optional qualifier that is appended to the type and used as an underscore suffix; getName
 * delegates to the workflow.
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

public class WorkflowBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/WorkflowBean.java#1 $";
    private static final String cvsTagName = "$Name$";

    IWorkflow bean;
    String whichBean = null;
    String type = "Workflow";
    
    public WorkflowBean(AustinContext context)
    {
        // Any exception from creating the workflow is swallowed and leaves bean null, so a later
        // getName throws NullPointerException.
        try
        {
            bean = context.getWorkflowMgr().newWorkflow();
        }
        catch (Exception e)
        {
            // ignored; bean stays null
        }
    }
    
    public WorkflowBean (IWorkflow bean)
    {
        this.bean = bean;
    }
    
    
    public WorkflowBean(IWorkflow aBean, String which) 
 	{	
		this(aBean);
		// The qualifier is kept only when checkString does not reduce it to "".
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
    

	/**
	 * For example qualifier "copy" yields "_copy", and no qualifier yields "".
	 */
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
