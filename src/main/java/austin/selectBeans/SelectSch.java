/*
 * Renders the schedule-selection step as HTML. getBefore and getAfter wrap fixed text or the
 * schedule's explanation in a one-row table. getCurrent returns a script block followed by a table
 * holding two forms: one posts back to this bean's url with nextSequence, and the other leads to
 * the schedule update page. Before building the edit form, getCurrent stores the schedule in the
 * session under EDITED plus url. doSelect only records the request and leaves the schedule as it
 * is.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;

import javax.servlet.http.HttpServletRequest;

import ralsanix.common.Schedule;

public class SelectSch extends ISelectBeanAdapter {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSch.java#1 $";
    private static final String cvsTagName = "$Name$";

    /** the session attribute, followed by the url of the wizard, of the schedule that its Edit Schedule edits */
    static final String EDITED = "edited_schedule ";

    /**
     * getCurrent tolerates null here and shows "-" instead, but getAfter calls explainSchedule on
     * it directly and so needs a schedule.
     */
    private Schedule m_schedule = null;
    private boolean editOnly = false;

    public SelectSch(AustinContext ctx, Schedule schedule, boolean editOnly) {
        setAustinContext(ctx);
        m_schedule = schedule;
        this.editOnly = false;
        prefix = "sch";
    }



    public StringBuffer getBefore() {
        StringBuffer sb = new StringBuffer("\n<table> <tr>\n");
        sb.append("<td>Select Schedule</td>\n");
        sb.append("</tr></table>\n");
        return sb;
    }

    public StringBuffer getAfter() {
        StringBuffer sb = new StringBuffer("\n<table> <tr>\n");
        sb.append("<td>Schedule Information: <b>");
        sb.append(m_schedule.explainSchedule());
        sb.append("</b></td>\n");
        sb.append("</tr></table>\n");
        return sb;
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        String submitName = "select_schedule";
        String editSubmitName = "edit_schedule";
        StringBuffer current = new StringBuffer("\n<table> <tr>\n");
        StringBuffer sb = new StringBuffer("<script language=\"JavaScript\">\n");
        // The select form targets this bean's own url and carries its select-bean string and
        // nextSequence, with no extra field names.
        FormMapping fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, null);
        String actSched = "-";

        if (m_schedule != null) {
            actSched = m_schedule.explainSchedule();
        }

        current.append("<td nowrap>Schedule Information: <b>" + actSched + "</b></td>\n");
        StringBuffer selectFormHtml = new StringBuffer();
        // Both forms embed the same newBackLinks fields, so either submission carries them.
        selectFormHtml.append(newBackLinks.getIntoForm());
        selectFormHtml.append("<td>").append(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "", submitName, true)).append("</td>\n");
        StringBuffer tmpCurrent = fmSelect.getHTMLFrom(submitName, selectFormHtml.toString());
        current.append(tmpCurrent);
        // Each form contributes its script to sb, which collects both before the closing script
        // tag.
        sb.append(fmSelect.getJS(submitName, submitName));
        current.append("<td width=100%></td>\n");
        // The edit form targets the update-schedule page instead of url, uses sequence -1, and is
        // named edit_schedule.
        FormMapping fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE), editSubmitName, -1, null);
        // the schedule wizard it opens edits this schedule, then its back link leads to url again
        request.getSession().setAttribute(EDITED + url, m_schedule);
        StringBuffer editFormHtml = new StringBuffer();
        editFormHtml.append(newBackLinks.getIntoForm());
        editFormHtml.append("<td>").append(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "Edit Schedule", editSubmitName, true)).append("</td>\n");
        tmpCurrent = fmEdit.getHTMLFrom(editSubmitName, editFormHtml.toString());
        current.append(tmpCurrent);
        // Unlike the select form, the edit form's script gets the select button's name as its
        // second argument.
        sb.append(fmEdit.getJS(editSubmitName, submitName));
        current.append("</tr></table>\n");
        sb.append("</script>\n");
        // The script block comes before the table in the returned buffer, so the functions exist
        // before the forms that use them.
        sb.append(current);
        return sb;
    }

    /**
     * The schedule is not changed here; the request is stored only through setRequest.
     */
    public void doSelect(HttpServletRequest request)  throws AustinException {
        setRequest(request);
        // not implemented. 
    }


}
