/*
 * Expandable info panel that shows script-provided iframe markup for the current entry. Its title
 * and body come from a ScriptInfoHolder. Changing the entry or the holder invalidates the panel,
 * and other properties pass to the parent. The body stays empty until both are set, and also when
 * the holder returns no iframe for the entry.
 */
package alsanor.widgets;

import austin.util.Debug;

import java.io.Writer;

import alsanor.common.DataEntryScriptUtils;

import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IWidget;

public class AdditionalFrameWidget extends ExpandableInfoWidget {
	private static final String cvsHeader = "$Header: //depot/dev/main/src/java/alsanor/widgets/UOMBrowser.java#1 $";
	private static final String cvsTagName = "$Name$";
	public static final IPropertyName PROPERTY_SCRIPT_INFO_HOLDER = new PropertyName("scriptInfoHolder");
	public static final IPropertyName PROPERTY_ENTRY = new PropertyName("entry");

	protected IEntry m_entry = null;
	protected DataEntryScriptUtils.ScriptInfoHolder m_scriptInfoHolder = null;

	/**
	 * Both start null, so the panel first renders with the title "Undefined" and an empty body.
	 */
	protected void _init() throws Exception {
		super._init();
		setProperty(PROPERTY_SCRIPT_INFO_HOLDER, null);
		setProperty(PROPERTY_ENTRY, null);
	}

	protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
		if (propertyName.equals(PROPERTY_ENTRY)) {
			m_entry = (IEntry) value;
			Debug.print("AdditionalFrameWidget :: entry changed");
			invalidate();
		} else if (propertyName.equals(PROPERTY_SCRIPT_INFO_HOLDER)) {
			m_scriptInfoHolder = (DataEntryScriptUtils.ScriptInfoHolder) value;
			invalidate();
		} else {
			super._setProperty(propertyName, value, flag);
		}
	}

	protected String getTitle() {
		return null == m_scriptInfoHolder ? "Undefined" : m_scriptInfoHolder.getTitle();
	}

	protected void _renderBody(Writer wWriter) throws Exception {
		if (null == m_scriptInfoHolder || null == m_entry) {
			return;
		}
		String iFrame = m_scriptInfoHolder.getIFrameForEntry(m_entry);
		if (null != iFrame) {
			wWriter.write(iFrame);
		}
	}

}
