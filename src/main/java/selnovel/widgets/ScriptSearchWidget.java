/*
 * Provides a collapsible search form for scripts, with the result list below it. The criteria
 * widgets (type, name, user, sort column, ascending flag) reach the list widget only through
 * syncList. syncList runs on a Search click and at the end of showLastModified. showLastModified
 * runs on a Last Modified click and whenever the panel is expanded after initialisation. The path
 * selected in the list is pulled up as PROPERTY_SELECTED_PATH for the enclosing editor to forward.
 */
package selnovel.widgets;

import austin.jspTools.TableBean;
import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IActionWidget;
import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.DropDownWidget;
import quaneza.widgets.ExpandableInfoWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.TextBoxWidget;

public class ScriptSearchWidget extends ExpandableInfoWidget {
	protected static Logger logger = Logger.getLogger(ScriptSearchWidget.class.getName());

	public static final IPropertyName PROPERTY_SELECTED_PATH = new PropertyName("selectedPath");

	/* widgets */
	public static final IWidgetName WIDGET_WLIST = new WidgetName("wList", "LST", "docstore/ScriptsListWidget");
	public static final IWidgetName WIDGET_WTYPES = new WidgetName("wTypes", "TYP", "docstore/ScriptTypesDropDown");
	public static final IWidgetName WIDGET_WNAME = new WidgetName("wName", "NAME", "rendering/TextBoxWidget");
	public static final IWidgetName WIDGET_WUSER = new WidgetName("wUser", "USR", "rendering/TextBoxWidget");
	public static final IWidgetName WIDGET_WORDERBY = new WidgetName("wOrderBy", "ORY", "rendering/DropDownWidget");
	public static final IWidgetName WIDGET_WORDERBYDIRECTION = new WidgetName(
		"wOrderByDirection",
		"OBD",
		"rendering/CheckBoxWidget");
	public static final IWidgetName WIDGET_WWINDOWSIZE = new WidgetName("wWindowSize", "WSZ", "rendering/DropDownWidget");
	public static final IWidgetName WIDGET_WSEARCH = new WidgetName("wSearch", "SCH", "rendering/ImageButtonWidget");
	public static final IWidgetName WIDGET_WLASTMODIFIED = new WidgetName(
		"wLastModified",
		"LTM",
		"rendering/ImageButtonWidget");

	/* widgets */
	protected ScriptsListWidget wList;
	protected ScriptTypesDropDown wTypes;
	protected DropDownWidget wWindowSize;
	protected DropDownWidget wOrderBy;
	protected TextBoxWidget wName;
	protected TextBoxWidget wUser;
	protected CheckBoxWidget wOrderByDirection;
	protected ImageButtonWidget wSearch;
	protected ImageButtonWidget wLastModified;

	/* attributes */
	protected boolean m_bInitCompleted = false;

	protected void _init() throws Exception {
		wList = (ScriptsListWidget) buildWidget(WIDGET_WLIST);
		// The list's current selection becomes this widget's selected path, which is the value the
		// editor passes to its other panels.
		pullPropertyFromWidget(PROPERTY_SELECTED_PATH, wList, ScriptsListWidget.PROPERTY_SELECTED_PATH);

		wTypes = (ScriptTypesDropDown) buildWidget(WIDGET_WTYPES);

		wName = (TextBoxWidget) buildWidget(WIDGET_WNAME);

		wUser = (TextBoxWidget) buildWidget(WIDGET_WUSER);

		wOrderBy = (DropDownWidget) buildWidget(WIDGET_WORDERBY);
		// Options map the keys "0" to "2" to column labels. The selected key is later read as an
		// int by syncList.
		wOrderBy.setProperty(DropDownWidget.PROPERTY_OPTIONS, getSortColumns());

		wOrderByDirection = (CheckBoxWidget) buildWidget(WIDGET_WORDERBYDIRECTION);

		wSearch = (ImageButtonWidget) buildWidget(WIDGET_WSEARCH);
		wSearch.setProperty(ImageButtonWidget.PROPERTY_LABEL, "Search");
		// Both buttons report clicks asynchronously to this widget, and _onchange tells them
		// apart.
		wSearch.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		wLastModified = (ImageButtonWidget) buildWidget(WIDGET_WLASTMODIFIED);
		wLastModified.setProperty(ImageButtonWidget.PROPERTY_LABEL, "Last Modified");
		wLastModified.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		super._init();

		setProperty(PROPERTY_EXPANDED, false);
		// Set last, so expansion changes made during _init, including the collapse just above, do
		// not fire a search before all children exist.
		m_bInitCompleted = true;
	}

	/**
	 * The check runs after the parent implementation and reacts only when expanded is set to true
	 * once init is complete, so every reopening of the panel reloads the list.
	 */
	protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception {
		super._setProperty(name, value, flag);

		if (name.equals(PROPERTY_EXPANDED) && m_bInitCompleted && getPropertyAsBoolean(PROPERTY_EXPANDED)) {
			showLastModified();
		}
	}

	/**
	 * name is a property path; computeRelativePath expresses it relative to each button to see
	 * which one was clicked. Changes from any other widget are ignored.
	 */
	protected void _onchange(String name) throws Exception {
		if (wSearch.computeRelativePath(name).equals(IActionWidget.PROPERTY_CLICKED)) {
			syncList();
		} else if (wLastModified.computeRelativePath(name).equals(IActionWidget.PROPERTY_CLICKED)) {
			showLastModified();
		}
	}

	protected String getTitle() {
		return "Find Script";
	}

	/**
	 * One-column layout: the criteria form sits above the result list.
	 */
	protected void _renderBody(Writer w) throws Exception {
		w.write("<table border=0 cellspacing=1 cellpadding=1 width=100%>");
		w.write("<tr>");
		w.write("<td width=100%>");
		renderSearchCriteria(w);
		w.write("</td>");
		w.write("</tr>");
		w.write("<tr>");
		w.write("<td width=100%>");
		wList.render(w, this);
		w.write("</td>");
		w.write("</tr>");
		w.write("</table>");
	}

	protected void renderSearchCriteria(Writer w) throws Exception {
		String[] widths = { "50%", "50%" };
		TableBean t = new TableBean(null, m_ctx, m_rend.getSubMenu(), null, 0, null, widths, "width=300");
		t.addRow(new String[] { "Script type:", renderAsString(wTypes) });
		t.addRow(new String[] { "Script name:", renderAsString(wName) });
		t.addRow(new String[] { "Modified last by:", renderAsString(wUser) });
		t.addRow(new String[] { "Order by:", renderAsString(wOrderBy) });
		t.addRow(new String[] { "Ascending:", renderAsString(wOrderByDirection) });
		// The final row holds a single cell with both buttons side by side in a nested table.
		t.addRow(new String[] {
			"<table border=0><tr><td>"
				+ renderAsString(wSearch)
				+ "</td><td>"
				+ renderAsString(wLastModified)
				+ "</td></tr></table>" }, new int[] { 2 });
		w.write(t.displayTable());
	}

	/**
	 * Sync the list with the last values provided
	 */
	protected void syncList() {
		// Copies every criterion into the list in one pass. The sort column arrives as an int; for
		// example, selected key "1" gives 1, which is "Last Modified".
		wList.setProperty(ScriptsListWidget.PROPERTY_CRITERIA_NAME, wName.getPropertyAsString(
			TextBoxWidget.PROPERTY_VALUE), FORCE);
		wList.setProperty(ScriptsListWidget.PROPERTY_CRITERIA_USER, wUser.getPropertyAsString(
			TextBoxWidget.PROPERTY_VALUE));
		wList.setProperty(ScriptsListWidget.PROPERTY_CRITERIA_TYPE, wTypes.getPropertyAsString(
			ScriptTypesDropDown.PROPERTY_SELECTED_VALUE));
		wList.setProperty(ScriptsListWidget.PROPERTY_ORDER_BY, wOrderBy.getPropertyAsInt(
			DropDownWidget.PROPERTY_SELECTED_VALUE));
		// A checked box means ascending, so unchecked sorts descending.
		wList.setProperty(
			ScriptsListWidget.PROPERTY_ORDER_BY_DIRECTION,
			wOrderByDirection.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
	}

	/**
	 * Show the last scripts modified by the current user.
	 * This works by settings all the various drop downs to a consistant state...
	 */
	protected void showLastModified() {
		// "*" for name and type leaves the current user and the sort order as the only narrowing
		// settings.
		wName.setProperty(TextBoxWidget.PROPERTY_VALUE, "*");
		// The user criterion comes from the security context's username, not from what was typed
		// in.
		wUser.setProperty(TextBoxWidget.PROPERTY_VALUE, m_ctx.getSecurityContext().getUsername());
		wTypes.setProperty(ScriptTypesDropDown.PROPERTY_SELECTED_VALUE, "*");
		// Value 1 is "Last Modified" in getSortColumns, and unchecked means not ascending.
		wOrderBy.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, 1);
		wOrderByDirection.setProperty(CheckBoxWidget.PROPERTY_CHECKED, false);
		// The widgets are set first, so this sync sends the preset values to the list and the form
		// shows the same values.
		syncList();
	}

	/**
	 * Keys are strings while showLastModified selects the int 1. The two must stay in step: value
	 * 1 must keep meaning "Last Modified".
	 */
	protected HashMap getSortColumns() {
		HashMap m = new HashMap();
		m.put("0", "Path");
		m.put("1", "Last Modified");
		m.put("2", "Username");
		return m;
	}
}
