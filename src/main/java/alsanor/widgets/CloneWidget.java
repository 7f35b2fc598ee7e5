/*
 * Provides a clone button for the work list that copies the marked entries through the holder.
 * _init configures the image button, listens for clicks asynchronously and registers the button
 * with the base class. Validation adds a privilege check on top of the base-class checks.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

public class CloneWidget extends WorkListActionWidget {
    private static Logger logger = Logger.getLogger((CloneWidget.cloneWidgetClass == null ? (cloneWidgetClass = loadClass("alsanor.widgets.CloneWidget")) : CloneWidget.cloneWidgetClass).getName());

    // Widget property names:
    public static final IWidget.IWidgetName WIDGET_WCLONE = new IWidget.WidgetName("wClone", "CLO", "rendering/ImageButtonWidget");

    // data members
    protected ImageButtonWidget wClone;

    protected void _init() throws Exception {
	wClone = (ImageButtonWidget)buildWidget(WIDGET_WCLONE);

	wClone.setProperty(ImageButtonWidget.PROPERTY_LABEL, "Clo<u>n</u>e");
	wClone.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "N");

	wClone.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
	wClone.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Clo[n]e Checked Entries");

	wClone.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
	wClone.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
	wClone.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
	wClone.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");
	wClone.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

	setWorkListActionWidget(wClone);

	super._init();
    }

    /**
     * Returns null, so no confirmation text is supplied for cloning.
     */
    protected String buildConfirmMsg() throws Exception {
	return null;
    }

    protected void applyAction() throws Exception {
	WorkListHolder holder = getWorkListHolder();
	// cloneMarked is passed false; without a holder the click does nothing.
	if (null != holder) holder.cloneMarked(false);
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
	// Base-class problems are reported first; the privilege check runs only when they pass.
	String superMsg = super.buildAlertMsgForInvalidWorkList();
	if (null != superMsg) return superMsg;
	WorkListHolder holder = getWorkListHolder();
	if (null != holder) {
	    IContainer container = holder.getContainer();
	    // Either catalog add access on the container's object group, or the holder allowing add
	    // for its actionable entries, is enough; cloning is refused only when both fail.
	    if (!m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, container.getObjectGroupId()) &&
		!holder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_items)) {
		return "You do not have sufficient privileges to clone at least one of the selected items.";
	    }
	}
	return null;
    }

    static Class cloneWidgetClass;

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
