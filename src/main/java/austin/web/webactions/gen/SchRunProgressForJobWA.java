/*
 * Builds the markup and script that send a job id, a schedule id and a schedule index to the
 * schedule run progress page. An instance holds the three values, taken either from constructor
 * arguments or from request parameters. Each getSubmit variant and getJsSubmit writes them as
 * arguments of a call to the page script function, after the form object. The static getForm,
 * getJSAction and getFormAndJS methods emit that form and function for the page, using the same
 * three parameter names in the same order. A value mapped to an Exp through a setter is written as
 * that expression instead of the stored number.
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
 * Renders the button, link or script call that opens the progress of the runs of a job. Every onclick refers to
 * FORM_NAME and JS_FCT_NAME, so the page must also hold the form and the script.
 */
public class SchRunProgressForJobWA
  extends WebAction
{
  /**
   * The onclick code reaches the form as document.<FORM_NAME>, so the form built by getForm must
   * carry exactly this name.
   */
  public static final String FORM_NAME = "schrunprogressforjob_webaction_form";

  /**
   * getJSAction declares the function under this name and every onclick calls it by the same name,
   * which keeps the two matched.
   */
  public static final String JS_FCT_NAME = "schrunprogressforjob_webaction";

  /**
   * DOIT and ACTION are not final, so changing them alters every later getForm call.
   */
  public static String DOIT = "view";
  public static int ACTION = ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO;

  /**
   * Set as the alt text by both constructors.
   */
  private static String ALT = "View Progress";

  /**
   * Null is passed as the target by the getForm and getFormAndJS overloads that take no target of
   * their own.
   */
  private static String TARGET = null;

  /**
   * Each name ties together the form field, the script argument and the request parameter.
   */
  private final static String JOB_ID_PARAM_NAME = "job_id";
  private final static String SCH_ID_PARAM_NAME = "sch_id";
  private final static String SCH_INDEX_PARAM_NAME = "sch_index";

  /**
   * These are the values written into the script when no Exp is mapped under the matching
   * parameter name; the int setters change only these fields.
   */
  private int _jobId;
  private int _schId;
  private int _schIndex;

  public SchRunProgressForJobWA(AustinContext ctx,
      int jobId,
      int schId,
      int schIndex)
  {
    _jobId = jobId;
    _schId = schId;
    _schIndex = schIndex;
    _ctx = ctx;
    // _ctx must be assigned on the line above, because the icon is looked up through it.
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
    setAlt(ALT);
  }

  public SchRunProgressForJobWA(AustinContext ctx,
      HttpServletRequest request)
  {
    // -1 is given to checkInt as the fallback value of the ids.
    _jobId = StringUtils.checkInt(request.getParameter(JOB_ID_PARAM_NAME), -1);
    _schId = StringUtils.checkInt(request.getParameter(SCH_ID_PARAM_NAME), -1);
    _schIndex = StringUtils.checkInt(request.getParameter(SCH_INDEX_PARAM_NAME), -1);
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
    setAlt(ALT);
  }

  public int getJobId()
  {
    return _jobId;
  }

  /**
   * Only the field changes here. An Exp already mapped for job_id still takes precedence in the
   * rendered script, and nothing in this class removes that entry.
   */
  public void setJobId(int id)
  {
    _jobId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setJobId(Exp exp)
  {
    _expMap.put(JOB_ID_PARAM_NAME, exp);
  }

  public int getSchId()
  {
    return _schId;
  }

  public void setSchId(int id)
  {
    _schId = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setSchId(Exp exp)
  {
    _expMap.put(SCH_ID_PARAM_NAME, exp);
  }

  public int getSchIndex()
  {
    return _schIndex;
  }

  public void setSchIndex(int id)
  {
    _schIndex = id;
  }

  /**
   * An Exp mapped here replaces the value in all rendered script.
   */
  public void setSchIndex(Exp exp)
  {
    _expMap.put(SCH_INDEX_PARAM_NAME, exp);
  }

  public String getJsSubmit()
  {
    // Take job 5, schedule 7, index 0, no confirm and no Exp: this yields return
    // schrunprogressforjob_webaction(document.schrunprogressforjob_webaction_form,5,7,0); each
    // value goes in unquoted, whether it comes from a field or from an Exp's toString. A confirm
    // text adds a prefix that returns false when the user declines.
    return ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(JOB_ID_PARAM_NAME) == null ? _jobId + ""
            : _expMap.get(JOB_ID_PARAM_NAME).toString())
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_ID_PARAM_NAME) == null ? _schId + ""
            : _expMap.get(SCH_ID_PARAM_NAME).toString())
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? _schIndex + ""
            : _expMap.get(SCH_INDEX_PARAM_NAME).toString())
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "") + ");";
  }

  /**
   * Hands the instance's image map, the alt text, the attribute string and show to
   * UtilBean.getSubmitButtonJS. The onclick in that string is the same call that getJsSubmit
   * returns. With _tabIdx 3, the string starts tabindex=3 followed by oncontextmenu="".
   */
  public String getSubmit(boolean show)
  {
    // A _tabIdx of 32768 leaves out tabindex. The oncontextmenu attribute is always written, and
    // it is empty when no context menu is set.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(JOB_ID_PARAM_NAME) == null ? _jobId + ""
            : _expMap.get(JOB_ID_PARAM_NAME).toString())
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_ID_PARAM_NAME) == null ? _schId + ""
            : _expMap.get(SCH_ID_PARAM_NAME).toString())
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? _schIndex + ""
            : _expMap.get(SCH_INDEX_PARAM_NAME).toString())
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "") + ");\"", show);

  }

  /**
   * Same output as getSubmit(boolean), but it uses the image map given by the caller in place of
   * the instance's own.
   */
  public String getSubmit(MessageBundle.ImageMapLink imageMap, boolean show)
  {
    return UtilBean.getSubmitButtonJS(_ctx, imageMap, _alt, ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(JOB_ID_PARAM_NAME) == null ? _jobId + ""
            : _expMap.get(JOB_ID_PARAM_NAME).toString())
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_ID_PARAM_NAME) == null ? _schId + ""
            : _expMap.get(SCH_ID_PARAM_NAME).toString())
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? _schIndex + ""
            : _expMap.get(SCH_INDEX_PARAM_NAME).toString())
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "") + ");\"", show);
  }

  /**
   * Returns an anchor with href='' whose onclick is the getJsSubmit call; a declined confirm
   * returns false, which cancels the click's default action.
   */
  public String getSubmit(String linkMsg)
  {
    // linkMsg goes into the anchor body as given.
    return "<a href=''" + ((this._tabIdx != 32768) ? ("tabindex=" + this._tabIdx + " ") : "") + " oncontextmenu=\"" + ((getContextMenu() != null) ? ("'" + getContextMenu() + "'") : "") + "\" onclick=\""
        + (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") + "return " + JS_FCT_NAME + "(document."
        + FORM_NAME
        + ","
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(JOB_ID_PARAM_NAME) == null ? _jobId + ""
            : _expMap.get(JOB_ID_PARAM_NAME).toString())
        + (_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_ID_PARAM_NAME) == null ? _schId + ""
            : _expMap.get(SCH_ID_PARAM_NAME).toString())
        + (_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
        + ","
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
        + StringUtils.escapeForJS(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? _schIndex + ""
            : _expMap.get(SCH_INDEX_PARAM_NAME).toString())
        + (_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "") + ");\">" + linkMsg + "</a>";
  }

  /**
   * Passes the three parameter names, FORM_NAME, DOIT, ACTION, the class TARGET and the back link
   * to WebAction.getForm. DOIT and ACTION are read at call time.
   */
  public static String getForm(AustinContext ctx, BackLink backlink)
  {
    return WebAction.getForm(ctx, new String[]
      { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        TARGET, backlink);
  }

  /**
   * Builds the same form, but with the caller's target in place of TARGET.
   */
  public static String getForm(AustinContext ctx, BackLink backlink, String target)
  {

    return WebAction.getForm(ctx, new String[]
      { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, FORM_NAME, DOIT, ACTION,
        target, backlink);
  }

  /**
   * Emits the script function named JS_FCT_NAME for the three parameters. The name order here
   * matches the argument order that the onclick code passes after the form, so keep both in step
   * when a parameter is added.
   */
  public static String getJSAction()
  {
    return WebAction.getJSAction(new String[]
      { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, JS_FCT_NAME);
  }

  public static String getJSAction(boolean hideUnknownParams)
  {
    return WebAction.getJSAction(new String[]
      { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

  /**
   * Returns the form followed by the function in one string, so a single call on the page backs
   * every button of this class.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, JS_FCT_NAME);
  }

  /**
   * The target goes only to getJSAction; getForm is called without it, so the form uses the class
   * TARGET.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, String target)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, JS_FCT_NAME, target);
  }

  /**
   * Same pairing, forwarding hideUnknownParams to getJSAction.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink backlink, boolean hideUnknownParams)
  {
    return getForm(ctx, backlink)
        + WebAction.getJSAction(new String[]
          { JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME }, JS_FCT_NAME, hideUnknownParams);
  }

}
