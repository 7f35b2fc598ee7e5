package austin.context.interfaces;

import austin.error.AustinException;

import java.text.ParseException;
import java.util.Date;

/**
 * Date formatting and parsing for the database, HTML pages, file names and other string formats.
 * It also holds a minute offset between server and database time, set by setTimeDifference.
 */
public interface IDateContext extends IManager {
    /**
     * Sets the difference between the server and db time
     *
     * @param iMinutes int
     */
    void setTimeDifference(int iMinutes);

    /**
     * Adds the time difference between server and web server
     *
     * @param dt Date
     * @return Date
     */
    Date addDateForDisplay(Date dt);

    /**
     * Format a date given as a String for entry into database.
     *
     * @return String
     * @param sDate String
     */
    String formatDBDate(String sDate) throws AustinException;

    /**
     * Format a date given as a String for entry into database.
     *
     * @return String
     * @param sDate String
     */
    String formatDBTime(String sDate) throws AustinException;

    /**
     * Round a date to 00:00:00
     */
    Date dbNormalizeDate(Date d);

    /**
     * Strip quotes from a date given as a String for entry into database.
     *
     * @return String
     * @param sDate String
     */
    String formatDBDateTime(String sDate) throws AustinException;

    /**
     * Format a date given as a String for use in HTML.
     *
     * @param d Date
     * @return String formatted date
     */
    String formatJava4HtmlDate(Date d);

    /**
     * Format a time given as a String for use in HTML.
     *
     * @param d Date
     * @return String formatted time
     */
    String formatJava4HtmlTime(Date d);

    /**
     * Format a date and time given as a String for use in HTML.
     *
     * @param d Date
     * @return String formatted date-time
     */
    String formatJava4HtmlDateTime(Date d);

    /**
     * Format a date and time given as a String for use in HTML (No quotes around date).
     *
     * @param d Date
     * @return String formatted date-time
     */
    String formatJava4HtmlDateTime3(Date d);

    /**
     * Format a date and time given as a String for use in the database.
     *
     * @param d Date
     * @return String formatted date-time
     */
    String formatJava4DBDateTime(Date d);

    /**
     * Format a date for DB insert
     *
     * @param d Date
     * @return String formatted date
     */
    String formatJava4DBDate(Date d);

    /**
     * Format a date for DB insert
     *
     * @param d        Date
     * @param withSign boolean specifies whether to add leading sign
     * @return String formatted date
     */
    String formatJava4DBDate(Date d, boolean withSign);

    /**
     * Format a date and time with seconds given as a String for use in HTML.
     *
     * @param d Date
     * @return String formatted date-time
     */
    String formatDateTimeWithSeconds(Date d);

    /**
     * Format a java.util.Date for use by Austin
     *
     * @param d Date
     * @return String
     */
    String formatDateForDB(Date d);

    /**
     * Parse a date string from Austin into a java.util.Date
     *
     * @param dateString String from Austin
     * @return Date
     */
    Date dateFromDB(String dateString) throws AustinException;

    /**
     * Declares AustinException, unlike the HTML and database formatters above, which take a Date
     * and declare nothing.
     */
    String formatAustinFilename(Date d) throws AustinException;

    /**
     * Takes an Austin filename and returns the original Austin filename
     */
    String getUnAustinFileNameFromPath(String pathName);

    /**
     * These three take no argument and return the current time as a string. parseCurrentDate and
     * parseCurrentDateTime take such strings back.
     */
    String getCurrentDate();

    String getCurrentDateTime();

    String getCurrentDateTimeWithSeconds();

    /**
     * isValid reports a bad string as false instead of throwing. dateFromDB, by contrast, declares
     * AustinException.
     */
    boolean isValid(String dateString);

    /**
     * All three declare AustinException, so callers handle failure on both format and parse.
     */
    String formatCommerceOneDate(String dateString) throws AustinException;

    Date dateFromCommerceOne(String dateString) throws AustinException;

    String formatJava4CommerceOneDateTime(Date dt) throws AustinException;

    /**
     * The parse methods here throw java.text.ParseException, not AustinException, so code that
     * mixes them with dateFromDB must catch both.
     */
    Date parseJava2HtmlDate(String dateStr) throws ParseException;

    String formatISO8601Date(Date dt);

    Date addDateForJava(Date dt);

    Date parseDate(String dateString) throws ParseException;

    Date parseCurrentDateTime(String dateString) throws ParseException;

    Date parseCurrentDate(String dateString) throws ParseException;

    /**
     * Format a date for the JSP attributes
     */
    String formatJava4DBDateTimeForAttrValue(Date dt);

    /**
     * Declares no checked exception, unlike the parse methods around it.
     */
    Date getDatefromDateTimeWithSeconds(String dateStr);

    Date parseJava2DBDate(String dateStr) throws ParseException;

    Date parseJava2DBDateTime(String dateStr) throws ParseException;

    /**
     * Parse a date string from Austin for validity
     *
     * @param s date string from Austin
     * @param d Date
     * @return valid Date
     */
    Date checkDate(String s, Date d);

    /**
     * Parse a java.sql.Timestamp string from Austin for validity
     *
     * @param s date-time string from Austin
     * @param d Date
     * @return valid Date
     */
    Date checkDateTime(String s, Date d);
}
