/*
 * Describes an event that moves entries of a collaboration area: its type, entry set, source,
 * prior and destination steps at path, exit value, comment and context. Destinations come as an
 * array, so one event can name several steps. An event also gives its handler and can run a named
 * function from a step's script.
 */
package calrenor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.error.AustinException;

import java.util.HashMap;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

/*
  WorkflowEvent
   --------------------------------------------
   Event Type           - also Enum
   Source Step At Path  - IStepAtPath
   Destination Step At Path  - IStepAtPath
   Set of Entries       - IEntrySet
   Collaboration Area   - ICollaborationArea
   User Id
   Performer Id
   Exit Value. Comment
   Log Rule Ids
*/

public interface IWorkflowEvent
{
  /**
   * String keys naming the event's fields; the logging key's value differs from its constant name.
   */
  public static final String EVENT_TYPE_KEY = "EVENT_TYPE";
  public static final String COLLABORATION_AREA_KEY = "COLLABORATION_AREA";
  public static final String ENTRY_SET_KEY = "ENTRY_SET";
  public static final String SOURCE_STEP_KEY = "SOURCE_STEP";
  public static final String DESTINATION_STEPS_KEY = "DESTINATION_STEPS";
  public static final String PRIOR_STEP_KEY = "PRIOR_STEP";
  public static final String COMMENT_KEY = "COMMENT";
  public static final String EXIT_VALUE_KEY = "EXIT_VALUE";
  public static final String ATTRIBUTES_FOR_LOGGING_KEY = "LOG_ATTRIBS";
  public static final String ENTRY_DIFFERENCES_KEY = "ENTRY_DIFFERENCES";
  public static final String DEADLINE_STEP_AT_PATH_ID_KEY = "DEADLINE_STEP_AT_PATH_ID";

  public ColAreaEventTypeEnum getEventType();
  public IEntrySet getEntrySet();
  public ICollaborationArea getCollaborationArea();
  public IStepAtPath getSourceStepAtPath();
  public IStepAtPath[] getDestinationStepsAtPaths();
  public AustinContext getContext();
  public String getComment();
  public void setComment(String comment);
  public IStepAtPath getPriorStepAtPath();
  public String getExitValue();
  public void runScriptFunction(IWorkflowStep wflStep, String scriptPath, String functionName) throws AustinException;
  public IWorkflowEventHandler getHandler();
  public HashMap getAttributesForLogging();

  /**
   * One overload also takes a single entry; both return a string and may throw.
   */
  public String tweakAttributesForLogging(HashMap attribs, IEntry entry) throws AustinException;
  public String tweakAttributesForLogging(HashMap attribs) throws AustinException;

  public boolean validateParams() throws AustinException;
}
