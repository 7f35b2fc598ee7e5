package austin.util;

import java.util.ArrayList;

/**
 * Splits a line at a delimiter, keeping empty tokens: "a,,b," gives "a", "", "b" and "".
 * (java.util.StringTokenizer drops them, which loses columns of delimited files.)
 */
public class AustinTokenizer {

    private final ArrayList m_tokens;
    private int m_next = 0;

    public AustinTokenizer(String s, char delim) {
        this(s, String.valueOf(delim));
    }

    public AustinTokenizer(String s, String delim) {
        m_tokens = Separator.split(s, delim);
    }

    public int countTokens() {
        return m_tokens.size() - m_next;
    }

    public boolean hasMoreTokens() {
        return m_next < m_tokens.size();
    }

    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new java.util.NoSuchElementException();
        }
        return (String) m_tokens.get(m_next++);
    }
}
