package welvelix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptFileTools;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.IProgress;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.ItemMergeSet;
import alsanor.common.ItemToDbQueue;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISpecMap;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.IUnique;

/**
 * Loads a file of the document store into a catalog or a hierarchy by running an import script
 * over it. The script reads the file through its "in" variable and builds items (queued on an
 * item merge set that writes them when the script ends) or categories (saved with the hierarchy).
 * The catalog and hierarchy get a version tag before the load and one after it. Errors, error
 * lines and warnings of the run are stored in the document store under feed_files/.
 */
public class DataImporter implements IProgress
{
  private static Logger logger = Logger.getLogger(DataImporter.class.getName());

  private AustinContext m_ctx;
  private int m_percent = 0;
  /**
   * The version tags written before the load.
   */
  private ArrayList m_initialVersions = new ArrayList();
  /**
   * Set once the loaded data is being written to the catalog or hierarchy.
   */
  private boolean m_bWriting = false;

  public DataImporter(AustinContext ctx)
  {
    m_ctx = ctx;
  }

  public synchronized int getPercentCompleted()
  {
    return m_percent;
  }

  public synchronized void setPercentCompleted(int percent)
  {
    m_percent = percent;
  }

  /**
   * True once the loaded data is being written: from then on a failure may leave part of it in
   * the catalog or hierarchy, to be rolled back to the tag written before the load.
   */
  public boolean isWriting()
  {
    return m_bWriting;
  }

  /**
   * Removes the version tags written before the load, unless writing has begun.
   */
  public void cleanUpInitialVersions()
  {
    if (m_bWriting)
    {
      return;
    }
    for (int i = 0; i < m_initialVersions.size(); i++)
    {
      GenCtgVerVersion ver = (GenCtgVerVersion) m_initialVersions.get(i);
      try
      {
        m_ctx.getDBContext().executeUpdate(QueryXML.CTG_VER_DELBYID,
            new int[] { ver.getCompanyId(), ver.getObjectId(), ver.getId() }, new String[] { ver.getObjectType() },
            "Failed to remove version tag [" + ver.getId() + "].");
      }
      catch (AustinException e)
      {
        logger.warn("Could not remove version tag " + ver.getId(), e);
      }
    }
    m_initialVersions.clear();
  }

  /**
   * Runs the import script over the file and returns a summary of the load (counts, and where
   * the errors and warnings were stored).
   *
   * @param action the DatabaseActionEnum number the items are saved with (4 delete, 5 replace,
   *               6 update, 8 ...)
   */
  public String importCatalog(String feedName, String scriptPath, String paramsDocPath, String docStorePath,
                              ICatalog catalog, ICategoryTree catTree, ISpecMap specMap, int action,
                              String catDelimiter, FeedTypeEnum feedType, String workflowStepPath)
    throws AustinException
  {
    String perfName = "DataImporter::importCatalog";
    m_ctx.getPerfLog().begin(perfName);
    ItemMergeSet mergeSet = null;
    HashMap vars = new HashMap();
    boolean done = false;
    try
    {
      Script script = ScriptUtils.getScript(m_ctx, scriptPath);
      IDoc doc = m_ctx.getDocStoreMgr().get(docStorePath);
      if (null == doc)
      {
        throw new AustinException("The file [" + docStorePath + "] is not in the document store.");
      }

      tag(catalog, false);
      tag(catTree, false);

      m_ctx.getDBContext().useTransaction();
      ScriptStats stats = new ScriptStats();
      if (null != paramsDocPath && !"".equals(paramsDocPath))
      {
        ScriptUtils.readParamsDoc(m_ctx, paramsDocPath, vars);
      }
      ScriptLog.addErrAndWrn(m_ctx, vars);
      vars.put(ScriptContextEnum.CTX_ENUM.db, m_ctx);
      vars.put(ScriptContextEnum.DOC_ENUM.db, doc);
      vars.put(ScriptContextEnum.IN_ENUM.db, new BufferedReader(doc.getContentReader(false,
          doc.getAttribute(DocAttrsEnum.CHARSET_ENUM))));
      vars.put(ScriptContextEnum.IN_SIZE_ENUM.db, new Long(doc.getContentSize()));
      vars.put(ScriptContextEnum.IN_READ_ENUM.db, new Long(0));
      vars.put(ScriptContextEnum.SCRIPT_STATS_ENUM.db, stats);
      vars.put(ScriptContextEnum.PROGRESS_ENUM.db, this);
      vars.put(ScriptContextEnum.ACTION_ENUM.db, new Integer(action));
      vars.put(ScriptContextEnum.CAT_DELIMITER_ENUM.db, StringUtils.checkString(catDelimiter, ""));
      if (null != catalog)
      {
        vars.put(ScriptContextEnum.CTG_ENUM.db, catalog);
      }
      if (null != catTree)
      {
        vars.put(ScriptContextEnum.CTR_ENUM.db, catTree);
      }
      if (null != specMap)
      {
        vars.put(ScriptContextEnum.SPECMAP_ENUM.db, specMap);
      }
      if (null != workflowStepPath)
      {
        vars.put(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db, workflowStepPath);
      }
      if (null != catalog && FeedTypeEnum.CATEGORY_TREE_FEED_ENUM != feedType)
      {
        mergeSet = new ItemMergeSet(m_ctx, catalog, workflowStepPath, action, this, stats,
            (java.io.Writer) vars.get(ScriptContextEnum.ERR_ENUM.db),
            (java.io.Writer) vars.get(ScriptContextEnum.ERR_LINES_ENUM.db));
        vars.put(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db, mergeSet);
      }

      script.run(m_ctx, scriptPath, vars);

      m_bWriting = true;
      if (null != mergeSet)
      {
        ItemToDbQueue.Results results = mergeSet.closeSet();
        logger.debug("Import " + feedName + ": " + results);
      }
      if (null != catTree && (null == catalog || FeedTypeEnum.CATEGORY_TREE_FEED_ENUM == feedType))
      {
        ArrayList errors = new ArrayList();
        catTree.toDB(DatabaseActionEnum.UPDATE, errors, SaveEventTypeEnum.SCRIPT_SAVE_CTR_ENUM);
        for (int i = 0; i < errors.size(); i++)
        {
          ScriptLog.writeError(stats, (java.io.Writer) vars.get(ScriptContextEnum.ERR_ENUM.db), catTree.getName(),
                               "" + errors.get(i));
        }
      }
      m_ctx.getDBContext().commit();

      tag(catalog, true);
      tag(catTree, true);

      String dir = DirectoriesEnum.AGGREGATED_FILES_SUBDIR_ENUM.str + feedName + "/"
                   + m_ctx.getDateContext().getCurrentDateTimeWithSeconds() + "/";
      ScriptFileTools.saveFilesToDocStore(m_ctx, vars, dir);
      setPercentCompleted(100);
      done = true;
      return "The file <b>" + StringUtils.getNameFromPath(docStorePath) + "</b> was loaded by import <b>"
        + feedName + "</b> (" + stats + ").<ul>" + stats.getWarningMsg(m_ctx, dir) + stats.getErrorMsg(m_ctx, dir)
        + "</ul>";
    }
    catch (AustinException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new AustinException("The import [" + feedName + "] failed: " + e, e);
    }
    finally
    {
      if (!done)
      {
        m_ctx.getDBContext().rollback();
      }
      if (null != mergeSet)
      {
        mergeSet.release();
      }
      m_ctx.getDBContext().cleanUp();
      m_ctx.getPerfLog().end(perfName);
    }
  }

  /**
   * Writes a version tag for the object, before (false) or after (true) the load.
   */
  private void tag(IUnique object, boolean after) throws AustinException
  {
    if (null == object)
    {
      return;
    }
    GenCtgVerVersion ver = m_ctx.getCatalogMgr().insertNewVersion(object,
        after ? CtgVersionEnum.CATALOG_UPLOAD_ENUM.db : CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db,
        m_ctx.getMessage(after ? ResourceList.AGGREGATION_INFO_CATALOG_UPLOAD_TO_DB_FROM_FILE
                         : ResourceList.AGGREGATION_INFO_MANUAL_CHANGES_TO_CATALOG, null));
    if (!after && null != ver)
    {
      m_initialVersions.add(ver);
    }
  }
}
