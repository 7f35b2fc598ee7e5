package calrenor.interfaces;

import austin.error.AustinException;
import austin.gendb.GenWflSptStepPath;

/*
    A step is part of a workflow. A step at a specific path is when one step belongs to another step or workflow.

    For example workflow w contains step 1,2,3. This is represented by 1,2,3.
    Now it so happens that step 2 contains a whole new workflow. When we are at step 2, then we add a
    new element on the path, making our path 1,2.
    Similarly when step 2 in the 2nd workflow goes back to step 1 of workflow w, then path is
    1,2,1.

    Now note that a step that is having a different stepatpath is a part of a different workflow.

    We need to refer to 

        current step in a given context.            A step that is within a workflow. It does not belong to another workflow.
                                                    This step is represented as 'aaa_nnn'
        current step at path in a given context.    A step within a workflow may belong to another workflow. Therefore 
                                                    this path will look like this 'aaa_nnn.aab_nnn.aac_nnn'

    where aaa is a step id, nnn is a node id
*/

public interface IStepAtPath
{
  /**
   * The root path and the major separator are the same "/" text. For example, the id path 1/2/5
   * splits into 1, 2 and 5.
   */
  public static final String MAJOR_PATH_SEP = "/";
  public static final String ROOT_PATH = "/";
  /**
   * "." is a regex metacharacter, so String.split on this value needs it escaped. For example,
   * aaa_nnn.aab_nnn.aac_nnn has three elements.
   */
  public static final String MINOR_PATH_SEP = ".";

  public int getId() throws AustinException;

  /*
      e.g. 1/2/5
      in db, id 1 will be key, id 5 will be val, and 2 is used to find who is parent of 5
  */
  public String getIdPath() throws AustinException;

  /*
      e.g. aaa_nnn.aab_nnn
  */
  public String getPathAsText() throws AustinException;

  /*
      e.g. context is aaa_nnn.aab_nnn.aac_nnn, then parent path is aaa_nnn.aab_nnn
  */
  public String getParentPath() throws AustinException;
  public IStepAtPath getParent() throws AustinException;

  public GenWflSptStepPath getPathDb() throws AustinException;       // get path_id in wfl_spt_stepatpath

  public int getStepId() throws AustinException;
  public IWorkflowStep getStep() throws AustinException;
  public int getLeafParentStepId() throws AustinException;
  /**
   * Depth counts the elements of the nested path, not the steps in one workflow.
   */
  public int pathDepth() throws AustinException;

  public boolean isNestedWorkflowStep() throws AustinException;
  public boolean isNestedSuccessStep() throws AustinException;
  public IStepAtPath getNestedWorkflowInitialStep() throws AustinException;

  public IStepAtPath getSibling(IWorkflowStep sibling) throws AustinException;
  public IStepAtPath getChild(IWorkflowStep step) throws AustinException;
  /**
   * The id and nodeId pair mirrors one aaa_nnn element of the text path.
   */
  public IStepAtPath getChild(int id, int nodeId) throws AustinException;

  public int getRootWorkflowId() throws AustinException;
  public IWorkflow getWorkflow() throws AustinException;
  public int getWorkflowId() throws AustinException;

  public IStepAtPath getMyWorkflowSuccessStep() throws AustinException;
  public IStepAtPath getMyWorkflowFailureStep() throws AustinException;
  public IStepAtPath getMyWorkflowFixitStep() throws AustinException;

  public String toString();          // shows user friendly name of step
  /**
   * The nodeId chooses which node the friendly name is shown for.
   */
  public String toString(int nodeId);          // shows user friendly name of step
}
