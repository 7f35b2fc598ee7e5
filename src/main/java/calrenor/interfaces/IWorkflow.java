package calrenor.interfaces;

import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflWfdWorkflowDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cyvalor.interfaces.IUnique;

import calrenor.common.WorkflowDeadline;
import calrenor.common.steps.FailureStep;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.InitialStep;
import calrenor.common.steps.NestedWorkflowStep;
import calrenor.common.steps.SuccessStep;

/**
 * Steps are read and removed by name alone, so a name identifies one step within a workflow.
 */
public interface IWorkflow extends IUnique
{
  public Map getSteps();

  //-------------------------------------
  // basic getters and setters

  public void setId(int id) ;
  public int getId() ;

  public void setName(String name) throws AustinException ;
  public String getDesc();

  public void setDesc(String desc) throws AustinException;

  public String getContainerType();
  public void setContainerType(ContainerTypeEnum containerTypeEnum);

  public String getGUIString();    // call only when toDb is called
  public void setGUIString(String GUIString);    // call only when toDb is called
  public String getGUIDocStorePath();

  public boolean hasGUIString();

  public boolean isNewWfl();

  /**
   * This is a separate save-needed flag; callers that change steps must set it or the change may
   * not be saved.
   */
  public boolean doesWorkflowNeedToBeSaved();
  public void setWorkflowNeedToBeSaved(boolean set);

  //-------------------------------------
  // steps

  public IWorkflowStep getStep(String stepName);

  public String getDefaultScriptForStep();

  /**
   * The fixed initial, success, failure and fixit steps return concrete step classes rather than
   * IWorkflowStep.
   */
  public InitialStep getInitialStep();

  public SuccessStep getSuccessStep();

  public FailureStep getFailureStep();
  
  public FixitStep getFixitStep();

  public IWorkflowStep createStep(WorkflowStepTypeEnum stepType, String stepName) throws AustinException;

  /**
   * Only this form takes xpos; the other createStep takes just a type and a name.
   */
  public IWorkflowStep createStep(
    String stepName,
    String stepDesc,
    WorkflowStepTypeEnum stepType,
    ArrayList performers,
    Set exitValues,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptPath,
    String entryNotificationsString,
    String deadlineNotificationsString,
    boolean addEntriesAllowed,
    boolean recategorizeAllowed,
    boolean reserveEntriesAllowed,
    int xpos) throws AustinException;

  /**
   * The nested workflow is given by id here; addNestedWorkflowStep also accepts its definition
   * row.
   */
  public NestedWorkflowStep createNestedWorkflowStep(
    int nestedWorkflowId,
    String stepName,
    String stepDesc,
    ArrayList performers,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptPath,
    String entryNotificationsString,
    String deadlineNotificationsStrings) throws AustinException;

  public IWorkflowStep addStep(WorkflowStepTypeEnum stepType, String stepName) throws AustinException;  // add a new step

  public IWorkflowStep addStep(
    String stepName,
    String stepDesc,
    WorkflowStepTypeEnum stepType,
    ArrayList performers,
    Set exitValues,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptName,
    String entryNotificationsString,
    String deadlineNotificationsString,
    boolean addEntriesAllowed,
    boolean recategorizeAllowed,
    boolean reserveEntriesAllowed) throws AustinException;

  /**
   * This overload omits exitValues; the others take them as a Set.
   */
  public IWorkflowStep addStep(
    String stepName,
    String stepDesc,
    WorkflowStepTypeEnum stepType,
    ArrayList performers,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptName,
    String entryNotificationsString,
    String deadlineNotificationsString,
    boolean addEntriesAllowed,
    boolean recategorizeAllowed,
    boolean reserveEntriesAllowed) throws AustinException;

  /**
   * This overload takes notification id lists instead of notification strings.
   */
  public IWorkflowStep addStep(
    String stepName,
    String stepDesc,
    WorkflowStepTypeEnum stepType,
    ArrayList performers,
    Set exitValues,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptName,
    ArrayList entryNotificationsId,
    ArrayList deadlineNotificationsId,
    boolean addEntriesAllowed,
    boolean recategorizeAllowed,
    boolean reserveEntriesAllowed) throws AustinException;

  public NestedWorkflowStep addNestedWorkflowStep(
    GenWflWfdWorkflowDef gen,
    String stepName,
    String stepDesc,
    ArrayList performers,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptName,
    String entryNotificationsString,
    String deadlineNotificationsString) throws AustinException;

  public NestedWorkflowStep addNestedWorkflowStep(
    int wflId,
    String stepName,
    String stepDesc,
    ArrayList performers,
    WorkflowDeadline deadline,
    ArrayList attrGroups,
    String groovyScriptName,
    String entryNotificationsString,
    String deadlineNotificationsStrings) throws AustinException;

  public String replaceStep(IWorkflowStep oldStep, IWorkflowStep newStep) throws AustinException;

  public void removeStep(String stepName) throws AustinException;

  //-------------------------------------
  // validation

  public String isValid();

  /**
   * Both checks throw, so callers must handle AustinException.
   */
  public boolean hasCollaborationAreas() throws AustinException;
  public boolean hasCollaborationAreaEntries() throws AustinException;

  //-------------------------------------
  // serialize workflow and steps to or from database

  public boolean toDB(int companyId) throws AustinException;

  //-------------------------------------
  // update names

  public void updateNameDependencies();

  //-------------------------------------
  // nesting points

  // code will identify all nested workflow steps and the successful final step will return nesting points here
  public Set getNestingPoints() throws AustinException;

  // to be called before toDb. when super workflow step is renamed, all descendants should be deleted
  // it is not possible to rename just the super because when it is saved and read again in this session, its descendant 
  // steps paths are not known in this session since each one there may have several paths
  public void deleteNestingPointDescendants(Set nestingPointDescendants) throws AustinException;

  // when nested workflows are renamed, we need to renamed nested descendants under its super workflow
  // we do it only for that descendant that is in a nested wfl step
  public void insertNestingPointDescendants(Set nestingPointDescendants) throws AustinException;

  //-------------------------------------
  // admin and object group

  public String[] getStepPaths();

  /**
   * The no-argument form is a separate overload; recursive chooses whether nested workflows add
   * their nodes.
   */
  public ArrayList getUnionOfAllNodes();
  public ArrayList getUnionOfAllNodes(boolean recursive);
  public ArrayList getUnionOfAllAttrGroupIds();
  public HashMap getUnionOfAllStepInfo() throws AustinException;

  /**
   * The getter can throw but the setter cannot.
   */
  public int getObjectGroupId() throws AustinException;
  public void setObjectGroupId(int objectGroupId);

  //-------------------------------------
  // enable or disable recategorize

  public boolean canAnyStepRecategorize();
}
