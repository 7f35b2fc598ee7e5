package austin.menu.common;

import austin.context.AustinContext;
import austin.enum_.gen.IconTypeEnum;
import austin.logger.Logger;
import austin.menu.SubMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.menu.interfaces.ILook;
import austin.util.AustinNode;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import sollaro.util.SvcUtils;

/**
 * DefaultLook is an abstract class implementing the ILook interface.
 * The various methods implemented are common custom look functions 
 * that use a similar sort of functionality.
 */
public abstract class DefaultLook implements ILook
{
	//----------fields---------------
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/menu/common/DefaultLook.java#1 $";
	private static final String cvsTagName = "$Name$";
	/**
	 * Static, so shared by all looks and subclasses.
	 */
	private static Logger logger = Logger.getLogger(DefaultLook.class.getName());
	
	/** separation between the top/sub menus and the rest of the document */
	protected static final String SPACE_HRULE  = "20%";
	protected static final int    SPACE_TOP_MENU = 15;
	protected static final int SPACE_SUB_MENU = 5;
	protected static final int IMGWIDTH = 4;
	protected static final int IMGHEIGTH = 4;					// Menu image size

 	protected int user_id       = Checks.checkUserId( null );
	protected int topWidth = 0,subWidth = 0;
    protected AustinContext m_ctx = null;

    /**
     * Static and shared by every instance and subclass. loadLook writes into whatever map it is
     * given, so entries loaded into this one are visible to all looks.
     */
    protected static HashMap m_hmIcons = new HashMap();              // map of layout icons
    protected String sLookXML = "defaultLook.xml";
   
    
    /**
     * this function emits html code which displays a rounded rectangle with the
     * given content and title.
     *
     * @param page_id the top menu
     * @param String title
     * @param String html, html formated which will be displayed inside the rounded rectangle
     *
     * @return String with html code to render cateory
     */
    public String displayRounded(int page_id, String title, String html)
    {
        // Delegates with no image (-1), no request and block tags not written. The subclass's
        // displayCategory decides the actual markup.
        return displayCategory(page_id, title, -1, null, html, false);
    }

    /**
     * displays a paragraph
     *
     * @param page_id the top menu
     * @param String title
     * @param int img, index of image to use (-1 is no image)
     * @param String body, html formated which will be displayed inside the paragraph
     *
     * @return String with html code to render
     */
    public String displayParagraph( int page_id, String title, int img, String body) {
        // The three parts are joined as given. endParagraph must close exactly what the subclass's
        // startParagraph opened, or the surrounding page layout breaks.
        return (startParagraph( page_id, title, img ) + body + endParagraph());
    }

    /**
     * displays a paragraph without an image
     *
     * @param page_id the top menu
     * @param String title
     * @param String selected, html formated which will be displayed inside the paragraph
     *
     * @return String with html code to render
     */
    public String displayParagraph(int page_id,String title, String selected)
    {
        return displayParagraph( page_id, title, -1, selected );
    }

    /**
     * return beginning html code for a styled, named paragraph
     *
     * @param int page_id - page info
     * @param String title paragraph title
     * @param int img, index of image to use
     * @param String name paragraph name
     *
     * @return String with html code for beginning of paragraph
     *
     */
    public String startNamedParagraph( int page_id, String title, int img, String name )
    {
        // Fills in a null request and a width that is not full-table. The name is passed through
        // to the six-argument startParagraph.
        return startParagraph( page_id, title, img, null, name, false );
    }

    /**
     * return beginning html code for a styled paragraph
     *
     * @param int page_id - page info
     * @param String title paragraph title
     * @param int img, index of image to use
     *
     * @return String with html code for beginning of paragraph
     *
     */
    public String startParagraph( int page_id, String title, int img )
    { return (startParagraph( page_id, title, img, null )); }

    /**
     * return beginning html code for a styled paragraph
     *
     * @param int page_id - page info
     * @param String title paragraph title
     * @param int img, index of image to use
     * @param HttpServletRequest request
     * 
     * @return String with html code for beginning of paragraph
     *
     */
    public String startParagraph( int page_id, String title, int img, HttpServletRequest request )
    { return startParagraph( page_id, title, img, request, false ); }

    /**
     * return beginning html code for a styled paragraph
     *
     * @param int page_id - page info
     * @param String title paragraph title
     * @param int img, index of image to use
     * @param HttpServletRequest request
     * @param boolean bFullTableWidth - if true, table which surrounds 'paragraph' will be 100% of a cell in table in which it's embedded
     * 
     * @return String with html code for beginning of paragraph
     *
     */
    public String startParagraph( int page_id, String title, int img, HttpServletRequest request, boolean bFullTableWidth ) {
        // Adds a null paragraph name. All the shorter startParagraph overloads end up here, so the
        // subclass's six-argument version is the single place that emits the opening markup.
        return startParagraph( page_id, title, img, request, null, bFullTableWidth );
    }
    /**
     * Maps onto the eight-argument abstract method: sId is passed as expand_text and expand as the
     * img index. The request and link are null and bForce is false.
     */
    public String startExpandableParagraph( int page_id, String title, String sId, int expand, boolean bFullTableWidth ) {
        return startExpandableParagraph( page_id, title, sId, expand, null, null, false, bFullTableWidth);
    }
    
    /**
     * return ending html code for a styled paragraph
     *
     * @return String with html code for ending of paragraph
     */
    public String endParagraph()
    {
        // Closing order is innermost first: font, div, cell, row and inner table, then the outer
        // cell, row and table. A line break follows. Changing the nesting in startParagraph
        // requires changing this too.
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append( "</font></div></td></tr></table>\n" );
        stringbuffer.append( "</td></tr></table>\n" );
        stringbuffer.append( "<br>\n" );
        return stringbuffer.toString();
    }

    /**
     * get the submenu currently selected
     *
     * @param page_id the top menu
     *
     * @return SubMenu2 selected, or null if the page is not configured
     */
    public SubMenu2 getSelectedSubMenu(int page_id)
    {
        // m_ctx must be set before this is called. It starts out null, and only the abstract init
        // is positioned to assign it.
        SubMenu2 sub = m_ctx.getMenu( page_id );

				// layout template (layout.xml) isn't properly configured
				if ( sub == null ) {
					// Reported on standard output, not through the logger. The null return reaches
					// the caller, which has to handle a page missing from the layout file.
					System.out.println("Please make sure that you have the page that was trying to be accessed in "+
					                   SvcUtils.findFileInEtc("layout.xml"));
					return null;
				}

        // The page's menu is found, but its top submenu is what is returned.
        return sub.getTopSubMenu();
    }    
    
    // implementation help    
    
    protected static final int IMG     = 0;
    protected static final int IMG_ALT = 1;
    protected static final int IMG_NAME = 2;

    /**
     * Reads the icons of a look XML file into the given map.
     *
     * @param ctx context used to resolve the locale
     * @param sXMLFileName name of the look XML file
     * @param hmIcons map receiving the icon entries
     */
    protected static void loadLook(AustinContext ctx,String sXMLFileName, HashMap hmIcons) {        
        
        // The path is Const.TOP, then the configured "locale_xml_top", then the locale's string
        // form, then "/looks/", then the file name. Each locale therefore needs its own copy of
        // the look file.
        String xmlLocation = Const.TOP+Configuration.getValue( 
        "locale_xml_top" )+ctx.getLocaleContext().getLocale().toString()+"/looks/"+sXMLFileName;
        logger.debug("Loading look from: "+xmlLocation);
        try {
            BufferedReader br = new BufferedReader(new FileReader(xmlLocation));
            AustinNode root = new AustinNode(XMLUtils.read( br, false ).getDocumentElement());
            // A null result means the file has no icons/layout_page elements. The map is then left
            // unchanged.
            AustinNode[] layoutPages = root.getNodes("icons/layout_page",false);
            if (null!=layoutPages) {
                for (int i=0;i<layoutPages.length;i++) {
                    String sLayoutPageId = layoutPages[i].getValue( "@id" );
                    AustinNode[] theIcons = layoutPages[i].getNodes("icon");
                    for (int j=0;j<theIcons.length;j++) {
                        // @type and @img are read as required values, while @alt and @name are
                        // read with the extra false flag and passed through checkString with "" as
                        // the fallback.
                        String type = theIcons[j].getValue("@type");
                        String src = theIcons[j].getValue("@img");
                        String sAlt = StringUtils.checkString(theIcons[j].getValue("@alt",false),"");
                        String sImageName = StringUtils.checkString(theIcons[j].getValue("@name",false),"");
                        // Each icon writes three entries keyed by type, layout page id and kind. A
                        // repeated type on the same page overwrites the earlier icon's src, alt
                        // and name.
                        IconTypeEnum enumIcon = IconTypeEnum.getEnumFromStrValue( type );                                                
                        hmIcons.put( buildHmIconKey( enumIcon,sLayoutPageId,IMG),src );
                        hmIcons.put( buildHmIconKey( enumIcon,sLayoutPageId,IMG_ALT),sAlt );
                        hmIcons.put( buildHmIconKey( enumIcon,sLayoutPageId,IMG_NAME),sImageName );
                    }
                }
            }
            
            
            
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets no signal. Entries put
            // before the failure stay in the map, which can leave a look partly loaded.
            e.printStackTrace();
            logger.error("Failed to read/parse "+sXMLFileName,e);        
        }
    }

    /**
     * @param iconType
     * @param sLayoutPageId
     * @param iTyp IMG, IMG_ALT or IMG_NAME
     * @return key of the icon entry in the icon map
     */
    protected static String buildHmIconKey(IconTypeEnum iconType, String sLayoutPageId, int iTyp) {
        // Example: type string "arrow" and page "home" give "arrow_home" for IMG, "arrow_home_alt"
        // for IMG_ALT and "arrow_home_name" for IMG_NAME. Any other iTyp value gets no suffix, the
        // same as IMG.
        return iconType.getNonLocalizedString()+"_"+ sLayoutPageId + (iTyp==IMG_ALT?"_alt":iTyp==IMG_NAME?"_name":"");
    }
    
    /**
     * @param iconType
     * @param sLayoutPageId
     * @return img tag of the icon, or "" if no image is configured
     */
    protected String getIconImgTag(HashMap hm,IconTypeEnum iconType, String sLayoutPageId) {
        // Reads from the map passed in, not from m_hmIcons, so it works with any map filled by
        // loadLook.
        String src = StringUtils.checkString((String)hm.get(buildHmIconKey(iconType,sLayoutPageId,IMG)),"");
        String alt = StringUtils.checkString((String)hm.get(buildHmIconKey(iconType,sLayoutPageId,IMG_ALT)),"");
        String name = StringUtils.checkString((String)hm.get(buildHmIconKey(iconType,sLayoutPageId,IMG_NAME)),"");
        
        // No src means no tag at all, even if an alt text was configured.
        if ("".equals( src )) return "";
        
        // The alt attribute is left out entirely when empty. Values are placed inside single
        // quotes exactly as stored.
        return "<img border=0 src='"+src+"' "+
                    (alt.equals( "" ) ? "" : "alt='"+alt+"' " )+
                    "></img>";        
    }     


      //-----------------------------------------
     //--------ILook Interface functions--------
    //-----------------------------------------
        
    public abstract String getInnerTableOddColor();
    public abstract String getInnerTableEvenColor();
    public abstract String getTableTitleBackGroundColor();
    public abstract String getTableBackGroundColor();
    public abstract String getPerfFontColor();
    public abstract String getBodyBackGround();
    
    public abstract String getTableHeaderLinkColor();

    public abstract boolean useVerticalAlternation();
    public abstract String getDbName();
    public abstract String getName();
    
    public abstract String getTableClosingRow();
    public abstract String getSubTableAttributes();
    public abstract String getTableAttributes();
    public abstract String getImageSuffix();
    public abstract String getFontColor();    
    public abstract String getMainCellBackGround();
    public abstract String getStyleSheet();
    /**
     * @param sScheme name of the color scheme
     * @return the color scheme of this look
     */
    public abstract IColorScheme getColorScheme(String sScheme);
        
    public abstract String displayBottomRow( int width );	
    
    /**
     * returns a string that contains the html code to create a scroller button.
     *
     * @param int offset, offset value for to use scrollbars
     * @param ButtonList bl
     *
     * @return String with html code of the scrollbar
     *
     */
    public abstract String getScroller( int offset, ButtonList bl );
    
    /**
     * return ending html code for a wizard
     *
     * @return String with html code for ending of wizard
     */
    public abstract String endWizard();
    
    /**
     * return ending html code for an expandable paragraph
     *
     * @return String with html
     */
    public abstract String endExpandableParagraph();
    
      //-----------------------------------------
     //--------ILook Interface Specific----------
    //-----------------------------------------
    // Functions Specific to a look

    /**
     * This function returns a string that contains the beginning of an "expandable paragraph" up to and including
     * its title or link.
     *
     * @param  page_id - page info
     * @param  title, paragraph title
     * @param  expand_text
     * @param  img, index of image to use
     * @param  request
     * @param  link, ACTION to do when the expandable paragraph is clicked
     * @param  bForce
     * @param  bFullTableWidth
     *
     * @return String with begin tag of html to write
     *
     */
    public abstract String startExpandableParagraph(int page_id, String title, String expand_text, int img, HttpServletRequest request, 
                                                    String link, boolean bForce, boolean bFullTableWidth);

    /**
     * return beginning html code for a styled paragraph
     *
     * @param int page_id - page info
     * @param String title paragraph title
     * @param int img, index of image to use
     * @param HttpServletRequest request
     * @param String name paragraph name
     * @param boolean bFullTableWidth
     *
     * @return String with html code for beginning of paragraph
     */
    public abstract String startParagraph(int page_id, String title, int img, HttpServletRequest request, String name, boolean bFullTableWidth);
    
    /**
     * Function emits html code which displays a rounded rectangle with the
     * given content and title.
     *
     * @param int page_id - page info
     * @param String title to display at top
     * @param int img, index of image to use (-1 is no image)
     * @param request
     * @param html, html formated which will be displayed inside the paragraph
     * @param blnWriteHtmlBlockTags - should begin tags of this html code block be written

     * @return String with html code to render cateory
     */
    protected abstract String displayCategory(int page_id, String title, int img, HttpServletRequest request, String html, boolean blnWriteHtmlBlockTags);
    
    /**
     * return beginning html code for a wizard
     *
     * @param  page_id
     * @param  title, wizard title
     *
     * @return String with html for beginning of wizard
     */
    public abstract String startWizard(int page_id, String title);

      //-----------------------------------------
     //-------- All Austin versions------------
    //--------------------------------
    
    
    public abstract void init(AustinContext ctx);
}
