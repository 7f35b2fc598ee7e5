package austin.selectBeans;

import austin.austinBeans.InputBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Wraps an InputBean's input field in a single post form with a validation script. All names,
 * values and texts come from the bean.
 */
public class SelectInputBean extends ISelectBeanAdapter
{
   /**
    * Leaves ctx and bean unset, and getCurrent dereferences bean, so subclasses must set both
    * before rendering.
    */
   protected SelectInputBean()
    { }

    
    public SelectInputBean( AustinContext ctx, InputBean bean )
    {
        setAustinContext(ctx);
        this.bean = bean;
    }



    /**
     * getBefore - return the string that represents the status of the parameter before the user makes his/her selection
     *
     *<p>
     * @return - StringBuffer
     *</p>
     */
    public StringBuffer getBefore()
    {
      return new StringBuffer("<table><tr><td>" + bean.getBeforeString() + "</td></tr></table>\n");
    }



    /**
     * getAfter - return the string that represents the status of the parameter after the user makes his/her selection
     *
     *<p>
     * @return - StringBuffer
     *</p>
     */
    public StringBuffer getAfter()
    {
        return new StringBuffer("<table><tr><td>" + bean.getAfterString() + "</td></tr></table>\n");
    }



    /**
     * getCurrent - return a string buffer that represents the current value of the parameter
     *  This is either a select list with the current selection highlighted or a textbox with the current value prepopulated.
     * <br> the value returned from the method includes the form tags, the hidden element for the doit tag and the hidden element for the sequence number
     *
     *<p>
     * @return - StringBuffer
     * @exception throws AustinException
     *</p>
     */
  public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
  {
    String formName           = bean.getFormName();
    String actionURL          = bean.getActionURL();
    String doitValue          = bean.getDoitValue();
    String inputField         = bean.getInputField();
    String javaScriptBody     = bean.getJavaScriptBody();
    MessageBundle.Map buttonText     = bean.getButtonText();
    BackLink currentBackLinks = bean.getCurrentBackLinks();
    String doit2Value = "";

    // doit2 from the incoming request is echoed into a hidden field and escaped because it is
    // request input. With no request the field is empty.
    if (null != request)
    {
      doit2Value = escapeAttribute(request.getParameter("doit2"));
    }

    StringBuffer b    = new StringBuffer(5000);
    StringBuffer buff = new StringBuffer(5000);

    // The script goes into buff and the form into b, and the form is appended last. This puts
    // check_<formName> ahead of the form that calls it on submit.
    buff.append( "<script language=\"JavaScript\">\n" );
    buff.append( new StringBuffer().append("function check_").append( formName ).append("() {\n").toString() );
    buff.append(new StringBuffer().append(" var f = document.").append( formName ).append( ";\n").toString() );
    buff.append(" var s = \"\";\n");
    // The bean's script body is expected to put any error text into s. An empty s lets the submit
    // proceed, and any other value is passed to showFormError.
    buff.append(StringUtils.checkString( javaScriptBody, "" ) );
    buff.append("    if (s == \"\")\n");
    buff.append("       return true;\n");
    buff.append("\t showFormError(s);\n");
    buff.append("\t return false;\n");
    buff.append("}\n");
    buff.append("</script>\n\n");

    b.append("<table border=0><tr>\n");
    b.append(new StringBuffer().append("<form method=post name=\"").append(formName).append("\" action=\"").append(actionURL).append("\" onsubmit='return check_").append(formName).append("()'>\n").toString() );
    b.append(currentBackLinks.getIntoForm() );
    b.append(new StringBuffer().append("<input type=hidden name=doit value=\"").append(doitValue).append("\">\n").toString());
    b.append(new StringBuffer().append("<input type=hidden name=\"doit2\" value=\"").append(doit2Value).append("\">\n").toString());
    b.append(new StringBuffer().append("<input type=hidden name=sequence value=").append(nextSequence).append(">\n").toString() );
    b.append(new StringBuffer().append("<td>").append(inputField).append("</td>").toString() );
    b.append("<td nowrap>\n");
    b.append(new StringBuffer().append(UtilBean.getSubmitButton(ctx, buttonText, formName, true)).append("</td>\n").toString() );
    b.append("</form>\n");
    b.append("</tr>\n</table>\n\n");
    buff.append(b);
    return buff;
  }

  // escapes a request value for use inside a double-quoted HTML attribute
  private static String escapeAttribute(String value)
  {
    if (null == value)
      return "";
    StringBuffer out = new StringBuffer(value.length());
    // Each character is examined exactly once, so the &amp; produced for '&' is never escaped a
    // second time.
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&':  out.append("&amp;");  break;
        case '"':  out.append("&quot;"); break;
        case '\'': out.append("&#39;");  break;
        case '<':  out.append("&lt;");   break;
        case '>':  out.append("&gt;");   break;
        default:   out.append(c);
      }
    }
    return out.toString();
  }

    protected InputBean bean = null ;

      private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectInputBean.java#1 $";
      private static final String cvsTagName = "$Name$";

}
