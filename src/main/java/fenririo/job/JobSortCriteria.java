/*
 * Supplies SQL that pairs each company job id (ID) with the text it is sorted by (VALUE), and
 * tells the superclass the value is VARCHAR2. Description sorting uses SCJ_DESCRIPTION. Creator
 * sorting, and any unmatched type, uses the creator's first and last name joined by a space.
 */
package fenririo.job;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

public class JobSortCriteria extends AbstractSortCriteria {
    protected AustinContext m_ctx;
    public JobSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum csce, SortingOrderEnum soe)
    {
        super(csce, soe, DbTypeEnum.VARCHAR2_ENUM);
        m_ctx = ctx;
    }
    
    public String getSortQuery()
    {
        String sortQuery = null;
        ConsoleSortingCriteriaEnum cse = getSortType();
        switch(cse.num)
        {
            case ConsoleSortingCriteriaEnum.DESCRIPTION:
                sortQuery = getSortQueryByJobDescription();
                break;
            case ConsoleSortingCriteriaEnum.CREATOR:
                sortQuery = getSortQueryByCreator();
                break;
            // Unknown sort types fall back to creator, the same column JobConsole uses as its
            // default.
            default:
                sortQuery = getSortQueryByCreator();
        }
        return sortQuery;
    }

    private String getSortQueryByCreator()
    {
        StringBuffer sql = new StringBuffer();
        sql.append("\n");
        sql.append(" SELECT SCJ_JOB_ID AS ID, SCU_FIRST_NAME || \' \' || SCU_LAST_NAME AS VALUE \n");   
        sql.append("   FROM TSCH_SCJ_JOB, TSEC_SCU_USER \n");
        sql.append("  WHERE SCJ_COMPANY_ID = "); 
        sql.append(m_ctx.getCompanyId());
        sql.append("\n");
        // Because of the join with TSEC_SCU_USER, a job whose user id has no user row does not
        // appear in this list.
        sql.append("    AND SCU_USER_ID = SCJ_USER_ID ");
        return sql.toString();
    }
    
    private String getSortQueryByJobDescription()
    {
        StringBuffer sql = new StringBuffer();
        sql.append("\n");
        sql.append("  SELECT SCJ_JOB_ID AS ID, SCJ_DESCRIPTION AS VALUE \n");   
        sql.append("  FROM TSCH_SCJ_JOB \n");
        sql.append("  WHERE SCJ_COMPANY_ID = "); 
        sql.append(m_ctx.getCompanyId());
        return sql.toString();
    }
}
