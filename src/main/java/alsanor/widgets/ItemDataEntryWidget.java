/*
 * Builds a data-entry screen that puts a rich-search pane, a single-edit pane and a multi-edit
 * pane in a tabbed pane, with a bottom bar below. _init builds the sub widgets and links the
 * search-entry and work-list holders between this widget and its children. Setting the work-list
 * holder decides search access and then builds the tabbed pane, so the set of tabs depends on that
 * holder's container. The active pane uses pane numbering (0 search, 1 single, 2 multi), which is
 * shifted by one against the tab index when the search tab is left out. Nothing is rendered until
 * a search-entry holder is set.
 */
package alsanor.widgets;

import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import java.io.Writer;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TabbedPaneWidget;

public class ItemDataEntryWidget extends AbstractWidget {

	private static Logger logger = Logger.getLogger(ItemDataEntryWidget.class
			.getName());

	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName(
			"workListHolder");

	public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new PropertyName(
			"searchEntryHolder");

	public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName(
			"activePane");

	public static final int LABEL_WIDTH = 300;

	public static final int SEARCH_LABEL_WIDTH = 350;

	public static final int ATTRIB_WIDTH = 200;

	public static final String TITLE_RICH_SEARCH = "<a title=\"ctrl-alt-0\" style=\"font-size:10pt; color:#000000\">Rich Search</a>";
	public static final String TITLE_SINGLE_EDIT = "<a title=\"ctrl-alt-1\" style=\"font-size:10pt; color:#000000\">Single Edit</a>";
	public static final String TITLE_MULTI_EDIT = "<a title=\"ctrl-alt-2\" style=\"font-size:10pt; color:#000000\">Multiple Edit</a>";

	// //////////////////////////////////////////////////////////////////////////////////////////
	// widget names
	public static final IWidgetName WIDGET_WTABBEDPANE = new WidgetName(
			"wTabbedPane", "TPN", "rendering/TabbedPaneWidget");

	public static final IWidgetName WIDGET_WRICHSEARCH = new WidgetName(
			"wRichSearch", "RSR", "content/ItemRichSearch");

	public static final IWidgetName WIDGET_WSINGLEEDIT = new WidgetName(
			"wSingleEdit", "SED", "content/ItemSingleEdit");

	public static final IWidgetName WIDGET_WMULTIEDIT = new WidgetName(
			"wMultiEdit", "MED", "content/ItemMultiEdit");

	public static final IWidgetName WIDGET_WDATAENTRYBOTTOMBAR = new WidgetName(
			"wDataEntryBottomBar", "DBB", "content/ItemDataEntryBottomBar");
	// //////////////////////////////////////////////////////////////////////////////////////////
	// sub widgets

	protected WorkListHolder m_wWorkListHolder;

	protected SearchEntryHolder m_wSearchEntryHolder;

	protected ItemRichSearch wRichSearch;

	protected ItemSingleEdit wSingleEdit;

	protected ItemMultiEdit wMultiEdit;

	protected ItemDataEntryBottomBar wDataEntryBottomBar;

	protected TabbedPaneWidget wTabbedPane;

	/**
	 * Set only by computeSearchAccess, which assigns it only when a container is available, so
	 * without a container it keeps its earlier value (false at first).
	 */
	protected boolean m_bHasAccessToSearch = false;

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Class methods

	protected IWidgetName getSingleEditWN() {
		// These get...WN hooks let a subclass swap the widget names that the init methods build.
		return WIDGET_WSINGLEEDIT;
	}

	protected IWidgetName getMultiEditWN() {
		return WIDGET_WMULTIEDIT;
	}

	protected IWidgetName getRichSearchWN() {
		return WIDGET_WRICHSEARCH;
	}

	protected IWidgetName getDataEntryBottomBarWN() {

		return WIDGET_WDATAENTRYBOTTOMBAR;
	}

	protected void initRichSearch(String heightExpression) {
		// The cast requires the widget built for this name to be an ItemRichSearch; each init
		// method below relies on the same kind of match.
		wRichSearch = ((ItemRichSearch) (buildWidget(getRichSearchWN())));
		wRichSearch.setProperty(
				ItemRichSearch.PROPERTY_SEARCH_HEIGHT_EXPRESSION,
				heightExpression);

	}

	protected void initSingleEdit(String heightExpression) {
		wSingleEdit = ((ItemSingleEdit) (buildWidget(getSingleEditWN())));
		wSingleEdit.setProperty(
				ItemSingleEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, heightExpression);
	}

	protected void initMultiEdit(String heightExpression) {
		wMultiEdit = ((ItemMultiEdit) (buildWidget(getMultiEditWN())));
		wMultiEdit.setProperty(ItemMultiEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION,
				heightExpression);
	}

	protected void initTabbedPane() {
		// Runs from _setProperty each time the work-list holder is assigned, so a new tabbed pane
		// is built with the tab set that matches the current search access.
		wTabbedPane = ((TabbedPaneWidget) (buildWidget(WIDGET_WTABBEDPANE)));
		wTabbedPane.setProperty(
				TabbedPaneWidget.PROPERTY_WIDTH, "100%");
		IWidget contents[] = new IWidget[0];
		String titles[] = new String[0];
		String accesskeys[] = new String[0];
		// Tabs follow pane order; without access, tab 0 is single edit, so every tab index is one
		// less than its pane number.
		if (m_bHasAccessToSearch){
			contents = new IWidget[] {wRichSearch, wSingleEdit, wMultiEdit};
			titles = new String[] {TITLE_RICH_SEARCH, TITLE_SINGLE_EDIT, TITLE_MULTI_EDIT};
			accesskeys = new String[] {"0", "1", "2"};
		}
		else {
			contents = new IWidget[] {wSingleEdit, wMultiEdit};
			titles = new String[] {TITLE_SINGLE_EDIT, TITLE_MULTI_EDIT};
			accesskeys = new String[] {"1", "2"};			
		}
		// The access-key digits are pane numbers, not tab positions, so without search access the
		// keys are "1" and "2" for tabs 0 and 1.
		wTabbedPane.setProperty(
				TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS,
				ScriptUtils.buildHashMapFromArray(accesskeys));
		wTabbedPane.setProperty(
				TabbedPaneWidget.PROPERTY_PANES_CONTENTS,
				ScriptUtils.buildHashMapFromArray(contents));
		wTabbedPane.setProperty(
				TabbedPaneWidget.PROPERTY_PANES_TITLES,
				ScriptUtils.buildHashMapFromArray(titles));
		// A change of the selected tab index is handled in _onchange, which writes it back to the
		// work-list holder.
		wTabbedPane.addAsyncListenerForProperty(this,
				TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX);

	}

	protected void initBottomBar() {

		wDataEntryBottomBar = ((ItemDataEntryBottomBar) (buildWidget(getDataEntryBottomBarWN())));

	}

	protected void _init() throws Exception {
		// All three panes get the same expression, so their height is the browser window's client
		// height minus 136 pixels.
		String heightExpression = "document.body.clientHeight-136";
		initRichSearch(heightExpression);
		initSingleEdit(heightExpression);
		initMultiEdit(heightExpression);
		// The sub widgets must exist before the push links below, which target them.
		initBottomBar();

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Properties

		setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);

		setProperty(PROPERTY_WORKLIST_HOLDER, null);

		setProperty(PROPERTY_ACTIVE_PANE, 0);

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Pull

		pullPropertyFromWidget(
				PROPERTY_WORKLIST_HOLDER, PROPERTY_SEARCHENTRY_HOLDER,
				WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);

		// Together with the pull above, this gives a chain: the search-entry holder supplies the
		// work-list holder, and the work-list holder supplies the active pane index.
		pullPropertyFromWidget(
				PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_ACTIVE_PANE);

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Push

		pushPropertyToWidget(
				PROPERTY_SEARCHENTRY_HOLDER, wRichSearch,
				ItemRichSearch.PROPERTY_SEARCHENTRY_HOLDER);

		// Only the rich search pane gets the search-entry holder; the two edit panes and the
		// bottom bar share the work-list holder.
		pushPropertyToWidget(
				PROPERTY_WORKLIST_HOLDER, wSingleEdit,
				ItemSingleEdit.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(
				PROPERTY_WORKLIST_HOLDER, wMultiEdit,
				ItemMultiEdit.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(
				PROPERTY_WORKLIST_HOLDER, wDataEntryBottomBar,
				ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER);
	}

	protected void _setProperty(IPropertyName propertyName, Object value,
			ISetPropertyFlag flags) throws Exception {

		if (propertyName.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
			// Only rendering depends on this holder, so the widget is just marked for redraw.
			m_wSearchEntryHolder = (SearchEntryHolder) value;
			invalidate();
		} else if (propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
			m_wWorkListHolder = (WorkListHolder) value;
			// Search access must be computed before initTabbedPane, because it decides whether the
			// search tab is included.
			computeSearchAccess();
			initTabbedPane();
		}
		else if (propertyName.equals(PROPERTY_ACTIVE_PANE)){
			// The tabbed pane exists only after a work-list holder has been set. Pane value 2
			// becomes tab 2 with access, or tab 1 (multi edit) without it.
			if (null != wTabbedPane) {
				// without search access the rich search tab is absent, so tab indexes are shifted by one
				if (m_bHasAccessToSearch)
					wTabbedPane.setProperty(
							TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX,
							extractInt(value));
				else
					wTabbedPane.setProperty(
							TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX,
							extractInt(value)-1);
			}
		}
	}

	/**
	 * Asks the security context whether the container's object group allows the catalog search
	 * action.
	 */
	protected void computeSearchAccess() {
		IContainer container = null;
		if (null != m_wWorkListHolder) {
			container = m_wWorkListHolder.getContainer();
		}
		if (null != container) {
			int nObjectGroupId = container.getObjectGroupId();
			m_bHasAccessToSearch = m_ctx
					.getSecurityContext()
					.hasAccess(ObjectActionInfo.Catalog__search, nObjectGroupId);
		}
	}

	protected void _onchange(String sequencialName) throws Exception {
		// active pane
		if (wTabbedPane.computeRelativePath(sequencialName).equals(
				TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX)){
				// This reverses the shift in _setProperty: without access, tab 0 (single edit) is
				// stored as pane 1.
				if (m_bHasAccessToSearch)
					m_wWorkListHolder.setProperty(
							WorkListHolder.PROPERTY_ACTIVE_PANE,
							wTabbedPane.getPropertyAsInt(TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX));
				else 
					m_wWorkListHolder.setProperty(
							WorkListHolder.PROPERTY_ACTIVE_PANE,
							wTabbedPane.getPropertyAsInt(TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX)+1);
					
		}
	}

	protected void _render(Writer writer) throws Exception {
		// Writes nothing until a search-entry holder arrives; after that, the tabbed pane is
		// written before the bottom bar.
		if (null == m_wSearchEntryHolder) {
			return;
		}
		wTabbedPane.render(writer, this);
		wDataEntryBottomBar.render(writer, this);
	}
}
