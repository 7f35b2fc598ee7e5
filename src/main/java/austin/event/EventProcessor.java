package austin.event;

import austin.context.AustinContext;
import austin.enum_.gen.AlertEnum;
import austin.error.AustinException;
import austin.event.common.GenericAlertHandler;
import austin.event.common.GenericAuditor;
import austin.event.common.PopulateUsage;
import austin.event.interfaces.IAlertHandler;
import austin.event.interfaces.IAuditor;
import austin.event.queue.DeQueue;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import sollaro.interfaces.IRemoteEvtProc;
import sollaro.interfaces.IRemoteSvc;
import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

import norvano.common.ResourceRegistrar;

import ixvitor.common.AustinTimer;

public class EventProcessor extends UnicastRemoteObject implements IRemoteEvtProc, IRemoteSvc
{		
	private static Logger logger = null;
	private static String m_sRmiName = null;

	/**
	 * Both intervals are in milliseconds and are read once, at class load. The defaults are a 5 s
	 * poll and a 60 s pulse. A non-numeric setting makes class initialisation fail.
	 */
	public static final int epPollTime = Integer.parseInt(Configuration.getValue("evp_poll_time", "5000"));
	private static int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));

	private volatile boolean running = true;
	private AustinContext m_ctx; 		// austin context
	private Timer timer;
	private String jvmId;

	public void heartBeat() throws RemoteException, AustinException {
		final String threadName = "eventproc_heartbeat";
		FuzaoThread.registerThreadWithPool(threadName, "default", false);
		try {
			ResourceRegistrar.updateHeartBeat(m_ctx,jvmId);	
		} finally {
			FuzaoThread.unregisterThread(threadName);
		}
	}	
	
	public int getSvcType() throws RemoteException {
		return IRemoteEvtProc.SVC_ENUM.num;
	}
	public String getSvcFullName() throws RemoteException {
		return m_sRmiName;
	}
	public String getSvcStatus() throws RemoteException {
		return getStatusMessage();
	}
	public String stopSvc(int handle) throws RemoteException {
		String msg;
		// A handle of -1 stops the whole processor. Any other handle goes to _kill, which always
		// reports that there is nothing to kill.
		if (-1 == handle) {
			msg = "event processor stopped";
			this.stopSystem();
		}
		else
			msg =  this._kill(handle);
		return msg;
	}

	public String getStatusMessage() {
		String msg;
		if(running)
			msg = m_ctx.getMessage(ResourceList.EVENTS_INFO_RUNNING, null);
		else
			msg = m_ctx.getMessage(ResourceList.EVENTS_INFO_STOPPING, null);
		return msg + "\n" + AustinContext.getStatus();
	}
		
	/*
	 * Signals the processing loop to stop; the loop then shuts the processor down.
	 */
	public void stopSystem() { 
		// This only clears the flag. The loop finishes its current pass, including a sleep of up
		// to epPollTime, before it shuts down.
		running = false; 
	}
	public String _kill(int jobId) {
		return m_ctx.getMessage(ResourceList.EVENTS_INFO_NOTHING_TO_KILL, null);
	}
	
	public EventProcessor(AustinContext ctx) throws Exception {
		super(SvcUtils.getCurrentRmiPort());
		m_sRmiName = RMIUtils.bindLocalSvc(null, this);
		m_ctx = ctx;
	}

	public void registerJVM(final String uniqueId) throws AustinException {
		// The time suffix gives each start under the same RMI name its own JVM id.
		jvmId = uniqueId + "_" + String.valueOf(System.currentTimeMillis());
		ResourceRegistrar.registerJVM(m_ctx, jvmId);
	}

	public void scheduleHeartBeat() {
		timer = new Timer();
		// The first pulse fires at once, then every pulseUpdateInterval ms on the Timer thread.
		timer.schedule(new UpdatePulse(this),new Date(), pulseUpdateInterval);
	}

	public static void main(String[] args) throws Exception {
		RMIUtils.setSvcTypeAndName(IRemoteEvtProc.SVC_ENUM);		
		logger = Logger.getLogger(EventProcessor.class.getName());
		FuzaoThread.registerThreadWithPool("evt_root", "system", true);
		try {
			AustinContext ctx = new AustinContext();		
			EventProcessor ep = new EventProcessor(ctx);
			System.out.println("Network Listener started! \n");
			// m_sRmiName is set by the constructor, so registration must come after it.
			ep.registerJVM(m_sRmiName);
			ep.scheduleHeartBeat();
			// run blocks until stopSystem is called, then ends the JVM itself.
			ep.run();
		} catch (Exception e) { // unrecoverable error
			System.out.println(e);
			e.printStackTrace();
			System.out.println("exiting");
			System.exit(1);
		}
	}

	private void run() {
		AustinTimer eventTimer = new AustinTimer();
		Event evt;
		while(running) {
			int eventId=-1;
			// Each event passes through three separate transactions: dequeue-and-delete, audit,
			// alert. The delete is committed first, so if audit or alerting fails, only that stage
			// rolls back and the event is not retried.
			m_ctx.getDBContext().useTransaction();
			try {			
				evt = null;
				evt = DeQueue.getTop(m_ctx);
				if (evt != null) {
					// Now attempt to delete the event from the events table.
					DeQueue.deleteById(m_ctx, evt);
					// Commit the transaction
					m_ctx.getDBContext().commit();					
					eventTimer.start();
					// Now that an event is truly taken off the queue, perform auditing
					m_ctx.getDBContext().useTransaction();
					// eventId stays -1 in the error log when the failure happens before the event
					// is dequeued.
					eventId = evt.id;
					performAudit(m_ctx, evt);
					performUsage(m_ctx, evt);
					m_ctx.getDBContext().commit();					
					// Got an event AND that event is alertable
					if (EventXML.eventAlertable[eventId] == true) {
						// process alert handlers
						m_ctx.getDBContext().useTransaction();
						// EventXML tables are indexed by event id, so evt.id must fall within
						// them.
						processEvent(m_ctx, evt);
						m_ctx.getDBContext().commit();
					} 
				} else {
					// sleeps for epPollTime msecs
					Thread.sleep(epPollTime);
				} 
			}
			catch (Exception e) {
				e.printStackTrace();
				m_ctx.getDBContext().rollback();
				System.out.println("ERROR " + e);
				logger.debug("Could not complete auditing of event " + eventId + ".", e);
			}
		}

		// Stops further pulses before the JVM record is deregistered.
		timer.cancel();

		// Before we exit from this method, make sure to deregister the JVM from the databse
		try {
			ResourceRegistrar.deregisterJVM(m_ctx,jvmId);
		} catch (Exception e) {
			logger.error("Error encountered while attempting to deregister EventProcessor JVM",e);
		}		
		
		System.out.println("Unbinding");	// unbind ourselves from rmiregistry
		RMIUtils.unbindSvc(this);
		System.out.println("Event Processor is now exiting safely");
		System.exit(0);	// now die
	}

	
	/*
	 * This method is called if the incoming event demands alerting to occur.  In this method
	 * we look up the enabled alerts for this particular event type and distribute the alert
	 * to each of them.
	 */

	private static void processEvent(AustinContext ctx, Event evt) throws Exception
	{

		// The "cmpid" parameter must parse as an integer, and a missing one ("") throws. A value
		// of -1 falls back to evt.cmpId. For example, "-1" with cmpId 2220001 looks up alerts for
		// 2220001.
		int id = (-1 == Integer.parseInt(evt.getParamValue("cmpid"))) ? evt.cmpId : Integer.parseInt(evt.getParamValue("cmpid"));
		
		// Event ID of the incoming event
		int jobId = evt.id;
		GenEvtAldAlertDescription[] descs = GenEvtAldAlertDescriptionTable.getByEventType(ctx, id, AlertEnum.ENABLED_ENUM.db, EventXML.eventName[jobId]);

		// Finally distribute scheduled event
		Event evtCopy = evt.copy();
		// Every handler receives the same copy, so changes one handler makes to it are seen by the
		// next.
		for (int i=0;i<descs.length;i++)
		{
			String condition = descs[i].getCondition();	
			IAlertHandler pg;

			// Obviously we're not sure that every single event will have a handler
			if (EventXML.eventHandler[jobId].equals(""))
				pg = new GenericAlertHandler();
			else
				pg = (IAlertHandler)Class.forName("austin.event.common."+EventXML.eventHandler[jobId]).newInstance();

			// Finally distribute scheduled event
			pg.handleAlert(ctx, descs[i], evtCopy);			

		}
	
	}


	/* This method picks the appropriate auditor and audits the event. */

	private static void performAudit(AustinContext ctx, Event evt) throws Exception
	{
		// Get the event id.
		int jobId = evt.id;

		IAuditor pg;
		
		// Generic auditing
		if (EventXML.eventAuditor[jobId].equals("")) {
			pg = new GenericAuditor();
			pg.audit(ctx, evt);
		}
		// Only relevant auditing
		else {
			// An empty auditor entry selects GenericAuditor. Otherwise the name is resolved within
			// austin.event.common.
			pg = (IAuditor)(Class.forName("austin.event.common." + EventXML.eventAuditor[jobId])).newInstance();
			pg.audit(ctx, evt);			
		}	
	}

	private static void performUsage(AustinContext ctx, Event evt) throws Exception
	{
		new PopulateUsage().addUsageData(ctx, evt);
	}
	
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	static class UpdatePulse extends TimerTask {
		private final EventProcessor ep;

		UpdatePulse(EventProcessor ep) {
			this.ep = ep;
		}

		/**
		 * Exceptions are caught here because an uncaught one would end the Timer thread and stop
		 * all later pulses.
		 */
		public void run() {
			try {
				ep.heartBeat();
			} catch (Exception ex) {
				logger.error("Error encountered while updating pulse", ex);
			}
		}
	}

}
