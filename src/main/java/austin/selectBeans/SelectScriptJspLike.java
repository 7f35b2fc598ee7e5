package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptJspLike extends DropDownSelectBean {
    // CVS data
    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptJspLike.java#1 $";
    private static final String cvsTagName = "$Name$";
    /**
     * constructor.<br>
     * The script bean is wrapped in a NamedBean named "type".<br>
     * 
     * @param context
     * @param bean ScriptBean bean
     */
    public SelectScriptJspLike(AustinContext context, ScriptBean bean) {
        super(context, new NamedBean(bean, "type", ""));
        prefix = "script_jsp_like";
    }
    /**
     * Simpler getScript Bean<br>
     *   WARNING: we pass in a ScriptBean, but we don't keep a copy of it, we rely on the generic
     *            "bean" object, which holds it wrapped in a NamedBean.
     */
    protected ScriptBean getScriptBean() {
        return (ScriptBean) ((NamedBean) bean).getBean();
    }
    /**
     * getCurrent - get form to update bean.
     *
     * @param request   HttpServletRequest object
     * @return          Current form
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        initialValue = StringUtils.checkString(getScriptBean().getJspLike(),"false");

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {"sel_script_jsp_like_display","sel_script_jsp_like"});
        fmEdit = null;
        fmView = null;
        fmNew = null;

        selectTxts = new String[] {"ASP/JSP like","Regular"};
        selectValues = new String[] {"true","false"};
        return super.getCurrent(request);
    }

    /**
     * getAfter - get last step.
     */
    public StringBuffer getAfter() {
        return new StringBuffer(new StringBuffer()
           .append("<table><tr><td>Selected type: <b>")
           .append("true".equals(getScriptBean().getJspLike())?"ASP/JSP like":"Regular")
           .append("</b>.</td></tr></table>\n")
        .toString());
    }

    /**
     * doSelect - process form.
     *
     * @param request   HttpServletRequest object
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        String jspLike = StringUtils.checkString(request.getParameter("sel_script_jsp_like"), "false");
        getScriptBean().setJspLike(jspLike);
    }
}
