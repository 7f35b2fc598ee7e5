package austin.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting for scripts.
 */
public class NumberUtils {

    /**
     * d written with at least minBefore digits before the point and at least minAfter after it
     * (more when d has them, up to 15), without grouping: (3.5, 3, 2) gives "003.50". A null count
     * means no minimum.
     */
    public static String reformatDouble(Double d, Integer minBefore, Integer minAfter) {
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setGroupingUsed(false);
        int after = null == minAfter ? 0 : minAfter.intValue();
        df.setMinimumIntegerDigits(null == minBefore ? 1 : minBefore.intValue());
        df.setMinimumFractionDigits(after);
        df.setMaximumFractionDigits(Math.max(after, 15));
        return df.format(d.doubleValue());
    }
}
