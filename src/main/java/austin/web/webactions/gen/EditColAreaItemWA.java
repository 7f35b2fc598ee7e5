/*
 * Builds the HTML and script that send a ca id, a wfl step id and an entry id to the item workflow
 * step page, with edit_col_area_item as the DOIT value. An instance holds the three ids, taken
 * from ints or from a request, and renders a call to the JS_FCT_NAME function with the named form
 * and the ids as arguments. The static getForm, getJSAction and getFormAndJS methods render the
 * matching form and function once per page from the shared DOIT, ACTION and TARGET values. For any
 * id, an Exp in the inherited _expMap replaces the int in every rendered call.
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
 * Renders the button, link or script call that opens one entry of a collaboration area step. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class EditColAreaItemWA
  extends WebAction
{
  /**
   * Every rendered onclick finds the form as document.FORM_NAME, so the form from getForm must
   * carry this name.
   */
  public static final String FORM_NAME = "editcolareaitem_webaction_form";

  /**
   * Function name shared by getJSAction, which defines it, and by every rendered call.
   */
  public static final String JS_FCT_NAME = "editcolareaitem_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "edit_col_area_item";
  public static int ACTION = ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;

  /**
   * Alt text set on each instance by both constructors.
   */
  private static String ALT = "Edit Entry";

  /**
   * Form target used when getForm gets none, which includes getFormAndJS with a target.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String CA_ID_PARAM_NAME = "ca_id";
  private final static String WFL_STEP_ID_PARAM_NAME = "wfl_step_id";
  private final static String ENTRY_ID_PARAM_NAME = "entry_id";

  /**
   * Each int is rendered only while no Exp sits under the matching parameter name.
   */
  private int _caId;
  private int _wflStepId;
  private int _entryId;

  public EditColAreaItemWA(AustinContext ctx,
      int caId,
      int wflStepId,
      int entryId)
  {
    // No check is made on the ids, so values such as 0 or -1 are rendered as they are.
    _caId = caId;
    _wflStepId = wflStepId;
    _entryId = entryId;
    // _ctx must be in place before setIcon, which reads the image from it. A null ctx throws a
    // NullPointerException here.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  public EditColAreaItemWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _caId = StringUtils.checkInt(request.getParameter(CA_ID_PARAM_NAME), -1);
    _wflStepId = StringUtils.checkInt(request.getParameter(WFL_STEP_ID_PARAM_NAME), -1);
    _entryId = StringUtils.checkInt(request.getParameter(ENTRY_ID_PARAM_NAME), -1);
    // Assigned before the icon lookup for the same reason as in the other constructor.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  public int getCaId()
  {
    return _caId;
  }

  public void setCaId(int id)
  {
    // While an Exp is mapped for ca_id, this int is ignored when rendering, because the setter
    // does not clear the Exp.
    _caId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setCaId(Exp exp)
  {
    _expMap.put(CA_ID_PARAM_NAME, exp);
  }

  public int getWflStepId()
  {
    return _wflStepId;
  }

  public void setWflStepId(int id)
  {
    // Ignored in rendering while an Exp is mapped for wfl_step_id.
    _wflStepId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setWflStepId(Exp exp)
  {
    _expMap.put(WFL_STEP_ID_PARAM_NAME, exp);
  }

  public int getEntryId()
  {
    return _entryId;
  }

  public void setEntryId(int id)
  {
    // Ignored in rendering while an Exp is mapped for entry_id.
    _entryId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setEntryId(Exp exp)
  {
    _expMap.put(ENTRY_ID_PARAM_NAME, exp);
  }

  public String getJsSubmit()
  {
    // Puts the ids in the order ca, wfl step, entry after the form object. For example, caId 3,
    // wflStepId 7 and entryId 40 with no Exp and no confirm become the texts "3", "7" and "40",
    // each passed through escapeForJS. Any mapped Exp contributes its toString instead.
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CA_ID_PARAM_NAME) == null ? _caId + ""
            : _expMap.get(CA_ID_PARAM_NAME).toString())
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? _wflStepId + ""
            : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ENTRY_ID_PARAM_NAME) == null ? _entryId + ""
            : _expMap.get(ENTRY_ID_PARAM_NAME).toString())
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "") + ");";
  }

  /**
   * Sends the call from getJsSubmit, wrapped in an onclick attribute, to
   * UtilBean.getSubmitButtonJS along with _imageMap, _alt and show. A cancelled confirm returns
   * false before the function is called.
   */
  public String getSubmit(boolean show)
  {
    // A _tabIdx of 32768 leaves out tabindex. The oncontextmenu attribute is always written, and
    // it is empty when no context menu is set.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CA_ID_PARAM_NAME) == null ? _caId + ""
            : _expMap.get(CA_ID_PARAM_NAME).toString())
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? _wflStepId + ""
            : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ENTRY_ID_PARAM_NAME) == null ? _entryId + ""
            : _expMap.get(ENTRY_ID_PARAM_NAME).toString())
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);

  }

  /**
   * Same as getSubmit(boolean), except that the caller's imageMap replaces _imageMap.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CA_ID_PARAM_NAME) == null ? _caId + ""
            : _expMap.get(CA_ID_PARAM_NAME).toString())
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? _wflStepId + ""
            : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ENTRY_ID_PARAM_NAME) == null ? _entryId + ""
            : _expMap.get(ENTRY_ID_PARAM_NAME).toString())
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "") + ");\"", show);
  }

  /**
   * Anchor version of the same call. The onclick returns the function's result, and a declined
   * confirm returns false, which keeps the browser from following the empty href.
   */
  public String getSubmit(String linkMsg)
  {
    // linkMsg goes into the anchor body as given.
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(CA_ID_PARAM_NAME) == null ? _caId + ""
            : _expMap.get(CA_ID_PARAM_NAME).toString())
        + (_expMap.get(CA_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? _wflStepId + ""
            : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())
        + (_expMap.get(WFL_STEP_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(ENTRY_ID_PARAM_NAME) == null ? _entryId + ""
            : _expMap.get(ENTRY_ID_PARAM_NAME).toString())
        + (_expMap.get(ENTRY_ID_PARAM_NAME) == null ? "" : "") + ");\">" + linkMsg + "</a>";
  }

  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    // The field order ca, wfl step, entry matches the order of the rendered arguments. DOIT,
    // ACTION and TARGET are read at call time.
    return WebAction.getForm(ctx, new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    // Uses the caller's target instead of TARGET.
    return WebAction.getForm(ctx, new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  public static String getJSAction()
  {
    // Writes JS_FCT_NAME over the three names, in the same order as the form fields.
    return WebAction.getJSAction(new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getJSAction(boolean hideUnknownParams)
  {
    // hideUnknownParams is handed unchanged to WebAction.getJSAction.
    return WebAction.getJSAction(new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    // Returns the form followed by the script, in one string.
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    // Only WebAction.getJSAction receives the target here. The form is built by getForm(ctx,
    // backlink) and so uses TARGET.
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, JS_FCT_NAME, target);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    // Returns the form with TARGET, followed by the script built with hideUnknownParams.
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, ENTRY_ID_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
