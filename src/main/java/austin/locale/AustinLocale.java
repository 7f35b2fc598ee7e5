package austin.locale;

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

    public String toString() {
        return m_sLocale;
    }
}
