/*
 * Wraps a script evaluator in a popup window that opens from a clickable edit icon, and
 * republishes the evaluator's result as this widget's own value. _init builds three sub-widgets in
 * order: the image, then the evaluator, then the popup. The popup comes last because setContent
 * needs the image as its open button and the evaluator's apply button as its commit button. Writes
 * of the enabled and initial-context properties are forwarded to the image and the evaluator. A
 * synchronous listener on the evaluator's done property drives _onchange, which copies the
 * evaluator's value out, and rendering is delegated entirely to the popup.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;

public class PopupScriptEvaluatorWidget
         extends AbstractWidget
{
   //------------------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(PopupScriptEvaluatorWidget.class.getName());
	
	/**
	 * The key "hmContext" is passed on unchanged to the evaluator's own initial-context property
	 * in _setProperty.
	 */
	public static final IPropertyName PROPERTY_INITIAL_CONTEXT = new PropertyName ("hmContext");
   public static final IPropertyName PROPERTY_VALUE = new PropertyName ("value");
   public static final IPropertyName PROPERTY_ENABLED = new PropertyName ("enabled");
   public static final IWidgetName   WIDGET_WPOPUP = new WidgetName("wPopup", "POP", "rendering/PopupWidget");
   public static final IWidgetName   WIDGET_WSCRIPTEVAL = new WidgetName("wScriptEval", "SRV", "rendering/ScriptEvaluatorWidget");
   public static final IWidgetName   WIDGET_WCLKIMG = new WidgetName("wClkImg", "CIM", "rendering/ClickableImageWidget");

   //------------------------------------------------------------------------------------------
   private PopupWidget             wPopup;
   private ClickableImageWidget    wClkImg;
   private ScriptEvaluatorWidget   wScriptEval;
   
   //------------------------------------------------------------------------------------------
   protected void _init() throws Exception
   {
   	wClkImg = (ClickableImageWidget)buildWidget(WIDGET_WCLKIMG);
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC,"/locales/en_US/images/newlook/action_edit_icon.gif");
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH,"20");
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT,"20");
   	wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP,"Populate Using Scriptlet");
   	
   	wScriptEval = (ScriptEvaluatorWidget)buildWidget(WIDGET_WSCRIPTEVAL);
   	// Registers this widget as a synchronous listener, so a change of the evaluator's done flag
   	// reaches _onchange and the result can be copied out.
   	wScriptEval.addSyncListenerForProperty(this,ScriptEvaluatorWidget.PROPERTY_DONE);
      wScriptEval.setProperty(ScriptEvaluatorWidget.PROPERTY_ONLY_SHOW_EVAL,false);
   	
   	wPopup = (PopupWidget)buildWidget(WIDGET_WPOPUP);
   	// The evaluator must already exist here, because its apply button is looked up and handed to
   	// the popup as the commit button; the image becomes the popup's open button.
   	wPopup.setContent("Script Evaluator",wScriptEval,wClkImg,(IActionWidget)wScriptEval.getSubWidget(ScriptEvaluatorWidget.WIDGET_WAPPLYBTN));
      wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
      wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
   }
   
   //------------------------------------------------------------------------------------------
   protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception
   {
   	if (name.equals(PROPERTY_ENABLED))
   	{
   		wClkImg.setProperty(IActionWidget.PROPERTY_ENABLED,value);
   	}
   	else if (name.equals(PROPERTY_INITIAL_CONTEXT))
   	{
   		wScriptEval.setProperty(ScriptEvaluatorWidget.PROPERTY_INITIAL_CONTEXT,value);
   	}
   }

   protected void _onchange(String sPath)
   {
   	// Only a change under the evaluator's done property triggers the copy; any other change path
   	// reaching this widget is ignored.
   	if (wScriptEval.computeRelativePath(sPath).equals(ScriptEvaluatorWidget.PROPERTY_DONE))
   	{
   		// The result goes through setProperty, so it is stored as this widget's PROPERTY_VALUE
   		// rather than in a private field.
   		setProperty(PROPERTY_VALUE, wScriptEval.getProperty(ScriptEvaluatorWidget.PROPERTY_VALUE));
   	}
   }
   
   //------------------------------------------------------------------------------------------
   protected void _render(Writer sb) throws Exception
   {
   	// The popup writes its open button and, after a click, the script that opens the window; this
   	// widget writes nothing of its own.
   	wPopup.render(sb,this);
   }
}
