/*
 * Builds a refresh image button whose label and tooltip come from the locale's data-entry refresh
 * image, and hands it to the work-list action superclass. On action, it asks the current work-list
 * holder to redraw its window. The button's click is routed back to this widget asynchronously,
 * and this class builds neither an alert nor a confirmation message.
 */
package alsanor.widgets;

import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

//==============================================================================================================================
//RefreshWidget
//
/**
 * RefreshWidget.
 */
//==============================================================================================================================


public class RefreshWidget extends WorkListActionWidget 
{
	private static Logger logger = Logger.getLogger(RefreshWidget.class.getName());

	public static final IWidget.IWidgetName WIDGET_WREFRESH = new IWidget.WidgetName("wRefresh", "RFR", "rendering/ImageButtonWidget");

	private ImageButtonWidget wRefresh;
	

	protected void _init() throws Exception  
	{
		// One resource key supplies both values: the image string becomes the button label, and
		// the image's alt text becomes the tooltip.
		String sImgJS = m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_REFRESH);

		MessageBundle.Image img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_REFRESH);
		
		wRefresh = (ImageButtonWidget)buildWidget(WIDGET_WREFRESH);
		wRefresh.setProperty(ImageButtonWidget.PROPERTY_LABEL, sImgJS);                      
		wRefresh.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, img.getAlt());                   
        wRefresh.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "F5");
        wRefresh.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
		// All four colour properties get the same value, so the background, hover, highlight and
		// shadow colours are identical.
		wRefresh.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");              
        wRefresh.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");         
        wRefresh.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");        
        wRefresh.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");           
		wRefresh.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        setWorkListActionWidget(wRefresh);
        
        // super._init() runs only after the button is fully configured and registered through
        // setWorkListActionWidget.
        super._init();
	}  
	
	
	/**
	 * Returns null without consulting the superclass version, so none of its invalid-work-list
	 * checks apply to refresh.
	 */
	protected String buildAlertMsgForInvalidWorkList()throws Exception
	{
		return null;
	}


	protected String buildConfirmMsg()throws Exception
	{
		return null;
	}
	
	
	protected void applyAction()throws Exception
	{
		// With no holder there is nothing to refresh, and the action does nothing.
		WorkListHolder wlh = getWorkListHolder();
		if (wlh != null)
		{
			wlh.refreshWindow();
		}
	}
	

	
        /**
         * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
         * NoClassDefFoundError that keeps the message.
         */
        static Class class$(String sClassName)
        {
                try
                {
                        return Class.forName(sClassName);
                } catch (ClassNotFoundException e)
                {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }
}
