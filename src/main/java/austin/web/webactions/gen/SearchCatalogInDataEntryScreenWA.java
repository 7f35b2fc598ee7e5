/*
 * Builds the markup that opens the catalog search from the item data entry page. Each instance
 * holds one catalog id, or an Exp standing for it, and renders it as the only argument of a call
 * to the shared script function. The static methods write that function and the hidden form once
 * per page. The function copies the argument into the form's ctg_id field and posts doit
 * search_catalog to the page of ACTION.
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
 * Renders the button, link or script call that opens the search of a catalog in the item data entry screen. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class SearchCatalogInDataEntryScreenWA
  extends WebAction
{
  /**
   * getForm names the form with this, and every rendered call passes document. plus this name, so
   * both must stay the same string.
   */
  public static final String FORM_NAME = "searchcatalogindataentryscreen_webaction_form";

  public static final String JS_FCT_NAME = "searchcatalogindataentryscreen_webaction";

  /**
   * Sent in the form's hidden doit field; the form posts to the URL that Tools.getURL gives for
   * ACTION.
   */
  public static String DOIT = "search_catalog";
  public static int ACTION = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;

  private static String ALT = "Search Catalog";

  /**
   * Null, so forms from the two-argument getForm carry no target attribute.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String CTG_ID_PARAM_NAME = "ctg_id";

  /**
   * Rendered as the call's argument unless an Exp is mapped for ctg_id.
   */
  private int _ctgId;

  public SearchCatalogInDataEntryScreenWA(AustinContext ctx,
      int ctgId)
  {
    _ctgId = ctgId;
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
    setAlt(ALT);
  }

  /**
   * Takes the id from ctg_id, the same field that this action's form posts.
   */
  public SearchCatalogInDataEntryScreenWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _ctgId = StringUtils.checkInt(request.getParameter(CTG_ID_PARAM_NAME), -1);
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
    setAlt(ALT);
  }

  public int getCtgId()
  {
    return _ctgId;
  }

  /**
   * Once setCtgId(Exp) has mapped an Exp, rendering uses the Exp and ignores this value; nothing
   * here takes the Exp out again.
   */
  public void setCtgId(int id)
  {
    _ctgId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCtgId(Exp exp)
  {
    _expMap.put(CTG_ID_PARAM_NAME, exp);
  }

  /**
   * With _ctgId 42 and no Exp this gives return
   * searchcatalogindataentryscreen_webaction(document.searchcatalogindataentryscreen_webaction_form,42);
   * the inherited getConfirm returns null, so no confirm prefix is added.
   */
  public String getJsSubmit()
  {
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTG_ID_PARAM_NAME) == null ? _ctgId + ""
            : _expMap.get(CTG_ID_PARAM_NAME).toString())
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "") + ");";
  }

  /**
   * Hands the call to UtilBean.getSubmitButtonJS as an onclick, with the icon set by the
   * constructor. The default _tabIdx, NO_TAB_INDEX (32768), adds no tabindex, and the inherited
   * null context menu leaves oncontextmenu empty.
   */
  public String getSubmit(boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTG_ID_PARAM_NAME) == null ? _ctgId + ""
            : _expMap.get(CTG_ID_PARAM_NAME).toString())
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);

  }

  /**
   * Same as getSubmit(boolean), but the given image replaces the stored icon.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTG_ID_PARAM_NAME) == null ? _ctgId + ""
            : _expMap.get(CTG_ID_PARAM_NAME).toString())
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);
  }

  /**
   * linkMsg is inserted as given; the script function returns false, so the click posts the form
   * and the empty href is not followed.
   */
  public String getSubmit(String linkMsg)
  {
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTG_ID_PARAM_NAME) == null ? _ctgId + ""
            : _expMap.get(CTG_ID_PARAM_NAME).toString())
        + (_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "") + ");\">" + linkMsg + "</a>";
  }

  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    return WebAction.getForm(ctx, new String[]
      { CTG_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    return WebAction.getForm(ctx, new String[]
      { CTG_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  /**
   * The function's parameter p0 fills ctg_id, so the call's single argument lands in that field.
   */
  public static String getJSAction()
  {
    return WebAction.getJSAction(new String[]
      { CTG_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getJSAction(boolean hideUnknownParams)
  {
    return WebAction.getJSAction(new String[]
      { CTG_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTG_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  /**
   * The form itself is written with the null TARGET; the function sets form.target to the given
   * window just before submitting, so only posts made through the function go there.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTG_ID_PARAM_NAME }, JS_FCT_NAME, target);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTG_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
