package norvano.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.db.String2DProcessor;
import austin.error.AustinException;
import austin.gendb.GenUtlJhbJvmHeartbeat;
import austin.gendb.GenUtlJhbJvmHeartbeatTable;
import austin.logger.Logger;
import austin.util.Configuration;

import java.util.Date;

/**
 * Resource registrar
 * This is a simple class registering the JVMs that use shared resources.
 * 
 *  Each JVM keeps a heartbeat; the locks of a JVM whose heartbeat
 *  has become stale are released and the JVM is deregistered.
 */


public class ResourceRegistrar {
    public static final String DEFAULT_JVM_RUNTIME_ID = "default_javaruntime";
    /**
     * Public, static and shared by all threads in this JVM; registerJVM replaces the default.
     */
    public static  String m_jvmId = DEFAULT_JVM_RUNTIME_ID;
    public static Logger logger = Logger.getLogger(ResourceRegistrar.class.getName());
    
 
    // interval, in seconds, between heartbeat updates
    public static final int pulseUpdateInterval = 
        Integer.parseInt(Configuration.getValue("pulse_update_interval","60000"))/1000;
    
    // If a JVM has not updated its pulse time for longer than this
    // many seconds (5 minutes by default) we consider it dead.
    private static final int jvmMonitorInterval =  
        Integer.parseInt(Configuration.getValue("inactive_jvm_monitor_interval","300000"))/1000;    
    
    /**
     * The row is inserted before m_jvmId is set, so a failing insert leaves the previous id in
     * place.
     */
    public static int registerJVM(AustinContext context, String jvmId) throws AustinException {
        GenUtlJhbJvmHeartbeat heartbeat = new  GenUtlJhbJvmHeartbeat(jvmId, new Date());  
        int iRC = GenUtlJhbJvmHeartbeatTable.insert(context, heartbeat);
        m_jvmId = jvmId;
        return iRC;
    }
    
    
    public static int deregisterJVM(AustinContext context, String jvmId) throws AustinException {
        return GenUtlJhbJvmHeartbeatTable.delByJVMId(context, jvmId);
    }
  
    /**
     * The parameter hides the static m_jvmId, so the caller's id is used, not the registered one.
     */
    public static int updateHeartBeat(AustinContext context, String m_jvmId) throws AustinException {
        GenUtlJhbJvmHeartbeat  heartbeat = new GenUtlJhbJvmHeartbeat(m_jvmId, new Date());
        return GenUtlJhbJvmHeartbeatTable.updByJVMId(context, heartbeat);
    }
    
    /**
     * Each result row holds a JVM id in column 0 and its last heartbeat timestamp in column 1.
     */
    public static void performMaintenanceForInactiveJVMs(AustinContext austinContext) throws AustinException {
        String currentTimeStamp = austinContext.getDateContext().formatJava4DBDateTime(new Date());
        QueryExec query = QueryExec.getIdsForInactiveJvmsQ(austinContext, 
                                                                currentTimeStamp, 
                                                                jvmMonitorInterval);
        
        String[][] inactiveJvmIdInfo = 
            (String[][]) query.execute(String2DProcessor.inst());
        // check for defunct JVM-ids and cleanup
        if(inactiveJvmIdInfo.length > 0) {
            logger.error("Found " + inactiveJvmIdInfo.length + " inactive jvms to cleanup");
            for ( int i=0; i < inactiveJvmIdInfo.length; i++) {
                String inactiveJvmId = inactiveJvmIdInfo[i][0];
                String timeStamp = inactiveJvmIdInfo[i][1];
                logger.error("Cleaning up for jvmId=[" + inactiveJvmId +"], " +
                                    "timestamp=[" + timeStamp + "], " +
                                    "currentTimeStamp=[" + currentTimeStamp + "], " +
                                    "pulseUpdateInterval=[" + pulseUpdateInterval + "], " +
                                    "inactiveJvmMonitorInterval=[" + jvmMonitorInterval + "]");
                
                // Locks are released before the heartbeat row is deleted; an exception from either
                // call ends the loop, leaving the remaining JVMs untouched.
                austinContext.getLockMgr().releaseLocksForJVM(inactiveJvmId);
                deregisterJVM(austinContext, inactiveJvmId);
            }
        }
    }
}
