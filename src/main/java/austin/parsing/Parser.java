/*
 * Defines the base for line parsers: splitLine returns one record's fields, or null when input
 * ends. Subclasses share the public reader, current line and nbLines fields and read lines through
 * nextLine.
 */
package austin.parsing;

import austin.error.AustinException;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * The base class for the line parsers
 *
 */
public abstract class Parser {

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/parsing/Parser.java#1 $";
	private final static String cvsTagName = "$Name$";    
    
    
    public abstract String[] splitLine() throws AustinException, IOException;
    public BufferedReader reader;
    public int nbLines;
    public String  line;

    public Parser(BufferedReader newReader){
        reader = newReader;
        line = "";
        nbLines = 0;
    }

    /**
     * Lines that are empty or only whitespace are skipped. The line read is stored in the line
     * field as well as returned, and null means the reader is exhausted.
     */
    protected String nextLine() throws IOException {
    	do {
            line = reader.readLine();
            if (line == null) {
            	return null;
            }
    	} while (line.trim().equals(""));
    	return line;
    }
    
}
