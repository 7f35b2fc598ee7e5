/*
 * Renders a day, month and year picker for a DateBean and sets the bean's date from the posted
 * fields. getCurrent preselects the bean's date, or the current time when it has none. It also
 * emits the date-check script from SelectSchTypeDetails, which the form's onsubmit calls. doSelect
 * starts from the current time, overwrites each field that was posted and stores the result in the
 * bean. getAfter then shows the bean's name once the choice is made.
 */
package austin.selectBeans;

import austin.austinBeans.DateBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.DateUtils;
import austin.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class SelectDate extends SelectNamedBean {
	private static final String cvsHeader =
			(
					"$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDate.java#1 $");
	private static final String cvsTagName = "$Name$";

	private DateBean m_date = null;

	public SelectDate(AustinContext ctx, DateBean date) {
		super(ctx, date);
		m_date = date;
		// The prefix includes the bean's which-string, so two date pickers for different DateBeans
		// get different prefixes.
		this.prefix = "date" + m_date.getWhichString();
	}

	private static String [] getMinuteList() {
		String [] s = new String[55];
		for (int i=0; i<s.length; i++) {
			s[i] = ""+(i+5);
		}
		return s;
	}

	public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
		Calendar cal = Calendar.getInstance();
		// With no date set yet, the dropdowns open on today's day, month and year.
		cal.setTime((null == m_date.getDate() ? new Date() : m_date.getDate()));
		StringBuffer xx = new StringBuffer(200);
		// The dropdowns are independent, so the form refuses a day past the end of the chosen month.
		String onsubmit = "return checkIfDateCorrect(null);";
		xx.append(SelectSchTypeDetails.dateCheckScript());
		xx.append("\n<table>\n");
		xx.append("<form method=post name=\"sel_sch_details_form\" action="
				  + '"' + url + '"'
				  + " onsubmit='" + onsubmit + "'>\n");
		// The doit field carries getSelectBeanString() and the sequence field carries
		// nextSequence, so the posted form can be routed back to this picker.
		xx.append("<input type=hidden name=\"doit\" value=\""
				  + getSelectBeanString() + "\">\n");
		xx.append("<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n");
		xx.append(currentBackLinks.getIntoForm() + "\n");
		xx.append("<tr> <td>\n Select time </td> ");
		xx.append("<td> <table> <tr> ");
		xx.append("<td>Date: </td> \n"
				  + "<td> "
				  + UtilBean.dropDown(ctx, "sel_day",
									  DateUtils.getDayNumbers(),
									  DateUtils.getDayNumbers(),

									  ""+cal.get(Calendar.DAY_OF_MONTH),
									  "", false)
				  + "</td>\n");
		// Calendar months count from zero, e.g. 0 for January. doSelect passes the posted
		// sel_month straight to Calendar.MONTH, so DateUtils.monthIds must use the same zero-based
		// numbering for preselection and for saving to agree.
		xx.append("<td>Month: </td> \n"
				  + "<td> "
				  + UtilBean.dropDown(ctx, "sel_month",
									  DateUtils.monthIds,
									  DateUtils.getMonthNames(),
									  ""+cal.get(Calendar.MONTH),
									  "", false)
				  + "</td>\n");
		xx.append("<td>Year: </td> \n"
				  + "<td> "
				  + UtilBean.dropDown(ctx, "sel_year",
									  DateUtils.getYearNumbers(),
									  DateUtils.getYearNumbers(),
									  ""+cal.get(Calendar.YEAR), "")
				  + "</td>\n");
		xx.append("</td> </tr> </table> \n</td> \n");
		xx.append("");
		xx.append("<td>" + UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SELECT_BUTTON), "sel_sch_details_form", true)
				  + "</td>");
		xx.append(" </tr>");
		xx.append("\n </form>");
		xx.append("</table>\n");
		return xx;
	}

	/**
	 * Shown after the selection, so it reflects the name of the date just stored by doSelect.
	 */
	public StringBuffer getAfter() {
		StringBuffer xx = new StringBuffer("\n<table> <tr><td>\n");
		xx.append(m_date.getName());
		xx.append("</td></tr></table>\n");
		return xx;
	}

	public void doSelect(HttpServletRequest req) throws AustinException {
		setRequest(req);
		// The calendar starts at the current time, not at the bean's previous date, so any field
		// that is not posted keeps today's value. This form posts only day, month and year, so the
		// stored hour and minute are the clock time of the submit.
		Calendar cal = Calendar.getInstance();
		// A value of -1 marks a field as not posted, and each such field is left as the calendar
		// has it.
		int hour = StringUtils.checkInt(req.getParameter("sel_hour"),-1);
		int minute = StringUtils.checkInt(req.getParameter("sel_minute"),-1);
		int day = StringUtils.checkInt(req.getParameter("sel_day"),-1);
		int month = StringUtils.checkInt(req.getParameter("sel_month"),-1);
		int year = StringUtils.checkInt(req.getParameter("sel_year"),-1);
		int dayofweek = StringUtils.checkInt(req.getParameter("sel_dayofweek"),-1);
		if (-1 != year) {
			cal.set(Calendar.YEAR, year);
		}
		if (-1 != month) {
			cal.set(Calendar.MONTH, month);
		}
		// The form refuses a day past the end of the chosen month. The default Calendar is lenient,
		// so such a day posted anyway, e.g. day 31 with month 1, rolls over into March.
		if (-1 != day) {
			cal.set(Calendar.DAY_OF_MONTH, day);
		}
		if (-1 != hour) {
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}
		if (-1 != minute) {
			cal.set(Calendar.MINUTE, minute);
		}
		if (-1 != dayofweek) {
			cal.set(Calendar.DAY_OF_WEEK, dayofweek);
		}
		// Lenient field values are only resolved into a date here, when getTime is called.
		m_date.setDate(cal.getTime());
	}
}
