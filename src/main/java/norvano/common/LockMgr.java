package norvano.common;

import austin.context.AustinContext;
import austin.context.interfaces.IManager;
import austin.db.Query;
import austin.db.QueryXML;
import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import norvano.interfaces.ILockMgr;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.IItem;

/**
 * The lock manager behind AustinContext.getLockMgr(). Locks are rows of tutl_lck_lock (entity id,
 * entity type: the LockObjectEnum db name, lock type 'M' master or 'S' slave, hold count, jvm,
 * thread), written on their own connection and committed at once, so every context and every JVM sharing the database
 * sees them whatever the caller's transaction does. A lock belongs to the thread that took it (and
 * to its JVM, ResourceRegistrar.m_jvmId): a master (write) lock excludes every lock of another
 * thread on the same entity, a slave (read) lock excludes only another thread's master lock.
 * Taking a lock one already holds succeeds again. Locks of a JVM that stopped beating are released
 * by ResourceRegistrar.performMaintenanceForInactiveJVMs.
 */
public class LockMgr implements ILockMgr, IManager
{
    private static Logger logger = Logger.getLogger(LockMgr.class.getName());

    /**
     * Milliseconds a caller that waits for a lock sleeps between two attempts.
     */
    public static final int WAIT_POLL_TIME = 1000;

    /** a slave (read) lock */
    public static final int SLAVE = LockInfo.READ_LOCK;
    /** a master (write) lock */
    public static final int MASTER = LockInfo.WRITE_LOCK;

    /**
     * lck_lock_type of a lock type: 'M' master, 'S' slave. A row of hold count 0 (and owner "-1",
     * as ItemToDbQueue writes them for new items) is the lock of an entity that nobody holds.
     */
    static String typeDb(int lockType)
    {
        return (lockType == MASTER) ? "M" : "S";
    }

    /** one JVM checks and inserts one lock at a time */
    private static final Object s_mutex = new Object();

    private AustinContext m_ctx;

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    // ----------------------------------------------------------------- acquire

    public boolean acquireMasterLock(LockObjectEnum entityType, int entityId)
    {
        try
        {
            return acquireMasterLock(entityType, entityId, true);
        }
        catch (AustinException e)
        {
            logger.error("could not lock " + entityType + " " + entityId, e);
            return false;
        }
    }

    public boolean acquireMasterLock(LockObjectEnum entityType, int entityId, boolean updateDb) throws AustinException
    {
        return acquire(entityType.db, entityId, MASTER);
    }

    public boolean acquireMasterLockForItem(IItem item)
    {
        return acquireMasterLockForItemWorker(item) != DID_NOT_GET_ITEM_LOCK;
    }

    /**
     * A stored item (one with an id, or whose primary key its catalog already has) is locked by
     * its id; an item not yet in the database by its catalog and primary key, so that two threads
     * cannot create the same item.
     */
    public int acquireMasterLockForItemWorker(IItem item)
    {
        try
        {
            int id = item.getId();
            if (id <= 0 && item.getPrimaryKey() != null)
            {
                cyvalor.common.DbEntry stored = austin.gendb.GenCtgItmItemTable.getByPrimaryKeyVersion(m_ctx, m_ctx.getCompanyId(),
                    item.getCatalogId(), item.getPrimaryKey(), CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
                id = (stored == null) ? -1 : stored.getId();
            }
            if (id > 0)
            {
                return acquire(LockObjectEnum.ITEM_ENUM.db, id, MASTER)
                    ? GOT_ITEM_LOCK_FOR_EXISTING_ITEM : DID_NOT_GET_ITEM_LOCK;
            }
            return acquire(LockObjectEnum.ITEM_ENUM.db + "/" + item.getPrimaryKey(), item.getCatalogId(), MASTER)
                ? GOT_ITEM_LOCK_FOR_NEW_ITEM : DID_NOT_GET_ITEM_LOCK;
        }
        catch (AustinException e)
        {
            logger.error("could not lock item " + item.getId(), e);
            return DID_NOT_GET_ITEM_LOCK;
        }
    }

    public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId)
    {
        try
        {
            return acquireSlaveLock(entityType, entityId, true);
        }
        catch (AustinException e)
        {
            logger.error("could not lock " + entityType + " " + entityId, e);
            return false;
        }
    }

    public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId, boolean updateDb) throws AustinException
    {
        return acquire(entityType.db, entityId, SLAVE);
    }

    public boolean acquireLock(LockInfo info)
    {
        try
        {
            return acquireLock(info, true);
        }
        catch (AustinException e)
        {
            logger.error("could not lock " + info.toString(m_ctx), e);
            return false;
        }
    }

    public boolean acquireLock(LockInfo info, boolean updateDb) throws AustinException
    {
        boolean acquired = acquire(info.getEntityType().db, info.getEntityId(), info.getLockType());
        info.setAcquired(acquired);
        return acquired;
    }

    // ----------------------------------------------------------------- release

    public void releaseMasterLockForThread(LockObjectEnum entityType, int entityId) throws AustinException
    {
        update(QueryXML.LCK_DELETE_FOR_THREAD_ENTITY,
               new int[] {entityId}, new String[] {entityType.db, typeDb(MASTER), ResourceRegistrar.m_jvmId, getThreadId()});
    }

    public void releaseLocksForThread() throws AustinException
    {
        update(QueryXML.LCK_DELETE_FOR_THREAD, new int[0], new String[] {ResourceRegistrar.m_jvmId, getThreadId()});
    }

    public void releaseLocksForJVM(String jvmId) throws AustinException
    {
        int count = update(QueryXML.LCK_DELETE_FOR_JVM, new int[0], new String[] {jvmId});
        logger.info("released " + count + " locks of jvm [" + jvmId + "]");
    }

    // ----------------------------------------------------------------- tests

    public boolean isMasterLocked(LockObjectEnum entityType, int entityId)
    {
        return count(entityType.db, entityId, MASTER) > 0;
    }

    public boolean isSlaveLocked(LockObjectEnum entityType, int entityId)
    {
        return count(entityType.db, entityId, SLAVE) > 0;
    }

    public boolean isLocked(LockInfo lockInfo)
    {
        return count(lockInfo.getEntityType().db, lockInfo.getEntityId(), lockInfo.getLockType()) > 0;
    }

    /**
     * A new entity carries no locks yet: nothing is left over from an entity of the same id.
     */
    public void initForEntity(LockObjectEnum entityType, int entityId) throws AustinException
    {
        cleanupForEntity(entityType, entityId);
    }

    /**
     * Drops every lock on the entity, whoever holds it (the entity is gone).
     */
    public void cleanupForEntity(LockObjectEnum entityType, int entityId) throws AustinException
    {
        update(QueryXML.LCK_DELETE_FOR_ENTITY, new int[] {entityId}, new String[] {entityType.db});
    }

    // ----------------------------------------------------------------- work

    static String getThreadId()
    {
        return Long.toString(Thread.currentThread().getId());
    }

    private boolean acquire(String entityType, int entityId, int lockType) throws AustinException
    {
        String jvmId = ResourceRegistrar.m_jvmId;
        String threadId = getThreadId();
        synchronized (s_mutex)
        {
            Connection conn = m_ctx.getDBContext().getNewConnection();
            try
            {
                int[] ints = new int[] {entityId};
                String[] strs = new String[] {entityType, typeDb(lockType), jvmId, threadId};
                if (queryInt(conn, QueryXML.LCK_COUNT_OWN, ints, strs) > 0)
                {
                    return true;
                }
                if (queryInt(conn, QueryXML.LCK_COUNT_CONFLICTS, ints, strs) > 0)
                {
                    return false;
                }
                PreparedStatement ps = Query.getStatement(QueryXML.LCK_INSERT, conn);
                try
                {
                    Query.populateStmt(ps, ints, strs, QueryXML.LCK_INSERT);
                    ps.executeUpdate();
                }
                finally
                {
                    ps.close();
                }
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }
                // another JVM may have inserted a conflicting lock since the check: of the two,
                // the one that checks last sees the other's row and takes its own back
                if (queryInt(conn, QueryXML.LCK_COUNT_CONFLICTS, ints, strs) > 0)
                {
                    update(QueryXML.LCK_DELETE_FOR_THREAD_ENTITY, ints, strs);
                    return false;
                }
                return true;
            }
            catch (SQLException e)
            {
                throw new AustinException("failed to acquire lock", e);
            }
            finally
            {
                m_ctx.getDBContext().releaseNewConnection(conn);
            }
        }
    }

    private int count(String entityType, int entityId, int lockType)
    {
        try
        {
            Connection conn = m_ctx.getDBContext().getNewConnection();
            try
            {
                return queryInt(conn, QueryXML.LCK_COUNT,
                                new int[] {entityId}, new String[] {entityType, typeDb(lockType)});
            }
            finally
            {
                m_ctx.getDBContext().releaseNewConnection(conn);
            }
        }
        catch (Exception e)
        {
            logger.error("could not read locks", e);
            throw new IllegalStateException("could not read locks", e);
        }
    }

    private int update(int queryId, int[] ints, String[] strs) throws AustinException
    {
        synchronized (s_mutex)
        {
            Connection conn = m_ctx.getDBContext().getNewConnection();
            try
            {
                PreparedStatement ps = Query.getStatement(queryId, conn);
                try
                {
                    Query.populateStmt(ps, ints, strs, queryId);
                    int count = ps.executeUpdate();
                    if (!conn.getAutoCommit())
                    {
                        conn.commit();
                    }
                    return count;
                }
                finally
                {
                    ps.close();
                }
            }
            catch (SQLException e)
            {
                throw new AustinException("failed to release locks", e);
            }
            finally
            {
                m_ctx.getDBContext().releaseNewConnection(conn);
            }
        }
    }

    private static int queryInt(Connection conn, int queryId, int[] ints, String[] strs) throws SQLException
    {
        PreparedStatement ps = Query.getStatement(queryId, conn);
        try
        {
            Query.populateStmt(ps, ints, strs, queryId);
            ResultSet rs = ps.executeQuery();
            try
            {
                return rs.next() ? rs.getInt(1) : 0;
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            ps.close();
        }
    }
}
