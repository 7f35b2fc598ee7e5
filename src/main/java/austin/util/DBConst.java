package austin.util;

/**
 * Small pieces of SQL that differ between databases, for the database in use (H2 in Oracle mode,
 * which reads the Oracle forms).
 */
public class DBConst {

    /** to_date('<date without time>', '<format> HH24:MI:SS'): Oracle reads it, H2 wants no time in the format **/
    private static final java.util.regex.Pattern DATE_ONLY_TO_DATE =
        java.util.regex.Pattern.compile("(?i)(to_date\\(\\s*'[^' ]*'\\s*,\\s*'[^' ]*) HH24:MI:SS'");

    /** SQL text written for Oracle, adapted where the database in use reads it otherwise **/
    public static String adaptSql(String sql) {
        return sql == null ? null : DATE_ONLY_TO_DATE.matcher(sql).replaceAll("$1'");
    }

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
