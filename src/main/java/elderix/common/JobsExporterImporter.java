/*
 * Exports scheduler jobs of the current company and recreates them on import, matching jobs by
 * description. Export writes one entity per job with its executable and recurring flag. Each
 * parameter value becomes its own Param group, and each schedule is written with its time text.
 * Import reuses a job of the same description, ignoring the document's parameters for it, or
 * builds a new one from them. It then adds only the schedules whose description the job lacks and
 * stores the job.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenSchScjJob;
import austin.gendb.GenSchScjJobTable;
import austin.util.AustinNode;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

import elderix.utils.ExportImportLogger;

/**
 * Scheduler jobs (by description) with their parameters and schedules. A job of that description
 * that exists (the job of an imported import, export or report) gets the schedules it lacks; any
 * other job is created with its parameters.
 */
public class JobsExporterImporter extends AbstractExporterImporter
{
    private static final String XML_DESC = "Description";
    private static final String XML_EXECUTABLE = "Executable";
    private static final String XML_RECURRING = "Recurring";
    private static final String XML_PARAM = "Param";
    private static final String XML_NAME = "Name";
    private static final String XML_VALUE = "Value";
    private static final String XML_SCHEDULE = "Schedule";
    private static final String XML_TYPE = "Type";
    private static final String XML_TIME = "TimeInfo";
    private static final String XML_ENABLED = "Enabled";
    /**
     * Schedule times go out and come back in this pattern, to the second; a TimeInfo written any
     * other way fails the import.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    protected String getExportImportType()
    {
        return "Jobs";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.JOBS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        IQuery iq = context.getDBContext().newQuery(QueryXML.SCH_JOB_GETBYCOMPANY, new int[] { context.getCompanyId() }, null);
        GenSchScjJob[] jobs = (GenSchScjJob[]) iq.execute(GenSchScjJobTable.inst());
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        try
        {
            for (int i = 0; i < jobs.length; i++)
            {
                // Skips a job unless the list holds ALL or the job's exact description; skipped
                // jobs still count in the progress total.
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(jobs[i].getDescription()))
                {
                    continue;
                }
                Job job = new Job(context, jobs[i]);
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_DESC, job.getDescription());
                writeEntityAttribute(output, XML_EXECUTABLE, job.getExecutable());
                writeEntityAttribute(output, XML_RECURRING, String.valueOf(job.getRecurring()));
                IAttributes params = job.getParams();
                // A parameter with several values is written as several Param groups with the same
                // Name, which import accumulates again with addToValues.
                for (Iterator it = params.getAllNames().iterator(); it.hasNext();)
                {
                    String name = (String) it.next();
                    ArrayList values = params.getValues(name);
                    for (int j = 0; j < values.size(); j++)
                    {
                        writeGroupHeader(output, XML_PARAM);
                        writeEntityAttribute(output, XML_NAME, name);
                        writeEntityAttribute(output, XML_VALUE, "" + values.get(j));
                        writeGroupFooter(output, XML_PARAM);
                    }
                }
                Schedule[] schs = job.getSchedules();
                for (int j = 0; j < schs.length; j++)
                {
                    writeGroupHeader(output, XML_SCHEDULE);
                    writeEntityAttribute(output, XML_DESC, schs[j].getDescription());
                    writeEntityAttribute(output, XML_TYPE, schs[j].getSchType());
                    writeEntityAttribute(output, XML_TIME, df.format(schs[j].getTimeInfo()));
                    writeEntityAttribute(output, XML_ENABLED, String.valueOf(schs[j].getEnabled()));
                    writeGroupFooter(output, XML_SCHEDULE);
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + job.getDescription() + "]", i + 1, jobs.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting jobs", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        int cmpId = context.getCompanyId();
        int userId = context.getSecurityContext().getUserId();
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String desc = nodes[i].getValue(XML_DESC);
            // An existing job of this description in the company is reused as it is; its
            // executable, recurring flag and parameters are not changed from the document.
            GenSchScjJob existing = GenSchScjJobTable.getByJobDescCmpId(context, cmpId, desc);
            Job job;
            if (existing != null)
            {
                job = new Job(context, existing);
            }
            else
            {
                // Repeated Param names add values to one name rather than replacing it.
                IAttributes params = new Attributes();
                AustinNode[] ps = nodes[i].getNodes(XML_PARAM, false);
                for (int j = 0; ps != null && j < ps.length; j++)
                {
                    params.addToValues(ps[j].getValue(XML_NAME), ps[j].getValue(XML_VALUE));
                }
                // The executable is looked up by its database name, and the recurring flag is the
                // first character of the exported text, so an empty Recurring value throws here.
                job = new Job(context, ExecutableEnum.getEnumFromDbName(nodes[i].getValue(XML_EXECUTABLE)), desc, userId, cmpId,
                              params, nodes[i].getValue(XML_RECURRING).charAt(0));
            }
            // A new job starts with no schedules, so every exported schedule is added; an existing
            // job skips those whose description it already has.
            Schedule[] have = existing == null ? new Schedule[0] : job.getSchedules();
            AustinNode[] schs = nodes[i].getNodes(XML_SCHEDULE, false);
            for (int j = 0; schs != null && j < schs.length; j++)
            {
                String schDesc = schs[j].getValue(XML_DESC);
                boolean there = false;
                // Descriptions are compared exactly; e.g. have = [Nightly] with document schedules
                // Nightly and Weekly adds only Weekly.
                for (int k = 0; k < have.length; k++)
                {
                    there |= schDesc.equals(have[k].getDescription());
                }
                if (there)
                {
                    continue;
                }
                Date time;
                try
                {
                    time = df.parse(schs[j].getValue(XML_TIME));
                }
                catch (ParseException e)
                {
                    // A bad time aborts the whole import: this job is not stored and no later job
                    // is processed.
                    throw new AustinException("job [" + desc + "]: bad schedule time", e);
                }
                // The new schedule has id -1 and takes the parsed time in both time positions; its
                // enabled flag is the first character of the exported boolean text, t or f.
                job.addSchedule(new Schedule(context, new GenSchSchSchedule(-1, time, schDesc, schs[j].getValue(XML_TYPE),
                    job.getJobId(), time, cmpId, userId, schs[j].getValue(XML_ENABLED).charAt(0))));
            }
            // Called for reused jobs as well as new ones.
            job.insertToDb();
            expimpLogger.logMessage(context, "imported [" + desc + "]", i + 1, nodes.length);
        }
    }
}
