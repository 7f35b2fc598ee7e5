package austin.menu;

import java.util.ArrayList;

/**
 * An entry of the menus of layout.xml: a top layout or a page under it. Each entry knows the
 * page it opens, its name, the color scheme of its top layout, its parent and its sub-entries.
 */
public class SubMenu2 {

    private String m_sId;
    private int m_iPageId;
    private String m_sName;
    private String m_sColorScheme;
    private int m_iMainPageId;
    private SubMenu2 m_parent;
    private boolean m_bShown;
    private boolean m_bAutogen;
    private ArrayList m_children = new ArrayList();

    /**
     * @param id the ResourceList name of the page or top layout
     * @param pageId its ResourceList page id
     * @param mainPageId the page it opens (for a page, the page itself)
     * @param parent the entry above, null for a top layout; the new entry is added to it
     */
    public SubMenu2(String id, int pageId, String name, String colorScheme, int mainPageId, SubMenu2 parent,
        boolean shown, boolean autogen) {
        m_sId = id;
        m_iPageId = pageId;
        m_sName = name;
        m_sColorScheme = colorScheme;
        m_iMainPageId = mainPageId;
        m_parent = parent;
        m_bShown = shown;
        m_bAutogen = autogen;
        if (parent != null) parent.m_children.add(this);
    }

    public String getId() {
        return m_sId;
    }

    public int getPageId() {
        return m_iPageId;
    }

    public String getName() {
        return m_sName;
    }

    public String getColorScheme() {
        return m_sColorScheme;
    }

    public int getMainPageId() {
        return m_iMainPageId;
    }

    public SubMenu2 getParent() {
        return m_parent;
    }

    /** The sub-entries, in file order. */
    public ArrayList getSubMenus() {
        return m_children;
    }

    public boolean isShown() {
        return m_bShown;
    }

    public boolean isAutogen() {
        return m_bAutogen;
    }

    public boolean isTopSubMenu() {
        return m_parent == null;
    }

    /** The top layout this entry is under (the entry itself for a top layout). */
    public SubMenu2 getTopSubMenu() {
        SubMenu2 top = this;
        while (top.m_parent != null) top = top.m_parent;
        return top;
    }
}
