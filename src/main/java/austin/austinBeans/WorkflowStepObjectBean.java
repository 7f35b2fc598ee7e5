/*
 * Wraps a step located by path, typed "Workflow Step", and uses the path's text as its name.
 */
package austin.austinBeans;

import austin.error.AustinException;

import cyvalor.interfaces.INamed;

import calrenor.interfaces.IStepAtPath;

/**
 * A generic bean
 *
 */

public class WorkflowStepObjectBean  implements INamed
{
    IStepAtPath bean; 
	String type;

	public WorkflowStepObjectBean()
	{
		bean = null;
		type = "Workflow Step";
	}

	public WorkflowStepObjectBean(IStepAtPath aPath) 
	{	
		bean = aPath;
		type = "Workflow Step";
	}

	public IStepAtPath getBean() {return bean;}
	public void setBean(IStepAtPath aPath) {bean = aPath;}
    public String getType() {return type;}

	/**
	 * Returns null when no path is set or when getPathAsText throws AustinException, whose stack
	 * trace is printed rather than passed on.
	 */
	public String getName()
	{
        String s = null;

        try
        {

            if (null != bean)
            {
                s = bean.getPathAsText();
            }
        }
        catch (AustinException  ae)
        {
            ae.printStackTrace();
        }

        return s;
	}

}
