/*
 * Renders the home tab through HomeModulesPage.render and checks its HTML by substring. Each test
 * starts from a freshly created schema and an Admin context of acme. The first test seeds a row
 * for each module: an alert description, two actionables pointing to it (one for the user, one for
 * the Admin role), a pending request, and an audit-log entry of today that the company's activity
 * calendar counts. The second test reads the form name from the Show button's onclick and checks
 * that a form of that name exists. It then posts a month range and expects three month columns.
 */
package austin.per.modules;

import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.ActionableStatusEnum;
import austin.enum_.gen.AlertLevelEnum;
import austin.enum_.gen.RecipientTypeEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.event.EventsCalendar;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenAudAloAuditLog;
import austin.gendb.GenAudAloAuditLogTable;
import austin.gendb.GenEvtActActionables;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.gendb.GenSecRolRoleTable;
import austin.locale.ResourceList;
import austin.util.Companies;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import quaneza.common.WidgetRequests;

/** The home page's modules: the user's alerts, the requests to approve and submitted, the company's activity of this month. */
public class HomeModulesPageTest
{
    @Test
    public void showsTheRowsOfEachModule() throws Exception
    {
        TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        int me = ctx.getSecurityContext().getUserId();
        int cmp = ctx.getCompanyId();
        // Both actionables below point to this alert description through their fourth argument,
        // 7701, and its text is what the alerts module lists.
        GenEvtAldAlertDescriptionTable.insertAll(ctx, new GenEvtAldAlertDescription(7701, "Y", me, cmp, "USER_DISABLED", "", "Lalert: a user was disabled"));
        // This actionable goes to the user alone, through a USER_ENUM recipient and the user's own
        // id; the first ActionableStatusEnum value serves as its status.
        GenEvtActActionablesTable.insertAll(ctx, new GenEvtActActionables(7702, cmp, "A", 7701, RecipientTypeEnum.USER_ENUM.db, me,
            AlertLevelEnum.WARNING_ENUM.db, "User", "USER_DISABLED", "", new Date(), "", ActionableStatusEnum.getEnums()[0].db));
        // The Admin role id is looked up so that the second actionable targets a role the
        // context's user holds; that actionable is the one counted in "1 alert(s) for your roles".
        int admins = GenSecRolRoleTable.getByRoleName(ctx, "Admin", cmp).getRoleId();
        GenEvtActActionablesTable.insertAll(ctx, new GenEvtActActionables(7703, cmp, "A", 7701, RecipientTypeEnum.ROLE_ENUM.db, admins,
            AlertLevelEnum.INFORMATION_ENUM.db, "Lgroup", "USER_DISABLED", "", new Date(), "", ActionableStatusEnum.getEnums()[0].db));
        // The two user ids differ (me + 1 and me) and the status is PENDING; the test expects this
        // request's text among the modules.
        GenAppReqRequestTable.insert(ctx, new GenAppReqRequest(-1, cmp, "EXPORT", me + 1, me, new Date(), "Lrequest to approve", null, "", RequestStatusEnum.PENDING_ENUM.db, ""));
        // One USER_DISABLED audit entry dated now, so today's cell in the activity calendar should
        // read a count of 1.
        GenAudAloAuditLogTable.insert(ctx, new GenAudAloAuditLog(-1, cmp, "USER_DISABLED", new Date(), me, "lu0"));
        // The company attribute names USER_DISABLED as the event type the activity calendar shows,
        // which makes the audit entry above appear as "User disabled: 1".
        Companies.setCompanyAttribute(ctx, EventsCalendar.COMPANY_PREFERENCE_ATTRIBUTE, "USER_DISABLED");

        String html = HomeModulesPage.render(ctx, WidgetRequests.request(), ResourceList.PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB);
        assertTrue(html, html.contains("Lalert: a user was disabled"));
        assertTrue(html, html.contains("1 alert(s) for your roles"));
        assertTrue(html, html.contains("Lrequest to approve"));
        // Today's cell is matched as the bold day of the month followed by the count line, for
        // example "<b>14</b><br>User disabled: 1".
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(html, html.contains("<b>" + day + "</b><br>User disabled: 1"));
    }

    @Test
    public void theShowButtonSubmitsTheActivityFormWhoseRangeIsThenShown() throws Exception
    {
        TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        String html = HomeModulesPage.render(ctx, WidgetRequests.request(), ResourceList.PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB);
        // Group 1 captures the form name from the onclick, for example document.f1.submit(); gives
        // f1, and the assertion then needs a form of exactly that name in the same page.
        Matcher m = Pattern.compile("value='Show' onclick='document\\.(\\w+)\\.submit\\(\\);'").matcher(html);
        assertTrue(html, m.find() && html.contains("<form name=\"" + m.group(1) + "\""));
        // what the form posts
        html = HomeModulesPage.render(ctx, WidgetRequests.request("month", "10", "year", "2025", "doit", "3", "usr_events", "USER_DISABLED"),
                                      ResourceList.PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB);
        // The expected headers show month 10 read as November, as java.util.Calendar counts months
        // from 0, with three columns that run over into the next year.
        assertTrue(html, html.contains("<th>November 2025</th><th>December 2025</th><th>January 2026</th>"));
    }
}
