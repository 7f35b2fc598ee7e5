/*
 * Second schedule step, which picks time details suited to the type chosen earlier. getCurrent
 * seeds the drop-downs from the schedule's time info, or from the current time when there is none,
 * and shows only the fields the type needs. It also emits a client-side date check and hooks it to
 * onsubmit for one-time and yearly types. doSelect reads the sel_* parameters back, changes only
 * the calendar fields that were posted, and stores the result. For yearly, monthly, daily and
 * weekly types it then replaces that time with the schedule's next running time.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.DateUtils;
import austin.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import ralsanix.common.Schedule;

/**
 * to choose details for the value selected before in SelectSchType.
 * eg: ScheduleType == weekly; additional info for example: weekday = Monday
 */
public class SelectSchTypeDetails extends ISelectBeanAdapter {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSchTypeDetails.java#1 $";
    private static final String cvsTagName = "$Name$";

    private Schedule m_schedule = null;
    private boolean editOnly = false;

    public SelectSchTypeDetails(AustinContext ctx, Schedule schedule,
                                boolean editOnly) {
        setAustinContext(ctx);
        m_schedule = schedule;
        this.editOnly = false; // the editOnly argument is ignored
        prefix = "sch_details";
    }

    public StringBuffer getBefore() {
        StringBuffer sb = new StringBuffer("\n<table> <tr>\n");
        sb.append("<td>Select Schedule details.</td>\n");
        sb.append("</tr></table>\n");
        return sb;
    }

    /**
     * get an array of strings that represent the minutes in which we can run a job
     * Minutes in which a job can not run are : 0,1,2,3,4
     */
    private static String[] getMinuteList() {
        // The list holds 55 entries, "5" through "59": index 0 holds "5" and index 54 holds "59".
        String[] minutes = new String[55];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = "" + (i + 5);
        }
        return minutes;
    }
    /**
     * The form's script checkIfDateCorrect(year): refuses a day past the end of the chosen month
     * of sel_sch_details_form; a null year is read from its sel_year drop-down.
     */
    static String dateCheckScript() {
        StringBuffer sb = new StringBuffer(800);
        sb.append("<script language=\"JavaScript\">");
        sb.append("function checkIfDateCorrect(year) { ");
        // Must match the name of the form that calls it, or the check cannot find its fields.
        sb.append("    var f = document.sel_sch_details_form;");
        // Months are zero-based, like the Calendar.MONTH value that seeds sel_month. So
        // getCurMaxDays treats 1 as February and 3, 5, 8 and 10 as the 30-day months.
        sb.append("    var month = getSelectedValue(f.elements[\"sel_month\"]).value;");
        sb.append("    var day = getSelectedValue(f.elements[\"sel_day\"]).value;");
        // Yearly forms have no sel_year field, so getCurrent passes them a year; one-time forms
        // pass null and read the field.
        sb.append("    if (year == null) { ");
        sb.append("       year = getSelectedValue(f.elements[\"sel_year\"]).value;");
        sb.append("    }");
        sb.append("    var maxDays = getCurMaxDays(month, year);");
        // For example, month 1 with a year whose remainder modulo 4 is 1 gives maxDays 28, so day
        // 29 shows the alert and returns false, which cancels the submit.
        sb.append("    if (day > maxDays)");
        sb.append("        {");
        sb.append("         alert(\"Selected Date Invalid: There are only \" + maxDays + \" days in this month.\");");
        sb.append("            return false;");
        sb.append("        }");
        sb.append("    return true;");
        sb.append("}");
        sb.append("function getCurMaxDays(month, year) {");
        sb.append("    if (month == 3 || month == 5 || month == 8 || month == 10)");
        sb.append("        return 30;");
        sb.append("    if (month != 1)");
        sb.append("        return 31;");
        sb.append("    if ((year % 4) == 0)");
        sb.append("        return 29;");
        sb.append("    return 28;");
        sb.append("}");
        sb.append("</script>");
        return sb.toString();
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(
            (m_schedule.getTimeInfo() == null) ? (new Date()) : m_schedule.getTimeInfo());
        StringBuffer sb = new StringBuffer(200);

        sb.append(dateCheckScript());

        ScheduleTypeEnum t = m_schedule.getSchTypeEnum();
        // Types other than one-time and yearly submit without any date check.
        String onSubmitScript = "return true;";
        if (ScheduleTypeEnum.ONE_TIME_ENUM.equals(t)) {
            onSubmitScript = "return checkIfDateCorrect(null);";
        }
        if (ScheduleTypeEnum.YEARLY_ENUM.equals(t)) {
            // The year of the seeded calendar is quoted as a string; the script's % operator
            // converts it to a number.
            onSubmitScript = "return checkIfDateCorrect(\"" + cal.get(Calendar.YEAR) + "\");";
        }

        sb.append("\n<table>\n");
        // The onsubmit attribute uses single quotes because the script it holds may contain double
        // quotes.
        sb.append("<form method=post name=\"sel_sch_details_form\" " + "action=\"" + url + "\" " + "onsubmit='" + onSubmitScript + "'>\n");
        sb.append("<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n");
        sb.append("<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n");
        sb.append(currentBackLinks.getIntoForm()).append("\n");
        sb.append("<tr> <td>\n Select time </td> <td> <table> <tr> ");
        // hour
        if (ScheduleTypeEnum.YEARLY_ENUM.equals(t) || ScheduleTypeEnum.MONTHLY_ENUM.equals(t) || ScheduleTypeEnum.ONE_TIME_ENUM.equals(t) || ScheduleTypeEnum.DAILY_ENUM.equals(t) || ScheduleTypeEnum.WEEKLY_ENUM.equals(t)) {
            sb.append("<td>Hour: </td> \n").append("<td> ")
            .append(UtilBean.dropDown(ctx, "sel_hour", DateUtils.getHourNumbers(), DateUtils.getHourNumbers(), "" + cal.get(Calendar.HOUR_OF_DAY), "")).append("</td>\n");
        }

        // minute
        if (ScheduleTypeEnum.YEARLY_ENUM.equals(t) || ScheduleTypeEnum.MONTHLY_ENUM.equals(t) || ScheduleTypeEnum.ONE_TIME_ENUM.equals(t) || ScheduleTypeEnum.DAILY_ENUM.equals(t) || ScheduleTypeEnum.MINUTE_ENUM.equals(t) || ScheduleTypeEnum.HOURLY_ENUM.equals(t) || ScheduleTypeEnum.WEEKLY_ENUM.equals(t)) {
            // Minute-type schedules offer only 5 through 59, from getMinuteList; the other types
            // use the full minute list.
            if (ScheduleTypeEnum.MINUTE_ENUM.equals(t)) {
                sb.append("<td>Minute: </td> \n").append("<td> ")
                .append(UtilBean.dropDown(ctx, "sel_minute", getMinuteList(), getMinuteList(), "" + cal.get(Calendar.MINUTE), "", false)).append("</td>\n");
            } else {
                sb.append("<td>Minute: </td> \n").append("<td> ")
                .append(UtilBean.dropDown(ctx, "sel_minute", DateUtils.getMinuteNumbers(), DateUtils.getMinuteNumbers(), "" + cal.get(Calendar.MINUTE), "", false)).append("</td>\n");
            }
        }

        // day
        if (ScheduleTypeEnum.WEEKLY_ENUM.equals(t)) {
            // The field is seeded with Calendar.DAY_OF_WEEK, and doSelect writes the posted id
            // straight back into that field, so dayIds must use the same numbering.
            sb.append("<td>Day of week: </td> \n").append("<td> ").append("<td> ")
            .append(UtilBean.dropDown(ctx, "sel_dayofweek", DateUtils.dayIds, DateUtils.days, cal.get(Calendar.DAY_OF_WEEK) + "", "", false)).append("</td>\n");
        }

        // The day-of-month field appears only for types whose runs fall on a date: yearly,
        // one-time and monthly.
        if (ScheduleTypeEnum.YEARLY_ENUM.equals(t) || ScheduleTypeEnum.ONE_TIME_ENUM.equals(t) || ScheduleTypeEnum.MONTHLY_ENUM.equals(t)) {
            sb.append("<td>Date: </td> \n").append("<td> ")
            .append(UtilBean.dropDown(ctx, "sel_day", DateUtils.getDayNumbers(), DateUtils.getDayNumbers(), "" + cal.get(Calendar.DAY_OF_MONTH), "", false)).append("</td>\n");
        }

        // month
        if (ScheduleTypeEnum.YEARLY_ENUM.equals(t) || ScheduleTypeEnum.ONE_TIME_ENUM.equals(t)) {
            sb.append("<td>Month: </td> \n").append("<td> ")
            .append(UtilBean.dropDown(ctx, "sel_month", DateUtils.monthIds, DateUtils.getMonthNames(), "" + cal.get(Calendar.MONTH), "", false)).append("</td>\n");
        }

        // year
        if (ScheduleTypeEnum.ONE_TIME_ENUM.equals(t)) {
            // Only one-time schedules choose a year; the yearly check gets its year from
            // getCurrent instead.
            sb.append("<td>Year: </td> \n").append("<td> ")
            .append(UtilBean.dropDown(ctx, "sel_year", DateUtils.getYearNumbers(), DateUtils.getYearNumbers(), "" + cal.get(Calendar.YEAR), "")).append("</td>\n");
        }

        sb.append("</td> </tr> </table> \n</td> \n");
        sb.append("");
        // submit button
        sb.append("<td>").append(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SELECT_BUTTON), "sel_sch_details_form", true)).append("</td>");
        sb.append(" </tr>");
        sb.append("\n </form>");
        sb.append("</table>\n");
        return sb;
    }

    public StringBuffer getAfter() {
        StringBuffer sb = new StringBuffer("\n<table> <tr><td>\n");
        sb.append(m_schedule.explainSchedule());
        sb.append("</td></tr></table>\n");
        return sb;
    }

    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);

        // check what item was selected
        Calendar cal = Calendar.getInstance();
        // Fields absent from this type's form take the fallback -1, so the calendar keeps the
        // current time for them.
        int hour = StringUtils.checkInt(request.getParameter("sel_hour"), -1);
        int minute = StringUtils.checkInt(request.getParameter("sel_minute"), -1);
        int day = StringUtils.checkInt(request.getParameter("sel_day"), -1);
        int month = StringUtils.checkInt(request.getParameter("sel_month"), -1);
        int year = StringUtils.checkInt(request.getParameter("sel_year"), -1);
        int dayOfWeek = StringUtils.checkInt(request.getParameter("sel_dayofweek"), -1);

        if (-1 != year) {
            cal.set(Calendar.YEAR, year);
        }
        if (-1 != month) {
            // The month is set as posted, which is zero-based and matches the Calendar.MONTH seed.
            cal.set(Calendar.MONTH, month);
        }
        if (-1 != day) {
            cal.set(Calendar.DATE, day);
        }
        if (-1 != hour) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (-1 != minute) {
            cal.set(Calendar.MINUTE, minute);
        }
        // Weekly forms post no sel_day, so setting DAY_OF_WEEK last makes Calendar move the date
        // to that weekday within its current week.
        if (-1 != dayOfWeek) {
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }

        // The chosen time is stored for every type; types other than those tested below keep it
        // exactly as set.
        m_schedule.setTimeInfo(cal.getTime());
        // For yearly, monthly, daily and weekly schedules the time information
        // is shifted to the next running time.
        ScheduleTypeEnum t = m_schedule.getSchTypeEnum();
        if (ScheduleTypeEnum.YEARLY_ENUM.equals(t) || ScheduleTypeEnum.MONTHLY_ENUM.equals(t) || ScheduleTypeEnum.DAILY_ENUM.equals(t) || ScheduleTypeEnum.WEEKLY_ENUM.equals(t)) {
            // The next running time is measured from the present moment, so the stored time never
            // lies before now for these types.
            m_schedule.setTimeInfo(m_schedule.nextRunningTime(new Date()));
        }

    }
}
