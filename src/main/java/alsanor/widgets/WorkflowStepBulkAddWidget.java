/*
 * Renders a count text box and an add button side by side and, on action, asks the work list
 * holder to add that many new entries. The collaboration area is pulled from the work list holder
 * at init, and a workflow step is accepted only once that area is known, so the area must arrive
 * first. Accepting a step re-sends the enabled property. The enabled branch then turns both
 * controls on only if the request is true and the step's add-entries flag is set.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TextBoxWidget;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * The Class WorkflowStepBulkAddWidget.
 */
public class WorkflowStepBulkAddWidget extends BulkAddWidget {
    private static Logger logger = Logger.getLogger(WorkflowStepBulkAddWidget.class.getName());

    public static final IWidget.IWidgetName WIDGET_WNBTOADD = new IWidget.WidgetName("wNbToAdd", "NTA",
            "rendering/TextBoxWidget");

    public static final IWidget.IWidgetName WIDGET_WADD = new IWidget.WidgetName("wAdd", "ADD",
            "rendering/ImageButtonWidget");

    public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA = new IWidget.PropertyName("collaborationArea");

    public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP = new IWidget.PropertyName("workflowStep");

    protected ICollaborationArea m_collaborationArea = null;

    protected IStepAtPath m_workflowStep = null;

    /**
     * The collaboration area is not set here directly; it is pulled from the work list holder's
     * collaboration area property.
     */
    protected void _init() throws Exception {
        super._init();
        pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA, WorkListActionWidget.PROPERTY_WORKLIST_HOLDER,
            WorkListHolder.PROPERTY_COLLABORATION_AREA);
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag propertyFlag)
                         throws Exception {
        if (name.equals(WorkListActionWidget.PROPERTY_ENABLED)) {
            // Both controls follow the same combined flag: for example a request of true with no
            // step, or with a step whose getStep() is null, still disables them.
            boolean bEnable = AbstractWidget.extractBoolean(value);
            // Only enable when the current step allows adding entries.
            boolean bEnable2 = (null != m_workflowStep)
                ? ((null != m_workflowStep.getStep()) ? m_workflowStep.getStep().getAddEntriesFlag() : false) : false;
            wAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, bEnable && bEnable2);
            wNbToAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, bEnable && bEnable2);
            invalidate();
        } else if (name.equals(PROPERTY_COLLABORATION_AREA)) {
            if (null != value) {
                m_collaborationArea = (ICollaborationArea) value;
            }
        } else if (name.equals(PROPERTY_WORKFLOW_STEP)) {
            if ((null != value) && (null != m_collaborationArea)) {
                // A value that is not an IStepAtPath leaves the previous step in place, yet
                // enablement below is still recomputed against that step.
                if (!(value instanceof String) && (value instanceof IStepAtPath)) {
                    m_workflowStep = (IStepAtPath) value;
                }

                setProperty(WorkListActionWidget.PROPERTY_ENABLED,
                        (null != m_workflowStep) && (null != m_workflowStep.getStep())
                            && m_workflowStep.getStep().getAddEntriesFlag(), IWidget.FORCE);
                invalidate();
            }
        } else {
            super._setProperty(name, value, propertyFlag);
        }
    }

    protected void _render(Writer writer) throws Exception {
        writer.write("<table border=0 cellspacing=0 cellpadding=0><tr><td>");
        wNbToAdd.render(writer, this);
        writer.write("</td><td>&nbsp;</td><td>");
        wAdd.render(writer, this);
        writer.write("</td></tr></table>");
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        return null;
    }

    protected String buildConfirmMsg() throws Exception {
        return null;
    }

    protected void applyAction() throws Exception {
        WorkListHolder holder = getWorkListHolder();

        if (holder != null) {
            // The count comes from the text box's value, with 0 as the fallback passed to
            // getPropertyAsInt; with no holder nothing is added.
            holder.addNewEntries(wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, 0));
        }
    }
}
