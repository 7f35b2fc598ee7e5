/*
 * Adds a clone action for categories: it offers two choices on the clone control and refuses a
 * selection that contains a category not marked clonable. It then clones the marked work-list
 * entries, passing the chosen option as a boolean.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.util.HashMap;

import quaneza.interfaces.IActionWidget;

public class CategoryCloneWidget extends CloneWidget
{
    private static Logger logger = Logger.getLogger(CategoryCloneWidget.class.getName());

    protected void _init() throws Exception
    {
        super._init();

        // The keys are the strings "true" and "false", so applyAction can read the choice back
        // with getPropertyAsBoolean.
        HashMap map = new HashMap();
        map.put("true", "Retain Categorized Items");
        map.put("false", "Do Not Retain Categorized Items");
        wClone.setProperty(IActionWidget.PROPERTY_OPTIONS, map);
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception
    {
        String sRetVal = super.buildAlertMsgForInvalidWorkList();
        if (null != sRetVal)
        {
            return sRetVal;
        }

        WorkListHolder wWorkListHolder = getWorkListHolder();
        // This check runs only after the superclass checks return no message. A null holder
        // produces no message.
        if ((null != wWorkListHolder) && !wWorkListHolder.areMarkedClonable())
        {
            return "You selected a category that cannot be cloned.";
        }

        return null;
    }

    protected void applyAction() throws Exception
    {
        boolean bCloneSpecs = wClone.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
        WorkListHolder wWorkListHolder = getWorkListHolder();
        if (null != wWorkListHolder)
        {
            wWorkListHolder.cloneMarked(bCloneSpecs);
        }
    }
}
