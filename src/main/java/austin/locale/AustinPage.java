package austin.locale;

/**
 * A page of the locale's layout.xml: its name, title, url and description, whether users may
 * add it to their layouts, whether it may be expanded, whether only the application's own
 * company may see it, and the color scheme of the top layout that holds it.
 */
public class AustinPage {

    private String m_sId;
    private String m_sName;
    private String m_sTitle;
    private String m_sURL;
    private String m_sDesc;
    private boolean m_bAdd;
    private boolean m_bExpandable;
    private boolean m_bAustinOnly;
    private String m_sColorScheme;

    public AustinPage(String id, String name, String title, String url, String desc, boolean add, boolean expandable,
        boolean austinOnly) {
        m_sId = id;
        m_sName = name;
        m_sTitle = title;
        m_sURL = url;
        m_sDesc = desc;
        m_bAdd = add;
        m_bExpandable = expandable;
        m_bAustinOnly = austinOnly;
    }

    /** The page's ResourceList name, e.g. PAGE_OBJ_MY_HOME. */
    public String getId() {
        return m_sId;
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

    public String getDesc() {
        return m_sDesc;
    }

    public boolean getAddFlag() {
        return m_bAdd;
    }

    public boolean isExpandable() {
        return m_bExpandable;
    }

    public boolean isAustinOnly() {
        return m_bAustinOnly;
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
