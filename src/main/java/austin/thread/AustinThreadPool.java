package austin.thread;

import EDU.oswego.cs.dl.util.concurrent.BoundedBuffer;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import austin.logger.Logger;
import austin.util.FuzaoRunnableAdapter;
import austin.util.IFuzaoRunnable;

/**
 * Wrapper class for a thread pool
 *
 */ 

public class AustinThreadPool {
	
	private final static String cvsHeader 
        = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/thread/AustinThreadPool.java#1 $";
	private final static String cvsTagName 
        = "$Name:  $";
		
	private static Logger logger = Logger.getLogger(AustinThreadPool.class.getName());

	private PooledExecutor	m_pool;
	private BoundedBuffer	m_queue;
	private int				m_maxThreads;
	private String			m_poolName;
	
	/**
	 * Constructor for a thread pool
	 * @param numThreads Max number of threads in the pool
	 * @param queueSize Size of the queue for the threads
	 * @param name Name for the ThreadPool object
	 */
	public AustinThreadPool(int numThreads, int queueSize, String name) {
		// At most queueSize jobs wait here; once all threads are busy and this buffer is full,
		// further jobs are refused.
		m_queue   = new BoundedBuffer(queueSize);
		m_pool    = new PooledExecutor(m_queue, numThreads);
		// Minimum equals maximum, so new threads are started for jobs until numThreads exist
		// before any job is queued.
		m_pool.setMinimumPoolSize(numThreads);
		// A full queue makes execute throw instead of blocking the caller; run() turns that into a
		// false return.
		m_pool.abortWhenBlocked();
		m_maxThreads = numThreads;
		m_poolName = name;
	}

	/**
	 * Queues the runnable for execution in the pool
	 * @param  runnable IFuzaoRunnable object, with the run() method implemented
	 * @return false if the job could not be queued
	 */
	public boolean	run(IFuzaoRunnable runnable) {
		try {
			m_pool.execute(new FuzaoRunnableAdapter(runnable, "default", true));
		} catch (RuntimeException e) {
			// the pool rejected the job
			return false;
		} catch (InterruptedException e) {
			logger.debug("got InterruptedException in while queueing job",e);
			return false;
		}
		return true;
	}

	/**
	 * If the pool is busy running threads, subsequent job submissions are buffered in a queue.
	 * This method returns the count of jobs waiting in the queue.
	 */
	public int pendingJobs() {
		// Counts only jobs waiting in the buffer, not those already running on a thread.
		return m_queue.size();
	}

	/**
	 * Returns the max active thread count for the pool.
	 * @return Max number of threads in the pool.
	 */
	public int getMaxThreadCount()
	{
		return m_maxThreads;
	}

	/**
	 * Returns the pool name
	 * @return Pool name
	 */
	public String getPoolName()
	{
		return m_poolName;
	}
	
} /* public class AustinThreadPool { */
