/*
 * Turns each row of a job query result into a Job and returns a map from the job's id, as a
 * string, to that Job. JobSet.fetchTrigoObjects looks the jobs up by the same string form of the
 * id. The reading loop sits inside a perf-log iteration that begins and ends under one label.
 */
package fenririo.job;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenSchScjJob;
import austin.gendb.GenSchScjJobTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ralsanix.common.Job;

/**
 *  Class will return a Map which contains key,value pair where
 *  key - ID
 *  value - corresponding Job
 *
 */
class GetGenScjByIdProcessor implements IRsProcessor {
    public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException
    {
        String logBeginIteration = "JobSet::GetGenScjByIdProcessor::ReadingResultSet";
        ctx.getPerfLog().beginIteration(logBeginIteration);

        Map map = new HashMap();
        while (rs.next())
        {
            GenSchScjJobTable table = (GenSchScjJobTable) GenSchScjJobTable.inst();
            GenSchScjJob genSchScjJob = GenSchScjJobTable.processRecord(ctx, rs)  ;
            Job job = new Job(ctx, genSchScjJob);
            job.setJobId(genSchScjJob.getJobId());
            // The key is getId() turned into text, so id 42 becomes "42". A later row with the
            // same key replaces the earlier entry.
            String jobkey = job.getId() + "";
            System.out.println("JobSet::GetGenScjByIdProcessor Adding job " + jobkey);
            map.put(jobkey, job);
        }
        ctx.getPerfLog().endIteration(logBeginIteration);

        return map;
    }
}
