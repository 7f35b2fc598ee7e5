/*
 * Writes an audit-log row for each event outside company 1, then raises a per-day counter of
 * uploaded files in the usage-report table. The day's counter is looked up first; with no row it
 * is inserted with count 1, otherwise the found row is updated with its count plus one.
 */
package austin.event.common;

import austin.context.AustinContext;
import austin.enum_.gen.UsageReportDataTypeEnum;
import austin.error.AustinException;
import austin.event.Event;
import austin.event.EventXML;
import austin.event.interfaces.IAuditor;
import austin.gendb.GenAudAloAuditLog;
import austin.gendb.GenAudAloAuditLogTable;
import austin.gendb.GenUsrUsrUsageReport;
import austin.gendb.GenUsrUsrUsageReportTable;
import austin.locale.ResourceList;
import austin.util.DateUtils;
import austin.util.SQLConstJava;

import java.util.Date;

public class AggregationAuditor implements IAuditor
{
  /**
   * audit
   *
   * @param AustinContext austinContext
   * @param Event event
   *
   */
  public void audit(AustinContext austinContext, Event event)
  throws AustinException
  {
    int evtId;
    if(event.cmpId != 1) {
      evtId = event.id;
      GenAudAloAuditLogTable.insert(austinContext, new GenAudAloAuditLog(-1,
          event.cmpId,
          EventXML.eventName[evtId],
          event.timeStamp,
          event.userId,
          austinContext.getMessage(ResourceList.EVENTS_INFO_AUDIT_DESCRIPTION_AND_MESSAGE, new Object[]{event.message})
          ));

      // Now increment this as well in the GEN_USR_USR_USAGE_REPORT table
      Date date = new Date(event.timeStamp.getTime());
      // Clearing hours, minutes and seconds makes every event of one day map to the same counter
      // row.
      date.setHours(0);
      date.setMinutes(0);
      date.setSeconds(0);
      // Day of month, short month name and an entry of DateUtils.years; Date.getYear counts from
      // 1900, so a 2003 timestamp gives 103 and index 4.
      String date_s_db =
          "" + date.getDate() + "-" + DateUtils.shortMonths[date.getMonth()] + "-" + (DateUtils.years[date.getYear() - 99]);
      String query = SQLConstJava.getAuditorQueryString(austinContext, date_s_db, UsageReportDataTypeEnum.CTG_FILE_TO_DB_UPLOADED_ENUM.db);

      String[][] results = austinContext.getDBContext().executeQuery(query);
      if(results.length == 0) {
        GenUsrUsrUsageReportTable.insert(austinContext, new GenUsrUsrUsageReport(austinContext.getCompanyId(), date, UsageReportDataTypeEnum.CTG_FILE_TO_DB_UPLOADED_ENUM.db, 1));
      } else {
        // Columns 0, 2 and 3 of the first row are reused as id, type and count; a stored count of
        // "4" is written back as 5.
        GenUsrUsrUsageReportTable.update(austinContext, new GenUsrUsrUsageReport(Integer.parseInt(results[0][0]), date, results[0][2], Integer.parseInt(results[0][3])+1));
      }
    }
  }
}
