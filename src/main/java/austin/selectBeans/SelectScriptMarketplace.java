package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptMarketplace extends DropDownSelectBean {
    // CVS data
    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptMarketplace.java#1 $";
    private static final String cvsTagName = "$Name$";
    /**
     * constructor.<br>
     * The script bean is wrapped in a NamedBean named "marketplace".<br>
     * 
     * @param context
     * @param bean ScriptBean bean
     */
    public SelectScriptMarketplace(AustinContext context, ScriptBean bean) {
        super(context, new NamedBean(bean, "marketplace", ""));
        prefix = "script_marketplace";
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
     * @param request  HttpServletRequest object
     * @return         Current form
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        initialValue = StringUtils.checkString(getScriptBean().getMarketplaceId(), "");

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {"sel_script_mkt_name","sel_script_mkt_id"});
        fmEdit = null;
        fmView = null;
        fmNew = null;

        String[][] mlist = null;
        try {
            mlist = QueryExec.mktList(ctx);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        int len = mlist.length;
        String[] ids = new String[len];
        String[] names = new String[len];
        for (int i = 0 ; i < len ; i++) {
            ids[i] = mlist[i][0];
            names[i] = mlist[i][1];
        }
        selectTxts = names;
        selectValues = ids;
        return super.getCurrent(request);
    }

    /**
     * getAfter - get last step.
     */
    public StringBuffer getAfter() {
        return new StringBuffer(new StringBuffer()
           .append("<table><tr><td>Selected marketplace: <b>")
           .append(getScriptBean().getMarketplaceName())
           .append("</b>.</td></tr></table>\n")
        .toString());
    }

    /**
     * doSelect - process form.
     * 
     * @param request  HttpServletRequest object
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);

        int mktId = Integer.parseInt(StringUtils.checkString(request.getParameter("sel_script_mkt_id"), ""));
        getScriptBean().setMarketplaceId( ctx, mktId );
    }
}
