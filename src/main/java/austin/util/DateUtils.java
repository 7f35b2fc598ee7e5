package austin.util;

import java.util.Calendar;

/**
 * Names and numbers for date pickers, and the English month abbreviations of database dates
 * (DD-MON-YYYY).
 */
public class DateUtils {

    public static final String[] months = { "January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December" };

    public static final String[] shortMonths = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP",
        "OCT", "NOV", "DEC" };

    /** Values of Calendar.MONTH, in the order of months. */
    public static final String[] monthIds = numbers(0, 11);

    public static final String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
        "Saturday" };

    /** Values of Calendar.DAY_OF_WEEK, in the order of days. */
    public static final String[] dayIds = numbers(1, 7);

    /** The years from FIRST_YEAR: years[date.getYear() - 99] is the year of a java.util.Date. */
    public static final int FIRST_YEAR = 1999;
    public static final String[] years = numbers(FIRST_YEAR, FIRST_YEAR + 100);

    public static String[] getDayNumbers() {
        return numbers(1, 31);
    }

    public static String[] getHourNumbers() {
        return numbers(0, 23);
    }

    public static String[] getMinuteNumbers() {
        return numbers(0, 59);
    }

    public static String[] getMonthNames() {
        return months.clone();
    }

    /** From FIRST_YEAR to ten years after this one. */
    public static String[] getYearNumbers() {
        return numbers(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR) + 10);
    }

    private static String[] numbers(int from, int to) {
        String[] a = new String[to - from + 1];
        for (int i = 0; i < a.length; i++) {
            a[i] = String.valueOf(from + i);
        }
        return a;
    }
}
