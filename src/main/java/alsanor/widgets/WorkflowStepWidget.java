/*
 * Builds a web widget that shows a workflow-step rich search, a single-item edit pane and a
 * multiple-item edit pane as tabs, with a bottom bar below them. _init creates the child widgets,
 * sets starting property values and wires pulls and pushes between this widget, its holder widgets
 * and its children. _setProperty sends each incoming property to the right place. A new
 * collaboration area, workflow step or edit option reloads the work list holder's entries with
 * getEntriesInStep and then passes the holder back through setProperty with FORCE, so the edit
 * panes and the bottom bar get it. Tab clicks come back through _onchange into the work list
 * holder, and _render draws the tabs above the bottom bar.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TabbedPaneWidget;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class WorkflowStepWidget extends ItemDataEntryWidget
{
	private static Logger logger = Logger.getLogger( WorkflowStepWidget.class.getName());

	// --------------------------------------------------------------------------
	//                               Properties
	// --------------------------------------------------------------------------
	public static final IPropertyName PROPERTY_COLLABORATION_AREA							= new PropertyName("collaborationArea");
	public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER							= new PropertyName("searchEntryHolder");
 	public static final IPropertyName PROPERTY_WORKFLOW_STEP                      = new PropertyName("workflowStep");
 	public static final IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION  = new PropertyName("editOption");
	
	public static final IPropertyName PROPERTY_STEP_RICHSEARCH         						= new PropertyName("wWflStepRichSearch");
	public static final IPropertyName PROPERTY_STEP_BOTTOM_BAR         						= new PropertyName("wWorkflowStepBottomBar");
	public static final int SEARCH_LABEL_WIDTH																		= 350;
	
	public static final IWidgetName WIDGET_WWORKFLOWSTEP_RICHSEARCH             = new WidgetName("wWflStepRichSearch",  "WRS", "content/WorkflowStepRichSearch");
	public static final IWidgetName WIDGET_WWORKFLOWSTEPBOTTOMBAR               = new WidgetName("wWorkflowStepBottomBar",  "WSB", "content/WorkflowStepBottomBar");
	
	protected WorkflowStepRichSearch						wWorkflowStepRichSearch;
	protected WorkflowStepBottomBar							wWorkflowStepBottomBar;
	/**
	 * Stays null until a non-null area arrives; the step and edit-option branches only reload
	 * entries once it is set.
	 */
	protected ICollaborationArea								m_collaborationArea = null;
	/**
	 * Starts as an empty string, so a reload that happens before any edit option arrives passes ""
	 * to getEntriesInStep.
	 */
	protected String 														m_editOption = "";
	/**
	 * Can still be null when the edit option branch reloads entries, because a step is stored only
	 * after a collaboration area is known.
	 */
	protected IStepAtPath														m_workflowStep = null;
	
	

	/**
	 * The order of the init calls matters: initTabbedPane copies the rich search, single edit and
	 * multi edit references into its pane array, so those three must be built first or the tabs
	 * would hold nulls.
	 */
	protected void _init() throws Exception
	{
		// Working body height.
		String heightExpression = "document.body.clientHeight-170";
	
		//----------------
		// Objects
		//----------------
		
		// Workflow/step rich search
		initWflStepRichSearch(heightExpression);
		initSingleEdit(heightExpression);
		initMultiEdit(heightExpression);
		initTabbedPane();
		initBottomBar();
		
		//----------------
		// Properties
		//----------------
		
		// Set (empty) initial values of important properties
		setProperty(PROPERTY_SEARCHENTRY_HOLDER,    null);
		setProperty(PROPERTY_WORKLIST_HOLDER,       null);
		setProperty(PROPERTY_ACTIVE_PANE,           0);
		setProperty(PROPERTY_COLLABORATION_AREA,    null);
		setProperty(PROPERTY_WORKFLOW_STEP,         null);
		
		// The pulls form a chain: the work list holder comes from the search entry holder, and the
		// active pane, collaboration area and edit option come from the work list holder.
		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER,       PROPERTY_SEARCHENTRY_HOLDER,                            WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE,           PROPERTY_WORKLIST_HOLDER,                               WorkListHolder.PROPERTY_ACTIVE_PANE);
		pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA,    PROPERTY_WORKLIST_HOLDER,                               WorkListHolder.PROPERTY_COLLABORATION_AREA);
		pullPropertyFromWidget(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, PROPERTY_WORKLIST_HOLDER,                  WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION);
		
		pushPropertyToWidget(PROPERTY_SEARCHENTRY_HOLDER,       wWorkflowStepRichSearch,  WorkflowStepRichSearch.PROPERTY_SEARCHENTRY_HOLDER);
		
		// Each work-list-holder change is pushed to every child that shows or acts on work list
		// entries.
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER,       			wSingleEdit,                    ItemSingleEdit.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER,       			wMultiEdit,        							ItemMultiEdit.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER,       			wWorkflowStepBottomBar,    		ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER,       			wWorkflowStepRichSearch,      ItemSingleEdit.PROPERTY_WORKLIST_HOLDER);
		
		// Exposes the built children as properties so they can be looked up by name.
		setProperty(PROPERTY_STEP_BOTTOM_BAR,       			  wWorkflowStepBottomBar);
		setProperty(PROPERTY_STEP_RICHSEARCH,                  wWorkflowStepRichSearch);
		
	}

	/**
	 * Pane indexes line up across the three arrays: 0 is rich search, 1 is single edit and 2 is
	 * multiple edit. Each title's ctrl-alt-N hint matches its access key.
	 */
	protected void initTabbedPane()
	{
		wTabbedPane = (TabbedPaneWidget)buildWidget( WIDGET_WTABBEDPANE);
		wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_WIDTH,"100%" );
		IWidget[] widgets = {wWorkflowStepRichSearch, wSingleEdit,  wMultiEdit};
		String[] titles = {
				"<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-0\" style=\"font-size:10pt\"><font color='#000000'>Rich Search</font></a>",
				"<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-1\" style=\"font-size:10pt\"><font color='#000000'>Single Edit</font></a>",
				"<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-2\"  style=\"font-size:10pt\"><font color='#000000'>Multiple Edit</font></a>"
		};
		String[] accessKeys = {"0", "1", "2"};
		wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS,  ScriptUtils.buildHashMapFromArray( accessKeys));
		wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_CONTENTS,  ScriptUtils.buildHashMapFromArray( widgets));
		wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_TITLES,    ScriptUtils.buildHashMapFromArray( titles));
		// Registers this widget for selected-index changes; they reach _onchange.
		wTabbedPane.addAsyncListenerForProperty(this, TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX);
}
	protected IWidgetName getWflStepRichSearchWN()
	{
		return WIDGET_WWORKFLOWSTEP_RICHSEARCH;
	}
	
	protected IWidgetName getWorkflowStepBottomBarWN()
	{
		return WIDGET_WWORKFLOWSTEPBOTTOMBAR;
	}

	protected void initWflStepRichSearch(String heightExpression)
	{
		wWorkflowStepRichSearch = (WorkflowStepRichSearch)buildWidget( getWflStepRichSearchWN() );
		wWorkflowStepRichSearch.setProperty( WorkflowStepRichSearch.PROPERTY_SEARCH_HEIGHT_EXPRESSION, heightExpression);
	}
	protected void initBottomBar()
	{
		wWorkflowStepBottomBar = (WorkflowStepBottomBar)buildWidget( getWorkflowStepBottomBarWN() );
	}


	protected void _setProperty(final IPropertyName name,final Object value,final ISetPropertyFlag flag) throws Exception
	{
		if( name.equals( PROPERTY_SEARCHENTRY_HOLDER ))
		{
			// Replacing the search entry holder only redraws. The chained pull set up in _init
			// takes care of the dependent properties.
			m_wSearchEntryHolder = (SearchEntryHolder)value;
			invalidate();
		}
		else if( name.equals(PROPERTY_COLLABORATION_AREA ))
		{
			// A null area is dropped, so the previous area and the children's copies stay in
			// place.
			if (null != value)
			{
				m_collaborationArea = (ICollaborationArea)value;
				wWorkflowStepBottomBar.setProperty(WorkflowStepBottomBar.PROPERTY_COLLABORATION_AREA,  m_collaborationArea);
				wWorkflowStepRichSearch.setProperty(WorkflowStepRichSearch.PROPERTY_COLLABORATION_AREA, m_collaborationArea,IWidget.FORCE );
			}
		}
		else if( name.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION ))
		{
			// The work list holder must already be set here, because it is dereferenced before any
			// check. The edit option is forwarded to both the holder and the rich search.
			m_editOption = (String)value;
			m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, m_editOption);
			wWorkflowStepRichSearch.setProperty( WorkflowStepRichSearch.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, m_editOption,IWidget.FORCE);
			if (null != m_collaborationArea)
			{
				((WorkflowWorkListHolder)m_wWorkListHolder).getEntriesInStep(m_collaborationArea, m_workflowStep, m_editOption);
				setProperty( PROPERTY_WORKLIST_HOLDER,       m_wWorkListHolder,IWidget.FORCE);
				// redraw to show the correct data.
				invalidate();
			}
		}
		else if( name.equals(PROPERTY_WORKFLOW_STEP ))
		{
			// Both null and non-StepAtPath values are rejected with an exception.
			if((null == value) || !(value instanceof StepAtPath))
			{
				throw new AustinException("Internal error - unexpected non-StepAtPath-valued setting for PROPERTY_WORKFLOW_STEP"); 	
			}
			// If no collaboration area is known yet, the step is discarded rather than stored. The
			// area therefore has to arrive before the step.
			if (null != m_collaborationArea)
			{
				m_workflowStep =  ((StepAtPath)value);
				m_wWorkListHolder.setProperty(WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP, m_workflowStep);
				((WorkflowWorkListHolder)m_wWorkListHolder).getEntriesInStep(m_collaborationArea, m_workflowStep, m_editOption);
				setProperty( PROPERTY_WORKLIST_HOLDER,       m_wWorkListHolder, IWidget.FORCE);
				// redraw to show the correct data.
				invalidate();
				
				// The children get the new step only after the holder has been reloaded and
				// pushed.
				wWorkflowStepBottomBar.setProperty(WorkflowStepBottomBar.PROPERTY_WORKFLOW_STEP,  m_workflowStep);
				wWorkflowStepRichSearch.setProperty(WorkflowStepRichSearch.PROPERTY_WORKFLOW_STEP,  m_workflowStep);
			}
		}
		else if( name.equals(PROPERTY_WORKLIST_HOLDER))
		{
			// The single edit and bottom bar get a plain set. The multi edit is forced and redrawn
			// even when the holder reference has not changed.
			m_wWorkListHolder = (WorkListHolder)value;
			wSingleEdit.setProperty(ItemSingleEdit.PROPERTY_WORKLIST_HOLDER,  m_wWorkListHolder);
			wMultiEdit.setProperty(ItemMultiEdit.PROPERTY_WORKLIST_HOLDER,  m_wWorkListHolder,IWidget.FORCE);
			wMultiEdit.invalidate();
			wWorkflowStepBottomBar.setProperty(ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder);
		}
		else if( name.equals( PROPERTY_ACTIVE_PANE ))
		{
			// extractInt converts the value to the int index the tabbed pane expects, for example
			// 1 for the Single Edit tab.
			wTabbedPane.setProperty( TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX, AbstractWidget.extractInt(value));
		}
		else
		{
			super._setProperty(name,value,flag);
		}
	}

	protected void _onchange(final String path) throws Exception
	{
		// Only changes to the tabbed pane's selected index are handled. The new index is written
		// to the work list holder, which records which pane is active.
		if( wTabbedPane.computeRelativePath(path).equals(TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX))
		{
			m_wWorkListHolder.setProperty( WorkListHolder.PROPERTY_ACTIVE_PANE, wTabbedPane.getPropertyAsInt( TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX ));
		}
	}

	/**
	 * Draws a full-width, single-column table: the tabbed pane in the first row and the bottom bar
	 * in the second.
	 */
	protected void _render( final Writer writer ) throws Exception
	{
		writer.write("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0>");
		writer.write("  <tr>\n");
		writer.write("    <td>\n");
		
		wTabbedPane.render( writer, this);

		writer.write("    </td>\n");
		writer.write("  </tr>\n");
		writer.write("  <tr>\n");
		writer.write("    <td>\n");
		  wWorkflowStepBottomBar.render( writer, this);
		writer.write("    </td>\n");
		writer.write("  </tr>\n");
		writer.write("</table>");
	}



}
