/*
 * Provides a delete button for the work list that removes the marked entries through the holder.
 * _init configures the button and registers it with the base class. Before acting, the base-class
 * checks and then a delete privilege check must pass. The user is asked to confirm with a message
 * pluralized from the marked count.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

public class DeleteWidget extends WorkListActionWidget {
    private static Logger logger = Logger.getLogger((DeleteWidget.deleteWidgetClass == null ? (deleteWidgetClass = loadClass("alsanor.widgets.DeleteWidget")) : DeleteWidget.deleteWidgetClass).getName());

    // widget property names:
    public static final IWidget.IWidgetName WIDGET_WDELETE = new IWidget.WidgetName("wDelete", "DEL", "rendering/ImageButtonWidget");

    // widget data members
    protected ImageButtonWidget wDelete;

    protected void _init() throws Exception {
	wDelete = (ImageButtonWidget)buildWidget(WIDGET_WDELETE);
	wDelete.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<u>D</u>elete");
	wDelete.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "D");
	wDelete.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "[D]elete Checked Entries");

	wDelete.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
	wDelete.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
	wDelete.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
	wDelete.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
	wDelete.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");
	wDelete.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

	setWorkListActionWidget(wDelete);

	super._init();
    }

    protected String buildConfirmMsg() throws Exception {
	WorkListHolder holder = getWorkListHolder();
	int markedCount = holder.countMarked();

	// Example: 1 marked entry gives "selected item?" and 3 give "selected items?"; a count of 0
	// also takes the singular form.
	return new StringBuffer().append("Are you sure you want to delete the selected item").append(markedCount > 1 ? "s" : "").append("?").toString();
    }

    protected void applyAction() throws Exception {
	WorkListHolder holder = getWorkListHolder();
	// Without a holder the click does nothing.
	if (null != holder) holder.deleteMarked();
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
	// Base-class problems take precedence over the privilege check.
	String superMsg = super.buildAlertMsgForInvalidWorkList();
	if (null != superMsg) return superMsg;
	WorkListHolder holder = getWorkListHolder();
	if (null != holder) {
	    IContainer container = holder.getContainer();
	    // Catalog delete access on the container's object group, or the holder allowing delete for
	    // its actionable entries, is enough; the refusal comes only when both fail.
	    if (!m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items, container.getObjectGroupId()) &&
		!holder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__delete_items)) {
		return "You do not have sufficient privileges to delete at least one of the selected items.";
	    }
	}
	return null;
    }
    static Class deleteWidgetClass;

    /**
     * Turns a missing class into NoClassDefFoundError for use in the static logger initializer.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
