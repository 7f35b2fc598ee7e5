package alsanor.common;

import austin.context.AustinContext;
import austin.db.SqlEntity;
import austin.logger.Logger;
import austin.util.FuzaoThread;

import ixvitor.common.AustinTimer;

/**
 * This thread deletes a list of temporary tables (SqlEntity[]).
 * It is used to drop tables asynchron to the main process.
 */
class DropTableThread extends FuzaoThread {
	
	/**
	 * Tables to drop.
	 */
	private SqlEntity[] m_tempTables = null;
	
	/**
	 * Context.
	 */
	private AustinContext m_ctx = null;
	
	/**
	 * Identifies the process responsible for creating the table.
	 */
	private String m_id = "none";
	
	/**
	 * Logger.
	 */
	private static Logger logger = Logger.getLogger(DropTableThread.class.getName());

	/**
	 * Constructor. 
	 * @param p_id
	 * @param p_tempTables
	 */
	public DropTableThread(String p_id, SqlEntity[] p_tempTables) {
		super("drop temp table for id: " + p_id, "system", true);
		
		m_tempTables = p_tempTables;
		m_id = p_id;

	}	
	
	
	/**
	 * @see austin.util.FuzaoThread#fuzaoRun()
	 */
	public void fuzaoRun() {

		AustinTimer sqlTimer = new AustinTimer();		
		try {
			if (null != m_tempTables) {
				for (int i = 0; i < m_tempTables.length; i++) {
					if(null != m_tempTables[i]) {
						// m_ctx always follows the table currently being dropped.
						m_ctx = m_tempTables[i].getContext();
						sqlTimer.start();
						// A failed drop is logged, and the loop moves on to the next table.
						if (!m_tempTables[i].drop(true)) {
							sqlTimer.stop();
							logger.error("failed to drop table [" + m_tempTables[i] + "]");
						}
						else {
							sqlTimer.stop();
							System.err.println("[" + m_id + "] dropped table " + m_tempTables[i].getName() + " - Time taken [" + sqlTimer.getDiff() + "] ms");
						}
					}
				}
				// The count is the array length, including null entries and failed drops.
				System.err.println("[" + m_id + "] " + m_tempTables.length + " temp tables deleted");
			}
		}
		catch (Throwable t) {
			logger.error("failed to drop one or more temp tables for id  [" + m_id + "]", t);
		}		
	}


}
