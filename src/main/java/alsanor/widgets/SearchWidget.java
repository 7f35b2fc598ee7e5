/*
 * Renders a Search and a Clear button for a search entry holder and turns their clicks into
 * running or resetting that holder's search. _init builds both buttons, hands the search button to
 * the WorkListActionWidget base and listens for clicks on both. _setProperty keeps the holder in a
 * field that the other methods read. A Clear click is handled directly in _onchange, while every
 * other change goes to the base class. applyAction checks the criteria before running the search,
 * and stores an error or a no-match notice that the next _render writes once and then clears.
 */
package alsanor.widgets;

import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.Iterator;

import fenririo.common.AbstractSearchCriteria;

import cyvalor.common.AbstractEntrySearchCriteria;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

/**
 * Search and clear buttons that run or reset the search of a <code>SearchEntryHolder</code>.
 *
 * <p>Property list:
 * <ul>
 * <li> searchEntryHolder.
 * </ul>
 *
 */

public class SearchWidget extends WorkListActionWidget
{
	private static Logger logger = Logger.getLogger(SearchWidget.class.getName());
       
    /**
     * Name of the property that carries the SearchEntryHolder; _setProperty copies each value of
     * it into m_wSearchEntryHolder.
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER   = new IWidget.PropertyName("searchEntryHolder");
    public static final IWidget.IPropertyName PROPERTY_DUMMY_SEARCH_ENTRY   = new IWidget.PropertyName("dummySearchEntry");
    public static final IWidget.IPropertyName PROPERTY_SINGLE_VIEW          = new IWidget.PropertyName("singleView");    
    
    /**
     * Each widget name gives an id, a short code and a rendering template; buildWidget in _init
     * creates the two buttons from them.
     */
    public static final IWidget.IWidgetName WIDGET_WSEARCHBUTTON = new IWidget.WidgetName("wSearchButton", "RBT", "rendering/ImageButtonWidget");
    public static final IWidget.IWidgetName WIDGET_WCLEARBUTTON  = new IWidget.WidgetName("wClearButton",  "CLB", "rendering/ImageButtonWidget");
    
    /**
     * Stays null until a holder is set; while it is null, Clear clicks and applyAction do nothing.
     */
    private SearchEntryHolder m_wSearchEntryHolder;        
    
    private ImageButtonWidget wSearchButton;
    private ImageButtonWidget wClearButton;
    
    /**
     * One-shot messages: applyAction sets them, and the next _render writes them and resets them
     * to null, so each one shows only once.
     */
    private String m_sSuccess = null;
    private String m_sError = null;

    public SearchWidget()
    {        
    }

    protected void _init() throws Exception 
    {   
        wSearchButton = (ImageButtonWidget) buildWidget(WIDGET_WSEARCHBUTTON);
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<b>Searc<u>h</u>");
        wSearchButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "H");
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Searc[H]");
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc"); 
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc"); 
        wSearchButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");        
        // Registers this widget for the button's clicked property, so the click arrives as a
        // change through _onchange.
        wSearchButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        
        // The search button becomes the base class's action widget, so _onchange does not handle
        // its click and passes it to the base class.
        setWorkListActionWidget(wSearchButton);

        wClearButton = (ImageButtonWidget) buildWidget(WIDGET_WCLEARBUTTON);
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<b>Clea<u>r</u></b>");
        wClearButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "R");
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Clea[R]");
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc"); 
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc"); 
        wClearButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");
        wClearButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        
        super._init();
        
        // The holder starts out null and the widget starts out enabled.
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
        setProperty(PROPERTY_ENABLED, true);
                        
        // Links PROPERTY_WORKLIST_HOLDER to the searchEntryHolder property through
        // WorkEntryHolder.PROPERTY_WORKLIST_HOLDER.
        pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, PROPERTY_SEARCHENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
    }



    protected void _setProperty(
                               IWidget.IPropertyName name,
                               Object value,
                               IWidget.ISetPropertyFlag flag)
                               throws Exception
    {
        // The base class sees every property first; only the holder is also cached here, and a
        // null value clears the cache.
        super._setProperty(name, value, flag);

        if (name.equals(PROPERTY_SEARCHENTRY_HOLDER))
            m_wSearchEntryHolder = (SearchEntryHolder)value;
        return;
    }
    

    protected void _onchange(String relpath) throws Exception 
    {
        // Maps the changed path relative to the Clear button; only that button's clicked property
        // counts as a Clear click.
        IPropertyName relpath2 = wClearButton.computeRelativePath(relpath);
        if (relpath2.equals(IActionWidget.PROPERTY_CLICKED))
        {
        	// With no holder the Clear click is dropped and is not passed on to the base class.
        	if (m_wSearchEntryHolder != null)
        	{    
        		m_wSearchEntryHolder.clearSearch();
            }       
        }        
        else
           super._onchange(relpath);
    }


    @Override
    protected void _render(Writer writer) throws Exception 
    {
        writer.write("<table border=0 cellspacing=0 cellpadding=0>");
        writer.write("<tr>");
        writer.write("<td nowrap>");
        wSearchButton.render(writer, this);
        writer.write("</td>");
        writer.write("<td nowrap>");
        wClearButton.render(writer, this);
        writer.write("</td>");
        writer.write("</tr>");
        writer.write("</table>");
        
        if(m_sSuccess != null)
        {
        	writer.write("<span refresh=true>");            	
        	writer.write("<script>alert(\"" + m_sSuccess + "\");</script>");
            writer.write("</span>");
            m_sSuccess = null;
        }
        
        if(m_sError != null)
        {
        	writer.write("<span refresh=true>");        	
        	// Errors go through UtilBean.showError with the widget context, while the success
        	// notice above is a plain script alert.
        	writer.write(UtilBean.showError(m_ctx, m_sError));
            writer.write("</span>");
            m_sError = null;
        }
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception
    {
    	// Returns the alert text only when the holder has zero criteria; with one or more criteria
    	// it returns null.
    	boolean noCriteria = m_wSearchEntryHolder.countCriteria() == 0;
    	return noCriteria ? "You must specify at least one criteria." : null;
    }

    protected String buildConfirmMsg() throws Exception
    {
    	// A null summary means no confirmation is asked; otherwise the question is appended to the
    	// summary text.
    	String str = summarizeCounts();
    	if (null != str)
    	{
    		return str + "You will lose them if you the search return any entries. Do you still want to run the search?";
    	}
    	return null;
    }
 
    protected void applyAction() throws Exception
    {
        if (null != m_wSearchEntryHolder)
        {             
        	// A non-null error stops the search: the message is kept for _render and invalidate is
        	// called.
        	m_sError = validateCriteria();
        	if(m_sError != null)
        	{
        		invalidate();
        	}
        	else
        	{
                int found = m_wSearchEntryHolder.runSearch();
                // Only a zero result sets a notice; any positive count leaves m_sSuccess null.
                if (found == 0)
                {
                	m_sSuccess = "No entries matched.";
                	invalidate();
                }            
        	}
       }
    }

    /**
     * Adds one line for each failed check across all criteria and returns null when none fail,
     * which includes an empty criteria set.
     */
    protected String validateCriteria() throws AustinException
    {
    	String error = "";
        // validate search criteria
        Iterator itr = m_wSearchEntryHolder.getCriteriaSet().iterator();
        while (itr.hasNext())
        {
            // Each element is cast to AbstractEntrySearchCriteria. A null predicate also skips the
            // empty-data check, and excluded criteria skip both checks.
            AbstractSearchCriteria crit = (AbstractEntrySearchCriteria) itr.next(); 
            // IS_EMPTY predicates skip the empty-data check, but they still go through
            // isSearchDataValid below.
            if (crit.isIncluded() && crit.getPredicate() != null && crit.getPredicate().num != SearchPredicateEnum.IS_EMPTY)
            {
                // Data that checkString turns into an empty string counts as missing.
                if (StringUtils.checkString(crit.getSearchData(), "").equals(""))
                    error += "You did not specify any search data for " + crit.getDisplayName() + ".\n";
            }
            
            // Validity is checked separately, so one criterion can add two lines: for example, an
            // included criterion with blank data that also fails isSearchDataValid adds both
            // messages.
            if (crit.isIncluded())
            {
                if (!crit.isSearchDataValid(m_ctx))
                    error += "You did not specify valid search data for " + crit.getDisplayName() + ".\n";
            }
        }

        // An empty buffer becomes null, which applyAction reads as "no errors".
        return  error.equals("") ? null : error;
    }
    
}
