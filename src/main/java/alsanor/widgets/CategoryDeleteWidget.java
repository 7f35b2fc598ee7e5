/*
 * Adds category-specific behaviour to the inherited delete widget: a new tooltip on the delete
 * button, extra validation before deleting and a confirmation text whose wording depends on how
 * many entries are marked.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import cyvalor.interfaces.IContainer;

import quaneza.widgets.ImageButtonWidget;

public class CategoryDeleteWidget extends DeleteWidget
{
    private static Logger logger = Logger.getLogger(CategoryDeleteWidget.class.getName());

    protected void _init() throws Exception
    {
        super._init();
        wDelete.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "[D]elete Checked Entries");
    }

    /**
     * Returns a blocking message, or null to let the delete proceed. The checks run in order and
     * the first message wins: the parent's checks, then the holder's deletable check, then delete
     * rights. Without the hierarchy-wide delete privilege, every actionable entry must instead
     * allow the selection-member delete action.
     */
    protected String buildAlertMsgForInvalidWorkList()  throws Exception
    {
        String sAlertMsg = super.buildAlertMsgForInvalidWorkList();
        if (null != sAlertMsg)
            return sAlertMsg;
        else
        {
            WorkListHolder wWorkListHolder = getWorkListHolder();
            // With no work list holder the category checks are skipped and null is returned.
            if(wWorkListHolder != null )
            {
                IContainer container = wWorkListHolder.getContainer();
                //check if all entries are marked deletable
                String sMsg = wWorkListHolder.getMarkedDeletableMessage();
                if (sMsg != null)
                    return sMsg;

                //Hierarchy check
                if (!m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, container.getObjectGroupId()))
                {
                    //check if we have access to ALL the items
                    if (!wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes))
                        return "You do not have sufficent privileges to delete at least one of the selected items.";
                }
            }
            return null;
        }
    }

    /**
     * For example, one marked entry gives "hierarchy" and two give "hierarchies"; a count of zero
     * also gives the singular.
     */
    protected String buildConfirmMsg() throws Exception
    {
        int count = getWorkListHolder().countMarked();
        String sCategories = (count > 1) ? "hierarchies" : "hierarchy";
        return "Are you sure you want to delete the selected " + sCategories + "?";
    }

}
