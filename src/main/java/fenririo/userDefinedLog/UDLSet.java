/*
 * Loads the entries of a user defined log for one console page. The constructor keeps the ids and
 * the log. fetchTrigoObjects queries that log's container table for one window of ids and places
 * each row at the index of its id. The SQL filters on the id list alone, with no company
 * condition.
 */
package fenririo.userDefinedLog;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.gendb.GenCtgUleUserLogEntryTable;
import austin.util.DelimitedStringTools;

import java.util.HashMap;
import java.util.Map;

import alsanor.common.UserDefinedLog;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

/**
 * Set of user defined log entries that the log console works on.
 */
 
public class UDLSet extends AbstractTrigoObjectSet {
    private UserDefinedLog m_userDefinedLog;

    public UDLSet(AustinContext ctx, int[] arrIds, boolean isReadOnly, UserDefinedLog userDefinedLog ) throws AustinException
    {
        m_ctx = ctx;
        setReadOnly(isReadOnly);
        m_idSource = new ArrayIdSource(arrIds);
        m_userDefinedLog = userDefinedLog;
    }

    private Map populateTrigoObjectMap(String sDelimIdList) throws AustinException
    {
        String sql =
            "\n SELECT * \n" +
            "   FROM " + m_userDefinedLog.getContainerLogTableName() + "\n" +
            "  WHERE " + DelimitedStringTools.fixInStatementMaxExpression ("ULE_LOG_ENTRY_ID IN", sDelimIdList, false);

        Query q = new Query(m_ctx, sql, null);
        // Rows come back as an array. Null elements are skipped, and the rest are keyed by the
        // decimal string of their log entry id, so id 7 is stored under "7".
        GenCtgUleUserLogEntry[] entriesArr = (GenCtgUleUserLogEntry[])q.execute(GenCtgUleUserLogEntryTable.inst());
        Map map = new HashMap();
        for (int i = 0; i < entriesArr.length; i++) {
        		GenCtgUleUserLogEntry entity = entriesArr[i];
        		if (entity != null) {
                    map.put(entity.getLogEntryId()+"", entity);
            }
        }
        return map;
    }


    protected void fetchTrigoObjects( int fromRow, int numberOfRows ) throws AustinException
    {
        int[] ids = m_idSource.getIds( fromRow, numberOfRows );  
        String sDelimIdList = DelimitedStringTools.arrayToDelim( ids, "," );

        Map entitiesMap = populateTrigoObjectMap(sDelimIdList);

        m_trigoObjectArray = null;
        m_trigoObjectArray = new GenCtgUleUserLogEntry[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // An id with no row leaves null in its slot, which UDLConsole.processTrigoObject turns
            // into a row of nulls.
            m_trigoObjectArray[i] = (GenCtgUleUserLogEntry)entitiesMap.get(ids[i]+"");
        }
        entitiesMap = null;
    }
    
}
