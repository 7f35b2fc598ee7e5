/*
 * Holds one shared set of properties, loaded once from the austin.properties file that
 * SvcUtils.findFileInEtc locates. Every lookup goes through getValue, which checks the loaded file
 * first, then JVM system properties, then the caller's default. Class initialization loads the
 * file and creates the tmp_dir directory, so the first use of any member triggers both. The option
 * helpers read a single key as a case-insensitive on or true flag. main works only on the JVM
 * system properties or prints a version string.
 */
package austin.util;

import austin.error.AustinException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import sollaro.util.SvcUtils;

public class Configuration {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/util/Configuration.java#1 $";
    private static final String cvsTagName = "$Name$";

    /**
     * This is shared by all callers and filled only inside the synchronized loadProps.
     */
    private static Properties m_props = new Properties();
    /**
     * Set only after a load completes; a failed load exits the process instead.
     */
    private static boolean m_bPropsLoaded = false;
    private static final String OPTION_DUMP = "dump";
    private static final String OPTION_VERSION = "version";
    public final static String LOGIN_TRACKER = "login_tracker";

    static {
        loadProps();

        String tmpdir = getValue("tmp_dir");
        // tmp_dir must resolve to a non-null value here, because new File rejects null. mkdirs
        // also creates missing parent directories, and its result is not checked.
        new java.io.File(tmpdir).mkdirs();
    }

    private synchronized static void loadProps() {

        // getValue reads the flag without the lock; this check under the lock keeps two threads
        // from loading twice.
        if (false == m_bPropsLoaded) {

            String propFile = "austin.properties";
            propFile = SvcUtils.findFileInEtc(propFile);
            FileInputStream in = null;
            try {
                in = new FileInputStream(propFile);
                m_props.load(in);
            } catch (Exception e) {
                System.err.println("Fatal error. Error loading property file '" + propFile + "'. Exiting");
                // Any failure to find, open or parse the file stops the JVM with status 0, so no
                // caller ever sees a failed load.
                System.exit(0);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }

            m_bPropsLoaded = true;
        }
    }

    public static String getValue(String key) {
        return getValue(key, null);
    }

    /**
     * The file wins over system properties. For example, a key missing from the file but passed as
     * -Dkey=v returns "v", and the default is used only when both sources lack the key.
     */
    public static String getValue(String key, String defaultValue) {
        if (!m_bPropsLoaded) {
            loadProps();
        }
        String value = m_props.getProperty(key);
        if (null == value) {
            value = System.getProperty(key);
        }
        if (null == value) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * With required false this behaves like getValue(key). It throws only when the key is missing
     * and required is true.
     */
    public static String getValue(String key, boolean required) throws AustinException {

        String retval = Configuration.getValue(key);
        if (retval == null && required) {
            throw new AustinException("Key not found: " + key);
        }

        return retval;
    }

    public final static void usage() {
        System.err.println("Usage: Congifuration --cmd=dump|version");
        System.exit(0); // usage always exits
    }

    public static void main(String[] args) {
        HashMap cmd_args = TestUtils.parseInputParameters(args);
        String s_cmd = (String) cmd_args.get("cmd");
        s_cmd = StringUtils.checkString(s_cmd, null);
        if (null == s_cmd) {
            usage();
        } else if (OPTION_DUMP.equals(s_cmd)) {
            // This dumps JVM system properties, not the loaded file, so keys set only in
            // austin.properties do not appear.
            Properties props = System.getProperties();
            Enumeration keys = props.keys();
            String separator = "";
            String key = "";
            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                String value = props.getProperty(key);
                System.out.println("key = " + key + ", value = " + value);
            }
        } else if (OPTION_VERSION.equals(s_cmd)) {
            System.out.println("4.2.0.17#01" + " ");
        } else {
            usage();
        }
    }

    /**
     * This is true only when production_code is "true", ignoring case and surrounding whitespace.
     */
    public static boolean isProductionRun() {
        return isOptionTrue("production_code");
    }

    public static boolean isOptionOn(String key) {
        boolean result = false;
        String optionValue = Configuration.getValue(key);
        optionValue = StringUtils.checkString(optionValue);
        if (null != optionValue) {
            // Only "on" matches here; a value of "true" counts as off. For example, " ON " trims
            // to "ON" and matches.
            if ("on".equalsIgnoreCase(optionValue.trim())) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isOptionTrue(String key) {
        boolean result = false;
        String optionValue = Configuration.getValue(key);
        optionValue = StringUtils.checkString(optionValue);
        if (null != optionValue) {
            // This is the counterpart of isOptionOn, matching "true" but not "on".
            if ("true".equalsIgnoreCase(optionValue.trim())) {
                result = true;
            }
        }
        return result;
    }

}
