package fenririo.userDefinedLog;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.UserDefinedLog;

/**
 * Search criteria for the entries of a user defined log.
 */

public class UDLSearchCriteria extends AbstractSearchCriteria {
    //****** PRIVATE ******
    private static Logger logger = Logger.getLogger( UDLSearchCriteria.class.getName() );
    
    private UserDefinedLog m_userDefinedLog;

    //****** PROTECTED ******
    protected AustinContext                     m_ctx = null;
    protected ConsoleSearchCriteriaEnum         m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;


    //****** OPEN ******
    /**
     * Constructor called from UDLConsole
     * 
     * @param ctx
     * @param enSearchType
     * @param userDefinedLog
     */
    public UDLSearchCriteria (AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, UserDefinedLog userDefinedLog)
    {
        // enSearchType is dereferenced here, so it must not be null.
        super ( "[" + enSearchType.toString(ctx) + "]" );
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_userDefinedLog = userDefinedLog;
    }

    /**
     * Should return the stringified object.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append ( super.toString() );
        sb.append ( "SEARCH_TYPE=[" + m_enSearchType.db + "]\n" );
        return sb.toString();
    }


    
    /**
     * It will return the SQL code that will query the database
     * and will return the result set represented as IDs.
     * Only the search for all entries is supported.
     */
    public String getQuery()
    {
        String ret = null;

        // Every search type, whatever its number, gets the all-entries query.
        switch ( m_enSearchType.num )
        {
                default:
                    ret = getSearchQueryDefaultAll();
        }

        return ret;
    }

    //****** PRIVATE ******
    /**
     *   SELECT ULE_LOG_ENTRY_ID AS ID
     *   FROM %containerLogTable%
     *   WHERE ULE_MULTI_ROW_ORDER IN (0,-1)
     */
    private String getSearchQueryDefaultAll()
    {
    	// Runs each time the query is built, before the log's table name is put into the SQL.
    	m_userDefinedLog.checkDbObjectExist();
    	return 
            "\n SELECT ULE_LOG_ENTRY_ID AS ID \n" +
            "   FROM " + m_userDefinedLog.getContainerLogTableName() + "\n" +
            "  WHERE ULE_MULTI_ROW_ORDER IN (0,-1)";
    }   

}
