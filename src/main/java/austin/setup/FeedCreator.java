/*
 * Validates the arguments of a new import in the effective company and writes the rows that make
 * it up. Each optional name that is given non-empty is looked up and replaced by its id, and an
 * unknown name throws before anything is stored. Once every check passes, the constructor inserts,
 * in order, an approval request (when an approver is named), a recurring CtgToDb load job, and the
 * feed row that points at both by id.
 */
package austin.setup;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ExtraAttribsEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.ItmFeedSemanticsEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.RequestTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.util.Checks;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

import ralsanix.common.Job;

/**
 * Creates an import (feed) of the effective company, with the scheduler job (CtgToDb) that loads
 * its files. Names are resolved to the ids of the spec, catalog, spec map, hierarchy, data source,
 * access control group and approver; an unknown name is an error.
 */
public class FeedCreator
{
  /**
   * The load job's doc_store_path: the latest file fetched for the feed.
   */
  public static final String LATEST_FETCHED_FILE = "_GET_LATEST_FTF";

  /**
   * The feed row built and inserted by the constructor; it is set only after every check has
   * passed and the job has been inserted, just before the row's own insert.
   */
  GenCtgFeeFeed feed;

  public FeedCreator(AustinContext ctx, String feedName, String feedType, String feedSemantics,
                     String sourceName, String fileSpecName, String catalogName, String specMapName,
                     String categoryTreeName, String scriptPath, String approverUserName, String charsetName,
                     String paramsDocPath, String acgName, String wflStepPath) throws AustinException
  {
    // The company-scoped look-ups below (feed, spec, data sources, group, approver) use this id,
    // so a feed name only clashes with feeds of this company.
    int cmpId = ctx.getSecurityContext().getEffCmpId();
    if (null != GenCtgFeeFeedTable.getByName(ctx, cmpId, feedName))
    {
      throw new AustinException("Import <" + feedName + "> already exists.");
    }
    if (null == FeedTypeEnum.getEnumFromDbName(feedType))
    {
      throw new AustinException("Unknown import type <" + feedType + ">.");
    }
    // What is validated and stored is the result of StringUtils.checkString on the argument and
    // the update semantics' db name, not the raw argument, so the error message names the checked
    // value.
    String semantics = StringUtils.checkString(feedSemantics, ItmFeedSemanticsEnum.FEED_UPDATE_ENUM.db);
    if (null == ItmFeedSemanticsEnum.getEnumFromDbName(semantics))
    {
      throw new AustinException("Unknown import semantics <" + semantics + ">.");
    }

    // -1 marks an id whose name was not given (null or ""); the catalog, spec map, hierarchy, data
    // source and group ids below follow the same rule and stay -1 when skipped.
    int specId = -1;
    if (null != fileSpecName && !"".equals(fileSpecName))
    {
      ISpec spec = ctx.getCatalogMgr().getSpecByName(fileSpecName, cmpId);
      if (null == spec)
      {
        throw new AustinException("File spec <" + fileSpecName + "> does not exist.");
      }
      specId = spec.getId();
    }
    int ctgId = -1;
    if (null != catalogName && !"".equals(catalogName))
    {
      ICatalog catalog = ctx.getCatalogMgr().getCatalogByName(catalogName);
      if (null == catalog)
      {
        throw new AustinException("Catalog <" + catalogName + "> does not exist.");
      }
      ctgId = catalog.getId();
    }
    int specMapId = -1;
    if (null != specMapName && !"".equals(specMapName))
    {
      IUnique specMap = ctx.getCatalogMgr().getSpecMapByName(specMapName);
      if (null == specMap)
      {
        throw new AustinException("Spec Map <" + specMapName + "> does not exist.");
      }
      specMapId = specMap.getId();
    }
    int ctrId = -1;
    if (null != categoryTreeName && !"".equals(categoryTreeName))
    {
      ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByName(categoryTreeName);
      if (null == ctr)
      {
        throw new AustinException("Hierarchy <" + categoryTreeName + "> does not exist.");
      }
      ctrId = ctr.getId();
    }
    int sourceId = -1;
    if (null != sourceName && !"".equals(sourceName))
    {
      // Data sources are matched by exact, case-sensitive name over the company's full list; the
      // loop does not stop at a match, so with several of one name the last one's id is kept, and
      // a null list leaves -1 and throws.
      GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(ctx, cmpId);
      for (int i = 0; sources != null && i < sources.length; i++)
      {
        if (sourceName.equals(sources[i].getName()))
        {
          sourceId = sources[i].getId();
        }
      }
      if (sourceId == -1)
      {
        throw new AustinException("Data source <" + sourceName + "> does not exist.");
      }
    }
    int objectGroupId = -1;
    if (null != acgName && !"".equals(acgName))
    {
      GenSecObgObjectGroup group = GenSecObgObjectGroupTable.getByName(ctx, acgName, cmpId);
      if (null == group)
      {
        throw new AustinException("Access control group <" + acgName + "> does not exist.");
      }
      objectGroupId = group.getId();
    }
    // Without an approver, the feed's request id is whatever Checks.checkRequestId gives for null.
    int requestId = Checks.checkRequestId(null);
    if (null != approverUserName && !"".equals(approverUserName))
    {
      GenSecScuUser approver = GenSecScuUserTable.getByUserCompany(ctx, approverUserName, cmpId);
      if (null == approver)
      {
        throw new AustinException("Approver <" + approverUserName + "> does not exist.");
      }
      // A new aggregation request in status NEW is stored for the approver before the feed, so the
      // feed row can carry its sequence id.
      GenAppReqRequest request = new GenAppReqRequest();
      request.setApproverId(approver.getUserId());
      request.setStatus(RequestStatusEnum.NEW_ENUM.db);
      request.setType(RequestTypeEnum.AGGREGATION_ENUM.db);
      request.setCmpId(cmpId);
      requestId = GenAppReqRequestTable.getSequence(ctx);
      request.setId(requestId);
      GenAppReqRequestTable.insertAll(ctx, request);
    }
    // These extra attributes are flattened into the feed row; a workflow step path is stored
    // whenever it is non-null, even when it is empty.
    IAttributes extra = new Attributes();
    if (null != wflStepPath)
    {
      extra.setValue(ExtraAttribsEnum.WORKFLOW_STEP_PATH_ENUM.db, wflStepPath);
    }

    // The feed id is drawn from the sequence before the job exists because the job's parameters
    // carry it as feed_id.
    int feedId = GenCtgFeeFeedTable.getSequence(ctx);
    IAttributes params = new Attributes();
    params.setValue("feed_id", "" + feedId);
    params.setValue("feed_type", feedType);
    params.setValue("doc_store_path", LATEST_FETCHED_FILE);
    if (null != paramsDocPath && !"".equals(paramsDocPath))
    {
      params.setValue("params_doc_path", paramsDocPath);
    }
    // The recurring job runs as the current user in this company; it is inserted before the feed
    // so its job id can be stored in the feed row.
    Job loadJob = new Job(ctx, ExecutableEnum.CTGTODB_ENUM, "Import: " + feedName, ctx.getSecurityContext().getUserId(),
                          cmpId, params, Job.RECURRING);
    loadJob.insertToDb();

    // Unnamed ids are passed as -1 here; the charset is what StringUtils.checkString gives for
    // charsetName and Const.CHARSET_VALUE.
    feed = new GenCtgFeeFeed(cmpId, feedId, feedName, feedType, semantics, ctgId, ctrId, specMapId, specId, sourceId,
                             -1, loadJob.getJobId(), scriptPath,
                             StringUtils.checkString(charsetName, Const.CHARSET_VALUE), extra.flatten(),
                             objectGroupId, requestId);
    GenCtgFeeFeedTable.insertAll(ctx, feed);
  }
}
