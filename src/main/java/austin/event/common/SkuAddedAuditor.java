/*
 * Writes an audit-log row for each event outside company 1 and then raises a per-day count of
 * added items in the usage-report table. The counter for the event's day is looked up by a query;
 * with no row a new one starts at 1, otherwise the first row found is rewritten with its count
 * plus one.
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

public class SkuAddedAuditor implements IAuditor
{

  /**
   * audit
   *
   * @param AustinContext austinContext
   * @param Event event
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
      // Truncating to the start of the day makes all events of that day share one counter row.
      date.setHours(0);
      date.setMinutes(0);
      date.setSeconds(0);
      // Built from day of month, short month name and a DateUtils.years entry; getYear counts from
      // 1900, so 2003 gives 103 and index 4.
      String date_s_db =
          "" + date.getDate() + "-" + DateUtils.shortMonths[date.getMonth()] + "-" + (DateUtils.years[date.getYear() - 99]);
      String query = SQLConstJava.getAuditorQueryString(austinContext, date_s_db, UsageReportDataTypeEnum.ITEM_ADDED_ENUM.db);

      String[][] results = austinContext.getDBContext().executeQuery(query);
      if(results.length == 0) {
        GenUsrUsrUsageReportTable.insert(austinContext, new GenUsrUsrUsageReport(austinContext.getCompanyId(), date, UsageReportDataTypeEnum.ITEM_ADDED_ENUM.db, 1));
      } else {
        // The first row supplies id, type and count from columns 0, 2 and 3, so a stored "7" is
        // written back as 8.
        GenUsrUsrUsageReportTable.update(austinContext, new GenUsrUsrUsageReport(Integer.parseInt(results[0][0]), date, results[0][2], Integer.parseInt(results[0][3])+1));
      }
    }
  }
}
