package alsanor.selections;

import austin.enum_.gen.SelectionExprEnum;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

public class Lexer implements Scanner {

    public static final int YYEOF = -1;

    private static final int YY_BUFFERSIZE = 16384;
    public static final int ATTR_PATH = 1;
    public static final int YYINITIAL = 0;
    public static final int COMMENT = 3;
    public static final int STRING_LITERAL = 2;
    private static final String yycmap_packed = "\t\0\u0001\u0005\u0001\u0001\u0001\0\u0001\u0005\u0001\u0004\u0012\0\u0001\u0005\u0001!\u0005\0\u0001\u0006\u0001\n\u0001\u000b\u0004\0\u0001\b\u0001\t\n\u0007\u0002\0\u0001\"\u0001 \u0001#\u0002\0\u0001\u0010\u0001\u0017\u0001\u001c\u0001\u0011\u0001\u0013\u0001\u0014\u0001\u0018\u0001\u001b\u0001\u0019\u0002\0\u0001\u0015\u0001\u001d\u0001\u000e\u0001\f\u0001\u001e\u0001\0\u0001\r\u0001\u0016\u0001\u000f\u0001\u0012\u0001\0\u0001\u001a\u0001\0\u0001\u001f\u0001\0\u0001\u0002\u0001$\u0001\u0003\uffa2\0";
    private static final char[] yycmap =
            yy_unpack_cmap(yycmap_packed);

    private static final int[] yy_rowMap = {
            0, 37, 74, 111, 111, 111, 148, 111, 185, 222,
            111, 111, 259, 296, 333, 370, 407, 444, 481, 518,
            555, 111, 592, 629, 666, 703, 111, 111, 111, 111,
            740, 777, 814, 851, 888, 925, 962, 999, 1036, 1073,
            1110, 1147, 111, 111, 111, 740, 111, 1184, 1221, 111,
            1258, 1295, 1332, 1369, 1406, 1443, 1480, 1517, 1554, 111,
            111, 1591, 1628, 1665, 1702, 1739, 1776, 111, 1813, 1850,
            111, 1887, 1924, 1961, 111, 1998, 2035, 2072, 2109, 2146,
            2183, 111, 2220, 111, 2257, 111, 2294, 111,};

    private static final String yy_packed0 = "\u0001\0\u0001\u0005\u0001\u0006\u0001\0\u0001\u0007\u0001\u0005\u0001\b\u0001\t\u0001\0\u0001\n\u0001\u000b\u0001\f\u0001\r\u0001\0\u0001\u000e\u0001\u000f\u0001\u0010\u0002\0\u0001\u0011\u0001\u0012\u0002\0\u0001\u0013\u0001\0\u0001\u0014\u0002\0\u0001\u0015\u0003\0\u0001\u0016\u0001\u0017\u0001\u0018\u0001\u0019\u0001\0\u0003\u001a\u0001\u001b!\u001a\u0006\u001c\u0001\u001d\u001d\u001c\u0001\u001e&\0\u0001\u0005*\0\u0001\t\u0001\u001f%\0\u0001 (\0\u0001!#\0\u0001\"\u0005\0\u0001#\u001f\0\u0001$%\0\u0001%$\0\u0001&&\0\u0001''\0\u0001('\0\u0001)\u001a\0\u0001*8\0\u0001+$\0\u0001,$\0\u0001-\u0004\0\u0003\u001a\u0001\0!\u001a\u0007\0\u0001.\u001d\0\u0001 \u0001/\u0002 \u00010  \u000e\0\u00011%\0\u00012*\0\u00013!\0\u00014#\0\u00015$\0\u00016(\0\u00017'\0\u00018\u001f\0\u00019\u001f\0\u0001:\u0017\0\u0001//\0\u0001;-\0\u0001<\"\0\u0001=\u001f\0\u0001>,\0\u0001?$\0\u0001@'\0\u0001A(\0\u0001B\u0016\0\u0001C$\0\u0001D!\0\u0001E2\0\u0001F\u001d\0\u0001G\u001f\0\u0001H4\0\u0001I\u0016\0\u0001J#\0\u0001K.\0\u0001L!\0\u0001M\u001d\0\u0001N.\0\u0001O\u001a\0\u0001P/\0\u0001Q)\0\u0001R\u0013\0\u0001S1\0\u0001T\"\0\u0001U!\0\u0001V\u001d\0\u0001W0\0\u0001X\t\0";

    private static final int[] yytrans = yy_unpack();
    private static final int YY_UNKNOWN_ERROR = 0;
    private static final int YY_ILLEGAL_STATE = 1;
    private static final int YY_NO_MATCH = 2;
    private static final int YY_PUSHBACK_2BIG = 3;

    private static final String[] YY_ERROR_MSG = {
            "Unkown internal scanner error",
            "Internal error: unknown state",
            "Error: could not match input",
            "Error: pushback value was too large"
    };

    private static final byte[] YY_ATTRIBUTE = {
            0, 0, 0, 8, 9, 9, 1, 9, 1, 0,
            9, 9, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 9, 0, 1, 1, 1, 9, 9, 9, 9,
            0, 1, 1, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 9, 9, 9, 1, 9, 1, 0, 9,
            0, 0, 1, 0, 0, 0, 0, 0, 0, 9,
            9, 0, 0, 0, 0, 0, 0, 9, 0, 0,
            9, 0, 0, 0, 9, 0, 0, 0, 0, 0,
            0, 9, 0, 9, 0, 9, 0, 9,};

    private java.io.Reader yy_reader;
    private int yy_state;
    private int yy_lexical_state = YYINITIAL;
    private char yy_buffer[] = new char[YY_BUFFERSIZE];
    private int yy_markedPos;
    private int yy_pushbackPos;
    private int yy_currentPos;
    private int yy_startRead;
    private int yy_endRead;
    private int yyline;
    private int yychar;
    private int yycolumn;
    private boolean yy_atBOL = true;
    private boolean yy_atEOF;
    private boolean yy_eof_done;
    private StringBuffer strLiteral;


    public int getLine() {
        return yyline;
    }
    public Lexer(java.io.Reader yy_reader) {
        this.yy_reader = yy_reader;
    }

    public Lexer(java.io.InputStream stream) {
        this(new java.io.InputStreamReader(stream));
    }

    private static int[] yy_unpack() {
        int[] trans = new int[2331];

        yy_unpack(yy_packed0, 0, trans);
        return trans;
    }

    private static int yy_unpack(String packed, int offset, int[] trans) {
        int i = 0;
        int j = offset;
        int l = packed.length();
        while (i < l) {
            int count = packed.charAt(i++);
            int value = packed.charAt(i++);
            value--;
            do trans[j++] = value; while (--count > 0);
        }
        return j;
    }

    private static char[] yy_unpack_cmap(String packed) {
        char   map[] = new char[0x010000];
        int i = 0;
        int j = 0;
        while (i < 102) {
            int count = packed.charAt(i++);
            char value = packed.charAt(i++);
            do map[j++] = value; while (--count > 0);
        }
        return map;
    }

    private int yy_advance() throws java.io.IOException {
        if (yy_currentPos < yy_endRead) {
            return yy_buffer[yy_currentPos++];
        } else if (yy_atEOF) {
            return YYEOF;
        } else {
            // need to grow or refill the buffer
            if (yy_startRead > 0) {
                System.arraycopy(yy_buffer, yy_startRead,
                        yy_buffer, 0,
                        yy_endRead-yy_startRead);
                yy_endRead -= yy_startRead;
                yy_currentPos -= yy_startRead;
                yy_markedPos -= yy_startRead;
                yy_pushbackPos -= yy_startRead;
                yy_startRead = 0;
            }
            if (yy_currentPos >= yy_buffer.length) {
                // if not: blow it up
                char newBuffer[] = new char[yy_currentPos*2];
                System.arraycopy(yy_buffer, 0, newBuffer, 0, yy_buffer.length);
                yy_buffer = newBuffer;
            }
            // finally: fill the buffer with new input
            int numRead = yy_reader.read(yy_buffer, yy_endRead,
                    yy_buffer.length-yy_endRead);
            if (numRead == -1) return YYEOF;
            yy_endRead += numRead;
            return yy_buffer[yy_currentPos++];
        }
    }

    public final void yyclose() throws java.io.IOException {
        yy_atEOF = true;
        yy_endRead = yy_startRead;
        if (yy_reader != null) yy_reader.close();
    }

    public final void yyreset(java.io.Reader reader) throws java.io.IOException {
        yyclose();
        yy_reader = reader;
        yy_atBOL  = true;
        yy_atEOF  = false;
        yy_startRead = yy_endRead    = 0;
        yy_pushbackPos = yy_markedPos = yy_currentPos = 0;
        yyline = yychar = yycolumn = 0;
        yy_lexical_state = YYINITIAL;
    }

    public final int yystate() { return yy_lexical_state; }

    public final void yybegin(int newState) {
        yy_lexical_state = newState;
    }

    public final String yytext() {
        return new String(yy_buffer, yy_startRead, yy_markedPos-yy_startRead);
    }

    public final char yycharat(int pos) { return yy_buffer[yy_startRead+pos]; }

    public final int yylength() {
        return yy_markedPos-yy_startRead;
    }

    private void yy_ScanError(int errorCode) {
        String message;
        try { message = YY_ERROR_MSG[errorCode]; } catch (ArrayIndexOutOfBoundsException e) { message = YY_ERROR_MSG[YY_UNKNOWN_ERROR]; }
        throw new Error(message);
    }

    private void yypushback(int number) {
        if (number > yylength()) yy_ScanError(YY_PUSHBACK_2BIG);
        yy_markedPos -= number;
    }

    private void yy_do_eof() throws java.io.IOException {
        if (!yy_eof_done) {
            yy_eof_done = true;
            yyclose();
        }
    }

    public Symbol next_token() throws java.io.IOException {
        int   yy_input;
        int   yy_next;
        int   yy_lastAcceptingState;
        int yy_CR_Occurred;

        while (true) {
            yychar+= yylength();

            yy_lastAcceptingState = -1;
            yy_CR_Occurred = 0;
            yy_input = -1;
            yy_currentPos = yy_startRead;

            while (yy_currentPos < yy_markedPos) {
                switch (yy_buffer[yy_currentPos]) {
                    case '\n':
                        // found LF => handle CR-LF here
                        if (yy_CR_Occurred != 0) {
                            yy_CR_Occurred = 0;
                            break;
                        }
                        // found pure new line character => increase line counter
                        yyline++;  // if !yy_CR
                        break;
                    case 0x85:
                    case 0x2028:
                    case 0x2029:
                    case 11:
                    case 12:
                        // found Unicode new line => increase line counter
                        yyline++;
                        yy_CR_Occurred = 0;
                        break;

                    case '\r':
                        // increase line counter
                        yyline++;
                        yy_CR_Occurred = 1;
                        break;

                    default:
                        // any other character ends a pending CR
                        yy_CR_Occurred = 0;
                }
                yy_currentPos++;
            }

            if (yy_CR_Occurred != 0) {
                // the last terminator was a CR
                // => look if there is a character after it:
                if ((yy_input = yy_advance() )== '\n') {
                    // if it's LF => decrease line counter (because the
                    // CR already counted this line break)
                    yyline--;
                }
                if (!yy_atEOF) {
                    yy_currentPos--;
                }
            }

            yy_startRead = yy_markedPos;
            yy_currentPos = yy_startRead;
            yy_state      = yy_lexical_state;


            while (true) {
                yy_input = yy_advance();
                if (yy_input == -1)     break;

                yy_next = yytrans[yy_rowMap[yy_state] + yycmap[yy_input]];
                if (yy_next == -1) break;
                yy_state = yy_next;


                int yy_attributes = YY_ATTRIBUTE[yy_state];

                if ((yy_attributes & 1) > 0) {
                    yy_lastAcceptingState = yy_state;
                    yy_markedPos = yy_currentPos;
                    if ((yy_attributes & 8) > 0) break;
                }

            }

            switch (yy_lastAcceptingState) {

                // ignored input: go on with the next token
                case 4:
                case 6:
                case 31:
                case 46:
                case 47:
                case 67:
                case 74:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                    break;
                case 5:
                    yybegin(ATTR_PATH);
                    return new Symbol(3);
                case 7:
                    yybegin(STRING_LITERAL);
                    strLiteral = new StringBuffer();
                    break;
                case 8:
                case 45:
                    // number literal
                    return new Symbol(22, new Double(yytext()));
                case 10:
                    return new Symbol(23);
                case 11:
                    return new Symbol(24);
                case 21:
                    return new Symbol(12, SelectionExprEnum.EQ_ENUM);
                case 23:
                    return new Symbol(14, SelectionExprEnum.LT_ENUM);
                case 24:
                    return new Symbol(16, SelectionExprEnum.GT_ENUM);
                case 25:
                    return new Symbol(2, yytext());
                case 26:
                    yybegin(YYINITIAL);
                    return new Symbol(4);
                case 27:
                    {
                        strLiteral.append(yytext());
                    }
                    break;
                case 28:
                    // end of the string literal
                    yybegin(YYINITIAL);
                    return new Symbol(21, strLiteral.toString());
                case 29:
                    {
                        strLiteral.append('\\');
                    }
                    break;
                case 32:
                    return new Symbol(6, SelectionExprEnum.OR_ENUM);
                case 42:
                    return new Symbol(13, SelectionExprEnum.NE_ENUM);
                case 43:
                    return new Symbol(15, SelectionExprEnum.LE_ENUM);
                case 44:
                    return new Symbol(17, SelectionExprEnum.GE_ENUM);
                case 49:
                    return new Symbol(7, SelectionExprEnum.NOT_ENUM);
                case 52:
                    return new Symbol(5, SelectionExprEnum.AND_ENUM);
                case 59:
                    return new Symbol(20);
                case 60:
                    return new Symbol(18);
                case 70:
                    return new Symbol(19);
                case 81:
                    return new Symbol(11, SelectionExprEnum.ISEMPTY_ENUM);
                case 83:
                    return new Symbol(9,  SelectionExprEnum.ENDSWITH_ENUM);
                case 85:
                    return new Symbol(10, SelectionExprEnum.CONTAINS_ENUM);
                case 87:
                    return new Symbol(8,  SelectionExprEnum.BEGINSWITH_ENUM);
                default:
                    if (yy_input == YYEOF && yy_startRead == yy_currentPos) {
                        yy_atEOF = true;
                        yy_do_eof();
                        // end of input
                        switch (yy_lexical_state) {
                            case YYINITIAL:
                                return new Symbol(0);
                            default:
                                return new Symbol(0);
                        }
                    } else {
                        yy_ScanError(YY_NO_MATCH);
                    }
            }
        }
    }
}
