package austin.web.webactions;

import austin.context.AustinContext;
import austin.locale.MessageBundle;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An action of a page: a button, link or script call that posts doit and the action's
 * parameters to a page. A page holds each action's form (getForm) and script function
 * (getJSAction) once; every button of the action calls the function with its own values.
 */
public abstract class WebAction {

    /** The tab index meaning "none". */
    public static final int NO_TAB_INDEX = 32768;

    protected AustinContext _ctx;
    /** Parameter name to the Exp that gives its value in the page instead of a fixed value. */
    protected Map _expMap = new HashMap();
    protected MessageBundle.ImageMapLink _imageMap;
    protected String _alt;
    protected int _tabIdx = NO_TAB_INDEX;

    public void setIcon(MessageBundle.ImageMapLink icon) {
        _imageMap = icon;
    }

    public void setAlt(String alt) {
        _alt = alt;
    }

    public String getAlt() {
        return _alt;
    }

    /** The question the user must confirm before the action runs: none of the actions asks one. */
    public String getConfirm() {
        return null;
    }

    /** The action's context menu: none of the actions has one. */
    public String getContextMenu() {
        return null;
    }

    public abstract String getJsSubmit();

    public abstract String getSubmit(boolean show);

    public abstract String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show);

    public abstract String getSubmit(String linkMsg);

    /**
     * The form that posts doit and the parameters to the action's page (empty hidden fields the
     * script function fills), with the back links when given.
     */
    public static String getForm(AustinContext ctx, String[] params, String formName, String doit, int action,
        String target, BackLink backlink) {
        StringBuffer sb = new StringBuffer();
        sb.append("<form name=\"").append(formName).append("\" method=\"post\" action=\"")
            .append(Tools.getURL(ctx, action)).append("\"");
        if (target != null) sb.append(" target=\"").append(target).append("\"");
        sb.append(">\n");
        sb.append("<input type=\"hidden\" name=\"doit\" value=\"").append(StringUtils.escapeForHTML(doit)).append("\">\n");
        for (int i = 0; i < params.length; i++) {
            sb.append("<input type=\"hidden\" name=\"").append(params[i]).append("\" value=\"\">\n");
        }
        if (backlink != null) sb.append(backlink.getIntoForm()).append("\n");
        sb.append("</form>\n");
        return sb.toString();
    }

    /**
     * The script function that fills the form's parameters from its arguments and posts it.
     */
    public static String getJSAction(String[] params, String jsFctName) {
        return getJSAction(params, jsFctName, false, null);
    }

    /**
     * @param hideUnknownParams when true, a parameter whose argument is undefined or null is
     *     left out of the post instead of sent empty
     */
    public static String getJSAction(String[] params, String jsFctName, boolean hideUnknownParams) {
        return getJSAction(params, jsFctName, hideUnknownParams, null);
    }

    /**
     * @param target the window the form posts to
     */
    public static String getJSAction(String[] params, String jsFctName, String target) {
        return getJSAction(params, jsFctName, false, target);
    }

    private static String getJSAction(String[] params, String jsFctName, boolean hideUnknownParams, String target) {
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("function ").append(jsFctName).append("(form");
        for (int i = 0; i < params.length; i++) {
            sb.append(", p").append(i);
        }
        sb.append(")\n{\n");
        for (int i = 0; i < params.length; i++) {
            if (hideUnknownParams) {
                sb.append("   if (typeof(p").append(i).append(") == 'undefined' || p").append(i).append(" == null) form.")
                    .append(params[i]).append(".disabled = true; else\n");
            }
            sb.append("   form.").append(params[i]).append(".value = p").append(i).append(";\n");
        }
        if (target != null) sb.append("   form.target = '").append(target).append("';\n");
        sb.append("   form.submit();\n   return false;\n}\n</script>\n");
        return sb.toString();
    }
}
