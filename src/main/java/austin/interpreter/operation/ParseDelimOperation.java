package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Splits a line on a literal delimiter string, not a pattern, and returns either one field or a
 * map of all fields.
 */
public class ParseDelimOperation extends COperation {
  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ParseDelimOperation.java#1 $";
  private final static String cvsTagName = "$Name$";
  IOperation  m_iopLine;
  IOperation  m_iopDelim;
  IOperation  m_iopField = null;

  protected void _init(ArrayList alParameters) throws AustinException {
    m_iopLine = (IOperation) alParameters.get(0);
    m_iopDelim = (IOperation) alParameters.get(1);
    // A third parameter selects a single field; with only two, the operation returns the whole
    // field map.
    if (3 == alParameters.size()) {
      m_iopField = (IOperation) alParameters.get(2);
    }
  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    String  strLine = (String) m_iopLine.invoke(hmContext);
    String  strDelim = (String) m_iopDelim.invoke(hmContext);

    // The field index must evaluate to an Integer, and an index past the last field gives null
    // rather than an error.
    if (null != m_iopField)
      return getField(strLine, strDelim, ((Integer) m_iopField.invoke(hmContext)).intValue());
    return getFields(strLine, strDelim);
  }

  /**
   * Returns a token from a delimiter-oriented string. The first position is 0.
   */
  protected static String getField(String line, String delimiter, int field) {
    // Field numbers are stored as decimal string keys, so field 2 is looked up as "2".
    return (String) (getFields(line, delimiter).get("" + field));
  }

  /**
   * Parse the string into a hashtable of all the fields in the line. Get any (decimal nonnegative
   * integer) value out of the hashtable using the string representation of the field number as the
   * key.
   */
  protected static HashMap getFields(String line, String delimiter) {
    HashMap hmFields = new HashMap();
    int beginningIndex = 0;
    int endIndex = 0;
    int index = 0;

    // A null or empty line gives an empty map, not a map holding one empty field.
    if (null != line && line.length() > 0) {
      while (true) {
        // Empty fields are kept: "a::b" split on ":" gives {0=a, 1=, 2=b}, and a trailing
        // delimiter adds an empty last field.
        endIndex = line.indexOf(delimiter, beginningIndex);
        if (endIndex < 0 || delimiter.length() == 0) {
          hmFields.put("" + index, line.substring(beginningIndex));
          break;
        }
        hmFields.put("" + index++, line.substring(beginningIndex, endIndex));
        // Skips the whole delimiter, so multi-character delimiters such as "||" work.
        beginningIndex = endIndex + delimiter.length();
      }
    }
    return hmFields;
  }

  /**
   * Test driver: parses a sample string and prints the result.
   */
  public static void main(String args[]) {
    HashMap params = TestUtils.parseInputParameters(args);

    if (args.length > 0 && "--help".equals(args[0])) {
      printUsage(0);
    }
    // first get the parameters
    String strString =
        StringUtils.checkString((String) params.get("string"), "@refdir: 1112: 4567 : 9876");
    String strDelimiter = StringUtils.checkString((String) params.get("delimiter"), ":");
    int iField = StringUtils.checkInt((String) params.get("field"), 4);

    // set up the output
    System.out.println("\nINPUT");
    System.out.println("{" + strString + "}");
    System.out.println("{" + strDelimiter + "}");
    System.out.println("{" + iField + "}");
    System.out.println("\nOUTPUT");
    System.out.println("{" + getField(strString, strDelimiter, iField) + "}");
    System.out.println("{" + getFields(strString, strDelimiter) + "}");
    System.exit(0);
  }

  /** prints usage information and quits */
  public static void printUsage(int returnCode) {
    System.out.println("Usage:\n" + "\t-string=aaa " + "-delimiter=bbb " + "-field=ccc" + "\n"
        + "\t--help");
    System.exit(returnCode);
  }
}
