/*
 * Shows the source text of one stored script in a collapsible panel and tracks edits to it.
 * Setting the script path calls readSource, which loads the document content into a textarea child
 * and keeps a copy in m_sOriginalSource. The textarea's value is pulled up as PROPERTY_SOURCE.
 * Each new source value is compared with that copy to set PROPERTY_MODIFIED. When no document is
 * found, the text and the copy are cleared and a placeholder is rendered.
 */
package selnovel.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;

import selnovel.interfaces.IDoc;

import quaneza.widgets.ExpandableInfoWidget;
import quaneza.widgets.TextBoxWidget;

public class ScriptSourceWidget extends ExpandableInfoWidget {
	protected static Logger logger = Logger.getLogger(ScriptSourceWidget.class.getName());

	/* properties */
	public static final IPropertyName PROPERTY_SCRIPT_PATH = new PropertyName("scriptPath");
	public static final IPropertyName PROPERTY_MODIFIED = new PropertyName("modified");
	public static final IPropertyName PROPERTY_SOURCE = new PropertyName("source");

	/* widgets */
	public static final IWidgetName WIDGET_WTEXTAREA = new WidgetName("wTextArea", "TXA", "rendering/TextBoxWidget");

	/* widgets */
	protected TextBoxWidget wTextArea;

	/* attributes */
	protected boolean m_bScriptDefined = false;
	/**
	 * Baseline for PROPERTY_MODIFIED. It starts empty, so before any load every non-empty source
	 * counts as modified.
	 */
	protected String m_sOriginalSource = "";

	protected void _init() throws Exception {
		/* widgets */
		wTextArea = (TextBoxWidget) buildWidget(WIDGET_WTEXTAREA);
		wTextArea.setProperty(TextBoxWidget.PROPERTY_TEXTBOX_OR_TEXTAREA, 1);
		wTextArea.setProperty(TextBoxWidget.PROPERTY_HEIGHT, "400");
		wTextArea.setProperty(TextBoxWidget.PROPERTY_SHOW_LINE_NUMBERS, "true");
		wTextArea.setProperty(TextBoxWidget.PROPERTY_ENABLED, true);
		wTextArea.setProperty(TextBoxWidget.PROPERTY_EXTRA, "style='width:100%'");

		/* properties */
		pullPropertyFromWidget(PROPERTY_SOURCE, wTextArea, TextBoxWidget.PROPERTY_VALUE);

		super._init();
		setProperty(PROPERTY_EXPANDED, false);
		setProperty(PROPERTY_MODIFIED, false);
	}

	/**
	 * A path change reloads the source. A source change recomputes the modified flag before the
	 * value is passed to the parent.
	 */
	protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception {
		if (name.equals(PROPERTY_SCRIPT_PATH)) {
			readSource();
		} else if (name.equals(PROPERTY_SOURCE)) {
			// Exact string comparison: original "a" with value "a " gives true, because any edit,
			// even whitespace, counts.
			boolean bModified = !m_sOriginalSource.equals(extractString(value));
			setProperty(PROPERTY_MODIFIED, bModified);
		}

		super._setProperty(name, value, flag);
	}

	protected String getTitle() {
		return "Script Source";
	}

	protected void _renderBody(Writer w) throws Exception {
		if (!m_bScriptDefined) {
			w.write("No script selected.");
		} else {
			wTextArea.render(w, this);
		}
	}

	/**
	 * Read the source for the path provided,
	 * display it in the text control and mark the widget as open.
	 */
	protected void readSource() throws AustinException {
		String sAbsolutePath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
		IDoc doc = m_ctx.getDocStoreMgr().get(sAbsolutePath, false);
		if (null != doc) {
			m_sOriginalSource = doc.getContent();
			wTextArea.setProperty(TextBoxWidget.PROPERTY_VALUE, m_sOriginalSource);

			m_bScriptDefined = true;
			// The text now equals the original, so modified is reset. The panel opens only when a
			// document is found.
			setProperty(PROPERTY_MODIFIED, false);
			setProperty(PROPERTY_EXPANDED, true);
		} else {
			m_sOriginalSource = "";
			wTextArea.setProperty(TextBoxWidget.PROPERTY_VALUE, m_sOriginalSource);

			m_bScriptDefined = false;
			// Not found: the modified flag is still reset, but the panel's expanded state is left
			// alone.
			setProperty(PROPERTY_MODIFIED, false);
		}

		// Invalidated in both branches, so the next render shows either the loaded text or the
		// placeholder.
		invalidate();
	}
}
