/*
 * RMI-exported admin service for one Tomcat JVM. Construction binds it in RMI, registers the JVM
 * with ResourceRegistrar under a unique id and starts two timers: one refreshes that JVM's
 * heartbeat, and the other runs maintenance for inactive JVMs. A remote stopSvc call returns at
 * once after handing this object, as the ICallBack, to a TimerThread. callBack is the shutdown
 * path: it tears down in order and then asks the AustinContextInterceptor to stop Tomcat.
 */
package austin.appsvr.current.admin;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Configuration;
import austin.util.FuzaoThread;
import austin.util.TimerThread;
import austin.util.interfaces.ICallBack;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import sollaro.interfaces.IRemoteAppSvr;
import sollaro.interfaces.IRemoteSvc;
import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

import norvano.common.ResourceRegistrar;

public class RemoteTomcat extends UnicastRemoteObject implements IRemoteAppSvr, IRemoteSvc, ICallBack
{
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/appsvr/tomcat33/admin/RemoteTomcat.java#2 $";
	private static final String cvsTagName = "$Name:  $";

	AustinContextInterceptor m_ctxInterceptor = null;

	private AustinContext ctx = new AustinContext();

	private String jvmId;

	private static String m_sRmiName = null;
	/**
	 * This is read once at class load, in milliseconds (default 60000, one heartbeat a minute),
	 * and a non-numeric setting makes class initialisation fail.
	 */
	private static int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));
	private Timer timer;
	
	/**
	 * The default of 300000 ms runs inactive-JVM maintenance every five minutes.
	 */
	private static int jvmMonitorInterval = Integer.parseInt(Configuration.getValue("inactive_jvm_monitor_interval", "300000"));
	private Timer timerJVMMonitor;

	public RemoteTomcat (AustinContextInterceptor ctxInterceptor) throws Exception
	{
		// Exports this object on the service's RMI port. A failure here propagates to the caller
		// instead of reaching the exit below.
		super(SvcUtils.getCurrentRmiPort());
		m_ctxInterceptor = ctxInterceptor;

		try {
			m_sRmiName = RMIUtils.bindLocalSvc(ctx, this);
			
			final String threadName = Thread.currentThread().getName();
			FuzaoThread.registerThreadWithPool (threadName, "default", false);
			
			// The id is the RMI name plus the start time in ms, so name "X" at time 1000 gives
			// "X_1000", and a restarted JVM with the same RMI name registers under a new id.
			jvmId = m_sRmiName + "_" + String.valueOf(System.currentTimeMillis());
			ResourceRegistrar.registerJVM(ctx, jvmId);

			timer = new Timer();
			// Both timers fire immediately (new Date()) and then repeat at their fixed intervals.
			timer.schedule(new UpdatePulse(this), new Date(), pulseUpdateInterval);

			timerJVMMonitor = new Timer();
			timerJVMMonitor.schedule(new JVMMonitor(this), new Date(), jvmMonitorInterval);
			
			FuzaoThread.unregisterThread(threadName);

		} catch (Exception e) {
			// Any setup failure ends the process with status 1.
			System.out.println(e);
			e.printStackTrace();
			System.out.println("exiting");
			System.exit(1);
		}

	}
	
	public void unbind()
	{
		System.out.println("unbinding");
		RMIUtils.unbindSvc(this);
	}

	public void heartBeat() throws RemoteException, AustinException
	{
		final String threadName = "appsvr_heartbeat";
		FuzaoThread.registerThreadWithPool (threadName, "default", false);
		// The finally unregisters the thread even when the heartbeat update throws, and the
		// exception still reaches UpdatePulse, which logs it.
		try {
			ResourceRegistrar.updateHeartBeat(ctx, jvmId);
		} finally {
			FuzaoThread.unregisterThread();
		}
	}

	public void performMaintenanceForInactiveJVMs() throws AustinException
	{
		final String threadName = "appsvr_jvm_maintenance";
		FuzaoThread.registerThreadWithPool (threadName, "default", false);
		ResourceRegistrar.performMaintenanceForInactiveJVMs(ctx);
		FuzaoThread.unregisterThread();
	}

	public int getSvcType() throws RemoteException
	{
		return IRemoteAppSvr.SVC_ENUM.num;
	}
	public String getSvcFullName() throws RemoteException
	{
		return m_sRmiName;
	}
	public String getSvcStatus() throws RemoteException
	{
		return AustinContext.getStatus();
	}

	public String stopSvc(int seconds) throws RemoteException
	{
		/**
		 * This method will return right away; so that sollaro can finish a RMI call.
		 */
		new TimerThread(this, "tomcat_timer", 5000).start();
		return "tomcat will stop in 5 seconds";
	}

	public void callBack()
	{
		// Timers are cancelled first, so no heartbeat or maintenance runs after the JVM is
		// deregistered, and the RMI binding is removed before Tomcat stops. An exception at any
		// step skips the remaining steps and is only printed.
		if (null != m_ctxInterceptor) {
			try {
				timer.cancel();
				timerJVMMonitor.cancel();
				ResourceRegistrar.deregisterJVM(ctx, jvmId);
				unbind();
				System.out.println("stopping tomcat");
				m_ctxInterceptor.stopTomcat();
			} catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
		} else {
			System.out.println("can not stop service");
		}
	}

	/**
	 * Timer task that calls heartBeat. It catches every Exception, so a failed update is logged
	 * and the timer keeps its schedule.
	 */
	static class UpdatePulse extends TimerTask
	{
		private final RemoteTomcat tomcat;
		
		UpdatePulse(RemoteTomcat tomcat)
		{
			this.tomcat = tomcat;
		}
		
	    public void run()
		{
	    	try {
				tomcat.heartBeat();
			} catch (Exception e) {
				System.out.println("Error encountered while updating pulse");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Timer task for inactive-JVM maintenance on the second timer, with the same catch-and-log
	 * handling as UpdatePulse.
	 */
	static class JVMMonitor extends TimerTask
	{
		private final RemoteTomcat tomcat;
		
		JVMMonitor(RemoteTomcat tomcat)
		{
			this.tomcat = tomcat;
		}
		
	    public void run()
		{
	    	try {
				tomcat.performMaintenanceForInactiveJVMs();
			} catch (Exception e) {
				System.out.println("Error in performing inactive jvm maintenance");
				e.printStackTrace();
			}
		}
	}

}
