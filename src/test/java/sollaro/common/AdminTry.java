package sollaro.common;

import austin.util.Configuration;

import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;

import sollaro.interfaces.IRemoteAdmin;
import sollaro.util.RMIUtils;

/**
 * The admin service as Admin.main runs it after the licence check (its type and name set, its
 * object bound), with the host's RMI registry started in the same JVM when none runs yet, as
 * bin/go/start/start_rmiregistry.sh would start it beside it.
 */
public class AdminTry
{
    public static void main(String[] args) throws Exception
    {
        System.setProperty("svc_type", IRemoteAdmin.SVC_ENUM.str);
        System.setProperty("svc_name", RMIUtils.getAdminShortNameOnHost(RMIUtils.LOCALHOST));
        try {
            LocateRegistry.createRegistry(Integer.parseInt(Configuration.getValue("rmi_port")));
        } catch (ExportException alreadyThere) {
            // a registry already runs on this host's port
        }
        new Admin();
    }
}
