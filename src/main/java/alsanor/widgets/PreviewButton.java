/*
 * Variant of the macro button for preview scripts. It swaps in the preview runner and reads its
 * scripts from the preview script directory. It also relabels the button as Action with access key
 * W and makes the popup modal, while drop-down building and click handling come from MacroButton.
 */
package alsanor.widgets;

import austin.enum_.gen.DirectoriesEnum;
import austin.logger.Logger;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.PopupWidget;

public class PreviewButton extends MacroButton
{
	private static Logger logger = Logger.getLogger(PreviewButton.class.getName());

	public static final IWidget.IWidgetName WIDGET_WPREVIEWSCRIPTRUNNER = 
		new IWidget.WidgetName("wPreviewScriptRunner", "PSR", "content/PreviewScriptRunner" );

	/** Factory method for subclasses to return their own widget name. */
	protected IWidgetName getScriptRunner()
	{ return WIDGET_WPREVIEWSCRIPTRUNNER; }

	protected void _init() throws Exception 
	{
		// super._init must run first, because it builds the button and popup that these lines
		// restyle.
		super._init();
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");    // grey
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4"); // grey (lighter)
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR,"cccccc");
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, "Action");
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Take Action on All the Checked Entries");
		wGoButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "W");

		// Replaces the modeless setting made in MacroButton._init.
		wPopup.setProperty(PopupWidget.PROPERTY_MODELESS, false);
	}

	/** Root directory holding the preview scripts. */
	protected String getScriptRootPath() {
		return DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str;
	}
} // end class
