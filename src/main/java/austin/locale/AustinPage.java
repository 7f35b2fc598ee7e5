package austin.locale;

/**
 * A page of the locale's layout.xml: its name, title and url, whether users may add it to their
 * layouts, and the color scheme of the top layout that holds it.
 */
public class AustinPage {

    private String m_sId;
    private String m_sName;
    private String m_sTitle;
    private String m_sURL;
    private boolean m_bAdd;
    private String m_sColorScheme;

    /** @param id the page's ResourceList name, e.g. PAGE_OBJ_MY_HOME */
    public AustinPage(String id, String name, String title, String url, boolean add) {
        m_sId = id;
        m_sName = name;
        m_sTitle = title;
        m_sURL = url;
        m_bAdd = add;
    }

    public String getName() {
        return m_sName;
    }

    public String getTitle() {
        return m_sTitle;
    }

    public String getURL() {
        return m_sURL;
    }

    public boolean getAddFlag() {
        return m_bAdd;
    }

    /** The color scheme of the page's top layout, or null when no layout holds the page. */
    public String getColorScheme() {
        return m_sColorScheme;
    }

    public void setColorScheme(String scheme) {
        m_sColorScheme = scheme;
    }

    public String toString() {
        return m_sId;
    }
}
