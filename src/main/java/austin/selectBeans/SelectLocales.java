package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.LocaleUtils;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets the user pick display locales from a comma-separated list of available locales. The choice
 * is kept as the name of a StringBean.
 */
public class SelectLocales extends ISelectBeanAdapter 
{
    
    /**
     * Flag values for the four-argument constructor. The three-argument constructor passes
     * USE_USER_LOCALES.
     */
    public static final boolean USE_USER_LOCALES = true;
    public static final boolean USE_COMPANY_LOCALES = false;
    
    private StringBean m_locales = null;
    private String m_all_locales = null;
    private boolean m_useUserLocales;

    public SelectLocales( AustinContext ctx,  String availableLocales, StringBean locales )
    {
      this(ctx,availableLocales,locales,USE_USER_LOCALES);
    }

    public SelectLocales( AustinContext ctx,  String availableLocales, StringBean locales, boolean useUserLocales )
    {
       setAustinContext( ctx);
       m_locales     = locales;
       prefix          = "display_locales";
       m_all_locales = availableLocales;
       m_useUserLocales = useUserLocales;
    }


    public StringBuffer getBefore()
    {
       StringBuffer b = new StringBuffer( "\n<table> <tr>\n" );
       b.append( "<td>Select Locales</td>\n" );
       b.append( "</tr></table>\n" );
       return b;
    }
    
    
    public StringBuffer getAfter()
    {
        StringBuffer b = new StringBuffer( "\n<table> <tr>\n" );
        b.append( "<td>No Locales Selected</td>\n" );
        b.append( "</tr></table>\n" );
          try
          {
              String tmp = m_locales.getName();
              // A name of one character or less counts as no selection. Any exception while
              // building the display control also falls back to the "No Locales Selected" table.
              if(null != tmp && tmp.length() > 1)
                  return new StringBuffer( LocaleUtils.getLocaleDisplayControl(ctx, m_locales.getName()));
              else
                  return b;
          }
          catch (Exception ex)
          {
              return b;
          }
        
    }

    /**
     * getCurrent - return a string buffer that represents the current value of the parameter
     *  This is either a select list with the current selection highlighted or a textbox with the current value prepopulated.
     * <br> the value returned from the method includes the form tags, the hidden element for the doit tag and the hidden element for the sequence number
     *
     *<p>
     * @return - StringBuffer
     * @exception throws AustinException
     *</p>
     */
    public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
    {                                                                                                                 
              
        final String formName = "select_locale_form";
        StringBuffer b = new StringBuffer();
        
        // Both lists are parsed from comma-separated locale strings. currLocales gives the control
        // its current selection out of allLocales.
        Set allLocales = LocaleUtils.getLocalesFromCSVLocaleString(m_all_locales);
        Set currLocales = LocaleUtils.getLocalesFromCSVLocaleString(m_locales.getName());
        
        // The form has no method or action, so by HTML rules the browser submits it with GET to
        // the current page.
        b.append("<form name='"+formName+"'>");
        b.append("<input type=hidden name=doit value='"+getSelectBeanString()+"'>");
        // The sequence posted back is the current sequence plus one.
        b.append("<input type=hidden name=sequence value='"+(sequence+1)+"'>");
        b.append( currentBackLinks.getIntoForm() );
        b.append( "<table>");
        b.append( "<tr><td>" +LocaleUtils.getLocaleSelectionControl(ctx, allLocales, currLocales, formName)+"</td></tr>" );
        
        // The button submits the form by name through document.<formName>, so formName must stay a
        // name that script can reach.
        b.append("<tr><td><center>"+UtilBean.getSubmitButtonJS(ctx,ctx.getImage( ResourceList.COMMON_IMAGE_SELECT_BUTTON) ,"","onclick='document."+formName+".submit(); return false;'",true) +"</center></td></tr>\n" );

        b.append("</table>");
        b.append("</form>");
        
        return b;
    }


        /**
     * doSelect - process the results of getCurrent() method
     * <br> The selected locales will be set as the name of the locales bean.
     *
     *<p>
     * @param request - httpservletrequest passed into the doit handler
     * @exception AustinException
     *</p>
     */
    public void doSelect( HttpServletRequest request ) throws AustinException
    {
        // The selection read from the request replaces the bean's name outright, before setRequest
        // is called.
        m_locales.setName(LocaleUtils.getSelectedLocales(request));
        setRequest(request);
        
    }

}
