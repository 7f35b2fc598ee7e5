package austin.locale;

import austin.logger.Logger;
import austin.menu.SubMenu2;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The texts, images, maps, pages and menus of one locale, read from the lang.xml and layout.xml
 * that GenLocale writes to TOP/<locale_xml_top>/<locale>/. A bundle is read once, on first
 * use. Entries a locale lacks are taken from the default locale, en_US.
 */
public class MessageBundle {

    public static final String DEFAULT_LOCALE = "en_US";
    public static final String LANG_FILE = "lang.xml";
    public static final String LAYOUT_FILE = "layout.xml";

    private static Logger logger = Logger.getLogger(MessageBundle.class.getName());

    /** Locale name to its bundle. */
    private static final HashMap ms_bundles = new HashMap();

    private String m_sLocale;
    private String m_sDescription;
    /** By message id: an AustinMessage, Image or Map. */
    private Object[] m_entries = new Object[ResourceList.LAST_MESSAGE];
    /** By page id. */
    private AustinPage[] m_pages = new AustinPage[ResourceList.LAST_PAGE];
    /** Page id to the first menu entry of the page. */
    private HashMap m_menus = new HashMap();
    private MessageBundle m_fallback;

    // ------------------------------------------------------------------ the entry kinds

    /**
     * An image or a text link: what a button shows, with the text of its tooltip.
     */
    public static abstract class ImageMapLink {

        protected String m_sAlt;

        protected ImageMapLink(String alt) {
            m_sAlt = alt;
        }

        public String getAlt() {
            return m_sAlt;
        }
    }

    /**
     * An image: its url and its alternative text.
     */
    public static class Image extends ImageMapLink {

        private String m_sSrc;

        public Image(String src, String alt) {
            super(alt);
            m_sSrc = src;
        }

        public String getSrc() {
            return m_sSrc;
        }

        /** The img tag. */
        public String toString() {
            return toString(m_sAlt, -1, -1, null);
        }

        public String toString(String alt) {
            return toString(alt, -1, -1, null);
        }

        public String toString(int width, int height, String align) {
            return toString(m_sAlt, width, height, align);
        }

        /**
         * The img tag; a width or height below 0 and a null align are left out.
         */
        public String toString(String alt, int width, int height, String align) {
            StringBuffer sb = new StringBuffer("<img src=\"").append(m_sSrc).append("\" border=\"0\"");
            if (alt != null) {
                String a = StringUtils.escapeForHTML(alt);
                sb.append(" alt=\"").append(a).append("\" title=\"").append(a).append("\"");
            }
            if (width >= 0) sb.append(" width=\"").append(width).append("\"");
            if (height >= 0) sb.append(" height=\"").append(height).append("\"");
            if (align != null) sb.append(" align=\"").append(align).append("\"");
            return sb.append(">").toString();
        }
    }

    /**
     * A text link: the text shown and its alternative text.
     */
    public static class Map extends ImageMapLink {

        public static final String DEFAULT_ALT = "";

        private String m_sText;

        public Map(String text, String alt) {
            super(alt);
            m_sText = text;
        }

        public String getText() {
            return m_sText;
        }

        public String toString() {
            return m_sText;
        }
    }

    /**
     * A text link made at run time instead of read from the locale files.
     */
    public static Map newDynMap(String text, String alt) {
        return new Map(text, alt);
    }

    // ------------------------------------------------------------------ look-ups by locale

    /**
     * The message in the locale, its {0}, {1}... replaced by the arguments.
     */
    public static String getMessage(String locale, int id, Object[] args) {
        Object entry = getBundle(locale).getEntry(id);
        if (entry instanceof AustinMessage) return ((AustinMessage) entry).format(args);
        if (entry != null) return entry.toString();
        return "[" + id + "]";
    }

    /** The image, or an empty one when the id is no image. */
    public static Image getImage(String locale, int id) {
        Object entry = getBundle(locale).getEntry(id);
        return entry instanceof Image ? (Image) entry : new Image("", "");
    }

    /** The text link, or one of the message's text when the id is no map. */
    public static Map getMap(String locale, int id) {
        Object entry = getBundle(locale).getEntry(id);
        if (entry instanceof Map) return (Map) entry;
        return new Map(entry == null ? "" : entry.toString(), Map.DEFAULT_ALT);
    }

    /** The page, or null for an unknown id. */
    public static AustinPage getPage(String locale, int pageId) {
        return getBundle(locale).getPage(pageId);
    }

    /** The menu entry of the page, or null when no layout holds it. */
    public static SubMenu2 getMenu(String locale, int pageId) {
        return getBundle(locale).getMenu(pageId);
    }

    /**
     * The locales that have a lang.xml, as AustinLocale, sorted by name.
     */
    public static ArrayList getLocales() {
        ArrayList result = new ArrayList();
        File[] dirs = new File(getLocaleTop()).listFiles();
        if (dirs != null) {
            java.util.Arrays.sort(dirs);
            for (int i = 0; i < dirs.length; i++) {
                if (new File(dirs[i], LANG_FILE).isFile()) {
                    MessageBundle b = getBundle(dirs[i].getName());
                    result.add(new AustinLocale(b.m_sLocale, b.m_sDescription));
                }
            }
        }
        return result;
    }

    /**
     * The folder of the locales: TOP followed by the setting locale_xml_top.
     */
    public static String getLocaleTop() {
        return Const.TOP + StringUtils.checkString(Configuration.getValue("locale_xml_top"), "/src/main/webapp/locales/");
    }

    /**
     * The bundle of the locale (e.g. "en_US"); the default locale's when the locale has no files.
     */
    public static synchronized MessageBundle getBundle(String locale) {
        String name = StringUtils.checkString(locale, DEFAULT_LOCALE);
        MessageBundle b = (MessageBundle) ms_bundles.get(name);
        if (b == null) {
            if (!DEFAULT_LOCALE.equals(name) && !new File(getLocaleTop() + "/" + name + "/" + LANG_FILE).isFile()) {
                b = getBundle(DEFAULT_LOCALE);
            } else {
                b = new MessageBundle(name);
            }
            ms_bundles.put(name, b);
        }
        return b;
    }

    // ------------------------------------------------------------------ one locale

    private MessageBundle(String locale) {
        m_sLocale = locale;
        m_sDescription = locale;
        if (!DEFAULT_LOCALE.equals(locale)) m_fallback = getBundle(DEFAULT_LOCALE);
        String dir = getLocaleTop() + "/" + locale + "/";
        Element lang = read(dir + LANG_FILE);
        if (lang != null) {
            m_sDescription = StringUtils.checkString(lang.getAttribute("description"), locale);
            readMessages(lang);
        }
        Element layout = read(dir + LAYOUT_FILE);
        if (layout != null) readPages(layout);
    }

    private static Element read(String fileName) {
        try {
            InputStreamReader in = new InputStreamReader(new FileInputStream(fileName), "UTF-8");
            try {
                return XMLUtils.read(in, false).getDocumentElement();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            logger.error("Unable to read " + fileName, e);
            return null;
        }
    }

    private Object getEntry(int id) {
        Object entry = (id >= 0 && id < m_entries.length) ? m_entries[id] : null;
        if (entry == null && m_fallback != null) entry = m_fallback.getEntry(id);
        return entry;
    }

    private AustinPage getPage(int pageId) {
        AustinPage page = (pageId >= 0 && pageId < m_pages.length) ? m_pages[pageId] : null;
        if (page == null && m_fallback != null) page = m_fallback.getPage(pageId);
        return page;
    }

    private SubMenu2 getMenu(int pageId) {
        SubMenu2 menu = (SubMenu2) m_menus.get(new Integer(pageId));
        if (menu == null && m_fallback != null) menu = m_fallback.getMenu(pageId);
        return menu;
    }

    private static String text(Node node, String tag) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if ((child instanceof Element) && child.getNodeName().equals(tag)) {
                return textOf(child);
            }
        }
        return "";
    }

    private static String textOf(Node node) {
        StringBuffer sb = new StringBuffer();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof CharacterData) sb.append(((CharacterData) children.item(i)).getData());
        }
        return sb.toString();
    }

    /** The id of a message name, or -1 for a name ResourceList does not know. */
    private static int messageId(String name) {
        try {
            return ResourceList.getId(name);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int pageId(String name) {
        try {
            return ResourceList.getPageId(name);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private void readMessages(Element root) {
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (!(node instanceof Element)) continue;
            Element el = (Element) node;
            int id = messageId(el.getAttribute("id"));
            if (id < 0 || id >= m_entries.length) continue;
            String kind = el.getNodeName();
            if ("message".equals(kind)) {
                m_entries[id] = new AustinMessage(textOf(el));
            } else if ("error".equals(kind)) {
                m_entries[id] = new AustinMessage(text(el, "long_desc"));
            } else if ("image".equals(kind)) {
                m_entries[id] = new Image(text(el, "src"), text(el, "alt"));
            } else if ("map".equals(kind)) {
                m_entries[id] = new Map(text(el, "text"), text(el, "alt"));
            }
        }
    }

    private void readPages(Element root) {
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (!(node instanceof Element)) continue;
            Element el = (Element) node;
            String name = el.getAttribute("id");
            int id = pageId(name);
            if ("page".equals(el.getNodeName()) && id >= 0 && id < m_pages.length) {
                m_pages[id] = new AustinPage(name, text(el, "name"), text(el, "title"), text(el, "url"),
                    !"no".equals(el.getAttribute("add")));
            } else if ("help_page".equals(el.getNodeName()) && id >= 0 && id < m_pages.length) {
                m_pages[id] = new AustinHelpPage(name, text(el, "name"), text(el, "title"), text(el, "url"));
            }
        }
        // the layouts come after the pages; a top layout is a page too, shown as its main page
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if ((node instanceof Element) && "top_layout_page".equals(node.getNodeName())) {
                Element el = (Element) node;
                String name = el.getAttribute("id");
                int id = pageId(name);
                String scheme = el.getAttribute("colorscheme");
                int mainPageId = pageId(el.getAttribute("mainpage"));
                SubMenu2 top = new SubMenu2(name, null);
                if (id >= 0 && id < m_pages.length) {
                    AustinPage main = getPage(mainPageId);
                    AustinPage page = new AustinPage(name, text(el, "name"), text(el, "name"), main == null ? "" : main.getURL(), false);
                    page.setColorScheme(scheme);
                    m_pages[id] = page;
                    m_menus.put(new Integer(id), top);
                }
                readLayout(el, top, scheme);
            }
        }
    }

    private void readLayout(Element parent, SubMenu2 parentMenu, String scheme) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if ((node instanceof Element) && "layout_page".equals(node.getNodeName())) {
                Element el = (Element) node;
                String name = el.getAttribute("id");
                int id = pageId(name);
                AustinPage page = getPage(id);
                SubMenu2 menu = new SubMenu2(name, parentMenu);
                Integer key = new Integer(id);
                if (!m_menus.containsKey(key)) {
                    m_menus.put(key, menu);
                    if (page != null && page.getColorScheme() == null) page.setColorScheme(scheme);
                }
                readLayout(el, menu, scheme);
            }
        }
    }
}
