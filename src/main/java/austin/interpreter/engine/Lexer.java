/*
 * Reads the whole script from the Reader into one string up front, then produces one token per
 * call to next(), moving a position and a line counter forward as it goes. The flag m_bInCode
 * chooses between the code scanner in next() and the text scanner in nextText(), and in jsp-like
 * mode each "<%", "<%=" and "%>" flips it. Each token records its type, raw source text, a parsed
 * value where one applies, its starting line and its begin and end offsets. setMode resets the
 * in-code flag, so it belongs before the first call to next().
 */
package austin.interpreter.engine;

import austin.error.AustinException;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits a script into tokens for the Parser: names, numbers, strings, operators and punctuation,
 * and comments (kept, so that the tree can hold them).
 *
 * In jsp-like mode (setMode(true)) the source is text to be written out, with script code between
 * "<%" and "%>", and "<%= expression %>" writing the value of the expression. The text comes as
 * TEXT tokens, "<%=" as an EXPR_BEGIN token and each "%>" as a CODE_END token.
 */
public class Lexer
{
    /**
     * Type codes stored in Token.type.
     */
    public static final int EOF = 0;
    public static final int IDENT = 1;
    public static final int INTEGER = 2;
    public static final int DECIMAL = 3;
    public static final int STRING = 4;
    public static final int OP = 5;
    public static final int COMMENT = 6;
    public static final int TEXT = 7;
    public static final int EXPR_BEGIN = 8;
    public static final int CODE_END = 9;

    /**
     * the operators and punctuation, longest first
     */
    private static final String[] OPS = new String[] {
        "==", "!=", "<=", ">=", "&&", "||", "++", "--",
        "+", "-", "*", "/", "=", "<", ">", "!", "?", ":", "(", ")", "{", "}", "[", "]", ",", ";", "."
    };

    /**
     * One token of the source.
     */
    public static class Token
    {
        public int type;
        public String text;
        /**
         * Holds an Integer or Double for numbers, the unescaped content for STRING, the text
         * itself for TEXT, and null for every other type.
         */
        public Object value;
        public int line;
        /**
         * Offsets into the source; end is exclusive, so text equals the source from begin to end.
         */
        public int begin;
        public int end;

        Token(int nType, String sText, Object oValue, int nLine, int nBegin, int nEnd)
        {
            type = nType;
            text = sText;
            value = oValue;
            line = nLine;
            begin = nBegin;
            end = nEnd;
        }

        /**
         * Matches names as well as operators, so keywords can be tested the same way; a STRING
         * token never matches, even when its content is equal.
         */
        public boolean is(String sOp)
        {
            return (OP == type || IDENT == type) && sOp.equals(text);
        }

        public String toString()
        {
            switch (type) {
                case EOF: return "end of script";
                case STRING: return "string \"" + text + "\"";
                case TEXT: return "text";
                case EXPR_BEGIN: return "<%=";
                case CODE_END: return "%>";
                default: return "'" + text + "'";
            }
        }
    }

    private String m_sSource;
    /**
     * Index of the next unread character; m_nLine starts at 1 and only advance() increases it.
     */
    private int m_nPos = 0;
    private int m_nLine = 1;
    private boolean m_bJspLike = false;
    /**
     * False only in jsp-like mode, between a "%>" and the next "<%".
     */
    private boolean m_bInCode = true;

    /**
     * Reads in 4096-character chunks until read returns -1; the reader is not closed here.
     */
    public Lexer(Reader reader) throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        int n;
        try {
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new AustinException("Cannot read the script", e);
        }
        m_sSource = sb.toString();
    }

    /**
     * @param bJspLike true for the jsp-like mode: text with code between "<%" and "%>"
     */
    public void setMode(boolean bJspLike)
    {
        m_bJspLike = bJspLike;
        // Jsp-like scripts start in text, plain scripts start in code.
        m_bInCode = !bJspLike;
    }

    public boolean getMode()
    {
        return m_bJspLike;
    }

    /**
     * the line the lexer has reached
     */
    public int getLine()
    {
        return m_nLine;
    }

    private char charAt(int i)
    {
        // Returns '\0' past the end, so number scanning can peek ahead without bounds checks; '\0'
        // is neither a digit nor '.'.
        return (i < m_sSource.length() ? m_sSource.charAt(i) : '\0');
    }

    private boolean startsWith(String s)
    {
        return m_sSource.startsWith(s, m_nPos);
    }

    /**
     * moves on by one character, counting lines
     */
    private void advance()
    {
        // Any loop that may step over a newline must call this to keep the line count right; names
        // and numbers step with m_nPos++ because they cannot contain one.
        if ('\n' == m_sSource.charAt(m_nPos)) {
            m_nLine++;
        }
        m_nPos++;
    }

    private AustinException error(String sMessage)
    {
        // Builds the exception without throwing it; callers write "throw error(...)".
        return new AustinException(sMessage, null, false);
    }

    /**
     * the next token; an EOF token at the end
     */
    public Token next() throws AustinException
    {
        if (!m_bInCode) {
            return nextText();
        }

        // white space
        while (m_nPos < m_sSource.length() && Character.isWhitespace(m_sSource.charAt(m_nPos))) {
            advance();
        }

        int nBegin = m_nPos;
        int nLine = m_nLine;

        if (m_nPos >= m_sSource.length()) {
            // Reaching the end while in code in jsp-like mode means a "<%" was never closed.
            if (m_bJspLike) {
                throw error("Missing %>");
            }
            return new Token(EOF, "", null, nLine, nBegin, nBegin);
        }

        // Checked before comments and operators, so "%>" closes code even straight after an
        // expression.
        if (m_bJspLike && startsWith("%>")) {
            m_nPos += 2;
            m_bInCode = false;
            return new Token(CODE_END, "%>", null, nLine, nBegin, m_nPos);
        }

        char c = m_sSource.charAt(m_nPos);

        // comments
        if (startsWith("//")) {
            // Stops before the newline, and in jsp-like mode before "%>", so the closing tag still
            // yields CODE_END.
            while (m_nPos < m_sSource.length() && '\n' != m_sSource.charAt(m_nPos)
                   && !(m_bJspLike && startsWith("%>"))) {
                m_nPos++;
            }
            return new Token(COMMENT, m_sSource.substring(nBegin, m_nPos), null, nLine, nBegin, m_nPos);
        }
        if (startsWith("/*")) {
            int nEnd = m_sSource.indexOf("*/", m_nPos + 2);
            if (nEnd < 0) {
                throw error("Unterminated comment");
            }
            // Uses advance() so newlines inside the comment are counted; the token keeps the line
            // where the comment began.
            while (m_nPos < nEnd + 2) {
                advance();
            }
            return new Token(COMMENT, m_sSource.substring(nBegin, m_nPos), null, nLine, nBegin, m_nPos);
        }

        // names and keywords
        if (Character.isJavaIdentifierStart(c)) {
            while (m_nPos < m_sSource.length() && Character.isJavaIdentifierPart(m_sSource.charAt(m_nPos))) {
                m_nPos++;
            }
            String s = m_sSource.substring(nBegin, m_nPos);
            return new Token(IDENT, s, null, nLine, nBegin, m_nPos);
        }

        // numbers: digits, or digits '.' digits
        if (Character.isDigit(c)) {
            while (Character.isDigit(charAt(m_nPos))) {
                m_nPos++;
            }
            // A dot counts only when a digit follows: "1.5" gives DECIMAL 1.5, but "3.x" gives
            // INTEGER 3, then OP ".", then IDENT x.
            boolean bDecimal = ('.' == charAt(m_nPos) && Character.isDigit(charAt(m_nPos + 1)));
            if (bDecimal) {
                m_nPos++;
                while (Character.isDigit(charAt(m_nPos))) {
                    m_nPos++;
                }
            }
            String s = m_sSource.substring(nBegin, m_nPos);
            if (!bDecimal) {
                try {
                    // Digits beyond the int range, for example "3000000000", throw here and fall
                    // through to a DECIMAL token with the value 3.0E9.
                    return new Token(INTEGER, s, new Integer(s), nLine, nBegin, m_nPos);
                } catch (NumberFormatException e) {
                    // too large for an integer
                }
            }
            return new Token(DECIMAL, s, new Double(s), nLine, nBegin, m_nPos);
        }

        // strings
        if ('"' == c) {
            StringBuffer sb = new StringBuffer();
            m_nPos++;
            while (true) {
                // A raw newline ends the string with an error, so strings cannot span lines.
                if (m_nPos >= m_sSource.length() || '\n' == m_sSource.charAt(m_nPos)) {
                    throw error("Unterminated string");
                }
                char ch = m_sSource.charAt(m_nPos++);
                if ('"' == ch) {
                    break;
                }
                if ('\\' == ch) {
                    if (m_nPos >= m_sSource.length()) {
                        throw error("Unterminated string");
                    }
                    ch = m_sSource.charAt(m_nPos++);
                    // Any other escaped character is kept as it is, so \" gives " and \\ gives \.
                    switch (ch) {
                        case 'n': ch = '\n'; break;
                        case 't': ch = '\t'; break;
                        case 'r': ch = '\r'; break;
                        default: break;
                    }
                }
                sb.append(ch);
            }
            // The text keeps the quotes and escapes as written; the value holds the decoded
            // content.
            return new Token(STRING, m_sSource.substring(nBegin, m_nPos), sb.toString(), nLine, nBegin, m_nPos);
        }

        // Takes the first prefix match, so "a<=b" yields "<=" rather than "<" then "=".
        for (int i = 0; i < OPS.length; i++) {
            if (startsWith(OPS[i])) {
                m_nPos += OPS[i].length();
                return new Token(OP, OPS[i], null, nLine, nBegin, m_nPos);
            }
        }

        throw error("Unexpected character '" + c + "'");
    }

    /**
     * jsp-like mode, outside code: the text up to the next "<%"
     */
    private Token nextText() throws AustinException
    {
        int nBegin = m_nPos;
        int nLine = m_nLine;
        int nEnd = m_sSource.indexOf("<%", m_nPos);

        if (nEnd < 0) {
            nEnd = m_sSource.length();
        }
        // All text before "<%" comes out as one TEXT token; the following call finds "<%" at the
        // current position and switches to code.
        if (nEnd > m_nPos) {
            while (m_nPos < nEnd) {
                advance();
            }
            return new Token(TEXT, m_sSource.substring(nBegin, nEnd), m_sSource.substring(nBegin, nEnd), nLine, nBegin, nEnd);
        }
        // Reaching the end while in text is the normal end of a jsp-like script.
        if (m_nPos >= m_sSource.length()) {
            return new Token(EOF, "", null, nLine, nBegin, nBegin);
        }
        m_bInCode = true;
        if (startsWith("<%=")) {
            m_nPos += 3;
            return new Token(EXPR_BEGIN, "<%=", null, nLine, nBegin, m_nPos);
        }
        // A plain "<%" produces no token of its own; scanning goes straight on to the first token
        // of code.
        m_nPos += 2;
        return next();
    }
}
