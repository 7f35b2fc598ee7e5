package austin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Building and reading delimited lists, and SQL IN conditions from them.
 */
public class DelimitedStringTools {

    /** The most values one SQL IN list may hold (Oracle's limit). */
    public static final int MAX_IN_EXPRESSIONS = 1000;

    /**
     * "expr (v1,...)" for a comma-separated list of values, split into several "expr (...)" joined
     * with OR (AND for "not in") when the list is longer than MAX_IN_EXPRESSIONS, and put in brackets unless
     * noBrackets. expr is e.g. "ctg_id in". An empty list gives "expr (NULL)".
     */
    public static String fixInStatementMaxExpression(String expr, String csv, boolean noBrackets) {
        return fixInStatementMaxExpression(expr, delimStringToStringArrayList(csv, ","), noBrackets, false);
    }

    public static String fixInStatementMaxExpression(String expr, Collection values, boolean noBrackets) {
        return fixInStatementMaxExpression(expr, values, noBrackets, false);
    }

    /** As above, for the values of a collection, each in quotes when quote is set. */
    public static String fixInStatementMaxExpression(String expr, Collection values, boolean noBrackets, boolean quote) {
        String join = expr.toLowerCase().indexOf("not in") >= 0 ? ") AND " : ") OR ";
        StringBuffer sb = new StringBuffer();
        if (!noBrackets) {
            sb.append('(');
        }
        int n = 0;
        for (Iterator it = values.iterator(); it.hasNext(); n++) {
            String v = String.valueOf(it.next()).trim();
            if (quote) {
                v = "'" + StringUtils.escapeSqlExact(v) + "'";
            }
            if (n % MAX_IN_EXPRESSIONS == 0) {
                sb.append(n == 0 ? "" : join).append(expr).append(" (");
            } else {
                sb.append(',');
            }
            sb.append(v);
        }
        if (n == 0) {
            sb.append(expr).append(" (NULL");
        }
        sb.append(')');
        if (!noBrackets) {
            sb.append(')');
        }
        return sb.toString();
    }

    public static String arrayToDelim(int[] values, String delim) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; null != values && i < values.length; i++) {
            if (i > 0) {
                sb.append(delim);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String arrayToDelim(String[] values, String delim) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; null != values && i < values.length; i++) {
            if (i > 0) {
                sb.append(delim);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String arrayListToDelim(Collection values, String delim) {
        return StringUtils.getDelimiterSeperatedEntryIds(values, delim);
    }

    /** The pieces of s between delims, trimmed, empty ones left out. */
    public static ArrayList delimStringToStringArrayList(String s, String delim) {
        ArrayList result = new ArrayList();
        ArrayList pieces = Separator.split(s, delim);
        for (int i = 0; i < pieces.size(); i++) {
            String p = ((String) pieces.get(i)).trim();
            if (p.length() > 0) {
                result.add(p);
            }
        }
        return result;
    }

    /** One CSV line of the fields (see StringUtils.escapeForCSV). */
    public static String buildCSV(String[] fields) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(StringUtils.escapeForCSV(fields[i]));
        }
        return sb.toString();
    }
}
