package alsanor.interfaces;

import quaneza.interfaces.IWidget;

/**
 * Each constant wraps the property's name string, and code looking up a property depends on that
 * exact string. The search-mode key is "bSearchMode", which differs from the constant's name.
 */
public interface IEntryNodeWidget
    extends IWidget
{
    //--------------------------------------------------------------------------
    // Property definitions.
    //--------------------------------------------------------------------------
    
    // The parent widget.
    public static final IPropertyName PROPERTY_PARENTNODE_WIDGET = new PropertyName( "parentNodeWidget" );
    
    // PropertyView object which is the single view.
    public static final IPropertyName PROPERTY_SINGLE_VIEW = new PropertyName( "singleView" );
    
    // PropertyView object which is the sub-group of the search view.
    public static final IPropertyName PROPERTY_SEARCH_VIEW = new PropertyName( "searchView" );
    
    // WorkEntryHolder object which holds widget state.
    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName( "workEntryHolder" );
    
    // WorkEntryState object which represents widget state.
    public static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName( "workEntryState" );
    
    // NodeId which is the node associated with this widget.
    public static final IPropertyName PROPERTY_ENTRY_NODE = new PropertyName( "entryNode" );
    
    // Boolean property which represents the widget's enable/disable state.
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName( "enabled" );
    
    // Boolean property which represents the widget's "expanded" state.
    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName( "expanded" );
    
    // Boolean property which represents the widget's searchMode (true/false).
    public static final IPropertyName PROPERTY_SEARCH_MODE = new PropertyName( "bSearchMode" );
}
