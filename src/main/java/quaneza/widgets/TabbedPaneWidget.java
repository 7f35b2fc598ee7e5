/*
 * Renders a tabbed pane as nested HTML tables: a strip of tab cells on top, the selected pane's
 * content widget below it, and a hidden input that carries the selected index back on form submit.
 * _init seeds the default properties, and _setProperty copies the color properties into fields
 * that the rendering helpers read. _render drives the output: writeTableForTabs walks the tab
 * indexes and picks a left-edge piece, a title cell and, for the last tab, a right cap. Each of
 * these pieces is built from writeTDWidthImg and writeTDWidthSpacer. Clicking an unselected tab
 * writes its index into the hidden input and submits the form.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IWidget;

/**
 * Widget representing a Tabbed Pane. <br/>
 * A tabbed pane has several tabs, each one having a title, and an associated
 * content. The objects comprising a tabbed pane are passed through the
 * PROPERTY_PANES_TITLES and PROPERTY_PANES_CONTENTS properties. The currently
 * displayed tabbed pane is passed through the PROPERTY_SELECTED_PANE_INDEX
 * property to render the pane or be notified of the currently selected pane.
 */
public class TabbedPaneWidget extends AbstractWidget {

	private static Logger logger = Logger.getLogger(TabbedPaneWidget.class
			.getName());

	/**
	 * The tab to display. This property is modified when the user clicks on a
	 * title. The type of the property is java.lang.String.
	 */
	public static final IPropertyName PROPERTY_SELECTED_PANE_INDEX = new PropertyName(
			"selectedPaneIndex");

	/**
	 * The width of the tabbed pane. The type of the property is
	 * java.lang.String.
	 */
	public static final IPropertyName PROPERTY_WIDTH = new PropertyName("width");

	/**
	 * The height of the tabbed pane. The type of the property is
	 * java.lang.String.
	 */
	public static final IPropertyName PROPERTY_HEIGHT = new PropertyName(
			"height");

	/**
	 * A map containing the titles of the tabs. The key is a number and the
	 * value is a String object.
	 */
	public static final IPropertyName PROPERTY_PANES_TITLES = new PropertyName(
			"panesTitles");

	/**
	 * A map containing the contents of the tabs. The key is a number and the
	 * value is an IWidget object.
	 */
	public static final IPropertyName PROPERTY_PANES_CONTENTS = new PropertyName(
			"panesContents");
	/**
	 * A map containing the access key for the tabs. The key is a number and the
	 * value is an String object.
	 */
	public static final IPropertyName PROPERTY_PANES_ACCESSKEYS = new PropertyName(
			"panesAccessKeys");
	/**
	 * The background color of the unselected panes (CSS-formattable ie
	 * "#E0E0E0").
	 */
	public static final IPropertyName PROPERTY_UNSELECTEDPANECOLOR = new PropertyName(
			"unselectedPaneColor");

	/**
	 * The background color of the selected panes (CSS-formattable ie
	 * "#E0E0E0").
	 */
	public static final IPropertyName PROPERTY_SELECTEDPANECOLOR = new PropertyName(
			"selectedPaneColor");

	/**
	 * The background color of the unselected secondary bits (the slight shades)
	 * of the panes (CSS-formattable ie "#E0E0E0").
	 */
	public static final IPropertyName PROPERTY_UNSELECTEDSECONDARYCOLOR = new PropertyName(
			"unselectedSecondaryColor");

	/**
	 * The background color of the selected secondary bits (the slight shades)
	 * of the panes (CSS-formattable ie "#E0E0E0").
	 */
	public static final IPropertyName PROPERTY_SELECTEDSECONDARYCOLOR = new PropertyName(
			"selectedSecondaryColor");

	/**
	 * The color of the most of the borders around the pane (CSS-formattable ie
	 * "#E0E0E0").
	 */
	public static final IPropertyName PROPERTY_BORDERCOLOR = new PropertyName(
			"borderColor");

	/**
	 * Pixel height of the tab strip. The stacked image and spacer cells in each edge piece add up
	 * to it: for example, a selected first tab has a 5-high image plus 18-high spacers (5+18=23),
	 * and an unselected one has 5+17 plus a 1-high border row (23).
	 */
	private static final int TABHEIGHT = 23;

	/**
	 * Highlight color for the one-pixel light line drawn along the top edge of a selected tab and
	 * its joints.
	 */
	private static final String WHITE = "#ffffff";

	/**
	 * These five color fields hold the values last passed to _setProperty for the matching color
	 * properties, so the render helpers can read them directly; a field stays null until its
	 * property has been set.
	 */
	private String m_sUnselectedPaneColor;

	private String m_sSelectedPaneColor;

	private String m_sUnselectedSecondaryColor;

	private String m_sSelectedSecondaryColor;

	private String m_sBorderColor;

	/**
	 * @see AbstractWidget#_init()
	 */
	protected void _init() throws Exception {
		// The index is stored as a String: "0" makes the first tab selected by default. The three
		// maps start empty, so no tab cells are emitted until the caller fills them.
		setProperty(PROPERTY_SELECTED_PANE_INDEX, "0");
		setProperty(PROPERTY_HEIGHT, "100%");
		setProperty(PROPERTY_WIDTH, "100%");
		setProperty(PROPERTY_PANES_TITLES, new HashMap());
		setProperty(PROPERTY_PANES_CONTENTS, new HashMap());
		setProperty(PROPERTY_PANES_ACCESSKEYS, new HashMap());
		setProperty(PROPERTY_UNSELECTEDPANECOLOR, "#a4a4a4");
		setProperty(PROPERTY_SELECTEDPANECOLOR, "#c4c4c4");
		setProperty(PROPERTY_UNSELECTEDSECONDARYCOLOR, "#747474");
		setProperty(PROPERTY_SELECTEDSECONDARYCOLOR, "#949494");
		setProperty(PROPERTY_BORDERCOLOR, "#444444");
	}

	/**
	 * @see AbstractWidget#_setProperty(IPropertyName, Object, ISetPropertyFlag)
	 */
	protected void _setProperty(IPropertyName name, Object value,
			ISetPropertyFlag flag) throws Exception {
		// Only the five color properties are mirrored into fields here; any other property name
		// skips every branch.
		if (name.equals(PROPERTY_UNSELECTEDPANECOLOR)) {
			m_sUnselectedPaneColor = AbstractWidget.extractString(value);
		} else if (name.equals(PROPERTY_SELECTEDPANECOLOR)) {
			m_sSelectedPaneColor = AbstractWidget.extractString(value);
		} else if (name.equals(PROPERTY_UNSELECTEDSECONDARYCOLOR)) {
			m_sUnselectedSecondaryColor = AbstractWidget.extractString(value);
		} else if (name.equals(PROPERTY_SELECTEDSECONDARYCOLOR)) {
			m_sSelectedSecondaryColor = AbstractWidget.extractString(value);
		} else if (name.equals(PROPERTY_BORDERCOLOR)) {
			m_sBorderColor = AbstractWidget.extractString(value);
		}
		// Invalidation runs for every property name, not only for the cached colors, so any change
		// to index, size or maps triggers a re-render.
		invalidate();
	}

	/**
	 * @see AbstractWidget#_render(Writer)
	 */
	protected void _render(Writer writer) throws Exception {
		// Sanity column width
		writer.write("<table width=\"" + getPropertyAsString(PROPERTY_WIDTH)
				+ "\" cellpadding=0 cellspacing=0 border=0>");
		writer.write("<tr>");
		writeTDWidthSpacer(writer, 3, 1, "", 1, 1);
		writer.write("</tr>");
		writer.write("</table>");

		// Order matters: the tab strip must come first so the content renders directly under it,
		// and the hidden input follows so it is inside the same form that the tab onclick submits.
		writeTableForTabs(writer);
		writeTableForContent(writer);

		// The input name uses the same absolute path as the onclick handler in writeTDForTabTitle,
		// which is how a click changes the value posted back for PROPERTY_SELECTED_PANE_INDEX.
		writer.write("<input type=\"hidden\" name=\"");
		writer
				.write(computeAbsolutePath(PROPERTY_SELECTED_PANE_INDEX)
						+ "\" value=\""
						+ escapeAttribute(getPropertyAsString(PROPERTY_SELECTED_PANE_INDEX))
						+ "\">");
	}

	/**
	 * Replaces the five HTML-special characters with entities so the value cannot end the quoted
	 * attribute; for example, a"b<c becomes a&quot;b&lt;c.
	 */
	private static String escapeAttribute(String value) {
		// String.valueOf turns a null argument into the text "null" rather than throwing.
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the table for the tabs. First a TR is created, then a TD for each
	 * tab.
	 */
	private void writeTableForTabs(Writer writer) throws Exception {

		// The number of tabs comes from the size of the contents map, not the titles map, and
		// indexes run 0..size-1. The maps must therefore have one entry per index, stored under
		// the keys "0", "1" and so on.
		HashMap panesContents = (HashMap) getProperty(PROPERTY_PANES_CONTENTS);
		int selectedIndex = getPropertyAsInt(PROPERTY_SELECTED_PANE_INDEX);

		writer
				.write("<table width=\"100%\" cellpadding=0 border=0 cellspacing=0 height=\""
						+ TABHEIGHT + "\">");
		writer.write("<tr>");

		// For example, with 3 tabs and selected index 1, the row holds: first-tab edge
		// (unselected), title 0, joint for index 1 (unselected-selected), title 1, joint for index
		// 2 (selected-unselected), title 2, last-tab cap (unselected). An empty map emits an empty
		// row.
		for (int i = 0; i < panesContents.size(); i++) {

			boolean selected = (i == selectedIndex);

			// Only the first tab gets an outer left edge; every later tab gets a joint drawn
			// between it and the previous tab, which must know which side is selected.
			if (i == 0) {
				writeTDLeftOfFirstTab(writer, selected);
			} else {
				writeTDLeftOfTab(writer, i);
			}
			writeTDForTabTitle(writer, i);
			// A single tab takes both the first-tab edge and the last-tab cap, with the same
			// selected flag.
			if (i == panesContents.size() - 1) {
				writeTDRightOfLastTab(writer, selected);
			}
		}

		writer.write("</tr>");
		writer.write("</table>");
	}

	/**
	 * Draws the 5-pixel-wide outer left corner. The selected variant has no bottom border row, so
	 * the tab opens into the content below.
	 */
	private void writeTDLeftOfFirstTab(Writer writer, boolean selected)
			throws Exception {

		if (selected) {

			writer.write("<td width=5 valign=''>"); // firstselected
			writer
					.write("<table border=0 width=5 cellspacing=0 cellpadding=0 height="
							+ TABHEIGHT + ">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					5,
					"",
					3,
					1,
					"/locales/en_US/images/rendering/tab_first_selected_topleft.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			// Columns are 1+1+3 pixels wide (border, white, fill), matching the 5-wide, 3-column
			// corner image above them.
			writeTDWidthSpacer(writer, 18, 1, m_sBorderColor, 1, 1);
			writeTDWidthSpacer(writer, 18, 1, WHITE, 1, 1);
			writeTDWidthSpacer(writer, 18, 3, m_sSelectedPaneColor, 1, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");

		} else {

			writer.write("<td width=5 valign=''>"); // firstunselected
			writer
					.write("<table border=0 width=5 cellspacing=0 cellpadding=0 height="
							+ TABHEIGHT + ">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					5,
					"",
					3,
					1,
					"/locales/en_US/images/rendering/tab_first_unselected_topleft.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			// The unselected variant's spacers are 17 high, and the extra 1-high border row
			// spanning all 3 columns closes the tab's bottom edge (5+17+1=23).
			writeTDWidthSpacer(writer, 17, 1, m_sBorderColor, 1, 1);
			writeTDWidthSpacer(writer, 17, 1, WHITE, 1, 1);
			writeTDWidthSpacer(writer, 17, 3, m_sUnselectedPaneColor, 1, 1);
			writer.write("</tr>");
			writer.write("<tr>");
			writeTDWidthSpacer(writer, 1, 5, m_sBorderColor, 3, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");
		}
	}

	/**
	 * Chooses one of three 6-pixel-wide joint drawings by comparing tabIndex with the selected
	 * index: the tab to the left is selected, this tab is selected, or neither is.
	 */
	private void writeTDLeftOfTab(Writer writer, int tabIndex) throws Exception {

		int selectedIndex = getPropertyAsInt(PROPERTY_SELECTED_PANE_INDEX);

		// The left neighbour is selected, so its fill and shade run down the full height while
		// this unselected side gets a bottom border.
		if (selectedIndex == tabIndex - 1) {

			writer.write("<td width=6 valign=''>"); // selectedunselected
			writer
					.write("<table border=0 width=6 cellspacing=0 cellpadding=0 height="
							+ TABHEIGHT + ">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					6,
					"",
					4,
					1,
					"/locales/en_US/images/rendering/tab_selected_unselected.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			// Cells with rowspan 2 are 18 high, filling both lower rows, while the 17-high cell on
			// the unselected side leaves room for the 1-high border cell in the next row.
			writeTDWidthSpacer(writer, 18, 3, m_sSelectedPaneColor, 1, 2);
			writeTDWidthSpacer(writer, 18, 1, m_sSelectedSecondaryColor, 1, 2);
			writeTDWidthSpacer(writer, 18, 1, m_sBorderColor, 1, 2);
			writeTDWidthSpacer(writer, 17, 1, m_sUnselectedSecondaryColor, 1, 1);
			writer.write("</tr>");
			writer.write("<tr>");
			writeTDWidthSpacer(writer, 1, 1, m_sBorderColor, 1, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");

		} else if (selectedIndex == tabIndex) {
			// This tab is selected: the mirror image of the case above, with the selected fill,
			// white line and border on the right and a bottom border only under the unselected
			// left column.
			writer.write("<td width=6 valign=''>"); // unselectedselected
			writer
					.write("<table border=0 width=6 cellspacing=0 cellpadding=0 height="
							+ TABHEIGHT + ">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					6,
					"",
					4,
					1,
					"/locales/en_US/images/rendering/tab_unselected_selected.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			writeTDWidthSpacer(writer, 17, 1, m_sUnselectedPaneColor, 1, 1);
			writeTDWidthSpacer(writer, 18, 1, m_sBorderColor, 1, 2);
			writeTDWidthSpacer(writer, 18, 1, WHITE, 1, 2);
			writeTDWidthSpacer(writer, 18, 3, m_sSelectedPaneColor, 1, 2);
			writer.write("</tr>");
			writer.write("<tr>");
			writeTDWidthSpacer(writer, 1, 1, m_sBorderColor, 1, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");

		} else {
			// Neither neighbour is selected: four 17-high columns (3+1+1+1 = 6 wide) with one
			// border row spanning all 4 columns underneath.
			writer.write("<td width=6 valign=''>");
			writer
					.write("<table border=0 width=6 cellspacing=0 cellpadding=0 height="
							+ TABHEIGHT + ">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					6,
					"",
					4,
					1,
					"/locales/en_US/images/rendering/tab_unselected_unselected.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			writeTDWidthSpacer(writer, 17, 3, m_sUnselectedPaneColor, 1, 1);
			writeTDWidthSpacer(writer, 17, 1, m_sBorderColor, 1, 1);
			writeTDWidthSpacer(writer, 17, 1, WHITE, 1, 1);
			writeTDWidthSpacer(writer, 17, 1, m_sUnselectedPaneColor, 1, 1);
			writer.write("</tr>");
			writer.write("<tr>");
			// Bottom border across the whole joint, so two unselected tabs sit above a continuous
			// line.
			writeTDWidthSpacer(writer, 1, 1, m_sBorderColor, 4, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");
		}
	}

	/**
	 * Draws the 5-pixel-wide outer right corner after the last tab, using the same height sums as
	 * the left corner (5+18 when selected, 5+17+1 otherwise).
	 */
	private void writeTDRightOfLastTab(Writer writer, boolean selected)
			throws Exception {

		if (selected) {
			writer.write("<td width=5 height=" + TABHEIGHT + ">"); // lastselected
			writer
					.write("<table border=0 width=5 cellspacing=0 cellpadding=0 height=\""
							+ TABHEIGHT + "\">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					5,
					"",
					3,
					1,
					"/locales/en_US/images/rendering/tab_last_selected_topright.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			// Column order is reversed from the left corner: fill first, then shade, then border
			// on the outside edge.
			writeTDWidthSpacer(writer, 18, 3, m_sSelectedPaneColor, 1, 1);
			writeTDWidthSpacer(writer, 18, 1, m_sUnselectedSecondaryColor, 1, 1);
			writeTDWidthSpacer(writer, 18, 1, m_sBorderColor, 1, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");

		} else {
			writer.write("<td width=5 valign=''>"); // lastunselected
			writer
					.write("<table border=0 width=5 cellspacing=0 cellpadding=0 height=\""
							+ TABHEIGHT + "\">");
			writer.write("<tr>");
			writeTDWidthImg(
					writer,
					5,
					5,
					"",
					3,
					1,
					"/locales/en_US/images/rendering/tab_last_unselected_topright.gif");
			writer.write("</tr>");
			writer.write("<tr>");
			// The unselected cap ends with a 1-high border row spanning its 3 columns, like the
			// other unselected pieces.
			writeTDWidthSpacer(writer, 17, 3, m_sUnselectedPaneColor, 1, 1);
			writeTDWidthSpacer(writer, 17, 1, m_sSelectedSecondaryColor, 1, 1);
			writeTDWidthSpacer(writer, 17, 1, m_sBorderColor, 1, 1);
			writer.write("</tr>");
			writer.write("<tr>");
			writeTDWidthSpacer(writer, 1, 1, m_sBorderColor, 3, 1);
			writer.write("</tr>");
			writer.write("</table>");
			writer.write("</td>");
		}
	}

	/**
	 * Writes a TD for the title of a tab.
	 */
	private void writeTDForTabTitle(Writer writer, int tabIndex)
			throws Exception {

		// widths of tabs are even
		HashMap panesContents = (HashMap) getProperty(PROPERTY_PANES_CONTENTS);
		// Integer division gives each tab an equal share. For example, 3 tabs give "33%" each (99%
		// in total), and 8 tabs give "12%". A size of zero never reaches here because the loop
		// does not run.
		String tabWidth = (100 / panesContents.size()) + "%";

		HashMap panesTitles = (HashMap) getProperty(PROPERTY_PANES_TITLES);

		HashMap panesAccessKeys = (HashMap) getProperty(PROPERTY_PANES_ACCESSKEYS);

		boolean isSelected = tabIndex == getPropertyAsInt(PROPERTY_SELECTED_PANE_INDEX);

		writer.write("<td style=\"font-size:8pt\"" + " width=\"" + tabWidth
				+ "\"" + " height=" + TABHEIGHT + ">");
		writer
				.write("<table width=100% border=0 cellspacing=0 cellpadding=0 height="
						+ TABHEIGHT + ">");

		// Thin rows above the title: a selected tab shows border, white and fill, while an
		// unselected one shows two blank rows then border and white. This makes an unselected
		// tab's visible top start lower than a selected one's.
		writer.write("<tr><td bgcolor=\""
				+ (isSelected ? m_sBorderColor : "") + "\"></td></tr>");
		writer.write("<tr><td bgcolor=\"" + (isSelected ? WHITE : "")
				+ "\"></td></tr>");
		writer.write("<tr><td bgcolor=\""
				+ (isSelected ? m_sSelectedPaneColor : m_sBorderColor)
				+ "\"></td></tr>");
		writer.write("<tr><td bgcolor=\""
				+ (isSelected ? m_sSelectedPaneColor : WHITE) + "\"></td></tr>");
		writer.write("<tr><td bgcolor=\""
				+ (isSelected ? m_sSelectedPaneColor : m_sUnselectedPaneColor)
				+ "\"></td></tr>");

		// The 17-high title cell; only unselected tabs get a cursor, an id and a click handler,
		// because clicking the current tab would change nothing.
		writer.write("<tr><td nowrap height=" + "17" + " bgcolor=\""
				+ (isSelected ? m_sSelectedPaneColor : m_sUnselectedPaneColor)
				+ "\"");
		if (!isSelected) {
			// Adding the widget's hashCode keeps ids distinct when several tabbed panes are on one
			// page.
			String tabId = "tab_" + hashCode() + "_" + tabIndex;
			writer.write(" id=" + tabId);
			writer.write(" style=\"cursor:hand;color:rgb(" + "0,0,0" + ")\" ");
			// Writes tabIndex into the hidden input named by the same absolute path, then submits
			// the form, so the next render sees the new selected index.
			writer.write(" onclick=\"setEltValue('"
					+ computeAbsolutePath(PROPERTY_SELECTED_PANE_INDEX)
					+ "', 'value', '" + tabIndex + "'); submitForm();\">");
			// Access keys are looked up with a String key. A shortcut is registered only when one
			// exists, and only for unselected tabs, bound to the same cell id and its onclick.
			String accessKey = (String) panesAccessKeys.get("" + tabIndex);
			if (null != accessKey) {
				writer.write("<span refresh='true'><script>");
				writer.write("registerShortcut(\"" + accessKey + "\", \""
						+ tabId + "\", \"onclick\");");
				writer.write("</script></span>");
			}
		} else {
			writer.write(">");
		}
		// The title is looked up by a String key; string concatenation writes "null" if the map
		// has no entry for this index.
		String title = (String) panesTitles.get("" + tabIndex);
		writer
				.write("<font color='#000000'><b>&nbsp;" + title
						+ "&nbsp;</b></font>");
		writer.write("</td>");
		writer.write("</tr>");

		writer.write("<tr>");
		// Bottom line under the title: the fill color for the selected tab so it merges with the
		// content, and the border color otherwise.
		writer.write("<td bgcolor=\""
				+ (isSelected ? m_sSelectedPaneColor : m_sBorderColor) + "\">");
		writer.write("</td>");
		writer.write("</tr>");

		writer.write("</table>");
		writer.write("</td>");
	}

	/**
	 * Renders the content widget of the selected pane, if any.
	 */
	private void writeTableForContent(Writer writer) throws Exception {

		// The key is the selected index as a String, matching the "0", "1" keys used elsewhere. If
		// no widget is stored under it, nothing is rendered below the tabs.
		HashMap panesContents = (HashMap) getProperty(PROPERTY_PANES_CONTENTS);
		IWidget content = (IWidget) panesContents
				.get(getPropertyAsString(PROPERTY_SELECTED_PANE_INDEX));

		if (null != content) {
			// The content widget is rendered into the same writer, with this pane passed as the
			// second argument.
			content.render(writer, this);
		}
	}

	/**
	 * Fills a cell with a spacer image of the exact given size, so the table keeps the cell's
	 * pixel dimensions when it has no other content.
	 */
	private void writeTDWidthSpacer(Writer writer, int height, int width,
			String bgColor, int colSpan, int rowSpan) throws Exception {
		writeTDWidthImg(writer, height, width, bgColor, colSpan, rowSpan,
				"/locales/en_US/images/rendering/spacer.gif");
	}

	/**
	 * Emits one td with the given colspan, rowspan, background and size, containing an image of
	 * the same width and height. Callers rely on these sizes to make the stacked pieces add up to
	 * TABHEIGHT.
	 */
	private void writeTDWidthImg(Writer writer, int height, int width,
			String bgColor, int colSpan, int rowSpan, String imagePath)
			throws Exception {
		writer.write("<td colspan=" + colSpan + " rowspan=" + rowSpan
				+ " width=" + width + " bgcolor=\"" + bgColor + "\""
				+ " height=" + height + ">");
		writer.write("<img src='" + imagePath + "' border=0 width=" + width
				+ " height=" + height + ">");
		writer.write("</td>");
	}

}
