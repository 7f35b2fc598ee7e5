package austin.menu;

/**
 * An entry of the menus of layout.xml: a top layout or a page under it, with the entry above it.
 */
public class SubMenu2 {

    private String m_sId;
    private SubMenu2 m_parent;

    /**
     * @param id the ResourceList name of the page or top layout
     * @param parent the entry above, null for a top layout
     */
    public SubMenu2(String id, SubMenu2 parent) {
        m_sId = id;
        m_parent = parent;
    }

    public String getId() {
        return m_sId;
    }

    /** The top layout this entry is under (the entry itself for a top layout). */
    public SubMenu2 getTopSubMenu() {
        SubMenu2 top = this;
        while (top.m_parent != null) top = top.m_parent;
        return top;
    }
}
