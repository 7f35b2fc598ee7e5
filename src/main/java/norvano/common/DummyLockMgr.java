/*
 * Provides an ILockMgr that does no locking. Every acquire method reports failure, every lock
 * check reports the entity as unlocked, and every release, init and cleanup method does nothing.
 * Callers share one instance through getInstance, so code written against ILockMgr can run with
 * this manager in place of one that locks.
 */
package norvano.common;

import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;

import norvano.interfaces.ILockMgr;

import alsanor.interfaces.IItem;

/**
  * DummyLockMgr is an ILockMgr that never locks anything.
  * This class contains dummy methods 
  */
public class DummyLockMgr implements ILockMgr {

    // cvs keywords
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/norvano/common/DummyLockMgr.java#1 $";
    private static final String cvsTagName = "$Name:  $";
    /**
     * Created eagerly when the class loads; the object holds no state, so one instance serves all
     * callers.
     */
    static private ILockMgr m_instance = new DummyLockMgr();
    /**
     * Static method to get the shared instance of this lock manager
     * @return instance of DummyLockMgr
     */
    public static final ILockMgr getInstance() {
        return m_instance;
    }
    
    /**
     * Each acquire variant returns false whatever the arguments, so a caller that checks the
     * result always sees the lock as not obtained.
     */
    public boolean acquireMasterLock(LockObjectEnum entityType, int entityId) {return false;}
    public boolean acquireMasterLock(LockObjectEnum entityType, int entityId, boolean updateDb) {return false;}
    public boolean acquireMasterLockForItem(IItem item) {return false;}
    /**
     * Returns 0, the value ILockMgr names DID_NOT_GET_ITEM_LOCK.
     */
    public int acquireMasterLockForItemWorker(IItem item) {return 0;}
    public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId) {return false;}
    public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId, boolean updateDb) {return false;}
    public boolean acquireLock(LockInfo lockInfo) {return false;} 
    public boolean acquireLock(LockInfo lockInfo, boolean updateDb) {return false;} 
    
    /**
     * Release methods do nothing and never throw, despite their throws clauses.
     */
    public void releaseMasterLockForThread(LockObjectEnum entityType, int entityId) throws AustinException {}
    public void releaseLocksForThread() throws AustinException {}
    public void releaseLocksForJVM(String jvmId) throws AustinException {}
    
    /**
     * Every lock check returns false, so entities always appear free.
     */
    public boolean isMasterLocked(LockObjectEnum entityType, int entityId) {return false;}
    public boolean isSlaveLocked(LockObjectEnum entityType, int entityId) {return false;} 
    public boolean isLocked(LockInfo lockInfo) {return false;} 
    
    public void initForEntity(LockObjectEnum entityType, int entityId) throws AustinException {}
    public void cleanupForEntity(LockObjectEnum entityType, int entityId) throws AustinException {}
}
