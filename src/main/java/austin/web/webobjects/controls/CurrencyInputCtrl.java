package austin.web.webobjects.controls;

import austin.context.AustinContext;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A text field for an amount, shown with two decimals.
 */
public class CurrencyInputCtrl extends TextInputCtrl {

    public CurrencyInputCtrl(AustinContext ctx, String name, String value, int length) {
        super(ctx, name, formatAsPrice(value), length);
    }

    public void init(String[] values) {
        super.init(values);
        setValue(formatAsPrice(getValue()));
    }

    public String getJSName() {
        return "currency_input_ctrl";
    }

    /**
     * The amount with two decimals and no grouping, e.g. "3.5" gives "3.50"; a value that is not
     * a number is returned as it is.
     */
    public static String formatAsPrice(String value) {
        if (value == null || value.trim().length() == 0) return "";
        try {
            return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
