/*
 * Sets up the search variant of the entry attributes widget. After the superclass's setup, it
 * clears the worklist holder, work-entry holder and entry properties, then links several
 * properties to properties on those holders, including criteriaCleared from the search entry
 * holder. Node widgets use the search-entry node template, display nodes get names that include
 * their node number, and the pane reported is 0. A change to criteriaCleared only invalidates the
 * widget; all other properties go to the superclass.
 */
package alsanor.widgets;

import austin.logger.Logger;

import quaneza.interfaces.IWidget;

public class SearchEntryCommonAttributes extends EntryCommonAttributes {
    private static Logger logger = Logger.getLogger(SearchEntryCommonAttributes.class.getName());

    public static final IWidgetName WIDGET_WSEARCHPKNODEWIDGET = new WidgetName("wPkNodeWidget", "PNW", "content/SearchEntryNodeWidget");
    public static final IWidgetName WIDGET_WSEARCHDISPLAYNODEWIDGET = new WidgetName("wDisplayNodeWidget", "DNW", "content/SearchEntryNodeWidget");

    public static final IPropertyName PROPERTY_CRITERIA_CLEARED = new PropertyName("criteriaCleared");

    /**
     * The superclass setup runs first, so the resets and links below are applied on top of it.
     */
    protected void _init() throws Exception {
        _init_super();

        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_ENTRY, null);

        // Each call names a local property, the holder property through which the source widget is
        // found, and that widget's property.
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
        pullPropertyFromWidget(PROPERTY_WORKENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY);
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
        pullPropertyFromWidget(PROPERTY_HTML_ELT_SINGLE_EDIT_STATE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_HTML_ELT_SINGLE_EDIT_STATE);
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
        pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_COLLABORATION_AREA);
        // criteriaCleared comes from the work-entry holder, read as a search entry holder.
        pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED, PROPERTY_WORKENTRY_HOLDER, SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);
    }

    protected int getPaneWhereShown() {
        return 0;
    }

    /**
     * Node 3, for example, gets a name built from the display node template and the string "3".
     */
    protected IWidgetName getDisplayNodeWidgetName(int nodeNumber) {
        return new WidgetName(WIDGET_WSEARCHDISPLAYNODEWIDGET, nodeNumber + "");
    }

    protected IWidgetName getPkNodeWidgetName() {
        return WIDGET_WSEARCHPKNODEWIDGET;
    }

    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception {
        // criteriaCleared is handled only here and is not passed to the superclass.
        if (name.equals(PROPERTY_CRITERIA_CLEARED)) {
            invalidate();
        }
        else {
            super._setProperty(name, value, flag);
        }
    }
}
