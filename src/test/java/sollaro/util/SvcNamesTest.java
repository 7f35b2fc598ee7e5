/*
 * Checks how services are named and how the cluster settings back those names. SvcProxy splits a
 * service name, written either with rmi: or as the bare //host form, into host, port, user, type
 * and short name. RMIUtils builds names only for hosts of the cluster and rejects any other host
 * with an AustinException. The last test reads the shipped properties file for every service
 * type's connection pool bounds. Two of the tests swap System.out or open a file, and each
 * restores or closes it in finally.
 */
package sollaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.enum_.gen.AdminSvcTypeEnum;
import austin.error.AustinException;
import austin.util.Const;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

/**
 * How services are named: rmi://host:port/user/type/name, for hosts of the cluster only, and read
 * back into their parts (RMIUtils and SvcProxy mains print them).
 */
public class SvcNamesTest
{
    @Test
    public void serviceUrlIsParsedIntoItsParts()
    {
        // The three path segments after host:port are expected to be the user, the type and the
        // short name, in that order.
        SvcProxy sp = new SvcProxy("rmi://host1.example:9100/svcuser/scheduler/sc1");
        assertEquals("host1.example", sp.getHost());
        assertEquals(9100, sp.getPort());
        assertEquals("svcuser", sp.getUser());
        assertEquals("scheduler", sp.getType());
        assertEquals("sc1", sp.getShortName());
        // the form Naming.list gives
        sp = new SvcProxy("//vm:1099/austin/queuemanager/qm1");
        assertEquals("vm", sp.getHost());
        assertEquals("queuemanager", sp.getType());
        assertEquals("qm1", sp.getShortName());
        // A name with no port gives -1 rather than a default port.
        assertEquals(-1, new SvcProxy("rmi://nohost/austin/admin/a").getPort());
    }

    @Test
    public void namesAreMadeForClusterHostsOnly() throws Exception
    {
        // The expected strings are built from the host name this call returns for localhost. The
        // port 11099 and the user sa are fixed here and must match the settings the tests run
        // with.
        String host = RMIUtils.checkValidHostName(RMIUtils.LOCALHOST);
        assertEquals("rmi://" + host + ":11099/sa/queuemanager/qm1",
                     RMIUtils.resolveRMIName("qm1", AdminSvcTypeEnum.QUEUEMANAGER_ENUM));
        // The admin short name is admin_ followed by the host name in upper case, so a host node1
        // gives admin_NODE1.
        assertEquals("admin_" + host.toUpperCase(), RMIUtils.getAdminShortNameOnHost(RMIUtils.LOCALHOST));
        try {
            // This overload takes an explicit host. The test needs the exact message that names
            // the rejected host.
            RMIUtils.resolveRMIName("elsewhere.example", "qm1", AdminSvcTypeEnum.QUEUEMANAGER_ENUM);
            fail("a host outside the cluster");
        } catch (AustinException e) {
            assertEquals("Invalid hostname. 'elsewhere.example' not found in cluster", e.getMessage());
        }
        // main prints to System.out, so its output goes into a buffer. The finally block puts the
        // old stream back even if main throws.
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            RMIUtils.main(new String[] {"-host=localhost"});
        } finally {
            System.setOut(old);
        }
        // Only a substring is checked, and the whole output becomes the failure message.
        assertTrue(bytes.toString(), bytes.toString().indexOf("localhost and port: " + host + ":8080") >= 0);
    }

    /**
     * Every service type that a service's main sets (RMIUtils.setSvcTypeAndName) has the pool sizes
     * AbstractDBManager reads for it in the shipped settings; without them the service stops at its
     * first database use.
     */
    @Test
    public void everyServiceTypeHasItsPoolSizesInTheShippedSettings() throws Exception
    {
        Properties shipped = new Properties();
        FileInputStream in = new FileInputStream(Const.TOP + "/etc/default/austin.properties");
        try {
            shipped.load(in);
        } finally {
            in.close();
        }
        AdminSvcTypeEnum[] types = AdminSvcTypeEnum.getEnums();
        // A type fails if either key is missing or if min is above max, for example 5 and 2. The
        // values are trimmed before parsing, and a value that isn't a number makes parseInt throw.
        for (int i = 0; i < types.length; i++) {
            String min = shipped.getProperty("db_minConnection_" + types[i].str);
            String max = shipped.getProperty("db_maxConnection_" + types[i].str);
            assertTrue(types[i].str + ": " + min + "/" + max,
                       min != null && max != null && Integer.parseInt(min.trim()) <= Integer.parseInt(max.trim()));
        }
    }
}
