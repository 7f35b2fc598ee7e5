/*
 * Builds the HTML and JavaScript that send a catalog name, a view name, a view id and a view type
 * to the catalog view page for editing. An instance holds two strings and two ints, given to the
 * constructor or parsed from a request with the same parameter names, plus per-parameter Exp
 * overrides in the inherited _expMap. Instance methods render a button, image-map button, link or
 * bare script whose onclick calls the JS_FCT_NAME function on the FORM_NAME form; static methods
 * render that form and function. The two names are rendered as quoted script strings, the two ids
 * as bare numbers.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders the button, link or script call that opens a catalog view for editing. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class EditCatalogViewWA
  extends WebAction
{
  /**
   * Used by getForm as the form's name and by every onclick as
   * document.editcatalogview_webaction_form, so both must come from this class.
   */
  public static final String FORM_NAME = "editcatalogview_webaction_form";

  public static final String JS_FCT_NAME = "editcatalogview_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "edit";
  public static int ACTION = ResourceList.PAGE_OBJ_CTG_VIEW;

  /**
   * Alt text set by both constructors next to the edit icon.
   */
  private static String ALT = "Edit Catalog View";

  /**
   * Null default used only by the getForm overloads that take no target.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String CTGNAME_PARAM_NAME = "ctgname";
  private final static String VIEWNAME_PARAM_NAME = "viewname";
  private final static String VIEWID_PARAM_NAME = "viewid";
  private final static String VIEWTYPE_PARAM_NAME = "viewtype";

  /**
   * Rendered inside single quotes as a script string when no Exp is mapped for it.
   */
  private String _ctgname;
  private String _viewname;
  /**
   * Rendered as bare decimal text when no Exp is mapped for it.
   */
  private int _viewid;
  private int _viewtype;

  /**
   * ctx must not be null, since the edit icon is looked up through it.
   */
  public EditCatalogViewWA(AustinContext ctx,
      String ctgname,
      String viewname,
      int viewid,
      int viewtype)
  {
    _ctgname = ctgname;
    _viewname = viewname;
    _viewid = viewid;
    _viewtype = viewtype;
    // Stored before setIcon, which reads the image through the context.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  /**
   * Reads the same four parameter names that getForm declares.
   */
  public EditCatalogViewWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _ctgname = StringUtils.checkString(request.getParameter(CTGNAME_PARAM_NAME), "");
    // The two names use checkString, so a missing name falls back to an empty string rather than
    // -1.
    _viewname = StringUtils.checkString(request.getParameter(VIEWNAME_PARAM_NAME), "");
    _viewid = StringUtils.checkInt(request.getParameter(VIEWID_PARAM_NAME), -1);
    _viewtype = StringUtils.checkInt(request.getParameter(VIEWTYPE_PARAM_NAME), -1);
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  public String getCtgname()
  {
    return _ctgname;
  }

  /**
   * A mapped Exp for the catalog name still takes priority over this value.
   */
  public void setCtgname(String value)
  {
    _ctgname = value;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCtgname(Exp exp)
  {
    _expMap.put(CTGNAME_PARAM_NAME, exp);
  }

  public String getViewname()
  {
    return _viewname;
  }

  /**
   * Same priority rule for the view name.
   */
  public void setViewname(String value)
  {
    _viewname = value;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setViewname(Exp exp)
  {
    _expMap.put(VIEWNAME_PARAM_NAME, exp);
  }

  public int getViewid()
  {
    return _viewid;
  }

  /**
   * Same priority rule for the view id.
   */
  public void setViewid(int id)
  {
    _viewid = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setViewid(Exp exp)
  {
    _expMap.put(VIEWID_PARAM_NAME, exp);
  }

  public int getViewtype()
  {
    return _viewtype;
  }

  /**
   * Same priority rule for the view type.
   */
  public void setViewtype(int id)
  {
    _viewtype = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setViewtype(Exp exp)
  {
    _expMap.put(VIEWTYPE_PARAM_NAME, exp);
  }

  /**
   * Returns the bare onclick script. With ctgname Shoes, viewname Main, viewid 7 and viewtype 1,
   * no confirm and no Exp, it renders return
   * editcatalogview_webaction(document.editcatalogview_webaction_form,'Shoes','Main',7,1); for
   * values escapeForJS leaves unchanged.
   */
  public String getJsSubmit()
  {
    // The two names get single quotes only when no Exp is mapped, so an Exp is written unquoted
    // and must itself be a script expression, such as a variable or a quoted literal. The ids are
    // never quoted. Every argument passes through escapeForJS, and the order ctgname, viewname,
    // viewid, viewtype matches the name arrays given to getForm and getJSAction.
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(CTGNAME_PARAM_NAME) == null ? _ctgname
            : _expMap.get(CTGNAME_PARAM_NAME).toString())
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWNAME_PARAM_NAME) == null ? _viewname
            : _expMap.get(VIEWNAME_PARAM_NAME).toString())
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWID_PARAM_NAME) == null ? _viewid + ""
            : _expMap.get(VIEWID_PARAM_NAME).toString())
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWTYPE_PARAM_NAME) == null ? _viewtype + ""
            : _expMap.get(VIEWTYPE_PARAM_NAME).toString())
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "") + ");";
  }

  /**
   * Image button with the instance's _imageMap; show is passed to UtilBean.getSubmitButtonJS
   * unchanged and the onclick body matches getJsSubmit, quotes included.
   */
  public String getSubmit(boolean show)
  {
    // A _tabIdx of 32768 leaves out tabindex. The oncontextmenu attribute is always written, and
    // it is empty when no context menu is set.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(CTGNAME_PARAM_NAME) == null ? _ctgname
            : _expMap.get(CTGNAME_PARAM_NAME).toString())
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWNAME_PARAM_NAME) == null ? _viewname
            : _expMap.get(VIEWNAME_PARAM_NAME).toString())
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWID_PARAM_NAME) == null ? _viewid + ""
            : _expMap.get(VIEWID_PARAM_NAME).toString())
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWTYPE_PARAM_NAME) == null ? _viewtype + ""
            : _expMap.get(VIEWTYPE_PARAM_NAME).toString())
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "") + ");\"", show);

  }

  /**
   * Differs from getSubmit(boolean) only in taking the image map from the caller.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(CTGNAME_PARAM_NAME) == null ? _ctgname
            : _expMap.get(CTGNAME_PARAM_NAME).toString())
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWNAME_PARAM_NAME) == null ? _viewname
            : _expMap.get(VIEWNAME_PARAM_NAME).toString())
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWID_PARAM_NAME) == null ? _viewid + ""
            : _expMap.get(VIEWID_PARAM_NAME).toString())
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWTYPE_PARAM_NAME) == null ? _viewtype + ""
            : _expMap.get(VIEWTYPE_PARAM_NAME).toString())
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "") + ");\"", show);
  }

  /**
   * Text link with an empty href and the same onclick; a false result, such as from a declined
   * confirm, stops the browser following it. The single quotes around the names sit inside the
   * double-quoted attribute without closing it.
   */
  public String getSubmit(String linkMsg)
  {
    // linkMsg goes into the anchor body as given.
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(CTGNAME_PARAM_NAME) == null ? _ctgname
            : _expMap.get(CTGNAME_PARAM_NAME).toString())
        + (_expMap.get(CTGNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWNAME_PARAM_NAME) == null ? _viewname
            : _expMap.get(VIEWNAME_PARAM_NAME).toString())
        + (_expMap.get(VIEWNAME_PARAM_NAME) == null ? "'" : "")
        + ","
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWID_PARAM_NAME) == null ? _viewid + ""
            : _expMap.get(VIEWID_PARAM_NAME).toString())
        + (_expMap.get(VIEWID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VIEWTYPE_PARAM_NAME) == null ? _viewtype + ""
            : _expMap.get(VIEWTYPE_PARAM_NAME).toString())
        + (_expMap.get(VIEWTYPE_PARAM_NAME) == null ? "" : "") + ");\">" + linkMsg + "</a>";
  }

  /**
   * Renders the FORM_NAME form with the four parameter names as fields, in the order the onclick
   * passes them.
   */
  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    return WebAction.getForm(ctx, new String[]
      { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  /**
   * The caller's target replaces the TARGET default.
   */
  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    return WebAction.getForm(ctx, new String[]
      { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  /**
   * Renders the JS_FCT_NAME function for the four names in the same order.
   */
  public static String getJSAction()
  {
    return WebAction.getJSAction(new String[]
      { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, JS_FCT_NAME);
  }

  /**
   * hideUnknownParams is passed straight to WebAction.getJSAction.
   */
  public static String getJSAction(boolean hideUnknownParams)
  {
    return WebAction.getJSAction(new String[]
      { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  /**
   * Form first, then script, so one call supplies everything the rendered onclick refers to.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, JS_FCT_NAME, target);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTGNAME_PARAM_NAME, VIEWNAME_PARAM_NAME, VIEWID_PARAM_NAME, VIEWTYPE_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
