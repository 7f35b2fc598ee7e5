/*
 * Adapts the item single edit for category entries by adding a common-attributes widget and two
 * spec list widgets. _init builds the three children and pushes the worklist holder to each before
 * the parent's own _init runs. _setProperty handles the worklist holder and work entry state
 * itself and passes every other property up to the parent. Rendering puts the common attributes
 * among the fixed attributes, and the mappings and spec lists after the root node widget. The root
 * node widget's skip list gains the category tree's path node.
 */
package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.List;

import alsanor.interfaces.ICategoryTree;

import cyvalor.common.EntryNode;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

public class CategorySingleEdit extends ItemSingleEdit {

	private static Logger logger = Logger.getLogger(CategorySingleEdit.class.getName());
	public static final IWidget.IWidgetName WIDGET_WCATEGORYCOMMONATTRIBUTES = new IWidget.WidgetName("wCategoryCommonAttributes", "CCA", "content/CategoryCommonAttributes");
	public static final IWidget.IWidgetName WIDGET_WITEMCATEGORYSPECSLIST = new IWidget.WidgetName("wItemCategorySpecsList", "ICS", "content/ItemCategorySpecsList");
	public static final IWidget.IWidgetName WIDGET_WSTANDALONESPECSLIST = new IWidget.WidgetName("wStandAloneSpecsList","SSL", "content/StandAloneSpecsList");
	protected EntryCommonAttributes wCategoryCommonAttributes;
	protected ItemCategorySpecsList wItemCategorySpecsList;
	protected StandAloneSpecsList wStandAloneSpecsList;

	public CategorySingleEdit() {
	}

/**
 * The children and their worklist holder links already exist when super._init runs.
 */
protected void _init() throws Exception {

	wCategoryCommonAttributes = (EntryCommonAttributes)buildWidget(WIDGET_WCATEGORYCOMMONATTRIBUTES);
	wItemCategorySpecsList=(ItemCategorySpecsList)buildWidget(WIDGET_WITEMCATEGORYSPECSLIST);
	wStandAloneSpecsList=(StandAloneSpecsList)buildWidget(WIDGET_WSTANDALONESPECSLIST);

	pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wCategoryCommonAttributes, EntryCommonAttributes.PROPERTY_WORKLIST_HOLDER);
	pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wItemCategorySpecsList, ItemCategorySpecsList.PROPERTY_WORKLIST_HOLDER);
	pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wStandAloneSpecsList, ItemCategorySpecsList.PROPERTY_WORKLIST_HOLDER);

	super._init();

}
protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception {

	// Neither of the first two branches calls the parent's _setProperty, so the parent never
	// receives these two properties.
	if (name.equals(PROPERTY_WORKLIST_HOLDER)) {
		m_wWorkListHolder = (WorkListHolder)value;
		invalidate(); // implemented in AbstractWidget - marks as dirty
	}
	else if( name.equals(PROPERTY_WORKENTRY_STATE) ) {

		String state = AbstractWidget.extractString(value);
		boolean hasWorkEntry = !state.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);

		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, value);
		// Common attributes are enabled for every state except the processing value: a state equal
		// to PROCESSING_ENUM.db gives false, any other gives true. The root node widget receives
		// the raw value instead.
		wCategoryCommonAttributes.setProperty(EntryCommonAttributes.PROPERTY_ENABLED, !state.equals(WorkEntryStateEnum.PROCESSING_ENUM.db));

	} else {
	super._setProperty(name, value, flag);
	}
}

protected void renderWidgetsAfterRootNodeWidget(Writer writer) throws Exception {

		// wCategoryMappingsList is inherited; the order is mappings, then item category specs,
		// then standalone specs.
		wCategoryMappingsList.render(writer, this);//category specific
		wItemCategorySpecsList.render(writer, this);
		wStandAloneSpecsList.render(writer,this);
}
protected void renderFixedAttributes(Writer writer) throws Exception {

	wCategoryCommonAttributes.render(writer, this);
}
	protected void initEntryNodeWidgets(IWidget.ISetPropertyFlag flag) throws AustinException{

		super.initEntryNodeWidgets(flag);

		// The path comes from the entry's container cast to a category tree, so an entry whose
		// container is of another type throws a ClassCastException.
		String categoryTreeRootPath = ((ICategoryTree)m_entry.getContainer()).getPathAttribute().getPath(); //category specific
		EntryNode entryNode = m_entry.getMasterNode().getEntryNode(categoryTreeRootPath);
		((List)wRootNodeWidget.getProperty(EntryNodeWidget.PROPERTY_ENTRY_NODES_TO_SKIP)).add(entryNode);
}

}
