/*
 * Lets the user pick the input-parameters spec of a script. The ScriptBean is wrapped in a
 * NamedBean for the superclass, and getScriptBean unwraps it. getCurrent lists every spec of the
 * script-input type for the company, adding a leading "None" option when the script type does not
 * require parameters. Edit and new forms lead to the spec tree page. doSelect turns the submitted
 * id into a spec id and stores it on the script.
 */
package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Checks;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptInputSpecName extends DropDownSelectBean {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptInputSpecName.java#1 $";

    private static final String cvsTagName =
        "$Name$";

    /**
     * The constructor
     *
     * @param ctx                           Austin context
     * @param script                        Bean to be used
     */
    public SelectScriptInputSpecName(AustinContext ctx, ScriptBean script) {
        super(ctx, new NamedBean(script, "input parameters spec", ""));
        prefix = "script_params_specname";
    }

    protected ScriptBean getScriptBean() {
        return (ScriptBean) ((NamedBean) bean).getBean();
    }
    /**
     * Returns the content of this bean as displayed at the current state of execution.
     * Shows the beans attributes and provides links to EditBean and SelectBean of itself.
     */
    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
        // The script's current input spec id preselects its option.
        initialValue = getScriptBean().getInputSpecId();

        // Users without the create/modify-scripts right only see the choice.
        viewOnly = !ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
                                   new String[] { "sel_script_input_spec_name",
                                                  "sel_script_input_spec_id" });

        // Edit opens the spec tree at sequence 1 with the selected id as specid. New opens it with
        // the script-input spec type preset in a hidden field.
        fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE), "edit", 1,
                                     new String[] {"", "specid"});

        fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE), "new_with_type", 1, null,
                                    "<input type=hidden name=spec_type value='" + SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db + "'>");


        String[] texts = null;
        String[] values = null;

        String type = SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db;
        ScriptTypeEnum.getEnumFromIntValue(getScriptBean().getScriptType());

        // Each row is used as id at index 0 and display name at index 1.
        String[][] texts_a = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2, "TYPE", type);
        // Scripts whose type needs no parameters get a "None" option with value -1 at index 0,
        // shifting every spec down by one. For example, 3 specs give arrays of length 4, with spec
        // i at i+1.
        boolean isNone = !getScriptBean().scriptTypeRequiresParams() ;
        texts  = new String[texts_a.length + (isNone ? 1 : 0)];
        values = new String[texts_a.length + (isNone ? 1 : 0)];
        if(isNone)
        {
            texts[0]  = "None";
            values[0] = "-1";
        }
        for (int i = 0; i < texts_a.length; i++) {
            texts[i+(isNone ? 1 : 0)]  = texts_a[i][1];
            values[i+(isNone ? 1 : 0)] = texts_a[i][0];
        }

        selectTxts = texts;
        selectValues = values;

        return super.getCurrent(req);
    }

    /*
     * Returns the contents of this bean after the options has been selected.
     */
    public StringBuffer getAfter() {
        return new StringBuffer("<table><tr><td>Selected input parameters spec: <b>" + getScriptBean().getInputSpecName() +
                                "</b>.</td></tr></table>\n");
    }

    /*
     * Sets this bean from request and updates it.
     */
    public void doSelect(HttpServletRequest req) throws AustinException {
        setRequest(req);

         // The submitted id, "-1" when None was chosen, goes through Checks.checkSpecId before it
         // is stored on the script.
         int specId = Checks.checkSpecId(req.getParameter("sel_script_input_spec_id"));

        getScriptBean().setInputSpecId(ctx, specId);
    }
}
