/*
 * Provides the Revert button for a work list. It is labelled from the data-entry revert image
 * resource, and on click it asks the WorkListHolder to revert its marked entries without any
 * confirmation.
 */
package alsanor.widgets;

import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import quaneza.interfaces.IActionWidget;
import quaneza.widgets.ImageButtonWidget;

public class RevertWidget extends WorkListActionWidget
{

      // static Properties

  private static Logger logger = Logger.getLogger(RevertWidget.class.getName());


      //
      // public IWidgetNames
      //

  public static final IWidgetName WIDGET_WREVERT = new WidgetName("wRevert","RVT", "rendering/ImageButtonWidget");


      // private Citizens

  private ImageButtonWidget wRevert;


  protected void _init() throws Exception
  {

    // Label text and image come from the same resource key, so the caption and the tooltip stay
    // consistent.
    String                    label    = m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_REVERT);
    MessageBundle.Image       image    = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_REVERT);

    wRevert            =  (ImageButtonWidget) buildWidget(WIDGET_WREVERT);

    wRevert  .setProperty(ImageButtonWidget.PROPERTY_LABEL,               label);
    // The tooltip is the revert image's alt text.
    wRevert  .setProperty(ImageButtonWidget.PROPERTY_TOOLTIP,             image.getAlt());
    wRevert  .setProperty(IActionWidget.PROPERTY_ACCESSKEY, "U");
    wRevert  .setProperty(ImageButtonWidget.PROPERTY_FONTSIZE,            "8pt");
    wRevert  .setProperty(ImageButtonWidget.PROPERTY_BGCOLOR,             "b1bbcc");
    wRevert  .setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER,        "b1bbcc");
    wRevert  .setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR,      "b1bbcc");
    wRevert  .setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR,         "b1bbcc");

    wRevert.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

    // The button is registered with WorkListActionWidget before super._init().
    setWorkListActionWidget(wRevert);

    super._init();

  }//_init

//-------------------------------------------------------------------------------------------

  protected String buildConfirmMsg() throws Exception
  {

    // no confirmation is asked before reverting
    return null;

  }//buildConfirmMsg



  protected void applyAction() throws Exception
  {
    WorkListHolder workListHolder = getWorkListHolder();

    if (null == workListHolder)
      return;

    // Works for any WorkListHolder type; unlike saving or reserving, there is no workflow-specific
    // branch.
    workListHolder.revertMarked();

  }//applyAction
}//class
