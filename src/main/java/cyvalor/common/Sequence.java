package cyvalor.common;

import austin.context.AustinContext;
import austin.db.Int2DProcessor;
import austin.db.Query;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSeqSequence;
import austin.gendb.GenCtgSeqSequenceTable;
import austin.logger.Logger;
import austin.util.Separator;
import austin.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISequence;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

/**
 *   Sequence backed by the sequence table
 *
 */

public class Sequence implements ISequence {

  /**
   * One logger is shared by all instances and used only when a rollback or an auto-commit reset
   * fails.
   */
  private static Logger logger = Logger.getLogger(Sequence.class.getName());
  private AustinContext     m_ctx             = null;
  /**
   * Null for instances built by the public constructor. getCurrentValue, getNextValue and setValue
   * throw when it is null.
   */
  GenCtgSeqSequence         m_db_seq          = null;

  /**
   *  Default Constructor
   */
  public Sequence (AustinContext ctx) {
    m_ctx     = ctx;
    m_db_seq  = null;
  }

  /**
   *  Constructor
   *
   *  @param ctx austin context
   *  @param seq gen database sequence
   */
  private Sequence (AustinContext ctx, GenCtgSeqSequence seq) {
    m_ctx     = ctx;
    m_db_seq  = seq;
  }

  /**
   *  Get the Script Context Enum
   *
   *  @return ScriptContextEnum
   */
  public ScriptContextEnum getScriptContextType () {
    return ScriptContextEnum.CURRENT_SEQUENCE_ENUM;
  }

  /**
   *  Get the bean type
   *
   *  @return db sequence type
   */
  public String getType () {
    return (SessionBeanEnum.SEQUENCE_ENUM.db);
  }

  /**
   *  Get the name 
   *  
   *  @return name
   **/
  public String getName () {
    return (m_db_seq.getName ());
  }

  /**
   *  Get the id 
   *
   *  @return id
   **/
  public int getId () {
    // Always -1. A sequence row is identified by company, name, object id and object type, not by
    // an id.
    return -1;
  }

  /**
   *  Get the sequence associated with the INode INode 
   *
   *  @param ctx austin context
   *  @param currentINode the current node facet
   *  @param unique the object the sequence belongs to
   *  @return the sequence, or null if none exists
   */
  public static ISequence getSequence(AustinContext ctx, INode currentINode, IUnique unique) throws AustinException {


    String  seqname  = "";
    long    lincrement  = -1;
    long    lvalue      = -1;
    // The array holds name, increment and start. Only the name is used here, to find an existing
    // row.
    String[] names  =  getStartIncrementName (currentINode, unique);

    seqname     = names [0];

    // Returns null when no row matches the company, name and owning object.
    GenCtgSeqSequence seq = GenCtgSeqSequenceTable.getByNameObjectIdType (ctx, ctx.getCompanyId(), seqname, unique.getId(), unique.getType());

    if (null == seq ) {
       return null;
    }

    return new Sequence (ctx, seq);  
  }

  /**
   *  Get the sequence associated with the fully qualified name
   *
   *  @param ctx austin context
   *  @param name fully qualified name
   */
  public static ISequence getSequenceByName(AustinContext ctx, String name) throws AustinException {

    GenCtgSeqSequence seq = GenCtgSeqSequenceTable.getByName (ctx, ctx.getCompanyId(), name);
    if( null == seq  ) {
        return null;
    }    
     
    return new Sequence (ctx, seq); 
  }

  /** 
   *  Get the IUnique object associated with this sequence
   *
   *  @return IUnique object
   */
  public IUnique getObject () {
    // Only three owner types resolve to an object. Any other stored type gives null.
    if( CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db.equals (m_db_seq.getObjectType())) {
      return m_ctx.getLkpMgr().getById (m_db_seq.getObjectId ());
    }
    if( SessionBeanEnum.CTG_ENUM.db.equals (m_db_seq.getObjectType())) {
      return m_ctx.getCatalogMgr().getCatalogById (m_db_seq.getObjectId());
    }
    if( SessionBeanEnum.CATTREE_ENUM.db.equals (m_db_seq.getObjectType())) {
      return m_ctx.getCatalogMgr().getCategoryTreeById (m_db_seq.getObjectId());
    }
    return null;
  }

  /**
   *  Get the current value of the sequence 
   *
   *  @return  current value of this sequence
   */
  public long getCurrentValue () throws AustinException {
    if (null == m_db_seq) {
      throw new AustinException ("Error!!! sequence object has not been initialized");
    }

    // The row is read again on every call so that values written by other connections are seen.
    // The cached row is replaced with the fresh one.
    GenCtgSeqSequence seq = GenCtgSeqSequenceTable.getByNameObjectIdType (m_ctx, m_db_seq.getCompanyId(), getName(),m_db_seq.getObjectId(), m_db_seq.getObjectType());
    if (null != seq ) {
      m_db_seq = seq;
      return m_db_seq.getValue();
    }

    throw new AustinException ("Error!!! sequence object has not been initialized");
  }


  /**
   *  Get the next value of the sequence 
   *
   *  @return  value of the sequence
   */
  public long getNextValue() throws AustinException {

    if( m_db_seq == null ) {
      throw new AustinException ("Error!!! sequence object has not been initialized");
    }

    Connection conn = m_ctx.getDBContext().getNewConnection(); 
    try {
      PreparedStatement stmt;

      int   qparams[]   = new int   [] { m_db_seq.getCompanyId(), m_db_seq.getObjectId()};
      String sparams[]  = new String[] { m_db_seq.getName(), m_db_seq.getObjectType()};


      // first get value from sequences, then update sequeces to the new incremented value

      // b/c of isolation level, we have to run select for update to get an exclusive lock on the target row
      // if we do not have the exclusive lock, someone else could update the row between our select and update
      // resulting in a leaked id.
      conn.setAutoCommit(false);
      stmt = Query.getStatement( QueryXML.GET_SEQ_VAL_FOR_UPDATE , conn);
      Query.populateStmt(stmt, qparams, sparams, QueryXML.GET_SEQ_VAL_FOR_UPDATE);
      ResultSet rs = stmt.executeQuery ();
			rs.next();
      long val = rs.getLong(1);
			if(rs.wasNull()) {
        throw new AustinException ("Got null for sequence value"); 	
			}
      rs.close();

      // The stored value is the last value handed out. For example, a stored 10 with increment 5
      // writes and returns 15.
      long newval   = val + m_db_seq.getIncrement ();

      // The string order is value, type, name. This differs from the select's order, which is
      // name, type.
      String    updparam[] = new String[]{ newval + "", m_db_seq.getObjectType(), m_db_seq.getName() };
      int       updqparam[]= new int[]   { m_db_seq.getCompanyId(), m_db_seq.getObjectId() };
      stmt = Query.getStatement( QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE , conn);
      Query.populateStmt(stmt, updqparam, updparam, QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE);
      stmt.executeUpdate ();
      // Committing ends the transaction and releases the row lock taken by the select.
      conn.commit();

      return newval;
    }
    catch (Exception ex) {
         // Rolling back discards a partial update and frees the lock. If the rollback fails, that
         // failure is only logged and the original exception is still rethrown.
         try {
           conn.rollback();
		     } catch (SQLException sqlEx) {
            logger.error("Unexpected SQL Exception", sqlEx);
		     }
         throw new AustinException ("Error!!! Could not get the next sequence value for ", ex);
    }
    finally {

      if( conn != null ) {
        try {
          // Auto-commit is restored before the connection is released, so its next user does not
          // inherit manual-commit mode.
          conn.setAutoCommit(true);
        } catch (SQLException ex) {
            logger.error("Unexpected SQL Exception", ex);
        } finally {
          // The connection is released in a nested finally, so this runs even when restoring
          // auto-commit throws.
          m_ctx.getDBContext().releaseNewConnection(conn);
        	conn = null;
        }
      }
    }
  }

  /**
   *  Get a list of sequences
   *
   *  @param ctx austin context
   *  @return list of sequences
   */
  public static ArrayList getAllSequences(AustinContext ctx) {

    // Builds one Sequence per row of the current company. Rows are taken without any filtering.
    Sequence         seq        = null;
    ArrayList<Sequence>         retval     = new ArrayList<Sequence>();
    GenCtgSeqSequence[] seqs   = GenCtgSeqSequenceTable.getAll (ctx, ctx.getCompanyId());

    for (int i = 0; i<seqs.length; i++) {
      seq = new Sequence (ctx, seqs[i]);
      if(null != seq) {
        retval.add (seq);
      }
    }

    return retval;
  }

  /** 
   *  Set the value for the current sequence 
   *
   *  It's up to the caller to ensure this sequence's value
   *  does not collide with any previous sequence values.
   *
   *  @param value set sequence value
   */
  public void setValue (long value)  { 

    // The row is locked exactly as in getNextValue, so a concurrent getNextValue waits until this
    // write commits.
    if( m_db_seq == null ) {
      throw new AustinException ("Error!!! sequence object has not been initialized");
    }

    Connection conn = m_ctx.getDBContext().getNewConnection(); 
    try {
      PreparedStatement stmt;

      int   qparams[]   = new int   [] { m_db_seq.getCompanyId(), m_db_seq.getObjectId()};
      String sparams[]  = new String[] { m_db_seq.getName(), m_db_seq.getObjectType()};


      // lock the sequence row before overwriting its value

      // b/c of isolation level, we have to run select for update to get an exclusive lock on the target row
      // if we do not have the exclusive lock, someone else could update the row between our select and update
      // resulting in a leaked id.
      conn.setAutoCommit(false);
      stmt = Query.getStatement( QueryXML.GET_SEQ_VAL_FOR_UPDATE , conn);
      Query.populateStmt(stmt, qparams, sparams, QueryXML.GET_SEQ_VAL_FOR_UPDATE);
      ResultSet rs = stmt.executeQuery ();
			rs.next();
      // The value read is discarded. Only its null check matters, and the select exists to take
      // the lock.
      rs.getLong(1);
			if(rs.wasNull()) {
        throw new AustinException ("Got null for sequence value"); 	
			}
      rs.close();


      // set the new sequence value
      String    updparam[] = new String[]{ value + "", m_db_seq.getObjectType(), m_db_seq.getName() };
      int       updqparam[]= new int[]   { m_db_seq.getCompanyId(), m_db_seq.getObjectId() };
      stmt = Query.getStatement( QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE , conn);
      Query.populateStmt(stmt, updqparam, updparam, QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE);
      stmt.executeUpdate ();
      conn.commit();

    }
    catch (Exception ex) {
         try {
           conn.rollback();
		     } catch (SQLException sqlEx) {
            logger.error("Unexpected SQL Exception", sqlEx);
		     }
         throw new AustinException ("Error!!! Could not get the next sequence value for ", ex);
    }
    finally {

      if( conn != null ) {
        try {
          conn.setAutoCommit(true);
        } catch (SQLException ex) {
            logger.error("Unexpected SQL Exception", ex);
        } finally {
          m_ctx.getDBContext().releaseNewConnection(conn);
        	conn = null;
        }
      }
    }

  }

  /**
   *  Strictly an internal function 
   */
  private static String[] getStartIncrementName (INode currentINode, IUnique unique) 
  throws AustinException {

    String  seqname           = "";
    long    lincrement        = -1;
    long    lvalue            = -1;
    String  schemaname        = null;
    String  start             = null;

    // When the node has no sequence-name attribute, the name is objectName_objectType_nodePath.
    // For example, name "Parts", type "X" and path "Spec/Sku" give "Parts_X_Spec/Sku".
    // startSequenceForMigration parses names in this form.
    seqname      = StringUtils.checkString (currentINode.getAttributeValue(SchemaFacetEnum.SEQUENCE_NAME_ENUM.db), unique.getName() + "_" + unique.getType() + "_" + currentINode.getPath ());
    schemaname   = null;

    // Only catalogs and category trees can give a container-level start. Other owners fall back to
    // the node's start.
    if( unique instanceof ICatalog ) {
       start  = ((ICatalog)unique).getAttributeValue (ContainerAttributeEnum.SEQUENCE_START_ENUM.db);
    }
    else if( unique instanceof ICategoryTree ) {
       start  = ((ICategoryTree)unique).getAttributeValue (ContainerAttributeEnum.SEQUENCE_START_ENUM.db);
    }

    // Increment and start come from the node attributes, with 1 as the fallback for each.
    lincrement   = StringUtils.checkLong (currentINode.getAttributeValue (SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db) , 1);
    lvalue       = StringUtils.checkLong (currentINode.getAttributeValue (SchemaFacetEnum.SEQUENCE_START_ENUM.db),     1);

    String increment  = lincrement + "";
    // The container start takes precedence over the node start. For example, container "100" and
    // node "5" give a start of "100".
    String value      = StringUtils.checkLong(start,lvalue) + "";

    // The order name, increment, start is relied on by getSequence and startSequence.
    return new String[]{seqname, increment, value};
  }

  /**
   *  Escapes single quotes for use inside an SQL string literal
   */
  private static String escapeSql (String s) {
    // Doubles each single quote, so it's becomes it''s. Null is returned unchanged.
    return null == s ? null : s.replace ("'", "''");
  }

  /**
   *  Start a sequence for migration node facets have the sequence name, but not the
   *  object id and type.  This funciton sets the object id and type
   *  for the sequence associated with the node in the passed in sequence.
   *
   *  @param context austin context
   *  @param seqName seqence name
   *  @param objectName name of the object container
   *  @param objectType type of the container
   *
   */
  public static void startSequenceForMigration(AustinContext context, String seqName, String objectName, String objectType) {

    IUnique unique  = null;
    String  seps    = "_";
    Separator sep   = null;


    //   The path of the node is taken by ripping the base name off the front of the sequence:
    //   Sequence name looks like:   
    //      objectname_objecttype_remainsofpath

    sep             =  new Separator (seqName, seps);
    // The first two "_"-separated tokens are skipped to reach the node path. For example,
    // "Parts_X_Spec/Sku" leaves "Spec/Sku".
    sep             =  new Separator (sep.sAfter, seps);

    String path     = sep.sAfter;

    // For an object type not listed here, unique stays null and no sequence is started at the end.
    if (CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db.equals (objectType)) {
      unique = context.getLkpMgr().getByName(objectName);
    }    
    if (SessionBeanEnum.CTG_ENUM.db.equals (objectType)) {
      unique = context.getCatalogMgr().getCatalogByName(objectName);
    } 
    if (SessionBeanEnum.CATTREE_ENUM.db.equals (objectType)) {
      unique = context.getCatalogMgr().getCategoryTreeByName(objectName);
    }  
    // When the name begins exactly with objectName_objectType_, that prefix is stripped instead.
    // This stays correct when the object name or type itself contains an underscore.
    String prefix = objectName + seps + objectType + seps;
    if (seqName.startsWith (prefix)) {
      path = seqName.substring (prefix.length());
    }

    // The path without its root segment is used as the node name.
    String nodename    = null == path ? "" : StringUtils.getRidOfRootNameInPath (path, "/");
    int companyId      = context.getCompanyId ();
    // The node is matched either by a sequence-name attribute equal to seqName or by node name
    // within its spec. UNION merges a node found both ways into one row. Values built from names
    // go through escapeSql because they are concatenated into literals.
    int[][] nods    = (int[][])context.getDBContext().newQuery(
                  "   SELECT noa_spec_id,           noa_node_id      "+
                  "     FROM tctg_noa_node_attributes     "+
                  "    WHERE noa_next_version_id = 999999999      "+
                  "      AND noa_name = '"+ SchemaFacetEnum.SEQUENCE_NAME_ENUM.db + "'"+
                  "      AND noa_value = '"+ escapeSql (seqName) +"'"+
                  "      AND noa_company_id =" +  companyId    +   
                    " UNION "+
                  "   SELECT nod_spec_id, "+
                  "          nod_id "+
                  "     FROM tctg_nod_node, " +
                  "          tctg_spc_specification "+
                  "    WHERE nod_name = '"+ escapeSql (nodename) +"'"+
                  "      AND spc_name = ( SELECT spc_name from SPC where spc_company_id = "+ companyId    +
                  "      AND spc_id = (SELECT UNIQUE(NOD_SPEC_ID) FROM NOD WHERE NOD_NAME ='"+ escapeSql (nodename) +"'"+
                  "      AND nod_company_id = "+ companyId    +"))" +
                  "      AND nod_spec_id = spc_id "+
                  "      AND nod_next_version_id = "+ CatalogMgr.LATEST_VERSION +
                  "      AND nod_company_id = "+ companyId    ).execute(Int2DProcessor.inst());

    // Anything other than exactly one matching node is rejected.
    if( null == nods ) {
        throw new AustinException ("Could not find node the sequence "+ seqName + " has been defined for");
    }
    else if( nods.length != 1 ) {
        throw new AustinException ("Too many nodes match the sequence name "+ seqName);
    }
                  
        int specId = nods [0][0];
        int nodeId = nods [0][1];  
        
      ISpec spec = context.getCatalogMgr().getMutableSpecById (specId);
      if( null == spec ) {
         throw new AustinException ("Did not find spec for sequence "+ seqName);
      }
      INode node = spec.getINode (nodeId);
      // A missing node or owner returns without starting anything, and no error is raised.
      if( null != node && null != unique) { 
         Sequence.startSequence(context, node, unique);
      }
  }

  /**
   *  Start a sequence for an INode
   *
   *  @param context austin context
   *  @param currentINode the current node facet
   *  @param unique the object the sequence belongs to
   */
  public static long startSequence (AustinContext context, INode currentINode, IUnique unique) throws AustinException {
      // Increment and start are parsed back from the strings, with 1 as the fallback for each.
      String[] names  =  getStartIncrementName (currentINode, unique);
      return startSequence (context, names[0], 
                                     StringUtils.checkInt(names[1],1),
                                     StringUtils.checkInt(names[2],1), unique.getType(), unique.getId());
  }

  /**
   *  Start the specified sequence 
   *
   *  @param context austin context
   *  @param seqname sequence name
   *  @param increment sequence increment
   *  @param start start value
   *  @param type type of the object the sequence belongs to
   *  @param id id of the object the sequence belongs to
   *  @return the start value
   */
  public static long startSequence (AustinContext context, String seqname, long increment, long start, String type, int id) throws AustinException {

    Connection conn = context.getDBContext().getNewConnection(); 
    try {
      PreparedStatement stmt;

      // The string parameters are type, name, increment and start. The int parameters are company
      // and object id.
      String    insparam[]  = new String[] { type, seqname, new StringBuffer ().append (increment).append ("") .toString(), new StringBuffer ().append (start).append ("") .toString() };
      int       insqparam[] = new int   [] { context.getCompanyId(), id };
      stmt = Query.getStatement( QueryXML.GEN_CTG_SEQ_SEQUENCE_INSERT , conn);
      Query.populateStmt(stmt, insqparam, insparam, QueryXML.GEN_CTG_SEQ_SEQUENCE_INSERT);

      stmt.executeUpdate ();
    }
    catch (Exception ex) {
         // Any insert failure, including one from an existing row, is rethrown with the sequence
         // name.
         throw new AustinException ("Error!!! Could not create sequence for " + seqname, ex);
    }
    finally {
      if( conn != null ) {
        context.getDBContext().releaseNewConnection(conn);
        conn = null;
      }
    }

    // Returns the start that was passed in, not a value read back from the table.
    return start;
    
  }


}
