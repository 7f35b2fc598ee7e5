/*
 * Cuts each non-blank line from a reader into fields of fixed widths, taken in order from
 * tokenSizeArray, and returns null at end of input. Each returned array has exactly one entry per
 * width.
 */
package austin.parsing;

import austin.util.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Simple Parser for Fixed Width Separate Values
 *
 */
public class FixedWidthParser extends Parser{

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/parsing/FixedWidthParser.java#1 $";
	private final static String cvsTagName = "$Name$";    
    int[] tokenSizeArray;
        
    public FixedWidthParser(BufferedReader reader, int[] tokensizeArray){
        super(reader);
        tokenSizeArray=tokensizeArray;
    }

    public String[]  splitLine() throws IOException{
        nbLines =0;
        line = nextLine();
        if (line ==null){
            return null;
        }
        nbLines = 1;
        
        Vector vectorRes = new Vector();
        int startIndex=0;
        int lineLength = line.length();

        for (int i=0 ; i<tokenSizeArray.length ; i++){

        	// if we reached the end of line before completing all tokens ...
            if ( (startIndex + tokenSizeArray[i] > lineLength)){
                if (startIndex < lineLength){
                    vectorRes.addElement(line.substring(startIndex));
                }
                else{
                	vectorRes.addElement("");
                }
            }
            else{
            	vectorRes.addElement(line.substring(startIndex,startIndex + tokenSizeArray[i]));
            }
            // The start moves by the full width even past the line's end, so every later field
            // falls into the empty-string branch.
            startIndex = startIndex +tokenSizeArray[i];
        }

        return (String[]) vectorRes.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    }

}
