package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.io.UnsupportedEncodingException;

/**
 * Byte-level text conversions for messages to outside systems.
 */
public class BitMapUtils {

    /** The bytes of s (Const.CHARSET_VALUE) as upper-case hex digits, two per byte. */
    public static String convertStringToHexString(AustinContext ctx, String s) throws AustinException {
        byte[] bytes = getBytes(s, Const.CHARSET_VALUE);
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHex(sb, bytes[i] & 0xFF);
        }
        return sb.toString();
    }

    /**
     * s encoded in encoding, each byte whose value lies between start and end (both included) kept
     * as its character, every other byte written as the qualifier and its two hex digits: with range
     * 32..126 and qualifier "%", "é" in UTF-8 gives "%C3%A9".
     */
    public static String replaceCharsNotInDecRangeWithHex(AustinContext ctx, String s, int start, int end,
            String encoding, String qualifier) throws AustinException {
        byte[] bytes = getBytes(s, encoding);
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b >= start && b <= end) {
                sb.append((char) b);
            } else {
                sb.append(qualifier);
                appendHex(sb, b);
            }
        }
        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, int b) {
        sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
        sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
    }

    private static byte[] getBytes(String s, String encoding) throws AustinException {
        try {
            return s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new AustinException("Unknown encoding " + encoding, e);
        }
    }
}
