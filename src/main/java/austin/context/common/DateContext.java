package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDateContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DateContext class
 * This class is responsible for handling translation between different date formats.
 */
public class DateContext implements IDateContext {

  /**
   * DB2Java both parses database strings in dateFromDB and formats them in formatDateForDB, so
   * changing its pattern changes both directions.
   */
  public SimpleDateFormat DB2Java         = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public SimpleDateFormat ISO8601Date     = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
  public SimpleDateFormat Java2HtmlDate            = new SimpleDateFormat("dd-MMM-yyyy");
  public SimpleDateFormat Java2HtmlDateNoYear      = new SimpleDateFormat("dd-MMM");
  public SimpleDateFormat Java2HtmlDate2           = new SimpleDateFormat("dd-MMMM-yyyy");
  public SimpleDateFormat Java2HtmlDateNoYear2     = new SimpleDateFormat("dd-MMMM");
  public SimpleDateFormat Java2HtmlTime            = new SimpleDateFormat("HH:mm");
  public SimpleDateFormat Java2HtmlDateTime        = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm");
  public SimpleDateFormat Java2HtmlDateTime2       = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
  public SimpleDateFormat Java2HtmlDateTime3       = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
  /**
   * getUnAustinFileNameFromPath parses this prefix to find where the name starts, and otherwise
   * strips as many characters as this pattern has (19). The formatted
   * prefix is 8 + 1 + 6 + zone abbreviation + 1 characters, so the two lengths agree only when the
   * zone abbreviation is three letters.
   */
  public SimpleDateFormat AustinFilename           = new SimpleDateFormat("yyyyMMdd_HHmmsszzz-");

  public SimpleDateFormat Java2DBDate         = new SimpleDateFormat("dd-MMM-yyyy");
  public SimpleDateFormat Java2DBDateTime     = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
  public SimpleDateFormat CommerceOneDateTime = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");

  public SimpleDateFormat JavaToString    = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");

  /** The austin context reference */
  private AustinContext m_ctx;

  /**
   * An integer holding the time difference between the server time
   * and the user selected time zone. Used to offset times to the 
   * correct displayed values
   */
  public int iTimeDifference = 0;

  /**
   * Initializes the object with the AustinContext reference
   * @param ctx is the parent context
   */
  public void initContext(AustinContext ctx) {
    m_ctx = ctx;
  }

  /**
   * Sets the time difference relative to the configured server time zone
   * @param iTD is the user's time zone offset
   */
  public void setTimeDifference(int iTD) {
    // The offset is the user's hours minus the configured "timezone" value, which defaults to -8.
    // For example, iTD = 1 against the default gives 1 - (-8) = 9 hours.
    iTimeDifference = iTD - StringUtils.checkInt(Configuration.getValue("timezone"), -8);
  }

  /**
   * Helper method that checks if the time difference is zero and if not
   * add the appropriate amount of difference to the specified time
   * @param dt is the time to be adjusted
   * @return the adjusted time
   */
  public Date addDateForDisplay(Date dt) {
    // With no offset the same instance comes back, null included. Otherwise a new Date is
    // returned.
    if (iTimeDifference == 0) return dt;
    Calendar cal = Calendar.getInstance();
    // A null dt with a nonzero offset leaves the calendar at the current time, so the result is
    // "now" shifted by the offset.
    if (dt != null) {
      cal.setTime(dt);
    }
    cal.add(Calendar.HOUR_OF_DAY, iTimeDifference);
    return cal.getTime();
  }

  /**
   * Helper method that checks if the time difference is zero and if not
   * subtract the appropriate amount of difference from the specified time
   * @param dt is the time to be adjusted
   * @return the adjusted time
   */
  public Date addDateForJava(Date dt) {
    if (iTimeDifference == 0) return dt;
    Calendar cal = Calendar.getInstance();
    // dt must be non-null here unless the offset is zero.
    cal.setTime(dt);
    // This is the inverse of addDateForDisplay: +9 hours for display followed by -9 here gives
    // back the original time.
    cal.add(Calendar.HOUR_OF_DAY, -iTimeDifference);
    return cal.getTime();
  }

  /**
   * Formats the specified date using formatJava4HtmlDate() method
   * @param sDateTime is the input to be formatted
   * @return the date in DD-MMM-YYYY format
   */
  public String formatDBDate(String sDateTime) throws AustinException {
    // The database string is read as server time, and the user offset is applied only in the
    // display formatter.
    if (isDateNull(sDateTime)) return "";
    return formatJava4HtmlDate(dateFromDB(sDateTime)).toUpperCase();
  }

  /**
   * Formats the specified time using formatJava4HtmlTime() method
   * @param sDateTime is the input to be formatted
   * @return the time in HH:MM format
   */
  public String formatDBTime(String sDateTime) throws AustinException {
    if (isDateNull(sDateTime)) return "";
    return formatJava4HtmlTime(dateFromDB(sDateTime)).toUpperCase();
  }

  /**
   * Formats the specified date using formatJava4HtmlDateTime() method
   * @param sDateTime is the input to be formatted
   * @return the date in DD-MMM-YYYY 'at' HH:MM format
   */
  public String formatDBDateTime(String sDateTime) throws AustinException {
    if (isDateNull(sDateTime)) return "";
    return formatJava4HtmlDateTime(dateFromDB(sDateTime)).toUpperCase();
  }

  /**
   * Formats the Java object in a human readable format
   * DD-MMM-YYYY
   * @param dt is the input to be formatted
   * @return the date in DD-MMM-YYYY format
   */
  public String formatJava4HtmlDate(Date dt) {
    return Java2HtmlDate.format(addDateForDisplay(dt)).toUpperCase();
  }

  /**
   * Formats the Java object in a human readable format
   * DD-MMM
   * @param dt is the input to be formatted
   * @return the date in DD-MMM format
   */
  public String formatJava4HtmlDateNoYear(Date dt) {
    return Java2HtmlDateNoYear.format(addDateForDisplay(dt)).toUpperCase();
  }

  /**
   * Formats the Java object in a human readable format
   * DD-MMMM-YYYY
   * @param dt is the input to be formatted
   * @return the date in DD-MMMM-YYYY format
   */
  public String formatJava4HtmlDateFullMonth(Date dt) {
    // The full-month forms are not uppercased, so the month keeps the locale's capitalisation,
    // unlike the short forms.
    return Java2HtmlDate2.format(addDateForDisplay(dt));
  }

  /**
   * Formats the Java object in a human readable format
   * DD-MMMM
   * @param dt is the input to be formatted
   * @return the date in DD-MMMM format
   */
  public String formatJava4HtmlDateNoYearFullMonth(Date dt) {
    return Java2HtmlDateNoYear2.format(addDateForDisplay(dt));
  }

  /**
   * Formats the Java object in a human readable format
   * HH:MM
   * @param dt is the input to be formatted
   * @return the time in HH:MM format
   */
  public String formatJava4HtmlTime(Date dt) {
    return Java2HtmlTime.format(addDateForDisplay(dt)).toUpperCase();
  }

  /**
   * Formats the Java object in a readable format
   * DD-MMM-YYYY 'at' hh:mm
   * @param dt is the input to be formatted
   * @return the date in DD-MMM-YYYY 'at' hh:mm format
   */
  public String formatJava4HtmlDateTime(Date dt) {
    return Java2HtmlDateTime.format(addDateForDisplay(dt)).toUpperCase();
  }

  /**
   * Formats the Java object in a readable format
   * DD-MMM-YYYY hh:mm:ss
   * @param dt is the input to be formatted
   * @return the date in DD-MMM-YYYY hh:mm:ss format
   */
  public String formatJava4HtmlDateTime3(Date dt) {
    return Java2HtmlDateTime3.format(addDateForDisplay(dt)).toUpperCase();
  }

  /**
   * Formats the Java object in a readable format for db
   * to be used as an attribute value
   * @param dt is the input to be formatted
   * @return the string
   */
  public String formatJava4DBDateTimeForAttrValue(Date dt) {
    if (dt == null) return "";
    // Database formats apply no user offset, so values stay in server time.
    return Java2DBDateTime.format(dt).toUpperCase();
  }

  /**
   * Formats the Java object in a readable format for db
   * @param dt is the input to be formatted
   * @return the string
   */
  public String formatJava4DBDateTime(Date dt) {
    if (dt == null) return "";
    return Java2DBDateTime.format(dt).toUpperCase();
  }

  /**
   * Formats the Java object in a readable date format for db
   * @param dt is the input to be formatted
   * @return the string
   */
  public String formatJava4DBDate(Date dt) {
    return formatJava4DBDate(dt, false);
  }

  /**
   * Formats the Java object in a readable date format for db
   * @param dt is the input to be formatted
   * @param addOneDay whether one day is added before formatting
   * @return the string
   */
  public String formatJava4DBDate(Date dt, boolean addOneDay) {
    if (dt == null) return "";
    // if requested, add one day to the date value
    if (addOneDay) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(dt);
      // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a month becomes
      // the first of the next.
      cal.add(Calendar.DAY_OF_MONTH, 1);
      dt = cal.getTime();
    }
    return Java2DBDate.format(dt).toUpperCase();
  }

  /**
   * Formats the Java object in a readable format
   * DD-MMM-YYYY hh:mm:ss
   * @param dt is the input to be formatted
   * @return the date in DD-MMM-YYYY hh:mm:ss format
   */
  public String formatDateTimeWithSeconds(Date dt) {
    if(dt == null) return "";
    return Java2HtmlDateTime3.format(dt).toUpperCase();
  }

  /**
   * Formats the Java object in a readable format for db
   * @param dt is the input to be formatted
   * @return the string
   */
  public String formatDateForDB(Date dt) {
    if (dt == null) return "";
    return DB2Java.format(dt).toUpperCase();
  }

  /**
   * Checks if the specified date string is null or empty
   * @param sDate is the date string to check
   * @return true if the input is null or empty
   */
  public static boolean isDateNull(String sDate) {
    // Only null and the empty string count as no date. A blank string of spaces still goes to the
    // parser.
    if (sDate == null || sDate == "" || sDate.equals(""))
      return true;
    return false;
  }

  /**
   * Converts a String date to java date object
   * @param sDate is the date string to convert
   * @return java.util.Date
   */
  public Date dateFromDB(String sDate) throws AustinException {
    // Empty input yields null rather than an exception, so callers must handle a null Date.
    if(isDateNull(sDate)) return null;
    try {
      return DB2Java.parse(sDate);
    } catch (ParseException e) {
      // m_ctx is set only by initContext, which must run before a parse failure can be reported.
      throw new AustinException(m_ctx.getMessage(ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT, new Object[]{sDate}));
    } 
    
  }

  /**
   * Convert the specified string to a java date by parsing using the
   * JavaToString format
   * @param sD is the date string to parse date from
   * @return java.util.Date
   * @exception ParseException if the date cannot be parsed
   */
  public Date parseDate(String sD) throws ParseException {
    if(isDateNull(sD)) return null;
    // This pattern matches the text produced by Date.toString(), so it can read such strings back
    // when month and day names are English.
    return JavaToString.parse(sD);
  }

  /**
   * Returns a formatted file name adding a meaningful prefix to it
   * @param dt is the datetime to be used for file name generation
   * @return a formatted file name adding a prefix to it
   */
  public String formatAustinFilename(Date dt) throws AustinException {
    return AustinFilename.format(dt).toUpperCase();
  }

  /**
   * Parse the austin file name off the specified path assuming that the filename is in
   * a austin format
   * @param sPath is the filename to remove austin prefix from
   * @return the filename
   */
  public String getUnAustinFileNameFromPath(String sPath) {
    String sFileName = StringUtils.getNameFromPath(sPath);
    ParsePosition ppos = new ParsePosition(0);
    if (AustinFilename.parse(sFileName, ppos) != null && ppos.getIndex() < sFileName.length())
      return sFileName.substring(ppos.getIndex());
    int iPrefix = AustinFilename.toPattern().length();
    // Names no longer than the prefix are returned unchanged.
    if(sFileName.length() <= iPrefix) return sFileName;
    return sFileName.substring(iPrefix, sFileName.length());
  }

  /**
   * Returns the current date in the specified format
   * @return the current date
   */
  public String getCurrentDate() {
    return Java2HtmlDate.format(new Date()).toUpperCase();
  }

  /**
   * Returns the current datetime in the specified format
   * @return the current date
   */
  public String getCurrentDateTime() {
    return Java2HtmlDateTime2.format(new Date()).toUpperCase();
  }

  /** Parse a date time in the current format */
  public Date parseCurrentDateTime(String s) throws ParseException {
    return Java2HtmlDateTime2.parse(s);
  }

  /** Parse a date in the full month format */
  public Date parseCurrentDate(String s) throws ParseException {
    return Java2HtmlDate2.parse(s);
  }

  /**
   * Returns the current date in the current format including seconds
   * @return the current datetime including seconds
   */
  public String getCurrentDateTimeWithSeconds() {
    return Java2HtmlDateTime3.format(new Date()).toUpperCase();
  }

  /**
   * Constructs a new datetime object from the specified datetime string
   * @param s string to construct date from
   * @return the datetime
   */
  public Date getDatefromDateTimeWithSeconds(String s) {
    ParsePosition ppos = new ParsePosition(0);
    // The ParsePosition form returns null instead of throwing, and it ignores any trailing text
    // after a valid prefix.
    return Java2HtmlDateTime3.parse(s, ppos);
  }

  /** Parse a date in the html format */
  public Date parseJava2HtmlDate(String s) throws ParseException {
    return Java2HtmlDate.parse(s);
  }

  /**
   * Insure that the supplied string is a valid date
   */
  public boolean isValid(String date) {
    ParsePosition ppos = new ParsePosition(0);
    // Only a leading date needs to parse. The formatter is lenient by default, so a day of 32 is
    // accepted and rolls into the next month.
    return (Java2HtmlDate.parse(date, ppos) == null) ? false: true;
  }

  /**
   * Converts a String date from commerce one format to a date representation
   */
  public String formatCommerceOneDate(String sDate) throws AustinException {
    return formatJava4HtmlDateTime(dateFromCommerceOne(sDate)).toUpperCase();
  }

  /**
   * Converts a String date from commerce one format to a date representation
   */
  public Date dateFromCommerceOne(String sDate) throws AustinException {
    try {
      return CommerceOneDateTime.parse(sDate);
    } catch (ParseException e) {
      throw new AustinException(m_ctx.getMessage(ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT, new Object[]{sDate}));
    }
  }

  /**
   * Converts a java dateTime to a CommerceOne DateTime format
   */
  public String formatJava4CommerceOneDateTime(Date dt) throws AustinException {
    return CommerceOneDateTime.format(dt).toUpperCase();
  }

  /**
   * Truncates the Date object to the whole second (database criteria)
   */
  public Date dbNormalizeDate(Date dt) {
    Date dt2 = null;
    try {
      if(dt == null) return dt;
      // Formatting and then reparsing drops milliseconds: a time at 45.678 seconds becomes 45.000.
      // A parse failure returns null.
      return Java2DBDateTime.parse(Java2DBDateTime.format(dt));
    } catch (ParseException e) {
    }
    return dt2;
  }

  /** Parse a java 2 db date */
  public Date parseJava2DBDate(String s) throws ParseException {
    return Java2DBDate.parse(s);
  }

  /** Parse a java 2 db date time */
  public Date parseJava2DBDateTime(String s) throws ParseException {
    return Java2DBDateTime.parse(s);
  }

  /** Format the date as a ISO8601 Date */
  public String formatISO8601Date(Date dt) {
    return ISO8601Date.format(dt);
  }

  /** Parse a db date, returning the default if it cannot be parsed */
  public Date checkDate(String ds, Date dt) {
    Date tdt;
    try {
      // Any exception, including one from null input, yields the supplied default.
      tdt = parseJava2DBDate(ds);
    } catch (Exception e) {
      tdt = dt;
    }
    return tdt;
  }

  /** Parse a db date time, returning the default if it cannot be parsed */
  public Date checkDateTime(String ds, Date dt) {
    Date tdt;
    try {
      tdt = parseJava2DBDateTime(ds);
    } catch (Exception e) {
      tdt = dt;
    }
    return tdt;
  }

  public static Date checkDate(Date d, Date dd) {
    if(d == null) return dd;
    else return d;
  }

  public static Date checkDate(Date d) {
    // A null date maps to time 0, the Java epoch.
    return checkDate(d, new Date((long)0));
  }
}
