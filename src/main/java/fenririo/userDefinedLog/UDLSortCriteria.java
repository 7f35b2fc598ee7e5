/*
 * Supplies the sort query for the log console. Only sort type 23, which the console uses as its
 * date column, yields SQL, pairing each log entry id with its ULE_DATE from the log's container
 * table.
 */
package fenririo.userDefinedLog;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

import alsanor.common.UserDefinedLog;

public class UDLSortCriteria extends AbstractSortCriteria {
    //****** PRIVATE ******
    private UserDefinedLog m_userDefinedLog;

    //****** PROTECTED ******
    protected AustinContext  m_ctx;

    public UDLSortCriteria(
            AustinContext ctx,
            ConsoleSortingCriteriaEnum enSortType,
            SortingOrderEnum enSortOrder,
            UserDefinedLog userDefinedLog) {
    	
        super( enSortType, enSortOrder, DbTypeEnum.VARCHAR2_ENUM );
        m_ctx = ctx;
        m_userDefinedLog = userDefinedLog;
    }

    public String getSortQuery() {
        String ret = null;
        switch ( getSortType().num)
        {
         	case 23: // by date
                ret = getSortQueryForDate();
                break;

            // Every other sort type leaves the result null.
            default:
        }
        return ret;
    }

    private String getSortQueryForDate(){
        String ret = "\n SELECT ULE_LOG_ENTRY_ID AS ID, ULE_DATE AS VALUE \n" +
                    "   FROM " + m_userDefinedLog.getContainerLogTableName();
        // The expression type is VARCHAR2 from the constructor and becomes DATE only as a side
        // effect of building this query. It holds the date type only after getSortQuery has run
        // for the date sort.
        setSortExpressionType(DbTypeEnum.DATE_ENUM);
        return ret;
    }
 
}
