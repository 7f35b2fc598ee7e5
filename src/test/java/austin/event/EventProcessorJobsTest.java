package austin.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.audit.AuditLog;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.AlertEnum;
import austin.enum_.gen.LocModeEnum;
import austin.event.queue.DeQueue;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.util.Configuration;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sollaro.util.RMIUtils;
import sollaro.util.ServiceLoops;

import welvelix.common.Distribution;

/**
 * The event processor, as EventProcessor.main runs it after the licence check: it takes a queued
 * event, writes its audit row (or, for the super company, its usage), and runs the alert handler,
 * which mails the distributions of the users who subscribed to the alert when its condition holds.
 */
public class EventProcessorJobsTest
{
    static AustinContext ctx;
    static GreenMail mail;
    static EventProcessor processor;
    static Thread loop;

    @BeforeClass
    public static void startProcessor() throws Exception
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // events that other test classes of this JVM queued are not this test's
        for (Event e = DeQueue.getTop(ctx); e != null; e = DeQueue.getTop(ctx)) {
            DeQueue.deleteById(ctx, e);
        }
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        System.setProperty("smtp_host", "127.0.0.1");
        System.setProperty("smtp_port", "" + mail.getSmtp().getPort());
        try {
            LocateRegistry.createRegistry(Integer.parseInt(Configuration.getValue("rmi_port")));
        } catch (ExportException alreadyThere) {
            // another test of this JVM made it
        }
        System.setProperty("svc_type", EventProcessor.SVC_ENUM.str);
        System.setProperty("svc_name", "evp_jobs_test");
        // a name left bound in a registry that outlived an earlier run
        RMIUtils.unbindLocalSvc("evp_jobs_test");
        final EventProcessor ep = new EventProcessor(new AustinContext());
        ep.registerJVM(ep.getSvcFullName());
        ep.scheduleHeartBeat();
        loop = ServiceLoops.start(ep, "run", "evt_root");
        processor = ep;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ServiceLoops.stop(processor, loop);
        mail.stop();
    }

    @Test
    public void queuedEventIsAuditedAndAlertsItsSubscribers() throws Exception
    {
        HashMap d = new HashMap();
        d.put("distribution_name", "export watchers");
        d.put("type", LocModeEnum.EMAIL_ENUM.db);
        d.put("email", "watcher@localhost");
        int dist = Distribution.createDistribution(ctx, d).getDistributionId();
        int user = ctx.getSecurityContext().getUserId();
        int alert = GenEvtAldAlertDescriptionTable.getSequence(ctx);
        GenEvtAldAlertDescriptionTable.insertAll(ctx, new GenEvtAldAlertDescription(alert, AlertEnum.ENABLED_ENUM.db, user,
            ctx.getCompanyId(), "DB_TO_MKT", "synid|2|77&items|0|10", "Hardware export"));
        GenEvtAdsAlertSubscriptionTable.insert(ctx, new GenEvtAdsAlertSubscription(alert, "" + user, ctx.getCompanyId(), "", "" + dist));

        // an export whose event does not meet the condition, then one that does
        Enqueue.enQueueDbToMkt(ctx, "Export of Tools done", "78", "" + ctx.getCompanyId(), "Tools", "12");
        Enqueue.enQueueDbToMkt(ctx, "Export of Hardware done", "77", "" + ctx.getCompanyId(), "Hardware", "12");

        assertTrue(mail.waitForIncomingEmail(15000, 1));
        String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
        assertTrue(body, body.startsWith("Alert Description: Hardware export"));
        assertTrue(body, body.indexOf("Export of Hardware done") > 0);
        // the distribution has no subject: the two-line message is the subject, in one header
        assertEquals("Alert Description: Hardware export Export of Hardware done", mail.getReceivedMessages()[0].getSubject());
        AuditLog[] audit = AuditLog.getAuditLogs(ctx, ctx.getCompanyId(), -1, new String[] {"DB_TO_MKT"}, null, null);
        assertEquals(2, audit.length);
        assertEquals("Audit: Export of Tools done", audit[0].getDescription());
        // the subscriber's actionable and the owner's copy, for the event that met the condition
        assertEquals(2, GenEvtActActionablesTable.execDynQuery(ctx,
            "select * from tevt_act_actionables where act_event_name = 'DB_TO_MKT'").length);
        assertNull(DeQueue.getTop(ctx));
        assertEquals(1, mail.getReceivedMessages().length);
    }

    @Test
    public void eventParametersAreTheLastValuesOfTheQueuedEvent() throws Exception
    {
        HashMap d = new HashMap();
        d.put("distribution_name", "paint watchers");
        d.put("type", LocModeEnum.EMAIL_ENUM.db);
        d.put("email", "paint@localhost");
        int dist = Distribution.createDistribution(ctx, d).getDistributionId();
        int alert = GenEvtAldAlertDescriptionTable.getSequence(ctx);
        GenEvtAldAlertDescriptionTable.insertAll(ctx, new GenEvtAldAlertDescription(alert, AlertEnum.ENABLED_ENUM.db,
            ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), "CATALOG_DELETED", "catalog|5|Paints", "Paints gone"));
        GenEvtAdsAlertSubscriptionTable.insert(ctx, new GenEvtAdsAlertSubscription(alert, "", ctx.getCompanyId(), "", "" + dist));

        // the message holds the separator; the event has no company parameter, so its own company's alerts run
        Enqueue.enQueueCatalogDeleted(ctx, "Catalog a|b (Paints) deleted", "Paints");
        for (int i = 0; i < 150 && mail.getReceivedMessagesForDomain("paint@localhost").length == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, mail.getReceivedMessagesForDomain("paint@localhost").length);
        AuditLog[] audit = AuditLog.getAuditLogs(ctx, ctx.getCompanyId(), -1, new String[] {"CATALOG_DELETED"}, null, null);
        assertEquals("Audit: Catalog a|b (Paints) deleted", audit[0].getDescription());
    }

    @Test
    public void anAlertWhoseConditionCannotBeReadDoesNotFire() throws Exception
    {
        int user = ctx.getSecurityContext().getUserId();
        int alert = GenEvtAldAlertDescriptionTable.getSequence(ctx);
        GenEvtAldAlertDescriptionTable.insertAll(ctx, new GenEvtAldAlertDescription(alert, AlertEnum.ENABLED_ENUM.db, user,
            ctx.getCompanyId(), "CATEGORY_DELETED", "category|equals|Bricks", "Bricks gone"));
        GenEvtAdsAlertSubscriptionTable.insert(ctx, new GenEvtAdsAlertSubscription(alert, "" + user, ctx.getCompanyId(), "", ""));

        Enqueue.enQueueCategoryDeleted(ctx, "Category Bricks deleted", "Bricks", "5");
        // events are taken in turn: once the next one is audited, the first one's alerts have run
        Enqueue.enQueueCategoryDeleted(ctx, "Category Tiles deleted", "Tiles", "6");
        boolean bAudited = false;
        for (int i = 0; i < 150 && !bAudited; i++) {
            Thread.sleep(100);
            AuditLog[] audit = AuditLog.getAuditLogs(ctx, ctx.getCompanyId(), -1, new String[] {"CATEGORY_DELETED"}, null, null);
            for (int k = 0; k < audit.length; k++) {
                bAudited |= "Audit: Category Tiles deleted".equals(audit[k].getDescription());
            }
        }
        assertTrue(bAudited);
        assertEquals(0, GenEvtActActionablesTable.execDynQuery(ctx,
            "select * from tevt_act_actionables where act_desc_sub_id = " + alert).length);
    }

    @Test
    public void superCompanyEventsAreCountedAsUsageNotAudited() throws Exception
    {
        AustinContext trigo = AustinContext.getInitializedContext("trigo", "Admin");
        Enqueue.enQueueUserAdded(trigo, "User (clerk) added");
        String[][] usage = new String[0][];
        for (int i = 0; i < 150 && usage.length == 0; i++) {
            Thread.sleep(100);
            usage = ctx.getDBContext().executeQuery("select usg_message from tusg_usg_usage_event where usg_event_name = 'USER_ADDED'");
        }
        assertEquals("User (clerk) added", usage[0][0]);
        // USER_ADDED drives the monthly count of active users, which starts at one
        String[][] count = ctx.getDBContext().executeQuery(
            "select ucp_count from tucp_ucp_usage_detail where ucp_cmp_id = 1 and ucp_usage_name = 'ACTIVE_USERS'");
        assertEquals("1", count[0][0]);
        assertEquals(0, AuditLog.getAuditLogs(ctx, 1, -1, new String[] {"USER_ADDED"}, null, null).length);
    }
}
