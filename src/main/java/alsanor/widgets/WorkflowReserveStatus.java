/*
 * Hosts a search-criteria widget that filters workflow entries by reserve status, and builds the
 * matching WorkflowReserveStatusSearchCriteria once enough context is known. The active pane,
 * collaboration area and edit option follow the widget in PROPERTY_WORKLIST_HOLDER, and the
 * cleared flag follows the search entry holder. Each relevant setter stores its value and, while
 * the active pane is 0, calls initCriteria. That method creates the criteria and registers it with
 * the search entry holder only after the holder, area, step and converted edit option are all
 * present. The area must arrive before the step, because a step set earlier is dropped.
 */
package alsanor.widgets;

import austin.enum_.gen.ColAreaItemsEditOptionsEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import alsanor.common.WorkflowReserveStatusSearchCriteria;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Subwidget that hosts a criteria widget for searching workflow entries 
 * by their reserve status.
 * 
 * In-page notifications sync mode
 *   PROPERTY_SEARCHENTRY_HOLDER     reference to SearchEntryHolder 
 *   PROPERTY_COLLABORATION_AREA     reference to the ICollaborationArea 
 *   PROPERTY_WORKFLOW_STEP          the StepAtPath of the workflow step
 */
public class WorkflowReserveStatus extends quaneza.widgets.ExpandableInfoWidget {
    private static Logger logger = Logger.getLogger(SearchConfigure.class.getName());
    
    public static final IWidget.IPropertyName PROPERTY_LABEL                  = new PropertyName("label");
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER        = new PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER     = new PropertyName("searchEntryHolder");
    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE            = new PropertyName("activePane");
    public static final IWidget.IPropertyName PROPERTY_CRITERIA_CLEARED       = new PropertyName("criteriaCleared");
    public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA   = new PropertyName("collaborationArea");
    public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP              = new PropertyName("workflowStep");
    public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION  = new PropertyName("editOption");    

    public static final IWidget.IWidgetName WIDGET_WWFLRESERVESTATUS_CRITERIA = new WidgetName("wWflReserveStatus",        "WRS", "content/SearchCriteriaWidget");


    /**
     * These fields form the context for initCriteria: the area, the step and the enum form of the
     * edit option must all be non-null before the criteria is built.
     */
    protected ICollaborationArea m_collaborationArea     = null;
    protected IStepAtPath    m_workflowStep         = null;
    protected String            m_editOption            = "";
    protected ColAreaItemsEditOptionsEnum m_editOptionEnum = null;

    private SearchEntryHolder                    m_wSearchEntryHolder;
    private SearchCriteriaWidget                m_wWflReserveStatusCriteria;
    private WorkflowReserveStatusSearchCriteria                 m_wSearchCriteria;
    private String                              m_sSearchResult = null;

    /**
     * The setters call initCriteria only while this value is 0, and it starts at 0.
     */
    private int                                 m_iActivePane = 0; 

    
    protected void _init() throws Exception {
        super._init();
        m_wWflReserveStatusCriteria = (SearchCriteriaWidget)buildWidget(WIDGET_WWFLRESERVESTATUS_CRITERIA);
        m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_LABEL, "Reserve Status");
        
        HashMap<String, String> reserveStatus = new HashMap<String, String>();
        // Keys are strings: "-1" means no filter, then the post-incremented counter yields "0",
        // "1" and "2" in the order written.
        reserveStatus.put("-1", "Any");
        int i = 0;
        reserveStatus.put("" + i++, "Reserved by me");
        reserveStatus.put("" + i++, "Available");
        reserveStatus.put("" + i++, "Reserved by other");
        
        m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA_POSSIBLE_VALUES, reserveStatus);


        // Setting pane 0 here makes the setters eligible to call initCriteria, but it returns
        // early while the search entry holder is still null.
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
        setProperty(PROPERTY_ACTIVE_PANE, 		 Integer.valueOf(m_iActivePane));

        setProperty(PROPERTY_COLLABORATION_AREA, null);
        setProperty(PROPERTY_WORKFLOW_STEP, null);

        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
        pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED, PROPERTY_SEARCHENTRY_HOLDER, SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);
        pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_COLLABORATION_AREA);
        pullPropertyFromWidget(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION);
        
    }
    
    
    protected void _setProperty(IWidget.IPropertyName propName, Object value, IWidget.ISetPropertyFlag flags) throws Exception {
        if (propName.equals(PROPERTY_COLLABORATION_AREA)) {
    		// A null area is ignored, so any earlier area is kept.
    		if (null != value) {
		        m_collaborationArea = (ICollaborationArea) value;
		        if (m_iActivePane == 0) initCriteria();
    		}
        }
        else if (propName.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION)) {
            m_editOption = (String) value;
    		// The raw option is always stored, and a non-null option is converted to an enum
    		// straight away, even before the area and the step are known.
    		if (null == m_editOption)
    			return; 
            m_editOptionEnum = ColAreaItemsEditOptionsEnum.getEnumFromDbName(m_editOption);
            if (m_iActivePane == 0) initCriteria();
        }
        else if (propName.equals(PROPERTY_WORKFLOW_STEP)) {
        	// Null, or any value that is not a StepAtPath, is rejected with an AustinException.
        	if (null == value || ! (value instanceof StepAtPath))
        		throw new AustinException("Internal error - unexpected non-StepAtPath-valued setting for PROPERTY_WORKFLOW_STEP");
        	// A step set before the area is known is dropped, not kept for later.
        	if (null != m_collaborationArea) {
                m_workflowStep = (StepAtPath) value;
		        if (m_iActivePane == 0) initCriteria();
		        // Invalidating makes the widget render again with the new step.
		        invalidate();
        	}
        }
        else if (propName.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            m_wSearchEntryHolder = (SearchEntryHolder)value;
            if (m_iActivePane == 0) initCriteria();
        }
        else if (propName.equals(PROPERTY_ACTIVE_PANE)) {
            // Switching back to pane 0 re-runs initCriteria, which hands the criteria to the
            // widget again.
            m_iActivePane = AbstractWidget.extractInt(value);
            if (m_iActivePane == 0) initCriteria();
        }
        else if (propName.equals(PROPERTY_LABEL)) {
            invalidate();
        }
        else if (propName.equals(PROPERTY_CRITERIA_CLEARED)) {
            // After the holder clears its criteria, the same criteria object is handed to the
            // widget again with the FORCE flag, even though the reference has not changed.
            m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_wSearchCriteria, IWidget.FORCE);
        }
        else
            super._setProperty(propName, value, flags);
    }

    
    protected void _onchange(String listenerPath) throws Exception {
        if (m_wSearchEntryHolder != null) {
        }
    }

    
    protected String getTitle() {
        return "Workflow Reserve Status";
    }
    
    
    protected void initCriteria() throws Exception {
        // Nothing can be registered without a search entry holder to add the criteria to.
        if (m_wSearchEntryHolder == null) return;
        m_wSearchEntryHolder.getContainer();
        
        // The criteria is built only once: the field is assigned nowhere else, so later changes to
        // the area, step or edit option do not rebuild it.
        if (null == m_wSearchCriteria && null != m_collaborationArea && null != m_workflowStep && null != m_editOptionEnum) {
            m_wSearchCriteria = new WorkflowReserveStatusSearchCriteria(m_collaborationArea, m_workflowStep, m_editOptionEnum);
            m_wSearchEntryHolder.addCriteria(m_wSearchCriteria);
        }
        // This runs even while the criteria is still null, so the widget receives null until every
        // input is known.
        m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_wSearchCriteria);
    }

    /**
     * Renders the reserve status criteria widget inside a table.
     */
    protected void _renderBody(Writer out) throws Exception {
        // A full-width, borderless table with a gray cell frames the criteria widget.
        out.write("<table border=0 cellspacing=0 cellpadding=0 width=\"100%\">");
        out.write("<tr>");
        out.write("<td bgcolor=\"#e4e4e4\">");
        m_wWflReserveStatusCriteria.render(out, this);
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>");
    }
    
}
