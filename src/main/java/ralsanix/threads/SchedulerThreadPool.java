/*
 * Keeps a fixed number of slots, each either empty or holding one SchedulerThread whose index
 * equals its slot. GetAvailableThread fills the first empty slot with a new thread, blocking on
 * the pool's own lock while all slots are taken. ReturnThread empties a slot and wakes those
 * waiters. Workers report completion on the separate public m_monitor, so code waiting for
 * finished jobs waits there and collects them with GetDoneThread.
 */
package ralsanix.threads;

import austin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import ralsanix.common.Scheduler;

/**
 * Manages a fixed-size set of scheduler worker threads.
 * 
 */
public class SchedulerThreadPool {
    
    // Logging
    private static Logger logger = Logger.getLogger(SchedulerThreadPool.class.getName());
    
    private int NumOfThreads;
    private SchedulerThread ThreadPool[];
    private String m_sSvcShortName;
    private Scheduler m_sch;
    
    
    /**
     * Shared with every worker and distinct from the pool's own lock used by wait and notifyAll.
     */
    public Object m_monitor = new Object();
    
    public SchedulerThreadPool(String name, int NumOfThreads, Scheduler sch) {
        m_sSvcShortName = name;
        this.NumOfThreads = NumOfThreads;
        this.m_sch = sch;
        ThreadPool = new SchedulerThread[this.NumOfThreads];
        
        for (int i = 0; i < this.NumOfThreads; i++) {
            ThreadPool[i] = null;
        }
    }
    
    public Scheduler getScheduler() {
        return this.m_sch;
    }
    
    public synchronized SchedulerThread getThreadById(int id) {
        // An id outside 0 to NumOfThreads-1 throws ArrayIndexOutOfBoundsException.
        return this.ThreadPool[id];
    }
    
    
    
    /**
     * Threads are never reused: each call creates a fresh thread, and wait releases the pool lock
     * so ReturnThread can free a slot; interrupts are ignored and the scan repeats.
     */
    public synchronized SchedulerThread GetAvailableThread() {
        
        while (true) {
            
            for (int i = 0; i < NumOfThreads; ++i) {
                if (ThreadPool[i] == null) {
                    ThreadPool[i] = new SchedulerThread(m_sSvcShortName, i, m_monitor);
                    logDebugMessage("Created new thread = " + ThreadPool[i]);
                    return ThreadPool[i];
                }
            }
            
            try {
                wait();
            } catch (InterruptedException ex) {}
            
        }
    }
    
    /**
     * Returns the lowest-index DONE thread, or null; the thread stays in its slot until
     * ReturnThread.
     */
    public synchronized SchedulerThread GetDoneThread() {
        
        for (int i = 0; i < NumOfThreads; i++) {
            
            if (ThreadPool[i] != null)
                if (ThreadPool[i].isDone()) {
                    return ThreadPool[i];
                }
        }
        return null;
    }
    
    
    public synchronized SchedulerThread[] GetBusyThreads() {
        
        List retval = new ArrayList();
        
        for (int i = 0; i < NumOfThreads; i++) {
            
            if (ThreadPool[i] != null)
                if (ThreadPool[i].isBusy()) {
                    retval.add(ThreadPool[i]);
                }
        }
        
        // The typed empty array makes toArray return a SchedulerThread[].
        return (SchedulerThread[]) retval.toArray(new SchedulerThread[0]);
    }
    
    
    public synchronized SchedulerThread[] getAllThreads() {
        
        List retval = new ArrayList();
        
        for (int i = 0; i < NumOfThreads; i++) {
            
            if (ThreadPool[i] != null)
                retval.add(ThreadPool[i]);
        }
        
        return (SchedulerThread[]) retval.toArray(new SchedulerThread[0]);
    }
    
    
    public synchronized int getNumberOfBusyThreads() {
        
        int busyThreadCount = 0;
        
        for (int i = 0; i < NumOfThreads; i++) {
            
            if (ThreadPool[i] != null)
                if (ThreadPool[i].isBusy()) {
                    busyThreadCount++;
                }
        }
        
        return (busyThreadCount);
    }
    
    
    private void logDebugMessage(String message) {
        logger.debug("this=" + this + "]: " + message);
    }
    
    public synchronized void ReturnThread(SchedulerThread doneThread) {
        if (null == doneThread) {
            return;
        }
        logDebugMessage("ReturnThread doneThread = " + doneThread);
        // The slot comes from the thread's own index, which was its slot position at creation.
        ThreadPool[doneThread.getIndex()] = null; // Null the slot
        doneThread._finalCleanUp();
        logger.debug("ReturnThread returning " + doneThread + "and notify on " + this);
        doneThread = null;
        System.gc();
        // Wakes callers blocked in GetAvailableThread so they can rescan for the emptied slot.
        notifyAll();
    }
    
}
