package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
    Represents the ability to select/edit a String 'bean'.
 *
 * @see austin.austinBeans.StringBean
*/
public class SelectStringBean
    extends SelectTextFieldBean {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectStringBean.java#1 $";
    private static final String cvsTagName = "$Name$";
    /**
        Constructor.
    */
    public SelectStringBean(AustinContext ctx, StringBean bean, String m_sExcludeChars)
    {
        // The prefix is "string" plus the bean type run through StringUtils.removeSpaces; the
        // superclass turns it into the element name "tf_" + prefix.
        super(ctx, bean,
            "string" + StringUtils.removeSpaces(bean.getType()), m_sExcludeChars);
    }

    /**
	 *	Do the select.  Gets the selected value and stores it in the bean.
	 */
    public void doSelect(HttpServletRequest request)
        throws AustinException
    {
        // The superclass stores the submitted text in elementValue. The same parameter is then
        // read again here so it also becomes the StringBean's name.
        super.doSelect(request);
        setRequest(request);
        String sValue = StringUtils.checkString(request.getParameter(elementName), "");
        ((StringBean)bean).setName(sValue);
    }

    /**
     *  Set the initial value that will show up in the text field.
     *
     *  @param sInitialValue  Initial value to be supplied.
     */
    public void setInitialValue(String sInitialValue)
    {
        // Sets the superclass field that getCurrent writes into the text input, not the value
        // shown by getAfter.
        initialValue = sInitialValue;
    }
}
