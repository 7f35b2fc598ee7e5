/*
 * Renders every entry of the list held by a WorkListHolder as a row showing index, marked flag and
 * state, with a Refresh button in the last row. Rows inside the holder's window get a different
 * background. Setting PROPERTY_WORKLIST_HOLDER registers this widget as a sync listener of the
 * holder. Holder changes and Refresh clicks both reach _onchange, which invalidates the widget for
 * redrawing.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import alsanor.widgets.WorkListHolder;

import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TextButtonWidget;

public class WorkListHolderViewer extends AbstractWidget {
	private static Logger logger 					
		= Logger.getLogger(WorkListHolderViewer.class.getName());

	public final static IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER
		= new IWidget.PropertyName("workListHolder");
	
	TextButtonWidget wRefreshButton = null;
	
	WorkListHolder m_wWorkListHolder = null;
	
	public final static IWidget.IWidgetName WIDGET_REFRESHBUTTON 								
		= new IWidget.WidgetName("wRefreshButton", "RFB", "rendering/TextButtonWidget");

	protected void _init() throws Exception {
		wRefreshButton = (TextButtonWidget)buildWidget(WIDGET_REFRESHBUTTON);
		wRefreshButton.setProperty(TextButtonWidget.PROPERTY_LABEL, "Refresh");
		wRefreshButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		// Starts with no holder, so _render writes nothing until an owner such as TopBarBreakDown
		// sets one.
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
	}
	
	protected void _setProperty(IWidget.IPropertyName propertyName, Object value, IWidget.ISetPropertyFlag flag)
			throws Exception {
		if (propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
			// The value is cast unchecked; a new holder gets this widget as a sync listener, and
			// null just clears the field.
			m_wWorkListHolder = (WorkListHolder)value;
			if (m_wWorkListHolder != null) {
				m_wWorkListHolder.addSyncListener(this);
			}
		}
	}

	/**
	 * A path counts as a click when, taken relative to the refresh button, it equals
	 * PROPERTY_CLICKED; otherwise it must equal the holder's full path.
	 */
	protected void _onchange(String path) {
		if (wRefreshButton.computeRelativePath(path)
				.equals(IActionWidget.PROPERTY_CLICKED)) {
			invalidate();
		} else if (m_wWorkListHolder.getWidgetPath().equals(path)) {
			invalidate();
		}
	}
	
	protected void _render(Writer out) throws Exception {
		if (m_wWorkListHolder == null) {
			return;
		}
		
		// Read once per render, so every row comes from the same list object.
		IWorkEntryList workList = m_wWorkListHolder.getWorkList();

		out.write("<table cellpadding=1 cellspacing=1 bgcolor=\"#000000\">");

		out.write("<tr bgcolor=\"#bbbbbb\">");
		out.write("<td width=60><b>Index</b></td>");
		out.write("<td width=60><b>Marked</b></td>");
		out.write("<td width=60><b>State</b></td>");
		out.write("</tr>");

		// A null or empty list skips the window lookup, leaving just the header and button rows.
		if (null != workList && workList.size() > 0) {
			// window bounds: "0" is the first index, "1" the end index (exclusive)
			HashMap window = (HashMap)m_wWorkListHolder.getProperty(WorkListHolder.PROPERTY_WINDOW);
			int startIndex = AbstractWidget.extractInt(window.get("0"));
			int endIndex = AbstractWidget.extractInt(window.get("1"));
			// All entries are written, not just those in the window; the window only sets the
			// colour.
			for (int i=0; i < workList.size(); i++) {
				IWorkEntry entry = workList.get(i);
				// With window {"0": 2, "1": 5} and seven entries, rows 2, 3 and 4 get #ddddf2 and
				// rows 0, 1, 5 and 6 get #dddddd.
				boolean inWindow = i >= startIndex && i < endIndex;
				out.write("<tr bgColor=\""+(inWindow?"#ddddf2":"#dddddd")+"\">");
				out.write("<td width=60>");
				out.write(""+i);
				out.write("</td>");
				out.write("<td width=60>");
				out.write(""+entry.isMarked());
				out.write("</td>");
				out.write("<td width=60>");
				out.write(entry.getState().db);
				out.write("</td>");
				out.write("</tr>");
			}
		}

		out.write("<tr bgcolor=\"#bbbbbb\">");		
		out.write("<td colspan=3 align=center>");
		wRefreshButton.render(out, this);
		out.write("</td>"); out.write("</tr>");
		out.write("</table>");
	}
}
