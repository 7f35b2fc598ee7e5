/*
 * Wraps a servlet request and, once in the constructor, copies every parameter into a Hashtable
 * that maps each decoded name to an ArrayList of decoded values. getParameter, getParameterValues
 * and getParameterNames answer only from that table, so later changes to the wrapped request's
 * parameters are not seen. The other listed methods forward to the wrapped request.
 * getParameterMap is not overridden, so the inherited wrapper version returns the wrapped
 * request's undecoded map.
 */
package austin.appsvr.current.context;

import austin.logger.Logger;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

/**
 * Request wrapper that re-decodes parameter names and values with
 * Const.CHARSET_VALUE and delegates everything else to the original request.
 */
public class FuzaoRequest extends HttpServletRequestWrapper
{

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/appsvr/tomcat33/context/FuzaoRequest.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  private static Logger logger = Logger.getLogger(FuzaoRequest.class.getName());

  /**
   * This is the same object that is given to super, and the explicit delegates below use this
   * field.
   */
  private HttpServletRequest _origRequest;
  /**
   * Maps each decoded name to an ArrayList of decoded Strings and is filled only in the
   * constructor.
   */
  private Hashtable _htRequest = new Hashtable();

  public String toString()
  { 
    return "[_origRequest = <" + _origRequest + "> , _htRequest = <" + _htRequest + "> ";
  }

  public FuzaoRequest(HttpServletRequest origRequest)
  {
     super(origRequest);
     _origRequest=origRequest;
     //collect the decoded values of each parameter under its decoded name
     Enumeration en = origRequest.getParameterNames();
     while (en.hasMoreElements())
     {
      String sOrigKey = (String) en.nextElement();
      String sKey = null;
      try {
        // The container decodes parameters as UTF-8 (the servlets ask for it), so the name is
        // re-encoded and decoded with Const.CHARSET_VALUE, whatever the platform default, and its
        // entities unescaped.
        sKey = StringUtils.unescapeEntities(new String(sOrigKey.getBytes(Const.CHARSET_VALUE), Const.CHARSET_VALUE));
      } catch(UnsupportedEncodingException e) {
        // This fallback keeps the raw name without unescaping, unlike the value fallback below,
        // which still unescapes.
        sKey = sOrigKey;
        logger.fatal("Encountered an unexpected error trying to parse the input parameter name:" + sOrigKey);
      }
      // Values are fetched with the original name, because the wrapped request knows only that
      // one.
      String[] arrValues = origRequest.getParameterValues(sOrigKey);
      // A name with null values gets no entry, and so does a name with zero values, because the
      // loop never runs; either way the name is missing from getParameterNames.
      if (null != arrValues) {
        for (int i=0; i<arrValues.length; i++) {
            // The list is looked up on each pass, and the first value creates it. If two original
            // names decode to the same key, their values join one list in enumeration order, so
            // values a and b under one name followed by c under the other give [a, b, c].
            ArrayList al = (ArrayList)_htRequest.get(sKey);
            if (al==null) {
              al = new ArrayList();
              _htRequest.put(sKey,al);
            }
            try {
              al.add(StringUtils.unescapeEntities(new String(arrValues[i].getBytes(Const.CHARSET_VALUE),Const.CHARSET_VALUE)));
            } catch (UnsupportedEncodingException e) {
              al.add(StringUtils.unescapeEntities(new String(arrValues[i])));
              logger.fatal("Encountered an unexpected error trying to parse the input parameter value:" + arrValues[i]);
            }
        }
      } 
     }
     StringUtils.outputRequestData(origRequest);
  }
  
  public String getParameter(String sKey)
  {
    ArrayList al = (ArrayList)_htRequest.get(sKey);
    // The whole list is converted to an array just to take element 0. Because toArray is given a
    // zero-length array, it allocates a String[] of the right size, which makes the cast valid.
    // Unknown names give null.
    return ( ((null!=al) && (al.size()!=0)) 
             ? (String) (al.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY)) [0] 
             : null);
  }
  public String[] getParameterValues(String sKey)
  {
    ArrayList al = (ArrayList)_htRequest.get(sKey);
    // Unknown names give Const.JAVA_LANG_STRING_EMPTY_ARRAY rather than null as the plain servlet
    // API does, so callers cannot test for null to detect a missing parameter.
    return ( ((null!=al) && (al.size()!=0)) 
             ? (String[]) (al.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY))
             : Const.JAVA_LANG_STRING_EMPTY_ARRAY);
  }
  public Enumeration getParameterNames()
  {
    // Hashtable key order is unspecified, so names may not come back in request order.
    return _htRequest.keys();
  }

    //delegated methods
    public String       	getAuthType() { return _origRequest.getAuthType();}
    /**
     * Each of these forwards unchanged to the wrapped request. Only the three parameter methods
     * above read the decoded table.
     */
    public String       	getContextPath(){ return _origRequest.getContextPath();}
    public Cookie[]         getCookies() { return _origRequest.getCookies();}
    public long         	getDateHeader(String par1) { return _origRequest.getDateHeader(par1);}
    public String       	getHeader(String par1) { return _origRequest.getHeader( par1);}
    public Enumeration  	getHeaderNames() {return _origRequest.getHeaderNames();}
    public Enumeration  	getHeaders(String par1) { return _origRequest.getHeaders(par1);}
    public int          	getIntHeader(String par1) { return _origRequest.getIntHeader(par1);}
    public String       	getMethod() { return _origRequest.getMethod();}
    public String       	getPathInfo() { return _origRequest.getPathInfo();}
    public String       	getPathTranslated() { return _origRequest.getPathTranslated();}
    public String       	getQueryString() { return _origRequest.getQueryString();}
    public String       	getRemoteUser() { return _origRequest.getRemoteUser();}
    public String       	getRequestURI() { return _origRequest.getRequestURI();}
    public String       	getRequestedSessionId() { return _origRequest.getRequestedSessionId();}
    public String       	getServletPath() { return _origRequest.getServletPath();}
    public HttpSession      getSession() { return _origRequest.getSession();}
    public HttpSession      getSession(boolean par1) { return _origRequest.getSession(par1);}
    public Principal    	getUserPrincipal() { return _origRequest.getUserPrincipal();}
    public boolean      	isRequestedSessionIdFromCookie() { return _origRequest.isRequestedSessionIdFromCookie();}
    public boolean      	isRequestedSessionIdFromURL() { return _origRequest.isRequestedSessionIdFromURL();}
    public boolean      	isRequestedSessionIdFromUrl() { return _origRequest.isRequestedSessionIdFromUrl();}
    public boolean      	isRequestedSessionIdValid() { return _origRequest.isRequestedSessionIdValid();}
    public boolean      	isUserInRole(String par1) { return _origRequest.isUserInRole(par1);}
    public Object       	getAttribute(String par1) { return _origRequest.getAttribute(par1);}
    public Enumeration        getAttributeNames() {return _origRequest.getAttributeNames();}
    public String       	getCharacterEncoding() { return _origRequest.getCharacterEncoding();}
    public int          	getContentLength() { return _origRequest.getContentLength();}
    public String       	getContentType() { return _origRequest.getContentType();}
    public ServletInputStream getInputStream() throws IOException { return _origRequest.getInputStream();}
    public Locale       	getLocale() { return _origRequest.getLocale();}
    public Enumeration  	getLocales() {return _origRequest.getLocales();}
    public String       	getProtocol() { return _origRequest.getProtocol();}
    public BufferedReader 	getReader() throws IOException { return _origRequest.getReader();}
    public String       	getRealPath(String par1){ return _origRequest.getRealPath(par1);}
    public String       	getRemoteAddr(){ return _origRequest.getRemoteAddr();}
    public String       	getRemoteHost(){ return _origRequest.getRemoteHost();}
    public RequestDispatcher 	getRequestDispatcher(String par1){ return _origRequest.getRequestDispatcher(par1);}
    public String       	getScheme(){ return _origRequest.getScheme();}
    public String       	getServerName(){ return _origRequest.getServerName();}
    public int          	getServerPort() { return _origRequest.getServerPort();}
    public boolean      	isSecure(){ return _origRequest.isSecure();}
    /**
     * Attribute changes go straight to the wrapped request, so they are visible through both
     * objects.
     */
    public void                 removeAttribute(String par1){ _origRequest.removeAttribute(par1);}
    public void                 setAttribute(String par1, Object o){ _origRequest.setAttribute(par1,o);}

}
