/*
 * Builds the HTML and script that send a ctr id, a version id and a category id to the category
 * data entry page. An instance holds the three ids, taken either from ints or from a request. Its
 * getSubmit and getJsSubmit methods render a call to the JS_FCT_NAME function, with the named form
 * and the ids as arguments. The static getForm, getJSAction and getFormAndJS methods render that
 * form and function once per page, using the shared DOIT, ACTION and TARGET values. An Exp set for
 * an id in the inherited _expMap takes the place of its int in every rendered call.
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
 * Renders the button, link or script call that opens a category in the category data entry screen. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class EditCategoryInDataEntryScreenWA
  extends WebAction
{
  /**
   * Rendered onclick code reaches the form as document.FORM_NAME, so the form that getForm emits
   * must keep this exact name.
   */
  public static final String FORM_NAME = "editcategoryindataentryscreen_webaction_form";

  /**
   * This is the name of the script function that getJSAction defines and that every rendered
   * onclick calls.
   */
  public static final String JS_FCT_NAME = "editcategoryindataentryscreen_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "view_category";
  public static int ACTION = ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;

  /**
   * Both constructors give this alt text to each instance through setAlt.
   */
  private static String ALT = "Edit Category";

  /**
   * getForm uses this null target when no target is passed. getFormAndJS with a target also builds
   * its form with this value.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String CTR_ID_PARAM_NAME = "ctr_id";
  private final static String VERSION_ID_PARAM_NAME = "version_id";
  private final static String CATEGORY_ID_PARAM_NAME = "category_id";

  /**
   * These ints are rendered only while no Exp is mapped under the matching parameter name.
   */
  private int _ctrId;
  private int _versionId;
  private int _categoryId;

  public EditCategoryInDataEntryScreenWA(AustinContext ctx,
      int ctrId,
      int versionId,
      int categoryId)
  {
    // The ids are stored as given, with no range check, so any int, including -1, is what later
    // gets rendered.
    _ctrId = ctrId;
    _versionId = versionId;
    _categoryId = categoryId;
    // _ctx must be assigned before setIcon, because the icon image is fetched from it. A null ctx
    // fails on this line with a NullPointerException.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  public EditCategoryInDataEntryScreenWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _ctrId = StringUtils.checkInt(request.getParameter(CTR_ID_PARAM_NAME), -1);
    _versionId = StringUtils.checkInt(request.getParameter(VERSION_ID_PARAM_NAME), -1);
    _categoryId = StringUtils.checkInt(request.getParameter(CATEGORY_ID_PARAM_NAME), -1);
    // As in the other constructor, _ctx is assigned before the icon lookup that needs it.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  public int getCtrId()
  {
    return _ctrId;
  }

  public void setCtrId(int id)
  {
    // Changing the int has no effect on rendering while an Exp is mapped for ctr_id. The Exp is
    // checked first, and this setter does not remove it.
    _ctrId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCtrId(Exp exp)
  {
    _expMap.put(CTR_ID_PARAM_NAME, exp);
  }

  public int getVersionId()
  {
    return _versionId;
  }

  public void setVersionId(int id)
  {
    _versionId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setVersionId(Exp exp)
  {
    _expMap.put(VERSION_ID_PARAM_NAME, exp);
  }

  public int getCategoryId()
  {
    return _categoryId;
  }

  public void setCategoryId(int id)
  {
    _categoryId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCategoryId(Exp exp)
  {
    _expMap.put(CATEGORY_ID_PARAM_NAME, exp);
  }

  public String getJsSubmit()
  {
    // Builds the bare script with no onclick wrapper: an optional confirm guard, then return
    // JS_FCT_NAME(document.FORM_NAME, ctr, version, category);. Each id is the Exp text if one is
    // mapped, otherwise the int as text, such as "5" for a ctrId of 5. Either way it passes
    // through escapeForJS. With no confirm, the result begins directly with return.
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? _categoryId + ""
            : _expMap.get(CATEGORY_ID_PARAM_NAME).toString())
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + ");";
  }

  /**
   * Wraps the same call as getJsSubmit in an onclick attribute. It passes that attribute, with the
   * inherited _imageMap and _alt and the show flag, to UtilBean.getSubmitButtonJS. When getConfirm
   * returns text and the user cancels the dialog, the handler returns false before the function is
   * called.
   */
  public String getSubmit(boolean show)
  {
    // A _tabIdx of 32768 leaves out tabindex. The oncontextmenu attribute is always written, and
    // it is empty when no context menu is set.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? _categoryId + ""
            : _expMap.get(CATEGORY_ID_PARAM_NAME).toString())
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);

  }

  /**
   * Gives the same output as getSubmit(boolean), except that the given imageMap replaces the
   * instance's _imageMap.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? _categoryId + ""
            : _expMap.get(CATEGORY_ID_PARAM_NAME).toString())
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);
  }

  /**
   * Renders an anchor instead of a button. Its onclick returns the function's result, and a
   * declined confirm returns false, which stops the browser from following the empty href.
   */
  public String getSubmit(String linkMsg)
  {
    // linkMsg goes into the anchor body as given.
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? _categoryId + ""
            : _expMap.get(CATEGORY_ID_PARAM_NAME).toString())
        + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + ");\">" + linkMsg + "</a>";
  }

  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    // The field names are listed in the same order as the arguments of the rendered calls: ctr,
    // version, category. DOIT, ACTION and TARGET are read when this method is called, not when the
    // class loads.
    return WebAction.getForm(ctx, new String[]
      { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    // Same as the getForm above, but the caller's target replaces TARGET.
    return WebAction.getForm(ctx, new String[]
      { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  public static String getJSAction()
  {
    // Defines JS_FCT_NAME over the same three names, in the same order as the form fields.
    return WebAction.getJSAction(new String[]
      { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getJSAction(boolean hideUnknownParams)
  {
    // The hideUnknownParams flag is passed unchanged to WebAction.getJSAction.
    return WebAction.getJSAction(new String[]
      { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    // Returns the form and the script in one string, with the form first.
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    // The target here reaches only WebAction.getJSAction. The form comes from getForm(ctx,
    // backlink) and so uses TARGET.
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, JS_FCT_NAME, target);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    // Returns the form with the default TARGET, followed by the script built with
    // hideUnknownParams.
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CTR_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
