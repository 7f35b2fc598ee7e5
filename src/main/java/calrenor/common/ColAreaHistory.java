/*
 * Records collaboration-area entry events as rows in a history table and reads them back, scoped
 * to the context's company id. The event-based overloads take the source step's path text and the
 * logging attributes from the workflow event, let the event replace that text, and then write one
 * row per entry in the event's entry set. A separate overload writes a single row for one primary
 * key inside its own transaction. The query methods turn the returned row arrays into HashMaps
 * through ScriptUtils.
 */
package calrenor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCehCollEntryHistory;
import austin.gendb.GenWflCehCollEntryHistoryTable;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.ITrigoObjectSet;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;

public class ColAreaHistory
{

    /**
     * The class object is looked up by name once and cached here, and the logger is named after
     * it.
     */
    static Class classLiteral;
    private static Logger logger = Logger.getLogger((classLiteral == null ? (classLiteral = classForName("calrenor.common.ColAreaHistory")) : classLiteral).getName());

    public static void logColAreaEntryEvent(IWorkflowEvent event) throws AustinException
    {
        AustinContext context = event.getContext();
        ICollaborationArea colAreaObj = event.getCollaborationArea();
        ITrigoObjectSet entrySet = event.getEntrySet();
        austin.enum_.Enum eventType = event.getEventType();
        IStepAtPath sap = event.getSourceStepAtPath();
        // When the event has no source step, the literal text "null" goes into the step column of
        // every row written.
        String exportString = null != sap ? sap.getPathAsText() : "null";
        HashMap map = event.getAttributesForLogging();
        // A non-null result from the event replaces the path text. A null result keeps the path
        // text.
        String tweakedExportString = event.tweakAttributesForLogging(map);
        if (null != tweakedExportString)
        {
            exportString = tweakedExportString;
        }
        // The event's attributes map is passed on, and the per-entry writer flattens it into each
        // row.
        logColAreaEntryEvent(event, exportString, map);
    }

    /**
     * Opens a transaction, inserts exactly one row and commits it. On AustinException the
     * transaction is rolled back and the exception is not rethrown, so the caller sees a normal
     * return.
     */
    public static void logColAreaEntryEvent(AustinContext context, ColAreaEventTypeEnum eventType, String primaryKey, String colAreaName, String wflName, String stepName, HashMap attributes) throws AustinException
    {
        try
        {
            int companyId = context.getCompanyId();
            // The timestamp is taken when the call runs, not from the event.
            Date eventTimestamp = new Date(System.currentTimeMillis());
            String eventInitiator = context.getSecurityContext().getUsername();
            String flattenedAttributes;
            // The attributes are copied into an Attributes object so they can be flattened into
            // the single string column.
            IAttributes rmiHashMap = new Attributes();
            rmiHashMap.setAll(attributes);
            flattenedAttributes = rmiHashMap.flatten();
            context.getDBContext().useTransaction();
            // The row id comes from the table's sequence, and eventType.db supplies the stored
            // event code.
            GenWflCehCollEntryHistoryTable.insertAll(context, new GenWflCehCollEntryHistory(companyId, GenWflCehCollEntryHistoryTable.getSequence(context), eventTimestamp, primaryKey, colAreaName, wflName, eventInitiator, stepName, eventType.db, flattenedAttributes));
            context.getDBContext().commit();
        }
        catch (AustinException e)
        {
            e.printStackTrace();
            context.getDBContext().rollback();
        }
    }

    /**
     * Writes one row per entry and shares the timestamp, initiator, area and workflow names across
     * them all. It does not begin or commit a transaction itself.
     */
    public static void logColAreaEntryEvent(IWorkflowEvent event, String exportString, HashMap attributes) throws AustinException
    {
        AustinContext context = event.getContext();
        ICollaborationArea colAreaObj = event.getCollaborationArea();
        ITrigoObjectSet entrySet = event.getEntrySet();
        austin.enum_.Enum eventType = event.getEventType();
        int companyId = context.getCompanyId();
        Date eventTimestamp = new Date(System.currentTimeMillis());
        String colAreaName = colAreaObj.getName();
        String wflName = colAreaObj.getWorkflow().getName();
        String eventInitiator = context.getSecurityContext().getUsername();
        // Ids are drawn from the sequence before iterating, one per entry, and scanCounter picks
        // them in iteration order. For example, a set of 3 entries reserves 3 values, and the
        // second entry returned by the iterator gets cehIds[1].
        int cehIds[] = new int[entrySet.getSize()];
        for (int i = 0; i < cehIds.length; i++)
        {
            cehIds[i] = GenWflCehCollEntryHistoryTable.getSequence(context);
        }

        int scanCounter = 0;
        IEntry entryObj;
        for (Iterator iterator = entrySet.getIterator(); iterator.hasNext(); scanCounter++)
        {
            entryObj = (IEntry) iterator.next();
            String cehAttributes = null;
            // The per-entry text from the event takes precedence over exportString for this row
            // only.
            String specialExportString = event.tweakAttributesForLogging(attributes, entryObj);
            String tweakedExportString;
            if (null != specialExportString)
            {
                tweakedExportString = specialExportString;
            }
            else
            {
                tweakedExportString = exportString;
            }
            String flatAttributes;
            // The attributes are flattened again for each entry, after that entry's call to
            // tweakAttributesForLogging.
            IAttributes rmiHashMap = new Attributes();
            rmiHashMap.setAll(attributes);
            flatAttributes = rmiHashMap.flatten();
            cehAttributes = "";
            String entryPrimaryKey = entryObj.getPrimaryKey();
            GenWflCehCollEntryHistory obj = new GenWflCehCollEntryHistory(companyId, cehIds[scanCounter], eventTimestamp, entryPrimaryKey, colAreaName, wflName, eventInitiator, tweakedExportString, eventType.db, flatAttributes);
            try
            {
                GenWflCehCollEntryHistoryTable.insertAll(context, obj);
            }
            catch (AustinException e)
            {
                // A failed insert is only logged, and the loop goes on so the remaining entries
                // still get rows.
                logger.error((new StringBuffer()).append("GenWflCehCollEntryHistoryTable.insertAll exception, obj=").append(obj).append("\n    AustinException=").append(e).toString());
            }
        }

    }

    /**
     * Returns the rows for one entry within the given area and workflow, as a map built from the
     * row array.
     */
    public static HashMap getColAreaEntryHistory(AustinContext context, String entryId, String colAreaName, String wflName) throws AustinException
    {
        int companyId = context.getCompanyId();
        return ScriptUtils.buildHashMapFromArray(GenWflCehCollEntryHistoryTable.getByCaEntry(context, companyId, entryId, colAreaName, wflName));
    }

    /**
     * Returns the rows recorded for a step, matched by area, workflow and step name.
     */
    public static HashMap getColAreaStepHistory(AustinContext context, String colAreaName, String wflName, String stepName) throws AustinException
    {
        int companyId = context.getCompanyId();
        return ScriptUtils.buildHashMapFromArray(GenWflCehCollEntryHistoryTable.getByCaStep(context, companyId, colAreaName, wflName, stepName));
    }

    public static HashMap getColAreaHistoryByDates(AustinContext context, String colAreaName, Date d1, Date d2) throws AustinException
    {
        GenWflCehCollEntryHistoryTable table = new GenWflCehCollEntryHistoryTable();
        int companyIds[] = {
            context.getCompanyId()
        };
        String col_area_name = colAreaName;
        // Both bounds are converted to the database's date-time text form before binding.
        String d1x = context.getDateContext().formatJava4DBDateTime(d1);
        String d2x = context.getDateContext().formatJava4DBDateTime(d2);
        // The order must match the query's string parameters: area name, start, end.
        String tmp[] = {
            col_area_name, d1x, d2x
        };
        String errMsg = "Failed to execute 'getByCaDates' on 'GenWflCehCollEntryHistory'.";
        IQuery obj = context.getDBContext().newQuery(QueryXML.GET_CA_HISTORY_BY_DATES, companyIds, tmp);
        obj.setErrMsg(errMsg);
        // The table instance is passed to the query so the results come back as history row
        // objects.
        return ScriptUtils.buildHashMapFromArray((GenWflCehCollEntryHistory[]) obj.execute(table));
    }

    public static GenWflCehCollEntryHistory getById(AustinContext context, int id) throws AustinException
    {
        int companyId = context.getCompanyId();
        return GenWflCehCollEntryHistoryTable.getById(context, companyId, id);
    }

    public static Date getColAreaHistoryTimestamp(GenWflCehCollEntryHistory obj)
    {
        return obj.getDate();
    }

    // TOOLS
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            // Wrapping the exception in an Error lets the static logger initializer call this
            // without handling a checked exception. A missing class then fails class loading.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
