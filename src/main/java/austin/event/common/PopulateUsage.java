package austin.event.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.event.CountUsage;
import austin.event.Event;
import austin.event.EventXML;
import austin.event.UsageXML;
import austin.gendb.GenUcpUcpUsageDetail;
import austin.gendb.GenUcpUcpUsageDetailTable;
import austin.gendb.GenUsgUsgUsageEvent;
import austin.gendb.GenUsgUsgUsageEventTable;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Stores usage events and additionally handles complex events - that is ones
 * whose usage is driven by "multiple" events, where the monthly count may be
 * incremented or decremented depending on the event.
 */
public class PopulateUsage {

    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/event/common/PopulateUsage.java#1 $";

    private static final String cvsTagName =
        "$Name:  $";

    /**
     * Constructor for PopulateUsage.
     */
    public PopulateUsage() {
		super();
	}

	/**
	 * This method stores the data corr. to this event in the appropriate table(s).
	 */
	public void addUsageData(AustinContext austinContext, Event e) throws AustinException {
        // Only company 1 events are stored here. Every exception is swallowed, so callers never
        // see a failure.
        if(e.cmpId == 1) {
            int evtId;
            try {
                evtId = e.id;
                GenUsgUsgUsageEventTable.insert(austinContext, new GenUsgUsgUsageEvent(e.cmpId, EventXML.eventName[evtId], new Date(), e.userId, e.message));
                processComplexEvent(austinContext, e);
            } catch(Exception ex) {
                // DO NOT DIE HERE!
                // Swallow the exception but do not bring down web server
            }
        }
	}

    /**
     * Entries have the form usageName|eventName and are matched with endsWith. An entry whose
     * event part merely ends with eventName also matches.
     */
    private void processComplexEvent(AustinContext ctx, Event e) {
        String[] usageEvtMap = UsageXML.usgEvtMap;

        int evtId = e.id;
        String eventName = EventXML.eventName[evtId];

        String usageName;
        int usageId;
        String driven_be;

        for(int i=0; i<usageEvtMap.length; i++) {
            if(usageEvtMap[i].endsWith(eventName) == true) {
                // found an event
                usageName = "";
                // Reset for each matching entry so values from a previous entry do not carry over.
                usageId = -1;
                driven_be = "";
                String usgDetails = usageEvtMap[i];
                // usageEvtMap is in the format usageName|eventName
                StringTokenizer st = new StringTokenizer(usgDetails, "|");
                try {
                    if(st != null) {
                        usageName = st.nextToken();
                    }
                } catch(Exception ex) {
                    //DO NOT DIE HERE
                    usageName = "";
                    usageId = -1;
                    driven_be = "";
                }

                if(usageName.equals("") == false) {
                    usageId = UsageXML.getUsageId(usageName);
                }

                // An unknown usage (-1) leaves driven_be empty, which ends the scan below.
                if(usageId != -1) {
                    driven_be = UsageXML.drivenByArray[usageId];
                }

                // The first matching entry that is not "multiple" ends the whole scan, so later
                // entries are never examined.
                if(driven_be.equals("multiple") == false) {
                    // We only handle complex events here. So if it is not a complex
                    // event, we return
                    return;
                }

                // store the data here
                storeUsageData(ctx, usageName, eventName, usageId, e);
            }
        }
    }

    /**
     * Keeps the monthly count for a "multiple" usage. Months are Calendar's 0-based values. This
     * month spans [thisString, nextString) and last month spans [prevString, thisString).
     */
    private void storeUsageData(AustinContext ctx, String usageName, String eventName, int usageId, Event e) {
 
        int cmpId = e.cmpId;

        Calendar cal = Calendar.getInstance();
        int thisMonth = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        int prevMonth=-1;
        int prevYear=-1;
        int nextMonth=-1;
        int nextYear=-1;
        // Wraps across years: in December 2003, prev is November 2003 and next is January 2004; in
        // January, prev is December of the year before.
        if(thisMonth > 0) {
            prevMonth = thisMonth-1;
            prevYear = year;
        } else {
            prevMonth = 11;
            prevYear = year-1;
        }

        if(thisMonth < 11) {
            nextMonth = thisMonth+1;
            nextYear = year;
        } else {
            nextMonth = 0;
            nextYear = year+1;
        }

        // Each string has the form "01-<month>-<year>", built with CountUsage.getMonth.
        String prevString = "01-"+CountUsage.getMonth(prevMonth)+"-"+prevYear;
        String thisString = "01-"+CountUsage.getMonth(thisMonth)+"-"+year;
        String nextString = "01-"+CountUsage.getMonth(nextMonth)+"-"+nextYear;

        String[] evtAtts = UsageXML.evtAttMap;

        String actionOnEvent = CountUsage.getAttForEvent(eventName);
        int usageCount = 0;
        try {
            String[][] details = QueryExec.getUsageCountForMonth(ctx, cmpId, usageName, ctx.getDateContext().parseJava2DBDate(thisString), ctx.getDateContext().parseJava2DBDate(nextString));
            if(details != null) {
                // Only the count of the last returned row is kept.
                for(int i=0; i<details.length; i++) {
                    // the fourth column of the row holds the count
                    usageCount = new Integer(details[i][3]);
                }
            }
        } catch(Exception ex) {
			// Not damning the exception here.
			return;
        }

        // With a positive count, increment writes count + 1 and decrement writes count - 1. Any
        // other action writes -1.
        if(usageCount > 0) {
			// This means, there exist rows already, no need to create new ones, but just
			// update these rows
			String event = CountUsage.getAttForEvent(eventName);
			int num = -1;
			if(event.equalsIgnoreCase("increment")) {
				num = usageCount + 1;
			} else if(event.equalsIgnoreCase("decrement")) {
				num = usageCount - 1;
			}
			try {
				QueryExec.updateUsageCountForMonth(ctx, num, cmpId, usageName, ctx.getDateContext().parseJava2DBDate(thisString), ctx.getDateContext().parseJava2DBDate(nextString));
			} catch(Exception e1) {
				return;
			}
		} else {

			// What we will do here is - since it is incremental, we will look at the previous
			// month's usage and increment it.
			if(actionOnEvent.equalsIgnoreCase("increment") == true) {
				try {
					String[][] details = QueryExec.getUsageCountForMonth(ctx, cmpId, usageName,
					ctx.getDateContext().parseJava2DBDate(prevString), ctx.getDateContext().parseJava2DBDate(thisString));
					if(details != null) {
						for(int i=0; i<details.length; i++) {
							// the fourth column of the row holds the count
							usageCount = new Integer(details[i][3]);
						}
					}
				}catch(Exception ex){
					return;
				}
                		int newCount = -1;
                		// A reset usage restarts at 1; otherwise last month's count is continued,
                		// e.g. 7 becomes 8.
                		if(UsageXML.resetArray[usageId] == true) {
                	    		newCount = 1;
                		} else {
                    			newCount = usageCount + 1;
                		}

                		try {
                    			GenUcpUcpUsageDetailTable.insert(ctx, new GenUcpUcpUsageDetail(cmpId, usageName, new Date(), newCount));
                		} catch(Exception ex) {
                    			return;
                		}
            		}
        	}
    }
}
