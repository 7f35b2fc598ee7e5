/*
 * Loads the Jobs for one page of console ids. fetchTrigoObjects takes nRows ids starting at index
 * from the ArrayIdSource and queries TSCH_SCJ_JOB for those ids within the context's company. Each
 * Job goes into m_trigoObjectArray at the position of its id, which keeps the order chosen by
 * search and sort rather than the database's order.
 */
package fenririo.job;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.DelimitedStringTools;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

import ralsanix.common.Job;

public class JobSet extends AbstractTrigoObjectSet {

    private Set m_jobIdSet = null;

    private static Logger logger =
            Logger.getLogger(JobSet.class.getName());
    
    public JobSet( AustinContext ctx, int [] tentativeIds, boolean isReadOnly) throws AustinException
    {
        m_ctx = ctx;
        setReadOnly(isReadOnly);
        m_idSource = new ArrayIdSource(tentativeIds);
    }
    
    private Map populateGenScjMap(String tentativeIdsWhereClause) throws AustinException
    {

        StringBuffer sql = new StringBuffer();

        sql.append("\n");
        sql.append("  SELECT tsch_scj_job.* \n");
        sql.append("  FROM tsch_scj_job\n");
        sql.append("  WHERE ");
        // DelimitedStringTools.fixInStatementMaxExpression builds the IN condition from the
        // comma-separated id list.
        sql.append(DelimitedStringTools.fixInStatementMaxExpression("scj_job_id in", tentativeIdsWhereClause, false));
        sql.append("\n");
        sql.append("  AND scj_company_id = "); 
        sql.append(m_ctx.getCompanyId());
        
        Query query = new Query(m_ctx, sql.toString(), null);

        return (Map) query.execute(new GetGenScjByIdProcessor());
    }

    protected void fetchTrigoObjects(int index, int nRows) throws AustinException
    {
        int aiIds[] = m_idSource.getIds(index, nRows);
        String tentativeIdsWhereClause = DelimitedStringTools.arrayToDelim(aiIds, ",");
        Map m = populateGenScjMap(tentativeIdsWhereClause);
        m_trigoObjectArray = new Job[aiIds.length];
        for(int i=0;i<aiIds.length;i++)
        {
            // The lookup key is the id as a string, which matches the keys GetGenScjByIdProcessor
            // writes. An id with no row in this company leaves null at that slot, and
            // JobConsole.processTrigoObject returns null cells for it.
            Job job = (Job) m.get(aiIds[i] + "");
            m_trigoObjectArray[i] = job;
        }
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer("");
        try
        {
            sb.append("JobSet: size[" + getSize());
            Iterator iterator = getIterator();
            while(iterator.hasNext())
            {
                sb.append("\n" + (Job) iterator.next());
            }
            sb.append("]");
        }
        catch(Exception e){e.printStackTrace();}
        return sb.toString();	
    }
}
