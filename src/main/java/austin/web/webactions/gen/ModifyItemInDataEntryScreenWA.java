/*
 * Builds the HTML and script that open one item in the item data entry screen from five int ids
 * named catalog, version, item, ctr and cat. Values come from a constructor or from request
 * parameters, and instance methods write them, in that order, as arguments of a call to the
 * JS_FCT_NAME function on the form FORM_NAME. The static methods render that form and function
 * from the same five parameter names, so a page using instance output must also include theirs. An
 * Exp in the inherited _expMap for a parameter takes precedence over its field wherever a call is
 * built.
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
 * Renders the button, link or script call that opens one item in the item data entry screen. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class ModifyItemInDataEntryScreenWA
  extends WebAction
{
  /**
   * Written as document.modifyitemindataentryscreen_webaction_form in each onclick and passed to
   * WebAction.getForm, tying the call to the rendered form.
   */
  public static final String FORM_NAME = "modifyitemindataentryscreen_webaction_form";

  /**
   * Function name passed to WebAction.getJSAction and called by each generated onclick.
   */
  public static final String JS_FCT_NAME = "modifyitemindataentryscreen_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "modify_item_in_data_entry";
  /**
   * Same page object constant as ModifyCategorySelectionInDataEntryScreenWA, paired here with a
   * different DOIT.
   */
  public static int ACTION = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;

  private static String ALT = "Edit Item";

  /**
   * Null target used by the two-argument getForm and by every getFormAndJS, which all call it; the
   * three-argument getForm takes its own.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String CATALOG_ID_PARAM_NAME = "catalog_id";
  private final static String VERSION_ID_PARAM_NAME = "version_id";
  private final static String ITEM_ID_PARAM_NAME = "item_id";
  private final static String CTR_ID_PARAM_NAME = "ctr_id";
  private final static String CAT_ID_PARAM_NAME = "cat_id";

  /**
   * All five ids are ints, so every argument of the generated call is written without quotes,
   * whether it comes from a field or from an Exp.
   */
  private int _catalogId;
  private int _versionId;
  private int _itemId;
  private int _ctrId;
  private int _catId;

  public ModifyItemInDataEntryScreenWA(AustinContext ctx,
      int catalogId,
      int versionId,
      int itemId,
      int ctrId,
      int catId)
  {
    _catalogId = catalogId;
    _versionId = versionId;
    _itemId = itemId;
    _ctrId = ctrId;
    _catId = catId;
    _ctx = ctx;
    // Uses _ctx set on the line above to fetch the edit-button image.
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  /**
   * Rebuilds the action from a request, reading each id under the parameter name that getForm and
   * getJSAction also receive.
   */
  public ModifyItemInDataEntryScreenWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _catalogId = StringUtils.checkInt(request.getParameter(CATALOG_ID_PARAM_NAME), -1);
    _versionId = StringUtils.checkInt(request.getParameter(VERSION_ID_PARAM_NAME), -1);
    _itemId = StringUtils.checkInt(request.getParameter(ITEM_ID_PARAM_NAME), -1);
    _ctrId = StringUtils.checkInt(request.getParameter(CTR_ID_PARAM_NAME), -1);
    _catId = StringUtils.checkInt(request.getParameter(CAT_ID_PARAM_NAME), -1);
    _ctx = ctx;
    // Set after _ctx, as in the other constructor, because the image comes from the context.
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  public int getCatalogId()
  {
    return _catalogId;
  }

  /**
   * Changes only the field; an Exp already mapped for catalog_id keeps precedence, because the
   * submit methods check _expMap first.
   */
  public void setCatalogId(int id)
  {
    _catalogId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCatalogId(Exp exp)
  {
    // Keyed by the parameter name, the same key every submit method looks up.
    _expMap.put(CATALOG_ID_PARAM_NAME, exp);
  }

  public int getVersionId()
  {
    return _versionId;
  }

  /**
   * Changes only the field; a mapped Exp for version_id still wins when rendering.
   */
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

  public int getItemId()
  {
    return _itemId;
  }

  /**
   * Changes only the field; a mapped Exp for item_id still wins when rendering.
   */
  public void setItemId(int id)
  {
    _itemId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setItemId(Exp exp)
  {
    _expMap.put(ITEM_ID_PARAM_NAME, exp);
  }

  public int getCtrId()
  {
    return _ctrId;
  }

  /**
   * Changes only the field; a mapped Exp for ctr_id still wins when rendering.
   */
  public void setCtrId(int id)
  {
    _ctrId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCtrId(Exp exp)
  {
    _expMap.put(CTR_ID_PARAM_NAME, exp);
  }

  public int getCatId()
  {
    return _catId;
  }

  /**
   * Changes only the field; a mapped Exp for cat_id still wins when rendering.
   */
  public void setCatId(int id)
  {
    _catId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCatId(Exp exp)
  {
    // Since no argument here is quoted, an Exp takes the same place in the call as the field value
    // would, and its text is emitted as a script expression.
    _expMap.put(CAT_ID_PARAM_NAME, exp);
  }

  /**
   * Returns the bare script with no onclick attribute around it. A set confirm message is tested
   * first, and a declined dialog returns false before the call. With no Exp mapped the result has
   * the shape return
   * modifyitemindataentryscreen_webaction(document.modifyitemindataentryscreen_webaction_form,<catalog>,<version>,<item>,<ctr>,<cat>);
   * with each value passed through escapeForJS.
   */
  public String getJsSubmit()
  {
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? _catalogId + ""
            : _expMap.get(CATALOG_ID_PARAM_NAME).toString())
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ITEM_ID_PARAM_NAME) == null ? _itemId + ""
            : _expMap.get(ITEM_ID_PARAM_NAME).toString())
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CAT_ID_PARAM_NAME) == null ? _catId + ""
            : _expMap.get(CAT_ID_PARAM_NAME).toString())
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "") + ");";
  }

  /**
   * Wraps the same call as getJsSubmit in an onclick attribute and passes it, with the inherited
   * _imageMap and _alt, to UtilBean.getSubmitButtonJS together with show.
   */
  public String getSubmit(boolean show)
  {
    // A _tabIdx of 32768 leaves out tabindex. The oncontextmenu attribute is always written, and
    // it is empty when no context menu is set.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? _catalogId + ""
            : _expMap.get(CATALOG_ID_PARAM_NAME).toString())
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ITEM_ID_PARAM_NAME) == null ? _itemId + ""
            : _expMap.get(ITEM_ID_PARAM_NAME).toString())
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CAT_ID_PARAM_NAME) == null ? _catId + ""
            : _expMap.get(CAT_ID_PARAM_NAME).toString())
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);

  }

  /**
   * Identical to getSubmit(boolean) except that the given image map replaces _imageMap for this
   * call only.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? _catalogId + ""
            : _expMap.get(CATALOG_ID_PARAM_NAME).toString())
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ITEM_ID_PARAM_NAME) == null ? _itemId + ""
            : _expMap.get(ITEM_ID_PARAM_NAME).toString())
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CAT_ID_PARAM_NAME) == null ? _catId + ""
            : _expMap.get(CAT_ID_PARAM_NAME).toString())
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);
  }

  /**
   * Renders an anchor with an empty href instead of a button; a false result from the onclick,
   * such as a declined confirm, cancels following the link.
   */
  public String getSubmit(String linkMsg)
  {
    // linkMsg goes into the anchor body as given.
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? _catalogId + ""
            : _expMap.get(CATALOG_ID_PARAM_NAME).toString())
        + (_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? _versionId + ""
            : _expMap.get(VERSION_ID_PARAM_NAME).toString())
        + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ITEM_ID_PARAM_NAME) == null ? _itemId + ""
            : _expMap.get(ITEM_ID_PARAM_NAME).toString())
        + (_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + ""
            : _expMap.get(CTR_ID_PARAM_NAME).toString())
        + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CAT_ID_PARAM_NAME) == null ? _catId + ""
            : _expMap.get(CAT_ID_PARAM_NAME).toString())
        + (_expMap.get(CAT_ID_PARAM_NAME) == null ? "" : "") + ");\">" + linkMsg + "</a>";
  }

  /**
   * Passes the five parameter names, FORM_NAME, the current DOIT and ACTION, TARGET and the back
   * link to WebAction.getForm; the names appear in the same order as the arguments of the onclick
   * call.
   */
  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    return WebAction.getForm(ctx, new String[]
      { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  /**
   * Same as the two-argument version with the caller's target in place of TARGET.
   */
  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    return WebAction.getForm(ctx, new String[]
      { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  /**
   * Renders the JS_FCT_NAME function for the five parameter names, listed in the order the onclick
   * passes the values.
   */
  public static String getJSAction()
  {
    return WebAction.getJSAction(new String[]
      { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  /**
   * Forwards hideUnknownParams to WebAction.getJSAction unchanged.
   */
  public static String getJSAction(boolean hideUnknownParams)
  {
    return WebAction.getJSAction(new String[]
      { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  /**
   * Concatenates the form before the script function, both built from the same name list, so one
   * call provides both names the onclick handlers refer to.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, JS_FCT_NAME, target);
  }

  /**
   * Like getFormAndJS(ctx, backlink) but with hideUnknownParams forwarded to the script builder.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CATALOG_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, CTR_ID_PARAM_NAME, CAT_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
