/*
 * Builds the bottom bar of a workflow step screen: reserve, release and comment widgets on top of
 * the inherited data entry buttons, plus one button per exit value of the step. Setting the
 * workflow step property rebuilds the exit buttons, while the collaboration area and step are also
 * passed to the bulk add and release widgets, and the work list holder goes to the exit buttons.
 * Each change of the comment box's value is copied to save, reserve, release and every exit
 * button, so whichever action runs carries the current comment. The reserve, release and exit
 * buttons share one enabled state, taken from shouldEnableButtons.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

import quaneza.common.WidgetsManager;
import quaneza.interfaces.IWidget;
import quaneza.widgets.TextBoxWidget;

/**
 * The bar of a workflow step screen: the data entry actions, reserve and release, a comment, and
 * one button per exit value of the step, which moves the marked entries out of the step.
 */
public class WorkflowStepBottomBar extends ItemDataEntryBottomBar
{
    private static Logger logger = Logger.getLogger(WorkflowStepBottomBar.class.getName());

    public static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName("collaborationArea");
    public static final IPropertyName PROPERTY_WORKFLOW_STEP = new PropertyName("workflowStep");
    /**
     * The key under which the current comment text is set on each action widget that records one.
     */
    protected static final IPropertyName PROPERTY_COMMENT = new PropertyName("comment");

    public static final IWidgetName WIDGET_WWFLBULKADD = new WidgetName("wBulkAdd", "BAD", "content/WorkflowStepBulkAddWidget");
    public static final IWidgetName WIDGET_WRESERVE = new WidgetName("wReserve", "RSV", "content/ReserveWidget");
    public static final IWidgetName WIDGET_WRELEASE = new WidgetName("wRelease", "RLS", "content/ReleaseWidget");
    public static final IWidgetName WIDGET_WCOMMENT = new WidgetName("wComment", "CMT", "rendering/TextBoxWidget");
    /**
     * Serves as the base name of every exit button; buildExitValues derives one name per button
     * from it and the button's index.
     */
    public static final IWidgetName WIDGET_WEXITVALUE = new WidgetName("wExitValue", "EXV", "content/WorkflowStepExitValue");

    protected ReserveWidget wReserve;
    protected ReleaseWidget wRelease;
    protected TextBoxWidget wComment;
    /** The buttons of the step's exit values. */
    protected ArrayList m_alExitValues = new ArrayList();

    /**
     * Supplies the workflow step version of the bulk add widget name in place of the plain data
     * entry one.
     */
    protected IWidgetName getBulkAddWN()
    {
        return WIDGET_WWFLBULKADD;
    }

    protected void _init() throws Exception
    {
        wReserve = (ReserveWidget) buildWidget(WIDGET_WRESERVE);
        m_alButtons.add(wReserve);
        wRelease = (ReleaseWidget) buildWidget(WIDGET_WRELEASE);
        m_alButtons.add(wRelease);
        wComment = (TextBoxWidget) buildWidget(WIDGET_WCOMMENT);
        wComment.setProperty(TextBoxWidget.PROPERTY_SIZE, "40");
        // Registers this bar for changes to the text box's value, which reach _onchange.
        wComment.addSyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        super._init();
        // Both properties are set only after super._init, so the widgets that _setProperty passes
        // them to already exist; setting the step to null runs buildExitValues(null), which just
        // leaves the exit list empty.
        setProperty(PROPERTY_COLLABORATION_AREA, null);
        setProperty(PROPERTY_WORKFLOW_STEP, null);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        // The base class handles the property first, and only then is the value passed on.
        super._setProperty(a_name, a_value, a_flag);
        if (a_name.equals(PROPERTY_COLLABORATION_AREA) || a_name.equals(PROPERTY_WORKFLOW_STEP))
        {
            WidgetsManager.setPropertyOfWidgetsInCollection(new ArrayList(java.util.Arrays.asList(new IWidget[] {wBulkAdd, wRelease})), a_name, a_value);
            // The value must be an IStepAtPath or null, because it is cast for buildExitValues.
            if (a_name.equals(PROPERTY_WORKFLOW_STEP))
                buildExitValues((IStepAtPath) a_value);
        }
        else if (a_name.equals(PROPERTY_WORKLIST_HOLDER))
        {
            // This keeps existing exit buttons current when the holder changes; buttons built
            // later take it from m_wWorkListHolder.
            WidgetsManager.setPropertyOfWidgetsInCollection(m_alExitValues, PROPERTY_WORKLIST_HOLDER, a_value);
        }
    }

    /** The comment goes with each action that records one. */
    protected void _onchange(String a_sPath) throws Exception
    {
        // Only changes to the comment box's value are handled; any other path is ignored.
        if (wComment.computeRelativePath(a_sPath).equals(TextBoxWidget.PROPERTY_VALUE))
        {
            Object o = wComment.getProperty(TextBoxWidget.PROPERTY_VALUE);
            wSave.setProperty(PROPERTY_COMMENT, o);
            wReserve.setProperty(PROPERTY_COMMENT, o);
            wRelease.setProperty(PROPERTY_COMMENT, o);
            WidgetsManager.setPropertyOfWidgetsInCollection(m_alExitValues, PROPERTY_COMMENT, o);
        }
    }

    protected void buildExitValues(IStepAtPath a_step) throws Exception
    {
        // Old buttons are freed and removed from m_alButtons before the list is cleared, because
        // both steps need the old contents.
        WidgetsManager.freeWidgetsInCollection(m_alExitValues);
        m_alButtons.removeAll(m_alExitValues);
        m_alExitValues.clear();
        if (a_step == null || a_step.getStep() == null || a_step.getStep().getExitValues() == null)
            return;
        int i = 0;
        // The TreeSet sorts the exit values and drops duplicates: for example, Reject, Approve,
        // Approve yields Approve with index 0 and Reject with index 1, so there are two buttons
        // named from those indexes.
        for (Iterator it = new TreeSet(a_step.getStep().getExitValues()).iterator(); it.hasNext(); i++)
        {
            String sExit = String.valueOf(it.next());
            WorkflowStepExitValue w = (WorkflowStepExitValue) buildWidget(new WidgetName(WIDGET_WEXITVALUE, "" + i));
            w.setProperty(WorkflowStepExitValue.PROPERTY_LABEL, sExit);
            w.setProperty(WorkflowStepExitValue.PROPERTY_TOOLTIP, sExit);
            w.setProperty(WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder);
            // A button built after the user has typed a comment starts out with that text, since
            // _onchange only reaches buttons that already exist.
            w.setProperty(PROPERTY_COMMENT, wComment.getProperty(TextBoxWidget.PROPERTY_VALUE));
            m_alExitValues.add(w);
            m_alButtons.add(w);
        }
        // Gives the new buttons the same enabled state as the rest of the bar.
        enableButtons();
    }

    protected void enableButtons() throws austin.error.AustinException
    {
        super.enableButtons();
        // Returns early while the reserve widget has not been built, as happens when this runs
        // before _init has created it.
        if (wReserve == null)
            return;
        wReserve.setProperty(BUTTON_ENABLED, Boolean.valueOf(shouldEnableButtons()));
        wRelease.setProperty(BUTTON_ENABLED, Boolean.valueOf(shouldEnableButtons()));
        WidgetsManager.setPropertyOfWidgetsInCollection(m_alExitValues, BUTTON_ENABLED, Boolean.valueOf(shouldEnableButtons()));
    }

    protected void _render(Writer a_w) throws Exception
    {
        renderFirstRow(a_w);
        renderRow(a_w, new IWidget[] {wSave, wRevert, wRefresh, null, wReserve, wRelease, null, wBulkAdd, wClone, wDrop, wDelete});
        // The last row is a table holding the comment box and then one cell per exit button, in
        // the sorted order of m_alExitValues.
        a_w.write("<table height=26 border=0 width=\"100%\" cellspacing=0 cellpadding=0><tr bgcolor=\"#cccccc\" valign=\"center\">");
        a_w.write("<td nowrap style='font-size:8pt'>&nbsp;Comment:&nbsp;");
        wComment.render(a_w, this);
        a_w.write("</td>");
        for (int i = 0; i < m_alExitValues.size(); i++)
        {
            a_w.write("<td nowrap>");
            ((IWidget) m_alExitValues.get(i)).render(a_w, this);
            a_w.write("</td>");
        }
        // This full-width empty cell takes up the remaining space, which keeps the comment box and
        // exit buttons on the left.
        a_w.write("<td width=\"100%\" nowrap>&nbsp;</td></tr></table>");
    }
}
