package austin.locale;

import java.util.Locale;

/**
 * A locale the application has texts for: its name (e.g. en_US) and the description its
 * lang.xml gives (e.g. English (US)).
 */
public class AustinLocale {

    private String m_sLocale;
    private String m_sDescription;

    public AustinLocale(String locale, String description) {
        m_sLocale = locale;
        m_sDescription = description;
    }

    public String getLocaleDescription() {
        return m_sDescription;
    }

    public Locale getLocale() {
        int i = m_sLocale.indexOf('_');
        return i < 0 ? new Locale(m_sLocale) : new Locale(m_sLocale.substring(0, i), m_sLocale.substring(i + 1));
    }

    public String toString() {
        return m_sLocale;
    }
}
