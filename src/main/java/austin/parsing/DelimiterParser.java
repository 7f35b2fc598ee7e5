/*
 * Splits each non-blank line from a reader into fields with AustinTokenizer, returning null at end
 * of input; nbLines is always 1 for a returned record.
 */
package austin.parsing;

import austin.util.AustinTokenizer;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Simple parser for delimiter separate values
 *
 */
public class DelimiterParser extends Parser {

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/parsing/DelimiterParser.java#1 $";
	private final static String cvsTagName = "$Name$";
    
    

    String delim;

    public DelimiterParser(BufferedReader reader,String newDelim){
        super(reader);
        delim = newDelim;
    }

    public String[] splitLine() throws IOException{
        nbLines =0;
        line = nextLine();
        if (line ==null){
            return null;
        }
        nbLines = 1;

            // Only the first character of delim is used, so delim must hold at least one
            // character. The array is sized by countTokens and filled by calling nextToken that
            // many times.
            AustinTokenizer st = new AustinTokenizer(line,delim.charAt(0));
            int nb = st.countTokens();
            String[] res = new String[nb];
            for(int i=0;i<nb;i++){
                res[i] = st.nextToken();
            }
            return res;
    }

}
