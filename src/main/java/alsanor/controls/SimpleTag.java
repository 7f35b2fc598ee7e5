/*
 * A JSP tag handler that prints a fixed greeting when its tag starts, skips the tag body and lets
 * the rest of the page be evaluated.
 */
package alsanor.controls;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SimpleTag extends TagSupport
{
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/controls/SimpleTag.java#1 $";
	private static final String cvsTagName = "$Name:  $";

	public int doStartTag() throws JspException
	{
		try
		{
			pageContext.getOut().print("Hello.");
		}
		catch(Exception e)
		{
			// Any output failure is rethrown as a JspTagException whose message is prefixed with
			// the tag name.
			throw new JspTagException("SimpleTag: " + e.getMessage());
		}
		return SKIP_BODY;
	}
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
