/*
 * Holds a workflow step's definition in memory and moves it to and from the database, with one
 * subclass per registered step type in s_classByType, so that a type's db name gives its class and
 * a class gives its type. The can- and is- getters decide by instanceof what a subclass offers,
 * while the exit values and the next-step sets of each exit value, kept by step name in insertion
 * order, form the editable state. Saving takes two passes: toDB writes each step's row, settings
 * and performers and gives the step its id, then nextStepsToDB turns next-step names into ids.
 * Reading works the same way, with loadAttributes and then getNextStepsData, which needs the ids
 * of all the workflow's steps. At run time getEntrySetForMoveOut lets only a performer or an area
 * administrator move entries on, makeUnique removes an entry's rows in the other steps, and the
 * notification methods send mail when entries move or time out.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowDeadlineTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenWflStdStepDef;
import austin.gendb.GenWflStdStepDefTable;
import austin.gendb.GenWflStpStepPerformer;
import austin.gendb.GenWflStpStepPerformerTable;
import austin.gendb.GenWflWfaWorkflowAttribute;
import austin.gendb.GenWflWfaWorkflowAttributeTable;
import austin.gendb.GenWflWfgWorkflowGraph;
import austin.gendb.GenWflWfgWorkflowGraphTable;
import austin.logger.Logger;
import austin.util.EmailBean;
import austin.util.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import welvelix.common.QueueManager;
import alsanor.common.CatalogMgr;
import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import calrenor.common.WorkflowDeadline;
import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowStep;

/**
 * What every workflow step has: its name, type, performers, exit values and the next steps of
 * each exit value, deadline, attribute groups, script and notifications. A step is saved with its
 * workflow: the step row in twfl_std_step_def, its settings in twfl_wfa_workflow_attribute, its
 * performers in twfl_stp_step_performer and its edges in twfl_wfg_workflow_graph.
 */
public abstract class AbstractStep implements IWorkflowStep
{
    protected static Logger logger = Logger.getLogger(AbstractStep.class.getName());

    // names of the step settings kept in twfl_wfa_workflow_attribute
    public static final String ATTR_EXIT_VALUE = "EXIT_VALUE";
    /**
     * EXIT_VALUE and ATTR_GROUP may hold several values, each saved under its own position index;
     * getAttributesForDB stores every other name with at most one value.
     */
    public static final String ATTR_ATTR_GROUP = "ATTR_GROUP";
    public static final String ATTR_SCRIPT_PATH = "SCRIPT_PATH";
    public static final String ATTR_ENTRY_NOTIFICATIONS = "ENTRY_NOTIFICATIONS";
    public static final String ATTR_DEADLINE_NOTIFICATIONS = "DEADLINE_NOTIFICATIONS";
    public static final String ATTR_DEADLINE_TYPE = "DEADLINE_TYPE";
    public static final String ATTR_DEADLINE_DATE = "DEADLINE_DATE";
    public static final String ATTR_DEADLINE_DURATION = "DEADLINE_DURATION";
    public static final String ATTR_ADD_ENTRIES = "ADD_ENTRIES";
    public static final String ATTR_RECATEGORIZE = "RECATEGORIZE";
    public static final String ATTR_RESERVE_ENTRIES = "RESERVE_ENTRIES";
    public static final String ATTR_NESTED_WFL_ID = "NESTED_WFL_ID";
    public static final String ATTR_XPOS = "XPOS";

    /** exit value of the approval steps that is not APPROVED **/
    public static final String REJECTED_EXIT_VALUE = "REJECTED";

    /** step type (db name) -> step class **/
    private static final HashMap s_classByType = new HashMap();
    static {
        // Keys are the db names rather than the enum objects, so classOfType and typeOfClass both
        // go through the db text; all fifteen classes differ, so the reverse lookup in typeOfClass
        // finds at most one key.
        s_classByType.put(WorkflowStepTypeEnum.INITIAL_ENUM.db, InitialStep.class);
        s_classByType.put(WorkflowStepTypeEnum.SUCCESS_ENUM.db, SuccessStep.class);
        s_classByType.put(WorkflowStepTypeEnum.FAILURE_ENUM.db, FailureStep.class);
        s_classByType.put(WorkflowStepTypeEnum.FIXIT_ENUM.db, FixitStep.class);
        s_classByType.put(WorkflowStepTypeEnum.AND_APPROVAL_ENUM.db, AndApprovalStep.class);
        s_classByType.put(WorkflowStepTypeEnum.OR_APPROVAL_ENUM.db, OrApprovalStep.class);
        s_classByType.put(WorkflowStepTypeEnum.MODIFY_ENUM.db, ModifyStep.class);
        s_classByType.put(WorkflowStepTypeEnum.DISPATCH_ENUM.db, DispatchStep.class);
        s_classByType.put(WorkflowStepTypeEnum.MERGE_ENUM.db, MergeStep.class);
        s_classByType.put(WorkflowStepTypeEnum.GENERAL_ENUM.db, GeneralStep.class);
        s_classByType.put(WorkflowStepTypeEnum.AUTOMATED_ENUM.db, AutomatedStep.class);
        s_classByType.put(WorkflowStepTypeEnum.MAKE_UNIQUE_ENUM.db, MakeUniqueStep.class);
        s_classByType.put(WorkflowStepTypeEnum.PARTIAL_UNDO_ENUM.db, PartialUndoStep.class);
        s_classByType.put(WorkflowStepTypeEnum.CONDENSER_ENUM.db, CondenserStep.class);
        s_classByType.put(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM.db, NestedWorkflowStep.class);
    }

    /**
     * Shared with subclasses; setBase can replace it, and every database call and manager lookup
     * here goes through it.
     */
    protected AustinContext m_ctx = null;
    private IWorkflow m_wfl = null;
    /**
     * -1 marks a step not yet saved: toDB inserts a new row while m_id is negative and updates the
     * existing row otherwise.
     */
    private int m_id = -1;
    private String m_name = null;
    private String m_desc = "";
    private WorkflowStepTypeEnum m_stepType = null;
    private ArrayList m_performers = new ArrayList();
    /**
     * A LinkedHashSet keeps insertion order, and that order becomes the position index of the
     * saved EXIT_VALUE values, so the order survives a save and a reload.
     */
    private LinkedHashSet m_exitValues = new LinkedHashSet();
    /** exit value -> LinkedHashSet of next step names **/
    private HashMap m_nextSteps = new HashMap();
    /**
     * Never null: setDeadline and loadAttributes replace a null with an empty deadline, and
     * getAttributesForDB writes deadline settings only when isSet() holds.
     */
    private WorkflowDeadline m_deadline = new WorkflowDeadline();
    private ArrayList m_attrGroups = new ArrayList();
    /**
     * Null means no script; setScriptPath turns an empty string into null, so putOne writes no
     * SCRIPT_PATH row.
     */
    private String m_scriptPath = null;
    private String m_entryNotifications = "";
    private String m_deadlineNotifications = "";
    private boolean m_addEntriesFlag = false;
    private boolean m_recategorizeFlag = false;
    private boolean m_reserveEntriesFlag = false;
    /**
     * Written as XPOS by getAttributesForDB and read back by loadAttributes; only setXpos changes
     * it here.
     */
    private int m_xpos = 0;

    public AbstractStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException
    {
        m_ctx = ctx;
        m_wfl = workflow;
        m_name = stepName;
        // Looks up the runtime class, so the class must be registered in s_classByType; for an
        // unregistered class the type is null and defaultExitValues falls through to the DONE
        // branch.
        m_stepType = typeOfClass(getClass());
        // The name is stored as given; the checks in setName apply only when setName or setBase is
        // called.
        m_exitValues.addAll(defaultExitValues(m_stepType));
    }

    // ------------------------------------------------------------------ types

    /** the class of a step type **/
    public static Class classOfType(WorkflowStepTypeEnum type)
    {
        // Returns null for a type whose db name is not among the registered keys.
        return (Class) s_classByType.get(type.db);
    }

    /** the step type of a step class **/
    public static WorkflowStepTypeEnum typeOfClass(Class c)
    {
        // Linear scan that compares Class objects by identity, so a subclass of a registered step
        // class does not match and the method returns null for it.
        for (Iterator it = s_classByType.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() == c)
                return WorkflowStepTypeEnum.getEnumFromDbName((String) e.getKey());
        }
        return null;
    }

    /**
     * The exit values a new step of the type starts with: the fixed steps have one each (the fixit
     * step CHECKIN and DROP), the approval steps APPROVED and REJECTED, a nested workflow step the
     * ends of its workflow, and the others DONE.
     */
    public static List defaultExitValues(WorkflowStepTypeEnum type)
    {
        // Example: OR_APPROVAL gives [APPROVED, REJECTED] and MODIFY falls to the last branch and
        // gives [DONE]; REJECTED comes from REJECTED_EXIT_VALUE rather than from
        // WorkflowStepExitValueEnum.
        ArrayList l = new ArrayList();
        if (type == WorkflowStepTypeEnum.INITIAL_ENUM || type == WorkflowStepTypeEnum.SUCCESS_ENUM)
            l.add(WorkflowStepExitValueEnum.SUCCESS_ENUM.db);
        else if (type == WorkflowStepTypeEnum.FAILURE_ENUM)
            l.add(WorkflowStepExitValueEnum.FAILURE_ENUM.db);
        else if (type == WorkflowStepTypeEnum.FIXIT_ENUM) {
            l.add(WorkflowStepExitValueEnum.CHECKIN_ENUM.db);
            l.add(WorkflowStepExitValueEnum.DROP_ENUM.db);
        }
        else if (type == WorkflowStepTypeEnum.AND_APPROVAL_ENUM || type == WorkflowStepTypeEnum.OR_APPROVAL_ENUM) {
            l.add(WorkflowStepExitValueEnum.APPROVED_ENUM.db);
            l.add(REJECTED_EXIT_VALUE);
        }
        else if (type == WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM) {
            l.add(WorkflowStepExitValueEnum.SUCCESS_ENUM.db);
            l.add(WorkflowStepExitValueEnum.FAILURE_ENUM.db);
            l.add(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
        }
        else
            l.add(WorkflowStepExitValueEnum.DONE_ENUM.db);
        return l;
    }

    private boolean isFixedStep()
    {
        // True for the initial, success, failure and fixit steps, whose exit values cannot be
        // added to or deleted.
        return this instanceof InitialStep || this instanceof SuccessStep || this instanceof FailureStep
            || this instanceof FixitStep;
    }

    /** steps that move entries on by themselves: nobody performs them **/
    private boolean isAutomatic()
    {
        // Drives getCanHaveNodes, getCanReserveEntries and getCanHavePerformers, which are false
        // exactly for these two kinds of step.
        return this instanceof AutomatedStep || this instanceof NestedWorkflowStep;
    }

    // ------------------------------------------------------------------ basic getters and setters

    public IWorkflow getWorkflow()
    {
        return m_wfl;
    }

    public void setWorkflow(IWorkflow workflow)
    {
        // Used by setBase; the workflow supplies the name for the script paths and resolves
        // next-step names in isValid and nextStepsToDB.
        m_wfl = workflow;
    }

    public int getId()
    {
        return m_id;
    }

    /** the step row's id; set when the step is read or first saved **/
    public void setId(int id)
    {
        m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name) throws AustinException
    {
        // Rejects null, blank, text that StringUtils.checkValidChars refuses, and any name
        // containing a dot, such as "Approve.1". Other steps' edges and the default script path
        // still hold the old name afterwards: renameScript reads the current name to find the old
        // path, so it must run before this, and renameNextStep must be called on each step that
        // leads here.
        if (name == null || name.trim().length() == 0 || !StringUtils.checkValidChars(name) || name.indexOf('.') >= 0)
            throw new AustinException("Invalid workflow step name [" + name + "]");
        m_name = name;
    }

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc) throws AustinException
    {
        // Null becomes the empty string, so getDesc and the saved row never carry null.
        m_desc = desc == null ? "" : desc;
    }

    public WorkflowStepTypeEnum getStepType()
    {
        return m_stepType;
    }

    public void setStepType(WorkflowStepTypeEnum stepType)
    {
        m_stepType = stepType;
    }

    public String getStepImageString()
    {
        // Built from the type's db name in lower case, so a type whose db name is X gives
        // wfl_step_x.gif; a null step type throws here.
        return "wfl_step_" + m_stepType.db.toLowerCase() + ".gif";
    }

    public boolean getCanDeleteDefaultExitValues() throws AustinException
    {
        // Among the registered classes only the modify, dispatch, merge, general, automated, make
        // unique, partial undo and condenser steps allow this; approval steps keep APPROVED and
        // REJECTED.
        return !isFixedStep() && !(this instanceof NestedWorkflowStep)
            && !(this instanceof AndApprovalStep) && !(this instanceof OrApprovalStep);
    }

    public boolean getCanAddNewExitValues() throws AustinException
    {
        // Unlike deletion, approval steps may add exit values; only the fixed and nested workflow
        // steps may not.
        return !isFixedStep() && !(this instanceof NestedWorkflowStep);
    }

    public boolean getCanHaveNodes() throws AustinException
    {
        return !isAutomatic();
    }

    public boolean getCanAddEntries() throws AustinException
    {
        return this instanceof ModifyStep || this instanceof GeneralStep || this instanceof FixitStep;
    }

    public boolean getCanReserveEntries() throws AustinException
    {
        return !isAutomatic();
    }

    public boolean getReserveEntriesRequired() throws AustinException
    {
        // Reservation is required only where the step can reserve entries and the RESERVE_ENTRIES
        // flag is set, so the flag has no effect on automated and nested workflow steps.
        return getCanReserveEntries() && getReserveEntriesFlag();
    }

    public boolean getShouldHaveAtleastOneNode() throws AustinException
    {
        // Only modify steps are expected to show at least one node.
        return this instanceof ModifyStep;
    }

    public boolean getCanHavePerformers() throws AustinException
    {
        return !isAutomatic();
    }

    public boolean getCanHaveDeadline() throws AustinException
    {
        // Nested workflow steps are automatic but still take a deadline, so AutomatedStep is the
        // only registered class without one.
        return !isAutomatic() || this instanceof NestedWorkflowStep;
    }

    public boolean isFinalStep()
    {
        // Only success and failure end a path; the fixit step is fixed but not final.
        return this instanceof SuccessStep || this instanceof FailureStep;
    }

    // ------------------------------------------------------------------ performers

    public ArrayList getPerformers()
    {
        // The live list of WorkflowPerformer objects, not a copy: changes made by callers are
        // saved by toDB, which casts each element to WorkflowPerformer.
        return m_performers;
    }

    public void setPerformers(ArrayList performers)
    {
        // Keeps the caller's list itself; null becomes an empty list, which getEntrySetForMoveOut
        // reads as a step that anybody may perform.
        m_performers = performers == null ? new ArrayList() : performers;
    }

    /** true when the user (by name) is one of the step's users or has one of its roles **/
    public boolean isUserPerformer(String userId)
    {
        // Hands the whole performer list to the workflow manager, which decides by user name.
        return m_ctx.getWorkflowMgr().isUserPermissioned(userId, getPerformers());
    }

    /**
     * Whether the user (by name) performs the step at the given step path id.
     */
    public static boolean isUserPerformer(AustinContext ctx, String username, int stepPathId) throws AustinException
    {
        // Resolves the step through its step-at-path row; a missing row or step gives false rather
        // than an exception.
        IStepAtPath sap = StepAtPath.getById(ctx, stepPathId);
        if (sap == null || sap.getStep() == null)
            return false;
        return sap.getStep().isUserPerformer(username);
    }

    // ------------------------------------------------------------------ exit values

    public Set getExitValues()
    {
        return m_exitValues;
    }

    public void setExitValues(Set exitValues) throws AustinException
    {
        // A fresh copy, so later changes to the caller's set do not reach the step; null leaves
        // the step with no exit values, which isValid then reports.
        m_exitValues = new LinkedHashSet();
        if (exitValues != null)
            m_exitValues.addAll(exitValues);
        // next steps of exit values that are gone are dropped
        m_nextSteps.keySet().retainAll(m_exitValues);
    }

    public void addExitValue(String exitValue) throws AustinException
    {
        // Adding a value that is already there changes nothing, and the value keeps its first
        // position in the order.
        if (exitValue == null || exitValue.length() == 0)
            throw new AustinException("Empty exit value for workflow step [" + m_name + "]");
        m_exitValues.add(exitValue);
    }

    // ------------------------------------------------------------------ next steps

    public Map getNextSteps()
    {
        return m_nextSteps;
    }

    public void setNextSteps(HashMap nextSteps)
    {
        // Each set is copied into a new LinkedHashSet, so the step never shares a set with the
        // caller; the keys are not added to m_exitValues, unlike setNextStepsForExitValue.
        m_nextSteps = new HashMap();
        if (nextSteps != null) {
            for (Iterator it = nextSteps.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                m_nextSteps.put(e.getKey(), new LinkedHashSet((Set) e.getValue()));
            }
        }
    }

    /**
     * Maps the exit value to one more next step, at the beginning (true) or the end of the
     * exit value's next steps. An exit value the step does not have yet is added.
     */
    public void addNextStep(String exitValue, String nextStepName, boolean atBegOrEnd) throws AustinException
    {
        if (nextStepName == null)
            throw new AustinException("No next step given for exit value [" + exitValue + "] of step [" + m_name + "]");
        // Wraps the one name in a set so setNextStepsForExitValue handles the ordering and adds
        // the exit value.
        HashSet one = new LinkedHashSet();
        one.add(nextStepName);
        setNextStepsForExitValue(exitValue, one, atBegOrEnd);
    }

    /** the names of the next steps of the exit value (empty when none) **/
    public Set getNextStepsForExitValue(String exitValue)
    {
        Set s = (Set) m_nextSteps.get(exitValue);
        // Always a copy, so changing the result does not change the step's edges.
        return s == null ? new LinkedHashSet() : new LinkedHashSet(s);
    }

    public void setNextStepsForExitValue(String exitValue, Set nextSteps, boolean atBegOrEnd) throws AustinException
    {
        // Throws on a null or empty exit value before the edges are touched.
        addExitValue(exitValue);
        LinkedHashSet old = (LinkedHashSet) m_nextSteps.get(exitValue);
        LinkedHashSet n = new LinkedHashSet();
        // Names already present keep the first position they get. Example: old {B, C}; adding {A}
        // at the beginning gives {A, B, C}; adding {C} at the beginning gives {C, B}, moving C to
        // the front; adding {B} at the end leaves {B, C} as it was.
        if (atBegOrEnd) {
            n.addAll(nextSteps);
            if (old != null)
                n.addAll(old);
        }
        else {
            if (old != null)
                n.addAll(old);
            n.addAll(nextSteps);
        }
        m_nextSteps.put(exitValue, n);
    }

    /** renames a next step everywhere in this step's edges **/
    public void renameNextStep(String oldName, String newName)
    {
        // Each set is changed in place, so the stored map values stay the same objects.
        for (Iterator it = m_nextSteps.values().iterator(); it.hasNext();) {
            LinkedHashSet s = (LinkedHashSet) it.next();
            if (s.contains(oldName)) {
                // Going through a list keeps the renamed step in its old position: {A, B, C} with
                // B renamed to X becomes {A, X, C}. If the new name is already there, the two
                // collapse: {A, B, X} becomes {A, X}.
                ArrayList l = new ArrayList(s);
                l.set(l.indexOf(oldName), newName);
                s.clear();
                s.addAll(l);
            }
        }
    }

    /** drops a next step from this step's edges **/
    public void removeNextStep(String name)
    {
        // Covers every exit value; the exit values themselves stay, even when their sets become
        // empty.
        for (Iterator it = m_nextSteps.values().iterator(); it.hasNext();)
            ((Set) it.next()).remove(name);
    }

    // ------------------------------------------------------------------ deadline

    public WorkflowDeadline getDeadline()
    {
        return m_deadline;
    }

    public void setDeadline(WorkflowDeadline deadline) throws AustinException
    {
        // Null becomes an empty deadline, so m_deadline is never null.
        m_deadline = deadline == null ? new WorkflowDeadline() : deadline;
    }

    // ------------------------------------------------------------------ nodes and attribute groups

    public ArrayList getNodes()
    {
        return getNodes(true);
    }

    /**
     * The spec nodes of the step's attribute groups (each once), without the specs' root nodes.
     * The specs mark no node private, so addPrivate changes nothing.
     */
    public ArrayList getNodes(boolean addPrivate)
    {
        // Reads the catalog on every call through AttrGroup, the latest spec version and
        // CatalogMgr, so callers that test many nodes should build the list once and pass it to
        // isNodeIncluded(nodeId, nodes).
        ArrayList nodes = new ArrayList();
        HashSet seen = new HashSet();
        for (int i = 0; i < m_attrGroups.size(); i++) {
            IAttrGroup ag = (IAttrGroup) m_attrGroups.get(i);
            Set ids = AttrGroup.getSpecNodeIdSet(m_ctx, ag.getId(), CatalogMgr.LATEST_VERSION);
            if (ids == null)
                continue;
            for (Iterator it = ids.iterator(); it.hasNext();) {
                SpecNodeId sni = (SpecNodeId) it.next();
                // Nodes are keyed as "specId:nodeId", so a node reached through two attribute
                // groups is listed once, in the position of its first group.
                if (sni == null || !seen.add(sni.getSpecId() + ":" + sni.getNodeId()))
                    continue;
                ISpec spec = m_ctx.getCatalogMgr().getSpecById(sni.getSpecId());
                if (spec == null)
                    continue;
                INode node = spec.getINode(sni.getNodeId());
                // Spec root nodes are left out, and so are ids the spec does not resolve.
                if (node == null || node.getId() == spec.getRootNode().getId())
                    continue;
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** the ids (as text) of the step's nodes **/
    public ArrayList getNodeIds()
    {
        // One catalog read through getNodes; each id is turned into text with + "".
        ArrayList nodes = getNodes();
        ArrayList ids = new ArrayList(nodes.size());
        for (int i = 0; i < nodes.size(); i++)
            ids.add(((INode) nodes.get(i)).getId() + "");
        return ids;
    }

    public ArrayList getAttributeGroups()
    {
        return m_attrGroups;
    }

    /** the ids (as text) of the step's attribute groups **/
    public ArrayList getAttributeGroupIds()
    {
        ArrayList ids = new ArrayList(m_attrGroups.size());
        for (int i = 0; i < m_attrGroups.size(); i++)
            ids.add(((IAttrGroup) m_attrGroups.get(i)).getId() + "");
        return ids;
    }

    public int[] getListofAttrGroupIds()
    {
        // Same order as m_attrGroups, which is also the order of the ATTR_GROUP values saved.
        int[] ids = new int[m_attrGroups.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((IAttrGroup) m_attrGroups.get(i)).getId();
        return ids;
    }

    public void setAttributeGroups(ArrayList attrGroups)
    {
        // Stores the caller's list itself; elements must be IAttrGroup, since the id getters cast
        // them.
        m_attrGroups = attrGroups == null ? new ArrayList() : attrGroups;
    }

    public boolean isNodeIncluded(int nodeId)
    {
        return isNodeIncluded(nodeId, getNodes());
    }

    /** whether the node is one of the given INodes **/
    public boolean isNodeIncluded(int nodeId, ArrayList nodes)
    {
        // A null list counts as no nodes and gives false.
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            if (((INode) nodes.get(i)).getId() == nodeId)
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ scripts

    public String getScriptPath()
    {
        return m_scriptPath;
    }

    public void setScriptPath(String scriptPath)
    {
        // An empty path becomes null, so a saved step either has a non-empty SCRIPT_PATH row or
        // none, and loadAttributes reads the missing row back as null.
        m_scriptPath = (scriptPath == null || scriptPath.length() == 0) ? null : scriptPath;
    }

    /** workflow/&lt;workflow name&gt;/&lt;step name&gt; **/
    public String getDefaultScriptSubPath()
    {
        // Needs the workflow to be set; for workflow W and step S this gives workflow/W/S.
        return "workflow/" + getWorkflow().getName() + "/" + getName();
    }

    /** the document path addScript gives the step's script: scripts/workflow/&lt;workflow&gt;/&lt;step&gt; **/
    public String getDefaultScriptPath()
    {
        return "scripts/" + getDefaultScriptSubPath();
    }

    /**
     * Called when the step is renamed to stepName: a script at the default path of the old name
     * moves to the default path of the new name.
     */
    public void renameScript(String stepName) throws AustinException
    {
        String oldPath = getDefaultScriptPath();
        // Only a script at the default path of the current name moves; a custom path stays as it
        // is. The comparison ignores one leading slash, so /scripts/workflow/W/S and
        // scripts/workflow/W/S both match for workflow W and step S.
        if (m_scriptPath == null || !stripSlash(m_scriptPath).equals(oldPath))
            return;
        // The same pattern as getDefaultScriptPath, built with the new step name because m_name
        // still holds the old one.
        String newPath = "scripts/workflow/" + getWorkflow().getName() + "/" + stepName;
        selnovel.interfaces.IDoc doc = m_ctx.getDocStoreMgr().get(oldPath);
        // The document store gets the target with a leading slash, while m_scriptPath keeps the
        // form without one.
        if (doc != null)
            m_ctx.getDocStoreMgr().move(doc, "/" + newPath);
        // Updated even when no document was found at the old path, so the step points to the new
        // default path either way.
        m_scriptPath = newPath;
    }

    private static String stripSlash(String s)
    {
        // Removes at most one leading slash.
        return s.startsWith("/") ? s.substring(1) : s;
    }

    // ------------------------------------------------------------------ notifiers

    public String getEntryNotifications()
    {
        return m_entryNotifications;
    }

    public String getDeadlineNotifications()
    {
        return m_deadlineNotifications;
    }

    /** e-mail addresses separated by commas **/
    public void setEntryNotifications(String entryNotificationsString)
    {
        m_entryNotifications = entryNotificationsString == null ? "" : entryNotificationsString;
    }

    /** the e-mail addresses of the users with these ids **/
    public void setEntryNotifications(ArrayList notificationIds)
    {
        // The ids are user ids whose text form is parsed as an int; users without an e-mail
        // address are left out.
        m_entryNotifications = emailsOfUsers(notificationIds);
    }

    public void setDeadlineNotifications(String deadlineNotificationsString)
    {
        m_deadlineNotifications = deadlineNotificationsString == null ? "" : deadlineNotificationsString;
    }

    public void setDeadlineNotifications(ArrayList notificationIds)
    {
        m_deadlineNotifications = emailsOfUsers(notificationIds);
    }

    private String emailsOfUsers(ArrayList userIds)
    {
        ArrayList emails = new ArrayList();
        for (int i = 0; userIds != null && i < userIds.size(); i++) {
            // Each element's toString must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException; an id with no user row is skipped.
            GenSecScuUser u = GenSecScuUserTable.getById(m_ctx, Integer.parseInt(userIds.get(i).toString()));
            if (u != null && u.getUserEmail() != null && u.getUserEmail().length() > 0)
                emails.add(u.getUserEmail());
        }
        // The collected addresses are joined into one string by
        // StringUtils.getCommaSeperatedEntryIds.
        return StringUtils.getCommaSeperatedEntryIds(emails);
    }

    /**
     * Mails the addresses in notifications that the entries with these primary keys moved
     * (direction "into" or "out of") the step at stepPath of the collaboration area.
     */
    public void sendEmailNotification(String notifications, String direction, String colAreaName, String[] entryKeys, String stepPath)
    {
        // A blank notification list sends nothing.
        if (notifications == null || notifications.trim().length() == 0)
            return;
        // Example: direction "into", step path P and area CA give "Entries moved into step P of
        // collaboration area CA".
        String subject = "Entries moved " + direction + " step " + stepPath + " of collaboration area " + colAreaName;
        sendNotification(notifications, subject, entryKeys);
    }

    /** mails the addresses in notifications that the entries timed out in the step at stepPath **/
    public void sendTimeoutEmailNotification(String notifications, String colAreaName, String[] entryKeys, String stepPath)
    {
        if (notifications == null || notifications.trim().length() == 0)
            return;
        String subject = "Entries timed out in step " + stepPath + " of collaboration area " + colAreaName;
        sendNotification(notifications, subject, entryKeys);
    }

    private void sendNotification(String notifications, String subject, String[] entryKeys)
    {
        // The body repeats the subject followed by a colon, then one entry key per line; a null
        // key array leaves only that first line.
        StringBuffer body = new StringBuffer(subject).append(":\n");
        for (int i = 0; entryKeys != null && i < entryKeys.length; i++)
            body.append(entryKeys[i]).append("\n");
        try {
            // The whole notification string is passed as the recipient of one message, so every
            // address gets the same mail.
            QueueManager.sendEmail(m_ctx, new EmailBean(notifications, subject, body.toString()));
        }
        catch (Exception e) {
            // Mail failures are logged and not thrown, so a move or timeout goes ahead even when
            // its notification fails.
            logger.error("notification [" + subject + "] to [" + notifications + "] failed", e);
        }
    }

    // ------------------------------------------------------------------ flags

    public void setAddEntriesFlag(boolean addEntriesFlag)
    {
        m_addEntriesFlag = addEntriesFlag;
    }

    public boolean getAddEntriesFlag()
    {
        return m_addEntriesFlag;
    }

    public boolean getRecategorizeFlag()
    {
        return m_recategorizeFlag;
    }

    public void setRecategorizeFlag(boolean recategorizeFlag)
    {
        m_recategorizeFlag = recategorizeFlag;
    }

    public boolean getReserveEntriesFlag()
    {
        return m_reserveEntriesFlag;
    }

    public void setReserveEntriesFlag(boolean reserveEntriesFlag)
    {
        m_reserveEntriesFlag = reserveEntriesFlag;
    }

    public void setXpos(int xpos)
    {
        m_xpos = xpos;
    }

    /**
     * Sets the fields in order through the setters; if setName throws, the context and workflow
     * set before it have already changed. The id, next steps and x position are not touched.
     */
    public void setBase(AustinContext context, IWorkflow wfl, String stepName, String stepDesc, ArrayList performers,
                        Set exitValues, WorkflowDeadline deadline, ArrayList attrGroups, String groovyScriptName,
                        String entryNotificationsString, String deadlineNotificationsString, boolean addEntriesFlag,
                        boolean recategorizeFlag, boolean reserveEntriesFlag) throws AustinException
    {
        m_ctx = context;
        setWorkflow(wfl);
        setName(stepName);
        setDesc(stepDesc);
        setPerformers(performers);
        // A null or empty set keeps the current exit values, such as the type defaults from the
        // constructor.
        if (exitValues != null && exitValues.size() > 0)
            setExitValues(exitValues);
        setDeadline(deadline);
        setAttributeGroups(attrGroups);
        setScriptPath(groovyScriptName);
        setEntryNotifications(entryNotificationsString);
        setDeadlineNotifications(deadlineNotificationsString);
        setAddEntriesFlag(addEntriesFlag);
        setRecategorizeFlag(recategorizeFlag);
        setReserveEntriesFlag(reserveEntriesFlag);
    }

    // ------------------------------------------------------------------ validation

    /** null when the step is valid, else what is wrong **/
    public String isValid()
    {
        // Returns the first problem found. Only three things are checked: the name, that there is
        // at least one exit value, and that every next-step name resolves in the workflow.
        if (m_name == null || m_name.length() == 0)
            return "A step of workflow [" + getWorkflow().getName() + "] has no name";
        if (m_exitValues.size() == 0)
            return "Step [" + m_name + "] has no exit value";
        for (Iterator it = m_nextSteps.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            for (Iterator jt = ((Set) e.getValue()).iterator(); jt.hasNext();) {
                String next = (String) jt.next();
                if (getWorkflow().getStep(next) == null)
                    return "Exit value [" + e.getKey() + "] of step [" + m_name + "] leads to unknown step [" + next + "]";
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ database

    /**
     * Writes the step row (inserted with a new id the first time) and the step's settings and
     * performers. The workflow's save has removed the settings and performers of all its steps
     * before; the edges follow in nextStepsToDB, once every step has its id.
     */
    public boolean toDB(int companyId) throws AustinException
    {
        // Company id and workflow id come from the context and the workflow, and are written into
        // every row below.
        int cmpId = m_ctx.getCompanyId();
        int wflId = getWorkflow().getId();
        // Built with the current m_id; for a new step the id is replaced below before the insert.
        GenWflStdStepDef row = new GenWflStdStepDef(cmpId, m_id, wflId, m_name, m_stepType.db, m_desc);
        if (m_id < 0) {
            m_id = GenWflStdStepDefTable.getSequence(m_ctx);
            row.setId(m_id);
            GenWflStdStepDefTable.insertAll(m_ctx, row);
        }
        else {
            // Rewrites name, type and description of the existing row, selected by company,
            // workflow and step id.
            m_ctx.getDBContext().executeUpdate(austin.db.QueryXML.WFL_STD_UPDATE, new int[] {cmpId, wflId, m_id},
                new String[] {m_name, m_stepType.db, m_desc});
        }
        HashMap attrs = getAttributesForDB();
        for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            List values = (List) e.getValue();
            // The position i keeps the list order, for example the order of the exit values.
            for (int i = 0; i < values.size(); i++)
                GenWflWfaWorkflowAttributeTable.insert(m_ctx, new GenWflWfaWorkflowAttribute(cmpId, wflId, m_id,
                    (String) e.getKey(), (String) values.get(i), i));
        }
        for (int i = 0; i < m_performers.size(); i++) {
            WorkflowPerformer p = (WorkflowPerformer) m_performers.get(i);
            boolean user = p.getType() == WorkflowPerformerTypeEnum.USER_ENUM;
            // A performer is written either as a user or as a role, with -1 in the other column:
            // role 7 becomes user -1, role 7.
            GenWflStpStepPerformerTable.insert(m_ctx, new GenWflStpStepPerformer(cmpId, wflId, m_id,
                user ? p.getId() : -1, user ? -1 : p.getId()));
        }
        return true;
    }

    /** the step's settings as name -> list of text values **/
    protected HashMap getAttributesForDB()
    {
        HashMap m = new HashMap();
        // The exit values are saved in set order, which loadAttributes restores as list order.
        m.put(ATTR_EXIT_VALUE, new ArrayList(m_exitValues));
        m.put(ATTR_ATTR_GROUP, getAttributeGroupIds());
        putOne(m, ATTR_SCRIPT_PATH, m_scriptPath);
        putOne(m, ATTR_ENTRY_NOTIFICATIONS, m_entryNotifications);
        putOne(m, ATTR_DEADLINE_NOTIFICATIONS, m_deadlineNotifications);
        // Only the value that belongs to the deadline type is written: a date as epoch
        // milliseconds, otherwise the duration.
        if (m_deadline.isSet()) {
            putOne(m, ATTR_DEADLINE_TYPE, m_deadline.getType().db);
            if (m_deadline.getType() == WorkflowDeadlineTypeEnum.DATE_ENUM)
                putOne(m, ATTR_DEADLINE_DATE, m_deadline.getDate().getTime() + "");
            else
                putOne(m, ATTR_DEADLINE_DURATION, m_deadline.getDuration() + "");
        }
        // The flags and XPOS are always written, since "Y", "N" and any number are non-empty, so a
        // saved step always has them.
        putOne(m, ATTR_ADD_ENTRIES, m_addEntriesFlag ? "Y" : "N");
        putOne(m, ATTR_RECATEGORIZE, m_recategorizeFlag ? "Y" : "N");
        putOne(m, ATTR_RESERVE_ENTRIES, m_reserveEntriesFlag ? "Y" : "N");
        putOne(m, ATTR_XPOS, m_xpos + "");
        return m;
    }

    private static void putOne(HashMap m, String name, String value)
    {
        // Null or empty values get no entry at all, and the one() defaults of loadAttributes stand
        // in for them on reading.
        if (value != null && value.length() > 0) {
            ArrayList l = new ArrayList(1);
            l.add(value);
            m.put(name, l);
        }
    }

    /**
     * Takes the settings read from the database (name -> list of values) into the step.
     */
    public void loadAttributes(HashMap attrs) throws AustinException
    {
        // Without an EXIT_VALUE setting the step keeps the exit values it already has, such as the
        // type defaults.
        List l = (List) attrs.get(ATTR_EXIT_VALUE);
        if (l != null)
            m_exitValues = new LinkedHashSet(l);
        l = (List) attrs.get(ATTR_ATTR_GROUP);
        m_attrGroups = new ArrayList();
        for (int i = 0; l != null && i < l.size(); i++) {
            // Each saved id must parse as an int; ids whose attribute group no longer resolves are
            // dropped without error.
            IAttrGroup ag = AttrGroup.getById(m_ctx, Integer.parseInt((String) l.get(i)));
            if (ag != null)
                m_attrGroups.add(ag);
        }
        m_scriptPath = one(attrs, ATTR_SCRIPT_PATH, null);
        m_entryNotifications = one(attrs, ATTR_ENTRY_NOTIFICATIONS, "");
        m_deadlineNotifications = one(attrs, ATTR_DEADLINE_NOTIFICATIONS, "");
        String type = one(attrs, ATTR_DEADLINE_TYPE, null);
        // A DATE deadline without its date value reads as epoch 0, and an unknown or missing type
        // gives an empty deadline.
        if (WorkflowDeadlineTypeEnum.DATE_ENUM.db.equals(type))
            m_deadline = new WorkflowDeadline(new Date(Long.parseLong(one(attrs, ATTR_DEADLINE_DATE, "0"))));
        else if (WorkflowDeadlineTypeEnum.DURATION_ENUM.db.equals(type))
            m_deadline = new WorkflowDeadline(Long.parseLong(one(attrs, ATTR_DEADLINE_DURATION, "0")));
        else
            m_deadline = new WorkflowDeadline();
        m_addEntriesFlag = "Y".equals(one(attrs, ATTR_ADD_ENTRIES, "N"));
        m_recategorizeFlag = "Y".equals(one(attrs, ATTR_RECATEGORIZE, "N"));
        m_reserveEntriesFlag = "Y".equals(one(attrs, ATTR_RESERVE_ENTRIES, "N"));
        // XPOS is read with 0 as the fallback of StringUtils.checkInt.
        m_xpos = StringUtils.checkInt(one(attrs, ATTR_XPOS, "0"), 0);
    }

    private static String one(HashMap attrs, String name, String dflt)
    {
        List l = (List) attrs.get(name);
        // Only the first value counts; an empty list gives the default, just as a missing name
        // does.
        return (l == null || l.size() == 0) ? dflt : (String) l.get(0);
    }

    /** writes the step's edges; every step of the workflow has its id by then **/
    public boolean nextStepsToDB(int companyId) throws AustinException
    {
        // Must run after every step's toDB, because next.getId() is the next step's row id.
        int cmpId = m_ctx.getCompanyId();
        int wflId = getWorkflow().getId();
        for (Iterator it = m_nextSteps.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // The counter runs per exit value and grows only for edges actually written, so names
            // the workflow no longer knows leave no gaps: {A, gone, B} gives A at 0 and B at 1.
            int order = 0;
            for (Iterator jt = ((Set) e.getValue()).iterator(); jt.hasNext();) {
                IWorkflowStep next = getWorkflow().getStep((String) jt.next());
                if (next == null)
                    continue;
                GenWflWfgWorkflowGraphTable.insert(m_ctx, new GenWflWfgWorkflowGraph(cmpId, wflId, m_id,
                    (String) e.getKey(), next.getId(), order++));
            }
        }
        return true;
    }

    /**
     * Reads the step's edges of workflow wflId from the database (next steps by name).
     */
    public void getNextStepsData(AustinContext context, int wflId) throws AustinException
    {
        // Reads all edges of the workflow and keeps those from this step, so m_id must be set and
        // the workflow's steps must already carry their ids.
        GenWflWfgWorkflowGraph[] edges = GenWflWfgWorkflowGraphTable.getByWflId(context, context.getCompanyId(), wflId);
        HashMap nameById = new HashMap();
        for (Iterator it = getWorkflow().getSteps().values().iterator(); it.hasNext();) {
            IWorkflowStep s = (IWorkflowStep) it.next();
            // Maps ids back to names because m_nextSteps stores next steps by name.
            nameById.put(new Integer(s.getId()), s.getName());
        }
        // Replaces the edges outright; exit values found here are not added to m_exitValues.
        m_nextSteps = new HashMap();
        for (int i = 0; i < edges.length; i++) {
            if (edges[i].getSrcStepId() != m_id)
                continue;
            String next = (String) nameById.get(new Integer(edges[i].getDstStepId()));
            // Edges to a step id the workflow does not hold are dropped.
            if (next == null)
                continue;
            LinkedHashSet s = (LinkedHashSet) m_nextSteps.get(edges[i].getExitValue());
            if (s == null) {
                s = new LinkedHashSet();
                m_nextSteps.put(edges[i].getExitValue(), s);
            }
            s.add(next);
        }
    }

    // ------------------------------------------------------------------ moving entries

    /**
     * The entries that leave the step now. When the step names performers, only a performer or
     * an administrator of the collaboration area moves entries on (a context without a user, the
     * engine's, too); for anyone else the entries are made available in the step again and null
     * is returned.
     */
    public IEntrySet getEntrySetForMoveOut(IWorkflowEvent event, IEntrySet entrySet, IStepAtPath stepAtPath) throws AustinException
    {
        // A step without performers, or a null entry set, passes everything through unchanged.
        if (entrySet == null || getPerformers().size() == 0)
            return entrySet;
        // A negative user id or a missing user name means a context without a user, which is
        // always allowed.
        int userId = m_ctx.getSecurityContext().getUserId();
        String username = m_ctx.getSecurityContext().getUsername();
        ICollaborationArea ca = event.getCollaborationArea();
        if (userId < 0 || username == null || isUserPerformer(username) || ca.isUserAdmin(username))
            return entrySet;
        logger.info("User [" + username + "] is not a performer of step [" + stepAtPath.getPathAsText()
            + "], entries stay in it");
        // For a refused move, each entry's row at this step path of the area is marked available
        // again; entries without such a row are skipped.
        for (Iterator it = entrySet.getIterator(); it.hasNext();) {
            IEntry entry = (IEntry) it.next();
            austin.gendb.GenWflCaeCollAreaEntry cae = austin.gendb.GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(
                m_ctx, m_ctx.getCompanyId(), ca.getId(), stepAtPath.getId(), entry.getId());
            if (cae != null) {
                cae.setAvailable('Y');
                austin.gendb.GenWflCaeCollAreaEntryTable.updateAvailability(m_ctx, cae);
            }
        }
        // Null tells the caller that nothing leaves the step.
        return null;
    }

    /**
     * Keeps each entry in this one step of the collaboration area: its rows in every other step
     * (left there by a fork) are removed.
     */
    public static void makeUnique(AustinContext ctx, ICollaborationArea ca, IEntrySet entrySet, IStepAtPath stepAtPath) throws AustinException
    {
        if (entrySet == null)
            return;
        // The step path id names the one step whose rows are kept.
        int pathId = stepAtPath.getId();
        for (Iterator it = entrySet.getIterator(); it.hasNext();) {
            IEntry entry = (IEntry) it.next();
            // One delete per entry, keyed by company, area, entry and the path id to keep.
            ctx.getDBContext().executeUpdate(austin.db.QueryXML.WFL_CAE_DELETE_IN_OTHER_STEPS,
                new int[] {ctx.getCompanyId(), ca.getId(), entry.getId(), pathId}, null);
        }
    }

    public String toString()
    {
        // Multi-line debug text; the next steps appear under the label m_hmNextSteps.
        return "<== object '" + getClass().getName() + "'\n"
            + "m_id=" + m_id + "\n"
            + "m_name=" + m_name + "\n"
            + "m_exitValues=" + m_exitValues + "\n"
            + "m_hmNextSteps=" + m_nextSteps + "\n"
            + "m_performers=" + m_performers + "\n"
            + "==>\n";
    }
}
