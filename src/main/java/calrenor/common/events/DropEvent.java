/*
 * Represents dropping a set of entries from a collaboration area as a workflow event that is also
 * its own handler. The constructor tags the event with the drop type. Handling writes the event to
 * the area history and then drops the event's entry set from its collaboration area. Both steps
 * run in one database transaction, which this code opens only when the caller has none, so an
 * outer transaction keeps control of commit and rollback.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.error.AustinException;

import cyvalor.interfaces.IEntrySet;

import calrenor.common.ColAreaHistory;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;

public class DropEvent extends AbstractWorkflowEvent
    implements IWorkflowEventHandler {

  /*
   *  Class-scope attributes
   */

  private static final String cvsHeader
        = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/events/DropEvent.java#2 $" ;

  private static final String cvsTagName = "$Name$";

  /*----------------------------------------------------------------------------*/
  /*            Constructors                                                    */
  /*----------------------------------------------------------------------------*/

  public DropEvent( AustinContext pcontext
                  , ICollaborationArea pcollaborationArea
                  , IEntrySet pentrySet
                  , String pcomment
                  , IStepAtPath pstepAtPath)
  {
    super( pcontext, pcollaborationArea, pentrySet, pcomment, pstepAtPath );
    setEventType( ColAreaEventTypeEnum.DROP_ENUM );
  }

  /*----------------------------------------------------------------------------*/
  /*             IWorkflowEventHandler implentation                             */
  /*----------------------------------------------------------------------------*/

  public IWorkflowEventHandler getHandler() { return this; }

  public void handleEvent( IWorkflowEvent pevent)
    throws AustinException {
    // Delegates to the static handler, which works on any IWorkflowEvent and reads everything it
    // needs from that event.
    staticEventHandler( pevent);
  }

  /*----------------------------------------------------------------------------*/

  public static void staticEventHandler( IWorkflowEvent pevent)
    throws AustinException {
    AustinContext context = pevent.getContext();
    // Records whether this call began the transaction; only then does it commit or roll back,
    // leaving an enclosing transaction untouched.
    boolean needTransaction = false;
    try {
      if ( ! context.getDBContext().inTransaction()) {
        context.getDBContext().useTransaction();
        needTransaction = true;
      }
      // The history row is written before the drop in the same transaction, so if the drop throws
      // AustinException and this call owns the transaction, the history row is rolled back with
      // it.
      ColAreaHistory.logColAreaEntryEvent( pevent);

      IEntrySet entrySet = pevent.getEntrySet();
      pevent.getCollaborationArea().dropEntries( entrySet);

      if (needTransaction) {
        context.getDBContext().commit();
      }
    }
    catch (AustinException except) {
      if (needTransaction) {
        context.getDBContext().rollback();
      }
      // Rethrown after the rollback so the caller still sees the failure.
      throw except;
    }
  }
}
