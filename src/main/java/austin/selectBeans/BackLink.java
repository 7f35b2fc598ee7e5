package austin.selectBeans;

import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.util.Separator;
import austin.util.StringUtils;

import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Class BackLink.
 <BR>Attributes and methods to deal with back links.
 <br>The idea is to store something like "url2$$url1" to allow to link to url2 first, and from there link back to url1, then url0, ...
 <br> View url1 as where we come from, url2 as current, and url0 as after.

 */
public class BackLink {
  // Id
  private static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/BackLink.java#1 $";
  private static final String cvsTagName="$Name$";


  public static final String sBL_NAME = "sBackLink";

  // Small counter to get a unique form name in any case
  private static int seq = 0;

  private static final char cDELIM = '$';
  private static final char cINNER_DELIM = '|';
  private static final String sDELIM = "" + cDELIM + cDELIM;
  private static final String sINNER_DELIM = "" + cINNER_DELIM + cINNER_DELIM;

  // Current links that point to Url0$$url1$$url2.
  private String sLink;
  private String sFormName;


  /**
   * Public constructor.
   @param link take the argument link.
   */
  public BackLink ( String link ) {
    sLink = StringUtils.replaceString( StringUtils.checkString( link, ""), "\"", "&quot;");
    sFormName = "form" + (seq++);
  }

  /**
   * Public constructor.
   Take links out of the Request
   */
  public BackLink ( HttpServletRequest req ) {
    this( req.getParameter( sBL_NAME ) ) ;
  }

  /**
   * Return the query string of the current link.

   */
  public String getCurrent() {
    return sLink;
  }

  /**
   * Add a new link into a brand new Object and return it.
   <BR>A new link is something like { ( url0, Msg0, html0) , (url1, Msg1, html1 ), ...., ( urln, Msgn, htmln) }.
   @param url0 URL.
   @param msg0 Message associated with the url (title=Msgi)
   @param html0 Button Message.
   */
  public BackLink addNewLink( String url0, String msg0, String html0 ) {
    url0 = BackLink.encodeTxt( url0 );
    msg0 = BackLink.encodeTxt( msg0 );
    html0 = BackLink.encodeTxt( html0 );
    String newLink = url0 + sINNER_DELIM + msg0 + sINNER_DELIM + html0;
    return
      sLink.equals( "" ) ?
      new BackLink( newLink )
      :
      new BackLink( newLink + sDELIM + sLink );
  }


  /**
   * Static method to make all the request parameters an hidden parameter.
   @param ServletRequest req ServletRequest containing an austin list dependencies.
   */
  public static String makeHiddenOutOfRequestParameters( ServletRequest req ) {
    StringBuffer sbResult = new StringBuffer();
    // Transfer the parameters
    for ( Enumeration it = req.getParameterNames() ; it.hasMoreElements() ; ) {
      String key = (String) it.nextElement();
      String[] values = req.getParameterValues(key);
      if ( null != values ) {
	for ( int i = 0 ; i < values.length ; i ++ ) {
	  sbResult.append( "<input type=\"hidden\" name=\"" + escapeAttr( key ) + "\" value=\"" + escapeAttr( values[i] ) + "\">" );
	}
      }
    }
    return sbResult.toString();
  }

  /**
   * Static method to make all the request parameters an hidden parameter, except the sBackLink
   @param ServletRequest req ServletRequest containing an austin list dependencies.
   */
  public static String makeHiddenOutOfRequestParameters2( ServletRequest req ) {
    StringBuffer sbResult = new StringBuffer();
    // Transfer the parameters
    for ( Enumeration it = req.getParameterNames() ; it.hasMoreElements() ; ) {
      String key = (String) it.nextElement();
      String[] values = req.getParameterValues(key);
      if ( null != values && ! BackLink.sBL_NAME.equals( key ) ) {
	for ( int i = 0 ; i < values.length ; i ++ ) {
	  sbResult.append( "<input type=\"hidden\" name=\"" + escapeAttr( key ) + "\" value=\"" + escapeAttr( values[i] ) + "\">" );
	}
      }
    }
    return sbResult.toString();
  }

  /**
   * Escape a value so that it can sit in a double quoted HTML attribute.
   */
  private static String escapeAttr( String text ) {
    if( null == text ) return text;
    return StringUtils.replaceString( StringUtils.replaceString( text, "&", "&amp;" ), "\"", "&quot;" );
  }

  /**
   * Return only the <td></td> tags button, not the form, for the first back button.
   <BR>Allow to use the javascript to set things.
   @return The table cell with the button as a String.
   */
  public String displayBackButton( AustinContext ctx ) {
    if( sLink.equals("") ) return "";
    UrlMsgHtmlRest currentLink = getFirstLink();

    // Form, to be put somewhere and used.
    StringBuffer result = new StringBuffer();
    result.append( getBackButtonForm() );
    result.append( "<td>" + getBackButtonWithoutFormWithoutTable( ctx ) + "</td>");
    return result.toString();
  }

  /**
   * Return only the button, not the form, for the first back button.
   * <p>Use the onClick attribute to run the javascript that can abort
   * the post.</p>
   */
  public String getBackButtonWithoutFormWithoutTable( AustinContext ctx ) {
    UrlMsgHtmlRest currentLink = getFirstLink();
    return
      UtilBean.getBackLinkButton( ctx, currentLink.sMsg, sFormName );
  }

  /**
   * Return only the form name
   */
  public String getBackButtonFormName() {
    return sFormName;
  }

  /**
   * Return only the form, not the button.
   */
  public String getBackButtonForm() {
    UrlMsgHtmlRest currentLink = getFirstLink();
    return
      "<form method=post name='" + sFormName + "' action='" + StringUtils.replaceString( StringUtils.checkString( escapeAttr( currentLink.sUrl ), "" ), "'", "&#39;" ) + "' onsubmit='return true'>\n"
      + currentLink.sHtml + "\n"
      + "<input type=hidden name=" + BackLink.sBL_NAME + " value=\"" + currentLink.sRest + "\">\n"
      + "</form>\n";
  }

  /**
   * Return only the input that must go in the form.
   */
  public String getIntoForm () {
    return
      "<input type=hidden name=" + sBL_NAME + " value=\"" + sLink + "\">";
  }


  /**
   * Display the back links table
   */
  public String displayBackTable ( AustinContext ctx ) {
    return
      "<table border=0 cellspacing=0 cellpadding=0><tr>"
      + displayBackButton ( ctx )
      + "</tr></table>";
  }


  /**
   * Encode the Url/Msg/Html text so that it can go into a string containing any character.
   * Non displayable/legal characters are escaped by a backslash.
   */
  private static String encodeTxt ( String text ) {
    if( null == text || text.length() == 0 ) return "";

    return encodeTxt1( text );
  }

  /**
   * Decode the Url/Msg/Html text so that is in text version easy to deal with.
   */
  private static String decodeTxt ( String text ) {
    if( null == text || text.length() == 0 ) return "";

    return decodeTxt1( text );
  }



  /**
   * Encode the Url/Msg/Html text so that it can go into a string containing any character.
   * Use a combination of huge replacement instead of parsing trough what is going to be a user
   */
  private static String encodeTxt1 ( String text ) {


    // Escape all characters that we use.
    //
    // ORDER important here.
    text =     StringUtils.replaceString( text, "\\", "\\\\");
    text =     StringUtils.replaceString( text, "$", "\\$" );
    text =     StringUtils.replaceString( text, "|", "\\|" );
    text =     StringUtils.replaceString( text, "\"", "&quot;" );
    text =     StringUtils.replaceString( text, "'", "\\'" );

    return text;
  }


  /**
   * Decode the Url/Msg/Html text so that it is in text version easy to deal with.
   * Use a combination of huge replacement instead of parsing trough what is going to be a user
   */
  private static String decodeTxt1 ( String text ) {

    // ORDER important here. It is the exact oposite of encode.  And should be protected together.

    // Put back single quotes
    text = StringUtils.replaceString( text, "\\'", "'" );
    // Put back string double quotes
    text = StringUtils.replaceString( text, "&quot;", "\"" );
    // Put back the $, | and \
    text = StringUtils.replaceString( text, "\\|", "|" );
    text = StringUtils.replaceString( text, "\\$", "$" );
    text = StringUtils.replaceString( text, "\\\\", "\\" );

    return text;
  }




  // Get the VERY first back link
  public UrlMsgHtmlRest getFirstLink()  {
    return new UrlMsgHtmlRest();
  }



  public static void main ( String[] args ) {
    try {
      BackLink bl =
	new BackLink("")
	.addNewLink( "a", "b", "<input onsubmit='$$hello||world'>")
	.addNewLink( "d", "e", "f")
	.addNewLink( "g", "h", "onsubmit=\"i='$i'; b=\\\"didier $$ prophete ||\\\"\"");

      System.out.println( bl.sLink );
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
    System.exit(0);
  }

  public  class UrlMsgHtmlRest {
    public String sUrl = null;
    public String sMsg = null;
    public String sHtml = null;
    public String sRest = null;

    public UrlMsgHtmlRest() {
      Separator SeparatorDDD = new Separator( sLink, sDELIM);
      String sBefore = SeparatorDDD.sBefore;
      sRest = SeparatorDDD.sAfter;

      Separator SeparatorDD = new Separator( sBefore, sINNER_DELIM);
      sUrl = decodeTxt( SeparatorDD.sBefore );

      Separator SeparatorS = new Separator( SeparatorDD.sAfter, sINNER_DELIM);
      sMsg = decodeTxt( SeparatorS.sBefore);
      sHtml = decodeTxt( SeparatorS.sAfter );
    }
  }


}
