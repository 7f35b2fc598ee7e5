/*
 * Shows four image buttons that mark or unmark the entries of a WorkListHolder, either across the
 * whole list or only in the current page. _init builds each button from an image resource and
 * listens for its clicks. _setProperty stores the holder that _onchange later calls markAll on.
 * _render lays the buttons out as a two-by-two grid. The holder must be set before a click
 * arrives, because _onchange uses it without a null check.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ClickableImageWidget;

/**
 * Image buttons that select or unselect all entries of a work list, either in the current page or overall.
 */

public class SelectAll extends AbstractWidget
{
	private static Logger logger = Logger.getLogger(SelectAll.class.getName());
    
    /**
     * Property carrying the WorkListHolder that the clicks act on.
     */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER          = new IWidget.PropertyName("workListHolder");    
    
    /**
     * Each widget name gives an id, a short code and a rendering template that buildWidget uses in
     * _init.
     */
    public static final IWidget.IWidgetName WIDGET_WSELECTALLINPAGE = new IWidget.WidgetName("wSelectAllInPage",  "SAP", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_WUNSELECTALLINPAGE  = new IWidget.WidgetName("wUnselectAllInPage", "UAP", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_WSELECTALL = new IWidget.WidgetName("wSelectAll", "SAL", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_WUNSELECTALL = new IWidget.WidgetName("wUnSelectAll", "USA", "rendering/ClickableImageWidget");
    
    /**
     * Null until the holder property is set; _init also sets it to null explicitly.
     */
    private WorkListHolder m_wWorkListHolder = null;
    
    private ClickableImageWidget wSelectAll;  // select all
    private ClickableImageWidget wUnselectAll;// unselect all
    private ClickableImageWidget wSelectAllInPage;// select all in current page
    private ClickableImageWidget wUnselectAllInPage;// unselect  all in current page

    
    public SelectAll()
    {
    }
    
    protected void _init() throws Exception 
    {
    	// One image variable is reused: each resource lookup supplies the next button's src and
    	// its tooltip from the image's alt text.
    	MessageBundle.Image image = null;
    	
    	image = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_SELECT_ALL);
        wSelectAll = (ClickableImageWidget)buildWidget(WIDGET_WSELECTALL);
        wSelectAll.setProperty(ClickableImageWidget.PROPERTY_SRC, image.getSrc());
        wSelectAll.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, image.getAlt());
        wSelectAll.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0");
        // Every button is 46 by 21, so two columns and two rows fill the 92 by 42 table in _render
        // exactly.
        wSelectAll.setProperty(ClickableImageWidget.PROPERTY_WIDTH,"46");
        wSelectAll.setProperty(ClickableImageWidget.PROPERTY_HEIGHT,"21");
        // Clicks on this button come back to this widget as changes in _onchange.
        wSelectAll.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
         
        image = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_UNSELECT_ALL);
        wUnselectAll = (ClickableImageWidget)buildWidget(WIDGET_WUNSELECTALL);
        wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_SRC, image.getSrc());
        wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, image.getAlt());
        wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0");
        wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_WIDTH,"46");
        wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_HEIGHT,"21");
        wUnselectAll.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);        

        image = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_SELECT_ALL_IN_PAGE);
        wSelectAllInPage = (ClickableImageWidget)buildWidget(WIDGET_WSELECTALLINPAGE);
        wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_SRC, image.getSrc());
        wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, image.getAlt());
        wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0");
        wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_WIDTH,"46");
        wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_HEIGHT,"21");
        wSelectAllInPage.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
        
        image = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_UNSELECT_ALL_IN_PAGE);
        wUnselectAllInPage = (ClickableImageWidget)buildWidget(WIDGET_WUNSELECTALLINPAGE);
        wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_SRC, image.getSrc());
        wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, image.getAlt());
        wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0");
        wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_WIDTH,"46");
        wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_HEIGHT,"21");
        wUnselectAllInPage.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
              
        // The holder starts out null until a caller sets it.
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
    }
    
    protected void _setProperty(
                               IWidget.IPropertyName name,
                               Object value,
                               IWidget.ISetPropertyFlag flag)
                               throws Exception
    {                      
        // Only the holder is recorded here; other property names are ignored by this method.
        if (name.equals(PROPERTY_WORKLIST_HOLDER))
            m_wWorkListHolder = (WorkListHolder) value;
    }
    
    protected void _onchange(String relpath)  throws AustinException 
    {
    	// Buttons are tested in a fixed order and the first whose relative path is its clicked
    	// property wins. markAll gets the select flag first, then true for the whole-list buttons.
    	if (wSelectAll.computeRelativePath(relpath).equals(IActionWidget.PROPERTY_CLICKED))
        {
            m_wWorkListHolder.markAll(true, true);
        }
		else
		{  
	    	if (wUnselectAll.computeRelativePath(relpath).equals(IActionWidget.PROPERTY_CLICKED))
	        {
	            m_wWorkListHolder.markAll(false, true);
	        }
	        else   
	        {
		        if (wSelectAllInPage.computeRelativePath(relpath).equals(IActionWidget.PROPERTY_CLICKED))
		        {
		            // The in-page buttons pass false as the second argument, which pairs it with
		            // the current page.
		            m_wWorkListHolder.markAll(true, false);
		        }
		        else   
		        {
			        // A change that matches none of the four buttons is ignored.
			        if (wUnselectAllInPage.computeRelativePath(relpath).equals(IActionWidget.PROPERTY_CLICKED))
			        {
			            m_wWorkListHolder.markAll(false, false);
			        }
		        }
	        }
		}      
    }    
    
    protected void _render(Writer writer) throws Exception 
    {
        // 92 by 42 is two 46-wide columns by two 21-high rows; the page-level buttons go in the
        // top row and the whole-list buttons in the bottom row.
        writer.write("<table border=0 cellspacing=0 cellpadding=0 width=92 height=42>");
            writer.write("<tr>");
            writer.write("<td>");
            wSelectAllInPage.render(writer, this);
        	writer.write("</td>");
        	writer.write("<td>");
        	wUnselectAllInPage.render(writer, this);
        	writer.write("</td>");	
        	writer.write("</tr>");    		
           	writer.write("<tr>");
        	writer.write("<td>");
        	wSelectAll.render(writer, this);
        	writer.write("</td>");
        	writer.write("<td>");
            wUnselectAll.render(writer, this);
            writer.write("</td>");
            writer.write("</tr>");
        writer.write("</table>");        	
    }
}
