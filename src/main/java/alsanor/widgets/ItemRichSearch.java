/*
 * Extends the single-edit pane into a search form. It adds a search top bar, a configure widget
 * and one category-mapping widget per category tree of the current container around the inherited
 * entry editing. The search-entry holder drives the rest: the container, the entry and the
 * work-list holder are pulled from it, and the active pane comes from that work-list holder.
 * Setting the holder passes it to the top bar and the configure widget, then to the common
 * attributes widget and the inherited work-entry holder property, in that order. The inherited
 * rendering hooks are overridden to place the search widgets.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

import quaneza.common.WidgetsManager;

public class ItemRichSearch extends ItemSingleEdit {
	protected static Logger logger = Logger.getLogger(ItemRichSearch.class
			.getName());

	public static final IPropertyName PROPERTY_SEARCH_HEIGHT_EXPRESSION = new PropertyName(
			"heightExpression");

	public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new PropertyName(
			"searchEntryHolder");

	protected static final IPropertyName PROPERTY_CONTAINER = new PropertyName(
			"container");

	// //////////////////////////////////////////////////////////////////////////////////////////
	// widget names
	public static final IWidgetName WIDGET_WSEARCHENTRYCOMMONATTRIBUTES = new WidgetName(
			"wEntryCommonAttributes", "SCA", "content/SearchEntryCommonAttributes");

	public static final IWidgetName WIDGET_WSEARCHTOPBAR = new WidgetName(
			"wSearchTopBar", "STB", "content/SearchTopBar");

	public static final IWidgetName WIDGET_WSEARCHCONFIGURE = new WidgetName(
			"wSearchConfigure", "SCG", "content/SearchConfigure");

	public static final IWidgetName WIDGET_WSEARCHBYCATEGORY = new WidgetName(
			"wSearchByCategory", "SBC", "content/SearchByCategoryMapping");
	
	public static final IWidgetName WIDGET_TABS = new WidgetName("wTabs", "TBS", "content/SearchEntryNodeTabsWidget");
	
	public static final IWidgetName WIDGET_WSEARCHENTRYNODEWIDGET = new WidgetName(
			"wRootNodeWidget", "RNW", "content/SearchEntryNodeWidget");

	// //////////////////////////////////////////////////////////////////////////////////////////
	// sub widgets

	protected SearchEntryHolder m_wSearchEntryHolder;

	protected SearchTopBar wSearchTopBar;

	protected SearchConfigure wSearchConfigure;

	protected IContainer m_container;

	/**
	 * Keyed by category tree id as a string and rebuilt whenever a non-null container is set.
	 * Because it is a HashMap, the mapping widgets render in hash order rather than tree-list
	 * order.
	 */
	protected HashMap m_hmSearchByCategory = new HashMap();

	protected void _init() throws Exception {

		wSearchTopBar = ((SearchTopBar) (buildWidget(WIDGET_WSEARCHTOPBAR)));

		wSearchConfigure = ((SearchConfigure) (buildWidget(WIDGET_WSEARCHCONFIGURE)));

		// wTabs, wEntryCommonAttributes and wRootNodeWidget are inherited fields. wTabs must be
		// built before the root node widget, which is given it below.
		wTabs = (SearchEntryNodeTabsWidget) buildWidget(WIDGET_TABS);
		// Goes through an overridable method, so a subclass can supply a different common
		// attributes widget.
		wEntryCommonAttributes = buildCommonAttributesWidget();
		
		wRootNodeWidget = (SearchEntryNodeWidget) buildWidget(WIDGET_WSEARCHENTRYNODEWIDGET);
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_TABS_WIDGET, wTabs);

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Properties

		setProperty(PROPERTY_CONTAINER, null);

		setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);

		setProperty(PROPERTY_SEARCH_HEIGHT_EXPRESSION, "600");

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Pull from searchEntryHolder
		pullPropertyFromWidget(
				PROPERTY_CONTAINER, PROPERTY_SEARCHENTRY_HOLDER,
				SearchEntryHolder.PROPERTY_CONTAINER);

		pullPropertyFromWidget(
				ItemSingleEdit.PROPERTY_ENTRY, PROPERTY_SEARCHENTRY_HOLDER,
				WorkEntryHolder.PROPERTY_ENTRY);

		// The work-list holder used here is itself pulled from the search-entry holder just below.
		pullPropertyFromWidget(
				ItemSingleEdit.PROPERTY_ACTIVE_PANE, ItemSingleEdit.PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_ACTIVE_PANE);

		pullPropertyFromWidget(
				ItemSingleEdit.PROPERTY_WORKLIST_HOLDER,
				PROPERTY_SEARCHENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
		
		// This push is how the work-list holder reaches the common attributes widget.
		pushPropertyToWidget(ItemSingleEdit.PROPERTY_WORKLIST_HOLDER, wEntryCommonAttributes, EntryCommonAttributes.PROPERTY_WORKLIST_HOLDER);
	}
	
	protected EntryCommonAttributes buildCommonAttributesWidget(){
		return (EntryCommonAttributes) buildWidget(WIDGET_WSEARCHENTRYCOMMONATTRIBUTES);		
	}

	protected void _setProperty(IPropertyName propertyName, Object value,
			ISetPropertyFlag flags) throws Exception {

		if (propertyName.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
			m_wSearchEntryHolder = (SearchEntryHolder) value;
			// A null holder is not passed to the top bar or configure widget, but it is still
			// passed to the common attributes and work-entry holder below.
			if (null != m_wSearchEntryHolder) {
				wSearchTopBar.setProperty(
						SearchTopBar.PROPERTY_SEARCHENTRY_HOLDER,
						m_wSearchEntryHolder);
				wSearchConfigure.setProperty(
						SearchConfigure.PROPERTY_SEARCHENTRY_HOLDER,
						m_wSearchEntryHolder);
			}
			//first set property on edit common attributes
			wEntryCommonAttributes.setProperty(ItemSingleEdit.PROPERTY_WORKENTRY_HOLDER, value, flags);
			//then on edit entry
			setProperty(ItemSingleEdit.PROPERTY_WORKENTRY_HOLDER, value, flags);
			invalidate();
		} else if (propertyName.equals(PROPERTY_SEARCH_HEIGHT_EXPRESSION)) {
			// Only a redraw is needed; the value is read when rendering through
			// getDivHeightExpression.
			invalidate();
		}

		else if (propertyName.equals(PROPERTY_CONTAINER)) {
			m_container = (IContainer) value;
			// A null container leaves the existing mapping widgets in place.
			if (null != m_container) {
				// reuse of widgets
				WidgetsManager.freeWidgetsInCollection(m_hmSearchByCategory
						.values());
				// The old mapping widgets are freed before the map is cleared, so the loop builds
				// new ones for the new container's trees.
				m_hmSearchByCategory.clear();

				ArrayList list = getCategoryTreeList(m_container);
				for (int i = 0; i < list.size(); i++) {
					ICategoryTree catTree = (ICategoryTree) list.get(i);
					// The widget name combines the base name with the tree id string, so each tree
					// gets its own mapping widget.
					SearchByCategoryMapping wSearchByCategory = (SearchByCategoryMapping) buildWidget(new WidgetName(
							WIDGET_WSEARCHBYCATEGORY, catTree.getId() + ""));
					wSearchByCategory
							.setProperty(
									SearchByCategoryMapping.PROPERTY_LABEL,
									"Mapping in "
											+ catTree.getName());
					wSearchByCategory
							.setProperty(
									SearchByCategoryMapping.PROPERTY_CATEGORYTREE,
									catTree);
					// The mapping gets the search-entry holder held at this moment; a later change
					// of the holder does not update existing mapping widgets.
					wSearchByCategory
							.setProperty(
									SearchByCategoryMapping.PROPERTY_SEARCHENTRY_HOLDER,
									m_wSearchEntryHolder);
					m_hmSearchByCategory.put("" + catTree.getId(),
							wSearchByCategory);
				}
			}
		} else {
			// All other properties, including the work-entry holder set above, go to
			// ItemSingleEdit's handling.
			super._setProperty(propertyName, value, flags);
		}

	}

	protected ArrayList getCategoryTreeList(IContainer container)
			throws AustinException {
		// The container must be an ICatalog, or the cast throws a ClassCastException.
		return ((ICatalog) container).getCategoryTreeList();
	}

	protected int getPaneWhereShown() {
		// Pane 0 is the rich search pane in the data entry widget's pane numbering.
		return 0;
	}

	/**
	 * Call the Search topbar to render.
	 */
	protected void renderTopBar(Writer writer) {
		wSearchTopBar.render(writer, this);
	}

	/**
	 * Call the Search Configure to render.
	 */
	protected void renderFixedAttributes(Writer writer) throws Exception {
		wSearchConfigure.render(writer, this);
		// The configure widget is written before the inherited fixed attributes.
		super.renderFixedAttributes(writer);
	}

	/**
	 * Call the Search By Category to render.
	 */
	protected void renderWidgetsAfterRootNodeWidget(Writer writer)
			throws Exception {
		// Mapping widgets are rendered in the map's iteration order.
		Iterator i = m_hmSearchByCategory.keySet().iterator();
		while (i.hasNext()) {
			SearchByCategoryMapping wSearchByCategory = (SearchByCategoryMapping) m_hmSearchByCategory
					.get(i.next());
			wSearchByCategory.render(writer, this);
		}
	}
	
	protected String getDivHeightExpression(){
		// The div height follows the search height property, for example
		// document.body.clientHeight-136 as set by the data entry widget.
		return getPropertyAsString(PROPERTY_SEARCH_HEIGHT_EXPRESSION);	
	}

}
