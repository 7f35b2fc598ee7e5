package cyvalor.common;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.gendb.GenCtgItaItemAttributes;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The value of one attribute of an entry, typed by the node's BasicTypeEnum.
 *
 * A value is built from its string form and converted to the type's database form: NUMBER
 * (Double), LONG (Integer, the whole numbers of scripts), DATE (Date) or VARCHAR2 (String). An empty string is a null value. A
 * string that does not convert keeps its text; didTypeConversionFail() then answers true, and
 * validation reports it. The "really null" flag marks a null that was set on purpose (a value that
 * was cleared), so that it is written rather than skipped.
 */
public class AttrValue {

    /**
     * String form of dates (as the date context writes attribute values), upper case. Also accepted
     * on input: the forms in DATE_INPUT_FORMATS.
     */
    public static final String DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";
    public static final String DB_DATE_FORMAT = "DD-MON-YYYY HH24:MI:SS";
    private static final String[] DATE_INPUT_FORMATS = {
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy",
        "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy"
    };

    public static final String FLAG_TRUE = "TRUE";
    public static final String FLAG_FALSE = "FALSE";

    private BasicTypeEnum m_basicType;
    private DbTypeEnum m_dbType;
    private Object m_value;
    private String m_rawValue;
    private boolean m_conversionFailed = false;
    private boolean m_reallyNull = false;
    private Date m_modTime = null;
    private int m_modUserId = -1;

    /**
     * A string value.
     */
    public AttrValue(String value) {
        this(value, BasicTypeEnum.STRING_ENUM, false);
    }

    public AttrValue(String value, BasicTypeEnum type) {
        this(value, type, false);
    }

    /**
     * @param reallyNull when the value is empty, marks it as cleared on purpose
     */
    public AttrValue(String value, BasicTypeEnum type, boolean reallyNull) {
        m_basicType = (type == null ? BasicTypeEnum.STRING_ENUM : type);
        m_dbType = getDbTypeFor(m_basicType);
        m_rawValue = value;
        if (value == null || value.length() == 0) {
            m_value = null;
            m_reallyNull = reallyNull;
        } else {
            m_value = convert(value);
        }
    }

    /**
     * The value held in an item attribute row.
     */
    public AttrValue(BasicTypeEnum type, GenCtgItaItemAttributes row) {
        m_basicType = (type == null ? BasicTypeEnum.STRING_ENUM : type);
        m_dbType = getDbTypeFor(m_basicType);
        Object numeric = row.getValueNumeric();
        String string = row.getValueString();
        Date date = row.getValueDate();
        switch (m_dbType.num) {
        case DbTypeEnum.NUMBER:
            m_value = (numeric == null ? null : new Double(((Number)numeric).doubleValue()));
            break;
        case DbTypeEnum.LONG:
            m_value = (numeric == null ? null : new Integer(((Number)numeric).intValue()));
            break;
        case DbTypeEnum.DATE:
            m_value = date;
            break;
        default:
            m_value = (string == null || string.length() == 0 ? null : string);
            break;
        }
        m_rawValue = (m_value == null ? null : format(m_value));
    }

    /**
     * A typed value, as read from the database.
     */
    public AttrValue(BasicTypeEnum type, Object value) {
        m_basicType = (type == null ? BasicTypeEnum.STRING_ENUM : type);
        m_dbType = getDbTypeFor(m_basicType);
        if (value instanceof String)
            m_value = ((String)value).length() == 0 ? null : convert((String)value);
        else if (value instanceof Number && m_dbType.num == DbTypeEnum.NUMBER)
            m_value = new Double(((Number)value).doubleValue());
        else if (value instanceof Number && m_dbType.num == DbTypeEnum.LONG)
            m_value = new Integer(((Number)value).intValue());
        else if (value instanceof Number)
            m_value = convert(format(new Double(((Number)value).doubleValue())));
        else
            m_value = value;
        m_rawValue = (m_value == null ? null : format(m_value));
    }

    /**
     * An empty value of the given type.
     */
    public static AttrValue getAttrValue(BasicTypeEnum type) {
        return getAttrValue(type, false);
    }

    /**
     * An empty value of the given type; reallyNull marks it as cleared on purpose.
     */
    public static AttrValue getAttrValue(BasicTypeEnum type, boolean reallyNull) {
        if (type == null)
            return null;
        return new AttrValue(null, type, reallyNull);
    }

    private Object convert(String s) {
        String t = s.trim();
        try {
            switch (m_dbType.num) {
            case DbTypeEnum.NUMBER:
                return new Double(new BigDecimal(t).doubleValue());
            case DbTypeEnum.LONG: { // long column; the value is an Integer, the whole numbers of scripts
                try {
                    return new Integer(Integer.parseInt(t));
                } catch (NumberFormatException nfe) {
                    BigDecimal bd = new BigDecimal(t);
                    // a whole number written with decimals, like "12.0"
                    return new Integer(bd.intValueExact());
                }
            }
            case DbTypeEnum.DATE:
                return parseDate(t);
            default:
                if (BasicTypeEnum.FLAG_ENUM == m_basicType) {
                    if ("true".equalsIgnoreCase(t) || "yes".equalsIgnoreCase(t))
                        return FLAG_TRUE;
                    if ("false".equalsIgnoreCase(t) || "no".equalsIgnoreCase(t))
                        return FLAG_FALSE;
                    m_conversionFailed = true;
                    return s;
                }
                return s;
            }
        } catch (RuntimeException e) {
            m_conversionFailed = true;
            return s;
        } catch (ParseException e) {
            m_conversionFailed = true;
            return s;
        }
    }

    private static Date parseDate(String s) throws ParseException {
        for (int i = 0; i < DATE_INPUT_FORMATS.length; i++) {
            SimpleDateFormat df = new SimpleDateFormat(DATE_INPUT_FORMATS[i], java.util.Locale.US);
            df.setLenient(false);
            java.text.ParsePosition pp = new java.text.ParsePosition(0);
            Date d = df.parse(s, pp);
            if (d != null && pp.getIndex() == s.length())
                return d;
        }
        throw new ParseException("Not a date: " + s, 0);
    }

    private static String format(Object v) {
        if (v == null)
            return null;
        if (v instanceof Date)
            return new SimpleDateFormat(DATE_FORMAT, java.util.Locale.US).format((Date)v).toUpperCase();
        if (v instanceof Double) {
            double d = ((Double)v).doubleValue();
            if (Double.isInfinite(d) || Double.isNaN(d))
                return v.toString();
            return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString();
        }
        return v.toString();
    }

    /**
     * The database type that holds values of a basic type.
     */
    public static DbTypeEnum getDbTypeFor(BasicTypeEnum type) {
        if (type == null)
            return DbTypeEnum.INVALID_TYPE_ENUM;
        switch (type.num) {
        case BasicTypeEnum.CURRENCY:
        case BasicTypeEnum.NUMBER:
        case BasicTypeEnum.NUMBER_ENUMERATION:
            return DbTypeEnum.NUMBER_ENUM;
        case BasicTypeEnum.INTEGER:
        case BasicTypeEnum.RELATIONSHIP: // id of the related entry
        case BasicTypeEnum.SEQUENCE:
            return DbTypeEnum.LONG_ENUM;
        case BasicTypeEnum.DATE:
            return DbTypeEnum.DATE_ENUM;
        default: // strings; also groupings (and periods), whose rows hold no value
            return DbTypeEnum.VARCHAR2_ENUM;
        }
    }

    /**
     * The item attribute column that holds values of a database type.
     */
    public static String getColumnNameForType(DbTypeEnum dbType) {
        return getColumnNameForType(SessionBeanEnum.CTG_ENUM, dbType, false);
    }

    /**
     * The attribute column for a database type: item attributes ("ita_") for catalogs, category
     * attributes ("cab_") for category trees. forSearch names the upper-case search copy of strings.
     */
    public static String getColumnNameForType(SessionBeanEnum container, DbTypeEnum dbType, boolean forSearch) {
        String prefix = (SessionBeanEnum.CATTREE_ENUM == container ? "cab" : "ita");
        switch (dbType == null ? DbTypeEnum.INVALID_TYPE : dbType.num) {
        case DbTypeEnum.NUMBER:
        case DbTypeEnum.LONG:
            return prefix + "_value_numeric";
        case DbTypeEnum.DATE:
            return prefix + "_value_date";
        default:
            return prefix + (forSearch ? "_value_string_search" : "_value_string");
        }
    }

    /**
     * A literal that stands in for null values of a type (in NVL and sorting).
     */
    public static String getDbNullValueForType(DbTypeEnum dbType) {
        switch (dbType == null ? DbTypeEnum.INVALID_TYPE : dbType.num) {
        case DbTypeEnum.NUMBER:
        case DbTypeEnum.LONG:
            return "-999999999";
        case DbTypeEnum.DATE:
            return "to_date('01-JAN-1900 00:00:00', '" + DB_DATE_FORMAT + "')";
        default:
            return "' '";
        }
    }

    /**
     * The SQL literal of a value given in its string form.
     */
    public static String stringToColumnExact(DbTypeEnum dbType, String value) {
        if (value == null)
            return "null";
        switch (dbType == null ? DbTypeEnum.INVALID_TYPE : dbType.num) {
        case DbTypeEnum.NUMBER:
        case DbTypeEnum.LONG:
            return new BigDecimal(value.trim()).toPlainString();
        case DbTypeEnum.DATE:
            return "to_date('" + value.replace("'", "''") + "', '" + DB_DATE_FORMAT + "')";
        default:
            return "'" + value.replace("'", "''") + "'";
        }
    }

    public BasicTypeEnum getBasicType() {
        return m_basicType;
    }

    public DbTypeEnum getDbType() {
        return m_dbType;
    }

    /**
     * The typed value (String, Double, Integer or Date); the text given when conversion failed; null
     * for a null value.
     */
    public Object getValue() {
        return m_value;
    }

    /**
     * The string form, "" for a null value.
     */
    public String getValueString() {
        if (m_value == null)
            return "";
        if (m_conversionFailed)
            return m_rawValue;
        return format(m_value);
    }

    public double getValueDouble() {
        if (m_value instanceof Number)
            return ((Number)m_value).doubleValue();
        return 0;
    }

    public long getValueLong() {
        if (m_value instanceof Number)
            return ((Number)m_value).longValue();
        return 0;
    }

    public Date getValueDate() {
        if (m_value instanceof Date)
            return (Date)m_value;
        return null;
    }

    public boolean isNull() {
        return m_value == null;
    }

    public boolean isReallyNull() {
        return m_reallyNull;
    }

    public boolean didTypeConversionFail() {
        return m_conversionFailed;
    }

    public Date getModTime() {
        return m_modTime;
    }

    public int getModUserId() {
        return m_modUserId;
    }

    public boolean equals(AttrValue other) {
        if (other == null)
            return false;
        if (m_value == null || other.m_value == null)
            return m_value == other.m_value;
        if (m_dbType != other.m_dbType)
            return getValueString().equals(other.getValueString());
        return m_value.equals(other.m_value);
    }

    public boolean equals(Object o) {
        return (o instanceof AttrValue) && equals((AttrValue)o);
    }

    public int hashCode() {
        return m_value == null ? 0 : getValueString().hashCode();
    }

    public String toString() {
        return getValueString();
    }
}
