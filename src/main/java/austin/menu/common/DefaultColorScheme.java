/*
 * Holds one menu color scheme as ten color strings (c1 to c0) plus three image indices, and keeps
 * a static registry of five prebuilt schemes under the keys HOME, CATALOG, CONNECTIVITY, SETUP and
 * ADMIN. The static initializer fills the registry once when the class loads, and getByName looks
 * a scheme up by its key. Each constructor leaves the fields it does not set at their declared
 * defaults. The image getters turn a stored index into markup through the caller's AustinContext,
 * and return an empty string while the index is still -1. Three of the four constructors store
 * their third and fourth color arguments swapped.
 */
package austin.menu.common;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.interfaces.IColorScheme;

import java.util.HashMap;

public class DefaultColorScheme implements IColorScheme {
    
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/menu/common/DefaultColorScheme.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Registry from scheme name to DefaultColorScheme instance, built by the static block below
     * and read by getByName, which casts each value to IColorScheme.
     */
    protected static HashMap m_hmColorSchemes = null; // cached color schemes
    
    static {
        // The map has to exist before the puts below; the null from the declaration is assigned
        // first because that declaration comes before this block in source order.
        m_hmColorSchemes = new HashMap();        
        // Uses the eight-argument constructor, so through the swapped parameters HOME gets c4 =
        // #c5b698 and c3 = #9b917b, c5 = #c5b698, and c6 through c0 keep their field defaults; the
        // three ResourceList values become the separator, header and suite image indices.
        m_hmColorSchemes.put("HOME",new DefaultColorScheme("#ffffff",
                                                           "#000000",
                                                           "#c5b698",
                                                           "#9b917b",
                                                           "#c5b698",
                                                           ResourceList.NEWLOOK_IMAGE_HOME_ARROW_ICON,
                                                           ResourceList.NEWLOOK_IMAGE_HOME_HEADER_COLOR2,
                                                           ResourceList.NEWLOOK_IMAGE_SPACER));
        // Same layout as HOME, here giving c4 = #8da1b3 and c3 = #5e778e; between entries only the
        // colors and the arrow and header images change, and the suite image is the spacer in all
        // five.
        m_hmColorSchemes.put("CATALOG",new DefaultColorScheme("#ffffff",
                                                              "#000000",
                                                              "#8da1b3",
                                                              "#5e778e",
                                                              "#8da1b3",
                                                              ResourceList.NEWLOOK_IMAGE_CATALOG_ARROW_ICON,
                                                              ResourceList.NEWLOOK_IMAGE_CATALOG_HEADER_COLOR2,
                                                              ResourceList.NEWLOOK_IMAGE_SPACER
                                   ));
        m_hmColorSchemes.put("CONNECTIVITY",new DefaultColorScheme("#ffffff",
                                                                   "#000000",
                                                                   "#85a6aa",
                                                                   "#69868a",
                                                                   "#85a6aa",
                                                                   ResourceList.NEWLOOK_IMAGE_SYNDICATION_ARROW_ICON,
                                                                   ResourceList.NEWLOOK_IMAGE_SYNDICATION_HEADER_COLOR2,
                                                                   ResourceList.NEWLOOK_IMAGE_SPACER
                                   ));
        m_hmColorSchemes.put("SETUP",new DefaultColorScheme("#ffffff",
                                                            "#000000",
                                                            "#8eb1ab",
                                                            "#668983",
                                                            "#8eb1ab",
                                                            ResourceList.NEWLOOK_IMAGE_CHANNEL_ARROW_ICON,
                                                            ResourceList.NEWLOOK_IMAGE_CHANNEL_HEADER_COLOR2,
                                                            ResourceList.NEWLOOK_IMAGE_SPACER
                             ));
        // Last registered key; getByName returns null for any name other than these five,
        // including one that differs only in letter case.
        m_hmColorSchemes.put("ADMIN",new DefaultColorScheme("#ffffff",
                                                            "#000000",
                                                            "#ab8c86",
                                                            "#875b53",
                                                            "#ab8c86",
                                                            ResourceList.NEWLOOK_IMAGE_ADMIN_ARROW_ICON,
                                                            ResourceList.NEWLOOK_IMAGE_ADMIN_HEADER_COLOR2,
                                                            ResourceList.NEWLOOK_IMAGE_SPACER
                             ));
    }
    
    protected static final String DEFAULT_BACKGROUND = "#ffffff";
    protected static final String DEFAULT_FOREGROUND = "#000000";
    
    // Defined colors
    protected String c1 = "#ffffff";
    /**
     * Instance colors start at these values, and only the thirteen-argument constructor overwrites
     * c6 through c0, so schemes built with five or eight arguments report these defaults from
     * getC6 to getC0.
     */
    protected String c2 = "#000000";
    protected String c3 = "#000000";
    protected String c4 = "#c4c4c4";
    protected String c5 = "#000000";    
    protected String c6 = "#000000";
    protected String c7 = "#e4e4e4";
    protected String c8 = "#757474";
    protected String c9 = "#9a9b9b";
    protected String c0 = DEFAULT_FOREGROUND;
    
    // Images
    protected int m_iSeparatorGif = -1;
    /**
     * -1 means no image; the image getters test for it and return an empty string instead of
     * calling the context.
     */
    protected int m_iHeaderGif    = -1;
    protected int m_iSuiteGif     = -1;

    // Default colors
    protected static final String DEFAULT_C2 = "#000000";
    protected static final String DEFAULT_C3 = "#000000";
    protected static final String DEFAULT_C4 = "#c4c4c4";
    protected static final String DEFAULT_C5 = "#000000";
    protected static final String DEFAULT_C6 = "#000000";
    protected static final String DEFAULT_C7 = "#e4e4e4";
    protected static final String DEFAULT_C8 = "#757474";
    protected static final String DEFAULT_C9 = "#9a9b9b";

    // Defined color schemes
    protected static DefaultColorScheme HOME;
    protected static DefaultColorScheme CATALOG;
    protected static DefaultColorScheme CONNECTIVITY;
    protected static DefaultColorScheme SYSTEM;
    protected static DefaultColorScheme ADMIN;
    
    // Note: the third argument is stored as c4 and the fourth as c3
    public DefaultColorScheme(String c1,String c2,String c4,String c3,String c5) {
        // Only the five colors are set; all three image indices stay -1, so every image getter on
        // such a scheme returns an empty string.
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
    }

    /**
     * As in the five-color form, the third parameter goes to c4 and the fourth to c3; the suite
     * image is not set and stays -1.
     */
    public DefaultColorScheme(String c1,String c2,String c4,String c3,String c5,
                              int iIconSeparator,int iIconHeader) {
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
        this.m_iSeparatorGif = iIconSeparator;
        this.m_iHeaderGif    = iIconHeader;
    }

    public DefaultColorScheme(String c1,String c2,String c4,String c3,String c5,
                                                          int iIconSeparator,int iIconHeader,int iIconSuite) {
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
        this.m_iSeparatorGif = iIconSeparator;
        this.m_iHeaderGif    = iIconHeader;
        this.m_iSuiteGif     = iIconSuite;
    }
    
    /**
     * Unlike the other constructors, parameters here follow field order, so the third argument is
     * stored as c3 and the fourth as c4; it is the only constructor that sets c6 through c0.
     */
    public DefaultColorScheme(String c1,String c2,String c3,String c4,String c5,
                              String c6,String c7,String c8,String c9,String c0,
                              int iIconSeparator,int iIconHeader,int iIconSuite) {
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
        
        this.c6 = c6;
        this.c7 = c7;
        this.c8 = c8;
        this.c9 = c9;
        
        this.c0 = c0;
        
        this.m_iSeparatorGif = iIconSeparator;
        this.m_iHeaderGif    = iIconHeader;
        this.m_iSuiteGif     = iIconSuite;        
    }
    
    
    /** {@inheritDoc} */
    public String getSeparatorImgTag(AustinContext ctx) {
        // Returns an empty string for -1; otherwise the tag comes from
        // AustinContext.getImageString, called with the fixed arguments 20 and 26 and an empty
        // final string.
        return (-1==m_iSeparatorGif)?"":ctx.getImageString(m_iSeparatorGif,20,26,"");
    }
    
    /** {@inheritDoc} */
    public String getHeaderImgSrc(AustinContext ctx) {
        // Returns only the image source from the context, not a full tag; empty when no header
        // image was given.
        return (-1==m_iHeaderGif)?"":ctx.getImageSrc(m_iHeaderGif);
    }
    
    /** {@inheritDoc} */
    public String getSuiteImgSrc(AustinContext ctx) {
        return (-1==m_iSuiteGif)?"":ctx.getImageSrc(m_iSuiteGif);
    }
    
    /**
     * @return Returns the c1.
     */
    public String getC1() {
        return c1;
    }
    /**
     * @return Returns the c2.
     */
    public String getC2() {
        return c2;
    }
    /**
     * @return Returns the c3.
     */
    public String getC3() {
        return c3;
    }
    /**
     * @return Returns the c4.
     */
    public String getC4() {
        return c4;
    }
    /**
     * @return Returns the c5.
     */
    public String getC5() {
        return c5;
    }
    /**
     * @return Returns the c6.
     */
    public String getC6() {
        return c6;
    }
    /**
     * @return Returns the c7.
     */
    public String getC7() {
        return c7;
    }
    /**
     * @return Returns the c8.
     */
    public String getC8() {
        return c8;
    }
    /**
     * @return Returns the c9.
     */
    public String getC9() {
        return c9;
    }
    
    /**
     * @return Returns the c0.
     */
    public String getC0() {
        return c0;
    }
    
    /**
     * @param sSchemeName name of the cached color scheme
     * @return the color scheme, or null if none is registered under that name
     */
    public static IColorScheme getByName(String sSchemeName) {
        // Exact, case-sensitive key match through HashMap.get; an unknown or null name yields
        // null, so callers must check the result before using it.
        return (IColorScheme)m_hmColorSchemes.get(sSchemeName);        
    }           
    
}
