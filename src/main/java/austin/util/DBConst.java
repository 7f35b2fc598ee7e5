package austin.util;

/**
 * Small pieces of SQL that differ between databases, for the database in use (H2 in Oracle mode,
 * which reads the Oracle forms).
 */
public class DBConst {

    public static String getDropTableStr(String tableName) {
        return "DROP TABLE " + tableName + " CASCADE CONSTRAINTS";
    }

    public static String getDropSequenceStr(String sequenceName) {
        return "DROP SEQUENCE " + sequenceName;
    }

    public static String getSequenceNextvalStr(String sequenceName) {
        return sequenceName + ".NEXTVAL";
    }

    /** the number held in a character column **/
    public static String getCharToInt(String column) {
        return "CAST(" + column + " AS INTEGER)";
    }

    /** a date text made by DateContext.formatJava4DBDateTime, as a SQL date literal **/
    public static String getTimestampBindStr(String dbDateTime) {
        return "TO_DATE('" + StringUtils.escapeSqlExact(dbDateTime) + "', 'DD-MON-YYYY HH24:MI:SS')";
    }

    /** a further condition of a WHERE clause keeping the first n rows **/
    public static String getLimitRowsClause2(int n) {
        return "  AND ROWNUM <= " + n;
    }

    /** after a whole query: skip offset rows, keep at most count **/
    public static String getRangeClause(int offset, int count) {
        return "OFFSET " + offset + " ROWS FETCH NEXT " + count + " ROWS ONLY";
    }
}
