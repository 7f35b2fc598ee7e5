/*
 * Turns one console search type into SQL that selects distinct job ids, named ID, from
 * TSCH_SCJ_JOB for the context's company. getQuery picks the query by the enum's number. Searches
 * by creator name, creator id and description append the condition from the superclass
 * getSQLForCondition, which is built from the predicate and search data set on this criterion. Any
 * other type returns every job of the company.
 */
package fenririo.job;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

public class JobSearchCriteria extends AbstractSearchCriteria {
    protected AustinContext m_ctx = null;
    protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
    private static Logger logger =
            Logger.getLogger(JobSearchCriteria.class.getName());
    
    public JobSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum csce, int iLimit)
    {        
        // The superclass receives the search type's text for this context, wrapped in brackets.
        super("[" + csce.toString(ctx) + "]");
        m_ctx = ctx;
        m_enSearchType = csce;
    }
    
    public JobSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum csce)
    {
        // Delegates with a limit of 999999999, the same value JobConsole passes.
        this(ctx, csce, 999999999);
    }
    
    public String toString()
    {
        return super.toString()
               + "SEARCH_TYPE=[" + m_enSearchType.db + "]\n";
    } 
    
    public String getQuery()
    {
        String sql = null;
        // Types not listed, including the default-all type, fall to the company-wide query.
        switch(m_enSearchType.num)
        {
            case ConsoleSearchCriteriaEnum.CREATED_BY_USERID:
                sql = getSearchQueryForCreatorUserId();
                break;   
            case ConsoleSearchCriteriaEnum.CREATOR_NAME:
                sql = getSearchQueryForCreator();
                break;   
            case ConsoleSearchCriteriaEnum.DESCRIPTION:
                sql = getSearchQueryForJobDescription();
                break;   
            default:
                sql = getSearchQueryDefaultAll();
            
        }
        return sql;
    }
    
    private String getSearchQueryDefaultAll()
    {
        StringBuffer sql = new StringBuffer();
        sql.append("\n");
        sql.append(" SELECT DISTINCT SCJ_JOB_ID ID \n");   
        sql.append("   FROM TSCH_SCJ_JOB \n");
        // The company id is appended as a literal in every query here, so results never leave the
        // context's company.
        sql.append("  WHERE SCJ_COMPANY_ID = "); 
        sql.append(m_ctx.getCompanyId());
        return sql.toString();
    }
    
    private String getSearchQueryForCreator()
    {
        StringBuffer sql = new StringBuffer();
        sql.append("\n");
        sql.append(" SELECT DISTINCT SCJ_JOB_ID ID \n");   
        sql.append("   FROM TSCH_SCJ_JOB, TSEC_SCU_USER \n");
        sql.append("  WHERE SCJ_COMPANY_ID = "); 
        sql.append(m_ctx.getCompanyId());
        sql.append("\n");
        sql.append("    AND SCU_USER_ID = SCJ_USER_ID ");
        sql.append("\n");
        // The condition is tested against the uppercased full name, with first and last name
        // joined by one space, such as "ANN LEE".
        sql.append("    AND UPPER(SCU_FIRST_NAME || \' \' || SCU_LAST_NAME) ");
        sql.append(getSQLForCondition());
        return sql.toString();
    }
    
    private String getSearchQueryForCreatorUserId()
    {
        StringBuffer sql = new StringBuffer();
        sql.append("\n");
        sql.append(" SELECT DISTINCT SCJ_JOB_ID ID \n");   
        sql.append("   FROM TSCH_SCJ_JOB \n");
        sql.append("  WHERE SCJ_COMPANY_ID = "); 
        sql.append(m_ctx.getCompanyId());
        sql.append("\n");
        sql.append("    AND ");
        // Comparing SCJ_USER_ID directly is how JobConsole limits users without company-wide
        // access to their own jobs.
        sql.append("SCJ_USER_ID ");
        sql.append(getSQLForCondition());
        return sql.toString();
    }    
    
    private String getSearchQueryForJobDescription()
    {
        StringBuffer sql = new StringBuffer();
        sql.append("\n");
        sql.append(" SELECT DISTINCT SCJ_JOB_ID ID \n");   
        sql.append("   FROM TSCH_SCJ_JOB \n");
        sql.append("  WHERE SCJ_COMPANY_ID = "); 
        sql.append(m_ctx.getCompanyId());
        sql.append("\n");
        sql.append("    AND ");
        sql.append("UPPER(SCJ_DESCRIPTION) ");
        sql.append(getSQLForCondition());
        return sql.toString();
    }    
}
