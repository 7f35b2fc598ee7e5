/*
 * Renders the multi-edit pane: a top bar in multi mode above either an item grid or, when the work
 * list is empty, a placeholder div. The work-list holder set on this widget is passed on to the
 * grid and the top bar. The work-list size is pulled from that holder, and it decides which body
 * is drawn. The height expression becomes a grid height 80 pixels shorter, while the placeholder
 * uses it unchanged.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.widgets.AbstractWidget;

public class ItemMultiEdit extends AbstractWidget {
	private static Logger logger = Logger.getLogger(ItemMultiEdit.class
			.getName());

	public static final IPropertyName PROPERTY_EDIT_HEIGHT_EXPRESSION = new PropertyName(
			"heightExpression");

	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName(
			"workListHolder");

	public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName(
			"workListSize");

	// //////////////////////////////////////////////////////////////////////////////////////////
	// widget names
	public static final IWidgetName WIDGET_WEDITTOPBAR = new WidgetName(
			"wEditTopBar", "ETB", "content/EditTopBar");

	public static final IWidgetName WIDGET_WMULTIEDITGRID = new WidgetName(
			"wMultiEditGrid", "MEG", "content/ItemMultiEditGrid");

	// //////////////////////////////////////////////////////////////////////////////////////////
	// sub widgets
	private int m_nWorkListSize = -1;

	private WorkListHolder m_wWorkListHolder;

	private EditTopBar wEditTopBar;

	private ItemMultiEditGrid wMultiEditGrid;

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Class methods

	protected IWidgetName getMultiEditGridWN() {
		return WIDGET_WMULTIEDITGRID;
	}

	protected void _init() throws Exception {

		wEditTopBar = ((EditTopBar) (buildWidget(WIDGET_WEDITTOPBAR)));
		
		wEditTopBar.setProperty(
				EditTopBar.PROPERTY_MULTI_MODE, true);

		wMultiEditGrid = ((ItemMultiEditGrid) (buildWidget(getMultiEditGridWN())));
		wMultiEditGrid.setProperty(
				ItemMultiEditGrid.PROPERTY_GRID_WIDTH, "expression(document.body.clientWidth-140)");

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Properties

		setProperty(PROPERTY_EDIT_HEIGHT_EXPRESSION, "600");

		setProperty(PROPERTY_WORKLIST_HOLDER, null);

		// //////////////////////////////////////////////////////////////////////////////////////////
		// Pull from worklistHolder

		pullPropertyFromWidget(
				PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_WORKLIST_SIZE);

	}

	protected void _setProperty(IPropertyName propertyName, Object value,
			ISetPropertyFlag flags) throws Exception {

		if (propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
			m_wWorkListHolder = (WorkListHolder) value;
			// A null holder is not passed on, so the grid and top bar keep the holder they had
			// before.
			if (null != m_wWorkListHolder) {
				wMultiEditGrid.setProperty(
						ItemMultiEditGrid.PROPERTY_WORKLIST_HOLDER,
						m_wWorkListHolder);
				wEditTopBar.setProperty(
						EditTopBar.PROPERTY_WORKLIST_HOLDER,
						m_wWorkListHolder);
			}
			invalidate();
		} else if (propertyName.equals(PROPERTY_EDIT_HEIGHT_EXPRESSION)) {
			// For example, a value of document.body.clientHeight-136 gives
			// expression(document.body.clientHeight-136-80).
			wMultiEditGrid
					.setProperty(
							ItemMultiEditGrid.PROPERTY_GRID_HEIGHT,
							"expression(" + value + "-80)");
			invalidate();
		} else if (propertyName.equals(PROPERTY_WORKLIST_SIZE)) {
			int nNewWorkListSize = extractInt(value);
			// A redraw is needed only when the size moves to or from zero, since that switches
			// between grid and placeholder: 3 to 5 does not invalidate, but 0 to 5 and 5 to 0 do.
			if (m_nWorkListSize == 0 || nNewWorkListSize == 0) {
				invalidate();
			}
			m_nWorkListSize = nNewWorkListSize;
		}

	}

	public void _render(Writer writer) throws Exception {
		wEditTopBar.render(writer, this);
		if (m_nWorkListSize > 0) {
			wMultiEditGrid.render(writer, this);
		} else { // managing empty workset
			// The div uses the raw height expression, without the 80-pixel reduction applied to
			// the grid.
			writer.write("<div id=\"emptyMultiEditDiv\" style=\"height:expression(" + getPropertyAsString(PROPERTY_EDIT_HEIGHT_EXPRESSION) + "); width:100%; overflow:auto;\">");
			writer.write("Empty workset.");
			writer.write("</div>");
		}
	}
}
