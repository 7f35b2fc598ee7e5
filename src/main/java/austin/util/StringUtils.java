package austin.util;

import austin.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * String helpers used all over the program: defaults for empty or unreadable values, escaping
 * for HTML, JavaScript, XML, CSV and SQL, and path handling.
 */
public class StringUtils {

    private static Logger logger = Logger.getLogger(StringUtils.class.getName());

    /** The characters that names of objects may not hold. */
    public static final String INVALID_NAME_CHARS = "[]{}:\\/\"'#@<>,*|";

    // ---------------------------------------------------------------- defaults

    /** "" when s is null, empty or only blanks; s itself otherwise. */
    public static String checkString(String s) {
        return checkString(s, "");
    }

    /** dflt when s is null, empty or only blanks; s itself otherwise. */
    public static String checkString(String s, String dflt) {
        if (null == s || s.trim().length() == 0) {
            return dflt;
        }
        return s;
    }

    public static String checkString(Object o, String dflt) {
        return checkString(null == o ? null : o.toString(), dflt);
    }

    public static boolean isEmpty(String s) {
        return null == checkString(s, null);
    }

    /** The int that s holds (blanks around it ignored), else dflt. */
    public static int checkInt(String s, int dflt) {
        if (null == s) {
            return dflt;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public static long checkLong(String s, long dflt) {
        if (null == s) {
            return dflt;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public static double checkDouble(String s, double dflt) {
        if (null == s) {
            return dflt;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** true for "true", "yes", "on", "y" and "1", false for "false", "no", "off", "n" and "0" (any case); else dflt. */
    public static boolean checkBoolean(String s, boolean dflt) {
        s = checkString(s, null);
        if (null == s) {
            return dflt;
        }
        s = s.trim().toLowerCase(Locale.ENGLISH);
        if (s.equals("true") || s.equals("yes") || s.equals("on") || s.equals("y") || s.equals("1")) {
            return true;
        }
        if (s.equals("false") || s.equals("no") || s.equals("off") || s.equals("n") || s.equals("0")) {
            return false;
        }
        return dflt;
    }

    /** s cut to at most len characters; null stays null. */
    public static String checkStringLength(String s, int len) {
        if (null != s && s.length() > len) {
            return s.substring(0, len);
        }
        return s;
    }

    /** true when s holds none of INVALID_NAME_CHARS. */
    public static boolean checkValidChars(String s) {
        return checkValidChars(s, INVALID_NAME_CHARS);
    }

    /** true when s holds none of the characters of invalidChars. */
    public static boolean checkValidChars(String s, String invalidChars) {
        if (null == s) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (invalidChars.indexOf(s.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- replacing and cleaning

    /** Every occurrence of from in s replaced by to. */
    public static String replaceString(String s, String from, String to) {
        if (null == s || null == from || from.length() == 0) {
            return s;
        }
        return s.replace(from, null == to ? "" : to);
    }

    public static String removeSpaces(String s) {
        return null == s ? null : s.replace(" ", "");
    }

    /** s without any whitespace. */
    public static String stripSpaces(String s) {
        if (null == s) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    public static String removeTrailingReturns(String s) {
        if (null == s) {
            return null;
        }
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r')) {
            end--;
        }
        return s.substring(0, end);
    }

    /** s without characters above 127. */
    public static String stripOutNonAscii(String s) {
        if (null == s) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 128) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * s without the control characters below a blank (tab, new line and carriage return kept),
     * which XML cannot hold.
     */
    public static String getRidOfLessThan(String s) {
        if (null == s) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= ' ' || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** s with its tags (<...>) taken out and its entities turned back into characters. */
    public static String removeHTML(String s) {
        if (null == s) {
            return null;
        }
        return unescapeEntities(s.replaceAll("<[^>]*>", ""));
    }

    public static int countOccurences(String s, String sub) {
        if (null == s || null == sub || sub.length() == 0) {
            return 0;
        }
        int count = 0;
        int i = 0;
        while ((i = s.indexOf(sub, i)) >= 0) {
            count++;
            i += sub.length();
        }
        return count;
    }

    public static boolean isUpperCase(String s) {
        return null != s && s.equals(s.toUpperCase());
    }

    public static boolean isLowerCase(String s) {
        return null != s && s.equals(s.toLowerCase());
    }

    /** Each word's first letter upper case, the rest lower case: "hello WORLD" gives "Hello World". */
    public static String toTitleCase(String s) {
        if (null == s) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        boolean start = true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    /** A class-style name in lower case with underscores: "DirectoryCtrl" gives "directory_ctrl". */
    public static String toUnderscore(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isUpperCase(c) && i > 0) {
                sb.append('_');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    /** Upper case as the database compares it (locale-independent). */
    public static String toSqlUpperCase(String s) {
        return null == s ? null : s.toUpperCase(Locale.ENGLISH);
    }

    public static String padLeft(String s, int len, char c) {
        return padString(s, Integer.valueOf(len), c, Boolean.FALSE);
    }

    public static String padRight(String s, int len, char c) {
        return padString(s, Integer.valueOf(len), c, Boolean.TRUE);
    }

    /** s padded with c to len characters, on the right when padRight is true, else on the left. */
    public static String padString(String s, Integer len, char c, Boolean padRight) {
        if (null == s) {
            s = "";
        }
        StringBuffer pad = new StringBuffer();
        for (int i = s.length(); i < len.intValue(); i++) {
            pad.append(c);
        }
        return Boolean.TRUE.equals(padRight) ? s + pad : pad + s;
    }

    // ---------------------------------------------------------------- escaping

    /** s made safe inside a JavaScript string literal in either quote. */
    public static String escapeForJS(String s) {
        if (null == s) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\x3C"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** s with &, <, > and " written as HTML entities; null gives "". */
    public static String escapeForHTML(String s) {
        if (null == s) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * s with &, <, >, " and ' written as entities, for XML text and attributes. An & that already
     * begins an entity (&amp; &lt; &gt; &quot; &apos; &#65; &#x41;) is kept, so that text escaped
     * before (writeXML escapes the value first) is not escaped twice.
     */
    public static String escapeWithEntities(String s) {
        if (null == s) {
            return null;
        }
        s = s.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#[xX][0-9a-fA-F]+);)", "&amp;");
        s = replaceString(replaceString(s, "<", "&lt;"), ">", "&gt;");
        return replaceString(replaceString(s, "\"", "&quot;"), "'", "&#39;");
    }

    /**
     * s with entities: the markup characters always, and each character whose code lies between
     * beg and end (both included; a null bound is open) as a numeric entity.
     */
    public static String escapeWithHTMLEntities(String s, Integer beg, Integer end) {
        if (null == s) {
            return null;
        }
        int lo = null == beg ? 128 : beg.intValue();
        int hi = null == end ? Integer.MAX_VALUE : end.intValue();
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&' || c == '<' || c == '>' || c == '"') {
                sb.append(escapeForHTML(String.valueOf(c)));
            } else if (c >= lo && c <= hi) {
                sb.append("&#").append((int) c).append(';');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Named (&amp; &lt; &gt; &quot; &apos; &nbsp;) and numeric (&#65; &#x41;) entities turned into characters. */
    public static String unescapeEntities(String s) {
        if (null == s || s.indexOf('&') < 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi > i + 1 && semi - i <= 10) {
                String name = s.substring(i + 1, semi);
                String rep = null;
                if (name.equals("amp")) rep = "&";
                else if (name.equals("lt")) rep = "<";
                else if (name.equals("gt")) rep = ">";
                else if (name.equals("quot")) rep = "\"";
                else if (name.equals("apos")) rep = "'";
                else if (name.equals("nbsp")) rep = "\u00a0";
                else if (name.startsWith("#")) {
                    try {
                        int code = name.startsWith("#x") || name.startsWith("#X")
                            ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                        rep = new String(Character.toChars(code));
                    } catch (IllegalArgumentException e) {
                        rep = null;
                    }
                }
                if (null != rep) {
                    sb.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** s as one CSV field: quoted, with quotes doubled, when it holds a comma, quote or line break. */
    public static String escapeForCSV(String s) {
        if (null == s) {
            return "";
        }
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
            return s;
        }
        return "\"" + replaceString(s, "\"", "\"\"") + "\"";
    }

    /** s made safe inside a double-quoted string of a script: backslash, quote and line breaks escaped. */
    public static String escapeStringCst(String s) {
        if (null == s) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A path typed with delim turned into one with newDelim: "a/b" gives "a" + newDelim + "b",
     * while an escaped delimiter ("\\/" with escape "\\") stays a plain "/" and a doubled escape
     * gives one escape.
     */
    public static String escapeDelimiter(String s, String escape, String delim, String newDelim) {
        if (null == s) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length()) {
            if (s.startsWith(escape + delim, i)) {
                sb.append(delim);
                i += escape.length() + delim.length();
            } else if (s.startsWith(escape + escape, i)) {
                sb.append(escape);
                i += 2 * escape.length();
            } else if (s.startsWith(delim, i)) {
                sb.append(newDelim);
                i += delim.length();
            } else {
                sb.append(s.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    /** A path with TOP written as $TOP, for messages. */
    public static String escapeTop(String path) {
        if (null == path) {
            return null;
        }
        return replaceString(path, Const.TOP, "$TOP");
    }

    /** s for a SQL string literal compared with '=': quotes doubled. */
    public static String escapeSqlExact(String s) {
        if (null == s) {
            return "";
        }
        return replaceString(s, "'", "''");
    }

    /** s for a SQL LIKE pattern with escape '\': quotes doubled, \, % and _ escaped. */
    public static String escapeSqlLike(String s) {
        return escapeSqlLike(s, '\\');
    }

    /** s for a SQL LIKE pattern whose escape character is esc: quotes doubled, esc, % and _ escaped. */
    public static String escapeSqlLike(String s, char esc) {
        if (null == s) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == esc || c == '%' || c == '_') {
                sb.append(esc);
            } else if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** A user's search text in upper case as a LIKE pattern (escape '\'): * matches anything. */
    public static String escapeSqlSearch(String s) {
        return escapeSqlSearch(s, true);
    }

    /**
     * A user's search text as a LIKE pattern (escape '\'), in upper case when toUpper: \, % and _
     * escaped, quotes doubled, and * turned into %. null gives "".
     */
    public static String escapeSqlSearch(String s, boolean toUpper) {
        if (null == s) {
            return "";
        }
        String r = escapeSqlLike(s.trim(), '\\').replace('*', '%');
        return toUpper ? toSqlUpperCase(r) : r;
    }

    // ---------------------------------------------------------------- paths

    /** The last part of a / path: "a/b/c" gives "c". */
    public static String getNameFromPath(String path) {
        return getNameFromDelimitedPath(path, "/");
    }

    public static String getNameFromDelimitedPath(String path, String delim) {
        if (null == path) {
            return null;
        }
        int i = path.lastIndexOf(delim);
        return i < 0 ? path : path.substring(i + delim.length());
    }

    /** All but the last part of a / path: "a/b/c" gives "a/b"; a path with no / gives "". */
    public static String getParentPath(String path) {
        return getParentFromDelimitedPath(path, "/");
    }

    public static String getParentFromDelimitedPath(String path, String delim) {
        if (null == path) {
            return null;
        }
        int i = path.lastIndexOf(delim);
        return i < 0 ? "" : path.substring(0, i);
    }

    /** The first part of a path: "spec/a/b" gives "spec". */
    public static String getRootNameFromPath(String path, String delim) {
        if (null == path) {
            return null;
        }
        int i = path.indexOf(delim);
        return i < 0 ? path : path.substring(0, i);
    }

    /** A path without its first part: "spec/a/b" gives "a/b"; a path of one part gives "". */
    public static String getRidOfRootNameInPath(String path, String delim) {
        if (null == path) {
            return null;
        }
        int i = path.indexOf(delim);
        return i < 0 ? "" : path.substring(i + delim.length());
    }

    /** a and b joined with exactly one / between them. */
    public static String concatPath(String a, String b) {
        if (null == a || a.length() == 0) {
            return b;
        }
        if (null == b || b.length() == 0) {
            return a;
        }
        boolean aSlash = a.endsWith("/");
        boolean bSlash = b.startsWith("/");
        if (aSlash && bSlash) {
            return a + b.substring(1);
        }
        if (aSlash || bSlash) {
            return a + b;
        }
        return a + "/" + b;
    }

    /** An attribute path with its occurrence marks taken out: "spec/addr#2/city#0" gives "spec/addr/city". */
    public static String getNodePathFromPathWithOccurences(String path) {
        if (null == path) {
            return null;
        }
        return path.replaceAll("#\\d+", "");
    }

    // ---------------------------------------------------------------- lists

    public static String getCommaSeperatedEntryIds(Collection c) {
        return getDelimiterSeperatedEntryIds(c, ",");
    }

    public static String getCommaSeperatedEntryIds(int[] ids) {
        return DelimitedStringTools.arrayToDelim(ids, ",");
    }

    public static String getCommaSeperatedEntryIds(String[] ids) {
        return getDelimiterSeperatedEntryIds(null == ids ? new ArrayList() : java.util.Arrays.asList(ids), ",");
    }

    /** The elements' text joined with delim. */
    public static String getDelimiterSeperatedEntryIds(Collection c, String delim) {
        StringBuffer sb = new StringBuffer();
        if (null != c) {
            for (Iterator it = c.iterator(); it.hasNext();) {
                if (sb.length() > 0) {
                    sb.append(delim);
                }
                sb.append(it.next());
            }
        }
        return sb.toString();
    }

    /** The elements' text joined with delim. */
    public static String serialize(Collection c, String delim) {
        return getDelimiterSeperatedEntryIds(c, delim);
    }

    /** The pieces of s between delims, in order; null or "" gives an empty list. */
    public static ArrayList deserialize(String s, String delim) {
        if (null == s || s.length() == 0) {
            return new ArrayList();
        }
        return Separator.split(s, delim);
    }

    public static String[] getFields(String s, String delim) {
        return (String[]) deserialize(s, delim).toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    }

    /** The errors, one a line. */
    public static String formatErrors(List errors) {
        return getDelimiterSeperatedEntryIds(errors, "\n");
    }

    /** A script array: the list's elements under the keys "0", "1", ... */
    public static HashMap convertArrayListToHashMap(List al) {
        HashMap hm = new HashMap();
        for (int i = 0; null != al && i < al.size(); i++) {
            hm.put(String.valueOf(i), al.get(i));
        }
        return hm;
    }

    /** Adds n to the Integer under key, taking a missing value as 0. */
    public static void forceIncrementInHm(Map hm, Object key, int n) {
        Object o = hm.get(key);
        int current = o instanceof Number ? ((Number) o).intValue() : 0;
        hm.put(key, Integer.valueOf(current + n));
    }

    // ---------------------------------------------------------------- diagnostics

    /** The stack of the calling thread, as text. */
    public static String getStackTrace() {
        StringWriter sw = new StringWriter();
        new Throwable("stack trace").printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Logs (at debug level) the request's URI and parameters. */
    public static void outputRequestData(HttpServletRequest request) {
        if (!logger.isDebugEnabled()) {
            return;
        }
        StringBuffer sb = new StringBuffer("Request " + request.getRequestURI());
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String[] values = request.getParameterValues(name);
            sb.append("\n  ").append(name).append(" = ");
            for (int i = 0; null != values && i < values.length; i++) {
                sb.append(i > 0 ? ", " : "").append(values[i]);
            }
        }
        logger.debug(sb.toString());
    }
}
