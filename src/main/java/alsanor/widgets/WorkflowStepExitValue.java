/*
 * Wraps a single image button that, when clicked, leaves the current workflow step through the
 * work list holder, using the label as the exit key and an optional comment. _init builds and
 * styles the button, registers it as the work list action widget and listens to its clicked
 * property asynchronously. Click notifications pass through _onchange, which forwards only every
 * other one to the parent's handling. The alert builder reports an empty work list or one with no
 * marked entries, and the confirm builder appends a question to the count summary.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * The Class WorkflowStepExitValue.
 */
public class WorkflowStepExitValue extends WorkListActionWidget {
    private static Logger logger = Logger.getLogger(WorkflowStepExitValue.class.getName());

    public static final String B_CLOSE_ONEXIT = "bCloseOnExit";

    public static final IWidget.IPropertyName PROPERTY_LABEL = new IWidget.PropertyName("label");

    public static final IWidget.IPropertyName PROPERTY_TOOLTIP = new IWidget.PropertyName("tooltip");

    public static final IWidget.IPropertyName PROPERTY_ACCESSKEY = new IWidget.PropertyName("accesskey");

    public static final IWidget.IPropertyName PROPERTY_CLICKED = new IWidget.PropertyName("clicked");

    public static final IWidget.IPropertyName PROPERTY_COMMENT = new IWidget.PropertyName("comment");

    public static final IWidget.IPropertyName PROPERTY_GOT_FIRST_CLICK = new IWidget.PropertyName("gotFirstClick");

    public static final IWidget.IWidgetName WIDGET_WEXIT = new IWidget.WidgetName("wButton", "BUT",
            "rendering/ImageButtonWidget");

    // SUBWIDGETS
    private ImageButtonWidget wButton;

    protected void _init() throws Exception {
        // set the widget
        wButton = (ImageButtonWidget) buildWidget(WIDGET_WEXIT);

        // change the default button  properties
        wButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
        wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
        wButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
        wButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");
        wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4");

        //Don't use the confirmation window
        wButton.setProperty(IActionWidget.PROPERTY_CONFIRM_WITH_OK, false);

        // The button is registered as the action widget and the click flag is cleared before
        // super._init, so both are in place when the parent initialises.
        wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setWorkListActionWidget(wButton);
        setProperty(PROPERTY_GOT_FIRST_CLICK, false);

        super._init();

        setProperty(WorkListActionWidget.PROPERTY_ENABLED, true);
        // After the parent's initialisation the widget is enabled and its clicked property mirrors
        // the button's.
        pullPropertyFromWidget(PROPERTY_CLICKED, wButton, IActionWidget.PROPERTY_CLICKED);
    }

    /**
     * Gets the image button.
     *
     * @return the image button
     */
    public ImageButtonWidget getImageButton() {
        return wButton;
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag propertyFlag)
                         throws Exception {
        // Label, tooltip and access key go straight to the button; the label property is also read
        // back in applyAction as the step exit key.
        if (name.equals(PROPERTY_LABEL) == true) {
            wButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, value);
        } else if (name.equals(PROPERTY_TOOLTIP) == true) {
            wButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, value);
        } else if (name.equals(PROPERTY_ACCESSKEY) == true) {
            wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, value);
        } else {
            super._setProperty(name, value, propertyFlag);
        }
    }

    protected void _onchange(String propertyName) throws Exception {
        // Do this so that we don't get called twice.
        if ((getPropertyAsBoolean(PROPERTY_GOT_FIRST_CLICK) == false)
                && wButton.computeRelativePath(propertyName).equals(IActionWidget.PROPERTY_CLICKED)) {
            setProperty(PROPERTY_GOT_FIRST_CLICK, true);
            super._onchange(propertyName);
        } else {
            setProperty(PROPERTY_GOT_FIRST_CLICK, false);
        }
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        // With no holder no alert is built; otherwise an empty list takes precedence over an
        // unmarked one, so a list of 3 entries with none marked asks for a selection.
        WorkListHolder holder = (WorkflowWorkListHolder) getWorkListHolder();

        if (holder != null) {
            if (holder.getWorkListSize() == 0) {
                return "There are no entries available.";
            } else {
                if (holder.countMarked() == 0) {
                    return "You must select at least one entry.";
                }
            }
        }

        return null;
    }

    protected String buildConfirmMsg() throws Exception {
        String summarizeCounts = summarizeCounts();

        // A null summary yields no confirmation message at all, rather than the question on its
        // own.
        return (null != summarizeCounts) ? (summarizeCounts + "Do you wish to return to the Data Entry screen ?") : null;
    }

    protected void applyAction() throws Exception {
        String stepKeyID = getPropertyAsString(PROPERTY_LABEL);
        String comment = getPropertyAsString(PROPERTY_COMMENT);

        WorkflowWorkListHolder holder = (WorkflowWorkListHolder) getWorkListHolder();

        if (holder != null) {
            // The collaboration area and the workflow step are read from the holder, not from this
            // widget, and a missing one stops the exit with an exception before leaveStep is
            // called.
            ICollaborationArea collaborationArea = (ICollaborationArea) holder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);
            IStepAtPath workflowStep = (IStepAtPath) holder.getProperty(WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP);

            if ((null == collaborationArea) || (null == workflowStep)) {
                throw new AustinException("Internal error - unexpected null CollaborationArea or null StepAtPath");
            }

            holder.leaveStep(collaborationArea, workflowStep, stepKeyID, comment);
        }
    }
}
