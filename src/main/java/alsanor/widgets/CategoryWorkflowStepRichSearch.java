/*
 * Workflow-step counterpart of the category rich search. It builds a category-mapping search and a
 * spec search before the parent's _init and forwards the search entry holder and container to
 * them. _setProperty stores the holder itself and re-applies the container on every property call
 * once m_container is set. Fixed attributes also include the reserve status widget when
 * m_bIsReserveRequired is true.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IWidget;

/**
 *
 * This widget renders the category rich search for a given workflow step
 *
 *
 */
public class CategoryWorkflowStepRichSearch extends WorkflowStepRichSearch {

	private static Logger logger = Logger.getLogger(CategoryWorkflowStepRichSearch.class.getName());
	public static final IWidget.IWidgetName WIDGET_WMAINSEARCHBYCATEGORY = new IWidget.WidgetName("wMainSearchByCategory", "MSC", "content/SearchByCategoryMapping");
	public static final IWidget.IWidgetName WIDGET_WSEARCHBYSPEC = new IWidget.WidgetName("wSearchBySpec", "SBS", "content/SearchBySpec");
	protected SearchByCategoryMapping wMainSearchByCategory;
	protected SearchBySpec wSearchBySpec;


	protected void _init() throws Exception {

		wMainSearchByCategory = (SearchByCategoryMapping) buildWidget(WIDGET_WMAINSEARCHBYCATEGORY);
		wMainSearchByCategory.setProperty(wMainSearchByCategory.PROPERTY_LABEL,"Category Common Attributes"); //Display label
		wSearchBySpec = (SearchBySpec)buildWidget(WIDGET_WSEARCHBYSPEC);

		super._init();

	}
protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception {

		super._setProperty(name,value, flag);

		if(name.equals(WorkflowStepRichSearch.PROPERTY_SEARCHENTRY_HOLDER)){

			// A null value clears the field and skips the forwarding below.
			m_wSearchEntryHolder = (SearchEntryHolder)value;
		    if( null != m_wSearchEntryHolder ) {
		       wMainSearchByCategory.setProperty(SearchByCategoryMapping.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
		       wSearchBySpec.setProperty(SearchBySpec.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
		    }
		}
		// Runs for every property name, not only the container.
		if( null != m_container ) {
		    // The holder gets the container only when it has none, so an existing container is
		    // kept.
		    if( null != m_wSearchEntryHolder && null == m_wSearchEntryHolder.getContainer() ) {
		        m_wSearchEntryHolder.setProperty(WorkflowStepRichSearch.PROPERTY_CONTAINER, m_container);
		    }
		    // The container is re-sent with the FORCE flag each time this block runs.
		    wMainSearchByCategory.setProperty(SearchByCategoryMapping.PROPERTY_CATEGORYTREE, m_container, IWidget.FORCE);
		}
}

	protected ArrayList getCategoryTreeList(IContainer container) throws AustinException{
	return ((ICategoryTree)container).getMappedCategoryTreeList();
}

	protected void renderFixedAttributes(Writer writer) throws Exception{

		wSearchConfigure.render(writer, this);

		// Reserve status renders only when reservation is required, between the configuration and
		// the category widget.
		if(m_bIsReserveRequired) {
			wWflStepEntryReserveStatus.render(writer, this);
		}

		wMainSearchByCategory.render(writer, this);

	}
	protected void renderWidgetsAfterRootNodeWidget(Writer writer) throws Exception {
		//Category and taxonomy and null container mapped attributes.

		Iterator iterator = m_hmSearchByCategory.keySet().iterator();
		// Mapping widgets render in the map's key-set order; the spec search always follows them.
		while (iterator.hasNext()) {
			((SearchByCategoryMapping) m_hmSearchByCategory.get(iterator.next())).render(writer, this);
		}

			wSearchBySpec.render(writer, this);

    }

}
