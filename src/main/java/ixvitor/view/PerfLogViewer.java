/*
 * Renders performance-profile rows as HTML, reading start time, depth, action, total, iterations
 * and average from columns 2 to 7 of each row. The public collapsable entry points fetch rows by
 * profile id or schedule index, decide whether last-update columns exist, and hand off to the
 * private builder. That builder nests one div per call depth and uses formatRow to draw each row
 * as a one-row table. getStyleAndJs supplies the CSS and script that the generated onclick and
 * mouseover handlers call, so a page needs it for the tree to fold and highlight. getPerfLogDetail
 * builds a separate flat table through TableBean.
 */
package ixvitor.view;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public final class PerfLogViewer {
  /**
   * Loads the rows for one profile id and renders them as the collapsible tree.
   */
  public static String getPerfLogDetailByProfileId(AustinContext a_ctx, HttpServletRequest req, int nSubMenu, int a_profileId, boolean a_compact)
      throws AustinException {
    String[][] logDetail = QueryExec.getPerfProfile(a_ctx, a_profileId);
    return getPerfLogDetailCollapsable(a_ctx, nSubMenu, logDetail, a_compact);
  }

  public static String getPerfLogDetailByScheduleIndex(AustinContext a_ctx, HttpServletRequest req, int nSubMenu, int a_scheduleIndex, boolean a_compact)
      throws AustinException {
    String[][] logDetail = QueryExec.getPerfProfileByScheduleIndex(a_ctx, a_scheduleIndex);

    return getPerfLogDetailCollapsable(a_ctx, nSubMenu, logDetail, a_compact);
  }

  /**
   * Returns a no-data paragraph for null or empty input, otherwise the tree HTML; the first row's
   * column count alone decides the layout for every row, and a_compact is passed on as the
   * expand-all flag.
   */
  public static String getPerfLogDetailCollapsable(AustinContext a_ctx, int nSubMenu, String[][] a_logDetail, boolean a_compact) {
    String sRetVal = null;

    if (a_logDetail == null || a_logDetail.length == 0) {
      sRetVal = a_ctx.getGUIContext().getLook().displayParagraph(nSubMenu, "Performance Information", "No Performance Information Available");
    } else { // There is data here
      /*
       * Rows with fewer than 11 columns carry no last-update information
       */
      if (a_logDetail[0].length >= 11) {
        // False here means the last-update time from column 10 is drawn.
        sRetVal = getPerfLogDetailCollapsable(a_logDetail, false, a_compact);
      } else {
        sRetVal = getPerfLogDetailCollapsable(a_logDetail, true, a_compact);
      }
    }

    return sRetVal;
  }

  public static String getPerfLogDetail(AustinContext a_ctx, HttpServletRequest req, int nSubMenu, String[][] a_logDetail) {
    String[] sColumns = { "Start Time", "End Time", "Action", "Total Time", "# Iter.", "Avg. Time Per Iter." };
    boolean[] bColumnsSortable = { true, true, true, false, false, false };
    TableBean bean = new TableBean(req, a_ctx, nSubMenu, "Profile Detail", sColumns.length, sColumns, null);
    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    String[] sRow = new String[sColumns.length];
    bean.setSortColumns(bColumnsSortable);
    for (int i = 0; i < a_logDetail.length; i++) {
      // Column 2 holds epoch milliseconds; Long.parseLong throws NumberFormatException on a
      // non-numeric value, which aborts the whole table.
      sRow[0] = dateFormat.format(new Date(Long.parseLong(a_logDetail[i][2])));
      // An end time appears only when the iteration count in column 6 is exactly 1, computed as
      // start plus total: start 1000 ms and total 250 ms give 1250 ms, formatted as HH:mm:ss.SSS.
      sRow[1] = (Long.parseLong(a_logDetail[i][6]) == 1) ? dateFormat.format(new Date(Long.parseLong(a_logDetail[i][2]) + Long.parseLong(a_logDetail[i][5])))
          : "-";

      int nIndentation = StringUtils.checkInt(a_logDetail[i][3], 0);
      StringBuffer buff = new StringBuffer();
      // Depths up to 12 indent five spaces per level; deeper rows print the depth in brackets
      // instead, so depth 15 shows as " (15) ".
      if (nIndentation <= 12)
        for (int j = 0; j < nIndentation; j++)
          buff.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      else
        buff.append("&nbsp;(").append(nIndentation).append(")&nbsp;");

      // The leading empty string makes + build a String from the buffer.
      sRow[2] = "" + buff + a_logDetail[i][4];

      sRow[3] = a_logDetail[i][5];
      sRow[4] = a_logDetail[i][6];
      sRow[5] = a_logDetail[i][7];

      bean.addRow(sRow);
    }
    return bean.displayTable();
  }

  /**
   * a_tblNoTpOnly drops the last-update column; a_expandAll renders every parent row as expanded.
   */
  private static String getPerfLogDetailCollapsable(String[][] a_logDetail, boolean a_tblNoTpOnly, boolean a_expandAll) {
    StringBuffer logTreePane = new StringBuffer(1000); // Optimized for default size
    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    int nIndentation = -1;
    int nNextIndentation = -1;
    int lastIndentation = -1;

    logTreePane.append("<span width='100%'>");
    // Depth -1 marks this as the header row, which gets the grey header styles in formatRow.
    logTreePane.append(formatRow(-1, -1, "<b>Start Time</b>", "<b>Action</b>", "<b>Total Time (ms)</b>", "<b># Iter.</b>", "<b>Avg Time Per Iter. (ms)</b>",
        "<b>Last Updated</b>", a_tblNoTpOnly, false));
    for (int i = 0; i < a_logDetail.length; i++) {
      nIndentation = StringUtils.checkInt(a_logDetail[i][3], 0); // Four Column
      // The last row gets its own depth as next depth, so it is a leaf that closes no level: the
      // levels still open are closed after the loop.
      nNextIndentation = (i == (a_logDetail.length - 1)) ? nIndentation : StringUtils.checkInt(a_logDetail[i + 1][3], 0);
      // Column 10 is read only when last-update is shown, with 0 as the checkLong fallback; column
      // 11 being non-null flags the row for highlighting, checked only when the row has more than
      // 11 columns.
      String rowHtml = formatRow(nIndentation, nNextIndentation, dateFormat.format(new Date(StringUtils.checkLong(a_logDetail[i][2], 0))), a_logDetail[i][4],
          a_logDetail[i][5], a_logDetail[i][6], a_logDetail[i][7],
          (a_tblNoTpOnly) ? null : dateFormat.format(new Date(StringUtils.checkLong(a_logDetail[i][10], 0))), a_tblNoTpOnly,
          (a_tblNoTpOnly || a_logDetail[i].length <= 11) ? false : (a_logDetail[i][11] != null)); // Last-update columns only used when present

      // A row whose next row is deeper opens a container div that stays open for its children;
      // parents at depth 2 or more start collapsed unless a_expandAll is set.
      if (nIndentation < nNextIndentation) {
        logTreePane.append("\n<div width='100%' ").append((nIndentation >= 2 && (!a_expandAll)) ? "class='collapsed' " : "class='expanded' ").append(
            "onclick='expandCollapse(this); event.cancelBubble=true' onmouseover='highLight(this)' onmouseout='unHighLight(this)'>");
        logTreePane.append(rowHtml);
        // Extra plain divs cover depth jumps larger than one: going from depth 1 to 4 adds two, so
        // each level has its own tag to close later.
        for (int j = nIndentation; j < nNextIndentation - 1; j++)
          logTreePane.append("<div>");
      } else if (nIndentation >= nNextIndentation) {
        // A row at the same or greater depth than the next one is a leaf, so its div is closed at
        // once.
        logTreePane.append("\n<div width='100%' class='leaf' onclick='event.cancelBubble=true' onmouseover='highLight(this)' onmouseout='unHighLight(this)'>");
        logTreePane.append(rowHtml);
        logTreePane.append("\n</div>");
        // Then one div closes per level the next row climbs back: depth 3 followed by depth 1
        // closes two.
        for (int j = 0; j < nIndentation - nNextIndentation; j++)
          logTreePane.append("\n</div>");
      }
      lastIndentation = nIndentation;
    }
    // Closes the levels still open after the last row: for depths 0, 1, 1 the last row is a leaf,
    // so this single close ends the depth-0 container.
    for (int j = 0; j < lastIndentation; j++)
      logTreePane.append("\n</div>");
    logTreePane.append("</span>");
    return logTreePane.toString();
  }

  // Builds one row of the profile tree as a single-row HTML table
  protected static String formatRow(int nIndentation, int nNextIndentation, String col1, String col2, String col3, String col4, String col5, String col6,
      boolean isColumnSortable, boolean isBold) {
    StringBuffer rowHtml = new StringBuffer();
    rowHtml.append("<table ");
    // The parameter named isColumnSortable receives a_tblNoTpOnly, so the yellow background
    // applies only to flagged rows when the last-update column is drawn.
    if ((!isColumnSortable) && isBold) {
      rowHtml.append("bgcolor='yellow' ");
    }
    // A negative depth marks the header row and selects its grey styles.
    rowHtml.append("width='100%' border='0' ").append((nIndentation < 0) ? "class='prf_br'><tr bgcolor='#d4d4d4'>" : "class='prf_br_notp'><tr>");
    rowHtml.append("<td width='100' ").append((nIndentation < 0) ? "bgcolor='#c4c4c4'" : "bgcolor='#e4e4e4'").append("><b>");
    rowHtml.append(col1);
    rowHtml.append("</b></td><td class=\"prf_br_lfrt\">");
    if (nIndentation <= 12) {
      // Leaves get a fixed five-space pad where parents get the plus toggle image that
      // expandCollapse swaps; the header row, at -1 and -1, takes the leaf path with no per-level
      // spaces.
      if (nIndentation >= nNextIndentation) {
        for (int i = 0; i < nIndentation; i++)
          rowHtml.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        rowHtml.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      } else {
        for (int i = 0; i < nIndentation; i++)
          rowHtml.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        rowHtml
            .append("&nbsp;&nbsp;&nbsp;&nbsp;<img id='perftreetoggle' src='/locales/en_US/images/newlook/perf_log_table_plus.gif' class='prf_img'>&nbsp;&nbsp;");
      }
    } else
      rowHtml.append("&nbsp;(").append(nIndentation).append(")&nbsp;");
    rowHtml.append(col2);
    rowHtml.append("</td><td class='prf_time'>");
    rowHtml.append(col3);
    rowHtml.append("</td><td width=80>");
    rowHtml.append("<b>").append(col4).append("</b>");
    rowHtml.append("</td><td width=80>");
    rowHtml.append("<b>").append(col5).append("</b>");
    rowHtml.append("</td>");
    // The sixth column, the last-update time, is emitted only when last-update data is shown.
    if (!isColumnSortable) {
      rowHtml.append("</b></td><td width=80>");
      rowHtml.append("<b>").append(col6).append("</b>");
      rowHtml.append("</td>");
    }
    rowHtml.append("</tr></table>");
    return rowHtml.toString();
  }

  /**
   * The CSS hides every div nested inside a collapsed div, which is what folds a subtree when its
   * class changes.
   */
  public static String getStyleAndJs() {
    StringBuffer buff = new StringBuffer(1000); // Optimized for default size
    buff.append("<style>\n");
    buff.append("div.collapsed     {cursor:hand}\n");
    buff.append("div.expanded      {cursor:hand}\n");
    buff.append("div.collapsed div {display:none}\n");
    buff.append("</style>\n");
    buff.append("\n");
    buff.append("<script>\n");
    buff.append("var subElements;\n");
    buff.append("function highLight(elt)\n");
    buff.append("{\n");
    buff.append("    elt.originalBackgroundColor = elt.style.backgroundColor;\n");
    buff.append("    elt.style.backgroundColor = \"#90C690\";\n");
    buff.append("    window.event.cancelBubble = true;\n");
    buff.append("}\n");
    buff.append("\n");
    buff.append("function unHighLight(elt)\n");
    buff.append("{\n");
    buff.append("    elt.style.backgroundColor = elt.originalBackgroundColor;\n");
    buff.append("    window.event.cancelBubble = true;\n");
    buff.append("}\n");
    buff.append("\n");
    // expandCollapse flips the clicked div between collapsed and expanded, then swaps the plus or
    // minus image on any direct child whose id is perftreetoggle.
    buff.append("function expandCollapse(elt)\n");
    buff.append("{\n");
    buff.append("    elt.className = (elt.className == \"collapsed\" ? \"expanded\" : \"collapsed\");\n");
    buff.append("    subElements = elt.children;\n");
    buff.append("    for(i=0; i < subElements.length; i++) {\n");
    buff.append("      if (subElements.item(i).id == \"perftreetoggle\") {\n");
    buff.append("        subElements.item(i).src = (elt.className == \"collapsed\" ? \"/locales/en_US/images/newlook/perf_log_table_plus.gif\" : \"/locales/en_US/images/newlook/perf_log_table_minus.gif\");\n");
    buff.append("      }\n");
    buff.append("    }\n");
    buff.append("}\n");
    buff.append("</script>\n");
    return buff.toString();
  }
}
