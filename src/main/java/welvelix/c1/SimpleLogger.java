package welvelix.c1;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The log of the marketplace components. They run inside the marketplace host, away from the
 * program's own logging, so each line goes to the host's standard error, stamped and with the
 * method it comes from.
 */
public class SimpleLogger {

    private static final SimpleDateFormat s_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static synchronized void log(String where, String message) {
        System.err.println(s_format.format(new Date()) + " " + where + ": " + message);
    }

    public static synchronized void log(String where, Exception e) {
        log(where, e.toString());
        e.printStackTrace();
    }
}
