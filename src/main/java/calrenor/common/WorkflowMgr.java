package calrenor.common;

import austin.context.AustinContext;
import austin.context.common.DBContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenWflCoaCollaborationArea;
import austin.gendb.GenWflCoaCollaborationAreaTable;
import austin.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import cyvalor.interfaces.IContainer;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowMgr;

/**
 * The workflow manager of a context (AustinContext.getWorkflowMgr): makes and finds workflows and
 * collaboration areas, keeps the areas it found, and handles posted workflow events, on the
 * poster's thread when it processes events synchronously, else through the WorkflowProcessor's
 * queue and thread.
 */
public class WorkflowMgr implements IWorkflowMgr
{
    private static Logger logger = Logger.getLogger(WorkflowMgr.class.getName());

    /** posts to the processor's queue, or handles an event at once **/
    private static final WorkflowProcessor s_processor = new WorkflowProcessor();

    private AustinContext m_ctx = null;
    private boolean m_bSynchronous = false;
    /** collaboration area id -> area **/
    private HashMap m_areas = new HashMap();

    public WorkflowMgr()
    {
    }

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    // ------------------------------------------------------------------ general

    /** whether the user (by name, in the context's company) is one of the performers or has one of their roles **/
    public boolean isUserPermissioned(String userId, ArrayList possibleAdmins)
    {
        if (userId == null || possibleAdmins == null || possibleAdmins.size() == 0)
            return false;
        GenSecScuUser user = GenSecScuUserTable.getByUserCompany(m_ctx, userId, m_ctx.getCompanyId());
        if (user == null)
            return false;
        return isUserPermissioned(m_ctx.getCompanyId(), user.getUserId(), possibleAdmins);
    }

    public boolean isUserPermissioned(int companyId, int userId, ArrayList possibleAdmins)
    {
        if (possibleAdmins == null)
            return false;
        HashSet roleIds = null;
        for (int i = 0; i < possibleAdmins.size(); i++) {
            WorkflowPerformer p = (WorkflowPerformer) possibleAdmins.get(i);
            if (p.getType() == WorkflowPerformerTypeEnum.USER_ENUM) {
                if (p.getId() == userId)
                    return true;
            }
            else if (p.getType() == WorkflowPerformerTypeEnum.ROLE_ENUM) {
                if (roleIds == null)
                    roleIds = roleIdsOf(companyId, userId);
                if (roleIds.contains(new Integer(p.getId())))
                    return true;
            }
        }
        return false;
    }

    private HashSet roleIdsOf(int companyId, int userId)
    {
        IQuery q = m_ctx.getDBContext().newQuery(QueryXML.SEC_GET_ROLES_FOR_USER, new int[] {userId, companyId}, null);
        q.setErrMsg("Failed to read the roles of user " + userId);
        GenSecRolRole[] roles = (GenSecRolRole[]) q.execute(GenSecRolRoleTable.inst());
        HashSet ids = new HashSet();
        for (int i = 0; i < roles.length; i++)
            ids.add(new Integer(roles[i].getRoleId()));
        return ids;
    }

    // ------------------------------------------------------------------ workflows

    public IWorkflow newWorkflow() throws AustinException
    {
        return new Workflow(m_ctx);
    }

    /** a new workflow named name **/
    public IWorkflow newWorkflow(String userId) throws AustinException
    {
        return new Workflow(m_ctx, userId, null);
    }

    /** a new workflow named name, for entries of the container type **/
    public IWorkflow newWorkflow(String userId, ContainerTypeEnum containerType) throws AustinException
    {
        return new Workflow(m_ctx, userId, containerType);
    }

    public IWorkflow getWorkflowByName(String name)
    {
        try {
            return Workflow.getByName(m_ctx, name);
        }
        catch (AustinException e) {
            logger.error("getWorkflowByName(" + name + ") failed", e);
            return null;
        }
    }

    public IWorkflow getWorkflowById(int id)
    {
        try {
            return Workflow.getById(m_ctx, id);
        }
        catch (AustinException e) {
            logger.error("getWorkflowById(" + id + ") failed", e);
            return null;
        }
    }

    public void delWorkflowByName(String name) throws AustinException
    {
        IWorkflow wfl = getWorkflowByName(name);
        if (wfl == null)
            throw new AustinException("No workflow named [" + name + "]");
        delWorkflowById(wfl.getId());
    }

    public void delWorkflowById(int id) throws AustinException
    {
        Workflow.delById(m_ctx, id);
    }

    // ------------------------------------------------------------------ collaboration areas

    public ICollaborationArea newCollaborationArea() throws AustinException
    {
        return new CollaborationArea(m_ctx);
    }

    /** a new area named name, over the source container, that runs its entries through wfl **/
    public ICollaborationArea newCollaborationArea(String userId, IWorkflow wfl, IContainer cntr) throws AustinException
    {
        return new CollaborationArea(m_ctx, userId, wfl, cntr);
    }

    public ICollaborationArea getCollaborationAreaById(int collAreaId) throws AustinException
    {
        ICollaborationArea ca = (ICollaborationArea) m_areas.get(new Integer(collAreaId));
        if (ca == null)
            ca = cache(CollaborationArea.getById(m_ctx, collAreaId));
        return ca;
    }

    public ICollaborationArea getCollaborationAreaByName(String name) throws AustinException
    {
        for (Iterator it = m_areas.values().iterator(); it.hasNext();) {
            ICollaborationArea ca = (ICollaborationArea) it.next();
            if (ca.getName() != null && ca.getName().equals(name))
                return ca;
        }
        return cache(CollaborationArea.getByName(m_ctx, name));
    }

    /** the area whose own container (its catalog or category tree) this is; null for other containers **/
    public ICollaborationArea getCollaborationAreaByContainer(IContainer container) throws AustinException
    {
        if (container == null)
            return null;
        GenWflCoaCollaborationArea coa = GenWflCoaCollaborationAreaTable.getByDstContainer(m_ctx, m_ctx.getCompanyId(),
            container.getContainerType().db, container.getId());
        if (coa == null)
            return null;
        ICollaborationArea ca = (ICollaborationArea) m_areas.get(new Integer(coa.getId()));
        if (ca == null)
            ca = cache(CollaborationArea.getByContainer(m_ctx, container));
        return ca;
    }

    public ICollaborationArea[] getCollaborationAreasBySrcContainer(IContainer srcContainer) throws AustinException
    {
        return CollaborationArea.getBySrcContainer(m_ctx, srcContainer);
    }

    private ICollaborationArea cache(ICollaborationArea ca)
    {
        if (ca != null)
            m_areas.put(new Integer(ca.getId()), ca);
        return ca;
    }

    public void uncacheCollaborationArea(ICollaborationArea cea)
    {
        if (cea != null)
            m_areas.remove(new Integer(cea.getId()));
    }

    public void clearCollaborationAreaCache()
    {
        m_areas.clear();
    }

    // ------------------------------------------------------------------ events

    /**
     * Asynchronously the event is handed to the processor once the poster's transaction is
     * committed (dropped when it is rolled back), and handled on the processor's thread in a
     * transaction of that thread; the poster goes on when it and the events it posted are handled.
     */
    public void postEvent(final IWorkflowEvent event) throws AustinException
    {
        if (event == null)
            return;
        if (m_bSynchronous) {
            s_processor.handleEvent(event);
        }
        else {
            startProcessor();
            ((DBContext) m_ctx.getDBContext()).afterCommit(new Runnable() {
                public void run()
                {
                    s_processor.postEvent(event);
                    WorkflowProcessor.waitUntilHandled();
                }
            });
        }
    }

    private static synchronized void startProcessor()
    {
        if (!WorkflowProcessor.m_started) {
            WorkflowProcessor.startEngine();
        }
    }

    public void processEventsSynchronously(boolean synchronous)
    {
        m_bSynchronous = synchronous;
    }

    public boolean isProcessingEventsSynchronously()
    {
        return m_bSynchronous;
    }
}
