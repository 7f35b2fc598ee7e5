/*
 * Wraps one stored catalog export row and ties it to the recurring scheduler job that runs it.
 * insert stores the job first and then the row that points at it, runNow adds an immediate
 * schedule to that job, and deleteById removes the job, when there is one, before the row. The row
 * object is handed out by getGenSyn, so changes made to it there are what insert later stores.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.util.Checks;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

/**
 * A catalog export (syndication) with the scheduler job (DbToMkt) that runs it.
 */
public class Syndication
{
  protected AustinContext m_ctx;
  protected GenCtgSynSyndication m_genSyn;

  public Syndication(AustinContext ctx, GenCtgSynSyndication genSyn)
  {
    m_ctx = ctx;
    m_genSyn = genSyn;
  }

  public GenCtgSynSyndication getGenSyn()
  {
    return m_genSyn;
  }

  /**
   * The export of the context's company with this id, or null.
   */
  public static Syndication getById(AustinContext ctx, int id) throws AustinException
  {
    GenCtgSynSyndication syn = GenCtgSynSyndicationTable.getById(ctx, ctx.getCompanyId(), id);
    return syn == null ? null : new Syndication(ctx, syn);
  }

  /**
   * Stores the export and the job that runs it (a DbToMkt job with the parameter syn_id).
   */
  public void insert(AustinContext ctx) throws AustinException
  {
    // A company id of -1 marks a row not yet owned; it then takes the context's company, which the
    // job below is given as well.
    if (m_genSyn.getCompanyId() == -1)
    {
      m_genSyn.setCompanyId(ctx.getCompanyId());
    }
    // The new id is drawn before the job is built because the job's syn_id parameter must carry
    // it: id 42, for example, becomes the text "42".
    m_genSyn.setSyndicationId(GenCtgSynSyndicationTable.getSequence(ctx));
    IAttributes params = new Attributes();
    params.setValue("syn_id", "" + m_genSyn.getSyndicationId());
    Job job = new Job(ctx, ExecutableEnum.DBTOMKT_ENUM, "Export: " + m_genSyn.getName(),
                      ctx.getSecurityContext().getUserId(), m_genSyn.getCompanyId(), params, Job.RECURRING);
    // The job is stored before the row so that its id exists to be written into the row's job id.
    job.insertToDb();
    m_genSyn.setJobId(job.getJobId());
    GenCtgSynSyndicationTable.insertAll(ctx, m_genSyn);
  }

  /**
   * Schedules the export's job to run at once and returns the schedule's id.
   */
  public int runNow(AustinContext ctx) throws AustinException
  {
    // A row whose job is gone fails here rather than getting a new job.
    Job job = Job.getById(ctx, m_genSyn.getJobId());
    if (job == null)
    {
      throw new AustinException("The export [" + m_genSyn.getName() + "] has no job.");
    }
    Schedule sch = new Schedule(ctx, job.getJobId(), "Export: " + m_genSyn.getName(), ScheduleTypeEnum.IMMEDIATE_ENUM);
    // The schedule is attached to the stored job, the job is saved again with it, and only then is
    // the schedule id read.
    job.addSchedule(sch);
    job.insertToDb();
    return sch.getScheduleId();
  }

  /**
   * Deletes the export and its job.
   */
  public static void deleteById(AustinContext ctx, int id) throws AustinException
  {
    GenCtgSynSyndication syn = GenCtgSynSyndicationTable.getById(ctx, ctx.getCompanyId(), id);
    if (syn == null)
    {
      throw new AustinException("There is no export with id [" + id + "].");
    }
    // The job is deleted only when the row names a valid job that still exists, so a row whose job
    // is already gone is still removed.
    if (Checks.isJobIdValid(syn.getJobId()) && Job.getById(ctx, syn.getJobId()) != null)
    {
      Job.delById(ctx, syn.getJobId());
    }
    // The delete is keyed on both the context's company and the id, the same pair used by the
    // lookup above.
    ctx.getDBContext().executeUpdate(QueryXML.CTG_SYN_DELBYID, new int[] { ctx.getCompanyId(), id }, null,
                                     "Failed to delete export [" + id + "].");
  }

  /**
   * The kind of script an export of this type runs.
   */
  public static austin.enum_.Enum mapSyndicationTypeToScriptType(SyndicationTypeEnum type)
  {
    // Full exports map to the plain export scripts and both diff kinds map to the diff scripts,
    // for content and images alike; any other type, null included, falls through to null.
    if (type == SyndicationTypeEnum.CONTENT_ALL_ENUM)
    {
      return ScriptTypeEnum.CTG_EXPORT_ENUM;
    }
    if (type == SyndicationTypeEnum.CONTENT_DIFF_VERSIONS_ENUM || type == SyndicationTypeEnum.CONTENT_DIFF_SYND_ENUM)
    {
      return ScriptTypeEnum.CTG_DIFF_EXPORT_ENUM;
    }
    if (type == SyndicationTypeEnum.IMAGE_ALL_ENUM)
    {
      return ScriptTypeEnum.IMG_EXPORT_ENUM;
    }
    if (type == SyndicationTypeEnum.IMAGE_DIFF_VERSIONS_ENUM || type == SyndicationTypeEnum.IMAGE_DIFF_SYND_ENUM)
    {
      return ScriptTypeEnum.IMG_DIFF_EXPORT_ENUM;
    }
    return null;
  }
}
