/*
 * Static helpers for building cXML messages: reading a file or stream fully into a byte array,
 * generating payload ids, splitting comma-separated text into a set, and formatting the current
 * time with an hour offset. The shared Random feeds the payload ids.
 */
package welvelix.ariba;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class CxmlUtils {
    private static final String cvsHeader =
            "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/ariba/CxmlUtils.java#1 $";
    private static final String cvsTagName = "$Name:  $";
    public static Random rand = new Random();

    /** Reads the file as a series of bytes
     */
    public static byte[] getFile(File file) throws IOException {
        // The stream is closed in the finally block whether or not reading fails.
        FileInputStream fi = new FileInputStream(file);

        try {
            return streamToByteArray(fi);
        } finally {
            fi.close();
        }
    }

    /** Reads a stream as a series of bytes
     */
    public static byte[] streamToByteArray(InputStream stream)
            throws IOException {
        // Bytes collect in b until it is full, then the whole buffer goes to output and j restarts
        // at 0; the remainder is written after the loop. For 25000 bytes that is two full writes
        // of 10240 and a final write of 4520.
        int bufsize = 10240;
        ByteArrayOutputStream output = new ByteArrayOutputStream(bufsize);
        byte[] b = new byte[bufsize];
        int j = 0;

        while (stream.available() >= 0) {
            int i = stream.read(b, j, bufsize - j);

            if (i == -1) {
                break;
            }

            // A read of 0 bytes is treated as an error rather than retried.
            if (i <= 0) {
                throw new IOException("read returned " + i);
            }

            j += i;

            if (j < bufsize) {
                continue;
            }

            output.write(b);
            j = 0;
        }

        if (j > 0) {
            output.write(b, 0, j);
        }

        return output.toByteArray();
    }

    /** Generate and return a new ID for cXML payloads.
     */
    public static String newPayloadId() {
        try {

            // Joins a millisecond timestamp, a random int that may be negative, and the local host
            // name with "." and "@".
            return new String(
                    new SimpleDateFormat("yyyyMMddHHmmssSSS").format(
                            new Date()) + "." + new Long(
                            rand.nextInt()).toString() + "@" + InetAddress
                            .getLocalHost().getHostName());
        } catch (Exception e) {
        }

        // Reached only when building the id threw; callers then get an empty id.
        return new String();
    }

    /** Return a comma-delimited string as a java.util.Set
     */
    public static Set csvToSet(String candidate) {
        // Splits on every comma without trimming, so "a,b,,a" yields {"a", "b", ""} and text
        // without commas yields a one-element set; null input throws a NullPointerException.
        Set result = new HashSet();

        int start = 0;
        int pos = candidate.indexOf(',', start);

        while (pos != -1) {
            result.add(candidate.substring(start, pos));
            start = pos + 1;
            pos = candidate.indexOf(',', start);
        }

        result.add(candidate.substring(start, candidate.length()));

        return result;
    }
 
    public static String Now()
    {
        Date now = new Date();
        StringBuffer sb = new StringBuffer(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));

        // time zone offset as +hh:00 or -hh:00
        int offsetHours = TimeZone.getDefault().getOffset(now.getTime()) / (60 * 60 * 1000);
        // The offset is in whole hours, truncated toward zero by the integer division; an offset
        // of -3 hours gives "-03:00" and zero gives "+00:00".
        sb.append(offsetHours < 0 ? "-" : "+");
        int absHours = Math.abs(offsetHours);
        if (absHours < 10) {
            sb.append('0');
        }
        sb.append(absHours);
        sb.append(":00");

        return sb.toString();
    }
}
