package calrenor.common.steps;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.gendb.GenWflSptStepPath;
import austin.gendb.GenWflSptStepPathTable;
import austin.logger.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * A step at its place in a root workflow, one row of twfl_spt_step_path. The id path is the root
 * workflow id followed by the step ids down to the step ("7/12" is step 12 of workflow 7,
 * "7/15/31" is step 31 of the workflow nested in step 15 of workflow 7); the text path joins the
 * step names with '.' ("Review.Approve"), a top level step is its name ("Initial"). The row of a
 * path is made the first time the path is asked for (saving a workflow makes the rows of all its
 * paths).
 */
public class StepAtPath implements IStepAtPath
{
    private static Logger logger = Logger.getLogger(StepAtPath.class.getName());

    private AustinContext m_ctx = null;
    private GenWflSptStepPath m_db = null;
    private int[] m_stepIds = null;
    private IWorkflowStep[] m_steps = null;

    public StepAtPath(AustinContext ctx, GenWflSptStepPath pathDb)
    {
        m_ctx = ctx;
        m_db = pathDb;
        m_stepIds = parseIds(pathDb.getPath());
    }

    /**
     * The step at the text path in workflow wflId; throws when no step is there.
     */
    public StepAtPath(AustinContext ctx, String textPath, int wflId) throws AustinException
    {
        m_ctx = ctx;
        if (textPath == null)
            throw new AustinException("No step path given for workflow id=" + wflId);
        IWorkflow wfl = ctx.getWorkflowMgr().getWorkflowById(wflId);
        if (wfl == null)
            throw new AustinException("No workflow with id=" + wflId);
        String rootName = wfl.getName();
        ArrayList ids = new ArrayList();
        ArrayList steps = new ArrayList();
        String rest = textPath;
        while (true) {
            IWorkflowStep step = wfl.getStep(rest);
            if (step != null) {
                ids.add(new Integer(step.getId()));
                steps.add(step);
                break;
            }
            int dot = rest.indexOf(MINOR_PATH_SEP);
            step = dot > 0 ? wfl.getStep(rest.substring(0, dot)) : null;
            if (!(step instanceof NestedWorkflowStep))
                throw new AustinException("No step [" + textPath + "] in workflow [" + rootName + "]");
            ids.add(new Integer(step.getId()));
            steps.add(step);
            wfl = nestedWorkflow(ctx, step);
            rest = rest.substring(dot + 1);
        }
        StringBuffer idPath = new StringBuffer().append(wflId);
        m_stepIds = new int[ids.size()];
        for (int i = 0; i < m_stepIds.length; i++) {
            m_stepIds[i] = ((Integer) ids.get(i)).intValue();
            if (m_stepIds[i] < 0)
                throw new AustinException("Workflow of step path [" + textPath + "] is not saved");
            idPath.append(MAJOR_PATH_SEP).append(m_stepIds[i]);
        }
        m_steps = (IWorkflowStep[]) steps.toArray(new IWorkflowStep[0]);
        m_db = findOrCreate(ctx, wflId, idPath.toString(), m_stepIds[m_stepIds.length - 1]);
    }

    // ------------------------------------------------------------------ look-ups

    /** the step at the path with this row id, or null **/
    public static IStepAtPath getById(AustinContext ctx, int id) throws AustinException
    {
        GenWflSptStepPath row = GenWflSptStepPathTable.getById(ctx, ctx.getCompanyId(), id);
        return row == null ? null : new StepAtPath(ctx, row);
    }

    /** the step at an id path ("7/15/31"), or null when the path names no step **/
    public static IStepAtPath getByIdPath(AustinContext ctx, String idPath) throws AustinException
    {
        if (idPath == null)
            return null;
        int[] all = parseAll(idPath);
        if (all == null || all.length < 2)
            return null;
        StepAtPath sap = new StepAtPath(ctx, new GenWflSptStepPath(ctx.getCompanyId(), -1, all[0], all[all.length - 1], idPath));
        if (sap.getStep() == null)
            return null;
        sap.m_db = findOrCreate(ctx, all[0], sap.getIdPath(), all[all.length - 1]);
        return sap;
    }

    /** the step at the text path ("Initial", "Review.Approve") of workflow wflId, or null **/
    public static IStepAtPath getByTextPath(AustinContext ctx, int wflId, String textPath)
    {
        try {
            return new StepAtPath(ctx, textPath, wflId);
        }
        catch (AustinException e) {
            logger.debug("getByTextPath(" + wflId + ", " + textPath + "): " + e.getMessage());
            return null;
        }
    }

    /** the fixit step of the (root) workflow **/
    public static IStepAtPath getWorkflowFixitStep(AustinContext ctx, IWorkflow wfl) throws AustinException
    {
        return new StepAtPath(ctx, wfl.getFixitStep().getName(), wfl.getId());
    }

    /** the success step of the (root) workflow **/
    public static IStepAtPath getWorkflowSuccessStep(AustinContext ctx, IWorkflow wfl) throws AustinException
    {
        return new StepAtPath(ctx, wfl.getSuccessStep().getName(), wfl.getId());
    }

    private static GenWflSptStepPath findOrCreate(AustinContext ctx, int rootWflId, String idPath, int leafStepId) throws AustinException
    {
        IQuery q = ctx.getDBContext().newQuery(QueryXML.WFL_SPT_GET_BY_PATH, new int[] {ctx.getCompanyId(), rootWflId},
            new String[] {idPath});
        q.setErrMsg("Failed to read step path " + idPath);
        GenWflSptStepPath[] rows = (GenWflSptStepPath[]) q.execute(GenWflSptStepPathTable.inst());
        if (rows.length > 0)
            return rows[0];
        GenWflSptStepPath row = new GenWflSptStepPath(ctx.getCompanyId(), GenWflSptStepPathTable.getSequence(ctx),
            rootWflId, leafStepId, idPath);
        GenWflSptStepPathTable.insertAll(ctx, row);
        return row;
    }

    private static int[] parseAll(String idPath)
    {
        String[] parts = idPath.split(MAJOR_PATH_SEP);
        ArrayList l = new ArrayList();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0)
                continue;
            try {
                l.add(new Integer(Integer.parseInt(parts[i].trim())));
            }
            catch (NumberFormatException e) {
                return null;
            }
        }
        int[] a = new int[l.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = ((Integer) l.get(i)).intValue();
        return a;
    }

    /** the step ids of an id path (the root workflow id left out) **/
    private static int[] parseIds(String idPath)
    {
        int[] all = parseAll(idPath);
        if (all == null || all.length < 1)
            return new int[0];
        int[] ids = new int[all.length - 1];
        System.arraycopy(all, 1, ids, 0, ids.length);
        return ids;
    }

    private static IWorkflow nestedWorkflow(AustinContext ctx, IWorkflowStep step)
    {
        return ctx.getWorkflowMgr().getWorkflowById(((NestedWorkflowStep) step).getNestedWorkflowId());
    }

    /** resolves the steps of the path; an element whose step is gone leaves the rest null **/
    private IWorkflowStep[] steps()
    {
        if (m_steps == null) {
            IWorkflowStep[] steps = new IWorkflowStep[m_stepIds.length];
            IWorkflow wfl = m_ctx.getWorkflowMgr().getWorkflowById(m_db.getRootWflId());
            for (int i = 0; i < steps.length && wfl != null; i++) {
                steps[i] = stepById(wfl, m_stepIds[i]);
                if (steps[i] == null)
                    break;
                wfl = (i < steps.length - 1 && steps[i] instanceof NestedWorkflowStep) ? nestedWorkflow(m_ctx, steps[i]) : null;
            }
            m_steps = steps;
        }
        return m_steps;
    }

    private static IWorkflowStep stepById(IWorkflow wfl, int id)
    {
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();) {
            IWorkflowStep s = (IWorkflowStep) it.next();
            if (s.getId() == id)
                return s;
        }
        return null;
    }

    /** the step at the id path made of this path's first depth elements and then the given ids **/
    private IStepAtPath derived(int depth, int[] more) throws AustinException
    {
        StringBuffer sb = new StringBuffer().append(m_db.getRootWflId());
        for (int i = 0; i < depth; i++)
            sb.append(MAJOR_PATH_SEP).append(m_stepIds[i]);
        for (int i = 0; i < more.length; i++)
            sb.append(MAJOR_PATH_SEP).append(more[i]);
        int leaf = more.length > 0 ? more[more.length - 1] : m_stepIds[depth - 1];
        return new StepAtPath(m_ctx, findOrCreate(m_ctx, m_db.getRootWflId(), sb.toString(), leaf));
    }

    // ------------------------------------------------------------------ IStepAtPath

    public int getId() throws AustinException
    {
        return m_db.getId();
    }

    public String getIdPath() throws AustinException
    {
        return m_db.getPath();
    }

    /** the id path, as feeds keep it **/
    public String getPath()
    {
        return m_db.getPath();
    }

    public String getPathAsText() throws AustinException
    {
        return textOf(m_stepIds.length);
    }

    /** the text path of the first depth elements **/
    private String textOf(int depth)
    {
        IWorkflowStep[] steps = steps();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++) {
            if (i > 0)
                sb.append(MINOR_PATH_SEP);
            sb.append(steps[i] == null ? "?" + m_stepIds[i] : steps[i].getName());
        }
        return sb.toString();
    }

    public String getParentPath() throws AustinException
    {
        return textOf(m_stepIds.length - 1);
    }

    public IStepAtPath getParent() throws AustinException
    {
        if (m_stepIds.length <= 1)
            return null;
        return derived(m_stepIds.length - 1, new int[0]);
    }

    public GenWflSptStepPath getPathDb() throws AustinException
    {
        return m_db;
    }

    public int getStepId() throws AustinException
    {
        return m_stepIds[m_stepIds.length - 1];
    }

    public IWorkflowStep getStep() throws AustinException
    {
        IWorkflowStep[] steps = steps();
        return steps.length == 0 ? null : steps[steps.length - 1];
    }

    public int getLeafParentStepId() throws AustinException
    {
        return m_stepIds.length <= 1 ? -1 : m_stepIds[m_stepIds.length - 2];
    }

    public int pathDepth() throws AustinException
    {
        return m_stepIds.length;
    }

    public boolean isNestedWorkflowStep() throws AustinException
    {
        return getStep() instanceof NestedWorkflowStep;
    }

    public boolean isNestedSuccessStep() throws AustinException
    {
        return m_stepIds.length > 1 && getStep() instanceof SuccessStep;
    }

    public IStepAtPath getNestedWorkflowInitialStep() throws AustinException
    {
        IWorkflowStep step = getStep();
        if (!(step instanceof NestedWorkflowStep))
            throw new AustinException("Step [" + getPathAsText() + "] is not a nested workflow step");
        return getChild(nestedWorkflow(m_ctx, step).getInitialStep());
    }

    public IStepAtPath getSibling(IWorkflowStep sibling) throws AustinException
    {
        return derived(m_stepIds.length - 1, new int[] {sibling.getId()});
    }

    public IStepAtPath getChild(IWorkflowStep step) throws AustinException
    {
        return derived(m_stepIds.length, new int[] {step.getId()});
    }

    /** the step with this id in the workflow nested here; paths carry no node, so nodeId is not used **/
    public IStepAtPath getChild(int id, int nodeId) throws AustinException
    {
        return derived(m_stepIds.length, new int[] {id});
    }

    public int getRootWorkflowId() throws AustinException
    {
        return m_db.getRootWflId();
    }

    /** the workflow the step belongs to: the root one, or the one nested in the parent step **/
    public IWorkflow getWorkflow() throws AustinException
    {
        IWorkflowStep step = getStep();
        return step == null ? null : step.getWorkflow();
    }

    public int getWorkflowId() throws AustinException
    {
        IWorkflow wfl = getWorkflow();
        return wfl == null ? -1 : wfl.getId();
    }

    public IStepAtPath getMyWorkflowSuccessStep() throws AustinException
    {
        return getSibling(getWorkflow().getSuccessStep());
    }

    public IStepAtPath getMyWorkflowFailureStep() throws AustinException
    {
        return getSibling(getWorkflow().getFailureStep());
    }

    /** fixit steps are only at the top: the root workflow's **/
    public IStepAtPath getMyWorkflowFixitStep() throws AustinException
    {
        return getWorkflowFixitStep(m_ctx, m_ctx.getWorkflowMgr().getWorkflowById(m_db.getRootWflId()));
    }

    public String toString()
    {
        try {
            return getPathAsText();
        }
        catch (Exception e) {
            return m_db.getPath();
        }
    }

    public String toString(int nodeId)
    {
        return "    " + toString() + " (path " + m_db.getPath() + ", id " + m_db.getId() + ")\n";
    }
}
