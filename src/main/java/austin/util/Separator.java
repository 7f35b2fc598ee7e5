package austin.util;

import java.util.ArrayList;

/**
 * Cuts a string at the first occurrence of a separator: sBefore holds the text before it, sAfter
 * the text after it. Without the separator, sBefore is the whole string and sAfter is "".
 */
public class Separator {

    public String sBefore;
    public String sAfter;

    public Separator(String s, String sep) {
        if (null == s) {
            s = "";
        }
        int i = s.indexOf(sep);
        if (i < 0) {
            sBefore = s;
            sAfter = "";
        } else {
            sBefore = s.substring(0, i);
            sAfter = s.substring(i + sep.length());
        }
    }

    /**
     * Splits s at every occurrence of sep, keeping empty pieces: "a,,b" gives [a, , b]. A null s
     * gives an empty list.
     */
    public static ArrayList split(String s, String sep) {
        ArrayList result = new ArrayList();
        if (null == s) {
            return result;
        }
        int from = 0;
        int i;
        while ((i = s.indexOf(sep, from)) >= 0) {
            result.add(s.substring(from, i));
            from = i + sep.length();
        }
        result.add(s.substring(from));
        return result;
    }
}
