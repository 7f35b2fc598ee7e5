package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptEditingMode extends DropDownSelectBean {

    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptEditingMode.java#1 $";

    private static final String cvsTagName =
        "$Name$";

    /**
     * The constructor
     *
     * @param ctx                           Austin context
     * @param script                        Bean to be used
     */
    public SelectScriptEditingMode(AustinContext ctx, ScriptBean script) {
        super(ctx, new NamedBean(script, "editing mode", ""));
        prefix = "script_editing_mode";
    }

    protected ScriptBean getScriptBean() {
        return (ScriptBean) ((NamedBean) bean).getBean();
    }
    /**
     * Returns the content of this bean as displayed at the current state of execution.
     * Shows the beans attributes and provides links to EditBean and SelectBean of itself.
     */
    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
        initialValue = "false";

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
                                   new String[] { "sel_script_editing_mode_display",
                                                  "sel_script_editing_mode" });
        fmEdit = null;
        fmView = null;
        fmNew = null;

        // Setting the select/option arrays
        selectTxts = new String[] {"Rich Editing", "Plain Editing"};
        selectValues = new String[] {"true", "false"};

        return super.getCurrent(req);
    }

    /*
     * Returns the contents of this bean after the options has been selected.
     */
    public StringBuffer getAfter() {
        return new StringBuffer("<table><tr><td>Selected editing mode: <b>" + (getScriptBean().getEditingMode() ? "Rich Editing" : "Plain Editing") +
                                "</b>.</td></tr></table>\n");
    }

    /*
     * Sets this bean from request and updates it.
     */
    public void doSelect(HttpServletRequest req) throws AustinException {
         setRequest(req);

         boolean editingModeValue = Boolean.valueOf(StringUtils.checkString(req.getParameter("sel_script_editing_mode"),"false")).booleanValue();

         getScriptBean().setEditingMode(editingModeValue);
    }
}
