/*
 * Splits comma-separated text into records, one String array per call to splitLine, until the
 * reader runs out. splitLine reads a non-blank line through Parser.nextLine and walks it with
 * findNextComma, which leaves each field in the shared oneRes field and returns the index of the
 * comma ending it. A quoted field reads characters through readNextChar, which appends the next
 * physical line when the current one runs out, so one record can span several lines; nbLines
 * counts them. The nested classes are command-line checks of this behaviour.
 */
package austin.parsing;

import austin.error.AustinException;
import austin.util.AustinReader;
import austin.util.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Simple Parser for Comma Separate Values
 *
 */
public class CSVParser extends Parser{

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/parsing/CSVParser.java#2 $";
	private final static String cvsTagName = "$Name$";
    /**
     * This holds the text of the field that the last findNextComma call parsed; splitLine reads it
     * right after each call.
     */
    String  oneRes;

    public CSVParser(BufferedReader reader){
        super(reader);
    }

    /**
     * Returns null at end of input. Otherwise it returns the fields of one record, with quotes
     * removed and doubled quotes collapsed.
     */
    public String[]  splitLine() throws AustinException, IOException{
        nbLines =0;
        ArrayList al = new ArrayList();
        line = nextLine();
        if (line ==null){
            return null;
        }
        nbLines = 1;

        for(int i=0; i<line.length(); i++){
            // findNextComma returns the index of the comma after the field, or the line length at
            // the end, and the loop's i++ steps past that comma. For example, "a,,b" gives a at 0
            // (returns 1), an empty field at 2 (returns 2), then b at 3.
            i = findNextComma(i);
            al.add(oneRes);
        }

        //if the line ends with a comma, add a trailing empty field
        if (line.length() > 0 && line.charAt(line.length()-1) == ',') {
            // The loop never starts a field after a final comma, so without this step "a," would
            // give one field instead of two.
            al.add("");
        }

        return (String[]) al.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    }

    /**
     * pos must index a character of line. The result is the index of the comma ending the field,
     * or a value at or past line's end when the field ends the record.
     */
    public int  findNextComma(int pos) throws AustinException, IOException {
        oneRes = "";
        char c;

        c = line.charAt(pos);
        // An empty field: returning pos itself makes the caller's i++ start the next field just
        // after this comma.
        if (c == ',') {
            oneRes = "";
            return pos;
        }

        // An unquoted field runs to the next comma or to the end of the line, with spaces kept, so
        // " " stays a one-space field.
        if (c != '"') {
            int nextDelim = line.indexOf(',',pos);
            if (nextDelim == -1) {
                nextDelim = line.length();
            }
            oneRes = line.substring(pos,nextDelim);
            return nextDelim;
        }


        //quoting case - skip first quote
        char previousChar;
        char nextChar;
        // This skips the opening quote. From here on, the only way to leave the loop is a quote
        // followed by a comma, a quote that ends the line, or an exception.
        pos++;
        StringBuffer oneResSb = new StringBuffer(200);
        do{
            previousChar = readNextChar(pos++);

            if (previousChar != '"') {
                oneResSb.append(previousChar);
                continue;
            }

            // A quote as the last character ends the field and the record. pos then equals the
            // length, which ends the caller's loop.
            if (pos == line.length()) {
                oneRes = oneResSb.toString();
                return pos;
            }

            nextChar = readNextChar(pos++);
            // After a quote, a comma closes the field, and returning the comma's index lets the
            // caller skip it. A second quote is an escaped quote. Any other character is rejected.
            switch (nextChar) {
            case ',':
                oneRes = oneResSb.toString();
                return pos - 1;

            case '"':
                oneResSb.append('"');
                break;
            default:
                throw new AustinException("went overboard");
            }

        } while(true);
    }

    char readNextChar(int pos) throws AustinException, IOException {
        // When the position reaches the end of the text read so far, the next physical line is
        // joined with a newline. The field can then go on, and nbLines grows by one for each
        // joined line.
        if (pos == line.length()) {
            String nextLine = reader.readLine();
            if (nextLine == null) {
                throw new AustinException("CSV parsing: went overboard");
            }
            line = line + "\n" + nextLine;
            nbLines++;
        }

        return line.charAt(pos);
    }


    /**
     * This runs the same fixed check as UnitTest03.main, using its test method.
     */
    static public void main(String[] args) {
        try {
            String in = "a,a  ab,c,d a\n,1 a\n1, \na,\n1,\"v \"\"a v\"";
            String out[] ={"a" , "a  ab" , "c" , "d a" , "" , "1 a" , "1" , " " , "a" , "" , "1" , "v \"a v"};
            System.out.println("Running test1");
            UnitTest03.test(in,out);

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);

    }

    /**
     * This parses a fixed input of several lines and compares each field in order with the
     * expected array. It prints a message for each count or value that does not match.
     */
    static public class UnitTest03{

        static public void main(String[] args) {
            try {
                String in = "a,a  ab,c,d a\n,1 a\n1, \na,\n1,\"v \"\"a v\"";
                String out[] ={"a" , "a  ab" , "c" , "d a" , "" , "1 a" , "1" , " " , "a" , "" , "1" , "v \"a v"};
                System.out.println("Running test1");
                test(in, out);

            } catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(0);

        }

        private static void test(String in, String[] out) throws Exception{
            BufferedReader reader = new BufferedReader(new StringReader(in));
            CSVParser cp = new CSVParser(reader);
            ArrayList tokens=new ArrayList();
            String[] res;
            while((res = cp.splitLine()) != null){
                for (int i = 0; i < res.length; i++) {
                    tokens.add(res[i]);
                }
            }
            res = (String[]) tokens.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
            if (res.length != out.length) {
                System.out.println("Error: got ["+res.length+"] tokens, expected ["+out.length+"]");
            }
            for (int i = 0; i < res.length; i++) {
                if (!res[i].equals(out[i])) {
                    System.out.println("Error: for token #"+i+" got ["+res[i]+"] , expected ["+out[i]+"]");                                                            
                }
            }

            reader.close();
        }
    }

    /**
     * This parses the file named by the first argument and discards the records, so only thrown
     * exceptions are shown.
     */
    static public class UnitTest02{

        static public void main(String[] args) {
            try {
                BufferedReader reader = new AustinReader(args[0]);
                CSVParser cp = new CSVParser(reader);
                String[] res;
                while((res = cp.splitLine()) != null){
                }
                reader.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(0);

        }
    }

    /**
     * This parses the file named by the first argument and prints each field with its index.
     */
    static public class UnitTest01{

        static public void main(String[] args) {
            try {
                BufferedReader reader = new AustinReader(args[0]);
                CSVParser cp = new CSVParser(reader);
                String[] res;
                while((res = cp.splitLine()) != null){
                    for (int i = 0; i < res.length; i++) {
                        System.out.println("res["+i+"]"+"["+res[i]+"]");
                    }
                }

                reader.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(0);

        }
    }

}
