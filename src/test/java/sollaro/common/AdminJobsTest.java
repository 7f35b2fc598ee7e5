/*
 * Starts the admin service in a separate JVM on this test's classpath and drives it over RMI. The
 * test waits for the service to register, has it start a queue manager, and watches that service's
 * log. It then aborts the queue manager, checks that an unknown service type is refused, and asks
 * the admin to stop and waits for the process to exit with 0. The finally block destroys the child
 * process whatever happens.
 */
package sollaro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.enum_.gen.AdminCheckEnum;
import austin.enum_.gen.AdminSvcTypeEnum;
import austin.util.Const;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import sollaro.interfaces.IRemoteAdmin;
import sollaro.interfaces.IRemoteSvc;
import sollaro.util.RMIUtils;
import sollaro.util.RemoteValue;

/**
 * The admin service (behind the licence check, in its own JVM): it starts a queue manager through
 * bin/go/start/start_queuemanager.sh (which, without a licence, stops at the check), reports what
 * runs, aborts the service through bin/go/abort/abort_svc.sh, and stops itself.
 */
public class AdminJobsTest
{
    @Test
    public void adminStartsAServiceThroughItsScriptAndStops() throws Exception
    {
        // a name left bound in a registry that outlived an earlier run
        RMIUtils.unbindLocalSvc(RMIUtils.getAdminShortNameOnHost(RMIUtils.LOCALHOST));
        // TOP and TRIGO_ETC_DIR reach the child both as system properties and as environment
        // variables, and AUSTIN_CLASSPATH carries the classpath for the scripts it launches.
        ProcessBuilder pb = new ProcessBuilder("java", "-DTOP=" + Const.TOP, "-DTRIGO_ETC_DIR=" + Const.TRIGO_ETC_DIR,
                                               "-Dfile.encoding=ISO-8859-1", "-cp", System.getProperty("java.class.path"),
                                               AdminTry.class.getName());
        pb.environment().put("AUSTIN_CLASSPATH", System.getProperty("java.class.path"));
        pb.environment().put("TOP", Const.TOP);
        pb.environment().put("TRIGO_ETC_DIR", Const.TRIGO_ETC_DIR);
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File(Const.TOP, "logs/admin_try.out"));
        // The logs directory is created before start, because the output redirect writes into it.
        new File(Const.TOP, "logs").mkdirs();
        Process p = pb.start();
        try {
            String adminName = RMIUtils.getAdminShortNameOnHost(RMIUtils.LOCALHOST);
            IRemoteSvc svc = null;
            // Polls up to 100 times at 200 ms, about 20 seconds, until the admin's name resolves
            // to a service.
            for (int i = 0; i < 100 && svc == null; i++) {
                Thread.sleep(200);
                svc = RMIUtils.getSvc(RMIUtils.LOCALHOST, adminName, AdminSvcTypeEnum.ADMIN_ENUM);
            }
            assertEquals(AdminCheckEnum.RUNNING_ENUM, RMIUtils.checkSvc(svc));
            assertEquals(RMIUtils.resolveRMIName(adminName, AdminSvcTypeEnum.ADMIN_ENUM), svc.getSvcFullName());
            IRemoteAdmin admin = (IRemoteAdmin) svc;

            File out = new File(Const.TOP, "logs/qm_try.out");
            out.delete();
            RemoteValue rv = admin.startSvc("qm_try", AdminSvcTypeEnum.QUEUEMANAGER_ENUM.str);
            assertTrue(rv.toString(), rv.getStatus());
            assertEquals("service 'qm_try' started", rv.getStringStatus());
            String log = "";
            // Rereads the queue manager's log every 200 ms, up to 150 times, until the
            // licence-check message appears.
            for (int i = 0; i < 150 && log.indexOf("galvovan.xml' not found") < 0; i++) {
                Thread.sleep(200);
                log = out.exists() ? new String(Files.readAllBytes(out.toPath())) : "";
            }
            // the queue manager set its type and stopped at the licence check
            assertTrue(log, log.indexOf("Trigo service set to: qm_try (type: queuemanager)") >= 0);
            assertTrue(log, log.indexOf("galvovan.xml' not found") > 0);
            assertEquals(AdminCheckEnum.NOT_FOUND_ENUM,
                         RMIUtils.checkSvc(RMIUtils.getSvc(RMIUtils.LOCALHOST, "qm_try", AdminSvcTypeEnum.QUEUEMANAGER_ENUM)));
            assertTrue(admin.abortSvc("qm_try").getStatus());
            // Aborting also removes the service's pid file.
            assertFalse(new File(Const.TOP, "logs/qm_try.pid").exists());

            RemoteValue bad = admin.startSvc("x_try", "nosuchtype");
            assertFalse(bad.getStatus());
            assertEquals("invalid service type 'nosuchtype'", bad.getStringStatus());

            // stopSvc(-1) answers that the admin stops in five seconds, and the child then has up
            // to 20 seconds to exit cleanly.
            assertEquals("admin will stop in 5 seconds", svc.stopSvc(-1));
            assertTrue(p.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            p.destroy();
        }
    }
}
