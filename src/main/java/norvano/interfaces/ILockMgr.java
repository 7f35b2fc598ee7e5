package norvano.interfaces;

import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;

import norvano.common.LockInfo;

import alsanor.interfaces.IItem;

/**
  * ILockMgr is an interface responsible for locking eneties.
  * Entity could be a category, catalog or an item
  * LockMgr associates the lifcycle of a lock with a thread.
  * Thread upon termination should release the lock.
  * 
  */
  
public interface ILockMgr {
    
    /**
     * Return codes of acquireMasterLockForItemWorker: 1 for an item not yet in the database, 2 for
     * a stored item.
     */
    public static final int DID_NOT_GET_ITEM_LOCK = 0;
    public static final int GOT_ITEM_LOCK_FOR_NEW_ITEM = 1;
    public static final int GOT_ITEM_LOCK_FOR_EXISTING_ITEM = 2;
    
    /**
     * acquire master lock.
     * Only one thread can get a lock on this entry
     * @return boolean true if lock was obtained else false.
     */
    public boolean acquireMasterLock(LockObjectEnum entityType, int entityId) ;

    
    /**
     * @see acquireMasterLock(LockObjectEnum entityType, int entityId)
     * @return boolean true if lock was obtained else false.
     */
    public boolean acquireMasterLock(LockObjectEnum entityType, int entityId, boolean updateDb) throws AustinException;
    
    
    /**
     * acquires master lock for this item.
     * returns true if it acquired the lock otherwise returns false
     * 
     */
    public boolean acquireMasterLockForItem(IItem item);
    
    
    /**
     * This method returns 
     * a) 0 if it could not get an item lock
     * b) 1 if it got an item lock for a newly created item
     * c) 2 if it got an item lock for item in the database
     */
    
    public int acquireMasterLockForItemWorker(IItem item);
    
    /**
     * acquire slave lock.
     * @return boolean true if lock was obtained else false.
     */
    public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId);
    
    
    /**
     * @see acquireSlaveLock(LockObjectEnum entityType, int entityId)
     * @return boolean true if lock was obtained else false.
     */
    public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId, boolean updateDb) throws AustinException;
    
    
    /**
     * @param LockInfo info
     * @return boolean true if lock was obtained else false.
     */
    public boolean acquireLock(LockInfo info);
    
    
    /**
     * @param LockInfo info
     * @param boolean updateDb
     * @return boolean true if lock was obtained else false.
     */    
    public boolean acquireLock(LockInfo info, boolean updateDb) throws AustinException;
    
    
    /**
     * Release a master entity wide lock for current thread
     * Slave locks if any will remain
     */
    public void releaseMasterLockForThread(LockObjectEnum entityType, int entityId) throws AustinException;
    
    
    /**
     * Release a master and all slave locks for current thread
     */
    public void releaseLocksForThread() throws AustinException;
    
    /**
     * Release a all locks given the JVM Id
     */
    public void releaseLocksForJVM(String jvmId) throws AustinException;
    
    /**
     * Does master lock exists for this entity
     * @return boolean true if lock exists else false.
     */
    public boolean isMasterLocked(LockObjectEnum entityType, int entityId);

    
    /**
     * Does slave lock exists for this entity
     * @return boolean true if lock exists else false.
     */
    public boolean isSlaveLocked(LockObjectEnum entityType, int entityId);

    
    /**
     * @param LockInfo info
     * @return boolean true if lock exists else false.
     */
    public boolean isLocked(LockInfo lockInfo);
    
    
    /**
     * Returns nothing, so an implementation can report failure only by throwing AustinException.
     */
    public void initForEntity(LockObjectEnum entityType, int entityId) throws AustinException;
    
    /**
     * Counterpart of initForEntity for the same entity type and id.
     */
    public void cleanupForEntity(LockObjectEnum entityType, int entityId) throws AustinException;
}
