/*
 * Models a workflow step that runs a separate workflow definition as a nested workflow. The step
 * holds only the definition's database row. The constructor, or either setter, stores that row.
 * The id and the loaded workflow are then derived from the row each time they are asked for.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;

import calrenor.common.Workflow;
import calrenor.interfaces.IWorkflow;

/**
 * A workflow step that refers to another workflow definition, which is run as a nested workflow.
 */
public class NestedWorkflowStep extends AbstractStep
{
   private static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/NestedWorkflowStep.java#1 $";
   private static final String cvsTagName="$Name$";
   /**
    * Stays null until a setter runs; the constructor always calls one, but it may pass null.
    */
   private GenWflWfdWorkflowDef m_nestedWorkflow = null;
   
   /**
    * Returns the nested workflow db row.
    */
   
   public GenWflWfdWorkflowDef getNestedWorkflowDb()
   {
      return m_nestedWorkflow;
   }
   
   
   /**
    * Returns the nested workflow id.
    */
   
   public int getNestedWorkflowId()
   {
      // Throws NullPointerException if no definition row has been set.
      return getNestedWorkflowDb().getId();
   }
   
   
   /**
    * Returns the nested workflow.
    */
   public IWorkflow getNestedWorkflow()
   {
      int nwfl_id=getNestedWorkflowId();
      // Loads the workflow by id through the step's context on every call; the result is not
      // cached on the step.
      return Workflow.getById(m_ctx,nwfl_id);
   }
   
   
   /**
    * Sets the nested workflow.
    * @param id
    * @throws AustinException
    */
   
   public void setNestedWorkflow(int id) throws AustinException
   {
   
      // Loads the definition row for the context's company before storing it, so an id from
      // another company is not looked up.
      setNestedWorkflow(GenWflWfdWorkflowDefTable.getById(m_ctx,m_ctx.getCompanyId(),id));      
      
   }
   
   
   /**
    * Sets the nested workflow.
    * @param def
    */
   
   public void setNestedWorkflow(GenWflWfdWorkflowDef def) throws AustinException
   {
      // Stores the row as given, with no check; null is accepted and makes the id getters fail
      // later.
      m_nestedWorkflow=def;
   }
   
   
   
   //constructor
   public NestedWorkflowStep(GenWflWfdWorkflowDef nestedWfl,AustinContext ctx,IWorkflow wfl,String name) throws AustinException
   {
      super(ctx,wfl,name);
      // Runs after the superclass constructor, which takes the context that the int setter needs.
      setNestedWorkflow(nestedWfl);
   }
   
   public String toString()
   {
      // Builds a multi-line debug dump; it calls getWorkflow().getName(), so it fails if the step
      // has no owning workflow.
      return
      "<== object 'NestedWorkflowStep'\n"+
      "m_id="+ getId()+"\n"+
      "m_name="+ getName()+"\n"+
      "m_desc="+ getDesc()+"\n"+
      "m_deadline="+ getDeadline()+"\n"+
      "m_nestedWorkflow"+ getNestedWorkflowDb()+
      "m_exitValues="+ getExitValues()+"\n"+
      "m_hmNextSteps="+ getNextSteps()+"\n"+
      "m_performers="+ getPerformers()+"\n"+
      "m_nodes="+ getNodes()+"\n"+
      "m_entryNotifications="+ getEntryNotifications()+"\n"+
      "m_deadlineNotifications="+ getDeadlineNotifications()+"\n"+
      "m_scriptPath="+ getScriptPath()+"\n"+
      "m_wfl.name="+getWorkflow().getName()+"\n"+
      "m_wfl.id="+getWorkflow().getId()+"\n"+
      "==>\n";
   }

}
