/*
 * Records one audit-log row per event, with the event name, time stamp, user and a localized
 * message built around the event text; events whose company id is 1 are skipped.
 */
package austin.event.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.Event;
import austin.event.EventXML;
import austin.event.interfaces.IAuditor;
import austin.gendb.GenAudAloAuditLog;
import austin.gendb.GenAudAloAuditLogTable;
import austin.locale.ResourceList;

public class GenericAuditor implements IAuditor {
	private static final String cvsHeader =
		"$Header: //depot/dev/release/4_2_0/main/src/java/austin/event/common/GenericAuditor.java#1 $";
	private static final String cvsTagName =
		"$Name$";

	/**
	 * audit
	 *
	 * @param austinContext AustinContext
	 * @param e Event
	 */
	public void audit(AustinContext austinContext, Event e) throws AustinException {
		int evtId;
		if(e.cmpId != 1) {
			evtId = e.id;
			// The event id indexes EventXML.eventName, so it must lie within that array.
			GenAudAloAuditLogTable.insert(austinContext, new GenAudAloAuditLog(-1,
					e.cmpId,
					EventXML.eventName[evtId],
					e.timeStamp,
					e.userId,
					austinContext.getMessage(ResourceList.EVENTS_INFO_AUDIT_DESCRIPTION_AND_MESSAGE, new Object[]{e.message})
					));
		}
	}
}
