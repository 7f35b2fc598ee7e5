package austin.util;

import java.util.HashMap;

/**
 * Command-line helpers for the programs' main methods.
 */
public class TestUtils {

    /**
     * Reads arguments of the form -key=value or --key=value into a map of key to value. An
     * argument with no '=' maps its name to "". Later arguments win over earlier ones.
     */
    public static HashMap parseInputParameters(String[] args) {
        HashMap params = new HashMap();
        if (null == args) {
            return params;
        }
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (null == arg) {
                continue;
            }
            int start = 0;
            while (start < arg.length() && arg.charAt(start) == '-') {
                start++;
            }
            int eq = arg.indexOf('=', start);
            if (eq < 0) {
                params.put(arg.substring(start), "");
            } else {
                params.put(arg.substring(start, eq), arg.substring(eq + 1));
            }
        }
        return params;
    }
}
