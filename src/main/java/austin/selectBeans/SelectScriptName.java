package austin.selectBeans;

import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptName extends SelectTextFieldBean {

    // CVS data
    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptName.java#1 $";
    private static final String cvsTagName = "$Name$";

    /**
     * constructor.<br>
     * 
     * @param context
     * @param bean Script object
     */
    public SelectScriptName(AustinContext context, ScriptBean bean) {
        super(context, bean, "script_name", "'\"<>/");
    }

    /**
     * getCurrent - get form to get filename.
     * 
     * @param request  HttpServletRequest object
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        // do not display the old value before submitting (edit) -- this way, if a value has been
        // previously submitted, it will not be displayed (a.k.a. "erased")
        initialValue = "";

        return super.getCurrent(request);
    }

    /**
     * Increase on simple label by appending label suffix here.
     */
    protected String getLabelSuffix() {
        return " Name";
    }

    /**
     * doSelect - select script.
     * 
     * Disallowed character check is hard-coded in SelectScriptName, so
     * a user may not enter names using any of these characters
     * 
     * @param request  HttpServletRequest object
     */
    public void doSelect(HttpServletRequest request) throws AustinException {

        super.doSelect(request);

        setRequest(request);

        String val = StringUtils.checkString(request.getParameter(elementName), "");
        ((ScriptBean) bean).setName(val);
        setElementValue(val);
    }
}
