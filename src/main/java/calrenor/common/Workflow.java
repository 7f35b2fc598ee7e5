/*
 * Holds a workflow's steps by name in insertion order and moves the whole graph between memory and
 * the database. load rebuilds a workflow from its definition row, grouped attribute rows, step
 * rows, performer rows and each step's next-step data. toDB validates, writes the definition,
 * clears and rewrites attribute, performer and graph rows, drops steps no longer present and
 * regenerates the step-path rows, inside one transaction when none is open. Mutators set
 * m_bNeedsSave, which a load or a successful save clears. Nested workflow steps are followed
 * through the context's workflow manager, with sets of visited ids stopping cycles.
 */
package calrenor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflStdStepDef;
import austin.gendb.GenWflStdStepDefTable;
import austin.gendb.GenWflStpStepPerformer;
import austin.gendb.GenWflStpStepPerformerTable;
import austin.gendb.GenWflWfaWorkflowAttribute;
import austin.gendb.GenWflWfaWorkflowAttributeTable;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;
import austin.gendb.GenWflWfgWorkflowGraphTable;
import austin.gendb.GenWflSptStepPathTable;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.logger.Logger;
import austin.util.StringUtils;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import selnovel.interfaces.IDoc;
import cyvalor.interfaces.INode;
import calrenor.common.steps.AbstractStep;
import calrenor.common.steps.FailureStep;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.InitialStep;
import calrenor.common.steps.NestedWorkflowStep;
import calrenor.common.steps.StepAtPath;
import calrenor.common.steps.SuccessStep;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * A workflow: its steps by name, and for each step the next steps of its exit values. A new
 * workflow has the fixed steps Initial, Success, Failure and Fixit. It is kept in
 * twfl_wfd_workflow_def, its steps in twfl_std_step_def (see AbstractStep for the rest), and the
 * paths of its steps, nested workflows included, in twfl_spt_step_path.
 */
public class Workflow implements IWorkflow
{
    private static Logger logger = Logger.getLogger(Workflow.class.getName());

    public static final String INITIAL_STEP_NAME = "Initial";
    public static final String SUCCESS_STEP_NAME = "Success";
    public static final String FAILURE_STEP_NAME = "Failure";
    public static final String FIXIT_STEP_NAME = "Fixit";

    /** the workflow's own settings have this step id in twfl_wfa_workflow_attribute **/
    private static final int WORKFLOW_ATTR_STEP_ID = -1;
    /**
     * Name of the workflow-level attribute row that holds the object group id as text.
     */
    private static final String ATTR_OBJECT_GROUP_ID = "OBJECT_GROUP_ID";

    private AustinContext m_ctx = null;
    private int m_id = -1;
    /**
     * Null until set; isValid refuses a workflow without one.
     */
    private String m_name = null;
    private String m_desc = "";
    /**
     * Kept as the enum's database text, not as the enum.
     */
    private String m_containerType = ContainerTypeEnum.CATALOG_ENUM.db;
    /**
     * -1 means no group yet; getObjectGroupId then falls back to the user's default group and
     * keeps it.
     */
    private int m_objectGroupId = -1;
    /** step name -> step, in the order the steps were added **/
    private LinkedHashMap m_steps = new LinkedHashMap();
    /**
     * Loaded lazily from the document store by getGUIString and written back by toDB only when
     * non-null.
     */
    private String m_guiString = null;
    /**
     * True for a new workflow; load and a successful toDB clear it, and each mutator sets it.
     */
    private boolean m_bNeedsSave = true;

    /** a new workflow with its fixed steps **/
    public Workflow(AustinContext ctx) throws AustinException
    {
        // The context must be set before addStep, which creates steps through it.
        m_ctx = ctx;
        addStep(WorkflowStepTypeEnum.INITIAL_ENUM, INITIAL_STEP_NAME);
        addStep(WorkflowStepTypeEnum.SUCCESS_ENUM, SUCCESS_STEP_NAME);
        addStep(WorkflowStepTypeEnum.FAILURE_ENUM, FAILURE_STEP_NAME);
        addStep(WorkflowStepTypeEnum.FIXIT_ENUM, FIXIT_STEP_NAME);
    }

    public Workflow(AustinContext ctx, String name, ContainerTypeEnum containerType) throws AustinException
    {
        // Null arguments keep the defaults, no name and the catalog container type; a name is
        // still needed before toDB passes isValid.
        this(ctx);
        if (name != null)
            setName(name);
        if (containerType != null)
            setContainerType(containerType);
    }

    private Workflow(AustinContext ctx, GenWflWfdWorkflowDef wfd)
    {
        // Used only by load, which fills in the steps afterwards; no fixed steps are added here,
        // since they come from the stored rows.
        m_ctx = ctx;
        m_id = wfd.getId();
        m_name = wfd.getName();
        m_desc = wfd.getDesc();
        m_containerType = wfd.getContainerType();
        m_bNeedsSave = false;
    }

    // ------------------------------------------------------------------ reading and deleting

    /** the workflow with this id of the context's company, read from the database; null if none **/
    public static Workflow getById(AustinContext ctx, int id) throws AustinException
    {
        // Scoped to the context's company, so the id of another company's workflow gives null.
        GenWflWfdWorkflowDef wfd = GenWflWfdWorkflowDefTable.getById(ctx, ctx.getCompanyId(), id);
        return wfd == null ? null : load(ctx, wfd);
    }

    public static Workflow getByName(AustinContext ctx, String name) throws AustinException
    {
        GenWflWfdWorkflowDef wfd = getDefByName(ctx, name);
        return wfd == null ? null : load(ctx, wfd);
    }

    private static GenWflWfdWorkflowDef getDefByName(AustinContext ctx, String name) throws AustinException
    {
        // Only the first row is used; names are kept unique per company by the check in toDB.
        IQuery q = ctx.getDBContext().newQuery(QueryXML.WFL_WFD_GET_BY_NAME, new int[] {ctx.getCompanyId()}, new String[] {name});
        q.setErrMsg("Failed to read workflow " + name);
        GenWflWfdWorkflowDef[] rows = (GenWflWfdWorkflowDef[]) q.execute(GenWflWfdWorkflowDefTable.inst());
        return rows.length == 0 ? null : rows[0];
    }

    private static Workflow load(AustinContext ctx, GenWflWfdWorkflowDef wfd) throws AustinException
    {
        int cmpId = ctx.getCompanyId();
        Workflow wfl = new Workflow(ctx, wfd);
        // settings of the workflow and its steps: step id -> name -> values
        HashMap attrsByStep = new HashMap();
        GenWflWfaWorkflowAttribute[] attrs = GenWflWfaWorkflowAttributeTable.getByWflId(ctx, cmpId, wfd.getId());
        for (int i = 0; i < attrs.length; i++) {
            // Rows are grouped as step id, then attribute name, then a list of values, keeping
            // repeated names; e.g. rows (5,"X","a") and (5,"X","b") give {5:{X:[a,b]}}.
            Integer key = new Integer(attrs[i].getStepId());
            HashMap m = (HashMap) attrsByStep.get(key);
            if (m == null) {
                m = new HashMap();
                attrsByStep.put(key, m);
            }
            ArrayList l = (ArrayList) m.get(attrs[i].getName());
            if (l == null) {
                l = new ArrayList();
                m.put(attrs[i].getName(), l);
            }
            l.add(attrs[i].getValue());
        }
        // Step id -1 carries the workflow's own settings, and only the first value of
        // OBJECT_GROUP_ID counts.
        HashMap own = (HashMap) attrsByStep.get(new Integer(WORKFLOW_ATTR_STEP_ID));
        if (own != null && own.get(ATTR_OBJECT_GROUP_ID) != null)
            wfl.m_objectGroupId = StringUtils.checkInt((String) ((ArrayList) own.get(ATTR_OBJECT_GROUP_ID)).get(0), -1);

        IQuery q = ctx.getDBContext().newQuery(QueryXML.WFL_STD_GET_BY_WFL, new int[] {cmpId, wfd.getId()}, null);
        q.setErrMsg("Failed to read the steps of workflow " + wfd.getName());
        GenWflStdStepDef[] stds = (GenWflStdStepDef[]) q.execute(GenWflStdStepDefTable.inst());
        for (int i = 0; i < stds.length; i++) {
            // A step with no attribute rows gets an empty map.
            HashMap stepAttrs = (HashMap) attrsByStep.get(new Integer(stds[i].getId()));
            if (stepAttrs == null)
                stepAttrs = new HashMap();
            // If the enum lookup gives null, newStep refuses it with an exception.
            WorkflowStepTypeEnum type = WorkflowStepTypeEnum.getEnumFromDbName(stds[i].getType());
            GenWflWfdWorkflowDef nested = null;
            // A nested step's target comes from its ATTR_NESTED_WFL_ID attribute; without that
            // attribute the step is built with a null definition.
            if (type == WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM) {
                ArrayList l = (ArrayList) stepAttrs.get(AbstractStep.ATTR_NESTED_WFL_ID);
                if (l != null)
                    nested = GenWflWfdWorkflowDefTable.getById(ctx, cmpId, Integer.parseInt((String) l.get(0)));
            }
            // Steps take their ids from their rows, so performer rows below can be matched to them
            // by id.
            AbstractStep step = newStep(ctx, wfl, type, stds[i].getName(), nested);
            step.setId(stds[i].getId());
            step.setDesc(stds[i].getDesc());
            step.loadAttributes(stepAttrs);
            wfl.m_steps.put(step.getName(), step);
        }
        GenWflStpStepPerformer[] perfs = GenWflStpStepPerformerTable.getByWflId(ctx, cmpId, wfd.getId());
        for (int i = 0; i < perfs.length; i++) {
            IWorkflowStep step = wfl.getStepById(perfs[i].getStepId());
            // Performer rows of steps that were not loaded are skipped.
            if (step == null)
                continue;
            // A non-negative user id makes a user performer; otherwise the row's role id is used.
            if (perfs[i].getUserId() >= 0)
                step.getPerformers().add(new WorkflowPerformer(ctx, perfs[i].getUserId(), WorkflowPerformerTypeEnum.USER_ENUM));
            else
                step.getPerformers().add(new WorkflowPerformer(ctx, perfs[i].getRoleId(), WorkflowPerformerTypeEnum.ROLE_ENUM));
        }
        // Each step reads its next-step data only after all steps and performers are in place.
        for (Iterator it = wfl.m_steps.values().iterator(); it.hasNext();)
            ((IWorkflowStep) it.next()).getNextStepsData(ctx, wfd.getId());
        // A freshly loaded workflow counts as saved.
        wfl.m_bNeedsSave = false;
        return wfl;
    }

    /**
     * Deletes the workflow; refused while a collaboration area uses it.
     */
    public static void delById(AustinContext ctx, int id) throws AustinException
    {
        Workflow wfl = getById(ctx, id);
        if (wfl == null)
            throw new AustinException("No workflow with id=" + id);
        // Checked before anything is deleted, so a workflow in use is left intact.
        if (wfl.hasCollaborationAreas())
            throw new AustinException("Workflow [" + wfl.getName() + "] is used by a collaboration area");
        // Joins a caller's open transaction, committing or rolling back only when this call
        // started one.
        boolean own = !ctx.getDBContext().inTransaction();
        if (own)
            ctx.getDBContext().useTransaction();
        try {
            int cmpId = ctx.getCompanyId();
            // Dependent rows go first and the definition row last; the step-path rows are removed
            // by root workflow id.
            GenWflWfgWorkflowGraphTable.delByWflId(ctx, cmpId, id);
            GenWflStpStepPerformerTable.delByWflId(ctx, cmpId, id);
            GenWflWfaWorkflowAttributeTable.delByWflId(ctx, cmpId, id);
            ctx.getDBContext().executeUpdate(QueryXML.WFL_SPT_DELETE_BY_ROOT_WFL, new int[] {cmpId, id}, null);
            ctx.getDBContext().executeUpdate(QueryXML.WFL_STD_DELETE_BY_WFL, new int[] {cmpId, id}, null);
            ctx.getDBContext().executeUpdate(QueryXML.WFL_WFD_DELETE, new int[] {cmpId, id}, null);
            if (own)
                ctx.getDBContext().commit();
        }
        catch (AustinException e) {
            if (own)
                ctx.getDBContext().rollback();
            throw e;
        }
    }

    /** a new step object of the type, belonging to wfl (not added to it) **/
    private static AbstractStep newStep(AustinContext ctx, IWorkflow wfl, WorkflowStepTypeEnum type, String name,
                                        GenWflWfdWorkflowDef nested) throws AustinException
    {
        // Nested steps need their target definition, so they bypass the reflective construction
        // below.
        if (type == WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM)
            return new NestedWorkflowStep(nested, ctx, wfl, name);
        // A null type, or a type with no registered class, is refused with its database name in
        // the message.
        Class c = type == null ? null : AbstractStep.classOfType(type);
        if (c == null)
            throw new AustinException("Workflow step type [" + (type == null ? null : type.db) + "] has no step class");
        try {
            // Each step class needs a public constructor taking (AustinContext, IWorkflow,
            // String).
            Constructor k = c.getConstructor(new Class[] {AustinContext.class, IWorkflow.class, String.class});
            return (AbstractStep) k.newInstance(new Object[] {ctx, wfl, name});
        }
        catch (java.lang.reflect.InvocationTargetException e) {
            // Unwraps the constructor's own exception, so the cause is the step's error rather
            // than the reflection wrapper.
            throw new AustinException(e.getTargetException());
        }
        catch (Exception e) {
            // Any other reflective failure, such as a missing constructor, is wrapped.
            throw new AustinException(e);
        }
    }

    // ------------------------------------------------------------------ basic getters and setters

    public Map getSteps()
    {
        // Returns the live map itself; callers that change it do not set m_bNeedsSave.
        return m_steps;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name) throws AustinException
    {
        // Rejects null, blank names and names that StringUtils.checkValidChars refuses.
        if (name == null || name.trim().length() == 0 || !StringUtils.checkValidChars(name))
            throw new AustinException("Invalid workflow name [" + name + "]");
        m_name = name;
        m_bNeedsSave = true;
    }

    /** the kind of named object (IUnique) **/
    public String getType()
    {
        return "WORKFLOW";
    }

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc) throws AustinException
    {
        m_desc = desc == null ? "" : desc;
        m_bNeedsSave = true;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(ContainerTypeEnum containerTypeEnum)
    {
        // The workflow keeps only the database text of the container type.
        m_containerType = containerTypeEnum.db;
        m_bNeedsSave = true;
    }

    /** where the workflow's drawing is kept in the document store **/
    public String getGUIDocStorePath()
    {
        // The path depends on the id, so the drawing of a new workflow is written only after toDB
        // assigns one.
        return "/workflow/gui/" + m_id;
    }

    public String getGUIString()
    {
        // Read once and cached; a new workflow never reads the store, and a missing document
        // leaves null so the next call tries again.
        if (m_guiString == null && m_id >= 0) {
            IDoc doc = m_ctx.getDocStoreMgr().get(getGUIDocStorePath());
            if (doc != null)
                m_guiString = doc.getContent();
        }
        return m_guiString;
    }

    public void setGUIString(String GUIString)
    {
        // Not marked as a change; toDB still writes it whenever it is set.
        m_guiString = GUIString;
    }

    public boolean hasGUIString()
    {
        // Empty text counts as no drawing.
        String s = getGUIString();
        return s != null && s.length() > 0;
    }

    public boolean isNewWfl()
    {
        return m_id < 0;
    }

    public boolean doesWorkflowNeedToBeSaved()
    {
        return m_bNeedsSave;
    }

    public void setWorkflowNeedToBeSaved(boolean set)
    {
        m_bNeedsSave = set;
    }

    // ------------------------------------------------------------------ steps

    public IWorkflowStep getStep(String stepName)
    {
        return (IWorkflowStep) m_steps.get(stepName);
    }

    public IWorkflowStep getStepById(int id)
    {
        // Linear scan by id; the first match in insertion order wins.
        for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
            IWorkflowStep s = (IWorkflowStep) it.next();
            if (s.getId() == id)
                return s;
        }
        return null;
    }

    /**
     * The script a step's script starts from: its functions run when entries enter the step (IN),
     * leave it (OUT) and time out in it (TIMEOUT); each gets the event's entry set.
     */
    public String getDefaultScriptForStep()
    {
        return "// Workflow step script. IN runs when entries enter the step, OUT before they leave it,\n"
            + "// TIMEOUT when their deadline passes. The variables current_colarea, current_workflow,\n"
            + "// current_workflow_step and current_workflow_steppath name where they are.\n"
            + "function IN(entrySet) {\n}\n\n"
            + "function OUT(entrySet) {\n}\n\n"
            + "function TIMEOUT(entrySet) {\n}\n";
    }

    private IWorkflowStep findStep(Class c)
    {
        for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
            IWorkflowStep s = (IWorkflowStep) it.next();
            // Exact class match, so subclasses of the fixed step classes are not found.
            if (s.getClass() == c)
                return s;
        }
        return null;
    }

    public InitialStep getInitialStep()
    {
        return (InitialStep) findStep(InitialStep.class);
    }

    public SuccessStep getSuccessStep()
    {
        return (SuccessStep) findStep(SuccessStep.class);
    }

    public FailureStep getFailureStep()
    {
        return (FailureStep) findStep(FailureStep.class);
    }

    public FixitStep getFixitStep()
    {
        return (FixitStep) findStep(FixitStep.class);
    }

    public IWorkflowStep createStep(WorkflowStepTypeEnum stepType, String stepName) throws AustinException
    {
        // Builds a step that is not yet in m_steps; callers put it in through add.
        AbstractStep step = newStep(m_ctx, this, stepType, stepName, null);
        step.setName(stepName);
        return step;
    }

    public IWorkflowStep createStep(String stepName, String stepDesc, WorkflowStepTypeEnum stepType, ArrayList performers,
                                    Set exitValues, WorkflowDeadline deadline, ArrayList attrGroups, String groovyScriptPath,
                                    String entryNotificationsString, String deadlineNotificationsString,
                                    boolean addEntriesAllowed, boolean recategorizeAllowed, boolean reserveEntriesAllowed,
                                    int xpos) throws AustinException
    {
        // Creates the bare step first, then setBase fills in all its settings at once.
        AbstractStep step = (AbstractStep) createStep(stepType, stepName);
        step.setBase(m_ctx, this, stepName, stepDesc, performers, exitValues, deadline, attrGroups, groovyScriptPath,
            entryNotificationsString, deadlineNotificationsString, addEntriesAllowed, recategorizeAllowed,
            reserveEntriesAllowed);
        // Only this overload sets the x position; the addStep overloads pass 0.
        step.setXpos(xpos);
        return step;
    }

    public NestedWorkflowStep createNestedWorkflowStep(int nestedWorkflowId, String stepName, String stepDesc,
                                                       ArrayList performers, WorkflowDeadline deadline, ArrayList attrGroups,
                                                       String groovyScriptPath, String entryNotificationsString,
                                                       String deadlineNotificationsStrings) throws AustinException
    {
        // The target must exist in the company before the cycle check runs.
        GenWflWfdWorkflowDef def = GenWflWfdWorkflowDefTable.getById(m_ctx, m_ctx.getCompanyId(), nestedWorkflowId);
        if (def == null)
            throw new AustinException("No workflow with id=" + nestedWorkflowId + " to nest");
        // Refuses nesting the workflow in itself or in any workflow that already nests it at any
        // depth, which would form a cycle; e.g. if B nests A, A cannot nest B.
        if (nestedWorkflowId == m_id || nests(m_ctx.getWorkflowMgr().getWorkflowById(nestedWorkflowId), m_id, new HashSet()))
            throw new AustinException("Workflow [" + def.getName() + "] cannot be nested in workflow [" + m_name + "]: it contains it");
        NestedWorkflowStep step = new NestedWorkflowStep(def, m_ctx, this, stepName);
        // Nested steps get no exit values here, and all three entry permissions are off.
        step.setBase(m_ctx, this, stepName, stepDesc, performers, null, deadline, attrGroups, groovyScriptPath,
            entryNotificationsString, deadlineNotificationsStrings, false, false, false);
        return step;
    }

    /** whether wfl nests (at any depth) the workflow with id wflId **/
    private static boolean nests(IWorkflow wfl, int wflId, Set seen)
    {
        // The seen set stops revisiting a workflow, so cycles already stored end the search.
        if (wfl == null || !seen.add(new Integer(wfl.getId())))
            return false;
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();) {
            Object s = it.next();
            if (s instanceof NestedWorkflowStep) {
                NestedWorkflowStep n = (NestedWorkflowStep) s;
                // Steps without a target definition are skipped.
                if (n.getNestedWorkflowDb() == null)
                    continue;
                if (n.getNestedWorkflowId() == wflId || nests(n.getNestedWorkflow(), wflId, seen))
                    return true;
            }
        }
        return false;
    }

    private IWorkflowStep add(IWorkflowStep step) throws AustinException
    {
        // Step names must be unique within a workflow because they key m_steps.
        if (m_steps.containsKey(step.getName()))
            throw new AustinException("Workflow [" + m_name + "] already has a step [" + step.getName() + "]");
        m_steps.put(step.getName(), step);
        m_bNeedsSave = true;
        return step;
    }

    /**
     * Adds a bare step; the constructor uses it for the four fixed steps.
     */
    public IWorkflowStep addStep(WorkflowStepTypeEnum stepType, String stepName) throws AustinException
    {
        return add(createStep(stepType, stepName));
    }

    public IWorkflowStep addStep(String stepName, String stepDesc, WorkflowStepTypeEnum stepType, ArrayList performers,
                                 Set exitValues, WorkflowDeadline deadline, ArrayList attrGroups, String groovyScriptName,
                                 String entryNotificationsString, String deadlineNotificationsString,
                                 boolean addEntriesAllowed, boolean recategorizeAllowed, boolean reserveEntriesAllowed) throws AustinException
    {
        // The addStep overloads that take settings all funnel here, with x position 0.
        return add(createStep(stepName, stepDesc, stepType, performers, exitValues, deadline, attrGroups, groovyScriptName,
            entryNotificationsString, deadlineNotificationsString, addEntriesAllowed, recategorizeAllowed,
            reserveEntriesAllowed, 0));
    }

    public IWorkflowStep addStep(String stepName, String stepDesc, WorkflowStepTypeEnum stepType, ArrayList performers,
                                 WorkflowDeadline deadline, ArrayList attrGroups, String groovyScriptName,
                                 String entryNotificationsString, String deadlineNotificationsString,
                                 boolean addEntriesAllowed, boolean recategorizeAllowed, boolean reserveEntriesAllowed) throws AustinException
    {
        return addStep(stepName, stepDesc, stepType, performers, null, deadline, attrGroups, groovyScriptName,
            entryNotificationsString, deadlineNotificationsString, addEntriesAllowed, recategorizeAllowed,
            reserveEntriesAllowed);
    }

    public IWorkflowStep addStep(String stepName, String stepDesc, WorkflowStepTypeEnum stepType, ArrayList performers,
                                 Set exitValues, WorkflowDeadline deadline, ArrayList attrGroups, String groovyScriptName,
                                 ArrayList entryNotificationsId, ArrayList deadlineNotificationsId,
                                 boolean addEntriesAllowed, boolean recategorizeAllowed, boolean reserveEntriesAllowed) throws AustinException
    {
        // Notifications come as id lists here and are set after the step is added, in place of the
        // text forms.
        IWorkflowStep step = addStep(stepName, stepDesc, stepType, performers, exitValues, deadline, attrGroups,
            groovyScriptName, (String) null, (String) null, addEntriesAllowed, recategorizeAllowed, reserveEntriesAllowed);
        step.setEntryNotifications(entryNotificationsId);
        step.setDeadlineNotifications(deadlineNotificationsId);
        return step;
    }

    public NestedWorkflowStep addNestedWorkflowStep(GenWflWfdWorkflowDef gen, String stepName, String stepDesc,
                                                    ArrayList performers, WorkflowDeadline deadline, ArrayList attrGroups,
                                                    String groovyScriptName, String entryNotificationsString,
                                                    String deadlineNotificationsString) throws AustinException
    {
        return addNestedWorkflowStep(gen.getId(), stepName, stepDesc, performers, deadline, attrGroups, groovyScriptName,
            entryNotificationsString, deadlineNotificationsString);
    }

    public NestedWorkflowStep addNestedWorkflowStep(int wflId, String stepName, String stepDesc, ArrayList performers,
                                                    WorkflowDeadline deadline, ArrayList attrGroups, String groovyScriptName,
                                                    String entryNotificationsString, String deadlineNotificationsStrings) throws AustinException
    {
        // Both nested overloads check existence and cycles before add checks the name.
        return (NestedWorkflowStep) add(createNestedWorkflowStep(wflId, stepName, stepDesc, performers, deadline,
            attrGroups, groovyScriptName, entryNotificationsString, deadlineNotificationsStrings));
    }

    /**
     * Puts newStep in the place of oldStep: it keeps the old step's id (so entries stay where they
     * are) and its name. Returns null, or why the steps cannot be exchanged.
     */
    public String replaceStep(IWorkflowStep oldStep, IWorkflowStep newStep) throws AustinException
    {
        // Identity check: a different step object with the same name is refused.
        if (oldStep == null || m_steps.get(oldStep.getName()) != oldStep)
            return "Step " + (oldStep == null ? null : oldStep.getName()) + " is not a step of workflow [" + m_name + "]";
        ((AbstractStep) newStep).setId(oldStep.getId());
        // The new step takes over the old id and name, so toDB updates the same row instead of
        // deleting the old step and its path rows.
        newStep.setName(oldStep.getName());
        newStep.setWorkflow(this);
        // Putting under the same key keeps the step's place in the insertion order.
        m_steps.put(oldStep.getName(), newStep);
        m_bNeedsSave = true;
        return null;
    }

    /** removes the step and the exit values leading to it; the fixed steps stay **/
    public void removeStep(String stepName) throws AustinException
    {
        IWorkflowStep step = getStep(stepName);
        if (step == null)
            throw new AustinException("Workflow [" + m_name + "] has no step [" + stepName + "]");
        // Recognized by class, not by name, so a fixed step that was renamed is still refused.
        if (step instanceof InitialStep || step instanceof SuccessStep || step instanceof FailureStep
            || step instanceof FixitStep)
            throw new AustinException("Step [" + stepName + "] cannot be removed from a workflow");
        m_steps.remove(stepName);
        // Each remaining step is treated as an AbstractStep to drop exits naming the removed step.
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
            ((AbstractStep) it.next()).removeNextStep(stepName);
        m_bNeedsSave = true;
    }

    // ------------------------------------------------------------------ validation

    /** null when the workflow can be saved, else what is wrong **/
    public String isValid()
    {
        if (m_name == null || m_name.length() == 0)
            return "The workflow has no name";
        // Each fixed step is looked up by class, so a renamed fixed step still counts.
        if (getInitialStep() == null || getSuccessStep() == null || getFailureStep() == null || getFixitStep() == null)
            return "Workflow [" + m_name + "] lacks one of its fixed steps";
        // Stops at the first step in insertion order whose own check fails.
        for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
            String s = ((IWorkflowStep) it.next()).isValid();
            if (s != null)
                return s;
        }
        return null;
    }

    public boolean hasCollaborationAreas() throws AustinException
    {
        // A workflow that was never saved has no id and is taken to have no areas.
        return m_id >= 0 && count(QueryXML.WFL_COA_COUNT_BY_WFL) > 0;
    }

    public boolean hasCollaborationAreaEntries() throws AustinException
    {
        // Same guard as above, counting entries instead of areas.
        return m_id >= 0 && count(QueryXML.WFL_CAE_COUNT_BY_WFL) > 0;
    }

    private int count(int queryId) throws AustinException
    {
        String[][] r = m_ctx.getDBContext().executeQuery(queryId, new int[] {m_ctx.getCompanyId(), m_id}, null);
        // The count is the first cell of the first row; no rows count as 0.
        return (r == null || r.length == 0) ? 0 : StringUtils.checkInt(r[0][0], 0);
    }

    // ------------------------------------------------------------------ database

    /**
     * Saves the workflow and its steps (callers pass the database action, 2). A new workflow gets
     * its id; steps keep theirs, steps that were removed are deleted. The step paths of all steps
     * get their rows.
     */
    public boolean toDB(int companyId) throws AustinException
    {
        // Validation and the duplicate-name check run before any transaction is opened.
        String invalid = isValid();
        if (invalid != null)
            throw new AustinException(invalid);
        int cmpId = m_ctx.getCompanyId();
        // A workflow with the same name but another id blocks the save; the same id means this
        // workflow is being saved again.
        GenWflWfdWorkflowDef same = getDefByName(m_ctx, m_name);
        if (same != null && same.getId() != m_id)
            throw new AustinException("A workflow named [" + m_name + "] already exists");
        // Same transaction rule as delById.
        boolean own = !m_ctx.getDBContext().inTransaction();
        if (own)
            m_ctx.getDBContext().useTransaction();
        int oldId = m_id;
        // Steps with negative ids are new; they may gain ids during the save and are reset to -1
        // on rollback.
        ArrayList newSteps = new ArrayList();
        for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
            IWorkflowStep step = (IWorkflowStep) it.next();
            if (step.getId() < 0)
                newSteps.add(step);
        }
        try {
            if (m_id < 0) {
                // A new workflow draws its id from the table's sequence before its row is
                // inserted.
                m_id = GenWflWfdWorkflowDefTable.getSequence(m_ctx);
                GenWflWfdWorkflowDefTable.insertAll(m_ctx, new GenWflWfdWorkflowDef(cmpId, m_id, m_name, m_desc, m_containerType));
            }
            else {
                // An existing workflow is updated in place and keeps its id.
                m_ctx.getDBContext().executeUpdate(QueryXML.WFL_WFD_UPDATE, new int[] {cmpId, m_id},
                    new String[] {m_name, m_desc, m_containerType});
            }
            // Graph, performer and attribute rows are cleared on every save, before the writes
            // below.
            GenWflWfgWorkflowGraphTable.delByWflId(m_ctx, cmpId, m_id);
            GenWflStpStepPerformerTable.delByWflId(m_ctx, cmpId, m_id);
            GenWflWfaWorkflowAttributeTable.delByWflId(m_ctx, cmpId, m_id);
            // Only a set group is written, under step id -1; a fallback stored by getObjectGroupId
            // counts as set.
            if (m_objectGroupId >= 0)
                GenWflWfaWorkflowAttributeTable.insert(m_ctx, new GenWflWfaWorkflowAttribute(cmpId, m_id,
                    WORKFLOW_ATTR_STEP_ID, ATTR_OBJECT_GROUP_ID, m_objectGroupId + "", 0));

            // steps no longer in the workflow
            IQuery q = m_ctx.getDBContext().newQuery(QueryXML.WFL_STD_GET_BY_WFL, new int[] {cmpId, m_id}, null);
            GenWflStdStepDef[] stds = (GenWflStdStepDef[]) q.execute(GenWflStdStepDefTable.inst());
            // Stored step rows whose ids match no step in memory belong to removed steps, and
            // their path rows go with them.
            for (int i = 0; i < stds.length; i++) {
                if (getStepById(stds[i].getId()) == null) {
                    String idPath = m_id + IStepAtPath.MAJOR_PATH_SEP + stds[i].getId();
                    // Two patterns: the step's own id path, and every path below it through the
                    // SQL wildcard %.
                    m_ctx.getDBContext().executeUpdate(QueryXML.WFL_SPT_DELETE_UNDER_PATH, new int[] {cmpId, m_id},
                        new String[] {idPath, idPath + IStepAtPath.MAJOR_PATH_SEP + "%"});
                    m_ctx.getDBContext().executeUpdate(QueryXML.WFL_STD_DELETE, new int[] {cmpId, m_id, stds[i].getId()}, null);
                }
            }
            // Every step is saved before any next steps are, so each step has its id when the
            // graph rows linking them are written.
            for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
                IWorkflowStep step = (IWorkflowStep) it.next();
                step.toDB(cmpId);
                // The nested target is written as an attribute row, which load reads back to find
                // the definition.
                if (step instanceof NestedWorkflowStep)
                    GenWflWfaWorkflowAttributeTable.insert(m_ctx, new GenWflWfaWorkflowAttribute(cmpId, m_id, step.getId(),
                        AbstractStep.ATTR_NESTED_WFL_ID, ((NestedWorkflowStep) step).getNestedWorkflowId() + "", 0));
            }
            for (Iterator it = m_steps.values().iterator(); it.hasNext();)
                ((IWorkflowStep) it.next()).nextStepsToDB(cmpId);
            // The drawing is stored only when one was set or read, so a drawing that was never
            // loaded is left as it was.
            if (m_guiString != null) {
                IDoc doc = m_ctx.getDocStoreMgr().create(getGUIDocStorePath());
                doc.setContent(m_guiString);
            }
            // the rows of all step paths
            String[] paths = getStepPaths();
            // Constructing a StepAtPath for each path writes that path's row, nested workflows
            // included.
            for (int i = 0; i < paths.length; i++)
                new StepAtPath(m_ctx, paths[i], m_id);
            if (own)
                m_ctx.getDBContext().commit();
        }
        catch (AustinException e) {
            // Only a transaction this call opened is rolled back, and then the in-memory ids are
            // restored so a retry inserts again.
            if (own) {
                m_ctx.getDBContext().rollback();
                m_id = oldId;
                for (int i = 0; i < newSteps.size(); i++)
                    ((AbstractStep) newSteps.get(i)).setId(-1);
            }
            throw e;
        }
        m_bNeedsSave = false;
        return true;
    }

    // ------------------------------------------------------------------ update names

    /**
     * After steps were renamed (IWorkflowStep.setName), files them under their new names and
     * makes the exit values of all steps lead to the new names.
     */
    public void updateNameDependencies()
    {
        // Renames are found by comparing each map key with its step's current name.
        ArrayList renamed = new ArrayList();
        for (Iterator it = m_steps.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String newName = ((IWorkflowStep) e.getValue()).getName();
            if (!e.getKey().equals(newName))
                renamed.add(new String[] {(String) e.getKey(), newName});
        }
        if (renamed.size() == 0)
            return;
        LinkedHashMap steps = new LinkedHashMap();
        for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
            AbstractStep step = (AbstractStep) it.next();
            // Every rename is applied to every step's exits, and each step is then filed under its
            // current name in a new map that keeps the old order.
            for (int i = 0; i < renamed.size(); i++) {
                String[] r = (String[]) renamed.get(i);
                step.renameNextStep(r[0], r[1]);
            }
            steps.put(step.getName(), step);
        }
        m_steps = steps;
        m_bNeedsSave = true;
    }

    // ------------------------------------------------------------------ nesting points

    /** the text paths of the nested workflow steps, at every depth **/
    public Set getNestingPoints() throws AustinException
    {
        HashSet points = new HashSet();
        String[] paths = getStepPaths();
        for (int i = 0; i < paths.length; i++) {
            // A path counts when its stored row marks a nested workflow step; paths without a row
            // are skipped.
            IStepAtPath sap = StepAtPath.getByTextPath(m_ctx, m_id, paths[i]);
            if (sap != null && sap.isNestedWorkflowStep())
                points.add(paths[i]);
        }
        return points;
    }

    /** removes the path rows below the given nesting points (text paths) **/
    public void deleteNestingPointDescendants(Set nestingPointDescendants) throws AustinException
    {
        // Text paths without a stored row are skipped.
        for (Iterator it = nestingPointDescendants.iterator(); it.hasNext();) {
            IStepAtPath sap = StepAtPath.getByTextPath(m_ctx, m_id, (String) it.next());
            if (sap == null)
                continue;
            // Both patterns end in the separator and %, so only rows strictly below the point
            // match and the point's own row stays.
            String under = sap.getIdPath() + IStepAtPath.MAJOR_PATH_SEP + "%";
            m_ctx.getDBContext().executeUpdate(QueryXML.WFL_SPT_DELETE_UNDER_PATH, new int[] {m_ctx.getCompanyId(), m_id},
                new String[] {under, under});
        }
    }

    /** makes the path rows below the given nesting points (text paths) **/
    public void insertNestingPointDescendants(Set nestingPointDescendants) throws AustinException
    {
        // Paths are recomputed from the current steps, so rows are made for the nested workflows
        // as they are now.
        String[] paths = getStepPaths();
        for (Iterator it = nestingPointDescendants.iterator(); it.hasNext();) {
            // The separator is appended so a point named "A" does not match a sibling path such as
            // "AB".
            String point = (String) it.next() + IStepAtPath.MINOR_PATH_SEP;
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].startsWith(point))
                    new StepAtPath(m_ctx, paths[i], m_id);
            }
        }
    }

    // ------------------------------------------------------------------ admin and object group

    /** the text paths of all steps, those inside nested workflows included **/
    public String[] getStepPaths()
    {
        ArrayList paths = new ArrayList();
        // Starts with an empty prefix, so top-level paths are bare step names.
        addPaths(this, "", paths, new HashSet());
        return (String[]) paths.toArray(new String[0]);
    }

    private void addPaths(IWorkflow wfl, String prefix, ArrayList paths, Set onPath)
    {
        // The set holds only the workflows on the current chain, so a workflow nested in itself
        // stops there, while one nested in two places is listed under each.
        if (!onPath.add(new Integer(wfl.getId())))
            return;
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();) {
            IWorkflowStep step = (IWorkflowStep) it.next();
            // A nested path joins names with MINOR_PATH_SEP; e.g. step N nesting a workflow with
            // step S gives N, then N, the separator and S.
            String path = prefix + step.getName();
            paths.add(path);
            if (step instanceof NestedWorkflowStep && ((NestedWorkflowStep) step).getNestedWorkflowDb() != null) {
                // The nested workflow is fetched through the workflow manager and skipped when it
                // gives null.
                IWorkflow nested = m_ctx.getWorkflowMgr().getWorkflowById(((NestedWorkflowStep) step).getNestedWorkflowId());
                if (nested != null)
                    addPaths(nested, path + IStepAtPath.MINOR_PATH_SEP, paths, onPath);
            }
        }
        onPath.remove(new Integer(wfl.getId()));
    }

    /** the workflows nested in this one, at every depth **/
    private ArrayList nestedWorkflows()
    {
        ArrayList l = new ArrayList();
        HashSet seen = new HashSet();
        // This workflow's id is seeded first, so a nesting that leads back to it is not collected.
        seen.add(new Integer(m_id));
        collectNested(this, l, seen);
        return l;
    }

    private void collectNested(IWorkflow wfl, ArrayList l, Set seen)
    {
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();) {
            Object s = it.next();
            if (s instanceof NestedWorkflowStep && ((NestedWorkflowStep) s).getNestedWorkflowDb() != null) {
                int id = ((NestedWorkflowStep) s).getNestedWorkflowId();
                // Each nested workflow is collected once, however many steps nest it.
                if (!seen.add(new Integer(id)))
                    continue;
                IWorkflow nested = m_ctx.getWorkflowMgr().getWorkflowById(id);
                if (nested != null) {
                    l.add(nested);
                    collectNested(nested, l, seen);
                }
            }
        }
    }

    public ArrayList getUnionOfAllNodes()
    {
        return getUnionOfAllNodes(true);
    }

    /** the nodes of all steps, each once; recursive adds those of the nested workflows **/
    public ArrayList getUnionOfAllNodes(boolean recursive)
    {
        // Without recursion only this workflow's own steps count.
        ArrayList wfls = new ArrayList();
        wfls.add(this);
        if (recursive)
            wfls.addAll(nestedWorkflows());
        ArrayList nodes = new ArrayList();
        HashSet ids = new HashSet();
        for (int w = 0; w < wfls.size(); w++) {
            for (Iterator it = ((IWorkflow) wfls.get(w)).getSteps().values().iterator(); it.hasNext();) {
                ArrayList stepNodes = ((IWorkflowStep) it.next()).getNodes();
                for (int i = 0; i < stepNodes.size(); i++) {
                    INode n = (INode) stepNodes.get(i);
                    // Nodes are kept once by id, in first-seen order.
                    if (ids.add(new Integer(n.getId())))
                        nodes.add(n);
                }
            }
        }
        return nodes;
    }

    /** the ids (text) of the attribute groups of all steps, nested workflows included **/
    public ArrayList getUnionOfAllAttrGroupIds()
    {
        // Always includes the nested workflows, unlike getUnionOfAllNodes(false).
        ArrayList wfls = new ArrayList();
        wfls.add(this);
        wfls.addAll(nestedWorkflows());
        ArrayList ids = new ArrayList();
        for (int w = 0; w < wfls.size(); w++) {
            for (Iterator it = ((IWorkflow) wfls.get(w)).getSteps().values().iterator(); it.hasNext();) {
                ArrayList stepIds = ((IWorkflowStep) it.next()).getAttributeGroupIds();
                for (int i = 0; i < stepIds.size(); i++) {
                    // The list lookup keeps first-seen order while dropping duplicates.
                    if (!ids.contains(stepIds.get(i)))
                        ids.add(stepIds.get(i));
                }
            }
        }
        return ids;
    }

    /** text path -> step, for every step path of the workflow **/
    public HashMap getUnionOfAllStepInfo() throws AustinException
    {
        HashMap info = new HashMap();
        String[] paths = getStepPaths();
        for (int i = 0; i < paths.length; i++) {
            // Steps of paths with no stored row are left out.
            IStepAtPath sap = StepAtPath.getByTextPath(m_ctx, m_id, paths[i]);
            if (sap != null)
                info.put(paths[i], sap.getStep());
        }
        return info;
    }

    /** the access control group; a workflow without one has the user's default group **/
    public int getObjectGroupId() throws AustinException
    {
        // The fallback is stored, so a later toDB writes it as this workflow's group.
        if (m_objectGroupId < 0)
            m_objectGroupId = m_ctx.getSecurityContext().getDefaultObjectGroupId();
        return m_objectGroupId;
    }

    public void setObjectGroupId(int objectGroupId)
    {
        // Also replaces a fallback taken from the default group.
        m_objectGroupId = objectGroupId;
        m_bNeedsSave = true;
    }

    /** whether a step may recategorize entries (the fixit step follows the others) **/
    public boolean canAnyStepRecategorize()
    {
        for (Iterator it = m_steps.values().iterator(); it.hasNext();) {
            IWorkflowStep s = (IWorkflowStep) it.next();
            // The fixit step's own flag is ignored.
            if (!(s instanceof FixitStep) && s.getRecategorizeFlag())
                return true;
        }
        return false;
    }

    public String toString()
    {
        return "<== object 'Workflow'\nid=" + m_id + "\nname=" + m_name + "\nsteps=" + m_steps.keySet() + "\n==>\n";
    }
}
