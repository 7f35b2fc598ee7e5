/*
 * Turns an array of field values into one comma-separated row, doubling each double quote and
 * wrapping a field in quotes when it holds a quote or a comma; main prints a sample row.
 */
package austin.parsing;

import austin.util.StringUtils;

/**
 * Class for generating CIF rows.
 *
 */
public class CIFGenerator {
    
    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/parsing/CIFGenerator.java#1 $";
	private final static String cvsTagName = "$Name$";     
    
    
    static public StringBuffer generateCIF(String[] str){
        
        int size = str.length;
        StringBuffer sb = new StringBuffer(5000);
        boolean doesNeedQuotes;
        for (int i=0 ; i<size ; i++){
            // A null entry writes nothing but still gets its separating comma. For example, hello
            // "world" becomes "hello ""world""" once the inner quotes are doubled and outer quotes
            // added.
            if (null!=str[i]){
                //double each quote
                String value=StringUtils.replaceString(str[i],"\"","\"\"");
                
                //if it has a " or a ',' surround with quotes
                doesNeedQuotes= (value.indexOf('"')!=-1 || value.indexOf(',')!=-1);
                if (doesNeedQuotes){
                    sb.append('"');
                }
                sb.append(value);
                if (doesNeedQuotes){
                    sb.append('"');
                }
            }
            // Commas go only between entries, so n entries give n-1 commas, and an empty array
            // gives an empty buffer.
            if (i!=(size-1)){
                // if not last element append comma
                sb.append(',');
            }
        }
        return sb;
    }
    
    
    //test method
    static public void main(String[] args){
        // This prints ahahaha,3.123,,"hello ""world""",, and the two trailing empty strings become
        // the two trailing commas.
        String[] str= {"ahahaha","3.123","","hello \"world\"","",""};
        System.out.println(CIFGenerator.generateCIF(str));
    }
    
    
    

}
