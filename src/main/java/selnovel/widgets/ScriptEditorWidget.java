/*
 * Builds the script editor from three child panels: search, attributes and source. The path
 * selected in the search panel is pulled into this widget's PROPERTY_SCRIPT_PATH and pushed on to
 * the attributes and source panels. Their own path handlers then load the document. Only the
 * search panel starts expanded; the other two open themselves when a script loads. Rendering emits
 * the panels in that fixed order.
 */
package selnovel.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ExpandableInfoWidget;

public class ScriptEditorWidget extends AbstractWidget {
	protected static Logger logger = Logger.getLogger(ScriptEditorWidget.class.getName());

	/* properties */
	public static final IPropertyName PROPERTY_SCRIPT_PATH = new PropertyName("scriptPath");

	/* widget names */
	public static final IWidgetName WIDGET_WSCRIPTSEARCH = new WidgetName(
		"wScriptSearch",
		"SCS",
		"docstore/ScriptSearchWidget");
	public static final IWidgetName WIDGET_WSCRIPTATTRIBUTES = new WidgetName(
		"wScriptAttributes",
		"SCA",
		"docstore/ScriptAttributesWidget");
	public static final IWidgetName WIDGET_WSCRIPTSOURCE = new WidgetName("wScriptSource", "SCR", "docstore/ScriptSourceWidget");

	/* widgets */
	protected ScriptSearchWidget wScriptSearch;
	protected ScriptAttributesWidget wScriptAttributes;
	protected ScriptSourceWidget wScriptSource;

	protected void _init() throws Exception {
		/* widgets */
		wScriptSearch = (ScriptSearchWidget) buildWidget(WIDGET_WSCRIPTSEARCH);
		// Expanding the search panel after its own _init has completed runs its showLastModified,
		// so the list opens on the current user's recently modified scripts.
		wScriptSearch.setProperty(ExpandableInfoWidget.PROPERTY_EXPANDED, true);

		wScriptAttributes = (ScriptAttributesWidget) buildWidget(WIDGET_WSCRIPTATTRIBUTES);
		wScriptAttributes.setProperty(ExpandableInfoWidget.PROPERTY_EXPANDED, false);

		wScriptSource = (ScriptSourceWidget) buildWidget(WIDGET_WSCRIPTSOURCE);
		wScriptSource.setProperty(ExpandableInfoWidget.PROPERTY_EXPANDED, false);

		/* properties */
		pullPropertyFromWidget(PROPERTY_SCRIPT_PATH, wScriptSearch, ScriptSearchWidget.PROPERTY_SELECTED_PATH);
		// Both panels receive the same path, so one selection refreshes the attributes and the
		// source together.
		pushPropertyToWidget(PROPERTY_SCRIPT_PATH, wScriptAttributes, ScriptAttributesWidget.PROPERTY_SCRIPT_PATH);
		pushPropertyToWidget(PROPERTY_SCRIPT_PATH, wScriptSource, ScriptSourceWidget.PROPERTY_SCRIPT_PATH);
	}

	protected void _render(Writer w) throws Exception {
		wScriptSearch.render(w, this);
		wScriptAttributes.render(w, this);
		wScriptSource.render(w, this);
	}

}
