/*
 * Builds a drop-down of the views saved for one category tree and records the picked view on the
 * shared view bean. The flow matches the catalogue view selector, but the views are looked up with
 * the category tree's id and its own object type, and the prefix is "sel_ctr_view". getCurrent
 * fills the options, getBefore and getAfter frame the control, and doSelect reads back the name
 * and id fields.
 */
package austin.selectBeans;

import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.CtgViewBean;
import austin.context.AustinContext;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectCtrView extends DropDownSelectBean {

    /**
     * Only its id is used, to look up the views stored for this tree.
     */
    CategoryTreeBean m_ctrBean;

    /**
     * @param ctx
     * @param currentView
     * @param ctrBean
     */
    public SelectCtrView(AustinContext ctx, CtgViewBean currentView, CategoryTreeBean ctrBean) throws AustinException {
        super(ctx,currentView);
        this.prefix = "sel_ctr_view";
        this.m_ctrBean = ctrBean;
    }


    /**
     * A null view name becomes an empty initial value.
     */
    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
        initialValue = StringUtils.checkString(((CtgViewBean)bean).getCtgViewName(),"");
        // These field names must match the parameters read in doSelect.
        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {
                "sel_user_view_name", "sel_user_view_id"});
        fmEdit = null;
        fmView = null;
        fmNew = new FormMapping(url, "new", 2, null);

        // Looked up by company and tree id with the category tree object type, so catalogue views
        // are not listed here.
        GenSecCviCtgView[] allViews = GenSecCviCtgViewTable.getByCmpObject(ctx,
            ctx.getCompanyId(), m_ctrBean.getBean().getId(), SessionBeanEnum.CATTREE_ENUM.db);

        // if not empty, let's put them in the drop down
        if(null != allViews && 0 != allViews.length) {
          String[] selectTxts   = new String[allViews.length];
          String[] selectValues = new String[allViews.length];
          for(int i=0; i< allViews.length; i++) {
            selectTxts[i]= allViews[i].getViewName();
            selectValues[i] = allViews[i].getViewId()+"";
          }
          this.selectTxts = selectTxts;
          this.selectValues  = selectValues;
        }

        return super.getCurrent(req);
    }

    public StringBuffer getAfter() {

        StringBuffer ret = new StringBuffer();

        ret.append("<table><tr><td>");
        // The heading text reads "catalog view" even though these views belong to a category tree.
        ret.append("Selected catalog view: <b>" + escapeHtml(bean.getName()) + "</b>.");
        ret.append("</td></tr></table>\n");

        return ret;
    }

    /**
     * Turns each of & < > " ' into its entity, e.g. say "hi" becomes say &quot;hi&quot;; null is
     * returned unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public StringBuffer getBefore() {
        StringBuffer current = new StringBuffer();
        current.append("<table border=0>");
        current.append("<tr><td>Select catalog view</td></tr>");
        current.append("</table>\n");
        return current;
    }


    /**
     * Falls back to an empty name and to -1 as the id.
     */
    public void doSelect(HttpServletRequest req) throws AustinException {
        setRequest(req);
        ((CtgViewBean)this.bean).setCtgViewName(StringUtils.checkString(req.getParameter("sel_user_view_name"),""));
        ((CtgViewBean)this.bean).setCtgViewId(StringUtils.checkInt(req.getParameter("sel_user_view_id"),-1));        
    }
}
