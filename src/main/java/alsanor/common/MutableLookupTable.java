/*
 * Lets the modifiable version of a lookup table be written: rows are added, replaced or deleted
 * through the matching catalog item, and each write the database accepts also updates the
 * in-memory map and bumps a last-modified catalog attribute. The static timestamp methods read,
 * insert and update that attribute; LookupTableCache compares it with getLastUpdate() to decide
 * when a cached modifiable table must be reloaded. update() runs a stored script that gets this
 * table among its parameters, then bumps the timestamp and builds stats from counts the script
 * leaves behind. Every write path needs m_versionId to equal CatalogMgr.LATEST_VERSION.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.Query;
import austin.db.QueryExec;
import austin.db.QueryXML;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.DBConst;
import austin.util.SQLConstJava;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IMutableLookupTable;

import selnovel.interfaces.IDoc;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * Lookup Table class whose modifiable version (CatalogMgr.LATEST_VERSION) can be changed.
 * Changes are saved to the catalog and update the lookup table timestamp.
 */
public class MutableLookupTable extends LookupTable implements IMutableLookupTable
{

   private static Logger logger = Logger.getLogger(MutableLookupTable.class
         .getName());

   /**
    * Kept because addRow, deleteRow and update need the context after construction, while
    * LookupTable only receives it in the constructor.
    */
   private AustinContext m_ctx;

   /**
    * Creates a new MutableLookupTable for the given catalog
    * 
    * @param ctx
    * @param ctg
    * @throws AustinException
    */
   public MutableLookupTable(AustinContext ctx, ICatalog ctg)
         throws AustinException
   {
      super(ctx, ctg);
      m_ctx = ctx;
   }

   /**
    * Starts from the current values for the key, or a fresh array of getColumnCount() nulls when
    * lookup gives null or an empty array, replaces only column col, and writes the whole row.
    * Example: three columns, unknown key, col 1 gives {null, destVal, null}. A col outside the
    * array throws ArrayIndexOutOfBoundsException.
    */
   public List addRowByOrder(String unique_key, String destVal, int col,
         boolean saveCtg) throws AustinException
   {
      String[] vals = lookup(unique_key);
      if (vals == null || vals.length == 0)
      {
         vals = new String[getColumnCount()];
      }
      vals[col] = destVal;
      return addRow(unique_key, vals, saveCtg);
   }

   /**
    * Same merge as addRowByOrder, but the column is found with getColumnForNodeId(nodeId) instead
    * of being given.
    */
   public List addRow(String unique_key, String destVal, int nodeId,
         boolean saveCtg) throws AustinException
   {
      String[] vals = lookup(unique_key);
      if (vals == null || vals.length == 0)
      {
         vals = new String[getColumnCount()];
      }
      vals[getColumnForNodeId(nodeId)] = destVal;
      return addRow(unique_key, vals, saveCtg);
   }

   /**
    * Loads the item with this primary key from the modifiable catalog, or creates a new one, sets
    * one attribute per array entry and saves it with INSERT for a new item or UPDATE for an
    * existing one. toDB fills the returned list; the caller gets it back unchanged.
    */
   public List addRow(String unique_key, String[] vec, boolean saveCtg)
         throws AustinException
   {
      // Only the modifiable version CatalogMgr.LATEST_VERSION can be written; any other version throws.
      if (m_versionId != CatalogMgr.LATEST_VERSION)
      {
         throw new AustinException("CANNOT MODIFY OLD VERSION");
      }

      ICatalog ctg;
      try
      {
         ctg = m_ctx.getCatalogMgr().getCatalogByIdVersion(m_ctgId, m_versionId);
         IItem er = (IItem) ctg.getEntryByPrimaryKey(unique_key);
         boolean creation = false;
         if (er == null)
         {
            er = ctg.newItem();
            creation = true;
         }
         er.setPrimaryKey(unique_key);
         // Position i is column i; its node id comes from m_colToNodeMap and the string is wrapped
         // in an AttrValue of that node's basic type.
         for (int i = 0; i < vec.length; i++)
         {
            String val = vec[i];
            int nodeId = m_colToNodeMap.get(i);
            BasicTypeEnum basicType = m_spec.getINode(nodeId)
                  .getAttrType();
            er.setAttributeValue(nodeId,
                  new AttrValue(val, basicType));
         }
         List vv = new LinkedList();
         if (creation)
         {
            er.toDB(DatabaseActionEnum.INSERT, vv, SaveEventTypeEnum.OTHER_ENUM);
         }
         else
         {
            er.toDB(DatabaseActionEnum.UPDATE, vv, SaveEventTypeEnum.OTHER_ENUM);
         }
         // Only an empty list from toDB puts the item into the in-memory map and bumps the
         // timestamp; a non-empty list leaves both as they were.
         if (vv.size() == 0)
         {
            addItemToMap(er);
            updateLkpTimestamp(m_ctx, getId());
         }
         return vv;
      }
      catch (AustinException e)
      {
         // The stack trace is printed and the same exception is rethrown.
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Get the timestamp of the last time this lookup table was updated
    */
   public static long getLkpTimestamp(AustinContext ctx, int ctgId)
         throws AustinException
   {
      // Reads the last-modified attribute of the modifiable version of catalog ctgId.
      String[][] results = QueryExec
            .getLkpTimestamp(
                  ctx,
                  CatalogAttributeEnum.LAST_MODIFIED_ENUM.db,
                  ctgId, CatalogMgr.LATEST_VERSION);
      // No row means the attribute was never created; it is inserted and the query runs again, so
      // a first call on such a catalog also writes to the database.
      if (results.length == 0)
      {
         //
         // Attrib value was not inserted on ctg create
         //
         insertLkpTimestamp(ctx, ctgId);
         results = QueryExec
               .getLkpTimestamp(
                     ctx,
                     CatalogAttributeEnum.LAST_MODIFIED_ENUM.db,
                     ctgId, CatalogMgr.LATEST_VERSION);
      }
      // Uses the first column of the first row; a value that is not a number throws
      // NumberFormatException.
      return Long.parseLong(results[0][0]);
   }

   /**
    * Inserts the last modified timestamp value for updating lookup tables
    */
   public static void insertLkpTimestamp(AustinContext ctx, int ctgId)
         throws AustinException
   {
      int numInserted = -1;
      // Works on a connection from getNewConnection with auto-commit off, so the insert is
      // committed or rolled back on that connection; the finally block turns auto-commit back on
      // and releases it.
      Connection con = ctx.getDBContext().getNewConnection();
      try
      {
         con.setAutoCommit(false);
         numInserted = insertWithConnection(ctx, ctgId, con);
         con.commit();
      }
      catch (Exception e)
      {
         try
         {
            con.rollback();
         }
         catch (SQLException e1)
         {
            logger.error("Unexpected SQL Exception", e1);
         }
         throw new AustinException(
               "Could not rollback connection for updating LookupTable Timestamp",
               e);
      }
      finally
      {
         if (con != null)
         {
            try
            {
               con.setAutoCommit(true);
            }
            catch (SQLException e1)
            {
               logger.error("Unexpected SQL Exception", e1);
            }
            ctx.getDBContext().releaseNewConnection(con);
            con = null;
         }
      }

      // Checked after the connection is released: a committed insert that touched no row still
      // ends in an exception.
      if (numInserted == 0)
      {
         throw new AustinException("Failed to insert lkp timestamp for lkp ["
               + ctgId + "]");
      }
   }

   /**
    * Updates the last modified timestamp value for updating lookup tables
    */
   public static void updateLkpTimestamp(AustinContext ctx, int ctgId)
         throws AustinException
   {
      int numUpdated = -1;
      // Follows the same connection, commit and rollback handling as insertLkpTimestamp.
      Connection con = ctx.getDBContext().getNewConnection();
      try
      {
         con.setAutoCommit(false);
         String types[] =
         {
            CatalogAttributeEnum.LAST_MODIFIED_ENUM.db
         };

         int id;
         id = ctgId;
         int version = CatalogMgr.LATEST_VERSION;
         int[] data =
         {
               id, version
         };
         PreparedStatement ps = Query.getStatement(
               QueryXML.UPDATE_LKP_TIMESTAMP, con);
         Query.populateStmt(ps, data, types, QueryXML.UPDATE_LKP_TIMESTAMP);
         numUpdated = ps.executeUpdate();
         // No row updated means the attribute does not exist yet, so it is inserted on the same
         // connection and both steps are committed together.
         if (numUpdated == 0)
         {
            //
            // Attrib value was not inserted on ctg create
            //
            numUpdated = insertWithConnection(ctx, ctgId, con);
         }
         con.commit();
      }
      catch (Exception e)
      {
         try
         {
            con.rollback();
         }
         catch (SQLException e1)
         {
            logger.error("Unexpected SQL Exception", e1);
         }
         throw new AustinException(
               "Could not rollback connection for updating LookupTable Timestamp",
               e);
      }
      finally
      {
         if (con != null)
         {
            try
            {
               con.setAutoCommit(true);
            }
            catch (SQLException e1)
            {
               logger.error("Unexpected SQL Exception", e1);
            }
            ctx.getDBContext().releaseNewConnection(con);
            con = null;
         }
      }

      // Zero here means both the update and the fallback insert touched nothing.
      if (numUpdated == 0)
      {
         throw new AustinException("Failed to update lkp timestamp for lkp ["
               + ctgId + "]");
      }
   }

   private static int insertWithConnection(AustinContext ctx, int ctgId,
         Connection con) throws SQLException
   {
      // The statement gives no column list, so the values must follow the table's column order:
      // company id, catalog id, attribute name, the next value of sequence qctg_lkp_updates cast
      // to text and right-trimmed, 0, and the modifiable version. The stored timestamp is
      // therefore a sequence number, not a clock time.
      String insertSQL = "insert into tctg_caa_catalog_attributes values ("
            + ctx.getCompanyId()
            + ", "
            + ctgId
            + ", '"
            + CatalogAttributeEnum.LAST_MODIFIED_ENUM.db
            + "', RTRIM("
            + SQLConstJava
                  .formatCharCast(DBConst
                        .getSequenceNextvalStr("qctg_lkp_updates"))
            + "), 0, " + CatalogMgr.LATEST_VERSION + ")";
      return Query.executeUpdate(ctx, insertSQL, con);
   }

   public void deleteRow(String primaryKey) throws AustinException
   {
      if (m_versionId != CatalogMgr.LATEST_VERSION)
      {
         throw new AustinException("CANNOT MODIFY OLD VERSION");
      }
      // A null key, or a key missing from the in-memory map, returns without touching the
      // database.
      if (primaryKey == null || _map.get(primaryKey) == null)
      {
         return;
      }
      IItem er = (IItem) m_ctx.getCatalogMgr().getCatalogByIdVersion(
            m_ctgId, m_versionId).getEntryByPrimaryKey(primaryKey);
      // The row stays in the map when no item has the key or when toDB returns anything other than
      // IEntry.DELETED.
      if (er != null)
      {
         int ret = er.toDB(DatabaseActionEnum.DELETE,
               SaveEventTypeEnum.OTHER_ENUM);
         // Only a return of DELETED removes the row from memory and bumps the timestamp.
         if (IEntry.DELETED == ret)
         {
            _map.remove(primaryKey);
            updateLkpTimestamp(m_ctx, getId());
         }
      }
   }

   /**
    * Updates lookup table using a script.
    * @param scriptDocId - ID of the document containing the script.
    * @param docId - ID of the document with the input data.
    * @param paramsDoc - the script parameters document.
    * @throws AustinException
    */
   public ScriptStats update(String scriptDocId, String docId, String paramsDoc)
         throws AustinException
   {
      
      // The script sees the entries read from paramsDoc plus this table under "lkpTable", so it
      // can call the row methods on it.
      HashMap params = new HashMap();
      
      ScriptUtils.readParamsDoc(m_ctx, paramsDoc, params);
      params.put("lkpTable", this);

      ScriptStats stats = new ScriptStats();
      // get the IDoc
      IDoc doc = m_ctx.getDocStoreMgr().get(scriptDocId);

      // parse the Doc's content into a Script object
      Script script;
      // The script is parsed in JSP-like mode only when the document attribute equals the exact
      // string "true".
      boolean jsplike = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.toString(m_ctx)));
      script = Script.getScript(m_ctx, doc.getContentReader(), jsplike);

      IDoc inputDoc = m_ctx.getDocStoreMgr().get(docId);
      BufferedReader reader = new BufferedReader(inputDoc.getContentReader());

      //put in and out streams in the parameters hash map
      params.put(ScriptContextEnum.IN_ENUM.db, reader);

      // Input is the content of document docId, row counter starts at 0, output goes to standard
      // out and the context is passed in.
      params.put(ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, new Integer(0));
      // set the output stream to the system.out by default
      params.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(System.out));

      params.put(ScriptContextEnum.CTX_ENUM.db, m_ctx);

      try
      {
         // The timestamp is bumped after any run that does not throw, whatever counts the script
         // reports.
         script.run(m_ctx, scriptDocId, params);

         //update the ctg timestamp
         updateLkpTimestamp(m_ctx, getId());

         Integer validEntries = (Integer) params.get("validEntries");
         Integer invalidEntries = (Integer) params.get("invalidEntries");

         // A missing count becomes -1. Example: validEntries 10 with no invalidEntries gives an
         // error count of -1 and 10 + (-1) = 9 items processed.
         int invalid = null == invalidEntries ? -1 : invalidEntries.intValue();
         int valid = null == validEntries ? -1 : validEntries.intValue();

         stats.setErrorCnt(invalid);
         stats.setItemsProcessedCnt(valid + invalid);

      }
      catch (Exception e)
      {
         // Any failure is printed and rethrown wrapped in an AustinException.
         System.err.println(e.toString());
         e.printStackTrace();
         throw new AustinException(e);
      }
      finally
      {         
         // The input reader is closed on every path; errors from close are ignored.
         if (null != params && null != params.get(ScriptContextEnum.IN_ENUM.db))
         {
            try
            {
               ((BufferedReader) params.get(ScriptContextEnum.IN_ENUM.db)).close();
            }
            catch (Exception innerE)
            {
               //do nothing;
            }
         }
      }
      return stats;
   }
}
