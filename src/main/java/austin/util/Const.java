package austin.util;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Constants shared by the whole program: the install and settings folders, charsets and empty
 * arrays.
 */
public class Const {

    /** Project root: system property TOP, else environment variable TOP, else the working directory. */
    public static final String TOP = fromPropertyOrEnv("TOP", new File("").getAbsolutePath());

    /** Settings folder: system property TRIGO_ETC_DIR, else the environment variable, else TOP/etc. */
    public static final String TRIGO_ETC_DIR = fromPropertyOrEnv("TRIGO_ETC_DIR", TOP + "/etc");

    /** Charset of request parameters and of the files the program writes. */
    public static final String CHARSET_VALUE = "UTF-8";
    public static final String FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE = "UTF-8";
    public static final String FILE_UPLOAD_DEFAULT_CHARSET_VALUE = "UTF-8";

    public static final String[] JAVA_LANG_STRING_EMPTY_ARRAY = new String[0];
    public static final String[][] JAVA_LANG_STRING_EMPTY_ARRAY_2D = new String[0][];
    public static final Object[] JAVA_LANG_OBJECT_EMPTY_ARRAY = new Object[0];

    public static final PrintWriter SYSTEM_ERR_PW = new PrintWriter(System.err, true);

    /** Plain decimal notation, never 1.0E10; up to 15 fraction digits. */
    public static final NumberFormat NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC =
        new DecimalFormat("0.###############", DecimalFormatSymbols.getInstance(Locale.US));

    private static final Integer[] INTS = new Integer[256];
    static {
        for (int i = 0; i < INTS.length; i++) {
            INTS[i] = Integer.valueOf(i);
        }
    }
    public static final Integer INT_0 = INTS[0];

    /** A shared Integer for small values, a new one otherwise. */
    public static Integer getIntegerConstForint(int i) {
        if (i >= 0 && i < INTS.length) {
            return INTS[i];
        }
        return Integer.valueOf(i);
    }

    private static String fromPropertyOrEnv(String name, String defaultValue) {
        String value = System.getProperty(name);
        if (null == value || value.length() == 0) {
            value = System.getenv(name);
        }
        if (null == value || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }
}
