/*
 * Collects catalog items into per-queue temporary tables and the item attribute table, then moves
 * them into the item, mapping and lock tables in one pass for the chosen feed action. The
 * constructor creates six temp tables named after a generated master queue id, then prepares the
 * batched statements and indexes on them. addItem hands each item to queueToDB, which binds item,
 * attribute and mapping rows; addItem flushes the batches each time the running count crosses a
 * multiple of BATCH_SIZE and opens a new slice id at each multiple of QUEUE_SIZE.
 * getLocksForNewItems can reserve new primary keys beforehand with placeholder item rows that
 * queueToDB later updates. toDB may run once: it flushes what is left, runs commitQueue over every
 * slice, gathers counts in cleanUp1 and closes statements and drops the tables through cleanUp2,
 * which release also reaches.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.db.AbstractRsProcessor;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.db.SqlTable;
import austin.db.String1DProcessor;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCemCollEntryMapping;
import austin.gendb.GenWflCemCollEntryMappingTable;
import austin.interpreter.util.ScriptLog;
import austin.logger.Logger;
import austin.util.AdminAPIWrapper;
import austin.util.CallDebrisMethods;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.DBConst;
import austin.util.IProgress;
import austin.util.SQLCommonConst;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.common.DbEntryToEntryMap;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryQueue;
import cyvalor.interfaces.INode;

import ixvitor.common.AustinTimer;

import calrenor.common.events.EnterStepsEvent;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * This object allows queueing of many items into a temp table to be queued into
 * the database at a later time. It does it's best to batch up the insert
 * statements to achieve maximum throughput without excessively using up memory.
 *  
 */
public class ItemToDbQueue extends AbstractToDbQueue implements IEntryQueue
{
  /**
   * Starts true and is set false by queueToDB as soon as one queued item has an original entry;
   * commitUpdate reads it and skips every step after the unassigned-row insert while it is still
   * true.
   */
  private boolean _areAllItemsNew = true;
  
  
	////////////////////
  // DATA MEMBERS //
  ////////////////////

  // flush batch statistics
  private int iFlushBatchIterations = 0;
  /**
   * Its Long entries are summed in commitQueue and divided by iFlushBatchIterations, which
   * flushBatches counts up, to log an average flush time.
   */
  private ArrayList flushBatchTimes = new ArrayList();
  
  public static final int QUEUEING_RATIO = 50;
  public static final int QUEUE_TO_DB_RATIO = 50;

  /**
   * Changes only the version that toDB later hands to commitQueue; the attribute statements
   * prepared in the constructor already hold the version read there as SQL literals, so a call
   * after construction does not reach them.
   */
  public void setCurrentVersion(int iVersion)
  {
	  _current_version = iVersion;
  }

  /**
   * The order of steps matters: the master queue id must exist before the table names, the tables
   * before the statements and indexes, and _stats is set last. A null catalog or database action
   * is rejected with IllegalArgumentException before any table is created; progress may be null
   * because setProgress checks it, and sStepPath is read only for collaboration areas in
   * commitQueue.
   */
  public ItemToDbQueue(AustinContext ctx, ICatalog ctg, DatabaseActionEnum DatabaseAction, IProgress progress,
                       String sStepPath) throws AustinException
  {
    // Set before anything else, because the steps below read _mainTransactionCtx for the company
    // id and the catalog version.
    setMainTransactionContext(ctx);
    _sStepPath = sStepPath;
    if( ctg == null )
      throw new IllegalArgumentException("ctg was null for ItemToDbQueue constructor");
    if( DatabaseAction == null )
      throw new IllegalArgumentException("databaseAction was null for ItemToDbQueue constructor");
    
    // Cached as an int for the SQL text built in getLocksForNewItems and
    // deleteNewItemCreationLocks and for the catalog lock taken in commitQueue.
    _catalogId = ctg.getId();
    
    String nameIter = "ItemToDbQueue::ItemToDbQueue";
    
    // The perf iteration begun here is ended in the finally block, on success and on failure
    // alike.
    getPerfLog().beginIteration(nameIter);
    try {
      getLocalContext().getSecurityContext().setEffCmpId(_mainTransactionCtx.getCompanyId());
      _ctg = ctg;
      // The master id names every temp table and index and is also the first slice id, so rows
      // queued before the first QUEUE_SIZE crossing carry ITT_SEQ and IMT_SEQ equal to the master
      // id.
      _masterQueueId = genPseudoQueueId();
      // add the first pseudo batch id to the list
      _pseudoQueueIds.add(new Integer(_masterQueueId));

			_current_version = _mainTransactionCtx.getCatalogMgr()
					.getCurrentVersion();

      try
      {
        // A plain statement on the prepared-statement connection; cleanUp2 closes it together with
        // the prepared ones.
        _tempStmt = getConnectionForPreparedStatements().createStatement();
      }
      catch(SQLException e)
      {
        throw new AustinException("error creating temp statement for updating temp tables",e);
      }

      _databaseAction = DatabaseAction;
      _progress = progress;

      // Example: a master id of 4711 gives TCTG_ITT_TEMP_4711, TCTG_IMT_ICM_TEMP_4711 and
      // TCTG_NPK_TEMP_4711; the MIC, DUP and DU2 tables below follow the TCTG_MIC_4711 pattern,
      // and the SQL elsewhere rebuilds those names from _masterQueueId rather than reading a
      // field.
      _itemTableName = "TCTG_ITT_TEMP_" + _masterQueueId;
      _icmTableName  = "TCTG_IMT_ICM_TEMP_" + _masterQueueId;
      _npkTableName  = "TCTG_NPK_TEMP_" + _masterQueueId;

      // Two placeholders: getLocksForNewItems binds the primary key to the first and the item id
      // to the second, while the failure column is fixed at NPK_FAILURE_NO_FAILURE so every key
      // starts out as a candidate for reservation.
      _populateNpkQueryStr = "INSERT INTO " + _npkTableName + " VALUES(?, " + NPK_FAILURE_NO_FAILURE + ", ?)";
      
      // The array order is the creation order in prepareQueue, and the same array is handed to
      // DropTableThread, so a table added here is both created and dropped without other changes.
      _tempTables = new SqlTable[] 
      {
			  new SqlTable(getLocalContext(), _itemTableName, _itemTableStr),
			  new SqlTable(getLocalContext(), _icmTableName, _icmTableStr),
			  new SqlTable(getLocalContext(), "TCTG_MIC_" + _masterQueueId, _micTableStr),
			  new SqlTable(getLocalContext(), "TCTG_DUP_" + _masterQueueId, _dupTableStr),
			  new SqlTable(getLocalContext(), "TCTG_DU2_" + _masterQueueId, _du2TableStr),
			  new SqlTable(getLocalContext(), _npkTableName, _npkTableStr)
		  };
      // prepareQueue creates the six tables in _tempTables; buildStmts prepares its statements on
      // them (the database checks the tables when a statement is prepared) with _current_version
      // set above, and the indexes below need those tables too.
      prepareQueue();

      buildStmts();

      // Create the indexes on the item temp table
      String sql =
        "\n CREATE INDEX ICTG_ITT_0_" + _masterQueueId +
        " ON " + _itemTableName +
        "\n" + " (" +
        "\n" + "   ITT_PRIMARY_KEY, " +
        "\n" + "   ITT_DELETED " +
        "\n" + " )"
        +
        "\n" + _indexTablespace;

      // Both indexes are built while the item temp table is still empty; the first covers primary
      // key and deleted flag, the second the item id, deleted, type, sequence and move columns
      // that the commit SQL filters on.
      executeAndReportUpdate(sql, nameIter,
                             "Created Index ICTG_ITT_0_" + _masterQueueId + " ON " + _itemTableName, true);

      sql =
        "\n CREATE INDEX ICTG_ITT_1_" + _masterQueueId +
        " ON " + _itemTableName +
        "\n" + " ( " +
        "\n" + "   ITT_ITEM_ID, " +
        "\n" + "   ITT_DELETED, " +
        "\n" + "   ITT_TYPE, " +
        "\n" + "   ITT_SEQ, " +
        "\n" + "   ITT_MOVE_ICM " +
        "\n" + " ) " +
        "\n" + _indexTablespace;
      executeAndReportUpdate(sql, nameIter,
                             "Created Index ICTG_ITT_1_" + _masterQueueId + " ON " + _itemTableName, true);

      // initialize the stats after the _masterQueueId has been generated.
      _stats = new Results(0,0,0,0,0,0);
    }
    catch( RuntimeException rte )
    {
      // Runtime exceptions, an AustinException from table or index creation among them, close
      // statements and drop the tables here.
      cleanUp2();
      // Rethrown unchanged once cleanUp2 has closed the statements and asked for the tables to be
      // dropped, so the caller sees the original failure.
      throw rte;
    }
    finally
    {
      getPerfLog().endIteration(nameIter);
    }
  }


  /**
   * The catalog version this queue writes: buildStmts puts it into the attribute statements and
   * toDB passes it to commitQueue as the new version. Rows the queue ends get this value minus one
   * as next version; for version 12 that is 11.
   */
  private int _current_version;

	/**
	 * Read once when the class loads; the value is passed to the SQLConstJava helpers that build
	 * the tablespace suffixes below, with "true" as the default.
	 */
	private static boolean db_tablespaces = ("true"
			.equalsIgnoreCase(Configuration.getValue("db_tablespaces", "true")));

	/**
	 * Value written into ITT_DELETED and IMT_DELETED by purgeDataToCommit; cleanUp1 lists and
	 * counts the item rows carrying it. The other values in use are 0 for live rows and 1 for rows
	 * marked as duplicate or as already stored.
	 */
	private static final int BATCH_UNIQUENESS_FAILURE = 9;

	/**
	 * Tablespace names handed to the suffix helpers below; each has a configured value with the
	 * shown string as default.
	 */
	private static final String USER_TABLESPACE_NAME = Configuration.getValue(
			"user_tablespace_name", " USERS ");

	private static final String INDEX_TABLESPACE_NAME = Configuration.getValue(
			"index_tablespace_name", " INDX ");

	/**
	 * Flush threshold for addItem, counted in queued attribute values rather than items; read from
	 * aggregation_batch_size with 10000 as the default handed to checkInt.
	 */
	private static final int BATCH_SIZE = StringUtils.checkInt(Configuration
			.getValue("aggregation_batch_size"), 10000);

	/**
	 * Slice size for addItem: each time the queued count crosses a multiple of it, a new pseudo
	 * queue id is appended and later rows carry that id as their sequence; read from
	 * aggregation_queue_size with 20000 as default.
	 */
	private static final int QUEUE_SIZE = StringUtils.checkInt(Configuration
			.getValue("aggregation_queue_size"), 20000);

	private static Logger logger = Logger.getLogger(ItemToDbQueue.class.getName());

  /**
   * Accumulated milliseconds: queueToDB adds the time spent binding attribute rows and
   * flushBatches the time spent executing and committing batches; toDB logs both totals.
   */
  private long _totalTimePreparingBatches = 0;
  private long _totalTimeFlushingDataToDb = 0;

  /**
   * Holds the master id first, then one generated id per QUEUE_SIZE crossing; queueToDB tags rows
   * with the last entry and commitQueue walks the list in order. The constructor adds the first
   * entry, so the list is not empty afterwards.
   */
  private List _pseudoQueueIds = new ArrayList();
	
	// This basically keeps a count of all the items that will be marked as 
	// deleted from the TCTG_ITM_ITEM.
  private int m_itemsDeleted = 0;
  
  /**
   * Names of the item, mapping and NPK temp tables, kept because much of the SQL below refers to
   * them; the other three temp tables are named inline.
   */
  private String _itemTableName;
  private String _icmTableName;
  private String _npkTableName;

  /**
   * Created by prepareQueue in array order and dropped through dropTempTables.
   */
  private SqlTable[] _tempTables;

  // queue statistics
  Results _stats;
  
  /**
   * Suffix appended to each temp CREATE TABLE text below and to the replace table in
   * commitReplace.
   */
  private static final String _tablespaceAndLogging = SQLConstJava.gettablespaceAndLogging(db_tablespaces, USER_TABLESPACE_NAME, INDEX_TABLESPACE_NAME);

  /**
   * Suffix appended to each CREATE INDEX text on the temp tables.
   */
  private static final String _indexTablespace = SQLConstJava.indexTablespace(db_tablespaces, INDEX_TABLESPACE_NAME);
  
  /**
   * Full CREATE TABLE texts for the temp tables, fixed when the class loads, so a change to the
   * tablespace configuration takes effect only at the next class load.
   */
  private static final String _itemTableStr = SQLConstJava.itemTableStr()         + _tablespaceAndLogging;
  private static final String _icmTableStr  = SQLConstJava.icmTableStr()          + _tablespaceAndLogging;
  private static final String _dupTableStr  = SQLConstJava.dupTableStr()          + _tablespaceAndLogging;
  private static final String _du2TableStr  = SQLConstJava.du2TableStr()          + _tablespaceAndLogging;
  private static final String _micTableStr  = SQLConstJava.micTableStr()          + _tablespaceAndLogging;
	private static final String _npkTableStr = SQLConstJava.npkTableStr()
			+ _tablespaceAndLogging;


  /**
   * NPK_FAILURE values: 0 for a key still eligible, 1 for a key that had a -2 placeholder item
   * when the placeholder insert failed or for every key when all attempts failed, 2 for a key that
   * already has an item row with next version 999999999. getLocksForNewItems returns every key not
   * at 0.
   */
  private static final int NPK_FAILURE_NO_FAILURE = 0;
  private static final int NPK_FAILURE_LOCK_FAILURE = 1;
  private static final int NPK_FAILURE_RACE_FAILURE = 2;

  /**
   * Built in the constructor because it needs the NPK table name, and prepared afresh on a
   * separate connection by each getLocksForNewItems call.
   */
  private String _populateNpkQueryStr;

  ///////////////////////////
  // PREPARED STATEMENTS ////
  ///////////////////////////

  private PreparedStatement _insertTempItemStmt;
  /**
   * All six statements are prepared once by buildStmts, batched by queueToDB, executed in a fixed
   * order by flushBatches and closed by cleanUp2.
   */
  private PreparedStatement _insertRealAttrStmt;

  private PreparedStatement _insertTempIcmStmt;
  private PreparedStatement _updateNewTempItemStmt;
  /**
   * _updateRealAttrStmt ends older attribute rows and _deleteRealAttrStmt removes rows already
   * written in the current version; queueToDB batches both only for items that are not new.
   */
  private PreparedStatement _updateRealAttrStmt;
  private PreparedStatement _deleteRealAttrStmt;

	/**
	 * Id path of the step that newly imported items of a collaboration area are entered into by
	 * commitQueue; not read for other catalogs.
	 */
	private String _sStepPath;

  private ICatalog _ctg;

  // The database action requested by the caller
  private DatabaseActionEnum _databaseAction;

  static
  final String _updateTableStatisticsPreFix = SQLConstJava.updateTableStatisticsPreFix();
  static
  final String _updateTableStatisticsPostFix = SQLConstJava.updateTableStatisticsPostFix();

  /**
   * Stays -1 until the constructor copies the catalog id.
   */
  private int _catalogId = -1;

  /**
   * Primary keys already sent to the NPK table, kept for the life of the queue.
   */
  private HashSet _npkKeys = new HashSet();

  // When false, the temp tables are dropped synchronously (the caller waits
  // for the drop thread to finish).
  private static boolean _asyncDropTempTables = true;
  

	// *****************************
  // Queueing to the database    *
	// *****************************

  /**
	 * Interface-compliant method for adding items. Casts the entry to an item
	 * obj and defers to ItemToDbQueue.addItem(Item).
	 */
  public void addEntry(IEntry iEntry) throws AustinException
  {
  	// An entry that is not an Item fails the cast with ClassCastException before anything is
  	// queued.
  	this.addItem((Item) iEntry);
  }

	/**
	 * Adds the given item to the queue.
	 * <p>
	 * 
	 * Note that this method is identical to ItemToDbQueue.addItem(Item, HashSet) 
	 * except that the second parameter is always set to null.
	 * 
	 * @throws AustinException
	 * @see #addItem(Item, HashSet)
	 */
  public void addItem(Item item) throws AustinException
  {
    // Passing null makes queueToDB take the changed nodes from the item itself.
    addItem(item, null);
  }

	/**
	 * Queues one item, then flushes or opens a new slice when the running count crosses a
	 * threshold; changedNodes, when given, replaces the item's own changed-node set. Example with
	 * BATCH_SIZE 10000 and QUEUE_SIZE 20000: a count of 19995 plus 12 values gives 20007, so both
	 * divisions change from 1 to 2, the batches are flushed and a new pseudo queue id is appended.
	 * The item itself stays in the old slice because queueToDB tagged it first.
	 */
	public void addItem(Item item, HashSet changedNodes) throws AustinException
	{

		// Rejected once toDB has started or cleanUp2 has run, since the statements may be closed
		// and the temp tables dropped by then.
		if (_toDbInvoked || _didCleanup)
			throw new AustinException(
					"invalid state: can't call addItem after ItemToDbQueue has been invoked," + " or resources have been released:"
							+ getConnectionForPreparedStatements());

		int sizePrev = queuedCnt;
		// queueToDB returns the number of attribute nodes it queued, not rows or items, so an item
		// without persisted changes adds 0 and cannot trigger a flush on its own.
		queuedCnt += queueToDB(item, changedNodes);

		// Integer division detects crossing a multiple: 9990 / 10000 is 0 and 10005 / 10000 is 1,
		// giving one flush per call even when a single item carries the count past a boundary by
		// many values.
		if (((sizePrev / BATCH_SIZE) != (queuedCnt / BATCH_SIZE)) && queuedCnt > 0)
		{
			try
			{
				flushBatches();
			}
			catch(SQLException e)
			{
				throw new AustinException("Failed to execute batch", e);
			}
		}

		// The new id applies from the next item on; commitQueue later processes each id as a
		// separate slice.
		if (((sizePrev / QUEUE_SIZE) != (queuedCnt / QUEUE_SIZE)) && queuedCnt > 0)
		{
			// create a new pseudo queue
			_pseudoQueueIds.add(new Integer(genPseudoQueueId()));
		}

	}

	/**
	 * Empties the queue into the database with the database action that was
	 * passed to the constructor. The remaining batches are flushed, then each
	 * pseudo queued slice is committed to the database depending on the type of
	 * database action. Then the results are collected (see
	 * ItemToDbQueue.cleanUp1()) and the temporary tables are dropped.
	 * 
	 * @throws AustinException
	 */
  public void toDB(final Writer err) throws AustinException
  {
    // err receives one line per uniqueness failure through cleanUp1; when it is null, batch
    // uniqueness failures are neither written nor counted.
    String nameIter = "ItemToDbQueue::toDb";
    getPerfLog().beginIteration(nameIter);
    // Either flag means the queue has been committed or its statements and tables released;
    // _toDbInvoked is set right after, before the flush, so a toDB that failed cannot be run again
    // on the same queue.
    if(_toDbInvoked || _didCleanup)
      throw new AustinException(
        "invalid state: can't call toDb twice on a ItemToDbQueue, or resources have been released:" + getConnectionForPreparedStatements());
    _toDbInvoked = true;

    try {
      flushBatches();
    }
    catch( SQLException e )
    {
      getPerfLog().endIteration(nameIter);
      throw new AustinException("Failed to execute batch", e );
    }

		// Every slice is committed with the action given to the constructor and the version
		// captured at construction or set through setCurrentVersion.
		commitQueue(_masterQueueId, _pseudoQueueIds, _databaseAction.num, _ctg.getId(), _current_version);

		// For a lookup catalog the lookup timestamp is refreshed once the committed data is in
		// place.
		if (_ctg.isLkp())
		{
			MutableLookupTable.updateLkpTimestamp(_mainTransactionCtx, _ctg.getId());
		}

    // Read before cleanUp1 and cleanUp2 so the count summed by commitDelete or assigned by
    // commitReplace is kept for the result.
    int iItemsDeletedCnt = m_itemsDeleted;
    
    // cleanUp1 must run before cleanUp2, because it reads the temp tables that cleanUp2 drops.
    int[] iaCommitUpdateResults = cleanUp1(err);
    cleanUp2();

    getPerfLog().endIteration(nameIter);
    logMessage("ItemToDbQueue::Total time flushing data to the database :" + _totalTimeFlushingDataToDb + " ms ");
    logMessage("ItemToDbQueue::Total time preparing batches :" + _totalTimePreparingBatches + " ms ");

    Results results = null;
    // A delete feed reports only deletions; every other action takes the added, modified, mapping,
    // duplicate and batch-failure counts from cleanUp1, while the deleted count always comes from
    // m_itemsDeleted rather than index 1 of that array.
    if(_databaseAction == DatabaseActionEnum.FEED_DELETE_ENUM) 
    {
      results = new Results(0, iItemsDeletedCnt, 0, 0, 0,0);
    }
    else 
    {
      results =  new Results(
        iaCommitUpdateResults[0], // added
        iItemsDeletedCnt,
        iaCommitUpdateResults[2], // modified
        iaCommitUpdateResults[3], // icms
        iaCommitUpdateResults[4], // dupCount
          iaCommitUpdateResults[5]); // batch uniqueness failure count
    }
    // Replaces the running counters kept during queueing; stats() and results() return this object
    // from now on.
    _stats = results;
  }


	/**
	 * Reserves primary keys for new items before they are queued: each key this queue has not seen
	 * gets a placeholder row in TCTG_ITM_ITEM with version and next version -2 and a new-item row
	 * in the item temp table that queueToDB later updates. Returns the keys that could not be
	 * reserved; null or empty input returns an empty array without touching the database.
	 */
	public String[] getLocksForNewItems(Collection items) throws AustinException
	{
		String nameIter = "ItemToDbQueue::getLocksForNewItems";
		getPerfLog().beginIteration(nameIter);
		if (items == null || items.size() <= 0)
		{
			getPerfLog().endIteration(nameIter);
			return Const.JAVA_LANG_STRING_EMPTY_ARRAY;
		}

    int iCompanyId = getLocalContext().getCompanyId();

    IDBContext dbContext = getLocalContext().getDBContext();
    Connection nPKConnection = null;      

    try
    {
      // A separate connection in autocommit mode, so the NPK rows are committed as soon as the
      // batch runs, independently of dbContext's transaction.
      nPKConnection = dbContext.getNewConnection();
      nPKConnection.setAutoCommit(true);

      PreparedStatement stmt = nPKConnection.prepareStatement(_populateNpkQueryStr);
      boolean batchUpdate = false;
      for(Iterator iter = items.iterator(); iter.hasNext(); )
      {
        IItem item = ( IItem ) iter.next();

        String primaryKey = item.getPrimaryKey();
        int itemId = item.getId();

        // _npkKeys keeps primary keys from earlier calls too. A key that is already there is not
        // inserted again.
        if (!_npkKeys.contains(primaryKey))
        {
           batchUpdate = true;
           _npkKeys.add(primaryKey);
           stmt.setString(1, primaryKey);
           stmt.setInt(2, itemId);
           stmt.addBatch();
        }
      }
      // executeBatch is skipped when every key was already in _npkKeys. A key reserved in an
      // earlier call is therefore not inserted again, so the SQL below does not see it and it is
      // not among the returned failures.
      if (batchUpdate)
      {
        stmt.executeBatch();
      }
      stmt.close();

      //------------------------------------------------------------------------------
      // Insert placeholder items for the new keys. If the insert fails, the keys that
      // already have a placeholder are marked as lock failures and the insert is retried.
      //------------------------------------------------------------------------------
      // F0: company id
      // F1: item id
      // F2: catalog id
      // F3: primary key
      // F4: version id
      // F5: next version id
      // F6: mod user id
      // F7: mod date

      String sql =
        "\n INSERT INTO TCTG_ITM_ITEM " +
        "\n   ( SELECT DISTINCT " +
        "\n            " + iCompanyId + "," +
        "\n            NPK_ITEM_ID, " +
        "\n            " + _catalogId + "," +
        "\n            NPK_PRIMARY_KEY, " +
        "\n            " + -2 + ", " +
        "\n            " + -2 + ", " +
        "\n            '', " +
        "\n            '' " +
        "\n       FROM " + _npkTableName +
        "\n" + "      WHERE NPK_FAILURE = " + NPK_FAILURE_NO_FAILURE + " )";

      // Run after a failed placeholder insert: keys that now have a -2 placeholder row in this
      // catalog are set to NPK_FAILURE_LOCK_FAILURE, so the next attempt inserts only the others.
      String updateValidateItemCreation = 
        "\n UPDATE " + _npkTableName +
        "\n" + "    SET NPK_FAILURE = " + NPK_FAILURE_LOCK_FAILURE + 
        "\n" + "  WHERE EXISTS ( SELECT 1 " +
        "\n" + "                   FROM TCTG_ITM_ITEM " +
        "\n" + "                  WHERE ITM_NEXT_VERSION_ID = " + -2 +
        "\n" + "                    AND ITM_PRIMARY_KEY = NPK_PRIMARY_KEY " +
        "\n" + "                    AND ITM_CONTAINER_ID = " + _catalogId + " )";

      boolean isTransactionSuccessful = false;
      // Up to three attempts. Example: attempt one fails because another process holds a
      // placeholder for key K; K is marked as a lock failure and attempt two inserts the remaining
      // keys and commits.
      int creationAttempts = 3;
      int iterations = 0;

      while (iterations < creationAttempts)
      {
        dbContext.useTransaction();
        try
        {
          dbContext.executeUpdate(sql);
          isTransactionSuccessful = true;
          dbContext.commit();
          break;
        }
        catch( Exception e )
        {
          logger.warn(e.getMessage(), e);
          dbContext.rollback();
          // Runs after the rollback; the marks it sets decide which keys the next attempt leaves
          // out.
          dbContext.executeUpdate(updateValidateItemCreation);
        }
        iterations++;
      }
      dbContext.useTransaction(false, false);

      if (isTransactionSuccessful)
      {
         // Keys that already exist as committed items are race failures.
       String updateRaceCondition =
            "\n UPDATE " + _npkTableName +
            "\n" + " SET NPK_FAILURE = " + NPK_FAILURE_RACE_FAILURE + 
            "\n" + " WHERE EXISTS (SELECT 1 " +
            "\n" + "               FROM TCTG_ITM_ITEM " +
            "\n" + "               WHERE ITM_NEXT_VERSION_ID = 999999999 " +
            "\n" + "                 AND ITM_PRIMARY_KEY = NPK_PRIMARY_KEY " +
            "\n" + "                 AND ITM_CONTAINER_ID = " + _catalogId +
            ")";

         dbContext.executeUpdate(updateRaceCondition);

         //------------------------------------------------------------------------------
         // f0: ITT_PRIMARY_KEY
         // f1: ITT_ITEM_ID
         // f2: ITT_DELETED
         // f3: ITT_MOVE_ICM
         // f4: ITT_SEQ
         // f5: ITT_TYPE
         //------------------------------------------------------------------------------
         sql =
           "\n" + SQLConstJava.stmtPrefix() + _itemTableName +
           "\n" + "        (ITT_PRIMARY_KEY, ITT_ITEM_ID, ITT_DELETED, ITT_MOVE_ICM, ITT_SEQ, ITT_TYPE)" + 
           "\n" + " ( SELECT NPK_PRIMARY_KEY, " +
           "\n" + "          NPK_ITEM_ID, " +
           "\n" + "          0, " +
           "\n" + "          -1, " +
           "\n" + "          -1, " +
           "\n" + "          1 " +
           "\n" + "     FROM " + _npkTableName +
           "\n" + "    WHERE NPK_FAILURE = " + NPK_FAILURE_NO_FAILURE + " ) ";
         
         // Reserved keys enter the item temp table as new items (type 1) with sequence -1 and move
         // flag -1; queueToDB's update later sets both for each queued item, and rows still at
         // sequence -1 are left out of cleanUp1's added count.
         dbContext.executeUpdate(sql);
      }
      else
      { // LOCK FAILURE
        // When all three attempts failed, every key of this call is reported as a lock failure.
        dbContext.executeUpdate("UPDATE " + _npkTableName + " SET NPK_FAILURE = " +  NPK_FAILURE_LOCK_FAILURE);
      }

      // Return failed keys
      String[] allKeys = ( String[] ) dbContext.newQuery(
        "\n SELECT NPK_PRIMARY_KEY FROM " + _npkTableName +
        "\n" + "  WHERE NPK_FAILURE != " + NPK_FAILURE_NO_FAILURE).execute(String1DProcessor.inst());

      // The returned keys are read before the finally block deletes their placeholders and empties
      // the NPK table.
      getPerfLog().endIteration(nameIter);
      return allKeys;
    }
    catch( SQLException e )
    {
      throw new AustinException(e);
    }
    finally
    {
      // Runs whenever the connection was obtained, on success and failure: placeholders of failed
      // keys are removed so only reserved keys keep their -2 row, and the NPK table is emptied so
      // the next call works only on its own keys.
      if (nPKConnection != null)
      {
      	// delete the placeholder items of the failed keys
        dbContext.executeUpdate(
          "\n DELETE FROM TCTG_ITM_ITEM" +
          "\n WHERE ITM_PRIMARY_KEY IN ( SELECT NPK_PRIMARY_KEY \n                              FROM " + _npkTableName + "\n" + 
          "                             WHERE NPK_FAILURE != " + NPK_FAILURE_NO_FAILURE + ") " + "\n" +
          "   AND ITM_CONTAINER_ID = " + _catalogId + "\n" +
          "   AND ITM_NEXT_VERSION_ID = " + -2);

        dbContext.executeUpdate("DELETE FROM " + _npkTableName);

				try {
          // Autocommit is restored before the connection goes back to dbContext; a failure here is
          // only logged.
          nPKConnection.setAutoCommit(true);
        } catch(SQLException e) {
          logger.error(e);
        }
          dbContext.releaseNewConnection(nPKConnection);
      }
    }
  }


  /**
   * Before toDB this holds the running added and modified counters; afterwards it holds the full
   * result built by toDB.
   */
  public IEntryQueue.Stats stats()
  {
    return _stats;
  }
  
  /**
   * Same object as stats(), typed as Results for callers that need the mapping, duplicate and
   * batch-failure counts.
   */
  public Results results()
  {
    return _stats;
  }
  
  /**
   * Repeated calls return at once because cleanUp2 checks _didCleanup; after release, addItem and
   * toDB throw.
   */
  public void  release() throws AustinException
  {
    cleanUp2();
  }

	/**
	 * Acquires the master lock for the item that is passed in. This will
	 * prevent other threads from working on the specified item.
	 * 
	 * @param item
	 */
  public int lockItem(IItem item) throws AustinException
  {
		// Returns whatever the lock manager's worker call returns for this item; the queue itself
		// keeps no record of the lock.
		return getLocalContext().getLockMgr().acquireMasterLockForItemWorker(item);
  }


  // ---------------------------------------------------------------------
  // Creates the mapping id of the sub-queue. It will be used as the
  // base name for temporary tables
  // ---------------------------------------------------------------------

  private int genPseudoQueueId() throws AustinException
  {
    // Parses the first cell of the first row returned by QueryExec.getAggregationQueueId as an
    // int; the constructor uses it for the master id and addItem for each new slice.
    return Integer.parseInt(QueryExec.getAggregationQueueId(getLocalContext())[0][0]);
  }

  
  // ---------------------------------------------------------------------
  // This method creates the temporary tables
  // ---------------------------------------------------------------------

  private void prepareQueue() throws AustinException
  {
    String nameIter = "ItemToDbQueue::prepareQueue";
    getPerfLog().beginIteration(nameIter);
    logMessage("Master Queue ID is : " + _masterQueueId);

    logMessage("Creating temp tables");

    _timer.start();

    // create(true) is called for each table in array order; the timer below measures all six
    // together.
    for(int i=0; i<_tempTables.length; i++)
    {
      _tempTables[i].create(true);
    }

    _timer.stop();
    logMessage("Done creating tables in " + _timer.getDiff() + " ms");

    getPerfLog().endIteration(nameIter);
  }


  // ---------------------------------------------------------------------
  // This method will build the statements that need to be prepared.
  // ---------------------------------------------------------------------

  private void buildStmts() throws AustinException
  {
    // Prepares the six batched statements on the prepared-statement connection. Company, catalog,
    // version, next version, user id and modification date are written into the attribute insert
    // as literals, so every attribute row of this queue carries the timestamp taken here, not the
    // time of the flush.
    String sPrefix = SQLConstJava.stmtPrefix();

		try
		{
			_insertTempItemStmt = getConnectionForPreparedStatements()
					.prepareStatement(
							sPrefix
									+ _itemTableName
									+ " (ITT_PRIMARY_KEY, ITT_ITEM_ID, ITT_DELETED, ITT_MOVE_ICM, ITT_SEQ, ITT_TYPE) "
									+ "VALUES ( ?, ?, 0, ?, ?, ? ) ");

			// Matches only rows already present for the item id, as getLocksForNewItems inserts
			// them; with no such row the update changes nothing and the item gets no temp row.
			_updateNewTempItemStmt = getConnectionForPreparedStatements()
					.prepareStatement(
							"UPDATE " + _itemTableName + " SET ITT_MOVE_ICM = ?, ITT_SEQ = ? where ITT_ITEM_ID = ? ");

			_insertRealAttrStmt = getConnectionForPreparedStatements()
					.prepareStatement(
							"INSERT INTO TCTG_ITA_ITEM_ATTRIBUTES "
									+ " (    ITA_COMPANY_ID,"
									+ "    ITA_CATALOG_ID,"
									+ "    ITA_ITEM_ID,"
									+ "    ITA_NODE_ID,"
									+ "    ITA_VALUE_NUMERIC,"
									+ "    ITA_VALUE_STRING,"
									+ "    ITA_VALUE_STRING_SEARCH,"
									+ "    ITA_VALUE_DATE,"
									+ "    ITA_VERSION_ID,"
									+ "    ITA_NEXT_VERSION_ID,"
									+ "    ITA_ORDER,"
									+ "    ITA_PARENT_ORDER,"
									+ "    ITA_ROW_ORDER,"
									+ "    ITA_MOD_USER_ID,"
									+ "    ITA_MOD_DATE "
									+ " ) "
									+ " VALUES "
									+ " (  "
									+ "   "
									+ getLocalContext().getCompanyId()
									+ ", "
									+ "    "
									+ _ctg.getId()
									+ ", "
									+ "    ?, "
									+ "    ?, "
									+ "    ?, "
									+ "    ?, "
									+ "    ?, "
									+ "    ?, "
									+ "    "
									+ _current_version
									+ ", "
									+ "    "
									+ CatalogMgr.LATEST_VERSION
									+ ", "
									+ "    ?, "
									+ "    ?, "
									+ "    ?, "
									+ "    "
									+ getLocalContext().getSecurityContext()
											.getUserId()
									+ ","
									+ "    "
									+ DBConst
											.getTimestampBindStr(getLocalContext()
													.getDateContext()
													.formatJava4DBDateTime(new Date()))
									+ " ) ");

			// Ends the latest row of an item, node and order by setting its next version to the
			// current version minus one, but only when that row came from an earlier version.
			// Example with version 7: a row at version 5 gets next version 6.
			_updateRealAttrStmt = getConnectionForPreparedStatements()
					.prepareStatement(
							"   UPDATE TCTG_ITA_ITEM_ATTRIBUTES "
									+ "      SET ita_next_version_id = "
									+ (_current_version - 1)
									+ "    WHERE ita_item_id = ? "
									+ "      AND ita_node_id = ? "
									+ "      AND ita_order = ? "
									+
									// Constrain update by catalog and versions
									"      AND ita_catalog_id =  "
									+ _ctg.getId()
									+ "      AND ita_version_id <  "
									+ _current_version
									+ "      AND ita_next_version_id = "
									+ CatalogMgr.LATEST_VERSION);

			// Removes the latest row when it was already written in the current version; with
			// version 7 a row at version 7 is deleted rather than ended, and the insert that
			// follows writes its replacement.
			_deleteRealAttrStmt = getConnectionForPreparedStatements()
					.prepareStatement(
							"   DELETE FROM TCTG_ITA_ITEM_ATTRIBUTES "
									+ "    WHERE ita_item_id = ? "
									+ "      AND ita_node_id = ? "
									+ "      AND ita_order = ? "
									+
									// Constrain delete by catalog and versions
									"      AND ita_catalog_id =  "
									+ _ctg.getId()
									+ "      AND ita_version_id >=  "
									+ _current_version
									+ "      AND ita_next_version_id = "
									+ CatalogMgr.LATEST_VERSION);

			// IMT_DELETED is fixed at 0 so every queued mapping starts live; duplicates and
			// already stored mappings are marked later in the commit.
			_insertTempIcmStmt = getConnectionForPreparedStatements()
					.prepareStatement(
							sPrefix
  							    + _icmTableName
									+ " (IMT_PRIMARY_KEY, IMT_ITEM_ID, IMT_CAT_TREE_ID, IMT_CATEGORY_ID, IMT_DELETED, IMT_SEQ, IMT_TYPE) "
									+ " VALUES ( ?, ?, ?, ?, 0, ?, ? ) ");

		}
		catch(SQLException e)
    {
      throw new AustinException(e);
    }

  }


  /**
   * Executes the batches in a fixed order and commits the connection once at the end. The delete
   * and update of older attribute rows must run before the insert of the new ones:
   * _deleteRealAttrStmt matches rows at the current version, so run after the insert it would
   * remove the rows just written.
   */
  private void flushBatches() throws SQLException
  {
    String nameIter = "ItemToDbQueue::flushBatches";

		iFlushBatchIterations++;

		AustinTimer timer = new AustinTimer();
		timer.start();

    getPerfLog().beginIteration(nameIter);

    getPerfLog().beginIteration("ItemToDbQueue::flushBatches::_insertTempItemStmt");
    _insertTempItemStmt.executeBatch();
    _insertTempItemStmt.clearBatch();
    getPerfLog().endIteration("ItemToDbQueue::flushBatches::_insertTempItemStmt");

    getPerfLog().beginIteration("ItemToDbQueue::flushBatches::_updateNewTempItemStmt");
    _updateNewTempItemStmt.executeBatch();
    _updateNewTempItemStmt.clearBatch();
    getPerfLog().endIteration("ItemToDbQueue::flushBatches::_updateNewTempItemStmt");

    getPerfLog().beginIteration("ItemToDbQueue::flushBatches::_deleteRealAttrStmt");
    _deleteRealAttrStmt.executeBatch();
    _deleteRealAttrStmt.clearBatch();
    getPerfLog().endIteration("ItemToDbQueue::flushBatches::_deleteRealAttrStmt");

    getPerfLog().beginIteration("ItemToDbQueue::flushBatches::_updateRealAttrStmt");
    _updateRealAttrStmt.executeBatch();
    _updateRealAttrStmt.clearBatch();
    getPerfLog().endIteration("ItemToDbQueue::flushBatches::_updateRealAttrStmt");

    getPerfLog().beginIteration("ItemToDbQueue::flushBatches::_insertRealAttrStmt");
    _insertRealAttrStmt.executeBatch();
    _insertRealAttrStmt.clearBatch();
    getPerfLog().endIteration("ItemToDbQueue::flushBatches::_insertRealAttrStmt");


    getPerfLog().beginIteration("ItemToDbQueue::flushBatches::_insertTempIcmStmt");
    _insertTempIcmStmt.executeBatch();
    _insertTempIcmStmt.clearBatch();
    getPerfLog().endIteration("ItemToDbQueue::flushBatches::_insertTempIcmStmt");

    // commit the flushed batches
    getConnectionForPreparedStatements().commit();
    getPerfLog().endIteration(nameIter);

		timer.stop();

		_totalTimeFlushingDataToDb += timer.getDiff();

  }


  // ---------------------------------------------------------------------
  // Collects the result counts from the temp tables and writes the
  // uniqueness failures to the given writer.
  // ---------------------------------------------------------------------
	private int[] cleanUp1(final Writer err) throws AustinException
  {
    // Reads the outcome from the temp tables and the running counters, so it has to run before
    // cleanUp2 drops the tables.
    int[] iaResults = new int[]
                      {0 ,0 ,0, 0, 0, 0};
    /*
      0 = items added
      1 = items deleted
      2 = items modified
      3 = icms added 
      4 = duplicates count
      5 = batch uniqueness failures
   */
    String nameIter = "ItemToDbQueue::cleanUp1";
    getPerfLog().beginIteration(nameIter);
    // Iterate over the temporary table and figure out all my results
    
    String sql;
    String[][] strings;

    // Duplicates and purged batches drop out of this count because their ITT_DELETED is 1 or 9,
    // and existing items because their ITT_TYPE is 0.
    sql = 
      "\n SELECT COUNT(1) " +
      "\n   FROM " + _itemTableName + 
      "\n" + "  WHERE ITT_DELETED = 0 " +
      "\n" + "    AND ITT_TYPE = 1 " +
      "\n" + "    AND ITT_SEQ != -1 ";
    strings = getLocalContext().getDBContext().executeQuery(sql);

    // A key reserved for a new item that was never queued (it failed validation) keeps ITT_SEQ -1.
    if(strings != null && strings.length > 0 )
      iaResults[0] = Integer.parseInt(strings[0][0]); // count
    
    // The modified count is not kept in a temp table; it comes from the counter queueToDB raised
    // on _stats.
    if( null != _stats )
      iaResults[2] = _stats.getItemsModifiedCnt(); // count
    
    // Excludes the unassigned rows that commitUpdate adds with category -3 and any mapping row
    // marked deleted as a duplicate, as already stored, or as part of a purged batch.
    sql = 
      "\n SELECT COUNT(1) " + 
      "\n   FROM " + _icmTableName +
      "\n" + "  WHERE IMT_DELETED = 0 " +
      "\n" + "    AND IMT_CATEGORY_ID != " + -3;
    strings = getLocalContext().getDBContext().executeQuery(sql);

    if(strings != null && strings.length > 0 )
      iaResults[3] = Integer.parseInt(strings[0][0]); // count
   
    // Each DU2 row is written to err as a uniqueness failure and counted; the count goes into the
    // array element because the anonymous processor updates it from inside processRecord.
    sql = 
      "\n SELECT DU2_PRIMARY_KEY " +
      "\n   FROM TCTG_DU2_" + _masterQueueId ;
   
    getLocalContext().getDBContext().newQuery(sql).execute(
    		new AbstractRsProcessor() {
						public Object processRecord(AustinContext ctx, ResultSet rs)
								throws AustinException, SQLException
						{
							ScriptLog.writeError(null, err, rs.getString(1),
									"Uniqueness Failure");
							// add up the counts to dup counter;
							iaResults[4]++;
							return null;
						}
					}
          );
    
    //
    // Count the batch uniqueness failures
		if (err != null)
		{
			// Item rows of purged slices carry BATCH_UNIQUENESS_FAILURE; each one is written to
			// err and counted in index 5.
			sql = "\n  SELECT ITT_PRIMARY_KEY " + "\n  FROM " + _itemTableName + "\n" + "  WHERE ITT_DELETED = "
					+ BATCH_UNIQUENESS_FAILURE;

			getLocalContext().getDBContext().newQuery(sql).execute(
					new AbstractRsProcessor() {
						public Object processRecord(AustinContext ctx, ResultSet rs)
								throws AustinException, SQLException
						{
							ScriptLog.writeError(null, err, rs.getString(1),
									"Batch Uniqueness Failure");
							// add up the counts to batch uniqueness failure counter;
							iaResults[5]++;
							return null;
						}
					}
			  );
		}
    getPerfLog().endIteration(nameIter);
    return iaResults;
  }

  /**
   * Static, so the setting applies to every queue in the JVM; the tests set it to false so the
   * drop finishes before they count database objects.
   */
  public static void setAsyncDropTempTablesFlag(boolean iAsyncDropTables)
  {
    _asyncDropTempTables = iAsyncDropTables;
  }
  
  // Drops all the temporary tables asynchronously if specified
  private void dropTempTables()
  {
    /**
		 * create a thread with temptable names that needs to b dropped start
		 * the thread here
		 */
    Thread tempThread =
			new DropTableThread(_masterQueueId + "", _tempTables);
    // The drop runs on its own thread; only when the flag is false does this method join it before
    // returning.
    tempThread.start();
    if( !_asyncDropTempTables )
    {
      try
      {
        tempThread.join();  // wait for the thread to finish.
      }
      catch(InterruptedException iie)
      {
      }
    }
  }



  // ---------------------------------------------------------------------
  // This method closes the prepared statements and drops the temp tables
  // ---------------------------------------------------------------------

  private void cleanUp2() throws AustinException
  {
    // Guards against a second run from toDB, release or the constructor's failure path.
    if(_didCleanup)
    {
      return;
    }

    try
    {
      if(_insertTempItemStmt != null)
      {
        _insertTempItemStmt.close();
      }

      if(_updateNewTempItemStmt != null)
      {
        _updateNewTempItemStmt.close();
      }

      if(_insertTempIcmStmt != null)
      {
        _insertTempIcmStmt.close();
      }

      if(_deleteRealAttrStmt != null)
      {
        _deleteRealAttrStmt.close();
      }

      if(_updateRealAttrStmt != null)
      {
        _updateRealAttrStmt.close();
      }

      if(_insertRealAttrStmt != null)
      {
        _insertRealAttrStmt.close();
      }

       
      if (_tempStmt != null)  // Get rid of open stmt used to create temp tables.
      {
        _tempStmt.close();
      }
      
      // Tables are dropped only after every statement on them has been closed.
      dropTempTables();
    }
    catch(SQLException e)
    {
      throw new AustinException(e);
    }
    finally
    {
      // In finally so the parent resources are released and the flag set even when a close throws;
      // any later call then returns at once.
      super.release();
      _didCleanup = true;
    }
  }

	// *****************************
  // * Business Logic            *
	// *****************************

	
  // ---------------------------------------------------------------------
  // This method queues an item into the item temp table and the ICM temp
  // table, and queues the changed attribute values for the ITA table.
  // ---------------------------------------------------------------------

  private int queueToDB( Item item, HashSet changedEntryNodes ) throws AustinException
  {
    // Binds one item into the batches and returns the number of changed attribute nodes queued; a
    // string split into several chunks still counts once.
    int iAttributesCommitted = 0;

    String nameIter = "ItemToDbQueue::queueToDB";
    getPerfLog().beginIteration(nameIter);

    // The size of _pseudoQueueIds is always > 0 because we guarantee that we will always have at least 1
    // queue object
    final int iMasterQueueId = ( ( Integer ) _pseudoQueueIds.get(_pseudoQueueIds.size() - 1) ).intValue();


    try
    {
      String sPrimaryKey = item.getPrimaryKey();
      // An item without an original entry is treated as new: it gets ITT_TYPE 1, raises the added
      // counter and queues no delete or update of older attribute rows.
      boolean bIsNewItem = ! item.hasOriginalEntry();

      // The status is set before the item's post-save script runs and before any row is bound.
      if( DatabaseActionEnum.FEED_DELETE_ENUM  == _databaseAction )
        item.setStatus("DELETED");
      else if( bIsNewItem )
        item.setStatus("ADDED");
      else
        item.setStatus("MODIFIED");
      item.runPostSaveScript(SaveEventTypeEnum.IMPORT_ENUM);

      // The passed set takes precedence; otherwise the item's own changed entry nodes are written.
      HashSet changedNodes = (changedEntryNodes != null) ? changedEntryNodes : item.getChangedEntryNodes();

			if (!bIsNewItem)
				_areAllItemsNew = false;
      

      // ------------------------
      // Commit Item data
      // ------------------------

      int pStmtSeq = 1;

      getPerfLog().beginIteration(nameIter + "::queueing item data");

      // For a new item in a catalog that processes locking, the temp row is expected from
      // getLocksForNewItems, so only its move flag and slice are updated by item id; every other
      // item gets a fresh temp row.
      if (bIsNewItem && _ctg.bProcessLocking())
      {
          // ITT_MOVE_ICM is 0 when the item's merge flag is set and 1 otherwise; commitUpdate ends
          // stored mappings only for items whose row has 1.
          _updateNewTempItemStmt.setInt(pStmtSeq++, (item.getMergeDbIcmFlag()) ? 0 : 1);
          _updateNewTempItemStmt.setInt(pStmtSeq++, iMasterQueueId);
          _updateNewTempItemStmt.setInt(pStmtSeq++, item.getId());
          _updateNewTempItemStmt.addBatch();
      }
      else   
      {
          pStmtSeq = 1;
          _insertTempItemStmt.setString(pStmtSeq++, sPrimaryKey);
          _insertTempItemStmt.setInt(pStmtSeq++, item.getId());
          _insertTempItemStmt.setInt(pStmtSeq++, item.getMergeDbIcmFlag() ? 0 : 1);
          _insertTempItemStmt.setInt(pStmtSeq++, iMasterQueueId);
          _insertTempItemStmt.setInt(pStmtSeq++, bIsNewItem ? 1 : 0 );
          _insertTempItemStmt.addBatch();
      }
      getPerfLog().endIteration(nameIter + "::queueing item data");

      getPerfLog().beginIteration(nameIter + "::rebuild ordering");
      // Orders are rebuilt before the loop below reads order and parent order from the changed
      // nodes.
      item.rebuildSaveOrdering(); // explicitly set this to guarantee that all the ordering & parent orders are correct
      getPerfLog().endIteration(nameIter + "::rebuild ordering");

      // ------------------------
      // insert/update/delete values in ITA table for changed entries
      // ------------------------
			getPerfLog().beginIteration(nameIter + "::queueing ita data");

			AustinTimer timer = new AustinTimer();
			timer.start();

			// Parameter 1 of the three attribute statements is the item id; bound values persist
			// across addBatch, so it holds for every node below and only the node-specific
			// parameters are rebound.
			pStmtSeq = 1;
			_deleteRealAttrStmt.setInt(pStmtSeq, item.getId());
			_updateRealAttrStmt.setInt(pStmtSeq, item.getId());
			_insertRealAttrStmt.setInt(pStmtSeq, item.getId());

			// The modified counter rises once per existing item with at least one changed node,
			// however many nodes that is.
			if (!bIsNewItem && (changedNodes.size() > 0) && _stats != null)
			{
				_stats._itemsModifiedCnt++;
			}

			for (Iterator iter = changedNodes.iterator(); iter.hasNext();)
			{
				EntryNode changedEntryNode = (EntryNode) iter.next();

				INode node = changedEntryNode.getNode();
        if ( node != null )
        {
          // Attributes the container does not process are skipped entirely: no delete, update or
          // insert is batched for them.
          if( !item.getContainer().isAttributeToBeProcessed(node) )
            continue;                      // do NOT process the value of this attribute
  
          AttrValue lv = changedEntryNode.getLocalizedValue();
  
          // Leaf nodes with no value, or with a null value that is not a real null, are skipped
          // with a warning instead of being written.
          if( node.isLeaf() ) 
          {
            // we should never get here .. but just to be overly cautious otherwise we may write garbage into the ITA table
            if( null == lv || lv.isNull() && !lv.isReallyNull() )
            {
              logger.warn("got unexpected null value for changed attribute [node: " + node +"]");
              continue;
            }
          }

          // Only persisted, non-inherited values with a parent order other than -1 produce rows.
          if( changedEntryNode.getParentOrder() != -1 && !changedEntryNode.isValueInherited() && !changedEntryNode.getNode().isNonPersisted() )
          {
            // Existing items also need the older row for this node and order ended or removed; the
            // parameters are bound here and the batches are added after the insert values are set.
            if(!bIsNewItem)
            {
            	_deleteRealAttrStmt.setInt(pStmtSeq + 1, node.getId());
            	_deleteRealAttrStmt.setInt(pStmtSeq + 2, changedEntryNode.getOrder());
            	_updateRealAttrStmt.setInt(pStmtSeq + 1, node.getId());
            	_updateRealAttrStmt.setInt(pStmtSeq + 2, changedEntryNode.getOrder());
            }
	
            // now insert the current value into the real ITA table
            _insertRealAttrStmt.setInt(pStmtSeq + 1, node.getId());
            // (pStmtSeq + 2) = numeric value, set below
            // (pStmtSeq + 3) = string value, set below
            // (pStmtSeq + 4) = string search value, set below
            // (pStmtSeq + 5) = date value, set below
            // (pStmtSeq + 6) = order
            // (pStmtSeq + 7) = parent order
            // (pStmtSeq + 8) = row order, set below
            _insertRealAttrStmt.setInt(pStmtSeq + 6, changedEntryNode.getOrder());
            _insertRealAttrStmt.setInt(pStmtSeq + 7, changedEntryNode.getParentOrder() );
            // The value's database type decides which of the numeric, string, search and date
            // columns is filled; the others are set to null so values bound for a previous node do
            // not carry over.
            switch( lv.getDbType().num )
            {
              /* Set the value into the ITA table. */
              case DbTypeEnum.NUMBER:
                if( lv.isNull() )
                  _insertRealAttrStmt.setNull(pStmtSeq + 2, Types.DECIMAL);
                else
                {
                  // BigDecimal.valueOf keeps the decimal value as entered. The 12 is the scale
                  // passed to the driver for DECIMAL.
                  _insertRealAttrStmt.setObject(pStmtSeq + 2, BigDecimal.valueOf(lv.getValueDouble()), Types.DECIMAL, 12);
                }

                _insertRealAttrStmt.setString(pStmtSeq + 3, null);
                _insertRealAttrStmt.setString(pStmtSeq + 4, null);

                _insertRealAttrStmt = CallDebrisMethods.setNullDate(_insertRealAttrStmt, pStmtSeq + 5);
                // Row order -1 marks a value stored in one row; chunked strings use 0, 1, 2 and so
                // on.
                _insertRealAttrStmt.setInt(pStmtSeq + 8, -1);
                _insertRealAttrStmt.addBatch();
                break;

              case DbTypeEnum.LONG:
                if( lv.isNull() )
                  _insertRealAttrStmt.setNull(pStmtSeq + 2, Types.DECIMAL);
                else
                {
								  Long longVal = new Long(lv.getValueLong());
								  // The long is converted directly, so every digit is kept.
								  BigDecimal bigDMaxLongVal = BigDecimal.valueOf(longVal.longValue());
                  _insertRealAttrStmt.setObject(pStmtSeq + 2, bigDMaxLongVal, Types.DECIMAL, 12);
                }

                _insertRealAttrStmt.setString(pStmtSeq + 3, null);
                _insertRealAttrStmt.setString(pStmtSeq + 4, null);

                _insertRealAttrStmt = CallDebrisMethods.setNullDate(_insertRealAttrStmt, pStmtSeq + 5);
                _insertRealAttrStmt.setInt(pStmtSeq + 8, -1);
                _insertRealAttrStmt.addBatch();
                break;

              case DbTypeEnum.VARCHAR2:
                {
                  // Set the number field to null
                  _insertRealAttrStmt.setNull(pStmtSeq + 2, Types.DECIMAL);

                  // store data in chunks if needed
                  ArrayList splittedAttrValues = getSplittedAttrValues(lv.getValueString());
                  // getSplittedAttrValues returns one element for strings of up to 1000
                  // characters, empty ones included, so iSize is 0 only for a null string, which
                  // then goes through the single-row branch as null.
                  int iSize = splittedAttrValues.size();

                  // Set the value of string search column for the original data
                  _insertRealAttrStmt.setString(pStmtSeq + 4, SQLCommonConst.getItaValueStringSearchForInsertion(lv.getValueString()));

                  _insertRealAttrStmt = CallDebrisMethods.setNullDate(_insertRealAttrStmt, pStmtSeq + 5);

                  if( iSize <= 1 )  // otherwise, store data in chunks instead!
                  {
                    _insertRealAttrStmt.setString(pStmtSeq + 3, lv.getValueString());
                    _insertRealAttrStmt.setInt(pStmtSeq + 8, -1);
                    _insertRealAttrStmt.addBatch();
                  }
                  else
                  {
                    // Example: a 2000-character value gives chunks starting at characters 0, 744
                    // and 1488, written with row orders 0, 1 and 2.
                    for(int i = 0; i < iSize; i++)
                    {
                      _insertRealAttrStmt.setString(pStmtSeq + 3, (String)splittedAttrValues.get(i));
                      _insertRealAttrStmt.setInt(pStmtSeq + 8, i);
                      _insertRealAttrStmt.addBatch();
                      // After the first chunk the search column is set to the empty string, so
                      // only row order 0 carries the search value of the whole string.
                      _insertRealAttrStmt.setString(pStmtSeq + 4, "");
                    }
                  }
                }
                break;

              case DbTypeEnum.DATE:
                _insertRealAttrStmt.setNull(pStmtSeq + 2, Types.DECIMAL);
                _insertRealAttrStmt.setString(pStmtSeq + 3, null);
                _insertRealAttrStmt.setString(pStmtSeq + 4, null);

                if( null == lv.getValueDate() )
                  _insertRealAttrStmt = CallDebrisMethods.setNullDate(_insertRealAttrStmt, pStmtSeq + 5);
                else
                  _insertRealAttrStmt = CallDebrisMethods.setStmtDate(_insertRealAttrStmt, pStmtSeq + 5, lv.getValueDate().getTime());

                _insertRealAttrStmt.setInt(pStmtSeq + 8, -1);
                _insertRealAttrStmt.addBatch();
                break;

              default:
                throw new AustinException("Invalid type of attribute specified [" + lv.getDbType().db + "]");
            }

            // Added after the insert batch for the same node; flushBatches still executes the
            // delete and update batches first.
            if (!bIsNewItem)
            {
              _deleteRealAttrStmt.addBatch();
              _updateRealAttrStmt.addBatch();
            }
            // Counted per node, not per row, so chunked strings add 1.
            iAttributesCommitted++;
          }
        }
			}

			timer.stop();

			_totalTimePreparingBatches += timer.getDiff();

			getPerfLog().endIteration(nameIter + "::queueing ita data");

      getPerfLog().beginIteration(nameIter + "::queueing temp icm data");

      // -------------------------------------
      // Queue the changes to the Temp ICM table
      // -------------------------------------
      // F0: Primary key
      // F1: item ID
      // F2: catalog tree id
      // F3: category id
      // F4: deleted
      // F5: Sequence
      // F6: New Item flag
      
		ArrayList arr = item.getEntryToEntryMaps();
            
		// One temp mapping row per entry-to-entry map, tagged with the same slice id and new-item
		// flag as the item row; commitUpdate and insertDataToCommit later select them by IMT_SEQ.
		for (int i = 0; i < arr.size(); i++)
        {
				DbEntryToEntryMap map = (DbEntryToEntryMap) arr.get(i);

				pStmtSeq = 1;

         
				_insertTempIcmStmt.setString(pStmtSeq++, sPrimaryKey);
          
				_insertTempIcmStmt.setInt(pStmtSeq++, item.getId());
				_insertTempIcmStmt.setInt(pStmtSeq++, map.getDstContainerId());
				_insertTempIcmStmt.setInt(pStmtSeq++, map.getDstEntryId());
				_insertTempIcmStmt.setInt(pStmtSeq++, iMasterQueueId);
				_insertTempIcmStmt.setInt(pStmtSeq++, bIsNewItem ? 1 : 0);

          _insertTempIcmStmt.addBatch();
        }

			getPerfLog().endIteration(nameIter + "::queueing temp icm data");

			// Once queued, the merge flag is set, so the same item queued again in this queue gets
			// ITT_MOVE_ICM 0.
			item.setMergeDbIcmFlag(true);

			// _stats is set at the end of the constructor, so the check only matters while
			// construction is still in progress.
			if( bIsNewItem && _stats != null )
			{
				_stats._itemsAddedCnt++;
			}
        
      return iAttributesCommitted;
    }
    catch( Exception e )
    {
      // Every failure, AustinException included, is rewrapped with this message; the perf
      // iteration is closed in finally either way.
      throw new AustinException("Unable to add to batch.", e);
    }
    finally
    {
      getPerfLog().endIteration(nameIter);
    }

  }



  // ---------------------------------------------------------------------
  // This method prepares the ICM data of one batch for an update feed and
  // ends the mappings that were removed
  // ---------------------------------------------------------------------

  private void commitUpdate(final int iBatchSeq, final int iNewVersion, final int iCatalogId) throws AustinException
  {
    // Runs once per slice inside the transaction commitQueue opens for it. It adds unassigned
    // mapping rows and, unless every item was new, marks already stored items and mappings as
    // deleted in the temp tables, collects items whose mappings are replaced, and ends their
    // stored mappings absent from the temp table by setting next version to iNewVersion - 1; with
    // version 9 that is 8.
    final String nameIter = "ItemToDbQueue::commitUpdate";
    getPerfLog().beginIteration(nameIter);

    // Unassigned rows use category -3 and are added per category tree named in the catalog's
    // attributes, for new items and items with move flag 1, only when the temp table holds no real
    // mapping of that item in that tree. Example: an item mapped only in tree A of trees A and B
    // gets one -3 row for B.
    int iCompanyId = getLocalContext().getCompanyId();

    // ---------------------------------------------------------------------
    // Insert an unassigned row per item per hierarchy
    // ---------------------------------------------------------------------

    executeAndReportUpdate(
      "\n INSERT INTO " + _icmTableName +
      " (IMT_PRIMARY_KEY, IMT_ITEM_ID, IMT_CAT_TREE_ID, IMT_CATEGORY_ID, IMT_DELETED, IMT_SEQ, IMT_TYPE) " +
      "\n" + " SELECT " +
      "\n" + "        ITT_PRIMARY_KEY,  " +
      "\n" + "        ITT_ITEM_ID,  " +
      "\n" + "        " + SQLConstJava.formatIntegerCast("CAA_VALUE") + ",  " +
      "\n" + "        " + -3 + ",  " +
      "\n" + "        0,  " +
      "\n" + "        " + iBatchSeq + ", " +
      "\n" + "        ITT_TYPE " +
      "\n" + "   FROM TCTG_CAA_CATALOG_ATTRIBUTES, " +
      "\n" + "        " + _itemTableName +
      "\n" + "  WHERE ITT_SEQ = " + iBatchSeq +
      "\n" + "    AND ITT_DELETED = 0 " +
      "\n" + "    AND (    ITT_TYPE = 1 " +
      "\n" + "          OR ITT_MOVE_ICM = 1 ) " +
      "\n" + "    AND ITT_DELETED = 0 " +
      "\n" + "    AND CAA_COMPANY_ID = " + iCompanyId + 
      "\n" + "    AND CAA_CATALOG_ID = " + iCatalogId +
      "\n" + "    AND CAA_NAME = '" + CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db + "' " +
      "\n" + "    AND CAA_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION +
      "\n" + "    AND NOT EXISTS (SELECT 1 " +
      "\n" + "                      FROM " + _icmTableName +
      "\n" + "                     WHERE IMT_ITEM_ID = ITT_ITEM_ID  " +
      "\n" + "                       AND IMT_CATEGORY_ID != " + -3 +
      "\n" + "                       AND IMT_CAT_TREE_ID = " + SQLConstJava.formatIntegerCast("CAA_VALUE") + ") ",

      nameIter,
      "inserted unassigned rows per item per hierarchy", true
    );


    // When every queued item was new, the steps below are skipped. Otherwise temp item rows whose
    // item is already live in ITM are set to deleted 1, so insertDataToCommit adds only items
    // missing from ITM. Matching mappings are set to deleted 1 as well, yet still count as present
    // when removed mappings are ended, because that step does not filter on IMT_DELETED.
    if(_areAllItemsNew) // nothing else to do when every item is new
    {
      getPerfLog().endIteration(nameIter);
      return;
    }
    
    // ---------------------------------------------------------------------
    // Mark all unchanged items as deleted so that we don't do unnecessary work on them
    // ---------------------------------------------------------------------

    executeAndReportUpdate(
      "\n UPDATE " + _itemTableName +
      "\n" + "    SET ITT_DELETED = 1" +
      "\n" + "  WHERE ITT_SEQ = " + iBatchSeq +
      "\n" + "    AND EXISTS ( SELECT (1)" +
      "\n" + "                   FROM TCTG_ITM_ITEM" +
      "\n" + "                  WHERE ITM_ID = ITT_ITEM_ID" +
      "\n" + "                    AND ITM_CONTAINER_ID = " + iCatalogId +
      "\n" + "                    AND ITM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION + 
      ")",
      nameIter,
      "Unchanged item", true
    );

    // ---------------------------------------------------------------------
    // Mark all unchanged mappings as deleted so that we don't do unnecessary work on them
    // ---------------------------------------------------------------------

    executeAndReportUpdate(
      "\n UPDATE " + _icmTableName +
      "\n" + "    SET IMT_DELETED = 1 " +
      "\n" + "  WHERE EXISTS ( SELECT 1 " +
      "\n" + "                   FROM TCTG_ICM_ITEM_CATEGORY_MAP " +
      "\n" + "                  WHERE IMT_ITEM_ID = ICM_ITEM_ID " +
      "\n" + "                    AND IMT_CATEGORY_ID = ICM_CATEGORY_ID " +
      "\n" + "                    AND ICM_CATALOG_ID = " + iCatalogId +
      "\n" + "                    AND ICM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION +
      "\n" + "                    AND IMT_SEQ = " + iBatchSeq + " )",
      nameIter,
      "Unchanged icm", true
    );

    // ---------------------------------------------------------------------
    // Populate the move temp table with the data we need
    // ---------------------------------------------------------------------

    if(0 < executeAndReportUpdate(
      "\n INSERT INTO TCTG_MIC_" + _masterQueueId + 
      "\n" + " SELECT ITT_ITEM_ID," +
      "\n" + "        ITT_SEQ " +
      "\n" + "   FROM " + _itemTableName + ", " +
      "\n" + "        TCTG_ICM_ITEM_CATEGORY_MAP " +
      "\n" + "  WHERE ITT_ITEM_ID = ICM_ITEM_ID " +
      "\n" + "    AND ITT_MOVE_ICM = 1 " +
      "\n" + "    AND ITT_SEQ= " + iBatchSeq +
      "\n" + "    AND ICM_CATALOG_ID = " + iCatalogId +
      "\n" + "    AND ICM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION,
      nameIter,
      "Populated TCTG_MIC_" + _masterQueueId,
      true
    ))
    {
      // If we didn't insert data into the icm mover table then we don't need to analyze
      executeAnalyzeAndReportUpdate(_updateTableStatisticsPreFix + SQLConstJava.getTableNameForAnalyze("TCTG_MIC_" + _masterQueueId) + _updateTableStatisticsPostFix,
        nameIter, "Analyzed TCTG_MIC_" + _masterQueueId, true);
    }


    // ---------------------------------------------------------------------
    // End the icms that were removed
    // ---------------------------------------------------------------------
  
    executeAndReportUpdate(
      "\n UPDATE TCTG_ICM_ITEM_CATEGORY_MAP " +
      "\n    SET ICM_NEXT_VERSION_ID = " + (iNewVersion - 1) +
      "\n" + "  WHERE NOT EXISTS ( SELECT 1 " +
      "\n" + "                       FROM " + _icmTableName +
      "\n" + "                      WHERE IMT_ITEM_ID = ICM_ITEM_ID " +
      "\n" + "                        AND IMT_CATEGORY_ID = ICM_CATEGORY_ID " +
      "\n" + "                        AND IMT_SEQ= " + iBatchSeq + " ) " +
      "\n" + "    AND ICM_ITEM_ID IN ( SELECT MIC_ITEM_ID " +
      "\n" + "                           FROM TCTG_MIC_" + _masterQueueId + " " +
      "\n" + "                          WHERE MIC_SEQ = " + iBatchSeq + " ) " +
      "\n" + "    AND ICM_CATALOG_ID = " + iCatalogId +
      "\n" + "    AND ICM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION,
      nameIter,
      "Ended removed icms"
    );
                      
    // ---------------------------------------------------------------------
    // Delete useless rows from the ICM table
    // ---------------------------------------------------------------------

    executeAndReportUpdate(SQLConstJava.getAggregationQueryDeleteUselessIcmRows(_icmTableName, iBatchSeq, 
                                               -3, iNewVersion - 1, iCatalogId, CatalogMgr.LATEST_VERSION),
                           nameIter, "Deleted useless unassigned icm rows from the ICM table");

    // Update ITM for modified primary keys
    if(_databaseAction.num == DatabaseActionEnum.FEED_MODIFY_KEYS) 
    {
      // Only FEED_MODIFY_KEYS updates ITM rows here, through the SQL that SQLConstJava builds for
      // this slice.
      executeAndReportUpdate(SQLConstJava.getAggregationQueryUpdateItmForModifiedPKs(_itemTableName, iBatchSeq, iNewVersion - 1, iCatalogId, CatalogMgr.LATEST_VERSION),
                             nameIter, "Updated itm");
    }
    
    getPerfLog().endIteration(nameIter);
  }


  /**
   * Analyzes the item and icm temp tables so the following queries can use
   * up-to-date statistics.
   */
  private void analyzeData()
  {
    // Failures are logged and not rethrown, so missing statistics do not stop the commit.
    String nameIter = "ItemToDbQueue::analyzeData";

    try
    {
      getPerfLog().beginIteration(nameIter);
      executeAnalyzeAndReportUpdate(_updateTableStatisticsPreFix + SQLConstJava.getTableNameForAnalyze(_itemTableName) + _updateTableStatisticsPostFix,
                                    nameIter, "Analyzed " + _itemTableName, true);
      executeAnalyzeAndReportUpdate(_updateTableStatisticsPreFix + SQLConstJava.getTableNameForAnalyze(_icmTableName)  + _updateTableStatisticsPostFix,
                                    nameIter, "Analyzed " + _icmTableName,  true);
      getPerfLog().endIteration(nameIter);
    }
    catch(Exception e)
		{
      logger.warn( e.getMessage(), e );
    }
  }


  // ---------------------------------------------------------------------
  // This method creates the indexes on the temporary tables
  // ---------------------------------------------------------------------

  private void preloadIndexes(int iBatchId) throws AustinException
  {
    String nameIter = "ItemToDbQueue::preloadIndexes";
    getPerfLog().beginIteration(nameIter);

    // Statistics are refreshed first, then the mapping and NPK temp tables get their indexes; the
    // index names use the id passed in, which commitQueue supplies as the master id.
    analyzeData();


    String sql;

    sql =
      "\n CREATE INDEX ICTG_IMT_0_" + iBatchId +
      " ON " + _icmTableName +
      "\n" + " (" +
      "\n" + "   IMT_ITEM_ID, " +
      "\n" + "   IMT_CATEGORY_ID, " +
      "\n" + "   IMT_CAT_TREE_ID, " +
      "\n" + "   IMT_SEQ " +
      "\n" + " )" +
      "\n" + _indexTablespace;
    executeAndReportUpdate(sql, nameIter, "Created index on imt", true);

    sql =
      "\n CREATE INDEX ICTG_NPK_0_" + iBatchId +
      " ON " + _npkTableName +
      "\n" + " (" +
      "\n" + "   NPK_PRIMARY_KEY, " +
      "\n" + "   NPK_FAILURE" +
      "\n" + " )" +
      "\n" + _indexTablespace;
    executeAndReportUpdate(sql, nameIter, "Created index on npk", true);

    getPerfLog().endIteration(nameIter);
  }
  

  // ---------------------------------------------------------------------
  // This method creates the index on the move temp table
  // ---------------------------------------------------------------------

  private void preCommitIndexes( int iBatchId ) throws AustinException
  {
    // MIC is indexed on its sequence column because commitUpdate selects MIC rows by slice.
    String nameIter = "ItemToDbQueue::preCommitIndexes";
    getPerfLog().beginIteration(nameIter);

    String sql;
   
    sql =
        "\n CREATE INDEX ICTG_MIC_1_" + _masterQueueId +
        " ON TCTG_MIC_" + _masterQueueId +
        "\n" + " (" +
        "\n" + "   MIC_SEQ " +
        "\n" + " )" +
        "\n" + _indexTablespace;
    executeAndReportUpdate(
      sql,
      nameIter,
      "Built index on MIC", true);



    getPerfLog().endIteration(nameIter);
  }


  // ---------------------------------------------------------------------
  // Returns "-1" followed by the ids of the unique nodes (other than the
  // primary key) that have a database type, comma separated.
  // ---------------------------------------------------------------------

  private StringBuffer getUniqueNodes() throws AustinException
  {
    // Example: unique nodes 5, 8 and 9, with 5 as the primary key attribute and all typed, give
    // "-1, 8, 9"; with no qualifying node the result is just "-1". A node whose type has no
    // database type is left out.
    StringBuffer sb = new StringBuffer();
    sb.append("-1");

    ArrayList uniqueNodes = _ctg.getSpec().getUniqueNodes();
    for( int i = 0; i < uniqueNodes.size(); i++ )
    {
      INode node = ( INode ) uniqueNodes.get(i);
      if( null != node && node.getId() != _ctg.getSpec().getPrimaryKeyAttribute() )
      {
        BasicTypeEnum attrType = node.getAttrType();
        if( null != attrType && null != AttrValue.getDbTypeFor(attrType) )
        {
          sb.append(", " + node.getId());
        }
      }
    }
    return sb;
  }


	/**
	 * Removes the -2 placeholder items in this catalog once commitQueue has inserted the committed
	 * rows: first for every new-item row of the item temp table, then for rows with a negative
	 * item id that were never queued, that is sequence -1.
	 */
	private void deleteNewItemCreationLocks() throws AustinException
	{
		String nameIter = "ItemToDbQueue::deleteNewItemCreationLocks";
		String sql =
				"\n DELETE FROM TCTG_ITM_ITEM" + "\n"
						+ "  WHERE ITM_ID IN ( SELECT ITT_ITEM_ID \n                      FROM " + _itemTableName
						+ "\n" + "                     WHERE ITT_TYPE = 1 " + "\n"
						+ "                           ) " + "\n" + "    AND ITM_CONTAINER_ID = " + _catalogId
						+ "\n" + "    AND ITM_NEXT_VERSION_ID = " + -2;

		executeAndReportUpdate(sql, nameIter, "", true);

		sql =
				"\n DELETE FROM TCTG_ITM_ITEM" + "\n"
						+ "  WHERE ITM_ID IN ( SELECT ITT_ITEM_ID \n                      FROM " + _itemTableName
						+ "\n" + "                     WHERE ITT_ITEM_ID < 0 " + "\n"
						+ "                       AND ITT_SEQ = -1 " + "\n"
						+ "                  ) " + "\n" + "   AND ITM_CONTAINER_ID = " + _catalogId + "\n"
						+ "   AND ITM_NEXT_VERSION_ID = " + -2;

		executeAndReportUpdate(sql, nameIter, "", true);
	}

	/**
	 * Item duplicates are marked before mapping duplicates; both compare rows by ROWID within one
	 * temp table.
	 */
	protected void markDuplicateAttrsAndMappings() throws AustinException
	{

		String nameIter = "ItemToDbQueue::markDuplicateAttrsAndMappings";
		getPerfLog().beginIteration(nameIter);
		
		markDuplicateItems();
		markDuplicateMappings();
		
		getPerfLog().endIteration(nameIter);

	}
	
  // ---------------------------------------------------------------------
  // The _itemTableName table can contain duplicate item ids, so all rows of
  // a duplicated item except the one with the highest ROWID are marked as deleted.
  // ---------------------------------------------------------------------
	protected void markDuplicateItems() throws AustinException
	{
		String nameIter = "ItemToDbQueue::markDuplicateItems";
		getPerfLog().beginIteration(nameIter);

		// Example: item 42 queued three times with ROWIDs r1 < r2 < r3 has r1 and r2 set to
		// deleted 1 while r3 stays live. The sequence is not compared, so an item queued in two
		// slices keeps only the row with the highest ROWID.
		String sql = "\n UPDATE " + _itemTableName + "\n" + "    SET ITT_DELETED = 1 "
				+ "\n" + "  WHERE ROWID IN ( SELECT A.ROWID" + "\n"
				+ "                     FROM " + _itemTableName + " a, " + "\n" + "                          "
				+ _itemTableName + " b " + "\n" + "                    WHERE a.ITT_ITEM_ID = b.ITT_ITEM_ID "
				+ "\n" + "                      AND a.ROWID < b.ROWID"
				+ " ) ";

    executeAndReportUpdate(sql, nameIter, "Marked duplicate items in temp table", true);

		getPerfLog().endIteration(nameIter);
		
	}
	
	/**
	 * Mapping rows count as duplicates when item, category and tree all match; as with items, the
	 * row with the highest ROWID stays live.
	 */
	protected void markDuplicateMappings() throws AustinException
	{
		String nameIter = "ItemToDbQueue::markDuplicateMappings";
		getPerfLog().beginIteration(nameIter);

		String sql = "\n UPDATE " + _icmTableName + "\n" + "    SET IMT_DELETED = 1 "
				+ "\n" + "  WHERE ROWID IN ( SELECT A.ROWID"
				+ "\n" + "                     FROM " + _icmTableName + " a, " + "\n" + "                          "
				+ _icmTableName + " b " + "\n"
				+ "                    WHERE a.IMT_ITEM_ID = b.IMT_ITEM_ID " + "\n"
				+ "                      AND a.IMT_CATEGORY_ID = b.IMT_CATEGORY_ID " + "\n"
				+ "                      AND a.IMT_CAT_TREE_ID = b.IMT_CAT_TREE_ID " + "\n"
				+ "                      AND a.ROWID < b.ROWID"
				+ " ) ";

    executeAndReportUpdate(sql, nameIter, "Marked duplicate icms in temp table", true);

		getPerfLog().endIteration(nameIter);
	}

	/**
	 * Copies the live rows of one slice from the temp tables into ITM and ICM with version
	 * iNewVersion and next version LATEST_VERSION; commitQueue calls it inside a transaction per
	 * slice, before that slice's locks are created.
	 */
	private void insertDataToCommit(final int iBatchSeq, final int iNewVersion, final int iCatalogId)
			throws AustinException
	{
		String nameIter = "ItemToDbQueue::insertDataToCommit";
		getPerfLog().beginIteration(nameIter);

		int iCompanyId = getLocalContext().getCompanyId();
		String sql;

		String sInsertComment = "================= INSERT Batch " + iBatchSeq + " ============================";
		logMessage(sInsertComment);

		//----------------------------------------------
		// Perform the actual insertions
		//----------------------------------------------

		// F0: ITM_COMPANY_ID
		// F1: ITM_ID
		// F2: ITM_CONTAINER_ID
		// F3: ITM_PRIMARY_KEY
		// F4: ITM_VERSION_ID
		// F5: ITM_NEXT_VERSION_ID
		// F6: ITM_MOD_USER_ID
		// F7: ITM_MOD_DATE
		sql = "\n INSERT INTO TCTG_ITM_ITEM" + "\n" + " SELECT " + iCompanyId + "," + "\n"
				+ "        ITT_ITEM_ID," + "\n" + "        " + iCatalogId + ", " + "\n"
				+ "        ITT_PRIMARY_KEY," + "\n" + "        " + iNewVersion + "," + "\n"
				+ "        " + CatalogMgr.LATEST_VERSION + ", " + "\n"
				+ "        '', " + "\n" + "        '' " + "\n" + "   FROM " + _itemTableName + "\n"
				+ "  WHERE ITT_DELETED = 0" + "\n" + "    AND ITT_SEQ = " + iBatchSeq;
    
		// Only rows still at deleted 0 reach ITM, because duplicates and, for update feeds,
		// existing items were set to 1 earlier. New rows get version iNewVersion and next version
		// CatalogMgr.LATEST_VERSION.
		executeAndReportUpdate(sql, nameIter, "Insert ITM query ", false);

		//------------------------------------------------------------------------------
		// F0: ICM_COMPANY_ID
		// F1: ICM_CATALOG_ID
		// F2: ICM_ITEM_ID
		// F3: ICM_CAT_TREE_ID
		// F4: ICM_CATEGORY_ID
		// F5: ICM_VERSION_ID
		// F6: ICM_NEXT_VERSION_ID
		//------------------------------------------------------------------------------
		sql = "\n INSERT INTO TCTG_ICM_ITEM_CATEGORY_MAP" + "\n" + "      (" + "\n"
				+ "        ICM_COMPANY_ID," + "\n" + "        ICM_CATALOG_ID," + "\n"
				+ "        ICM_ITEM_ID," + "\n" + "        ICM_CAT_TREE_ID," + "\n"
				+ "        ICM_CATEGORY_ID," + "\n" + "        ICM_VERSION_ID," + "\n"
				+ "        ICM_NEXT_VERSION_ID" + "\n" + "      )" + "\n" + " SELECT " + iCompanyId
				+ "," + "\n" + "        " + iCatalogId + "," + "\n" + "        IMT_ITEM_ID," + "\n"
				+ "        IMT_CAT_TREE_ID," + "\n" + "        IMT_CATEGORY_ID," + "\n" + "        "
				+ iNewVersion + "," + "\n" + "        " + CatalogMgr.LATEST_VERSION
				+ "\n" + "   FROM " + _icmTableName + "\n"
				+ "  WHERE IMT_DELETED = 0" + "\n"
				+ "    AND IMT_SEQ= " + iBatchSeq;
    // Mapping rows are taken with the same deleted and slice filters as the item rows above, so
    // duplicates and already stored mappings are not inserted again.
    executeAndReportUpdate(sql, nameIter, "Insert ICM query " , false);



    getPerfLog().endIteration(nameIter);
  }

	private void commitDelete(final int iBatchSeq, final int iNewVersion, final int iCatalogId) throws AustinException
	{
		// Ends, for one slice, the live item rows, their attribute rows and, for items that were
		// not new (ITT_TYPE 0), their mapping rows by setting next version to iNewVersion - 1;
		// only rows from earlier versions are touched. Example with version 9: an item at version
		// 4 gets next version 8.
		final String nameIter = "ItemToDbQueue::commitDelete";
		getPerfLog().beginIteration(nameIter);
		
		int companyId = getLocalContext().getCompanyId();

		// delete items
		int deletedItems = executeAndReportUpdate("\n UPDATE TCTG_ITM_ITEM" + "\n"
				+ "    SET ITM_NEXT_VERSION_ID = " + (iNewVersion - 1) + "\n" + "  WHERE ITM_COMPANY_ID = "
				+ companyId + "\n" + "    AND ITM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION + "\n"
				+ "    AND ITM_CONTAINER_ID = " + iCatalogId + "\n" + "    AND ITM_VERSION_ID < " + iNewVersion + "\n"
				+ "    AND EXISTS " + "\n" + "         ( SELECT 1 " + "\n" + "             FROM "
				+ _itemTableName + "\n" + "            WHERE ITM_ID = ITT_ITEM_ID" + "\n" + "              AND ITT_DELETED = 0 " + "\n" + "              AND ITT_SEQ = "
				+ iBatchSeq + ")", nameIter, "Marked existing ITEM rows as deleted");
		// Summed over slices; toDB reports the total as the deleted count.
		m_itemsDeleted += deletedItems;
		
		// delete attributes
		executeAndReportUpdate("\n UPDATE TCTG_ITA_ITEM_ATTRIBUTES \n" + "    SET ITA_NEXT_VERSION_ID = " + (iNewVersion - 1) + "\n"
				+ "  WHERE ITA_COMPANY_ID = " + companyId + "\n" + "    AND ITA_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION + "\n"
				+ "    AND ITA_VERSION_ID < " + iNewVersion + "\n" + "    AND EXISTS " + "\n" + "      ( SELECT 1 " + "\n"
				+ "          FROM " + _itemTableName + "\n" + "         WHERE ITT_ITEM_ID = ITA_ITEM_ID " + "\n"
				+ "           AND ITT_DELETED = 0 " + "\n" + "           AND ITT_SEQ = " + iBatchSeq + "\n" + "      ) ", nameIter,
				"Marked existing ATTRIBUTE rows as deleted");

		// delete item to category mappings
		executeAndReportUpdate("\n UPDATE TCTG_ICM_ITEM_CATEGORY_MAP" + "\n"
				+ "    SET ICM_NEXT_VERSION_ID = " + (iNewVersion - 1) + "\n"
				+ "  WHERE ICM_CATALOG_ID = " + iCatalogId		+ "\n"
				+ "    AND ICM_COMPANY_ID = " + companyId + "\n"
				+ "    AND ICM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION + "\n"
				+ "    AND ICM_VERSION_ID < " + iNewVersion + "\n"
				+ "    AND EXISTS " + "\n"
				+ "     ( SELECT 1 " + "\n"
				+ "         FROM " + _itemTableName + "\n"
				+ "        WHERE ITT_ITEM_ID = ICM_ITEM_ID " + "\n"
				+ "          AND ITT_DELETED = 0 " + "\n"
				+ "          AND ITT_SEQ = " + iBatchSeq + "\n"
				+ "          AND ITT_TYPE = 0 " + "\n"
				+ "     )", nameIter, 
				"Marked existing ITEM TO CATEGORY MAPPING rows as deleted");
		
		getPerfLog().endIteration(nameIter);
	}

	private void commitReplace(final int iNewVersion, final int iCatalogId) throws AustinException
  {
    // Ends every live item of the catalog that the feed did not contain as an existing item,
    // together with its attributes and mappings. Items just inserted at iNewVersion also land in
    // the replace table, but the VERSION_ID < iNewVersion condition keeps them from being ended.
    final String nameIter = "ItemToDbQueue::commitReplace";

    getPerfLog().beginIteration(nameIter);

    int iCompanyId = getLocalContext().getCompanyId();

    // The commits around the CREATE statements put the table and sequence creation in their own
    // transaction before the work that follows.
    getLocalContext().getDBContext().commit();
    getLocalContext().getDBContext().useTransaction(); // commit happens later

		final String RIT_REPLACE_TABLE_NAME = "TCTG_RIT_REPLACE_" + _masterQueueId;
		final String RIT_SEQ_NAME = "QCTG_RIT_" + _masterQueueId;

    executeAndReportUpdate(" CREATE SEQUENCE " + RIT_SEQ_NAME + " START WITH 1 INCREMENT BY 1 NOCACHE ",
                           nameIter, "Created sequence " + RIT_SEQ_NAME, true);

    executeAndReportUpdate(SQLConstJava.ritTableStr(RIT_REPLACE_TABLE_NAME) + _tablespaceAndLogging,
                      nameIter, "Created " + RIT_REPLACE_TABLE_NAME, true);

    getLocalContext().getDBContext().commit();
    getLocalContext().getDBContext().useTransaction();

    // ---------------------------------------------------------------------
    // Mark all the items to delete
    // ---------------------------------------------------------------------

    executeAndReportUpdate(
      "\n INSERT INTO " + RIT_REPLACE_TABLE_NAME +
      "\n" + " SELECT ITM_ID" +
      "\n" + "   FROM TCTG_ITM_ITEM " + 
      "\n" + "  WHERE ITM_CONTAINER_ID = " + iCatalogId +
      "\n" + "    AND ITM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION +
      "\n" + "    AND ITM_COMPANY_ID = " + iCompanyId +
      "\n" + "    AND NOT EXISTS " +
      "\n" + "          ( SELECT 1 " + 
      "\n" + "              FROM " + _itemTableName +
      "\n" + "             WHERE ITT_ITEM_ID = ITM_ID " +
      "\n" + "             AND ITT_TYPE = 0 " + 
      "\n" + "          )",
      nameIter, "Populated " + RIT_REPLACE_TABLE_NAME, true
    );

    getLocalContext().getDBContext().commit();
    getLocalContext().getDBContext().useTransaction();

    // ---------------------------------------------------------------------
    // Mark the items
    // ---------------------------------------------------------------------

    String markItemsSql =
      "\n UPDATE TCTG_ITM_ITEM" +
      "\n" + "    SET ITM_NEXT_VERSION_ID = " + (iNewVersion - 1) +
      "\n" + "  WHERE ITM_CONTAINER_ID = " + iCatalogId +
      "\n" + "   AND ITM_COMPANY_ID = " + iCompanyId +
      "\n" + "   AND ITM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION +
      "\n" + "   AND ITM_VERSION_ID < " + iNewVersion +
      "\n" + "   AND ITM_ID IN ( SELECT RIT_ITEM_ID FROM TCTG_RIT_REPLACE_" + _masterQueueId + " ) ";

    // Assigned, not added, so for a replace feed the deleted count is the number of items ended
    // here.
    m_itemsDeleted = executeAndReportUpdate(markItemsSql, nameIter, "Marked existing ITEM rows as deleted");
    executeAndReportUpdate(markItemsSql, nameIter, "Marked existing ATTRIBUTE rows as deleted");

    executeAndReportUpdate(
      "\n UPDATE TCTG_ITA_ITEM_ATTRIBUTES" +
      "\n" + "    SET ITA_NEXT_VERSION_ID = " + (iNewVersion - 1) +
      "\n" + "  WHERE ITA_CATALOG_ID = " + iCatalogId +
      "\n" + "    AND ITA_COMPANY_ID = " + iCompanyId +
      "\n" + "    AND ITA_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION +
      "\n" + "    AND ITA_VERSION_ID < " + iNewVersion +
      "\n" + "    AND ITA_ITEM_ID IN ( SELECT RIT_ITEM_ID FROM TCTG_RIT_REPLACE_" + _masterQueueId + " ) ",
      nameIter, "Marked existing ATTRIBUTE rows as deleted"
    );

    // ---------------------------------------------------------------------

    executeAndReportUpdate(
      "\n UPDATE TCTG_ICM_ITEM_CATEGORY_MAP" +
      "\n" + "    SET ICM_NEXT_VERSION_ID = " + (iNewVersion - 1) +
      "\n" + "  WHERE ICM_CATALOG_ID = " + iCatalogId +
      "\n" + "    AND ICM_COMPANY_ID = " + iCompanyId +
      "\n" + "    AND ICM_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION +
      "\n" + "    AND ICM_VERSION_ID < " + iNewVersion +
      "\n" + "    AND ICM_ITEM_ID IN ( SELECT RIT_ITEM_ID FROM TCTG_RIT_REPLACE_" + _masterQueueId + " ) ",
      nameIter, "Marked existing ITEM TO CATEGORY MAPPING rows as deleted"
    );

    // The replace table and sequence are dropped before the method returns normally.
    executeAndReportUpdate(DBConst.getDropTableStr(RIT_REPLACE_TABLE_NAME), nameIter,
                           "Dropped " + RIT_REPLACE_TABLE_NAME, true);

    executeAndReportUpdate("DROP SEQUENCE " + RIT_SEQ_NAME + SQLConstJava.getDropSequenceSuffix(), nameIter, 
                           "Dropped " + RIT_SEQ_NAME, true);

    getPerfLog().endIteration(nameIter);
  }

	/**
	 * Builds the indexes and marks the duplicates in the temp tables, then
	 * commits the batches. For database action FEED_DELETE this runs commitDelete() for
	 * each batch; for FEED_REPLACE, FEED_UPDATE, FEED_MODIFY_KEYS and AGGREGATE_UPDATE it runs commitUpdate() for each
	 * batch, then inserts the data and creates the locks for the new items
	 * batch by batch, and for FEED_REPLACE finally runs commitReplace().
	 * 
	 * @param iMasterQueueId
	 * @param iaBatchSequences
	 * @param iDatabaseAction
	 * @param iCatalogId
	 * @param iNewVersion
	 * @return
	 * @throws AustinException
	 */
	private int[] commitQueue(final int iMasterQueueId, final List iaBatchSequences, final int iDatabaseAction,
			final int iCatalogId, final int iNewVersion) throws AustinException
	{
		// Runs the whole commit for all slices in list order; the progress reported runs from 50
		// to 60 percent while mappings are prepared and from 60 to 100 percent while data is
		// inserted.
		String nameIter = "ItemToDbQueue::commitQueue";
		getPerfLog().beginIteration(nameIter);

		final int[] retVals = new int[3];

    logMessage("List of batch sequences is " + iaBatchSequences);
    
    AustinTimer timer = new AustinTimer();
    
		int iBatchListLength = iaBatchSequences.size();

		logMessage("Loading item ids");

		timer.start();
		// Indexes and statistics are built and duplicates marked once for the whole queue, before
		// any slice is processed.
		preloadIndexes(iMasterQueueId);
		markDuplicateAttrsAndMappings();
		timer.stop();
		logMessage("Done inserting " + timer.getDiff() + " ms");
		
		
		// The MIC index must exist before commitUpdate fills and reads MIC per slice.
		preCommitIndexes(iMasterQueueId);

		// Data purge sequence
		logMessage("Purging useless data in datatables");
    
		switch(iDatabaseAction)
    {
      case DatabaseActionEnum.FEED_DELETE:
        // A delete feed only ends stored rows per slice; nothing from the temp tables is inserted.
        for( int i = 0; i < iaBatchSequences.size(); i++ )
        {
          int iCurrentBatchSeq = ( ( Integer ) iaBatchSequences.get(i) ).intValue();
          commitDelete(iCurrentBatchSeq, iNewVersion, iCatalogId);
        }
        break;
        
        
      case DatabaseActionEnum.FEED_REPLACE:
      case DatabaseActionEnum.FEED_UPDATE:
      case DatabaseActionEnum.FEED_MODIFY_KEYS:
      case DatabaseActionEnum.AGGREGATE_UPDATE:
        // Pending work is committed before the per-slice transactions start.
        getLocalContext().getDBContext().commit();

        // commit the feed
        for( int i = 0; i < iBatchListLength; i++ )
        {
          int iCurrentBatchSeq = ( ( Integer ) iaBatchSequences.get(i) ).intValue();
          // Example with 4 slices: slice index 2 reports 50 + 10 * 2/4 = 55 percent; the insert
          // loop below reports 60 + 40 * 2/4 = 80 for the same index.
          setProgress( (int)(50.0F + 10.0F *
                                    ((float)(i) / (float)iBatchListLength )) );
          
          // Use a new transaction for each batch, and commit at the end of the batch
          getLocalContext().getDBContext().useTransaction();

          // Each slice's mapping preparation runs and commits in its own transaction.
          commitUpdate( iCurrentBatchSeq, iNewVersion, iCatalogId );

          getLocalContext().getDBContext().commit();
        }
        
        // commitUpdate added -3 rows to the mapping temp table, so it is analyzed and its
        // duplicates marked again before the inserts read it.
        executeAnalyzeAndReportUpdate(_updateTableStatisticsPreFix + SQLConstJava.getTableNameForAnalyze(_icmTableName) + " " + _updateTableStatisticsPostFix,
                               nameIter, "Analyzed " + _icmTableName, true);
        markDuplicateMappings();

        logMessage("Inserting data into tables");

        for( int i = 0; i < iBatchListLength; i++ )
        {
          int iCurrentBatchSeq = ( ( Integer ) iaBatchSequences.get( i )).intValue();

          setProgress( (int) (60.0F + 40.0F * ((float)(i) / (float)iBatchListLength ) ));

          // Insert and lock creation for the slice share this transaction.
          getLocalContext().getDBContext().useTransaction();
          // commit to DB
          insertDataToCommit(iCurrentBatchSeq, iNewVersion, iCatalogId);

          boolean bLocksWereAllDone = true;

          // With more than one unique node, the lock creation is serialized on the catalog lock
          if( _ctg.getSpec().getUniqueNodes().size() > 1 )
          {
						try
						{
							// With more than one unique node, lock creation for the slice runs
							// under the catalog's master lock; failing to get it aborts the commit
							// with an exception, and the lock is released in finally either way.
							if (!getLocalContext().getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM, _catalogId))
							{
								throw new AustinException("Couldn't acquire lock for catalog.");
							}
							// createLocksForNewItems commits on the same local context, so the
							// slice's ITM and ICM rows are committed together with its lock rows.
							createLocksForNewItems(getLocalContext(), iCurrentBatchSeq);
							getLocalContext().getDBContext().commit();
							bLocksWereAllDone = true;
						}
						finally
						{
							getLocalContext().getLockMgr().releaseMasterLockForThread(LockObjectEnum.CATALOG_ENUM,
									_catalogId);
						}
					}
					else
					{
						createLocksForNewItems(getLocalContext(), iCurrentBatchSeq);
						getLocalContext().getDBContext().commit();
						bLocksWereAllDone = true; // for clarity;
					}

          // The catalog is looked up by id; only a collaboration area gets the step handling
          // below.
          ICatalog ctg = getLocalContext().getCatalogMgr().getCatalogById( iCatalogId );

          // here we enter newly imported items (that are not already in the step path)
          if ( ctg != null && ctg.isCollaborationArea()) 
          {     
           
            ICollaborationArea ca = getLocalContext().getWorkflowMgr().getCollaborationAreaByContainer(ctg);

            // Each result row holds an item id in column 0 and, in column 1, a value compared with
            // the id of the step at _sStepPath, which may be null.
            String currentItemsStr = SQLConstJava.getCollabAreaImportItemsNotInCorrectStepQuery(_itemTableName, iCurrentBatchSeq);
          
            String[][] items = getLocalContext().getDBContext().executeQuery(currentItemsStr);

            ArrayList itemsToPopulate = new ArrayList();
            int mappingID = -1;
            int catalogIdParam = -1;
            // One mapping object is reused for every insert; only its entry id changes per row.
            GenWflCemCollEntryMapping obj = new GenWflCemCollEntryMapping(getLocalContext().getCompanyId(), ca.getId(), mappingID, ca.getSrcContainer().getId(), catalogIdParam);

            IStepAtPath existingSap = StepAtPath.getByIdPath(getLocalContext(), _sStepPath);

            // The mapping inserts are collected as a batch and committed with commitBatch after
            // the loop.
            getLocalContext().getDBContext().useBatch();
            for ( int x = 0; x < items.length; x++ ) {
                  
              // An item is entered into the step when column 1 is null or names another step; only
              // those with null also get a new collaboration entry mapping row.
              if (items[x][1] == null || Integer.parseInt(items[x][1]) != existingSap.getId() ) {
                itemsToPopulate.add(items[x][0]);

                if ( items[x][1] == null ) {
                  obj.setCaEntryId(Integer.parseInt(items[x][0]));
                  GenWflCemCollEntryMappingTable.insert(getLocalContext(), obj);
                }                                                       
              }              
            }
            getLocalContext().getDBContext().commitBatch();

            // if there are any that are not in the step path enter them here
            if ( itemsToPopulate.size() > 0 ) {
              int[] iItemIDs = new int[itemsToPopulate.size()];

              for ( int x = 0; x < iItemIDs.length; x++ )
                iItemIDs[x] = Integer.parseInt((String)itemsToPopulate.get(x));

              // The collected ids become one ItemSet, and a single EnterStepsEvent for the step at
              // _sStepPath is posted for all of them.
              ItemSet itmSet =  new ItemSet(getLocalContext(), ctg, iItemIDs, false);                                              

              EnterStepsEvent enterStepsEvent = new EnterStepsEvent(getLocalContext(),
                                                                               ca,
                                                                               itmSet,
                                                                               "Aggregation",
                                                                               null, 
                                                                               new IStepAtPath[] {existingSap});  

              getLocalContext().getWorkflowMgr().postEvent(enterStepsEvent);
            }
          }         
          if(bLocksWereAllDone == false)
          { 
            // The locks for the new items could not be created: roll back and purge the batch
            getLocalContext().getDBContext().rollback();
            getLocalContext().getDBContext().useTransaction(false, false);
            purgeDataToCommit(i);
          }           
        }


        // In case of Replace action first perform the commit replace action
        if( iDatabaseAction == DatabaseActionEnum.FEED_REPLACE )
        {
          // Replace runs once after every slice is inserted, so the newly added items already have
          // ITM rows at iNewVersion when the replace table is filled.
          getLocalContext().getDBContext().useTransaction();
          setProgress( 75);
          commitReplace(iNewVersion, iCatalogId);
          setProgress( 90);
          getLocalContext().getDBContext().commit();
        }
       	break;
       	
     default:
          // Any other action fails here, after indexes were built and duplicates marked.
          throw new AustinException("Invalid database action: " + iDatabaseAction );
		}
		
		// Placeholders are removed for every supported action, delete feeds included.
		deleteNewItemCreationLocks();
    
    logMessage(getLocalContext().getDBContext().stateView());
    
    logMessage("Done committing");
    
    try {
      long elaspedTime = 0;
      
      // Calculate flush batch average times
      int flushBatchListSize = flushBatchTimes.size();
      for ( int x = 0; x < flushBatchListSize; x++ ) {
        elaspedTime = elaspedTime + ((Long)flushBatchTimes.get(x)).longValue();
      }                              
      logMessage("Flush batches number of runs [ " + iFlushBatchIterations + " ] ");
      logMessage("Flush batches average time [ " + Long.toString((elaspedTime/Long.parseLong(iFlushBatchIterations + ""))) + " ]");
    } catch ( Exception ex ) {
      ex.printStackTrace();
      logger.error("Error encountered while calculating average times");
    }
    
    getPerfLog().endIteration(nameIter);
    return retVals;
  }

	//
	// *****************************
  // * Business Logic Helpers    *
	// *****************************
	//

  // ---------------------------------------------------------------------
  // This method creates the locks in the database for the new items that are
  // in the queue.
  // ---------------------------------------------------------------------

	private void createLocksForNewItems(final AustinContext sourceCtx, final int iBatchSeq) throws AustinException
	{

		// Inserts one lock row of the item lock type per live new item of the slice into
		// TUTL_LCK_LOCK, then commits on sourceCtx.
		String sql = "\n INSERT INTO TUTL_LCK_LOCK \n                            "
				+ "( SELECT ITT_ITEM_ID, \n                                     '" + LockObjectEnum.ITEM_ENUM.db
				+ "', " + "\n"
				+ "                                     'M', " + "\n"
				+ "                                     0, " + "\n"
				+ "                                     '" + "-1" + "', " + "\n"
				+ "                                     '" + "-1" + "'" + "\n"
				+ "                                FROM " + _itemTableName + "\n"
				+ "                               WHERE ITT_TYPE = 1 " + "\n"
				+ "                                 AND ITT_SEQ = " + iBatchSeq + "\n"
				+ "                                 AND ITT_DELETED = 0 )";

		sourceCtx.getDBContext().executeUpdate(sql);
		sourceCtx.getDBContext().commit();
	}

  // ---------------------------------------------------------------------
  // This method purges items in a batch by marking the records as deleted
  // This could happen because of uniqueness failure
  // ---------------------------------------------------------------------
  private void purgeDataToCommit(final int iBatchSeq) throws AustinException
  {
    // Sets the still-live item and mapping rows of the given sequence to BATCH_UNIQUENESS_FAILURE,
    // which keeps them out of later inserts and makes cleanUp1 report the items when err is given.
    String nameIter = "ItemToDbQueue::purgeDataToCommit";
    getPerfLog().beginIteration(nameIter);

    String commentLabel = "================= INSERT Batch " + iBatchSeq + " ============================";
    logMessage(commentLabel);

    // Mark the failed items as deleted
    String sql =
      "\n  UPDATE " + _itemTableName +
      "\n" + "  SET   ITT_DELETED = " + BATCH_UNIQUENESS_FAILURE + 
      "\n" + "  WHERE ITT_DELETED = 0" +
      "\n" + "    AND ITT_SEQ = " + iBatchSeq;

    executeAndReportUpdate(sql, nameIter,
                           "Batch uniqueness failure for [" + iBatchSeq + "]. Updating [" + _itemTableName + "]",
                           false);


    // Mark the corresponding rows in ICM table for deletion.
    sql =
      "\n UPDATE " + _icmTableName +
      "\n" + "    SET IMT_DELETED = " + BATCH_UNIQUENESS_FAILURE + 
      "\n" + "  WHERE IMT_DELETED = 0" + 
      "\n" + "    AND IMT_SEQ= " + iBatchSeq;

    executeAndReportUpdate(sql, nameIter,
                           "Batch uniqueness failure for [" + iBatchSeq + "]. Updating [" + _icmTableName + "]",
                           false);

    getPerfLog().endIteration(nameIter);
  }
  

	/**
	 * @param sql
	 *          - query to be executed.
	 * @param callerLogString
	 *          - caller name for logging.
	 * @param itemLogString
	 *          - message for logging.
	 * @param doMailFlag
	 *          - passed on to executeAndReportUpdate.
	 * Note: This method runs the statistics update according to the database
	 *       being used.
	 */
	private int executeAnalyzeAndReportUpdate(String sql, String callerLogString, String itemLogString, boolean doMailFlag) throws AustinException
	{
		// Same as the five-argument form with the SQL text left out of the log.
		return executeAnalyzeAndReportUpdate(sql, callerLogString, itemLogString,  doMailFlag, false);
	}
	
  /**
   * @param sql - query to be executed.
   * @param callerLogString - caller name for logging.
   * @param itemLogString - message for logging.
   * @param doMailFlag - passed on to executeAndReportUpdate.
   * @param logSqlText - Log the SQL text.
   * Note: This method runs the statistics update according to the database
   *       being used.
   */
	private int executeAnalyzeAndReportUpdate(String sql, String callerLogString, String itemLogString, boolean doMailFlag, boolean logSqlText) throws AustinException
	{
		final String s = "oracle";
		if( s.equalsIgnoreCase("oracle") )
		{
			return executeAndReportUpdate(sql, callerLogString, itemLogString, doMailFlag, logSqlText);
		}
		else if( s.equalsIgnoreCase("db2") )
		{
      if (logSqlText)
			logMessage("\n" + sql + "\n");

			String logString = callerLogString + " - " + itemLogString;

			int result = -1;

			_timer.start();
			getLocalContext().getPerfLog().beginIteration(logString);

			AdminAPIWrapper adminAPIWrapper = new AdminAPIWrapper( sql );
			long value = -1;

			try
			{
				value = adminAPIWrapper.runSQL();
			}
			catch(AustinException ex)
			{
				throw ex;
			}
			finally
			{
				String output = adminAPIWrapper.getOutputString();
				logMessage(output);
			}

			result = (int) value;
			_timer.stop();
			logMessage(itemLogString + " - Rows affected [" + result + "]"
					+ " - Time taken [" + _timer.getDiff() + "] ms");
			getLocalContext().getPerfLog().endIteration(logString);
			return result;
		}
		else
		{
			return -1;
		}
	}

  /**
   * Updates the progress with a percentage value, if a progress was given.
   * @param percent an int representing a percentage (0 <= _value <= 100).
   */
  private void setProgress(int percent) {
    // Without a progress object the call does nothing.
    if (_progress != null) {
      _progress.setPercentCompleted(percent);
    }
   

  				}

	/**
	 * Splits the data into chunks of 1000 characters, each chunk starting
	 * 744 characters after the previous one.
	 * 
	 * @param sData
	 * @return
	 */
	private ArrayList getSplittedAttrValues(String sData)
	{
		// A null string gives an empty list. Example with 1001 characters: chunk 0 covers
		// characters 0 to 999 and chunk 1 runs from 744 to the end, so the two chunks overlap by
		// 256 characters.
		ArrayList result = new ArrayList();

		if( sData != null )
		{
			int iStringIndex = 0;
			int iPosition = 0;
			int iStringsize = sData.length();
			boolean bIsRunning = false;

			while( !bIsRunning )
			{

				// get the substring

				iStringIndex = (iPosition * 1000) - (iPosition * 256);
				// Each step starts 744 (1000 - 256) characters further on; the last chunk is cut
				// at the string's end, which also ends the loop.
				int iEndIndex = iStringIndex + 1000;

				if( iEndIndex >= iStringsize )
				{
					iEndIndex = iStringsize;
					bIsRunning = true;
				}

				// An empty string yields one empty chunk, because the first end index is at once
				// clamped to 0.
				result.add(sData.substring(iStringIndex, iEndIndex));

				iPosition++;
			}

			return result;
		}
		else
		{
			return result;
		}
	}
  
  //
  // ===== Inner classes ====================================================================================
  //

  public static class UnitTest01 extends TestCase
  {
    /**
     * The tests run against a live database context; setUp opens a transaction and tearDown rolls
     * it back.
     */
    private AustinContext _ctx;

    private ICatalog _ctg;

    public UnitTest01(String sName)
    {
      super(sName);
    }


    protected void setUp()
    {
      try
      {
        _ctx = AustinContext.getInitializedContext("trigo", "Admin");
        _ctg = _ctx.getCatalogMgr().getCatalogByName("c1");
        _ctx.getDBContext().useTransaction();
        
      } catch( Exception ex1 )
      {
				fail("" + ex1);
      }

    }


    protected void tearDown()
    {
      try
      {
        _ctx.getDBContext().rollback();
      } catch( Exception ex1 )
      {
        fail("" + ex1);
      }
    }


    public void testQueueForUpdate()
    {

      try
      {

        // Counting the user's database objects before and after shows whether the queue's temp
        // tables and indexes were dropped again.
        IQuery query = _ctx.getDBContext().newQuery("select count(*) from user_objects");

        int[] iCountBgn = ( int[] ) query.execute(Int1DProcessor.inst());

        ItemToDbQueue queue = new ItemToDbQueue(_ctx, _ctg, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, null,null);

        // A static flag set through the instance; false makes cleanUp2 wait for the drop thread
        // before the count below.
        queue._asyncDropTempTables = false;

        for( Iterator iter = _ctx.getCatalogMgr().getItemSet(_ctg, false).getIterator(); iter.hasNext(); )
        {
          Item item = ( Item ) iter.next();

          queue.addItem( item);

        }
        // With a null writer, batch uniqueness failures are not counted.
        queue.toDB(null);
        queue.release();

        int[] iCountEnd = ( int[] ) query.execute(Int1DProcessor.inst());

        // Equal counts mean every object the queue created was removed.
        assertEquals("Some temporary queueing objects were not cleaned up", iCountBgn[0], iCountEnd[0]);


      } catch( Exception ex1 )
      {
        ex1.printStackTrace();
        fail(""+ex1);
      }
    }


    public void testCleanup()
    {

      try
      {

        IQuery query = _ctx.getDBContext().newQuery("select count(*) from user_objects");

        int[] iCountBgn = ( int[] ) query.execute(Int1DProcessor.inst());

        ItemToDbQueue queue = new ItemToDbQueue(_ctx, _ctg, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, null, null);

        queue._asyncDropTempTables = false;

        // release without toDB must still drop the tables and indexes the constructor created.
        queue.release();

        int[] iCountEnd = ( int[] ) query.execute(Int1DProcessor.inst());

        assertEquals("Some temporary queueing objects were not cleaned up", iCountBgn[0], iCountEnd[0]);

      } catch( Exception ex1 )
      {
        ex1.printStackTrace();
        fail(""+ex1);        
      }
    }
    
    
    
    // ----------------------------------------------------------------
    // This function queues all the items of the catalog and writes them
    // back to the database.
    // ----------------------------------------------------------------
    
    public void testClear()
    {
      
      try
      {
        // Queues every item of the catalog and writes it back; there is no assertion, so any
        // exception fails the test.
        ItemToDbQueue queue = new ItemToDbQueue(_ctx, _ctg, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, null, null);
        
        queue._asyncDropTempTables = false;
        
        for( Iterator iter = _ctx.getCatalogMgr().getItemSet(_ctg, false).getIterator(); iter.hasNext(); )
        {
          Item item = ( Item ) iter.next();
          
          queue.addItem( item);
          
        }
        queue.toDB(null);
      } catch( Exception ex1 )
      {
        ex1.printStackTrace();
        fail(""+ex1);
      }
    }
    
  }


  /**
   * Counts reported by the queue; queueToDB raises the added and modified counters directly on the
   * running instance, and toDB replaces it with a final one.
   */
  public static class Results implements IEntryQueue.Stats
  {
    private int _itemsDeletedCnt;
    private int _itemsAddedCnt;
    private int _itemsModifiedCnt;
    private int _icmsAddedCnt;
    private int _dupsCnt;
    private int _batchUniquenessFailureCnt;
    

    /**
     * Argument order is added, deleted, modified, mappings, duplicates, batch failures, the same
     * order toDB uses.
     */
    public Results(int iAdded,
                   int iDeleted,
                   int iModified,
                   int iIcmsAdded,
                   int iDupsCnt, 
                   int iBatchUniquenessFailureCnt)
    {
      _itemsAddedCnt = iAdded;
      _itemsDeletedCnt = iDeleted;
      _itemsModifiedCnt = iModified;
      _icmsAddedCnt = iIcmsAdded;
      _dupsCnt = iDupsCnt;
      _batchUniquenessFailureCnt = iBatchUniquenessFailureCnt;
    }

    public int getItemsAddedCnt()
    {
      return _itemsAddedCnt;
    }

    public int getItemsDeletedCnt()
    {
      return _itemsDeletedCnt;
    }

    public int getItemsModifiedCnt()
    {
      return _itemsModifiedCnt;
    }

    public int getIcmsAddedCnt(){
      return _icmsAddedCnt;
    }
    
    public int getDupsCnt(){
      return _dupsCnt;
    }

    public int getBatchUniquenessFailureCnt(){
      return _batchUniquenessFailureCnt;
    }

    /**
     * The three short accessors serve IEntryQueue.Stats and return the same fields as the longer
     * getters.
     */
    public int added()
    {
      return _itemsAddedCnt;
    }

    public int deleted()
    {
      return _itemsDeletedCnt;
    }

    public int modified()
    {
      return _itemsModifiedCnt;
    }
    
    /**
     * One labelled line per count, each ending with a newline.
     */
    public String toString()
    {
      StringBuffer buff = new StringBuffer();
      buff.append("Items Added:   " + _itemsAddedCnt  + "\n");
      buff.append("Items Deleted: " + _itemsDeletedCnt + "\n");
      buff.append("Items Modified:" + _itemsModifiedCnt + "\n");
      buff.append("Icms Added:    " + _icmsAddedCnt + "\n");
      buff.append("Dups Cnt:      " + _dupsCnt + "\n");
      buff.append("Batch Uniqueness Failure Cnt:      " + _batchUniquenessFailureCnt + "\n");
      return buff.toString();
    }
  }
}
