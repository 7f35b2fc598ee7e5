/*
 * Splits one line of text with CSVParser.splitLine and returns either every field, in a map keyed
 * "0", "1", and so on, or only the field at a given index. _invoke picks the single-field form
 * when a second parameter was supplied. main runs both forms on a sample line from the command
 * line.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.parsing.CSVParser;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Operation which is used to parse CSV Files
 *
  */
public class ParseCSVOperation extends COperation
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ParseCSVOperation.java#2 $";
    private static final String cvsTagName = "$Name$";

    IOperation m_iopLine;
    IOperation m_iopField = null;

    protected void _init (ArrayList alParams) throws austin.error.AustinException
    {
        m_iopLine = (IOperation) alParams.get(0);
        // The field index is read only when there are exactly two parameters; with three or more,
        // the second one is ignored and the whole map is returned.
        if (2 == alParams.size())
        {
           m_iopField = (IOperation) alParams.get(1);
        }
    }
    // end of _init()


    protected Object _invoke (HashMap hmVariables) throws austin.error.AustinException
    {
        String line;

        line = (String) m_iopLine.invoke(hmVariables);

        if (null != m_iopField)
        {
            // The Integer result is unboxed to int, so a null index fails here.
            return getCSV(line, (Integer) m_iopField.invoke(hmVariables));
        }
        else
        {
            return getCSVs(line);
        }
    }

    protected static String getCSV(String line, int field)
    {
        // The whole line is parsed again for each call. An index with no field, such as 5 on a
        // three-field line, looks up the missing key "5" and returns null.
        return  (String)getCSVs(line).get(""+field);
    }
    protected static HashMap getCSVs(String line)
    {
        HashMap hmFields = new HashMap();
        // Each call wraps the single line in a fresh reader and parser, so no state is carried
        // over between lines.
        BufferedReader br = new BufferedReader(new StringReader(line));
        CSVParser csvParser = new CSVParser(br);
        String[] aFields;
        try
        {
            aFields = csvParser.splitLine();
        }
        catch (IOException e)
        {
            // I/O failures from the parser are rethrown as AustinException with the cause
            // attached.
            throw new AustinException(e.toString(), e);
        }

        // When the parser returns null, the result is an empty map, not null.
        if ( null != aFields )
        {
           for (int i = 0; i < aFields.length; i++)
           {
              hmFields.put(""+i, aFields[i]);
           }

           return hmFields;
        }
        else
        {
           return hmFields;
        }
    }


    public static void main(String args[])
    {
      String sString;
      Integer iField;
        HashMap hmParams = TestUtils.parseInputParameters(args);

        // Only a first argument of --help is recognised, and printUsage exits, so nothing after it
        // runs.
        if (args.length > 0 && "--help".equals(args[0]))
           printUsage(0);

        // The sample line and field 2 are passed as the second argument of each check call, to
        // stand in for a missing -string or -field parameter.
        sString = StringUtils.checkString((String)hmParams.get("string"), "a,\"b,c\",d");
        iField = new Integer(StringUtils.checkInt((String)hmParams.get("field"), 2));

      System.out.println("\nINPUT");
      System.out.println("{"+sString+"}");
      System.out.println("{"+iField+"}");

      System.out.println("\nOUTPUT");
      System.out.println("{"+getCSV(sString, iField.intValue())+"}");
      System.out.println("{"+getCSVs(sString)+"}");

      System.exit(0);
    }

    public static void printUsage(int iExitCode)
    {
       System.out.println("Usage:\n" +
                          "	-string=aaa -field=ccc\n" +
                          "	--help");
       System.exit(iExitCode);
    }



}
