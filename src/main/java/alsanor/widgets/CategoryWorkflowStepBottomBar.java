/*
 * Extends the workflow step bottom bar with a spec picker button and with category-specific bulk
 * add, clone and delete widget names. The button joins m_alButtons before the parent's _init. Its
 * enabled state is recomputed from shouldEnableModify whenever the active pane, work entry state,
 * worklist size or container property is set. Clone, delete, recategorize, summary and modify all
 * share shouldEnableButtons, while add also requires that the bar is not in rich search.
 */
package alsanor.widgets;

import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IWidget;

public class CategoryWorkflowStepBottomBar extends WorkflowStepBottomBar {

	private static Logger logger = Logger.getLogger(CategoryWorkflowStepBottomBar.class.getName());

	public static final IWidget.IWidgetName WIDGET_WBULKADD = new IWidget.WidgetName("wBulkAdd", "BAD", "content/CategoryBulkAddWidget");
	public static final IWidget.IWidgetName WIDGET_WCLONE = new IWidget.WidgetName("wClone", "CLO", "content/CloneWidget");
	public static final IWidget.IWidgetName WIDGET_WDELETE = new IWidget.WidgetName("wDelete", "DEL", "content/CategoryDeleteWidget");
	public static final IWidget.IWidgetName WIDGET_WSPECPICKERBUTTON =new IWidget.WidgetName("wSpecPickerButton", "SPB", "content/SpecPickerButton");
	protected WorkListHolder m_wWorkListHolder;
	protected SpecPickerButton wSpecPickerButton;

	public CategoryWorkflowStepBottomBar() {
	}

	/**
	 * These getters hand the parent the category widget names for its bulk add, clone and delete
	 * widgets.
	 */
	protected IWidget.IWidgetName getBulkAddWN()		{return WIDGET_WBULKADD;}
	protected IWidget.IWidgetName getCloneWN()			{return WIDGET_WCLONE;}
	protected IWidget.IWidgetName getDeleteWN()			{return WIDGET_WDELETE;}

protected void _init() throws Exception {

	wSpecPickerButton = (SpecPickerButton)buildWidget(WIDGET_WSPECPICKERBUTTON);
	// Added before super._init runs, so the button is already in m_alButtons when the parent's
	// initialization starts.
	m_alButtons.add(wSpecPickerButton);

	super._init();
}

protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception {

	super._setProperty(name, value, flag);

	if( name.equals(ItemDataEntryBottomBar.PROPERTY_ACTIVE_PANE) ||
	    name.equals(ItemDataEntryBottomBar.PROPERTY_WORKENTRY_STATE) ||
	    name.equals(ItemDataEntryBottomBar.PROPERTY_WORKLIST_SIZE) ||
	    name.equals(ItemDataEntryBottomBar.PROPERTY_CONTAINER) ){

		// Runs after the parent has applied the property, so shouldEnableModify sees the new
		// value.
		wSpecPickerButton.setProperty(SpecPickerButton.PROPERTY_ENABLED, shouldEnableModify());
	}
}

protected boolean shouldEnableAdd() throws AustinException{

	// The bound is -1, so under a strict larger-than test an empty worklist still qualifies.
	return isInRichSearch() == false && isWorkListSizeLargerThan(-1);

}
protected boolean shouldEnableClone() throws AustinException {
	return shouldEnableButtons();
}
protected boolean shouldEnableDelete() throws AustinException{
	return shouldEnableButtons();
}
protected boolean shouldEnableRecategorize() throws AustinException {
	return shouldEnableButtons();
}
protected boolean shouldEnableSummary() throws AustinException {
	return shouldEnableButtons();
}
protected boolean shouldEnableModify() throws AustinException {
	return shouldEnableButtons();
}
protected boolean hasCategoryTreePrivilege(int priv) throws AustinException{
		IContainer container = (IContainer)getProperty(ItemDataEntryBottomBar.PROPERTY_CONTAINER);

		// The type check comes before the cast, and && short-circuits, so a null or non-tree
		// container returns false without casting or a security lookup.
		return container != null && container.getContainerType().num == ContainerTypeEnum.CATEGORY_TREE &&
				m_ctx.getSecurityContext().hasAccess(priv, ((ICategoryTree)container).getObjectGroupId());
}
}
