package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;
import austin.util.Checks;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptSpecName extends DropDownSelectBean {
    // CVS data
    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptSpecName.java#1 $";
    private static final String cvsTagName = "$Name$";
    /**
     * constructor.<br>
     * The script bean is wrapped in a NamedBean named "spec name".<br>
     * 
     * @param context
     * @param bean ScriptBean bean
     */
    public SelectScriptSpecName(AustinContext context, ScriptBean bean) {
        super(context, new NamedBean(bean, "spec name", ""));
        prefix = "script_specname";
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

        initialValue = getScriptBean().getSpecId();

        viewOnly = !(ctx.getSecurityContext()
                .hasAccess(ObjectActionInfo.Script__create_modify_scripts));
        
        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {"sel_script_spec_name","sel_script_spec_id"});

        // file scripts use file specs, the other listed script types use marketplace specs
        String specType = "";
        switch (ScriptTypeEnum.getEnumFromIntValue(getScriptBean().getScriptType()).num) {
            case ScriptTypeEnum.CTG_IMPORT:             specType = SpecTypeEnum.FILE_SPEC_ENUM.db;            break;
            case ScriptTypeEnum.CTG_EXPORT:             specType = SpecTypeEnum.MKT_SPEC_ENUM.db;             break;
            case ScriptTypeEnum.CTG_DIFF_EXPORT:             specType = SpecTypeEnum.MKT_SPEC_ENUM.db;             break;
            case ScriptTypeEnum.IMG_EXPORT:            specType = SpecTypeEnum.MKT_SPEC_ENUM.db;             break;
            case ScriptTypeEnum.IMG_DIFF_EXPORT:            specType = SpecTypeEnum.MKT_SPEC_ENUM.db;             break;
            default: break;
        }

        String[][] specs = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2, "TYPE", specType);

        if (0 != specs.length) {
            selectTxts = new String[specs.length];
            selectValues = new String[specs.length];
            for (int x=0; x < specs.length; x++) {
                selectTxts[x] = specs[x][1];
                selectValues[x] = specs[x][0];
            }
        }

        return super.getCurrent(request);
    }

    /**
     * getAfter - get last step.
     */
    public StringBuffer getAfter() {
        return new StringBuffer(new StringBuffer()
           .append("<table><tr><td>Selected spec: <b>")
           .append(getScriptBean().getSpecName())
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

        int specId = Checks.checkSpecId(request.getParameter("sel_script_spec_id"));

        getScriptBean().setSpecId( ctx, specId );
    }
}
