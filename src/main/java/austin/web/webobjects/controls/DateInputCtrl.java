package austin.web.webobjects.controls;

import austin.context.AustinContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A text field for a date typed as dateOnlyFormat shows it, e.g. 05-Mar-2004.
 */
public class DateInputCtrl extends TextInputCtrl {

    /** The form of the dates the control shows and reads. */
    public static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

    public DateInputCtrl(AustinContext ctx, String name, Date date) {
        super(ctx, name, date == null ? "" : format(date), 12);
    }

    public static String format(Date date) {
        synchronized (dateOnlyFormat) {
            return dateOnlyFormat.format(date);
        }
    }

    public String getJSName() {
        return "date_input_ctrl";
    }
}
