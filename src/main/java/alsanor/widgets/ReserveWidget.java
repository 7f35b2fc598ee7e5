/*
 * Provides the Reserve button for a work list, which reserves locks on the marked entries. _init
 * builds and styles the button, subscribes this widget to its clicks asynchronously, and hands the
 * button to WorkListActionWidget. buildAlertMsgForInvalidWorkList refuses the action when any
 * marked entry in the action range is still new. buildConfirmMsg asks for confirmation only when
 * marked entries carry a failed-reserve, failed-release or already-reserved state. applyAction
 * reserves only through a WorkflowWorkListHolder, passing the holder's collaboration area, its
 * workflow step and this widget's comment property.
 */
package alsanor.widgets;

import austin.enum_.gen.ActiveLockingTypeEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.logger.Logger;

import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IActionWidget;
import quaneza.widgets.ImageButtonWidget;

public class ReserveWidget extends WorkListActionWidget
{

      // static Properties

  private static Logger logger = Logger.getLogger(ReserveWidget.class.getName());


      //
      // public IPropertyNames
      //

  public static final IPropertyName PROPERTY_COMMENT = new PropertyName("comment");


      //
      // public IWidgetNames
      //

  public static final IWidgetName WIDGET_WRESERVE = new WidgetName("wReserve","RSV", "rendering/ImageButtonWidget");


      // private Citizen:

  private ImageButtonWidget wReserve;



  protected void _init() throws Exception
  {

    wReserve            =  (ImageButtonWidget) buildWidget(WIDGET_WRESERVE);

    // The button label is the db value of the RESERVE locking type, not a fixed caption.
    wReserve .setProperty(ImageButtonWidget.PROPERTY_LABEL,             ActiveLockingTypeEnum.RESERVE_ENUM.db);
    wReserve .setProperty(ImageButtonWidget.PROPERTY_TOOLTIP,           "Reserve entries");
    wReserve .setProperty(IActionWidget.PROPERTY_ACCESSKEY, "F1");
    wReserve .setProperty(ImageButtonWidget.PROPERTY_FONTSIZE,          "8pt");
    wReserve .setProperty(ImageButtonWidget.PROPERTY_BGCOLOR,           "b1bbcc");
    wReserve .setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER,      "b1bbcc");
    wReserve .setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR,    "b1bbcc");
    wReserve .setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR,       "b1bbcc");


    // Clicks reach this widget asynchronously rather than within the click itself.
    wReserve.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

    // The button is handed to WorkListActionWidget before super._init() runs, so the parent
    // already has it during its own initialization.
    setWorkListActionWidget(wReserve);

    super._init();

  }//_init



  /**
   *  Refuses the action while any marked entry in the selection is still new (unsaved)
   */
  protected String buildAlertMsgForInvalidWorkList() throws Exception
  {

    String message;

    // Checks from WorkListActionWidget come first; any message from them is returned unchanged.
    message = super.buildAlertMsgForInvalidWorkList();
    if (message != null)
      return message;


    WorkListHolder workListHolder = getWorkListHolder();
    IWorkEntryList _workEntryList = workListHolder.getWorkList();
    IWorkEntry     _workEntry= null;
    int actionStart;
    int actionEnd;

    // With no work list there is nothing to check, and null means no objection.
    if (null == _workEntryList)
      return null;

    int markedNotSaved=0;

    // computeActionStartEnd gives a start and an exclusive end. The loop also stops at the list
    // size, so with bounds 20 and 40 on a 25-entry list it visits only entries 20 to 24.
    int[] bounds = workListHolder.computeActionStartEnd();
    actionStart  = bounds[0];
    actionEnd    = bounds[1];

    int numMarked;
    for (int i=actionStart; i<actionEnd && i<_workEntryList.size(); i++)  
    {
      _workEntry = _workEntryList.shallowGet(i);
      if (_workEntry.isMarked())
      {
        numMarked = _workEntry.getState().num;       
        if (_workEntry.isMarkedNew())
          markedNotSaved++;
      }
    }

    // Worked example: three marked new entries give "3 new entries. ", one gives "1 new entry. ",
    // and none gives null, so the action is allowed.
    String temp4 = (markedNotSaved > 0) ? ((markedNotSaved > 1)? markedNotSaved + " new entries. " : "1 new entry. ") : null;

    return (null != temp4) ? temp4 + "You cannot reserve selected entries while any are unsaved." : null;

  }//buildAlertMsgForInvalidWorkList


//-------------------------------------------------------------------------------------------

  protected String buildConfirmMsg() throws Exception
  {

    String temp = summarizeActiveLockErrors();

    // Example: two failed reserves produce "Could not reserve 2 entries. Are you sure you want to
    // drop them ?". With no lock errors this returns null and no confirmation is asked.
    return (null != temp) ? temp + "Are you sure you want to drop them ?" : null;
  }//buildConfirmMsg



  protected void applyAction() throws Exception
  {
    WorkListHolder workListHolder = getWorkListHolder();
    
    if (null == workListHolder)
      return;

    // Only a workflow holder can reserve. For any other holder type the click does nothing.
    if (workListHolder instanceof WorkflowWorkListHolder)
    {
      WorkflowWorkListHolder zRel = (WorkflowWorkListHolder) workListHolder;

      zRel.reserveLock(zRel.getCollaborationArea(), zRel.getWorkflowStep(), getPropertyAsString(PROPERTY_COMMENT));
    }

  }//applyAction



  /**
   * Counts marked entries in the action range by three lock-error states and returns a sentence
   * per non-zero count, or null when all counts are zero. Each sentence ends with a space so a
   * caller can append text directly.
   */
  protected String summarizeActiveLockErrors()
  {
    WorkListHolder   workListHolder = getWorkListHolder();
    IWorkEntryList _workEntryList = null;
    IWorkEntry     _workEntry = null;
    int actionEnd=0;
    int actionStart=0;

    if (null == workListHolder)
      return null;


    _workEntryList = workListHolder.getWorkList();

    if (null == _workEntryList)
      return null;

    int numFailedReserve=0;
    int numFailedRelease=0;
    int numAlreadyReserved=0;

    int[] bounds = workListHolder.computeActionStartEnd();
    actionStart  = bounds[0];
    actionEnd    = bounds[1];

    int numMarked;

    // Uses the same clipped start/end range as buildAlertMsgForInvalidWorkList, so both methods
    // judge the same entries.
    for (int i=actionStart; i<actionEnd && i<_workEntryList.size(); i++)  
    {
      _workEntry = _workEntryList.shallowGet(i);
      if (_workEntry.isMarked())
      {
        numMarked = _workEntry.getState().num;

        if (numMarked == WorkEntryStateEnum.RESERVE_FAILED_ENUM.num )
          numFailedReserve++;
        else if (numMarked == WorkEntryStateEnum.RELEASE_FAILED_ENUM.num )        
          numFailedRelease++;
        else if (numMarked == WorkEntryStateEnum.ALREADY_RESERVED_ENUM.num )  
          numAlreadyReserved++;
      }
    }

    if (numFailedReserve + numFailedRelease + numAlreadyReserved == 0)
      return null;

    String sRet = "";

    if (numFailedReserve + numFailedRelease + numAlreadyReserved > 0)
    {
      sRet += "";
      sRet += (numFailedReserve > 0)    ? "Could not reserve " + numFailedReserve + ((numFailedReserve > 1)? " entries. " : " entry. ") : "";
      sRet += (numFailedRelease > 0)    ? "Could not release " + numFailedRelease + ((numFailedRelease > 1)? " entries. " : " entry. ") : "";
      // Example: one failed reserve plus two already reserved yields "Could not reserve 1 entry. 2
      // entries are already reserved. ".
      sRet += (numAlreadyReserved > 0)  ? numAlreadyReserved + ((numAlreadyReserved > 1)? " entries are" : " entry is") +" already reserved. " : "";
    }

    return sRet;

  }//summarizeActiveLockErrors

}//class
