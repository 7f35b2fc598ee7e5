/*
 * Extends the rich item search with a reserve-status subwidget for a workflow step. Collaboration
 * area, step and edit option set on this widget are stored and forwarded with FORCE to the
 * reserve-status widget, while the work list and its size are pulled from the work list holder.
 * The container is taken from the collaboration area and, after every property set, handed to the
 * search entry holder if that holder has none. Rendering places the reserve status between the
 * configure section and the common attributes only when the step's reserve-entries flag is set.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * The Class WorkflowStepRichSearch.
 */
public class WorkflowStepRichSearch extends ItemRichSearch {
    protected static Logger logger = Logger.getLogger(ItemRichSearch.class.getName());

    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE = new IWidget.PropertyName("activePane");

    public static final IWidget.IPropertyName PROPERTY_SEARCH_HEIGHT_EXPRESSION = new IWidget.PropertyName("heightExpression");

    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new IWidget.PropertyName("searchEntryHolder");

    protected static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");

    public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA = new IWidget.PropertyName("collaborationArea");

    public static final IWidget.IPropertyName PROPERTY_WORKLIST = new IWidget.PropertyName("workList");

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_SIZE = new IWidget.PropertyName("workListSize");

    public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP = new IWidget.PropertyName("workflowStep");

    public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION = new IWidget.PropertyName("editOption");

    public static final IWidget.IWidgetName WIDGET_WWFLSTEPENTRYRESERVE_STATUS = new IWidget.WidgetName("wWorkflowReserveStatusWidget",
            "RSW", "content/WorkflowReserveStatus");

    /// SUBWIDGETS
    protected WorkflowReserveStatus wWflStepEntryReserveStatus;

    /// MEMBER VARIABLES
    protected ICollaborationArea m_collaborationArea = null;

    protected IStepAtPath m_workflowStep = null;

    protected String m_editOption = "";

    protected boolean m_bIsReserveRequired = false;

    protected void _init() throws Exception {
        super._init();

        wWflStepEntryReserveStatus = (WorkflowReserveStatus) buildWidget(WIDGET_WWFLSTEPENTRYRESERVE_STATUS);

        // Handle cascaded properties.
        setProperty(WorkflowStepRichSearch.PROPERTY_WORKLIST, null);
        setProperty(WorkflowStepRichSearch.PROPERTY_WORKLIST_SIZE, 0);
        pullPropertyFromWidget(PROPERTY_WORKLIST, ItemSingleEdit.PROPERTY_WORKLIST_HOLDER,
            WorkListHolder.PROPERTY_WORKLIST);
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, ItemSingleEdit.PROPERTY_WORKLIST_HOLDER,
            WorkListHolder.PROPERTY_WORKLIST_SIZE);
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag propertyFlag)
                         throws Exception {
        if (name.equals(PROPERTY_COLLABORATION_AREA)) {
            // Glean and store the Collaboration Area, then work out the Container:
            if ((null != value) && (value instanceof ICollaborationArea)) {
                m_collaborationArea = (ICollaborationArea) value;
                wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_COLLABORATION_AREA,
                    m_collaborationArea, IWidget.FORCE);
            }

            // The container is taken only once; a later collaboration area does not replace it.
            if ((null != m_collaborationArea) && (null == m_container)) {
                m_container = m_collaborationArea.getContainer();
            }
        } else if (name.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION)) {
            // The cast means a non-String value fails with a ClassCastException; null is stored
            // and forwarded as is.
            m_editOption = (String) value;
            wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION,
                m_editOption, IWidget.FORCE);
        } else if (name.equals(PROPERTY_WORKFLOW_STEP)) {
            // A null or non-StepAtPath value is an error, whereas a valid step arriving before the
            // collaboration area is silently ignored, so the area must be set first.
            if ((null == value) || ((value instanceof StepAtPath) == false)) {
                throw new AustinException(
                    "Internal error - unexpected non-StepAtPath-valued setting for PROPERTY_WORKFLOW_STEP");
            } else if (null != m_collaborationArea) {
                m_workflowStep = (StepAtPath) value;
                wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_WORKFLOW_STEP, m_workflowStep,
                    IWidget.FORCE);

                // Determine whether the Reserve Status widget needs rendering:
                m_bIsReserveRequired = (null != m_workflowStep) && (m_workflowStep.getStep().getReserveEntriesFlag());

                invalidate();
            }
        } else if (name.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            // The holder is replaced even with null, but only a non-null one is forwarded to the
            // top bar, configure and reserve status widgets.
            m_wSearchEntryHolder = (SearchEntryHolder) value;

            if (null != m_wSearchEntryHolder) {
                wSearchTopBar.setProperty(SearchTopBar.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
                wSearchConfigure.setProperty(SearchConfigure.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
                wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_SEARCHENTRY_HOLDER,
                    m_wSearchEntryHolder);
            }

            // The common attributes widget and this widget's work entry holder property receive
            // the value in every case, with the caller's flag.
            wEntryCommonAttributes.setProperty(ItemSingleEdit.PROPERTY_WORKENTRY_HOLDER, value, propertyFlag);
            setProperty(ItemSingleEdit.PROPERTY_WORKENTRY_HOLDER, value, propertyFlag);
            invalidate();
        } else {
            super._setProperty(name, value, propertyFlag);
        }

        // Propagate Container to the search entry holder if it has none yet.
        if ((null != m_container) && (null != m_wSearchEntryHolder) && (null == m_wSearchEntryHolder.getContainer())) {
            m_wSearchEntryHolder.setProperty(PROPERTY_CONTAINER, m_container);
        }
    }

    protected void renderTopBar(Writer writer) {
        wSearchTopBar.render(writer, this);
    }

    protected void renderFixedAttributes(Writer writer) throws Exception {
        wSearchConfigure.render(writer, this);

        // The reserve status is drawn between the configure section and the common attributes, and
        // only when the current step requires reserving.
        if (m_bIsReserveRequired) {
            wWflStepEntryReserveStatus.render(writer, this);
        }

        wEntryCommonAttributes.render(writer, this);
    }
}
