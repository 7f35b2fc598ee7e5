/*
 * Shows read-only attributes of one stored script in a collapsible panel: its script type, name
 * and JSP-like flag. Setting the script path property calls readAttributes, which looks the
 * document up in the doc store and fills three disabled child widgets from the path and the
 * document's attribute. It then expands the panel and invalidates it. _renderBody prints either a
 * placeholder or a two-column table of those children, chosen by the m_bScriptDefined flag that
 * readAttributes keeps up to date.
 */
package selnovel.widgets;

import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.interpreter.util.ScriptManager;
import austin.jspTools.TableBean;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

import selnovel.interfaces.IDoc;

import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.ExpandableInfoWidget;
import quaneza.widgets.TextBoxWidget;

public class ScriptAttributesWidget extends ExpandableInfoWidget {
	protected static Logger logger = Logger.getLogger(ScriptAttributesWidget.class.getName());

	/* properties */
	public static final IPropertyName PROPERTY_SCRIPT_PATH = new PropertyName("scriptPath");

	/* widgets */
	public static final IWidgetName WIDGET_WTYPES = new WidgetName("wTypes", "TYP", "docstore/ScriptTypesDropDown");
	public static final IWidgetName WIDGET_WNAME = new WidgetName("wName", "NAM", "rendering/TextBoxWidget");
	public static final IWidgetName WIDGET_WJSPLIKE = new WidgetName("wJSPLike", "JSP", "rendering/CheckBoxWidget");

	/* widgets */
	protected ScriptTypesDropDown wTypes;
	protected TextBoxWidget wName;
	protected CheckBoxWidget wJSPLike;

	/* attributes */
	protected boolean m_bScriptDefined = false;

	/**
	 * Children are built and disabled so the user cannot edit them. The panel starts collapsed and
	 * opens only when readAttributes finds a script.
	 */
	protected void _init() throws Exception {
		wTypes = (ScriptTypesDropDown) buildWidget(WIDGET_WTYPES);
		wTypes.setProperty(ScriptTypesDropDown.PROPERTY_ENABLED, false);

		wName = (TextBoxWidget) buildWidget(WIDGET_WNAME);
		wName.setProperty(TextBoxWidget.PROPERTY_SIZE, 96);
		wName.setProperty(TextBoxWidget.PROPERTY_MAXLENGTH, 512);
		wName.setProperty(TextBoxWidget.PROPERTY_ENABLED, false);
		wName.setProperty(TextBoxWidget.PROPERTY_TEXTBOX_OR_TEXTAREA, -1);

		wJSPLike = (CheckBoxWidget) buildWidget(WIDGET_WJSPLIKE);
		wJSPLike.setProperty(CheckBoxWidget.PROPERTY_ENABLED, false);

		super._init();
		setProperty(PROPERTY_EXPANDED, false);
	}

	/**
	 * Any assignment of the script path reloads the attributes. Every property, including the
	 * path, is still passed on to the parent implementation.
	 */
	protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception {
		if (name.equals(PROPERTY_SCRIPT_PATH)) {
			readAttributes();
		}

		super._setProperty(name, value, flag);
	}

	protected String getTitle() {
		return "Script Attributes";
	}

	/**
	 * m_bScriptDefined, set by readAttributes, chooses between the placeholder text and the
	 * attribute table.
	 */
	protected void _renderBody(Writer w) throws Exception {
		if (!m_bScriptDefined) {
			w.write("No script selected.");
		} else {
			String[] widths = { "50%", "50%" };
			TableBean t = new TableBean(null, m_ctx, m_rend.getSubMenu(), null, 0, null, widths, "width=300");
			t.addRow(new String[] { "Script type:", renderAsString(wTypes) });
			t.addRow(new String[] { "Script name:", renderAsString(wName) });
			t.addRow(new String[] { "JSP-like:", renderAsString(wJSPLike) });
			w.write(t.displayTable());
		}
	}

	/**
	 * Read the attributes
	 */
	protected void readAttributes() throws AustinException {
		String sAbsolutePath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
		IDoc doc = m_ctx.getDocStoreMgr().get(sAbsolutePath, false);
		if (null != doc) {

			/* compute data */
			String sDirectoryPath = StringUtils.getParentPath(sAbsolutePath).substring(1) + "/";
			String sName = StringUtils.getNameFromPath(sAbsolutePath);
			austin.enum_.Enum eScriptType = ScriptManager.getScriptTypeByDirectory(sDirectoryPath);
			boolean bJSPLike = extractBoolean(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM));

			/* display */
			wName.setProperty(TextBoxWidget.PROPERTY_VALUE, sName);
			wJSPLike.setProperty(CheckBoxWidget.PROPERTY_CHECKED, bJSPLike);
			// When no script type matches the directory, "*" is selected instead.
			wTypes
				.setProperty(ScriptTypesDropDown.PROPERTY_SELECTED_VALUE, (null != eScriptType) ? eScriptType.db : "*");

			// A found script opens the panel automatically. A missing one leaves its expanded
			// state as it was.
			setProperty(PROPERTY_EXPANDED, true);
			m_bScriptDefined = true;
		} else {
			m_bScriptDefined = false;
		}

		// Invalidated in both branches, so the next render shows either the new values or the
		// placeholder.
		invalidate();
	}

}
