/*
 * Renders the single entry held by a WorkEntryHolder as an HTML table, with a Refresh button in
 * the last row. Setting PROPERTY_WORKENTRY_HOLDER registers this widget as a sync listener of the
 * holder. Holder changes and Refresh clicks both arrive in _onchange, which invalidates the widget
 * so it is drawn again.
 */
package alsanor.widgets.test;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

import alsanor.widgets.WorkEntryHolder;

import cyvalor.interfaces.IWorkEntry;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TextButtonWidget;

public class WorkEntryHolderViewer extends AbstractWidget {
	private static Logger logger 					
		= Logger.getLogger(WorkEntryHolderViewer.class.getName());

	public final static IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER
		= new IWidget.PropertyName("workEntryHolder");
	
	TextButtonWidget wRefreshButton = null;
	
	WorkEntryHolder m_wWorkEntryHolder = null;
	
	public final static IWidget.IWidgetName WIDGET_REFRESHBUTTON 								
		= new IWidget.WidgetName("wRefreshButton", "RFB", "rendering/TextButtonWidget");

	protected void _init() throws Exception {
		wRefreshButton = (TextButtonWidget)buildWidget(WIDGET_REFRESHBUTTON);
		wRefreshButton.setProperty(TextButtonWidget.PROPERTY_LABEL, "Refresh");
		wRefreshButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		// Starts with no holder, so _render writes nothing until an owner sets one.
		setProperty(PROPERTY_WORKENTRY_HOLDER, null);
	}
	
	protected void _setProperty(IWidget.IPropertyName propertyName, Object value, IWidget.ISetPropertyFlag flag)
			throws Exception {
		if (propertyName.equals(PROPERTY_WORKENTRY_HOLDER)) {
			// The value is cast unchecked, so a non-WorkEntryHolder throws ClassCastException;
			// null clears the field and registers no listener.
			m_wWorkEntryHolder = (WorkEntryHolder)value;
			if (m_wWorkEntryHolder != null) {
				m_wWorkEntryHolder.addSyncListener(this);
			}
		}
	}

	/**
	 * A path counts as a click when, taken relative to the refresh button, it equals
	 * PROPERTY_CLICKED; otherwise it must equal the holder's full widget path.
	 */
	protected void _onchange(String path) {
		if (wRefreshButton.computeRelativePath(path)
				.equals(IActionWidget.PROPERTY_CLICKED)) {
			invalidate();
		} else if (m_wWorkEntryHolder.getWidgetPath().equals(path)) {
			invalidate();
		}
	}
	
	protected void _render(Writer out) throws Exception {
		// Without a holder nothing is written, not even the header or the button.
		if (m_wWorkEntryHolder == null) {
			return;
		}

		out.write("<table cellpadding=1 cellspacing=1 bgcolor=\"#000000\">");

		out.write("<tr bgcolor=\"#bbbbbb\">");
		out.write("<td width=60><b>Marked</b></td>");
		out.write("<td width=60><b>State</b></td>");
		out.write("<td width=400><b>Entry</b></td>");
		out.write("</tr>");

		IWorkEntry entry = (IWorkEntry) m_wWorkEntryHolder.getProperty(WorkEntryHolder.PROPERTY_WORKENTRY);
		// The data row needs both an entry and a non-null getEntry(); otherwise only the header
		// and button rows appear.
		if (null != entry && entry.getEntry() != null) {
			// Newlines become <br> so multi-line text keeps its breaks, e.g. "a\nb" is written as
			// a<br>b.
			String entryText = StringUtils.replaceString(entry.getEntry().toString(), "\n", "<br>");
			out.write("<tr bgcolor=\"#dddddd\">");
			
			out.write("<td width=60>");
			out.write(""+entry.isMarked());
			out.write("</td>");

			out.write("<td width=60>");
			out.write(entry.getState().db);
			out.write("</td>");

			out.write("<td width=800>");
			// The fixed 100px height with overflow:auto makes a long entry scroll inside the cell
			// instead of stretching the row.
			out.write("<div style='height:100px; overflow:auto'>");
			out.write(entryText);
			out.write("</div>");
			out.write("</td>");
			out.write("</tr>");
		}

		out.write("<tr bgcolor=\"#bbbbbb\">");		
		out.write("<td colspan=3 align=center>");
		wRefreshButton.render(out, this);
		out.write("</td>"); out.write("</tr>");
		out.write("</table>");
	}
}
