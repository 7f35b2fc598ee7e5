/*
 * Turns an action widget into a trigger that opens a separate browser window showing another
 * widget. setContent wraps the content and an optional commit button in a PopupContentWidget, then
 * stores the title, content, open button, modeless mode and empty features as properties. Storing
 * the open button subscribes this widget asynchronously to the button's clicked property. A click
 * reaches _onchange, which sets a one-shot flag and invalidates, so the next _render writes a
 * script that opens a centred window. That window points at the page renderer with the top
 * widget's type and path plus the content widget's path. setContent must run before any render or
 * change notification, since both dereference the open button.
 */
package quaneza.widgets;

import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

/* =========================================================================
   The PopupWidget class is the class which opens and handles popup window.
   PopupWidget manages a PopupContentWidget to enclose any widget inside it.
   This enclosing widget is then shown when the popup is opened.
   A submit button is added at the same time if desired.
  ========================================================================= */
public class PopupWidget
          extends AbstractWidget
{
   //------------------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(PopupWidget.class.getName());
	
	// properties
   public static final IPropertyName PROPERTY_MODELESS = new PropertyName ("bModeless");
   public static final IPropertyName PROPERTY_FEATURES = new PropertyName ("features");   
   public static final IPropertyName PROPERTY_CANCEL_POPUP = new PropertyName ("cancel_popup");
   public static final IPropertyName PROPERTY_HEIGHT = new PropertyName ("height");
   public static final IPropertyName PROPERTY_WIDTH = new PropertyName ("width");
   public static final IPropertyName PROPERTY_ENABLED = new PropertyName ("enabled");
   public static final IPropertyName PROPERTY_OPEN_BUTTON = new PropertyName ("openButton");
   public static final IPropertyName PROPERTY_CONTENT = new PropertyName ("contentWidget");
   public static final IPropertyName PROPERTY_TITLE = new PropertyName ("title");
   
   // embedded widgets
   public static final IWidgetName   WIDGET_WPOPUPCONTENT = new WidgetName("wPopupContent", "PCN", "rendering/PopupContentWidget");
         
   //------------------------------------------------------------------------------------------
   private boolean m_bBringPopup = false;
   /**
    * When true, the next render suppresses the popup script even if a click was recorded; it is
    * reset to false at the end of every render.
    */
   private boolean m_bCancelPopup = false;
   
   //------------------------------------------------------------------------------------------
   private IActionWidget wOpenButton;
   /**
    * Built in setContent, then assigned again with the same instance when setContent passes it
    * back through the PROPERTY_CONTENT branch.
    */
   private PopupContentWidget wPopupContent;
   
   //------------------------------------------------------------------------------------------
   /**
    * a modeless popup window is created with no feature and no submit button
    */
   public void setContent(String sTitre, IWidget wContent, IActionWidget btOpen)
   {
   	// Delegates with a null submit button, so the content widget receives a null commit button.
   	setContent(sTitre, wContent, btOpen, null);
   }

   //------------------------------------------------------------------------------------------
   /**
    * a modeless popup window is created with no feature (same as openTrigoPopupWin)
    */
   public void setContent(String sTitre, IWidget wContent, IActionWidget btOpen, IActionWidget btSubmit)
   {
      // create subwidget to map into popup window
   	wPopupContent = (PopupContentWidget)buildWidget(WIDGET_WPOPUPCONTENT);   
   	// Content and commit button are stored on the content widget, which is what the opened window
   	// renders through the subwidgetpath parameter.
   	wPopupContent.setProperty(PopupContentWidget.PROPERTY_CONTENT, wContent);
      wPopupContent.setProperty(PopupContentWidget.PROPERTY_COMMIT_BUTTON, btSubmit);
      
      setProperty(PROPERTY_TITLE, sTitre);
      setProperty(PROPERTY_CONTENT, wPopupContent);
   	setProperty(PROPERTY_OPEN_BUTTON, btOpen);		
   	// Modeless is switched on here, so _render takes the openTrigoPopupWin branch unless
   	// PROPERTY_MODELESS is later set to false.
   	setProperty (PROPERTY_MODELESS, true);
   	setProperty (PROPERTY_FEATURES, "");
   }

   //------------------------------------------------------------------------------------------
   protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception
   {
   	// disable sub widgets too
      if (name.equals(PROPERTY_ENABLED))
      {
      	// The open button is unset if enabled is written before setContent; the check avoids a
      	// null dereference in that order.
      	if (null != wOpenButton)
      	{
            wOpenButton.setProperty(IActionWidget.PROPERTY_ENABLED, value);      		
      	}
      }
   	// other setproperty
      else if (name.equals(PROPERTY_OPEN_BUTTON))
      {
      	// The value must be an IActionWidget; any other type fails at this cast before the
      	// listener is attached.
      	wOpenButton = (IActionWidget)value;
      	// attach to button click listening
      	wOpenButton.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
      }
      else if (name.equals(PROPERTY_CONTENT))
      {
      	wPopupContent = (PopupContentWidget)value;
      }
      else if (name.equals(PROPERTY_CANCEL_POPUP))
      {
      	// extractBoolean turns the raw value into the flag that _render checks before writing the
      	// popup script.
      	m_bCancelPopup = extractBoolean(value);
      }
      else if (name.equals(PROPERTY_ENABLED))
      {
      	if (wOpenButton != null)
            wOpenButton.setProperty(IActionWidget.PROPERTY_ENABLED, value);
      }
      
      // Every property write, including keys not matched above, invalidates so the widget is
      // re-rendered.
      invalidate();
   }

   //------------------------------------------------------------------------------------------
   protected void _onchange(String sPath) throws Exception
   {
   	// Compares the changed path, taken relative to the open button, with its clicked property;
   	// other changes from the button do not open the popup.
   	if (wOpenButton.computeRelativePath(sPath).equals(IActionWidget.PROPERTY_CLICKED))
   	{
   		m_bBringPopup = true;
         invalidate();
   	}
   }
   
   //------------------------------------------------------------------------------------------
   protected void _render(Writer sb) throws Exception
   {
   	// The open button is written on every render, whether or not the popup opens.
   	wOpenButton.render(sb,this);
   	if (m_bBringPopup && !m_bCancelPopup)
   	{
			sb.write("<span refresh=true>");
			sb.write("<script>");
         sb.write("cancelRestoreFocus();");
			// Centres the window; for a screen 800 high and a height of 400, t = 800/2 - 400/2 =
			// 200, and l is derived the same way from the width.
			sb.write("var t = (((screen.height)/2)-(("+getProperty(PROPERTY_HEIGHT)+")/2));");
			sb.write("var l = (((screen.width)/2)-(("+getProperty(PROPERTY_WIDTH)+")/2));");
			sb.write("");			
         // Both branches pass the same URL, size, position, features and title; only the modeless
         // call adds two null arguments before the title.
         if (getPropertyAsBoolean(PROPERTY_MODELESS))
         {
            sb.write("var w = openTrigoPopupWin(\""+Tools.getURL(m_ctx,ResourceList.PAGE_OBJ_RENDERER)+"?type="+m_rend.getTopWidget().getWidgetType()+"&name="+m_rend.getTopWidget().getWidgetPath()+"&subwidgetpath="+wPopupContent.getWidgetPath() + "\", \"" + getProperty(PROPERTY_HEIGHT)+ "\", \"" + getProperty(PROPERTY_WIDTH) + "\",  t,  l, \"" +
               getPropertyAsString(PROPERTY_FEATURES) + "\",  null,  null, \"" + getPropertyAsString(PROPERTY_TITLE) + "\");");
         }
         else
         {
            sb.write("var w = openTrigoWin(\""+Tools.getURL(m_ctx,ResourceList.PAGE_OBJ_RENDERER)+"?type="+m_rend.getTopWidget().getWidgetType()+"&name="+m_rend.getTopWidget().getWidgetPath()+"&subwidgetpath="+wPopupContent.getWidgetPath()+ "\", \"" + getProperty(PROPERTY_HEIGHT)+ "\", \"" + getProperty(PROPERTY_WIDTH) + "\",  t,  l, \"" +
               getPropertyAsString(PROPERTY_FEATURES) + "\", \"" + getPropertyAsString(PROPERTY_TITLE) + "\");");
         }
			sb.write("</script>");
			sb.write("</span>");
   	}
   	// Clearing the click flag after each render means a later render without a new click writes
   	// only the button.
   	m_bBringPopup = false;
      // dont get me twice
      setProperty(PROPERTY_CANCEL_POPUP, false);
   }
   
   //------------------------------------------------------------------------------------------
}
