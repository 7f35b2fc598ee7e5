package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptFileTools;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.interfaces.ICatalogGenerator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISpecMap;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.ISpec;

/**
 * Generates a catalog export: runs the export script over the item sets (the items to export,
 * then the deleted ones when differences are exported) and stores what the script wrote in the
 * document store, under catalog_files/&lt;export name&gt;/&lt;date&gt;/. The script writes to "out"
 * (the export file) and may open more files; errors and warnings go to files beside them.
 * Made by ICatalogMgr.getCatalogGenerator.
 */
public class CatalogGenerator implements ICatalogGenerator
{
  private static Logger logger = Logger.getLogger(CatalogGenerator.class.getName());

  private AustinContext m_ctx;
  private ICatalog m_catalog;
  private ICategoryTree m_tree;
  private IItemSet[] m_items;
  private ISpec m_spec;
  private ISpecMap m_specMap;
  private String m_scriptPath;
  private String m_paramsDocPath;
  private String m_charset;
  private GenCtgVerVersion m_fromVersion;
  private GenCtgVerVersion m_toVersion;
  private HashMap m_diffStatus;

  private String m_synName = "export";
  private int m_percent = 0;
  private ScriptStats m_stats = new ScriptStats();
  private boolean m_bypassApproval = false;
  private String m_dirPath = null;

  public CatalogGenerator(AustinContext ctx, ICatalog catalog, ICategoryTree tree, IItemSet[] items, ISpec spec,
                          ISpecMap specMap, String scriptPath, String paramsDocPath, String charset,
                          GenCtgVerVersion fromVersion, GenCtgVerVersion toVersion, HashMap diffStatus)
  {
    m_ctx = ctx;
    m_catalog = catalog;
    m_tree = tree;
    m_items = items;
    m_spec = spec;
    m_specMap = specMap;
    m_scriptPath = scriptPath;
    m_paramsDocPath = paramsDocPath;
    m_charset = charset;
    m_fromVersion = fromVersion;
    m_toVersion = toVersion;
    m_diffStatus = diffStatus;
  }

  public synchronized int getPercentCompleted()
  {
    return m_percent;
  }

  public synchronized void setPercentCompleted(int percent)
  {
    m_percent = percent;
  }

  public void setSyndicationName(String name)
  {
    m_synName = StringUtils.checkString(name, m_synName);
  }

  public boolean getBypassApprovalWorkflow()
  {
    return m_bypassApproval;
  }

  public ScriptStats getStats()
  {
    return m_stats;
  }

  /**
   * The document store folder the files were stored in (null before generate).
   */
  public String getDirPath()
  {
    return m_dirPath;
  }

  /**
   * Runs the export script and returns the files it wrote (the error and warning files are
   * stored too, but not returned).
   */
  public IDoc[] generate() throws AustinException
  {
    Script script = ScriptUtils.getScript(m_ctx, m_scriptPath);
    HashMap vars = new HashMap();
    if (null != m_paramsDocPath && !"".equals(m_paramsDocPath))
    {
      ScriptUtils.readParamsDoc(m_ctx, m_paramsDocPath, vars);
    }
    ScriptLog.addErrAndWrn(m_ctx, vars);
    Object[] logs = new Object[] { vars.get(ScriptContextEnum.ERR_ENUM.db), vars.get(ScriptContextEnum.ERR_LINES_ENUM.db),
                                   vars.get(ScriptContextEnum.WRN_ENUM.db) };
    String charset = StringUtils.checkString(m_charset, null);
    ScriptFileTools.newScriptFile(vars, ScriptContextEnum.OUT_ENUM.db, m_synName + ".txt", null,
                                  "".equals(charset) ? null : charset);
    vars.put(ScriptContextEnum.CTX_ENUM.db, m_ctx);
    vars.put(ScriptContextEnum.CTG_ENUM.db, m_catalog);
    vars.put(ScriptContextEnum.ITEMS_ENUM.db, m_items);
    vars.put(ScriptContextEnum.SCRIPT_STATS_ENUM.db, m_stats);
    vars.put(ScriptContextEnum.PROGRESS_ENUM.db, this);
    vars.put(ScriptContextEnum.DIFF_STATUS_ENUM.db, null == m_diffStatus ? new HashMap() : m_diffStatus);
    if (null != charset)
    {
      vars.put(ScriptContextEnum.CHARSET_ENUM.db, charset);
    }
    if (null != m_tree)
    {
      vars.put(ScriptContextEnum.CTR_ENUM.db, m_tree);
    }
    if (null != m_specMap)
    {
      vars.put(ScriptContextEnum.SPECMAP_ENUM.db, m_specMap);
    }
    if (null != m_fromVersion)
    {
      vars.put(ScriptContextEnum.START_VER_ENUM.db, m_fromVersion);
    }
    if (null != m_toVersion)
    {
      vars.put(ScriptContextEnum.END_VER_ENUM.db, m_toVersion);
    }

    m_dirPath = DirectoriesEnum.CATALOG_DIR_ENUM.str + m_synName + "/" + m_ctx.getDateContext().getCurrentDateTimeWithSeconds() + "/";
    vars.put(ScriptContextEnum.ORIGINAL_DOC_FOLDER_ENUM.db, m_dirPath);

    logger.debug("Export " + m_synName + " of catalog " + m_catalog.getName() + " to spec " + (m_spec == null ? null : m_spec.getName()));
    script.run(m_ctx, m_scriptPath, vars);

    m_bypassApproval = Boolean.TRUE.equals(vars.get(ScriptContextEnum.BYPASS_APPROVAL_WORKFLOW_ENUM.db));
    HashMap outs = (HashMap) vars.get(ScriptContextEnum.OUTS_ENUM.db);
    for (int i = 0; i < logs.length; i++)
    {
      if (null != logs[i] && null != outs && outs.containsKey(logs[i]))
      {
        ScriptFileTools.saveFileToDocStore(m_ctx, vars, m_dirPath, (austin.util.TmpFileWriter) logs[i],
            (String) ((HashMap) outs.get(logs[i])).get("$name"), (HashMap) outs.get(logs[i]));
      }
    }
    IDoc[] docs = ScriptFileTools.saveFilesToDocStore(m_ctx, vars, m_dirPath);
    ArrayList special = (ArrayList) vars.get(ScriptContextEnum.SPECIAL_OUTS_ENUM.db);
    if (null != special && !special.isEmpty())
    {
      ArrayList all = new ArrayList(java.util.Arrays.asList(docs));
      all.addAll(special);
      docs = (IDoc[]) all.toArray(new IDoc[0]);
    }
    setPercentCompleted(100);
    return docs;
  }
}
