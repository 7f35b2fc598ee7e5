/*
 * Declares a workflow step: its owning workflow, name, type, capability checks, performers, exit
 * values and the next steps each exit value leads to, deadline, nodes, attribute groups, script
 * path, notifications and flags for adding, recategorizing and reserving entries. setBase assigns
 * most of these in one call. toDB and nextStepsToDB save under a company id, and
 * getEntrySetForMoveOut returns entries for an event leaving the step at a given path.
 */
package calrenor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cyvalor.interfaces.IEntrySet;

import calrenor.common.WorkflowDeadline;

public interface IWorkflowStep
{
  public IWorkflow getWorkflow();
  public void setWorkflow(IWorkflow workflow);

  //-------------------------------------
  // basic getters and setters

  public int getId();

  public String getName();
  public void setName(String name) throws AustinException;

  public String getDesc();
  public void setDesc(String desc) throws AustinException;

  public WorkflowStepTypeEnum getStepType();
  public void setStepType(WorkflowStepTypeEnum stepType);

  public String getStepImageString();
  /**
   * These capability checks declare AustinException and are separate from the stored flags further
   * down, such as getAddEntriesFlag, which declare none.
   */
  public boolean getCanDeleteDefaultExitValues() throws AustinException;
  public boolean getCanAddNewExitValues() throws AustinException;

  public boolean getCanHaveNodes() throws AustinException;
  public boolean getCanAddEntries() throws AustinException;
  public boolean getCanReserveEntries() throws AustinException;
  /**
   * Distinct from getCanReserveEntries: that one asks whether reserving is possible, this one
   * whether it is required.
   */
  public boolean getReserveEntriesRequired() throws AustinException;

  public boolean getShouldHaveAtleastOneNode() throws AustinException;

  public boolean getCanHavePerformers() throws AustinException;
  public boolean getCanHaveDeadline() throws AustinException;

  //-------------------------------------
  // performers

  public ArrayList getPerformers();
  public void setPerformers(ArrayList performers);
  public boolean isUserPerformer(String userId);

  //-------------------------------------
  // exit values

  public Set getExitValues();
  /**
   * The whole set can be replaced or a single value added; both may throw.
   */
  public void setExitValues(Set exitValues) throws AustinException;
  public void addExitValue(String exitValue) throws AustinException;

  //-------------------------------------
  // next steps

  public Map getNextSteps();
  /**
   * Next steps are read per exit value as a set, so one exit value can lead to several steps;
   * addNextStep adds one name and setNextStepsForExitValue replaces the set, both taking
   * atBegOrEnd.
   */
  public void setNextSteps(HashMap nextSteps);
  public void addNextStep(String exitValue, String nextStepName, boolean atBegOrEnd) throws AustinException;
  public Set getNextStepsForExitValue(String exitValue);

  public void setNextStepsForExitValue(String exitValue, Set nextSteps, boolean atBegOrEnd) throws AustinException;

  //-------------------------------------
  // deadline

  public WorkflowDeadline getDeadline();
  public void setDeadline(WorkflowDeadline deadline) throws AustinException;

  //-------------------------------------
  // nodes and attribute groups

  public ArrayList getNodes();
  /**
   * addPrivate chooses whether private nodes are included.
   */
  public ArrayList getNodes(boolean addPrivate);
  public ArrayList getNodeIds();
  public ArrayList getAttributeGroups();
  public ArrayList getAttributeGroupIds();
  /**
   * Attribute group ids as a primitive int array, beside the ArrayList form.
   */
  public int[] getListofAttrGroupIds();


  public void setAttributeGroups(ArrayList attrGroups);

  //-------------------------------------
  // scripts

  public String getScriptPath();
  public void setScriptPath(String scriptPath);
  /**
   * Besides the stored script path there are default path and sub path getters; renameScript takes
   * a step name and may throw.
   */
  public String getDefaultScriptSubPath();
  public String getDefaultScriptPath();
  public void renameScript(String stepName) throws AustinException;

  //-------------------------------------
  // notifiers

  public String getEntryNotifications();
  public String getDeadlineNotifications();

  /**
   * Notifications are set from a string or from a list of ids, but are read back only as strings.
   */
  public void setEntryNotifications(String entryNotificationsString);
  public void setEntryNotifications(ArrayList notificationIds);
  public void setDeadlineNotifications(String deadlineNotificationsString);
  public void setDeadlineNotifications(ArrayList notificationIds);
  
  //-------------------------------------
  // add entries allowed flag
  
  public void setAddEntriesFlag (boolean addEntriesFlag);
  public boolean getAddEntriesFlag();
  
  //-------------------------------------
  // enable or disable recategorize
  
  public boolean getRecategorizeFlag();
  public void setRecategorizeFlag(boolean recategorizeFlag);
  
  //-------------------------------------
  // reserve and pick entries
  
  public boolean getReserveEntriesFlag();
  public void setReserveEntriesFlag(boolean reserveEntriesFlag);



  //-------------------------------------
  // set all values in step

  public void setBase(
    AustinContext context,
    IWorkflow wfl,
    String stepName,
    String stepDesc,
    ArrayList performers,
    Set exitValues,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptName,
    String entryNotificationsString,
    String deadlineNotificationsString,
    boolean addEntriesFlag,
    boolean recategorizeFlag,
    boolean reserveEntriesFlag) throws AustinException;

  //-------------------------------------
  // validation

  public String isValid();

//-------------------------------------
// serialize step to database

    public boolean toDB(int companyId) throws AustinException;
    /**
     * Next steps are saved by their own call, separate from toDB, both under a company id.
     */
    public boolean nextStepsToDB(int companyId) throws AustinException;

//-------------------------------------
// handle in and out movement to perform several actions

  public IEntrySet getEntrySetForMoveOut(IWorkflowEvent event, IEntrySet entrySet, IStepAtPath stepAtPath) throws AustinException;

  //---------------------------------------------------------------------------------------------------------------------
  // used only during workflow modification

  public void getNextStepsData(AustinContext context, int wflId) throws AustinException;
  /**
   * Checks one node id against the step's nodes.
   */
  public boolean isNodeIncluded (int nodeId);
  public boolean isFinalStep();
}
