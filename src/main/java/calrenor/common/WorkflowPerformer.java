package calrenor.common;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.logger.Logger;

/**
 * Who may act on a workflow step or administer a collaboration area: a user or a role, given by
 * its id. The name is read from the user or role row when first asked for.
 */
public class WorkflowPerformer
{
    private static Logger logger = Logger.getLogger(WorkflowPerformer.class.getName());

    private AustinContext m_ctx = null;
    private int m_id = -1;
    private WorkflowPerformerTypeEnum m_type = null;
    private String m_name = null;

    public WorkflowPerformer(AustinContext ctx, int id, WorkflowPerformerTypeEnum type)
    {
        m_ctx = ctx;
        m_id = id;
        m_type = type;
    }

    public int getId()
    {
        return m_id;
    }

    public WorkflowPerformerTypeEnum getType()
    {
        return m_type;
    }

    /**
     * The user name or the role name; null when no such user or role exists.
     */
    public String getName()
    {
        if (m_name == null)
        {
            try
            {
                if (m_type == WorkflowPerformerTypeEnum.USER_ENUM)
                {
                    GenSecScuUser user = GenSecScuUserTable.getById(m_ctx, m_id);
                    if (user != null)
                        m_name = user.getUsername();
                }
                else if (m_type == WorkflowPerformerTypeEnum.ROLE_ENUM)
                {
                    GenSecRolRole[] roles = GenSecRolRoleTable.getByCompany(m_ctx, m_ctx.getCompanyId());
                    for (int i = 0; i < roles.length; i++)
                    {
                        if (roles[i].getRoleId() == m_id)
                            m_name = roles[i].getRoleName();
                    }
                }
            }
            catch (Exception e)
            {
                logger.error("WorkflowPerformer.getName failed for " + m_type + " " + m_id, e);
            }
        }
        return m_name;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof WorkflowPerformer))
            return false;
        WorkflowPerformer p = (WorkflowPerformer) o;
        return p.m_id == m_id && p.m_type == m_type;
    }

    public int hashCode()
    {
        return m_id * 31 + (m_type == null ? 0 : m_type.hashCode());
    }

    public String toString()
    {
        return (m_type == null ? "?" : m_type.db) + ":" + m_id;
    }
}
