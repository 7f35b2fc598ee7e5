/*
 * Shows an introspector for a given widget inside a popup window that opens when a clickable view
 * icon is clicked. _init builds the image, the introspector and the popup in that order. It sets
 * the introspector to read-only and to not render its target, then hands both to the popup with no
 * commit button. Later property writes either set the introspected widget on the introspector or
 * forward the enabled state to the image. Rendering is delegated to the popup, which writes the
 * image and, after a click, the script that opens the window.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

/**
 * a mere wrapper which shows the standard introspector widget
 * in a popup window, opened by a clickable image.
 */
public class PopupWidgetIntrospector
          extends AbstractWidget
{
   //------------------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(PopupWidgetIntrospector.class.getName());
	
	/**
	 * Whatever is set under this key is cast to IWidget and handed to the introspector, so a value
	 * of another type fails at that cast.
	 */
	public static final IPropertyName PROPERTY_INTROSPECTED_WIDGET = new PropertyName ("introspectedWidget");
   public static final IPropertyName PROPERTY_ENABLED = new PropertyName ("enabled");
   public static final IWidgetName   WIDGET_WPOPUP = new WidgetName("wPopup", "POP", "rendering/PopupWidget");
   public static final IWidgetName   WIDGET_WINTROSPECTOR = new WidgetName("wIntrospector", "ITR", "rendering/WidgetIntrospector");
   public static final IWidgetName   WIDGET_WCLKIMG = new WidgetName("wClkImg", "CIM", "rendering/ClickableImageWidget");
   
   //------------------------------------------------------------------------------------------
   private PopupWidget             wPopup;
   private ClickableImageWidget    wClkImg;
   /**
    * Created before the popup so it already exists when passed to setContent as the popup's
    * content.
    */
   private WidgetIntrospector 	   wIntrospector;
   
   //------------------------------------------------------------------------------------------
   protected void _init() throws Exception
   {
   	wClkImg = (ClickableImageWidget)buildWidget(WIDGET_WCLKIMG);
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC,"/locales/en_US/images/newlook/action_view_icon.gif");
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH,"20");
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT,"20");
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP,"Introspect Widget");
   	
   	wIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WINTROSPECTOR);
   	// the intropsector itself is not rendering the introspected widget
   	wIntrospector.setProperty(WidgetIntrospector.PROPERTY_RENDER_INTROSPECTED, false);
   	// do not allow editing of the introspected widget's properties
   	wIntrospector.setProperty(WidgetIntrospector.PROPERTY_READONLY, true);
   	
   	wPopup = (PopupWidget)buildWidget(WIDGET_WPOPUP);
   	// A null submit button leaves the content widget without a commit button; the image becomes
   	// the popup's open button, so its clicks trigger opening.
   	wPopup.setContent("Introspector", wIntrospector, wClkImg, null);
   	
      // These sizes feed both the centring arithmetic and the window size in the popup's script.
      wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
      wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
   }
   
   //------------------------------------------------------------------------------------------
   protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception
   {
   	// Both forwarding branches rely on _init having run, because the sub-widgets are only created
   	// there.
   	if (name.equals(PROPERTY_INTROSPECTED_WIDGET))
   	{
   		// a widget to be introspected
   		wIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, (IWidget)value);
   	}
   	else if (name.equals(PROPERTY_ENABLED))
   	{
   		// The enabled state goes to the image, which is the popup's open button.
   		wClkImg.setProperty(IActionWidget.PROPERTY_ENABLED,value);
   	}
   }
   
   //------------------------------------------------------------------------------------------
   protected void _render(Writer sb) throws Exception
   {
   	wPopup.render(sb, this);
   }
   
   //------------------------------------------------------------------------------------------
}
