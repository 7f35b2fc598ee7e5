/*
 * Provides a drop button that removes the marked entries from a work list through the holder.
 * After the base-class checks pass, it refuses when the holder is a workflow holder whose step
 * reserves entries and the collaboration area reports any marked entry as reserved for that step
 * and the current user's id. The confirmation message is built from summarizeCounts and is omitted
 * when that summary is null.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.ITrigoObjectSet;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class DropWidget extends WorkListActionWidget {
    private static Logger logger = Logger.getLogger((DropWidget.dropWidgetClass == null ? (dropWidgetClass = loadClass("alsanor.widgets.DropWidget")) : DropWidget.dropWidgetClass).getName());


    // widget property names:
    public static final IWidget.IWidgetName WIDGET_WDROP = new IWidget.WidgetName("wDrop", "DRP", "rendering/ImageButtonWidget");

    // widget data members
    private ImageButtonWidget wDrop;

    protected void _init() throws Exception {
	wDrop = (ImageButtonWidget)buildWidget(WIDGET_WDROP);

	wDrop.setProperty(ImageButtonWidget.PROPERTY_LABEL, "D<u>r</u>op");
	wDrop.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "R");
	wDrop.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "D[r]op Checked Entries");

	wDrop.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
	wDrop.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
	wDrop.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
	wDrop.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
	wDrop.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");
	wDrop.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

	setWorkListActionWidget(wDrop);

	super._init();
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
	String superMsg = super.buildAlertMsgForInvalidWorkList();
	if (null != superMsg) return superMsg;
	WorkListHolder holder = getWorkListHolder();
	// The reservation check applies only to workflow holders; other holders pass once the
	// base-class checks succeed.
	if (null != holder && holder instanceof WorkflowWorkListHolder) {
	    IStepAtPath step = ((WorkflowWorkListHolder)holder).getWorkflowStep();
	    // Steps without the reserve flag skip the per-entry scan.
	    if (step.getStep().getReserveEntriesFlag()) {
		ITrigoObjectSet selection = ((WorkflowWorkListHolder)holder).getMarkedEntrySet();
		ICollaborationArea area = ((WorkflowWorkListHolder)holder).getCollaborationArea();
		// The scan stops at the first reserved entry; the wording depends on the total selection
		// size, not on how many entries are reserved.
		for (Iterator it = selection.getIterator(); it.hasNext();) {
		    IEntry found = (IEntry)it.next();
		    if (area.isEntryReserved(found, step, m_ctx.getSecurityContext().getUserId())) {
			// Example: 3 marked entries with one reserved give the plural wording about at least
			// one entry; a single marked entry gives the singular wording.
			return new StringBuffer().append("You cannot drop the selected entr").append(selection.getSize()>1?"ies. At least one entry ":"y. The entry ").
			    append(" is reserved.").toString();
		    }
		}
	    }
	}
	return null;
    }


    protected String buildConfirmMsg() throws Exception {
	String summary = summarizeCounts();
	// A null summary yields no confirmation text; otherwise the summary precedes the question.
	return (null != summary) ? new StringBuffer().append(summary).append("Are you sure you want to drop them ?").toString() : null;
    }

    protected void applyAction() throws Exception {
	WorkListHolder holder = getWorkListHolder();
	// Without a holder the click does nothing.
	if (null != holder) holder.dropMarked();
    }
    static Class dropWidgetClass;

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
