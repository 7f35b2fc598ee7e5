package austin.event;

import austin.util.DateUtils;

/**
 * Helpers of the usage counts.
 */
public class CountUsage {

    /** what the event does to a usage count (UsageXML.evtAttMap): increment, decrement, or "" **/
    public static String getAttForEvent(String eventName) {
        for (int i = 0; i < UsageXML.evtAttMap.length; i++) {
            String entry = UsageXML.evtAttMap[i];
            int bar = entry.indexOf('|');
            if (entry.substring(0, bar).equals(eventName)) {
                return entry.substring(bar + 1);
            }
        }
        return "";
    }

    /** the month (0 = January) as the database writes it in dates: JAN, FEB... **/
    public static String getMonth(int month) {
        return DateUtils.shortMonths[month];
    }
}
