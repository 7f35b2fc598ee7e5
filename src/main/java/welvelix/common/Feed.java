package welvelix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenCtgFtfFetchedFiles;
import austin.gendb.GenCtgFtfFetchedFilesTable;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ralsanix.common.Job;

/**
 * A catalog import (feed): what is loaded into which catalog or hierarchy, and the jobs that
 * fetch and load its files.
 */
public class Feed extends GenCtgFeeFeed
{
  public Feed(GenCtgFeeFeed fee)
  {
    super(fee.getCompanyId(), fee.getFeedId(), fee.getName(), fee.getFeedType(), fee.getFeedSemantics(),
          fee.getCtgId(), fee.getCtrId(), fee.getSpecMapId(), fee.getFileSpecId(), fee.getDataSourceId(),
          fee.getFetchJobId(), fee.getLoadJobId(), fee.getScriptPath(), fee.getCharsetName(),
          fee.getExtraAttribs(), fee.getObjectGroupId(), fee.getRequestId());
  }

  /**
   * The import of the context's company with this name, or null.
   */
  public static Feed getByName(AustinContext ctx, String name) throws AustinException
  {
    GenCtgFeeFeed fee = GenCtgFeeFeedTable.getByName(ctx, ctx.getCompanyId(), name);
    return fee == null ? null : new Feed(fee);
  }

  /**
   * Deletes the import with its fetched files and its jobs.
   */
  public static void deleteById(AustinContext ctx, int id) throws AustinException
  {
    GenCtgFeeFeed fee = GenCtgFeeFeedTable.getById(ctx, id);
    if (fee == null || fee.getCompanyId() != ctx.getCompanyId())
    {
      throw new AustinException("There is no import with id [" + id + "].");
    }
    int[] jobs = new int[] { fee.getLoadJobId(), fee.getFetchJobId() };
    for (int i = 0; i < jobs.length; i++)
    {
      if (Checks.isJobIdValid(jobs[i]) && Job.getById(ctx, jobs[i]) != null)
      {
        Job.delById(ctx, jobs[i]);
      }
    }
    ctx.getDBContext().executeUpdate(QueryXML.CTG_FTF_DELBYFEEDID, new int[] { fee.getCompanyId(), id }, null,
                                     "Failed to delete the fetched files of import [" + id + "].");
    ctx.getDBContext().executeUpdate(QueryXML.CTG_FEE_DELBYID, new int[] { fee.getCompanyId(), id }, null,
                                     "Failed to delete import [" + id + "].");
  }

  /**
   * The fetched files of each import: feed id (as a String) to the list of its
   * GenCtgFtfFetchedFiles, the latest fetched first.
   */
  public static Map bulkGetFetchedFiles(AustinContext ctx, ArrayList feedIds) throws AustinException
  {
    HashMap ret = new HashMap();
    for (int i = 0; i < feedIds.size(); i++)
    {
      String id = (String) feedIds.get(i);
      GenCtgFtfFetchedFiles[] files = GenCtgFtfFetchedFilesTable.getByFeedId(ctx, ctx.getCompanyId(), Checks.checkFeedId(id));
      ret.put(id, new ArrayList(Arrays.asList(files)));
    }
    return ret;
  }
}
