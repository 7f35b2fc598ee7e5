package austin.event.queue;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.event.Event;
import austin.event.EventXML;
import austin.gendb.GenEvtQueQueue;
import austin.gendb.GenEvtQueQueueTable;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Takes events off the event queue (tevt_que_queue), oldest first. A row holds the event's name
 * and its values joined by '|' (each followed by one): the message, then the event's parameters
 * (EventXML.eventParamNameType), so the parameters are the last values and the message is what
 * comes before them. An event without a cmpid parameter gets cmpid -1 (its own company).
 */
public class DeQueue {

    /** the oldest queued event, or null **/
    public static Event getTop(AustinContext ctx) throws AustinException {
        IQuery iq = ctx.getDBContext().newQuery(QueryXML.EVT_QUE_GET_TOP, null, null);
        iq.setErrMsg("Failed to read the event queue");
        GenEvtQueQueue[] rows = (GenEvtQueQueue[]) iq.execute(GenEvtQueQueueTable.inst());
        return rows.length == 0 ? null : toEvent(rows[0]);
    }

    public static void deleteById(AustinContext ctx, Event evt) throws AustinException {
        ctx.getDBContext().executeUpdate(QueryXML.EVT_QUE_DELETE_BY_ID, new int[] { evt._db_id }, null,
                                         "Failed to delete event " + evt._db_id + " from the event queue");
    }

    static Event toEvent(GenEvtQueQueue row) {
        int id = EventXML.getEventId(row.getType());
        String params = row.getParams();
        if (params.endsWith("|")) {
            params = params.substring(0, params.length() - 1);
        }
        ArrayList names = new ArrayList();
        ArrayList types = new ArrayList();
        ArrayList views = new ArrayList();
        if (id >= 0) {
            for (StringTokenizer st = new StringTokenizer(EventXML.eventParamNameType[id], "|"); st.hasMoreTokens();) {
                names.add(st.nextToken());
                types.add(st.nextToken());
                views.add(st.nextToken());
            }
        }
        String[] values = new String[names.size()];
        for (int i = values.length - 1; i >= 0; i--) {
            int bar = params.lastIndexOf('|');
            values[i] = bar < 0 ? "" : params.substring(bar + 1);
            params = bar < 0 ? params : params.substring(0, bar);
        }
        Event e = new Event(row.getId(), id, params, row.getUserId(), row.getCompanyId(), row.getDate());
        for (int i = 0; i < values.length; i++) {
            e.addParam((String) names.get(i), (String) types.get(i), values[i], (String) views.get(i));
        }
        if (!e.containsName("cmpid")) {
            e.addParam("cmpid", "int", "-1", "false");
        }
        return e;
    }
}
