/*
 * Holds one menu color scheme as ten color strings (c1 to c0) plus separator, header and suite
 * image indices, and keeps a static registry of five prebuilt schemes under the keys HOME,
 * CATALOG, CONNECTIVITY, SETUP and ADMIN. The static initializer builds the registry once at class
 * load, getByName reads it, and the c getters return the stored values unchanged. The image
 * getters turn a stored index into markup through the caller's AustinContext, and return an empty
 * string when the index is -1. All four constructors store their color parameters in field order,
 * with no swapping.
 */
package austin.menu.common;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.interfaces.IColorScheme;

import java.util.HashMap;

/**
 * Class which encapsolates color schemes for our product suite.
 */
public class ProfColorScheme implements IColorScheme {
    
    /**
     * Name-to-scheme registry; in the shown code it is filled only by the static block below, and
     * getByName returns its values as IColorScheme.
     */
    protected static HashMap m_hmColorSchemes = null; // cached color schemes
    
    static {
        // Created before the puts because the declaration left the field null.
        m_hmColorSchemes = new HashMap();
        // Uses the thirteen-argument constructor, so all ten colors are set explicitly: c1
        // #ffffff, c2 #996633, c3 #ccc6b1, c4 tablebean_inner_odd, c5 #ffcc66, c6
        // tablebean_odd_home, then c7 to c0. c4 and c6 hold plain names rather than hex colors,
        // and getC4 and getC6 return them as they are.
        m_hmColorSchemes.put("HOME",new ProfColorScheme("#ffffff",
                                                        "#996633",
                                                        "#ccc6b1",
                                                        "tablebean_inner_odd",
                                                        "#ffcc66",
                                                        "tablebean_odd_home",
                                                        "#e4e4e4",
                                                        "#757474",
                                                        "#b4b4b4",
                                                        "#000000",
                                                        ResourceList.NEWLOOK_IMAGE_PROF_SEPARATOR_ARROW,
                                                        ResourceList.NEWLOOK_IMAGE_SPACER,
                                                        ResourceList.NEWLOOK_IMAGE_PROF_SUITE_HOME
                             ));
        
        // CATALOG, CONNECTIVITY and SETUP receive identical arguments, yet each key gets its own
        // instance, so editing one of these three entries does not change the other two.
        m_hmColorSchemes.put("CATALOG",new ProfColorScheme("#ffffff",
                                                           "#006699",
                                                           "#b1bbcc",
                                                           "tablebean_inner_odd",
                                                           "#66ccff",
                                                           "tablebean_odd_product",
                                                           "#e4e4e4",
                                                           "#757474",
                                                           "#b4b4b4",
                                                           "#000000",
                                                           ResourceList.NEWLOOK_IMAGE_PROF_SEPARATOR_ARROW,
                                                           ResourceList.NEWLOOK_IMAGE_SPACER,
                                                           ResourceList.NEWLOOK_IMAGE_PROF_SUITE_CONTENT
                                ));
        
        // Same values as CATALOG, including the content suite image and tablebean_odd_product in
        // c6.
        m_hmColorSchemes.put("CONNECTIVITY",new ProfColorScheme("#ffffff",
                                                                "#006699",
                                                                "#b1bbcc",
                                                                "tablebean_inner_odd",
                                                                "#66ccff",
                                                                "tablebean_odd_product",
                                                                "#e4e4e4",
                                                                "#757474",
                                                                "#b4b4b4",
                                                                "#000000",
                                                                ResourceList.NEWLOOK_IMAGE_PROF_SEPARATOR_ARROW,
                                                                ResourceList.NEWLOOK_IMAGE_SPACER,
                                                                ResourceList.NEWLOOK_IMAGE_PROF_SUITE_CONTENT
                                ));

        // Third copy of the CATALOG values. The separator arrow and the spacer header image are
        // the same in all five entries; only the suite image separates HOME, these three
        // product-style keys and ADMIN.
        m_hmColorSchemes.put("SETUP",new ProfColorScheme("#ffffff",
                                                         "#006699",
                                                         "#b1bbcc",
                                                         "tablebean_inner_odd",
                                                         "#66ccff",
                                                         "tablebean_odd_product",
                                                         "#e4e4e4",
                                                         "#757474",
                                                         "#b4b4b4",
                                                         "#000000",
                                                         ResourceList.NEWLOOK_IMAGE_PROF_SEPARATOR_ARROW,
                                                         ResourceList.NEWLOOK_IMAGE_SPACER,
                                                         ResourceList.NEWLOOK_IMAGE_PROF_SUITE_CONTENT
                             ));

        // ADMIN differs from HOME only in c2, c3, c5, c6 and the suite image; a lookup for any
        // name outside these five keys returns null.
        m_hmColorSchemes.put("ADMIN",new ProfColorScheme("#ffffff",
                                                         "#993300",
                                                         "#ccbbb1",                                                                                       
                                                         "tablebean_inner_odd",
                                                         "#ff6633",
                                                         "tablebean_odd_admin",
                                                         "#e4e4e4",
                                                         "#757474",
                                                         "#b4b4b4",
                                                         "#000000",
                                                         ResourceList.NEWLOOK_IMAGE_PROF_SEPARATOR_ARROW,
                                                         ResourceList.NEWLOOK_IMAGE_SPACER,
                                                         ResourceList.NEWLOOK_IMAGE_PROF_SUITE_ADMIN                                            
                             ));
    }
    
    
    protected static final String DEFAULT_BACKGROUND = "#ffffff";
    protected static final String DEFAULT_FOREGROUND = "#000000";
    
    // Defined colors
    protected String c1 = "#ffffff";
    /**
     * Defaults kept by the shorter constructors, which never set c6 to c0; c9 here is #b4b4b4, the
     * same value every registry entry passes explicitly.
     */
    protected String c2 = "#000000";
    protected String c3 = "#000000";
    protected String c4 = "#c4c4c4";
    protected String c5 = "#000000";    
    protected String c6 = "#000000";
    protected String c7 = "#e4e4e4";
    protected String c8 = "#757474";
    protected String c9 = "#b4b4b4";
    protected String c0 = DEFAULT_FOREGROUND;
    
    // Images
    protected int m_iSeparatorGif = -1;
    /**
     * -1 marks an absent image; the three image getters check for it before calling the context.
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
    protected static final String DEFAULT_C9 = "#b4b4b4";

    // Defined color schemes
    protected static ProfColorScheme HOME;
    protected static ProfColorScheme CATALOG;
    protected static ProfColorScheme CONNECTIVITY;
    protected static ProfColorScheme SETUP;
    protected static ProfColorScheme ADMIN;
    
    /**
     * Sets only c1 to c5, in parameter order; the image indices stay -1, so every image getter
     * returns an empty string.
     */
    public ProfColorScheme(String c1,String c2,String c3,String c4,String c5) {
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
    }

    /**
     * Leaves the suite image at -1, so getSuiteImgSrc returns an empty string for schemes built
     * this way.
     */
    public ProfColorScheme(String c1,String c2,String c3,String c4,String c5,
                              int iIconSeparator,int iIconHeader) {
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
        this.m_iSeparatorGif = iIconSeparator;
        this.m_iHeaderGif    = iIconHeader;
    }

    /**
     * The registry above builds every entry with the thirteen-argument constructor instead; this
     * one leaves c6 to c0 at their field defaults.
     */
    public ProfColorScheme(String c1,String c2,String c3,String c4,String c5,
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
     * The only constructor that sets all ten colors and all three images; every registry entry
     * above is built with it.
     */
    public ProfColorScheme(String c1,String c2,String c3,String c4,String c5,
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
        // Returns an empty string for -1; otherwise the index goes to the context with the fixed
        // arguments 7 and 16, smaller than the 20 and 26 that DefaultColorScheme passes.
        return (-1==m_iSeparatorGif)?"":ctx.getImageString(m_iSeparatorGif,7,16,"");
    }
    
    /** {@inheritDoc} */
    public String getHeaderImgSrc(AustinContext ctx) {
        // Returns just the image source from the context, not a full tag; empty when the index is
        // -1.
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
        // Exact, case-sensitive lookup through HashMap.get; a null or unregistered name returns
        // null, so callers must handle a missing scheme.
        return (IColorScheme)m_hmColorSchemes.get(sSchemeName);        
    }        
}
