/*
 * Renders clickable HTML tabs from a map of labels, putting them on one row for up to five tabs
 * and on two rows from six on. _init gives the widget no selection (index -1) and an empty label
 * map. Every later property change marks the widget for redraw, and _render reads both properties
 * to write the tables. Clicking an unselected tab, or running its registered script callback,
 * writes that tab's index into a hidden form field named by the selected-index property path and
 * submits the form.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IWidget;

public class TabsWidget extends AbstractWidget {

	private static Logger logger =
			Logger.getLogger(TabsWidget.class.getName());
	/**
	 * Its path, from computeAbsolutePath, is both the hidden input's name and the target of every
	 * tab's click handler, which ties a click to the submitted value.
	 */
	public static final IWidget.IPropertyName PROPERTY_SELECTED_TAB_INDEX =
			new IWidget.PropertyName("selectedTabIndex");
	/**
	 * Holds a HashMap whose keys are decimal strings "0" to "n-1" and whose values are String
	 * labels; _render fetches each tab's label by its position written as a string.
	 */
	public static final IWidget.IPropertyName PROPERTY_TABS_LABELS =
			new IWidget.PropertyName("hmTabsLabels");

	@Override
	protected void _init() throws Exception {
		// -1 selects nothing, since tab indices start at 0, so every tab renders unselected until
		// one is picked.
		setProperty(PROPERTY_SELECTED_TAB_INDEX, "-1");
		setProperty(PROPERTY_TABS_LABELS, new HashMap());
	}

	@Override
	protected void _setProperty(IWidget.IPropertyName name, Object value,
			IWidget.ISetPropertyFlag flag) throws Exception {
		// Any property change, whatever its name or flag, marks the widget for redrawing; the
		// arguments are not inspected.
		invalidate();
	}

	@Override
	protected void _render(Writer w) throws Exception {
		HashMap tabsLabels = (HashMap) getProperty(TabsWidget.PROPERTY_TABS_LABELS);
		int nTabsLabels = 0;
		if (tabsLabels != null) {
			nTabsLabels = tabsLabels.size();
		}
		// A null or empty label map renders nothing at all, not even the hidden selection field.
		if (nTabsLabels == 0) {
			return;
		}
		int iSelectedTab = getPropertyAsInt(TabsWidget.PROPERTY_SELECTED_TAB_INDEX);
		// more than five tabs are split over two rows
		int midPoint = nTabsLabels / 2;
		// midPoint is the number of tabs on the first row, and it is at least 5. For 7 tabs, 7/2=3
		// is raised to 5, so tabs 0-4 go on the first row and 5-6 on the second; for 12 tabs
		// midPoint is 6 and each row holds 6.
		if (midPoint < 5) {
			midPoint = 5;
		}
		// True only when the count is at most midPoint, which with the minimum of 5 means one to
		// five tabs; 10 tabs give midPoint 5 and take the two-row branch.
		if (nTabsLabels < midPoint + 1) {
			w.write(
					"<table width='100%' height='2' border='0' cellspacing='0' cellpadding='0' bgcolor='#ffffff'><tr><td><img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='2' height='2'></td></tr></table>");
			w.write(
					"<table width='100%' height='19' border='0' cellspacing='0' cellpadding='0'>");
			// rowspan first row
			w.write("<tr>");
			// Each tab writes a left delimiter cell and a label cell, and the last tab also writes
			// a right cap cell; the delimiter image depends on this tab's selection and on its
			// left neighbour's.
			for (int i = 0; i < nTabsLabels; i++) {
				String colorBg = "";
				// left delimiter
				w.write(
						"<td rowspan='4' width='6' height='19' align='left'>");
				if (iSelectedTab == i) {
					colorBg =
							"bgcolor='#c1ccde' background='/locales/en_US/images/hpdemo/tab_selected_background.gif'";
					// The first tab has no neighbour on its left, so it gets a cap rather than a
					// transition image.
					if (i == 0) {
						w.write(
								"<img border=0 src='/locales/en_US/images/hpdemo/tab_leftcap_selected.gif' width='6' height='19'>");
					} else {
						w.write(
								"<img border=0 src='/locales/en_US/images/hpdemo/tab_unselected_selected.gif' width='10' height='19'>");
					}
				} else {
					colorBg =
							"background='/locales/en_US/images/hpdemo/tab_unselected_background.gif'";
					if (i == 0) {
						w.write(
								"<img border=0 src='/locales/en_US/images/hpdemo/tab_leftcap_unselected.gif' width='6' height='19'>");
					} else {
						// The previous tab was selected, so this delimiter draws the transition
						// out of a selected tab into an unselected one.
						if (iSelectedTab == i - 1) {
							w.write(
									"<img border=0 src='/locales/en_US/images/hpdemo/tab_selected_unselected.gif' width='10' height='19'>");
						} else {
							w.write(
									"<img border=0 src='/locales/en_US/images/hpdemo/tab_unselected_unselected.gif' width='7' height='19'>");
						}
					}
				}
				w.write("</td>");
				// label
				String tabLabel = (String) tabsLabels.get("" + i);
				// The selected tab gets the highlighted background and no click handler; an
				// unselected tab sets the hidden field to its index i and submits the form on
				// click.
				if (iSelectedTab == i) {
					// selected tab
					w.write("<td nowrap rowspan='4' height='19' align='left' "
							+ colorBg + ">&nbsp;");
					w.write("<font color='#000000' size=2>");
				} else {
					// unselected tab
					w.write(
							"<td nowrap style='cursor:hand' onclick=\"setEltValue('"
									+ computeAbsolutePath(
											TabsWidget.PROPERTY_SELECTED_TAB_INDEX)
									+ "', 'value', '" + i
									+ "'); submitForm();\" "
									+ "rowspan='4' height='19' align='left' " + colorBg
									+ ">&nbsp;");
					w.write("<font color='#ffffff' size=1>");
				}
				// Every tab, selected or not, also registers its label with a script callback that
				// does the same selection and submit as the click handler; the label is escaped
				// for a JavaScript string here and for HTML in the visible text below.
				w.write("<script>registerTab('"
						+ StringUtils.escapeForJS(tabLabel) + "'," + "function() {"
						+ "setEltValue('"
						+ computeAbsolutePath(TabsWidget.PROPERTY_SELECTED_TAB_INDEX)
						+ "', 'value', '" + i + "'); submitForm();"
						+ "    });</script>");
				w.write("<b>");
				w.write(escapeHtml(tabLabel));
				w.write("</b>");
				w.write("</font>");
				w.write("&nbsp;</td>");
				// right delimiter
				if (i == nTabsLabels - 1) {
					w.write(
							"<td rowspan='4' width='6' height='19' align='left'>");
					if (iSelectedTab == i) {
						w.write(
								"<img border=0 src='/locales/en_US/images/hpdemo/tab_rightcap_selected.gif' width='6' height='19'>");
					} else {
						w.write(
								"<img border=0 src='/locales/en_US/images/hpdemo/tab_rightcap_unselected.gif' width='6' height='19'>");
					}
					w.write("</td>");
				}
			}
			// After the tabs, a corner cell filled by renderRightCorner and a full-width spacer
			// take up the rest of the row, then an end image closes it.
			w.write("<td height='16' bgcolor='#ffffff'>");
			renderRightCorner(w);
			w.write("</td>");
			w.write("<td height='16' bgcolor='#ffffff' width='100%'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='16'>");
			w.write("</td>");
			w.write("<td rowspan='4' width='2' height='19' align='right'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/tab_end.gif' width='2' height='19'>");
			w.write("</td>");
			w.write("</tr>");
			// bottom box decorations
			w.write("<tr> ");
			w.write("<td colspan='2' height='1' bgcolor='#7992B1'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
			w.write("</td>");
			w.write("</tr>");
			w.write("<tr> ");
			w.write("<td colspan='2' height='1' bgcolor='#c1ccde'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
			w.write("</td>");
			w.write("</tr>");
			w.write("<tr> ");
			w.write("<td colspan='2' height='1' bgcolor='#c1ccde'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
			w.write("</td>");
			w.write("</tr>");
			w.write("</table>");
		} else {
			w.write(
					"<table width='100%' height='2' border='0' cellspacing='0' cellpadding='0' bgcolor='#ffffff'><tr><td><img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='2' height='2'></td></tr></table>");
			w.write(
					"<table width='100%' height='19' border='0' cellspacing='0' cellpadding='0'>");
			// first row (top row)
			w.write("<tr>");
			// firstRow picks the _1row or _2row image variants and turns false when the loop
			// reaches midPoint.
			boolean firstRow = true;
			for (int i = 0; i < nTabsLabels; i++) {
				// On reaching the first tab of the second row, the first row is closed with its
				// corner, spacer, end image and three darker border rows; its table ends and a new
				// table starts for the remaining tabs.
				if (i == midPoint) {
					// bottom decorations for first row
					firstRow = false;
					w.write("<td height='16' bgcolor='#ffffff'>");
					renderRightCorner(w);
					w.write("</td>");
					w.write("<td height='16' bgcolor='#ffffff' width='100%'>");
					w.write(
							"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='16'>");
					w.write("</td>");
					w.write(
							"<td rowspan='4' width='2' height='19' align='right'>");
					w.write(
							"<img border=0 src='/locales/en_US/images/hpdemo/tab_end_1row.gif' width='2' height='19'>");
					w.write("</td>");
					w.write("</tr>");
					// bottom box
					w.write("<tr> ");
					w.write("<td colspan='2' height='1' bgcolor='#627792'>");
					w.write(
							"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
					w.write("</td>");
					w.write("</tr>");
					w.write("<tr> ");
					w.write("<td colspan='2' height='1' bgcolor='#4a627f'>");
					w.write(
							"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
					w.write("</td>");
					w.write("</tr>");
					w.write("<tr> ");
					w.write("<td colspan='2' height='1' bgcolor='#3a5372'>");
					w.write(
							"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
					w.write("</td>");
					w.write("</tr>");
					w.write("</table>");
					// second row (bottom row)
					w.write(
							"<table width='100%' height='19' border='0' cellspacing='0' cellpadding='0'>");
					w.write("<tr>");
				}
				String colorBg = "";
				// left delimiter
				w.write(
						"<td rowspan='4' width='6' height='19' align='left'>");
				if (iSelectedTab == i) {
					colorBg =
							"bgcolor='#c1ccde' background='/locales/en_US/images/hpdemo/tab_selected_background_" + (firstRow ? "1"
									: "2") + "row.gif'";
					// The first tab of each row, index 0 or midPoint, gets a left cap, so a
					// selected tab at midPoint-1 never produces a transition image across the row
					// break.
					if (i == 0 || i == midPoint) {
						w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_leftcap_selected_"
								+ (firstRow ? "1" : "2")
								+ "row.gif' width='6' height='19'>");
					} else {
						w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_unselected_selected_"
								+ (firstRow ? "1" : "2")
								+ "row.gif' width='10' height='19'>");
					}
				} else {
					colorBg =
							"background='/locales/en_US/images/hpdemo/tab_unselected_background_" + (firstRow ? "1"
									: "2") + "row.gif'";
					if (i == 0 || i == midPoint) {
						w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_leftcap_unselected_"
								+ (firstRow ? "1" : "2")
								+ "row.gif' width='6' height='19'>");
					} else {
						if (iSelectedTab == i - 1) {
							w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_selected_unselected_"
									+ (firstRow ? "1" : "2")
									+ "row.gif' width='10' height='19'>");
						} else {
							w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_unselected_unselected_"
									+ (firstRow ? "1" : "2")
									+ "row.gif' width='7' height='19'>");
						}
					}
				}
				w.write("</td>");
				// label
				String tabLabel = (String) tabsLabels.get("" + i);
				if (iSelectedTab == i) {
					// selected tab
					w.write("<td nowrap rowspan='4' height='19' align='left' "
							+ colorBg + ">&nbsp;");
					w.write("<font color='#000000' size=2>");
				} else {
					// unselected tab
					w.write(
							"<td nowrap style='cursor:hand' onclick=\"setEltValue('"
									+ computeAbsolutePath(
											TabsWidget.PROPERTY_SELECTED_TAB_INDEX)
									+ "', 'value', '" + i
									+ "'); submitForm();\" "
									+ "rowspan='4' height='19' align='left' " + colorBg
									+ ">&nbsp;");
					w.write("<font color='#ffffff' size=1>");
				}
				w.write("<script>registerTab('"
						+ StringUtils.escapeForJS(tabLabel) + "'," + "function() {"
						+ "setEltValue('"
						+ computeAbsolutePath(TabsWidget.PROPERTY_SELECTED_TAB_INDEX)
						+ "', 'value', '" + i + "'); submitForm();"
						+ "    });</script>");
				w.write("<b>");
				w.write(escapeHtml(tabLabel));
				w.write("</b>");
				w.write("</font>");
				w.write("&nbsp;</td>");
				// right delimiter
				if (i == nTabsLabels - 1 || i == midPoint - 1) {
					w.write(
							"<td rowspan='4' width='6' height='19' align='left'>");
					if (iSelectedTab == i) {
						w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_rightcap_selected_"
								+ (firstRow ? "1" : "2")
								+ "row.gif' width='6' height='19'>");
					} else {
						w.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_rightcap_unselected_"
								+ (firstRow ? "1" : "2")
								+ "row.gif' width='6' height='19'>");
					}
					w.write("</td>");
				}
			}
			// The second row ends with a background-filled spacer and its own end image, with no
			// renderRightCorner call.
			w.write(
					"<td height='16' width='100%' background='/locales/en_US/images/hpdemo/tab_end_back_2row.gif'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='16'>");
			w.write("</td>");
			w.write("<td rowspan='4' width='2' height='19' align='right'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/tab_end_2row.gif' width='2' height='19'>");
			w.write("</td>");
			w.write("</tr>");
			// bottom box decorations
			w.write("<tr> ");
			w.write("<td height='1' bgcolor='#7992b1'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
			w.write("</td>");
			w.write("</tr>");
			w.write("<tr> ");
			w.write("<td height='1' bgcolor='#c1ccde'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
			w.write("</td>");
			w.write("</tr>");
			w.write("<tr> ");
			w.write("<td height='1' bgcolor='#c1ccde'>");
			w.write(
					"<img border=0 src='/locales/en_US/images/hpdemo/spacer.gif' width='1' height='1'>");
			w.write("</td>");
			w.write("</tr>");
			w.write("</table>");
		}
		// The hidden field carries the current selection under the property's absolute path, the
		// same name the click handlers set, so submitting the form posts the chosen index.
		w.write("<input type=\"hidden\" name=\""
				+ computeAbsolutePath(TabsWidget.PROPERTY_SELECTED_TAB_INDEX)
				+ "\" value=\""
				+ escapeHtml(getPropertyAsString(
						TabsWidget.PROPERTY_SELECTED_TAB_INDEX))
				+ "\">");
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character, so
	 * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null input returns null, and the builder
	 * starts at the input length and grows as entities are added.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes nothing here; subclasses may override it to fill the corner cell that follows the
	 * tabs in the single-row layout and follows the first row in the two-row layout.
	 */
	protected void renderRightCorner(Writer w) throws Exception {
	}

}
