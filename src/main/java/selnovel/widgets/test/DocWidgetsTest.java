/*
 * Builds a test page that shows a back button and three script widgets: a list, a search and an
 * editor. Each script widget is paired with a WidgetIntrospector that is pointed at it. _init
 * creates all seven widgets from their name descriptors and binds each introspector to its widget.
 * _render must follow _init, because it uses the fields that _init fills. It writes the back
 * button, a rule, and then only the three introspectors.
 */
package selnovel.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import selnovel.widgets.ScriptEditorWidget;
import selnovel.widgets.ScriptSearchWidget;
import selnovel.widgets.ScriptsListWidget;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

public class DocWidgetsTest extends AbstractWidget
{
	private static Logger logger = Logger.getLogger(DocWidgetsTest.class.getName());
	
	public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
	public static final IWidget.IWidgetName WIDGET_WSCRIPTSLIST = new IWidget.WidgetName("wScriptsList", "SCL", "docstore/ScriptsListWidget");
	/**
	 * The three introspector names share one path and differ only in their first two values, which
	 * is how the three instances are told apart.
	 */
	public static final IWidget.IWidgetName WIDGET_WSCRIPTSLISTINTROSPECTOR = new IWidget.WidgetName("wScriptsListIntrospector", "SLI", "rendering/WidgetIntrospector");
	public static final IWidget.IWidgetName WIDGET_WSCRIPTSEARCH = new IWidget.WidgetName("wScriptSearch", "SCS", "docstore/ScriptSearchWidget");
	public static final IWidget.IWidgetName WIDGET_WSCRIPTSEARCHINTROSPECTOR = new IWidget.WidgetName("wScriptSearchIntrospector", "SSI", "rendering/WidgetIntrospector");
	public static final IWidget.IWidgetName WIDGET_WSCRIPTEDITOR = new IWidget.WidgetName("wScriptEditor", "SCE", "docstore/ScriptEditorWidget");
	public static final IWidget.IWidgetName WIDGET_WSCRIPTEDITORINTROSPECTOR = new IWidget.WidgetName("wScriptEditorIntrospector", "SEI", "rendering/WidgetIntrospector");
	
	private BackButtonWidget wBackButton;
	private ScriptsListWidget wScriptsList;
	private WidgetIntrospector wScriptsListIntrospector;
	private ScriptSearchWidget wScriptSearch;
	private WidgetIntrospector wScriptSearchIntrospector;
	private ScriptEditorWidget wScriptEditor;
	private WidgetIntrospector wScriptEditorIntrospector;
	
	protected void _init() throws Exception
	{
		wBackButton = (BackButtonWidget)(buildWidget(WIDGET_WBACKBUTTON));
		wScriptsList = (ScriptsListWidget)(buildWidget(WIDGET_WSCRIPTSLIST));
		wScriptsListIntrospector = (WidgetIntrospector)(buildWidget(WIDGET_WSCRIPTSLISTINTROSPECTOR));
		// The widget is built before its introspector is bound to it, so the property receives a
		// non-null widget.
		wScriptsListIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wScriptsList);
		wScriptSearch = (ScriptSearchWidget)(buildWidget(WIDGET_WSCRIPTSEARCH));
		wScriptSearchIntrospector = (WidgetIntrospector)(buildWidget(WIDGET_WSCRIPTSEARCHINTROSPECTOR));
		wScriptSearchIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wScriptSearch);
		wScriptEditor = (ScriptEditorWidget)(buildWidget(WIDGET_WSCRIPTEDITOR));
		wScriptEditorIntrospector = (WidgetIntrospector)(buildWidget(WIDGET_WSCRIPTEDITORINTROSPECTOR));
		wScriptEditorIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wScriptEditor);
	}
	
	protected void _render(Writer out) throws Exception
	{
		wBackButton.render(out, this);
		out.write("<hr>");
		// The script widgets themselves are not rendered here; only their introspectors are
		// written, in list, search, editor order.
		wScriptsListIntrospector.render(out, this);
		wScriptSearchIntrospector.render(out, this);
		wScriptEditorIntrospector.render(out, this);
	}
}
