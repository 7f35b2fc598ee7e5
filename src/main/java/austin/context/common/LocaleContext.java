package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.IManager;

import java.util.Locale;

/**
 * The locale a context shows its messages, images and pages in.
 */
public class LocaleContext implements IManager {

    public static final String DEFAULT_LOCALE = "en_US";

    private Locale m_locale = toLocale(DEFAULT_LOCALE);

    public void initContext(AustinContext ctx) {
    }

    public static String getDefaultLocale() {
        return DEFAULT_LOCALE;
    }

    public Locale getLocale() {
        return m_locale;
    }

    /** a locale string such as "en_US"; null or "" keep the default **/
    public void setLocale(String locale) {
        m_locale = toLocale(locale == null || locale.length() == 0 ? DEFAULT_LOCALE : locale);
    }

    static Locale toLocale(String s) {
        String[] p = s.split("_", 3);
        return p.length == 1 ? new Locale(p[0]) : p.length == 2 ? new Locale(p[0], p[1]) : new Locale(p[0], p[1], p[2]);
    }
}
