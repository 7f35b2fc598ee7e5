/*
 * Runs a remote administration service over Java RMI that starts and aborts other services by
 * running shell scripts, and can shut its own JVM down. The constructor exports the object on the
 * current RMI port and binds it, keeping the bound name in a static field that getSvcFullName
 * returns. startSvc and abortSvc log the command through receivedCmd, run a script through
 * execCmd, and wrap either success or the thrown exception in a RemoteValue, which sendRV prints
 * before returning it. stopSvc replies at once and leaves the exit to callBack, which unbinds and
 * calls System.exit.
 */
package sollaro.common;

import austin.enum_.gen.AdminSvcTypeEnum;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.TimerThread;
import austin.util.interfaces.ICallBack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.StringTokenizer;

import sollaro.interfaces.IRemoteAdmin;
import sollaro.interfaces.IRemoteSvc;
import sollaro.util.RMIUtils;
import sollaro.util.RemoteValue;
import sollaro.util.SvcUtils;

public class Admin extends UnicastRemoteObject implements IRemoteAdmin,IRemoteSvc,ICallBack
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/sollaro/common/Admin.java#1 $";
    private static final String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(Admin.class.getName());

    /**
     * Holds the name returned by RMIUtils.bindLocalSvc in the constructor; because it is static,
     * it holds the name from the last Admin constructed in this JVM.
     */
    private static String m_sRmiName = null;

    /**
     * Replaces the ${ADMIN_DIR} placeholder in script paths, so "${ADMIN_DIR}/abort/abort_svc.sh"
     * runs Const.TOP + "/bin/go/abort/abort_svc.sh".
     */
    private static final String ADMIN_DIR = Const.TOP + "/bin/go";
    /**
     * Optional command words from configuration, placed before every script; with the empty
     * default, scripts run directly.
     */
    private static final String EXEC_PREFIX = Configuration.getValue("exec_prefix","");

    /**
     * Exports on the port SvcUtils reports for this process, then binds; a failure in either step
     * propagates to the caller, and main exits on it.
     */
    public Admin() throws Exception
    {
        super(SvcUtils.getCurrentRmiPort());
        m_sRmiName = RMIUtils.bindLocalSvc(null,this);
    }

    public void heartBeat()
        throws RemoteException
    {
        //do nothing
    }

    public int getSvcType()
        throws RemoteException
    {
        return IRemoteAdmin.SVC_ENUM.num;
    }

    public String getSvcFullName()
        throws RemoteException
    {
        return m_sRmiName;
    }

    /**
     * Writes to stderr and blocks the calling thread for about 10 seconds before returning a fixed
     * status; an interrupt ends the wait early and is ignored.
     */
    public String getSvcStatus()
        throws RemoteException
    {
        System.err.println("sleeping for 10 seconds");
        try
        {
            Thread.currentThread().sleep(10000);
        }
        catch (Exception e)
        {
            //ignore
        }

        System.err.println("done sleeping");
        return "admin running";
    }

    /**
     * Logs "stop" and hands this object's callBack to a TimerThread with a 5000 ms delay; the
     * reply returns before any shutdown, so the caller receives it.
     */
    public String stopSvc(int i_nRMIPort)
        throws RemoteException
    {
        this.receivedCmd("stop");
        new TimerThread(this,"admin_timer",5*1000).start();
        return "admin will stop in 5 seconds";
    }

    /**
     * Unbinds from the registry, then ends the whole JVM with status 0, so nothing after this line
     * runs.
     */
    public void callBack()
    {
		System.out.println("unbinding");
        RMIUtils.unbindSvc(this);
		System.out.println("stopping");
        System.exit(0);
    }

    /**
     * The name is quoted only in the logged command text; the script receives it as one
     * --svc_name=... argument. Any exception from the script run becomes a failed RemoteValue
     * instead of a remote exception.
     */
    public RemoteValue abortSvc(String i_sSvcName)
        throws RemoteException
    {
        String sCmd = "abort " + "'" + i_sSvcName + "'";

        this.receivedCmd(sCmd);
        try
        {
            this.execCmd("${ADMIN_DIR}/abort/abort_svc.sh",
                         "--svc_name=" + i_sSvcName);
            return this.sendRV(new RemoteValue(sCmd,true,
                                               "service '" +
                                               i_sSvcName +
                                               "' aborted"));
        }
        catch (Exception e)
        {
            return this.sendRV(new RemoteValue(sCmd,e));
        }
    }

    public RemoteValue startSvc(String i_sSvcName,String i_sSvcType)
        throws RemoteException
    {
        String sCmd = "start " + "'" + i_sSvcName + "'";

        this.receivedCmd(sCmd);
        try
        {
            //first check if the service is already running
            String sFullSvcName = RMIUtils.findSvcFullName(i_sSvcName);

            // A non-null full name means a service with this name is already bound, so the call
            // reports failure without running a script.
            if (null != sFullSvcName)
            {
                return this.sendRV(new RemoteValue(sCmd,false,
                                                   "service '" +
                                                   sFullSvcName +
                                                   "' is already running"));
            }

            String sCmdScript = null;

            // An unknown type string gives null, which leaves sCmdScript null and produces the
            // "invalid service type" reply.
            AdminSvcTypeEnum eSvcType = AdminSvcTypeEnum.
                                        getEnumFromStrValue(i_sSvcType);

            if (null != eSvcType)
            {
                String sRmiName = RMIUtils.resolveRMIName(i_sSvcName,
                                                          eSvcType);
                RMIUtils.getSvc(sRmiName);

                // Chooses the start script by the enum's numeric value; a value outside 1 to 5
                // also leaves sCmdScript null.
                switch (eSvcType.num)
                {
                    case 4 :
                        sCmdScript = "${ADMIN_DIR}/start/start_appsvr.sh";
                        break;
                    case 1 :
                        sCmdScript = "${ADMIN_DIR}/start/start_eventprocessor.sh";
                        break;
                    case 2 :
                        sCmdScript = "${ADMIN_DIR}/start/start_queuemanager.sh";
                        break;
                    case 3 :
                        sCmdScript = "${ADMIN_DIR}/start/start_scheduler.sh";
                        break;
                    case 5 :
                        sCmdScript = "${ADMIN_DIR}/start/start_workflowengine.sh";
                        break;
                }
            }

            if (null != sCmdScript)
            {
                this.execCmd(sCmdScript, "--svc_name=" + i_sSvcName);
                return this.sendRV(new RemoteValue(sCmd,true,
                                                   "service '" +
                                                   i_sSvcName +
                                                   "' started"));
            }
            else
            {
                return this.sendRV(new RemoteValue(sCmd,false,
                                                   "invalid service type '" +
                                                   i_sSvcType +
                                                   "'"));
            }
        }
        catch (Exception e)
        {
            return this.sendRV(new RemoteValue(sCmd,e));
        }
    }

    /**
     * Public entry point for running a command string with no extra argument.
     */
    public static void execCmd(String i_sCmd)
        throws Exception
    {
        execCmd(i_sCmd, null);
    }

    /**
     * Expands ${ADMIN_DIR}, prepends EXEC_PREFIX, splits the command on whitespace, and appends
     * i_sArg as one untokenized element, so spaces in a service name stay inside a single
     * argument. Example: prefix "nice", command "${ADMIN_DIR}/abort/abort_svc.sh" and arg
     * "--svc_name=a b" give three elements: "nice", the expanded path and "--svc_name=a b".
     */
    private static void execCmd(String i_sCmd, String i_sArg)
        throws Exception
    {
        String sCmd = StringUtils.replaceString(i_sCmd,"${ADMIN_DIR}",ADMIN_DIR);

        if ((null != EXEC_PREFIX) && ( ! "".equals(EXEC_PREFIX)))
        {
            sCmd = EXEC_PREFIX + " " + sCmd;
        }

        StringTokenizer st = new StringTokenizer(sCmd);
        // An extra slot is reserved only when an argument will be written into the last position.
        String[] cmdArray = new String[st.countTokens() + ((null != i_sArg) ? 1 : 0)];
        for (int i = 0; st.hasMoreTokens(); i++)
        {
            cmdArray[i] = st.nextToken();
        }
        if (null != i_sArg)
        {
            cmdArray[cmdArray.length - 1] = i_sArg;
            sCmd = sCmd + " " + i_sArg;
        }

        Process process = Runtime.getRuntime().exec(cmdArray);
        final BufferedReader brStdOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
        BufferedReader brError = new BufferedReader(new InputStreamReader(process.getErrorStream()));

        String sCmdOut = null;
        StringBuffer sbuf = new StringBuffer(10000);
        final StringBuffer sbufOut = new StringBuffer();
        final Exception[] aOutErr = new Exception[1];
        // stdout is drained on its own thread while this thread reads stderr, so neither pipe can
        // fill and stall the child while the other is being read; a read error is passed back
        // through aOutErr.
        Thread outReader = new Thread()
        {
            public void run()
            {
                try
                {
                    String sLine = null;
                    while (null != (sLine = brStdOut.readLine()))
                    {
                        sbufOut.append(sLine);
                        sbufOut.append("\n");
                    }
                }
                catch (Exception e)
                {
                    aOutErr[0] = e;
                }
            }
        };

        try
        {
            // Nothing is written to the child, so closing its stdin gives it end-of-file at once.
            process.getOutputStream().close();
            outReader.start();

            sbuf.append("execution of " + sCmd + "\n\n" +
                        "stderr\n" +
                        "==========================\n\n");
            while (null != (sCmdOut = brError.readLine()))
            {
                sbuf.append(sCmdOut);
                sbuf.append("\n");
            }

            // Joining before reading sbufOut makes the stdout text complete when it is copied; a
            // failure in the reader thread is rethrown here.
            outReader.join();
            if (null != aOutErr[0])
            {
                throw aOutErr[0];
            }
            sbuf.append("\n\nstdout\n" +
                        "==========================\n\n");
            sbuf.append(sbufOut.toString());
            // Waits for the child to exit before the finally block destroys it and closes both
            // readers.
            process.waitFor();
        }
        finally
        {
            process.destroy();
            brStdOut.close();
            brError.close();
        }

        // Both streams are logged together only after a run that throws nothing; on an exception
        // the text is dropped and the exception reaches the caller.
        logger.info(sbuf.toString());
    }

    public void receivedCmd(String i_sCmd)
    {
        System.out.println("== received " + i_sCmd);
    }

    /**
     * Prints the value and returns it unchanged, so callers can log and return in one expression.
     */
    public RemoteValue sendRV(RemoteValue i_rv)
    {
        System.out.println(i_rv);
        return i_rv;
    }

    /**
     * Sets the service type and name before the constructor binds. A bind failure prints the error
     * and exits with status 1; on success, the exported RMI object keeps the process alive.
     */
    public static void main(String[] i_args)
    {
        RMIUtils.setSvcTypeAndName(IRemoteAdmin.SVC_ENUM);
        logger = Logger.getLogger(Admin.class.getName());
        try
        {
            new Admin();
        }
        catch (Exception e)
        {
            System.out.println("Error binding Admin. Exiting.");
            System.out.println(e);
            System.exit(1);
        }
    }
}
