/*
 * Manages one user-defined log: a definition row in the log-definitions table plus a per-log entry
 * table, two indexes and a sequence, all named after the log's id. The static finders and the
 * constructors build instances. toDb then inserts the log and creates its objects, deletes them,
 * or replaces only the definition. Entry methods need a valid id and add, read, delete or dump
 * rows of the entry table. Long entry texts are split over several rows that carry a multi-row
 * order, and the dump methods join them back together by reading the rows in ULE_LOG_ENTRY_ID,
 * ULE_MULTI_ROW_ORDER order.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.Query;
import austin.db.SqlTable;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUdlUserDefinedLogs;
import austin.gendb.GenCtgUdlUserDefinedLogsTable;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.gendb.GenCtgUleUserLogEntryTable;
import austin.interpreter.operation.WriteXMLOperation;
import austin.logger.Logger;
import austin.util.AustinTokenizer;
import austin.util.Configuration;
import austin.util.DBConst;
import austin.util.DelimitedStringTools;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

public class UserDefinedLog {

  private static Logger logger = Logger.getLogger(UserDefinedLog.class.getName());

  /////////////////////////////////////////////////////////////////////////////
  // Constants
  /////////////////////////////////////////////////////////////////////////////

  private static final int UDL_FRAGMENT_LENGTH = 2997;

  public static int LOG_ENTRY_ID_DEFAULT_VALUE    = -1;
  public static Date DATE_DEFAULT_VALUE           = null;
  public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
  public static int CONTAINER_ID_DEFAULT_VALUE    = -1;
  public static String ENTRY_TYPE_DEFAULT_VALUE        = "";
  public static int ENTRY_ID_DEFAULT_VALUE        = -1;
  public static String LOG_DEFAULT_VALUE               = "";
  public static int MULTI_ROW_ORDER_DEFAULT_VALUE = -1;

  /**
   * Null until setId runs. After that it names the entry table used by every entry query in this
   * class.
   */
  public String _containerLogTableName;
  private SqlTable _containerLogTable;
  ///////////////////////////////////////////////////////////////////////
  // Table Definition
  ///////////////////////////////////////////////////////////////////////
  private static boolean db_tablespaces           =
          "true".equalsIgnoreCase( Configuration.getValue( "db_tablespaces", "true" ) );
  /**
   * The defaults carry leading and trailing spaces, so they can be spliced straight into SQL text.
   */
  private static final String USER_TABLESPACE_NAME =
          Configuration.getValue( "user_tablespace_name", " USERS " );
  private static final String INDEX_TABLESPACE_NAME =
          Configuration.getValue( "index_tablespace_name", " INDX " );
  /**
   * Storage clause appended to the CREATE TABLE text below. db_tablespaces is handed to
   * SQLConstJava, which builds the clause from it and both tablespace names.
   */
  private static final String _tablespaceAndLogging =
          ( "" +   SQLConstJava.getTablespace( db_tablespaces, USER_TABLESPACE_NAME, INDEX_TABLESPACE_NAME )   );


  private static final String _indexTablespace =
          ( "" +   SQLConstJava.getIndexTablespace( db_tablespaces, INDEX_TABLESPACE_NAME )   );

  /**
   * DDL handed to the SqlTable built in setId. create(true) and drop(true) on that SqlTable run it
   * for this log's table.
   */
  private static final String _containerLogTableStr =
          SQLConstJava.getCreateUleTableSql() +
                  _tablespaceAndLogging;


  public String _containerLogSequenceName;
  /**
   * {0} is filled in with the per-log sequence name through MessageFormat.format.
   */
  private static final String _containerLogDropSequenceStr =
          ( DBConst.getDropSequenceStr( "{0}" )   +
                  "" );

  /**
   * Each log's entry ids start at 1 and rise by 1.
   */
  private static final String _containerLogCreateSequenceStr =
          "\n CREATE SEQUENCE {0}\n START WITH 1 INCREMENT BY 1 NOCACHE ";

  /**
   * Runs in getLogEntrySequence, which expects exactly one value back.
   */
  private static final String _containerLogGetSequenceStr =
          ( "\n SELECT " + DBConst.getSequenceNextvalStr( "{0}" ) + " FROM dual" );

  protected String _containerLogIndexName1;
  protected String _containerLogIndexName2;

  protected static final String _containerLogDropIndexStr =
          " DROP INDEX {0}";

  /**
   * Same columns as the WHERE clauses of getLogEntryByEntryTypeEntryId and
   * deleteLogEntryByEntryTypeEntryId, plus the log entry id.
   */
  private static final String _containerLogCreateIndex1Str =
          ( "\n CREATE INDEX {0} ON {1}\n ( " +
            "\n   ULE_ENTRY_ID, " +
            "\n   ULE_ENTRY_TYPE, " +
            "\n   ULE_LOG_ENTRY_ID " +
            "\n )" +
            _indexTablespace );

  /**
   * Indexes ULE_DATE, the column that getEntryCountForPeriod and getEntrySetForPeriod filter on.
   */
  public static final String _containerLogCreateIndex2Str =
          ( "\n CREATE INDEX {0} ON {1}\n ( \n   ULE_DATE \n ) " + _indexTablespace );

  ///////////////////////////////////////////////////////////////////////
  // Instance Variables
  ///////////////////////////////////////////////////////////////////////
  private AustinContext _ctx;
  /**
   * -1 means the definition has no id yet; isIdValid and checkDbObjectExist reject any negative
   * value.
   */
  private int           _id            = -1;
  private String        _name;
  /**
   * 0 is treated as a catalog by getContainerObject and getContainerNameById; any other value is
   * treated as a category tree.
   */
  private int           _containerType;
  private int           _containerId;
  private String        _description;
  private boolean       _runningLog;

  static String char5000_val1 =  "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111112222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222222233333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444444445555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555566666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777778888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888899999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999";

  ///////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////
  private UserDefinedLog(){
  }

  /**
   * Builds an instance from a stored definition row. The container type's db name is mapped to its
   * int value, and the running-log flag is true only for "T" in any case. setId then derives the
   * table, index and sequence names.
   */
  private UserDefinedLog (AustinContext ctx, GenCtgUdlUserDefinedLogs _defs )
          throws AustinException {
    this( ctx, _defs.getName(), _defs.getContainerId(), ContainerTypeEnum.getEnumFromDbName( _defs.getContainerType() ).num, _defs.getDescription(), ( ( (_defs.getRunningLog().toUpperCase()
            ).equals( "T" ) ) ? true : false ) );
    setId( _defs.getId() );
  }

  /**
   * Creates a transient instance that is not yet saved to the DB
   */
 public UserDefinedLog(AustinContext ctx, String name, int containerId,int containerType, String description, boolean runningLog)
        throws AustinException {
    _ctx           = ctx;
    _name          = name;
    _containerType = containerType;
    _containerId   = containerId;
    _description   = description;
    _runningLog    = runningLog;
  }

  ///////////////////////////////////////////////////////////////
  // Getters
  ///////////////////////////////////////////////////////////////

  public int getId()                 { return _id; }
  public String getName()                       { return _name; }
  public int getContainerType()      { return _containerType; }

  /**
   * Type 0 loads the catalog with this container id; every other type loads the category tree with
   * that id.
   */
  public Object getContainerObject () throws AustinException {
    if( getContainerType() == 0 )
      return _ctx.getCatalogMgr ().getCatalogById( getContainerId() );
    else
      return _ctx.getCatalogMgr().getCategoryTreeById( getContainerId() );
  }

  public String getContainerNameById () throws AustinException {
    if( getContainerType() == 0 )
      return _ctx.getCatalogMgr ().getCatalogNameById( getContainerId() );
    else
      return _ctx.getCatalogMgr().getCategoryTreeNameById( getContainerId() );
  }

  /**
   * Converts the int container type back to the db string. insert uses it both to look up existing
   * definitions and to store the new one.
   */
  public String getContainerTypeDb() {
    return ContainerTypeEnum.getEnumFromIntValue( getContainerType() ).db;
  }

  public String getContainerTypeStr() {
    return ContainerTypeEnum.getEnumFromIntValue( getContainerType() ).toString( _ctx );
  }

  public int getContainerId()        { return _containerId; }
  public String getDescription()                { return _description; }
  public boolean getRunningLog()     { return _runningLog;  }

  /**
   * The id is valid only after setId has run, either from a stored row, from insert, or from main.
   */
  public boolean isIdValid () {

    return ( getId() >= 0 );

  }

  ///////////////////////////////////////////////////////////////
  // Setters
  ///////////////////////////////////////////////////////////////

  private void setId ( int id ) {

    // All object names are derived from the id; for example, id 42 gives table
    // TCTG_ULE_USER_LOG_ENTRY_42, indexes ICTG_ULE_1_42 and ICTG_ULE_2_42, and sequence
    // QCTG_ULE_42_LOG_ENTRY_ID.
    _id = id;
    _containerLogTableName  = "TCTG_ULE_USER_LOG_ENTRY_" + getId();
    _containerLogIndexName1 = "ICTG_ULE_1_" + getId();
    _containerLogIndexName2 = "ICTG_ULE_2_" + getId();
    _containerLogSequenceName  = "QCTG_ULE_" + getId() + "_LOG_ENTRY_ID";
    // Needs _ctx to be set already. The row constructor meets this because this(...) runs before
    // its setId call.
    _containerLogTable = new SqlTable( _ctx, _containerLogTableName, _containerLogTableStr );
  }

  public void setName(String name)        { _name = name; }
  public void setContainerType(int x)     { _containerType = x; }
  public void setContainerId(int x)       { _containerId = x; }
  public void setDescription(String s)    { _description = s; }
  public void setRunningLog(boolean b)    { _runningLog = b;  }

  ///////////////////////////////////////////////////////////////
  // Misc
  ///////////////////////////////////////////////////////////////
  public String toString () {

    // Includes the derived table name, which is null while the log has no id.
    StringBuffer sb = new StringBuffer("\n");

    sb.append("--UserDefinedLog--");
    sb.append("\n id->").append(_id);
    sb.append("\n name->").append(_name);
    sb.append("\n containerType->").append(_containerType);
    sb.append("\n containerId->").append(_containerId);
    sb.append("\n description->").append(_description);
    sb.append("\n runningLog->").append(_runningLog);
    sb.append("\n tableName->").append(_containerLogTableName);

    return( sb.toString() );
  }

  ///////////////////////////////////////////////////////////////
  // Methods that deal with UserDefinedLog definitions (in DB)
  ///////////////////////////////////////////////////////////////
  public static UserDefinedLog getLogById ( AustinContext ctx, int id ) throws AustinException {
    // Looks the row up by id within the context's company id.
    return ( new UserDefinedLog( ctx, GenCtgUdlUserDefinedLogsTable.getById( ctx, ctx.getCompanyId(), id) ) );
  }

  public static UserDefinedLog getLogByName ( AustinContext ctx, String name, int containerId, String containerTypeDb ) throws AustinException {
    GenCtgUdlUserDefinedLogs _def = null;
    // Definition names are unique per company, container id and container type; insert enforces
    // this.
    _def = GenCtgUdlUserDefinedLogsTable.getByNameContainerIdType( ctx, ctx.getCompanyId(),
            name, containerId, containerTypeDb );
    // Returns null rather than throwing when no definition matches.
    if( _def != null)
      return ( new UserDefinedLog( ctx, _def ));
    else
      return null;
  }

  public static UserDefinedLog[] getLogByContainerIdContainerType ( AustinContext ctx, int containerId, String containerTypeDb ) throws AustinException {
    GenCtgUdlUserDefinedLogs[] _defs = null;
    _defs = GenCtgUdlUserDefinedLogsTable.getByContainerIdContainerType( ctx, ctx.getCompanyId(),
            containerId, containerTypeDb);
    // Each matching definition row becomes its own instance, in the order the table returns them.
    UserDefinedLog[] _logs = new UserDefinedLog[_defs.length];
    for( int i=0; i<_defs.length; i++ )
      _logs[i] = new UserDefinedLog( ctx, _defs[i]);

    return ( _logs );
  }

  public static void deleteLogById ( AustinContext ctx, int id ) throws AustinException {
    // Loads the definition first so that delete has the derived table and sequence names to drop.
    UserDefinedLog log = getLogById (ctx, id);
    log.delete( true );
  }

  ///////////////////////////////////////////////////////////////
  // Methods that deal with objects in DB
  ///////////////////////////////////////////////////////////////
  private void delete( boolean deleteDefinitionToo ) throws AustinException {

    // Fails before any SQL runs when the log has never been saved or loaded.
    checkDbObjectExist();

    // The definition row is always removed, whatever the flag below says.
    GenCtgUdlUserDefinedLogsTable.delById(_ctx, _ctx.getCompanyId(), getId());

    // The flag controls only the table and sequence drops. toDb mode 2 passes false, so the entry
    // table and its rows stay in place while the definition row is rewritten.
    if (deleteDefinitionToo) {

      _containerLogTable.drop( true );

      String sqlStr = MessageFormat.format
              ( _containerLogDropSequenceStr, new Object[] { _containerLogSequenceName });
      _ctx.getDBContext().executeUpdate(sqlStr);
    }
  }

  private void insert( boolean createTables ) throws AustinException {

    GenCtgUdlUserDefinedLogs _def;
    // Rejects a second log with the same name on the same container, whatever its id.
    _def = GenCtgUdlUserDefinedLogsTable.getByNameContainerIdType ( _ctx, _ctx.getCompanyId(), getName(), getContainerId(),  getContainerTypeDb() );
    if (null != _def)
      throw new AustinException ( "Cannot create User Defined Log with the same name for a particular container" );
    // A new log takes its id from the definitions sequence, and setId then names its table,
    // indexes and sequence.
    if (!isIdValid() )
      setId( GenCtgUdlUserDefinedLogsTable.getSequence( _ctx ) );
    else {
      // On replace (createTables false) the old row was just removed by delete(false), so this
      // check only trips if another row with the same id still exists.
      if( ( !createTables ) && ( GenCtgUdlUserDefinedLogsTable.getById( _ctx, _ctx.getCompanyId(), _id) != null ))
        throw new AustinException ( "Cannot create User Defined Log with the same id for a particular container" );
    }

    // The running-log flag is stored as "T" or "F", which is what the row constructor reads back.
    _def = new GenCtgUdlUserDefinedLogs(
            _ctx.getCompanyId(),
            getId(),
            getName(),
            getContainerId(),
            getContainerTypeDb(),
            getDescription(),
            ( (getRunningLog()) ? "T" : "F" ),
            _containerLogTableName );
    // The definition is written before any DDL runs, so a failure while creating the table,
    // indexes or sequence leaves the definition row in place.
    GenCtgUdlUserDefinedLogsTable.insertAll(_ctx, _def);

    if( createTables ) {
      // The table has to exist before the indexes and the sequence reference it.
      _containerLogTable.create( true );
      String sqlStr = "";
      // Each index and the sequence is dropped before it is created, so a leftover object with the
      // derived name does not make the CREATE fail. A failed drop, for example when nothing exists
      // yet, is ignored.
      sqlStr = MessageFormat.format(_containerLogDropIndexStr, new Object[] { _containerLogIndexName1 });
      try { _ctx.getDBContext().executeUpdate(sqlStr); }
      catch ( AustinException ex ) {} // Dont care if there was an error!

      sqlStr = MessageFormat.format( _containerLogCreateIndex1Str, new Object[] { _containerLogIndexName1, _containerLogTableName } );
      _ctx.getDBContext().executeUpdate(sqlStr);

      sqlStr = MessageFormat.format(_containerLogDropIndexStr, new Object[] { _containerLogIndexName2 });
      try { _ctx.getDBContext().executeUpdate(sqlStr); }
      catch ( AustinException ex ) {} // Dont care if there was an error!

      sqlStr = MessageFormat.format( _containerLogCreateIndex2Str, new Object[] { _containerLogIndexName2, _containerLogTableName } );
      _ctx.getDBContext().executeUpdate(sqlStr);

      sqlStr = MessageFormat.format(_containerLogDropSequenceStr, new Object[] { _containerLogSequenceName });
      try { _ctx.getDBContext().executeUpdate(sqlStr); }
      catch ( AustinException ex ) {} // Dont care if there was an error!

      sqlStr = MessageFormat.format
              ( _containerLogCreateSequenceStr, new Object[] { _containerLogSequenceName });
      _ctx.getDBContext().executeUpdate(sqlStr);
    }

  }

  /**
   * Saves this log: 0 inserts it and creates its table, index and sequence,
   * 1 deletes it with its table and sequence, 2 replaces its definition only
   */
  public void toDb( int saveMode ) throws AustinException {
    // Any saveMode other than 0, 1 or 2 falls through the switch and does nothing.
    switch ( saveMode ) {
      case 0 : insert( true ); break;
      case 1 : delete( true ); break;
      // Mode 2 removes the definition row and writes it again from the current fields; the table,
      // indexes and sequence are left untouched.
      case 2 : delete(false); insert(false);
    } // switch
  }

  public int getEntryCountForPeriod ( Date startDate, Date endDate ) throws AustinException {
    Calendar temp = Calendar.getInstance();
    temp.setTime(endDate);
    // With endDate of the 10th, newEndDate is the 11th. Both bounds are formatted as dates only,
    // so "ule_date <= 11th" takes in all of the 10th, plus any entry stamped exactly at midnight
    // on the 11th.
    temp.add(Calendar.DAY_OF_MONTH, 1);

    // Add 1 day to the endDate
    Date newEndDate = temp.getTime();

    // Counts distinct entry ids of the item entry type for this log's container id, so an entry
    // logged several times, or split over several rows, counts once.
    IQuery query =
            _ctx.getDBContext().
                    newQuery(
                            " SELECT COUNT ( DISTINCT ule_entry_id ) "   +
                                    "   FROM " + _containerLogTableName +  " "  +
                                    " WHERE ule_date <= to_date('" +    _ctx.getDateContext().formatJava4DBDate(newEndDate) + "', 'DD-MON-RRRR') "  +
                                    "    AND ule_date >= to_date('"  +   _ctx.getDateContext().formatJava4DBDate(startDate) + "', 'DD-MON-RRRR') " +
                                    "    AND ule_entry_type = '"      +
                                    EntryTypeEnum.ITEM_ENUM.db + "' " +
                                    "    AND ule_container_id = " + getContainerId() );

    System.out.println("query is ["+query+"]") ;

    // Int1DProcessor returns one int per row; COUNT gives a single row, so element 0 holds the
    // count.
    Integer cnt = ((int[]) query.execute(Int1DProcessor.inst()))[0];
    return cnt.intValue();
  }

  public ItemDataSource getEntrySetForPeriod ( Date startDate, Date endDate ) throws AustinException {

    Calendar temp = Calendar.getInstance();
    temp.setTime(endDate);
    temp.add(Calendar.DAY_OF_MONTH, 1);

    // Add 1 day to the endDate
    Date newEndDate = temp.getTime();

    IQuery query =
            _ctx.getDBContext().
                    newQuery(
                            " SELECT DISTINCT ule_entry_id "   +
                                    "   FROM " + _containerLogTableName +  " "  +
                                    " WHERE ule_date <= to_date('" +    _ctx.getDateContext().formatJava4DBDate(newEndDate) + "', 'DD-MON-RRRR') "  +
                                    "    AND ule_date >= to_date('"  +   _ctx.getDateContext().formatJava4DBDate(startDate) + "', 'DD-MON-RRRR') " +
                                    "    AND ule_entry_type = '"      +
                                    EntryTypeEnum.ITEM_ENUM.db + "' " +
                                    "    AND ule_container_id = " + getContainerId() );

    System.out.println("query is ["+query+"]") ;


    // Same filter as getEntryCountForPeriod, but it returns the ids themselves. They are wrapped
    // in an ItemDataSource together with the catalog that has this container id.
    int[] _ids = (int[]) query.execute(Int1DProcessor.inst());
    return ( new ItemDataSource( _ctx, _ctx.getCatalogMgr ().getCatalogById( getContainerId()), _ids ));
  }

  ///////////////////////////////////////////////////////////////
  // Methods that deal with Log Entry
  ///////////////////////////////////////////////////////////////
  public void checkDbObjectExist() throws AustinException {

    // Guards every entry method, since the table and sequence names exist only once an id is set.
    if (!isIdValid() )
      throw new AustinException("Invalid User Defined Log Object: save current object or fetch a valid object from DB");
  }

  public int getLogEntrySequence  () throws AustinException {
    checkDbObjectExist();
    String sqlStr = MessageFormat.format
            ( _containerLogGetSequenceStr,
                    new Object[] { _containerLogSequenceName }
            );
    String errmsg = "Failed to get sequence '" + _containerLogSequenceName + "'";
    IQuery query = _ctx.getDBContext().newQuery( sqlStr );
    query.setErrMsg( errmsg );

    // Anything other than exactly one value, such as an empty result, is reported with the same
    // message as a query failure.
    int[] _intArr = ((int[]) query.execute(Int1DProcessor.inst()));
    if (_intArr.length != 1) throw new AustinException( errmsg );
    return ( _intArr[0] );
  }

  // assume entry ids correct ...
  public void insertLogEntry( GenCtgUleUserLogEntry udle2 ) throws AustinException {

    checkDbObjectExist();

    // A log that is not running keeps only the latest entry per entry type and entry id, so that
    // entry's earlier rows are deleted first.
    if (getRunningLog() == false)
      deleteLogEntryByEntryTypeEntryId( udle2.getEntryType(), udle2.getEntryId() );

    String logStr = udle2.getLog();

    if ( logStr != null ) {  // an empty log still gets one row

      // Becomes the ULE_MULTI_ROW_ORDER of each row written: 0, 1, 2 and so on.
      int fragment_count = 0;
      boolean end=false;
      int udle2len = logStr.length();
      int idx = 0;
      // The caller's multi-row order and text are saved here because the loop overwrites both on
      // udle2; they are put back after the last row is written.
      int multiRowOrder = udle2.getMultiRowOrder();

      // split the log into fragments that fit into one row each
      while ( !end ) {
        StringBuffer _fragStr = new StringBuffer();
        // scl stays true until the next character would push the fragment's byte width to
        // UDL_FRAGMENT_LENGTH or beyond.
        boolean scl=true;
        int width=0;
        while (scl && idx < udle2len){
          // Width is an estimated UTF-8 byte count: 1 for chars below 0x80, 2 below 0x800, and 3
          // otherwise. Each half of a surrogate pair therefore counts 3.
          char ic = logStr.charAt(idx);

          // count the UTF-8 byte width of the character
          if(ic < 0x0080) {
            width = width+1;
          }
          else {if (ic < 0x0800){
            width = width+2;
          }
          else width = width+3;
          }

          // Because the test is strict, a fragment holds at most 2996 bytes. For 5000 ASCII chars,
          // row 0 gets 2996 chars and row 1 gets 2004. A character that does not fit is not
          // consumed, so it starts the next fragment.
          if(width < UDL_FRAGMENT_LENGTH)
          {
            _fragStr.append(ic);
            idx=idx+1;
          }
          else
            scl=false;
        }

        // A text that fits in one row gets order -1. Split texts get 0, 1, 2 and so on, and the
        // dump methods rely on this order to rejoin them.
        if (idx >= udle2len && fragment_count == 0) {
          udle2.setMultiRowOrder( -1 );// this is the only record
        }
        else {
           udle2.setMultiRowOrder( fragment_count );
        }
        if (idx >= udle2len)
          end = true;
        // Each row is inserted with only its own fragment as the log text.
        udle2.setLog(_fragStr.toString() );

        // Runs one INSERT per fragment. A failure partway through leaves the earlier fragments
        // already inserted.
        _insertToLog(_ctx, udle2);
        ++fragment_count;
      } // end while
      // Puts back the caller's full text and multi-row order, so udle2 looks unchanged after the
      // call.
      udle2.setLog( logStr );
      udle2.setMultiRowOrder( multiRowOrder );

    } // if ...
  }

  private int _runWithSeparateConnection(String sql, String errMsg) throws AustinException {
    // The new connection's commit and rollback are separate from the context's usual connection.
    Connection  conn   = _ctx.getDBContext().getNewConnection();
    int x = -1;
    try {
      x = Query.executeUpdate(_ctx, sql, conn);
      // Commits right away, so the change stands on its own, whatever later happens on the
      // context's connection.
      conn.commit();
    }
    catch (Exception ex ) {
      try {
        // Rolls back before wrapping the failure in errMsg. A rollback failure is only logged, so
        // the original exception is still the one thrown.
        conn.rollback();
      }
      catch (SQLException sqlex1) {
        logger.error("Unexpected SQL Exception",sqlex1);
      }
      throw new AustinException( errMsg, ex );
    }
    finally {
      if (conn != null) {
        try {
          // Auto-commit is turned back on before the connection is released.
          conn.setAutoCommit(true);
        }
        catch (SQLException sqlex2) {
          logger.error("Unexpected SQL Exception",sqlex2);
        }
        finally {
          // Runs in a nested finally, so the connection is released even when restoring
          // auto-commit fails.
          _ctx.getDBContext().releaseNewConnection(conn);
          conn = null;
        }
      }
    }
    return ( x == -1 ? -1 : x );
  }

  /**
   * Runs on the context's own connection via executeUpdate, with errMsg as the failure message,
   * and returns its update count.
   */
  private int _runWithSameConnection(String sql, String errMsg) throws AustinException {
    return ( _ctx.getDBContext().executeUpdate(sql, errMsg) );
  }


  // On DB2 the insert runs on a separate connection
  private int _insertToLog(AustinContext ctx, GenCtgUleUserLogEntry udle2 )
          throws AustinException {

    // The entry date is formatted by the date context and wrapped in the timestamp bind text from
    // DBConst.
    String timestampbindstr = DBConst.getTimestampBindStr(_ctx.getDateContext().formatJava4DBDateTime(udle2.getDate()));

    // Values are given by position, with no column list. Their order (log entry id, date,
    // container type, container id, entry type, entry id, log, multi-row order) must match the
    // column order of the table DDL.
    String sql =
            ( 	" INSERT INTO " + _containerLogTableName    +
                    " VALUES ( "              +
                    udle2.getLogEntryId()     + ", "       +
                    timestampbindstr             + ", '"      +
                    StringUtils.escapeSqlExact(udle2.getContainerType())  + "', "      +
                    udle2.getContainerId()    + ", '"      +
                    StringUtils.escapeSqlExact(udle2.getEntryType())      + "', "      +
                    udle2.getEntryId()        + ", '"      +
                    StringUtils.escapeSqlExact(udle2.getLog())        + "', "     +
                    udle2.getMultiRowOrder()  + ")" );

    final String errmsg = "Failed to insert entry '" + udle2 +
            "' to '" + _containerLogTableName + "'\n\n"  +
            sql;
    int x = -1;
    final String _dbname__DB2 = "db2";
    // database type this build targets
    String dbName = "oracle";
    if (_dbname__DB2.equals(dbName)) {
      x = _runWithSeparateConnection(sql, errmsg);
    }
    else {
      x = _runWithSameConnection(sql, errmsg);
    }
    return ( x );
  }

  public GenCtgUleUserLogEntry getLogEntryById( int logEntryId ) throws AustinException {

    GenCtgUleUserLogEntry udle2[];
    checkDbObjectExist();

    String sql =
            ( " SELECT * FROM " + _containerLogTableName +
                    " WHERE ULE_LOG_ENTRY_ID = " + logEntryId );
    String errmsg =
            "Failed to get log entry with id '" + logEntryId + "' from '" + _containerLogTableName + "'";
    IQuery query = _ctx.getDBContext().newQuery( sql );
    query.setErrMsg( errmsg );

    udle2 = ((GenCtgUleUserLogEntry[]) query.execute(GenCtgUleUserLogEntryTable.inst()));

    // Returns the first matching row.
    return ( udle2[0] );

  }

  public GenCtgUleUserLogEntry[] getEntireLogEntry() throws AustinException {

    checkDbObjectExist();

    // Rows of a split entry share one ULE_LOG_ENTRY_ID, and this query orders only by that id.
    String sql =
            ( " SELECT * FROM " + _containerLogTableName +
                    "  ORDER BY ULE_LOG_ENTRY_ID" );
    String errmsg =
            "Failed to get all log entries from '" + _containerLogTableName + "'";
    IQuery query = _ctx.getDBContext().newQuery( sql );
    query.setErrMsg( errmsg );
    return ((GenCtgUleUserLogEntry[]) query.execute(GenCtgUleUserLogEntryTable.inst()));
  }

  public GenCtgUleUserLogEntry[] getLogEntryByEntryTypeEntryId( int entryType, int entryId ) throws AustinException {

    checkDbObjectExist();

    String sql =
            ( " SELECT * FROM " + _containerLogTableName                                +
                    " WHERE ULE_ENTRY_TYPE = '" + EntryTypeEnum.getEnumFromIntValue( entryType ).db + "'" +
                    " AND ULE_ENTRY_ID = " + entryId +
                    "  ORDER BY ULE_LOG_ENTRY_ID"
            );
    String errmsg =
            "Failed to get log entries with entryType '" + EntryTypeEnum.getEnumFromIntValue( entryType ).db + "' and entryId '" + entryId + "' from '" + _containerLogTableName + "'";
    IQuery query = _ctx.getDBContext().newQuery( sql );
    query.setErrMsg( errmsg );
    return ((GenCtgUleUserLogEntry[]) query.execute(GenCtgUleUserLogEntryTable.inst()));
  }

  /**
   * Dumps this log's records to writer.
   * <p>
   * DOES NOT CLOSE WRITER
   *
   * @param writer
   * @param sqlSt query to run, or null to read the whole log
   * @throws AustinException
   */
  public void dump ( PrintWriter writer , String sqlSt ) throws AustinException {
    _ctx.getPerfLog ().begin ( "UserDefinedLog::dump" );
    // A caller-supplied query replaces the default; only its first column is printed.
    String sql = (sqlSt!=null) ? sqlSt :
            "SELECT ule_log  " +
            " FROM " + _containerLogTableName +
                    "  ORDER BY ULE_LOG_ENTRY_ID,ULE_MULTI_ROW_ORDER" ;

    java.sql.Statement     stmt = null;
    java.sql.ResultSet      rs  = null;

    try {
      // The statement is created on the context's shared connection. The finally block closes the
      // statement and result set, but not the connection.
      stmt = _ctx.getDBContext ().getConnection ().createStatement ();
      _ctx.getPerfLog ().begin ( "UserDefinedLog::DynQuery" );
      rs = stmt.executeQuery( sql );
      _ctx.getPerfLog ().end ( "UserDefinedLog::DynQuery" );

      _ctx.getPerfLog ().begin ( "UserDefinedLog::ReadingAndWritingResultSet" );
      int i = 0;

      // Rows are printed with no separator, so the fragments of a split entry, read in multi-row
      // order, join back into the full text. i counts rows, not entries.
      while ( rs.next() ) {
        writer.print ( rs.getString(1) );
        i++;
        if ( ( i % 100 ) == 0 ) {
          writer.flush();
          if ( ( i % 10000 ) == 0 ) {
            System.out.println ( "processed " + i + " records" );
          }
        }
      }

      _ctx.getPerfLog ().end ( "UserDefinedLog::ReadingAndWritingResultSet" );
    }
    catch ( java.sql.SQLException e ) {

      // Lets print out the statement that caused the exception...
      logger.error ( "FAILED QUERY : [" + sql + "]" );
      e.printStackTrace ();
      throw new AustinException ( "Query Failed", e );
    }
    finally { // clean up JDBC objects and make sure we don't leak
      try {
        if ( rs   != null ) {
          rs.close(); rs = null;
        }
        if ( stmt != null ) {
          stmt.close(); stmt  = null;
        }
      }
      catch (Exception e) {}

      _ctx.getPerfLog ().end ( "UserDefinedLog::dump" );
    }
  }

  /**
   * Dumps this log's records to writer.  This function uses "split" method to parse
   * the string of <ULE log>  read from DB (separated by delimiter e.g. "|"), and
   * then builds CSV or XML entries where the latter output styles are specified by the
   * rest of the inputs <elementTag> and <nodeTag> as follows:
   *
   * sample XML input <elementTag>="abc", <nodeTag>=["def", "ghi"],
   * then we want to output to:
   *  <abc>
   *  <def>...</def>
   *  <ghi>...</ghi>
   *  </abc>
   *
   * <p>
   * DOES NOT CLOSE WRITER
   */
  public void dump ( PrintWriter writer, String delim, String outputType, String elementTag, Object[] nodeTags) throws AustinException {
    _ctx.getPerfLog ().begin ( "UserDefinedLog::dump" );
    // Rejects a null delimiter or output type, any output type other than the three named ones,
    // and XML output without an element tag or node tags.
    if ( (null == outputType) || (null == delim) ||
            !(outputType.equals ( "COPY_UDE_OUTPUT" ) ||
                    outputType.equals ( "CSV_OUTPUT" ) ||
                    outputType.equals ( "XML_OUTPUT" ) )
            || (outputType.equals ( "XML_OUTPUT" ) && ( (null == elementTag) || (null == nodeTags) ) )) {
      throw new AustinException ( "Illegal inputs, delim=" + delim + ", outputType=" + outputType + ", elementTag=" + elementTag + ", nodeTag=" + nodeTags );
    }

    String sql =
            "SELECT ule_log, ule_log_entry_id  " +
            " FROM " + _containerLogTableName +
                    "  ORDER BY ULE_LOG_ENTRY_ID,ULE_MULTI_ROW_ORDER" ;

    java.sql.Statement     stmt = null;
    java.sql.ResultSet      rs  = null;

    try {
      stmt = _ctx.getDBContext ().getConnection ().createStatement ();
      _ctx.getPerfLog ().begin ( "UserDefinedLog::DynQuery" );
      rs = stmt.executeQuery( sql );
      _ctx.getPerfLog ().end ( "UserDefinedLog::DynQuery" );

      _ctx.getPerfLog ().begin ( "UserDefinedLog::ReadingAndWritingResultSet" );
      int i = 0;

      // Read-ahead loop: hasRow tells whether rs is already sitting on the first row of the next
      // entry, so the outer loop must not call next() again.
      boolean hasRow = rs.next();
      while ( hasRow ) {
        final int entryId = rs.getInt(2);
        String line = rs.getString(1);
        // Keeps appending fragments while the following row has the same entry id. The ORDER BY
        // keeps an entry's rows together and in multi-row order.
        while ( (hasRow = rs.next()) && rs.getInt(2) == entryId ) {
          String frag = rs.getString(1);
          // Null fragments are skipped. If the first fragment was null, the first non-null one
          // later on becomes the start of the line.
          if (frag != null) line = (line == null) ? frag : line + frag;
        }
        final String curLine = line;
        if (outputType.equals ( "COPY_UDE_OUTPUT" ) )  { // writes out curLine directly to output file
          writer.print (curLine);
        }
        else {// CSV or XML outputs
          StringBuffer xmlOutBuf = null;
          // An entry whose rows were all null is split as an empty line.
          final String[] tokens = splitLine (curLine != null ? curLine : "", delim);
          // for CSV format, build a CSV line from the tokens, for XML, add a pair of tags around each
          if (outputType.equals( "CSV_OUTPUT" ) ) {
            writer.println ( DelimitedStringTools.buildCSV( tokens ) );
          }
          else {
            // Throws partway through the dump, so any entries already written stay in the writer.
            if (tokens.length != nodeTags.length) {  // token count must match the nodeTag count
              throw new AustinException ( "Number of IEntry attributes read from UserDefinedLog=" + tokens.length + ", differs from length=" + nodeTags.length + " of nodeTag input array" );
            }

            xmlOutBuf = new StringBuffer();
            xmlOutBuf.append ( "<" + elementTag + ">" + "\n" );
            for (int ni = 0; ni < tokens.length; ++ni) {
              xmlOutBuf.append ( "<" + (String) nodeTags[ni] + ">" );
              // Token text is escaped. The element and node tags are written as given.
              xmlOutBuf.append ( WriteXMLOperation.escapeForHTML ( tokens[ni] ) );
              xmlOutBuf.append ( "</" + nodeTags[ni] + ">" + "\n");
            }
            xmlOutBuf.append ( "</" + elementTag + ">" + "\n" );
            writer.println ( xmlOutBuf.toString() );
          }
        }

        // Counts joined entries rather than rows, so the writer is flushed every 100 entries.
        i++;
        if ( ( i % 100 ) == 0 ) {
          writer.flush();
          if ( ( i % 10000 ) == 0 ) {
            System.out.println ( "processed " + i + " records" );
          }
        }
      }
      _ctx.getPerfLog ().end ( "UserDefinedLog::ReadingAndWritingResultSet" );
    }
    catch ( java.sql.SQLException e ) {

      // Lets print out the statement that caused the exception...
      logger.error ( "FAILED QUERY : [" + sql + "]" );
      e.printStackTrace ();
      throw new AustinException ( "Query Failed", e );
    }
    finally { // clean up JDBC objects and make sure we don't leak
      try {
        if ( rs   != null ) {
          rs.close(); rs = null;
        }
        if ( stmt != null ) {
          stmt.close(); stmt  = null;
        }
      }
      catch (Exception e) {}

      _ctx.getPerfLog ().end ( "UserDefinedLog::dump" );
    }
  }

  // Splits the input line to a String array at the first character of delim
  public static final String[] splitLine(String line, String delim) {
    // A null line gives null rather than an empty array.
    if (line == null) {
      return null;
    }

    // Only the first character of delim is used, so "|;" splits on "|" alone. An empty delim makes
    // charAt(0) throw.
    final AustinTokenizer strTokenizer = new AustinTokenizer (line, delim.charAt(0) );
    int tokenNum = strTokenizer.countTokens();
    String[] tokens = new String[tokenNum];
    for (int i = 0; i < tokenNum; i++) {
      tokens[i] = strTokenizer.nextToken();
    }

    return tokens;
  }

  public int deleteLogEntryById( int logEntryId ) throws AustinException {

    checkDbObjectExist();

    String sql =
            ( " DELETE FROM " + _containerLogTableName +
                    " WHERE ULE_LOG_ENTRY_ID = " + logEntryId );
    String errmsg =
            "Failed to delete log entry with id '" + logEntryId + "' in '" + _containerLogTableName + "'";
    // Deletes every row with this log entry id, including all fragments of a split entry, and
    // returns the update count.
    return (_ctx.getDBContext().executeUpdate(sql,errmsg));

  }

  // On DB2 the delete runs on a separate connection
  public int deleteLogEntryByEntryTypeEntryId( String entryType, int entryId )	throws AustinException {

    checkDbObjectExist();

    String sql =
            ( " DELETE FROM " + _containerLogTableName +
                    " WHERE ULE_ENTRY_TYPE = '" + StringUtils.escapeSqlExact(entryType) + "'" +
                    " AND ULE_ENTRY_ID = " + entryId ) ;
    String errmsg =
            "Failed to delete log entries with entryType '" + entryType + "' and entryId '" + entryId + "' from '" + _containerLogTableName + "'";
    int x = -1;
    final String _dbname__DB2 = "db2";
    // database type this build targets
    String dbName = "oracle";
    if (_dbname__DB2.equals(dbName)) {
      x = _runWithSeparateConnection(sql, errmsg);
    }
    else {
      x = _runWithSameConnection(sql, errmsg);
    }

    return ( x );

  }

  //////////////////////////////////////////////////////////////////
  // TEST CLASS
  //////////////////////////////////////////////////////////////////
  public static void printUsage () {
    System.out.println(
            "\n" +
            " --java [cmpCode] [1/2/3] [log name] [catalogName] [log id for case 2&3]\n" +
            " 1: New Log (recreate)\n" +
            " 2: Insert row\n" +
            " 3: Delete log (remove)"
    );
    System.exit(1);
  }

  public static void main (String[] args) throws AustinException {

    GenCtgUleUserLogEntry udle2;
    UserDefinedLog log;

    // Needs 4 or 5 arguments, in the order printed by printUsage, which exits the program.
    if ( (args == null) || (args.length < 4)  || (args.length > 5) )
      printUsage();

    // args[1] chooses the mode. A value that is not a number makes parseInt throw before any
    // database work is done.
    int mode   = Integer.parseInt(args[1]);
    System.out.println("starting main");
    AustinContext ctx = new AustinContext();
    String catalogName;
    int catalogId=1;
    ctx.getSecurityContext().setCompanyId( 1 );
    ctx.getSecurityContext().setEffCmpUsingCode(StringUtils.checkString(args[0], "acme") );
    catalogName = StringUtils.checkString( args[3] );
    // A catalog name of "-1" keeps the default catalog id of 1; any other name is looked up and
    // must exist.
    if(! "-1".equals(catalogName))
      catalogId = ctx.getCatalogMgr ().getCatalogByName( catalogName ).getId();

    // Container type 0 makes the log belong to a catalog.
    log = new UserDefinedLog( ctx,
            StringUtils.checkString( args[2], "First Log Name" ),
            catalogId, 0,
            "", false );

    if ( mode ==  1) {
      System.out.println("start toDB->"+log);
      log.toDb(0);
      System.out.println("end toDB .... \n starting log table stufz");
    } else {
      // Modes 2 and 3 work on an existing log, so they need the fifth argument as its id. main can
      // call the private setId because it belongs to the same class.
      log.setId( Integer.parseInt( args[4] ) );
    }

    //
    // Add some log rows!
    //
    if ( mode ==  2 ) {
      System.out.println("Current valid log id ->" + log.getId() );

      // The entry id comes from this log's own sequence, so the read-back below can find it by
      // that id.
      udle2 = new GenCtgUleUserLogEntry (
              log.getLogEntrySequence(),
              new Date(),
              "CATALOG", // String containerType
              1,       // int    containerId,
              "ITEM",  // String entryType
              2,       //int    entryId,
              // 1st row
              "testing");

      System.out.println("Entry id->" + udle2.getLogEntryId() );

      log.insertLogEntry(udle2);

      // Reads the stored row back and prints its id and text, to show that the insert worked.
      udle2 = log.getLogEntryById ( udle2.getLogEntryId() );

      System.out.println("Entry id for udle2->" + udle2.getLogEntryId() );
      System.out.println("Log for udle2->" + udle2.getLog() );
    }

    //
    // Bye e-log!
    //
    if ( mode ==  3 ) {
      // Mode 1 of toDb drops the table and sequence and removes the definition.
      log.toDb(1);
    }

    System.out.println("end main");
    System.exit(0);
  }

  /**
   * Null until an id has been set through setId.
   */
  public String getContainerLogTableName(){
    return _containerLogTableName;
  }
}
