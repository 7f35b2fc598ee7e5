/*
 * Builds the HTML of an activity page: a selection form, a one-month grid of daily counts and a
 * multi-month summary table. Both tables call count, which fetches the effective company's audit
 * log entries for the chosen event names within a date range. count tallies them in a map keyed
 * "eventName|n", where n is a day of the month or a month offset from the constructor's month. The
 * constructor's month and year anchor every range. getCompanyPreference yields a list of known
 * event names of the kind both table methods take.
 */
package austin.event;

import austin.audit.AuditLog;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Companies;
import austin.util.DateUtils;
import austin.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The company's activity calendar: how many of the chosen events its audit log holds per day of a
 * month, or per month over several months. The events the company shows by default are its
 * attribute CALENDAR_EVENTS (event names joined by ',').
 */
public class EventsCalendar {

    public static final String COMPANY_PREFERENCE_ATTRIBUTE = "CALENDAR_EVENTS";

    private final AustinContext m_ctx;
    /**
     * Used only as the value of the form's hidden __subMenu__ field.
     */
    private final int m_subMenu;
    private final int m_month;
    private final int m_year;

    /** month is 0 for January **/
    public EventsCalendar(AustinContext ctx, int subMenu, int month, int year) {
        m_ctx = ctx;
        m_subMenu = subMenu;
        m_month = month;
        m_year = year;
    }

    /**
     * Trims each token and keeps it only if EventXML knows the name, in attribute order and
     * including duplicates. For example, " USER_ADDED,FOO, DB_TO_MKT" gives [USER_ADDED,
     * DB_TO_MKT]. StringTokenizer skips the empty token between ",,".
     */
    public ArrayList getCompanyPreference() throws AustinException {
        ArrayList events = new ArrayList();
        String pref = Companies.getCompanyAttribute(m_ctx, COMPANY_PREFERENCE_ATTRIBUTE);
        for (StringTokenizer st = new StringTokenizer(StringUtils.checkString(pref, ""), ","); st.hasMoreTokens();) {
            String name = st.nextToken().trim();
            if (EventXML.getEventId(name) >= 0) {
                events.add(name);
            }
        }
        return events;
    }

    /** the form that chooses the events (by group), the month and year, and the number of months **/
    public String getUserEventsSelectionForm(String formName, int doit) {
        StringBuffer sb = new StringBuffer();
        sb.append("<form name=\"").append(formName).append("\" method=\"post\">\n");
        sb.append("<input type=hidden name=\"__subMenu__\" value=\"").append(m_subMenu).append("\">\n<table>\n");
        for (int g = 0; g < EventXML.groups.length; g++) {
            sb.append("<tr><td>").append(EventXML.groups[g]).append("</td><td>");
            for (int i = 0; i < EventXML.eventName.length; i++) {
                if (EventXML.eventGroup[i].equals(EventXML.groups[g])) {
                    sb.append("<input type=checkbox name=\"").append(EventXML.groupsAbbr[g]).append("_events\" value=\"")
                      .append(EventXML.eventName[i]).append("\">").append(EventXML.eventDesc[i]).append("<br>\n");
                }
            }
            sb.append("</td></tr>\n");
        }
        sb.append("<tr><td>Month</td><td><select name=\"month\">");
        for (int m = 0; m < 12; m++) {
            sb.append("<option value=\"").append(m).append(m == m_month ? "\" selected>" : "\">").append(DateUtils.months[m])
              .append("</option>");
        }
        sb.append("</select> <input type=text size=4 name=\"year\" value=\"").append(m_year).append("\"></td></tr>\n");
        sb.append("<tr><td>Months shown</td><td><select name=\"doit\">");
        int[] spans = { 1, 3, 6, 12 };
        for (int i = 0; i < spans.length; i++) {
            sb.append("<option value=\"").append(spans[i]).append(spans[i] == doit ? "\" selected>" : "\">").append(spans[i])
              .append("</option>");
        }
        sb.append("</select></td></tr>\n</table>\n</form>\n");
        return sb.toString();
    }

    /** the counts of the events per day of the month, as a calendar of weeks **/
    public String getCalendarTableDetail(ArrayList events) throws AustinException {
        GregorianCalendar first = new GregorianCalendar(m_year, m_month, 1);
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Relies on GregorianCalendar's lenient rollover: for December (11), month 12 becomes
        // January of the next year, so the range always ends at the first of the following month.
        HashMap counts = count(events, first.getTime(), new GregorianCalendar(m_year, m_month + 1, 1).getTime(), true);
        StringBuffer sb = new StringBuffer("<table border=1>\n<tr><th colspan=7>").append(DateUtils.months[m_month]).append(' ')
            .append(m_year).append("</th></tr>\n<tr>");
        String[] weekDays = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        for (int i = 0; i < 7; i++) {
            sb.append("<th>").append(weekDays[i]).append("</th>");
        }
        sb.append("</tr>\n<tr>");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the column
        // under weekDays. A month starting on a Wednesday (4) gets three empty cells first.
        int column = first.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < column; i++) {
            sb.append("<td></td>");
        }
        for (int day = 1; day <= days; day++, column++) {
            // A new row starts after Saturday; the last row is not padded with empty cells.
            if (column == 7) {
                sb.append("</tr>\n<tr>");
                column = 0;
            }
            sb.append("<td valign=top><b>").append(day).append("</b>");
            for (int i = 0; i < events.size(); i++) {
                // With byDay true, keys are the event name plus the day of the month, e.g.
                // "USER_ADDED|5". An event with no entry on a day shows nothing in that cell.
                Integer n = (Integer) counts.get(events.get(i) + "|" + day);
                if (n != null) {
                    sb.append("<br>").append(desc((String) events.get(i))).append(": ").append(n);
                }
            }
            sb.append("</td>");
        }
        return sb.append("</tr>\n</table>\n").toString();
    }

    /**
     * The counts of the events per month, for the given number of months from this one; events
     * that did not happen are listed only when bShowEmpty.
     */
    public String getCalendarTableSummary(boolean bShowEmpty, int months, ArrayList events) throws AustinException {
        Date start = new GregorianCalendar(m_year, m_month, 1).getTime();
        // end is the first day of the month that lies months ahead, using the same rollover: month
        // 10 with months 3 gives January of the next year.
        Date end = new GregorianCalendar(m_year, m_month + months, 1).getTime();
        HashMap counts = count(events, start, end, false);
        StringBuffer sb = new StringBuffer("<table border=1>\n<tr><th></th>");
        for (int m = 0; m < months; m++) {
            // Each header uses the same rollover and reads back the normalized month and year for
            // offset m.
            GregorianCalendar c = new GregorianCalendar(m_year, m_month + m, 1);
            sb.append("<th>").append(DateUtils.months[c.get(Calendar.MONTH)]).append(' ').append(c.get(Calendar.YEAR)).append("</th>");
        }
        sb.append("</tr>\n");
        for (int i = 0; i < events.size(); i++) {
            StringBuffer row = new StringBuffer("<tr><td>").append(desc((String) events.get(i))).append("</td>");
            boolean any = false;
            for (int m = 0; m < months; m++) {
                // With byDay false, count keys by month offset from the constructor's month, so
                // column m matches key m; missing keys print 0.
                Integer n = (Integer) counts.get(events.get(i) + "|" + m);
                any |= n != null;
                row.append("<td>").append(n == null ? 0 : n.intValue()).append("</td>");
            }
            // A row is kept when any month had a count or when bShowEmpty is set.
            if (any || bShowEmpty) {
                sb.append(row).append("</tr>\n");
            }
        }
        return sb.append("</table>\n").toString();
    }

    private static String desc(String eventName) {
        int id = EventXML.getEventId(eventName);
        // Names EventXML does not know are shown as given.
        return id < 0 ? eventName : EventXML.eventDesc[id];
    }

    /** the audit log's events from start until end, counted by event and day (or month from start) **/
    private HashMap count(ArrayList events, Date start, Date end, boolean byDay) throws AustinException {
        HashMap counts = new HashMap();
        // With no events, no audit log query is made and the map is empty.
        if (events.isEmpty()) {
            return counts;
        }
        // The upper bound is one second before end, which is the last second of the period. The -1
        // argument is passed as is.
        AuditLog[] logs = AuditLog.getAuditLogs(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), -1,
                                                (String[]) events.toArray(new String[0]), start, new Date(end.getTime() - 1000));
        // A null result becomes AustinException, while an empty array simply yields an empty map.
        if (logs == null) {
            throw new AustinException("Could not read the audit log");
        }
        GregorianCalendar c = new GregorianCalendar();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < logs.length; i++) {
            try {
                // Timestamps must match "yyyy-MM-dd HH:mm:ss"; an entry that fails to parse is
                // skipped, not counted.
                c.setTime(format.parse(logs[i].getTimestamp()));
            } catch (java.text.ParseException e) {
                continue;
            }
            // Month key example: constructor month 10 and an entry in February of the next year
            // give (1 × 12) + 1 − 10 = 3, the fourth column.
            int key = byDay ? c.get(Calendar.DAY_OF_MONTH) : (c.get(Calendar.YEAR) - m_year) * 12 + c.get(Calendar.MONTH) - m_month;
            // The key uses the entry's own event name, so a lookup in the table methods matches
            // only when that name equals the text passed in events.
            String k = logs[i].getEventName() + "|" + key;
            Integer n = (Integer) counts.get(k);
            counts.put(k, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
        }
        return counts;
    }
}
