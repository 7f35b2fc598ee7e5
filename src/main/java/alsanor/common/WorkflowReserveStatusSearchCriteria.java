package alsanor.common;

import austin.enum_.gen.ColAreaItemsEditOptionsEnum;
import austin.util.StringUtils;

import alsanor.interfaces.ICatalog;

import cyvalor.common.AbstractEntrySearchCriteria;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Search of the entries of a workflow step of a collaboration area by their reserve status. The
 * search data is "0" (reserved by the user), "1" (available: reserved by nobody) or "2" (reserved
 * by another user); anything else ("-1", Any) keeps every entry of the step.
 */
public class WorkflowReserveStatusSearchCriteria extends AbstractEntrySearchCriteria
{
    private ICollaborationArea m_area;
    private IStepAtPath m_step;

    public WorkflowReserveStatusSearchCriteria(ICollaborationArea area, IStepAtPath step, ColAreaItemsEditOptionsEnum editOption)
    {
        super(area.getContainer(), "Reserve Status");
        m_area = area;
        m_step = step;
    }

    public String getQuery()
    {
        int userId = m_area.getContext().getSecurityContext().getUserId();
        String lock = "SELECT 1 FROM TWFL_CEL_COLL_ENTRY_LOCK WHERE CEL_CONTAINER_ID = CAE_CA_ID"
                      + " AND CEL_ENTRY_ID = CAE_ENTRY_ID AND CEL_STEP_PATH_ID = CAE_STEP_PATH_ID";
        String condition;
        switch (StringUtils.checkInt(m_sSearchData, -1))
        {
        case 0:
            condition = "EXISTS (" + lock + " AND CEL_USER_ID = " + userId + ")";
            break;
        case 1:
            condition = "NOT EXISTS (" + lock + ")";
            break;
        case 2:
            condition = "EXISTS (" + lock + " AND CEL_USER_ID <> " + userId + ")";
            break;
        default:
            condition = "1 = 1";
        }
        String idColumn = (m_container instanceof ICatalog) ? "ITM_ID" : "CAT_ID";
        return "\n SELECT CAE_ENTRY_ID " + idColumn
               + "\n FROM TWFL_CAE_COLL_AREA_ENTRY"
               + "\n WHERE CAE_CA_ID = " + m_area.getId()
               + "\n AND   CAE_STEP_PATH_ID = " + m_step.getId()
               + "\n AND   " + (m_bNegated ? "NOT (" + condition + ")" : condition);
    }
}
