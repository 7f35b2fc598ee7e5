/*
 * Builds a drop-down whose option values are charset names and whose labels are the readable names
 * in the parallel array; it is not sorted, so options appear in the arrays' own order.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

/**
 * A drop-down of the character sets files can be written in.
 */
public class SelectCharsetCtrl extends SelectInputCtrl {

    /**
     * Pairs by position with AVAILABLE_CHARSETS_NAMES, so both arrays must keep the same length
     * and order.
     */
    public static final String[] AVAILABLE_CHARSETS_VALUES = {
        "UTF-8", "ISO-8859-1", "US-ASCII", "UTF-16", "windows-1252", "ISO-8859-15", "Shift_JIS", "EUC-JP",
        "GB2312", "Big5", "EUC-KR" };

    public static final String[] AVAILABLE_CHARSETS_NAMES = {
        "Unicode (UTF-8)", "Western European (ISO-8859-1)", "US ASCII", "Unicode (UTF-16)",
        "Western European (Windows-1252)", "Western European (ISO-8859-15)", "Japanese (Shift_JIS)",
        "Japanese (EUC-JP)", "Simplified Chinese (GB2312)", "Traditional Chinese (Big5)", "Korean (EUC-KR)" };

    public SelectCharsetCtrl(AustinContext ctx, String name) {
        super(ctx, name, AVAILABLE_CHARSETS_NAMES, AVAILABLE_CHARSETS_VALUES);
    }
}
