/*
 * Builds the markup and script that send one document store path to the document view page. The
 * path comes either from the constructor or from the docstore_selected_path request parameter.
 * Each getSubmit variant and getJsSubmit writes it, quoted, as the argument after the form object
 * in a call to the page script function. The static getForm, getJSAction and getFormAndJS methods
 * emit the matching form and function. An Exp mapped through the setter is written unquoted in
 * place of the stored path.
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
 * Renders the button, link or script call that shows a document of the document store. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class ViewDocStoreDocWA
  extends WebAction
{
  /**
   * The onclick code looks the form up as document.<FORM_NAME>, so getForm must produce a form
   * with this name.
   */
  public static final String FORM_NAME = "viewdocstoredoc_webaction_form";

  public static final String JS_FCT_NAME = "viewdocstoredoc_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "view";
  public static int ACTION = ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT;

  private static String ALT = "View Document";

  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String DOCSTORE_SELECTED_PATH_PARAM_NAME = "docstore_selected_path";

  /**
   * This is the path written into the script when no Exp is mapped. Because the value is text, the
   * script wraps it in single quotes.
   */
  private String _docstoreSelectedPath;

  public ViewDocStoreDocWA(AustinContext ctx,
      String docstoreSelectedPath)
  {
    _docstoreSelectedPath = docstoreSelectedPath;
    _ctx = ctx;
    // _ctx is set first because the icon is fetched through it.
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
    setAlt(ALT);
  }

  public ViewDocStoreDocWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _docstoreSelectedPath = StringUtils.checkString(request.getParameter(DOCSTORE_SELECTED_PATH_PARAM_NAME), "");
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
    setAlt(ALT);
  }

  public String getDocstoreSelectedPath()
  {
    return _docstoreSelectedPath;
  }

  /**
   * Changes only the field; an Exp already mapped for this parameter still wins in the rendered
   * script.
   */
  public void setDocstoreSelectedPath(String value)
  {
    _docstoreSelectedPath = value;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setDocstoreSelectedPath(Exp exp)
  {
    _expMap.put(DOCSTORE_SELECTED_PATH_PARAM_NAME, exp);
  }

  public String getJsSubmit()
  {
    // With no Exp, the path is passed through escapeForJS and wrapped in single quotes. A path
    // that escapeForJS leaves as abc gives return
    // viewdocstoredoc_webaction(document.viewdocstoredoc_webaction_form,'abc'); An Exp's toString
    // goes in without quotes, so the browser evaluates it as script.
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? _docstoreSelectedPath
            : _expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME).toString())
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "") + ");";
  }

  /**
   * Passes the instance's image map, the alt text and the attributes to
   * UtilBean.getSubmitButtonJS. The onclick sits inside a double-quoted attribute, while the path
   * sits in single quotes, so the two kinds of quote do not collide.
   */
  public String getSubmit(boolean show)
  {
    // A _tabIdx of 32768 leaves out tabindex. The oncontextmenu attribute is always written, and
    // it is empty when no context menu is set.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? _docstoreSelectedPath
            : _expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME).toString())
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "") + ");\"", show);

  }

  /**
   * Same output as getSubmit(boolean), but with the caller's image map.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? _docstoreSelectedPath
            : _expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME).toString())
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "") + ");\"", show);
  }

  /**
   * Anchor form of the same call; a declined confirm returns false and cancels the click's default
   * action.
   */
  public String getSubmit(String linkMsg)
  {
    // linkMsg goes into the anchor body as given.
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? _docstoreSelectedPath
            : _expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME).toString())
        + (_expMap.get(DOCSTORE_SELECTED_PATH_PARAM_NAME) == null ? "'" : "") + ");\">" + linkMsg + "</a>";
  }

  /**
   * Builds the form with its one field name, FORM_NAME, DOIT, ACTION and the class TARGET; DOIT
   * and ACTION are read when the method is called.
   */
  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    return WebAction.getForm(ctx, new String[]
      { DOCSTORE_SELECTED_PATH_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    return WebAction.getForm(ctx, new String[]
      { DOCSTORE_SELECTED_PATH_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  /**
   * Emits the function named JS_FCT_NAME, which takes the form and the path, the one value that
   * getJsSubmit passes.
   */
  public static String getJSAction()
  {
    return WebAction.getJSAction(new String[]
      { DOCSTORE_SELECTED_PATH_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getJSAction(boolean hideUnknownParams)
  {
    return WebAction.getJSAction(new String[]
      { DOCSTORE_SELECTED_PATH_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { DOCSTORE_SELECTED_PATH_PARAM_NAME }, JS_FCT_NAME);
  }

  /**
   * The target goes only to getJSAction; the form comes from getForm without it, so it uses the
   * class TARGET.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { DOCSTORE_SELECTED_PATH_PARAM_NAME }, JS_FCT_NAME, target);
  }

  /**
   * Same pairing, forwarding hideUnknownParams to getJSAction.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { DOCSTORE_SELECTED_PATH_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
