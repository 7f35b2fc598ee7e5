/*
 * Checks one XML file from the command line: it reads the file and testdtd arguments, rejects
 * anything but "true" or "false" for testdtd, then passes a reader on the file to XMLUtils.read.
 * It prints "ok" only when that read returns normally.
 */
package austin.util;

import java.io.FileReader;
import java.util.HashMap;

public class CheckXML {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/util/CheckXML.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public static void main(String argv[]) {
        try {
            HashMap params = TestUtils.parseInputParameters(argv);
            String file = (String) params.get("file");
            file = StringUtils.checkString(file, null);
            String s_testDtd = (String) params.get("testdtd");
            s_testDtd = StringUtils.checkString(s_testDtd, null);
            // usage() ends the process, so the equals calls below never run on a null testdtd
            // value.
            if (null == file || null == s_testDtd) {
                usage();
            }
            boolean testDtd = false;
            if (s_testDtd.equals("true")) {
                testDtd = true;
            } else if (s_testDtd.equals("false")) {
                testDtd = false;
            } else {
                usage();
            }
            System.out.println("checking '" + file + "', with testdtd=" + testDtd);
            // Any read or parse failure arrives here as an exception, which skips the "ok" line
            // and goes to the catch.
            XMLUtils.read(new FileReader(file), testDtd);
            System.out.println("ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The exit status is 0 on success and on failure alike, so a failure shows only as the
        // printed stack trace.
        System.exit(0);
    }

    static void usage() {
        System.out.println("Usage:\n\t-file=aaa -testdtd=true|false");
        System.exit(0);
    }

}
