/*
 * Extends the item rich search with a category-mapping search and a spec search, wiring both child
 * widgets into the inherited init, property and render flow. _init builds the children after the
 * parent's own setup. _setProperty lets the parent handle each property first, then forwards the
 * search entry holder and the container to the children. Fixed attributes render the search
 * configuration and then the main category widget. After the root node widget come each category
 * mapping widget from the inherited map and, last, the spec search.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IWidget;

/**
 *
 *
 * This widget renders the category rich search 
 * 
 */
public class CategoryRichSearch extends ItemRichSearch {

	private static Logger logger = Logger.getLogger(CategoryRichSearch.class.getName());
	public static final IWidget.IWidgetName WIDGET_WMAINSEARCHBYCATEGORY = new IWidget.WidgetName("wMainSearchByCategory", "MSC", "content/SearchByCategoryMapping"); //same as SearchByCategoryMapping
	public static final IWidget.IWidgetName WIDGET_WSEARCHBYSPEC = new IWidget.WidgetName("wSearchBySpec", "SBS", "content/SearchBySpec");
	/**
	 * Assigned only in _init, so property forwarding and rendering depend on _init having run
	 * first.
	 */
	protected SearchByCategoryMapping wMainSearchByCategory; //Same as SearchByCategoryMapping
	protected SearchBySpec wSearchBySpec;

protected void _init() throws Exception {

	super._init();

	wMainSearchByCategory = (SearchByCategoryMapping)buildWidget(WIDGET_WMAINSEARCHBYCATEGORY); //same as SearchByCategoryMapping
	wMainSearchByCategory.setProperty(wMainSearchByCategory.PROPERTY_LABEL,"Hierarchy Node Common Attributes"); //Display label
	// Ties the inherited worklist holder property to the child's own worklist holder property.
	pushPropertyToWidget(ItemSingleEdit.PROPERTY_WORKLIST_HOLDER, wMainSearchByCategory, SearchByCategoryMapping.PROPERTY_WORKLIST_HOLDER);
	wSearchBySpec = (SearchBySpec)buildWidget(WIDGET_WSEARCHBYSPEC);

}
protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception {

	// The parent runs first; the branches below then read m_wSearchEntryHolder and m_container
	// instead of the raw value.
	super._setProperty(name,value, flag);

	if(name.equals(ItemRichSearch.PROPERTY_SEARCHENTRY_HOLDER)) {

		if( null != m_wSearchEntryHolder ) {
			// The main widget gets the raw value as its work entry holder plus the field as its
			// search entry holder, while the spec widget gets only the field.
			wMainSearchByCategory.setProperty(EntryCommonAttributes.PROPERTY_WORKENTRY_HOLDER, value, flag); //same as SearchByCategoryMapping
			wMainSearchByCategory.setProperty(SearchByCategoryMapping.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
			wSearchBySpec.setProperty(SearchBySpec.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
		}
	} else if(name.equals(ItemRichSearch.PROPERTY_CONTAINER)) {

		// A null container leaves the main widget with whatever category tree it had before.
		if( null != m_container ) {
			wMainSearchByCategory.setProperty(SearchByCategoryMapping.PROPERTY_CATEGORYTREE, m_container); //same as SearchByCategoryMapping
		}
	}
}

protected ArrayList getCategoryTreeList(IContainer container) throws AustinException{
	// A container that is not a category tree fails this cast with a ClassCastException.
	return ((ICategoryTree)container).getMappedCategoryTreeList(); //category
}
protected void renderFixedAttributes(Writer writer) throws Exception{

	wSearchConfigure.render(writer, this);

	wMainSearchByCategory.render(writer, this);

}
protected void renderWidgetsAfterRootNodeWidget(Writer writer) throws Exception {

	//Category and taxonomy and null container mapped attributes.
	Iterator iterator = m_hmSearchByCategory.keySet().iterator();
	// Widgets render in the map's key-set iteration order, and the spec search always comes after
	// all of them.
	while (iterator.hasNext()) {
		((SearchByCategoryMapping)m_hmSearchByCategory.get(iterator.next())).render(writer, this);
	}

	wSearchBySpec.render(writer, this);

}
protected void initEntryNodeWidgets(IWidget.ISetPropertyFlag flag) throws AustinException{

	super.initEntryNodeWidgets(flag);

	// The tree's path attribute locates the matching node under the entry's master node, and that
	// node is then appended to the root node widget's skip list after the parent has set it up.
	String categoryTreePath = ((ICategory)m_entry).getCategoryTree().getPathAttribute().getPath();
	EntryNode entryNode = m_entry.getMasterNode().getEntryNode(categoryTreePath);
	((List)wRootNodeWidget.getProperty(EntryNodeWidget.PROPERTY_ENTRY_NODES_TO_SKIP)).add(entryNode);
}

}
