/*
 * Supplies category-specific widget names for the workflow step's rich search, single edit, multi
 * edit and bottom bar, with each name handed to the parent through its matching getter.
 */
package alsanor.widgets;

import austin.logger.Logger;

import quaneza.interfaces.IWidget;

public class CategoryWorkflowStepWidget extends WorkflowStepWidget {

	private static Logger logger = Logger.getLogger(CategoryWorkflowStepWidget.class.getName());
	public static final IWidget.IWidgetName WIDGET_WWORKFLOWSTEP_RICHSEARCH = new IWidget.WidgetName("wCategoryWflStepRichSearch", "CWR", "content/CategoryWorkflowStepRichSearch");
	public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT = new IWidget.WidgetName("wSingleEdit", "SED", "content/CategorySingleEdit");
	public static final IWidget.IWidgetName WIDGET_WMULTIEDIT = new IWidget.WidgetName("wMultiEdit", "MED", "content/CategoryMultiEdit");
	public static final IWidget.IWidgetName WIDGET_WWORKFLOWSTEPBOTTOMBAR = new IWidget.WidgetName("wWorkflowStepBottomBar", "WSB", "content/CategoryWorkflowStepBottomBar");

	public CategoryWorkflowStepWidget() {
	}

	/**
	 * Each getter returns one constant, so swapping a child widget means changing only the name
	 * here.
	 */
	protected IWidget.IWidgetName getSingleEditWN()			{return WIDGET_WSINGLEEDIT;}
	protected IWidget.IWidgetName getMultiEditWN()			{return WIDGET_WMULTIEDIT;}
	protected IWidget.IWidgetName getWflStepRichSearchWN()			{return WIDGET_WWORKFLOWSTEP_RICHSEARCH;}
	 protected IWidget.IWidgetName getWorkflowStepBottomBarWN() 	 {return WIDGET_WWORKFLOWSTEPBOTTOMBAR;}

}
