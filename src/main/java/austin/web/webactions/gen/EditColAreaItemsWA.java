/*
 * Builds the markup that lets a page start the entry-editing action for a workflow step: a submit
 * button, a plain anchor or a bare script call, together with the static form and script function
 * those call. An instance holds a collaboration area id, a step id and an edit option, given
 * directly or read back from a request. Any of the three may instead be bound to an Exp in the
 * inherited _expMap, and the Exp then wins over the field when a call is rendered. Each rendered
 * call passes the form first, then the three values in the order getForm and getJSAction list
 * their names.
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
 * Renders the button, link or script call that opens the entries of a collaboration area step. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class EditColAreaItemsWA
  extends WebAction
{
  /**
   * Serves both as the name handed to WebAction.getForm and in the document.FORM_NAME reference of
   * every rendered call.
   */
  public static final String FORM_NAME = "editcolareaitems_webaction_form";

  /**
   * Every rendered onclick writes return before this function call, so the handler's result is
   * whatever the function returns.
   */
  public static final String JS_FCT_NAME = "editcolareaitems_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "edit_col_area_items";
  public static int ACTION = ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;

  private static String ALT = "Edit Entries";

  /**
   * Null and never reassigned here, so the two-argument getForm and every getFormAndJS overload
   * build the form with a null target.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String CA_ID_PARAM_NAME = "ca_id";
  private final static String WFL_STEP_ID_PARAM_NAME = "wfl_step_id";
  /**
   * The edit option is the only string parameter, so it is the only argument that can be wrapped
   * in single quotes.
   */
  private final static String EDIT_OPTION_PARAM_NAME = "edit_option";

  private int _caId;
  private int _wflStepId;
  private String _editOption;

  public EditColAreaItemsWA(AustinContext ctx,
      int caId,
      int wflStepId,
      String editOption)
  {
    _caId = caId;
    _wflStepId = wflStepId;
    _editOption = editOption;
    // _ctx is assigned before setIcon because the icon image is looked up through it.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  /**
   * Reads back the same three parameter names that getForm lists as form fields.
   */
  public EditColAreaItemsWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _caId = StringUtils.checkInt(request.getParameter(CA_ID_PARAM_NAME), -1);
    _wflStepId = StringUtils.checkInt(request.getParameter(WFL_STEP_ID_PARAM_NAME), -1);
    // The second argument of checkString is the fallback, here the empty string, which renders as
    // '' in the call.
    _editOption = StringUtils.checkString(request.getParameter(EDIT_OPTION_PARAM_NAME), "");
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    setAlt(ALT);
  }

  /**
   * Returns the stored id even when an Exp is mapped for ca_id, so it can differ from what is
   * rendered.
   */
  public int getCaId()
  {
    return _caId;
  }

  /**
   * Changes only the field; an Exp mapped earlier for ca_id still wins when rendering, and no
   * method here removes it.
   */
  public void setCaId(int id)
  {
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
    _wflStepId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setWflStepId(Exp exp)
  {
    _expMap.put(WFL_STEP_ID_PARAM_NAME, exp);
  }

  public String getEditOption()
  {
    return _editOption;
  }

  public void setEditOption(String value)
  {
    _editOption = value;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setEditOption(Exp exp)
  {
    _expMap.put(EDIT_OPTION_PARAM_NAME, exp);
  }

  /**
   * Returns only the script, for use inside an onclick the caller writes. With caId 5, wflStepId
   * 7, editOption all and no confirm or Exp, it is return
   * editcolareaitems_webaction(document.editcolareaitems_webaction_form,5,7,'all'); with 5, 7 and
   * all as escapeForJS returns them.
   */
  public String getJsSubmit()
  {
    // A non-null confirm text is put in front as if(!confirm('text'))return false; so cancelling
    // the dialog skips the call. Ids are written bare. The edit option gets quotes only when no
    // Exp is mapped, so an Exp's toString goes in as a script expression, still passed through
    // escapeForJS.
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
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? _editOption
            : _expMap.get(EDIT_OPTION_PARAM_NAME).toString())
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "") + ");";
  }

  /**
   * Puts the same call as getJsSubmit in a double-quoted onclick and gives it, with the inherited
   * _imageMap, _alt and show, to UtilBean.getSubmitButtonJS.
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
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? _editOption
            : _expMap.get(EDIT_OPTION_PARAM_NAME).toString())
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "") + ");\"", show);

  }

  /**
   * Same as getSubmit(boolean), except that the given imageMap is used in place of the inherited
   * _imageMap.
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
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? _editOption
            : _expMap.get(EDIT_OPTION_PARAM_NAME).toString())
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "") + ");\"", show);
  }

  /**
   * Renders an anchor with an empty href in place of a button; the onclick returns the function's
   * result, so the confirm branch's return false cancels the link.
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
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "")
        + StringUtils.escapeForJS(_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? _editOption
            : _expMap.get(EDIT_OPTION_PARAM_NAME).toString())
        + (_expMap.get(EDIT_OPTION_PARAM_NAME) == null ? "'" : "") + ");\">" + linkMsg + "</a>";
  }

  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    // The names follow the order in which the render methods write their arguments. A new
    // parameter must go in the same position here, in getJSAction, in getFormAndJS and in each
    // rendered call.
    return WebAction.getForm(ctx, new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    return WebAction.getForm(ctx, new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  public static String getJSAction()
  {
    return WebAction.getJSAction(new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getJSAction(boolean hideUnknownParams)
  {
    return WebAction.getJSAction(new String[]
      { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, JS_FCT_NAME);
  }

  /**
   * The target reaches only getJSAction; the form still comes from getForm(ctx, backlink) and
   * therefore uses TARGET.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, JS_FCT_NAME, target);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { CA_ID_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, EDIT_OPTION_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
