/*
 * Provides the Save button for a work list. It checks save privileges on top of
 * WorkListActionWidget's own checks, asks no confirmation, and on click saves the marked entries.
 * A WorkflowWorkListHolder saves together with this widget's comment property; any other holder
 * saves without a comment.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IActionWidget;
import quaneza.widgets.ImageButtonWidget;

public class SaveWidget extends WorkListActionWidget
{


      // static Properties

  private static Logger logger = Logger.getLogger(SaveWidget.class.getName());


      //
      // public IPropertyNames
      //


  /** values : string */
  public static final IPropertyName  PROPERTY_COMMENT = new PropertyName("comment");



      //
      // public IWidgetNames
      //

  public static final IWidgetName WIDGET_WSAVE = new WidgetName("wSave","SAV", "rendering/ImageButtonWidget");


      // private citizens
  private ImageButtonWidget wSave;


  protected void _init() throws Exception
  {

    /* ********************************************************
     * Setting up widgets
     **********************************************************/


    wSave            =  (ImageButtonWidget) buildWidget(WIDGET_WSAVE);


    // The HTML underline marks S, matching the access key set just below.
    wSave    .setProperty(ImageButtonWidget.PROPERTY_LABEL,             "<u>S</u>ave");

    wSave    .setProperty(IActionWidget.PROPERTY_ACCESSKEY,             "S");

    wSave    .setProperty(ImageButtonWidget.PROPERTY_TOOLTIP,           "[S]ave Checked Entries");




    wSave    .setProperty(ImageButtonWidget.PROPERTY_FONTSIZE,          "8pt");
    wSave    .setProperty(ImageButtonWidget.PROPERTY_BGCOLOR,           "b1bbcc");
    wSave    .setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER,      "b1bbcc");
    wSave    .setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR,    "b1bbcc");
    wSave    .setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR,       "b1bbcc");

    wSave.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

    setWorkListActionWidget(wSave);

    super._init();

  }//_init

//-------------------------------------------------------------------------------------------

  /** if you have global catalog updte priviledge, always allow saving
   *  else verify that they have either update priviledge on catalog_items or
   *    they have update privilege for all marked entries
   */

  protected String buildAlertMsgForInvalidWorkList() throws Exception
  {

    String temp1;

    // A message from WorkListActionWidget's checks wins and is returned unchanged.
    temp1 = super.buildAlertMsgForInvalidWorkList();
    if (temp1 != null)
      return temp1;


    WorkListHolder     workListHolder     = getWorkListHolder();

    // Without a holder there is nothing to check, so no objection is raised.
    if (null == workListHolder)
	    return null;

    IContainer         _catalog           = workListHolder.getContainer();

    String             alertMsg = null;


    // Saving is refused only when all three tests fail. It is allowed if the container is a
    // collaboration area, if the user may modify items on the catalog's object group, or if the
    // holder reports modify permission for the actionable entries. The conditions are checked in
    // that order and stop at the first one that permits saving.
    if  ( ! _catalog.isCollaborationArea()  && // collaboration areas are not checked here
          ! m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, _catalog.getObjectGroupId()) &&
          ! workListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__modify_items) )
    {
     return  "You do not have sufficient privileges to save at least one of the selected items.";
    }


    // Still null here, meaning saving is allowed.
    return alertMsg;
  }//buildAlertMsgForInvalidWorkList


//-------------------------------------------------------------------------

  protected String buildConfirmMsg() throws Exception
  {

    return null;

  }//buildConfirmMsg


//-------------------------------------------------------------------------

  protected void applyAction() throws Exception
  {
    String comment;
    WorkListHolder workListHolder = getWorkListHolder();

    if (null == workListHolder)
      return;

    // Only the workflow holder takes a comment; the comment property is read just for that branch.
    if (workListHolder instanceof WorkflowWorkListHolder)
    {
      comment = getPropertyAsString(PROPERTY_COMMENT);
      ((WorkflowWorkListHolder)workListHolder).saveMarked(comment);
    }
    else  // must be a WorkListHolder
      workListHolder.saveMarked();

  }//applyAction

}//class
