/*
 * Evaluates an alert's stored condition against an event and fires the alert only when every
 * clause holds. Firing writes an unread actionable for each subscribed user and one for the alert
 * owner, then sends the alert text to the subscription's distributions and distribution groups.
 * logActionable separately records a queue message as an unread actionable for all recipients and
 * returns its new id.
 */
package austin.event.common;

import austin.context.AustinContext;
import austin.enum_.gen.ActionableStatusEnum;
import austin.enum_.gen.ActionableTypeEnum;
import austin.enum_.gen.RecipientTypeEnum;
import austin.error.AustinException;
import austin.event.Event;
import austin.event.EventXML;
import austin.event.interfaces.IAlertHandler;
import austin.gendb.GenEvtActActionables;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.util.Checks;

import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import welvelix.common.QueueManager;
import welvelix.interfaces.IMessage;

public class GenericAlertHandler implements IAlertHandler {

	public GenericAlertHandler() {
		
	}

	public String handleAlert(AustinContext ctx, GenEvtAldAlertDescription alert, Event e) throws AustinException {
		int fire = 1, rc = 0;

		// get conditions
		String condition = alert.getCondition();

		Oper oper = new Oper();

		// Clauses are joined by "&", each as param|operation|value with an Oper code in the
		// middle; for "price|0|100&name|4|ab" and an event with price 150 and name "cab", both
		// checks pass and fire stays 1.
		StringTokenizer st = new StringTokenizer(condition, "&");

		// A malformed clause ends evaluation silently, and the alert does not fire.
		// An empty condition has no clauses, so the alert fires.
		try {
			while(st.hasMoreTokens()) {
				// param|operation|value
				StringTokenizer cond = new StringTokenizer(st.nextToken(), "|");
				String param = cond.nextToken();
				String val = e.getParamValue(param);
				int operation = Integer.parseInt(cond.nextToken());
				String value = cond.nextToken();
				rc = oper.check(val, operation, value) ? 1 : 0;
				// The bitwise AND keeps fire at 0 once any clause fails, though later clauses are
				// still evaluated.
				fire = fire & rc;
			}
		} catch(Exception ex) {
			// condition is malformed I will not handle this
			// DO NOT DIE HERE - we will swallow the exception.
			fire = 0;
		}

		// An empty string means the alert did not fire; otherwise it holds the owner's actionable
		// id as decimal text.
		String fireId = "";
		if(fire == 1) {
			fireId = Integer.toString(fireAlert(ctx, alert, e));
		}
		return fireId;
	}

	private static int fireAlert(AustinContext austinContext, GenEvtAldAlertDescription alert, Event e) throws AustinException {

		int eventId = e.id;

		// create an actionable for every subscribed user of that alert
		GenEvtAdsAlertSubscription genEvtAds = GenEvtAdsAlertSubscriptionTable.getById(austinContext, alert.getArlDescId(), alert.getCmpId());
		// The subscribed user ids are separated by "|"; each token yields one actionable, so an
		// empty list creates none.
		StringTokenizer st = new StringTokenizer(genEvtAds.getUserIdList(), "|");
		String userId;

		while(st.hasMoreTokens()) {
			userId = st.nextToken();
			GenEvtActActionablesTable.insert(austinContext, new GenEvtActActionables(
					Checks.checkActionableId(null),
					alert.getCmpId(),
					ActionableTypeEnum.TRIGO_EVENT_ALERT_ENUM.db,
					alert.getArlDescId(),
					RecipientTypeEnum.USER_ENUM.db,
					Checks.checkUserId(userId),
					EventXML.eventLevel[eventId],
					EventXML.eventGroup[eventId],
					EventXML.eventName[eventId],
					e.getNameValueString(),
					e.timeStamp,
					e.message,
					ActionableStatusEnum.UNREAD_ENUM.db));
		}

		// copy into the alert owners acionables repository
		int sequenceId = GenEvtActActionablesTable.getSequence(austinContext);
		// The owner's copy takes its id from the table sequence, and that id is what fireAlert
		// returns.
		GenEvtActActionablesTable.insertAll(austinContext, new GenEvtActActionables(
				sequenceId,
				alert.getCmpId(),
				ActionableTypeEnum.TRIGO_EVENT_ALERT_ENUM.db,
				alert.getArlDescId(),
				RecipientTypeEnum.USER_ENUM.db,
				alert.getUserId(),
				EventXML.eventLevel[eventId],
				EventXML.eventGroup[eventId],
				EventXML.eventName[eventId],
				e.getNameValueString(),
				e.timeStamp,
				e.message,
				ActionableStatusEnum.UNREAD_ENUM.db));
		
		// look up the alert owner's user data
		HashMap userRecord = new HashMap();
		austinContext.getSecurityContext().getUserData(alert.getUserId(), alert.getCmpId());

		// send the alert to the subscribed distributions
		String content = "";
		if(alert != null) {
			if(alert.getAlertDescription() != null) {
				content = "Alert Description: " + alert.getAlertDescription() + "\n";
			}
		}
		// The optional description line comes before the event message: "Alert Description:
		// <text>\n<message>".
		content += e.message;

		QueueManager.handleOutBound(austinContext, null, genEvtAds.getDists(), genEvtAds.getDistGrps(), content);
		
		return sequenceId;
	}

	public static int logActionable(AustinContext austinContext, String user_id, String description, String key, IMessage message, String message_type)
		throws AustinException
	{
		// The public constructor leaves the id at its default, so log assigns a sequence id and
		// inserts, and getId then returns that new id.
		ActionableMessage actionableMessage = new ActionableMessage(austinContext, message, description, message_type, user_id, RecipientTypeEnum.ALL_ENUM, ActionableStatusEnum.UNREAD_ENUM, new Date(), key);
		actionableMessage.log();
                return actionableMessage.getId();
	}
}
