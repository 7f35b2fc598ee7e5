package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntrySet;

import calrenor.common.events.MoveToOtherCollaborationAreaEvent;
import calrenor.interfaces.ICollaborationArea;

/**
 * Operation which posts an event to move a set of entries from one
 * collaboration area to another.
 *
  */
public class MoveEntriesToColAreaOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_1_0/main/src/java/austin/interpreter/operation/MoveEntriesToColAreaOperation.java#1 $";
   private static final String cvsTagName = "$Name:  $";

   protected IOperation m_iopSourceColAreaObj,m_iopEntrySetObj,m_iopDropNotCheckinObj,m_iopDestColAreaNameObj,m_iopDestWflStepPathObj;
   protected ArrayList alParams = new ArrayList();

   /**
    * Function for extending class to implement that gets called after
    * the context has been set, but before _invoke is called.  If there are
    * invocation parameters, this function is the place to store them
    * in the class.
    */
   public void _init (ArrayList alParams) throws AustinException
   {
      m_iopSourceColAreaObj = (IOperation) alParams.get(0);
      m_iopEntrySetObj = (IOperation) alParams.get(1);
      m_iopDestColAreaNameObj = (IOperation) alParams.get(2);
      this.alParams = alParams;
   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws AustinException
   {
      ICollaborationArea icolarea = (ICollaborationArea)m_iopSourceColAreaObj.invoke(hmVariables);
      IEntrySet ientryset = (IEntrySet)m_iopEntrySetObj.invoke(hmVariables);
      String sDestColAreaName = (String)m_iopDestColAreaNameObj.invoke(hmVariables);
      boolean iResult = true;
      MoveToOtherCollaborationAreaEvent event = null;

      AustinContext ctx    = (AustinContext)getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

      // Returning TRUE only means the event was posted without an exception. Any exception,
      // including a null source area, entry set or context, is printed and turns into FALSE
      // instead of propagating.
      try {
          System.out.println("colArea="+icolarea.getName()+", entrySet.size="+ientryset.getSize()+", destColAreaName="+sDestColAreaName);
          event = new MoveToOtherCollaborationAreaEvent(ctx, icolarea, ientryset, sDestColAreaName, null);
          ctx.getWorkflowMgr().postEvent(event);
      }catch (Exception e) {
          e.printStackTrace(System.err);
          return Boolean.FALSE;
      }

      return new Boolean(iResult);
   }
// end of _invoke()


}
// end of MoveEntriesToColAreaOperation.java
