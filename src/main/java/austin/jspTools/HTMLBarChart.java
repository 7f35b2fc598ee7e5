package austin.jspTools;

import austin.util.StringUtils;

/**
 * Bar charts drawn in plain HTML: each bar is a coloured block whose length in pixels is its
 * value, with its label beside (horizontal) or under (vertical) it.
 */
public class HTMLBarChart
{
    private static final String BAR_COLOR = "#4a6ea9";

    /**
     * @param a_aiLengths the bars' lengths in pixels
     * @param a_iBarWidth the width of the label column in pixels (null: as wide as the labels)
     * @param a_iBarHeight the thickness of a bar in pixels (null: 10)
     * @param a_asLabels the bars' labels
     * @return a table with a row per bar: label, bar, value
     */
    public static String drawHorizontalBars(int[] a_aiLengths, Integer a_iBarWidth, Integer a_iBarHeight, String[] a_asLabels)
    {
        int nHeight = (a_iBarHeight == null) ? 10 : a_iBarHeight.intValue();
        StringBuffer sb = new StringBuffer("<table border=0 cellspacing=2 cellpadding=0>\n");
        for (int i = 0; i < a_aiLengths.length; i++)
        {
            sb.append("<tr><td nowrap" + ((a_iBarWidth == null) ? "" : " width=" + a_iBarWidth) + ">" + label(a_asLabels, i) + "</td>");
            sb.append("<td nowrap>" + bar(Math.max(0, a_aiLengths[i]), nHeight) + "&nbsp;" + a_aiLengths[i] + "</td></tr>\n");
        }
        sb.append("</table>\n");
        return sb.toString();
    }

    /**
     * @param a_aiLengths the bars' heights in pixels
     * @param a_iBarWidth the width of a bar in pixels (null: 10)
     * @param a_nBarHeight the height of the chart in pixels (bars stand on its bottom)
     * @param a_asLabels the bars' labels
     * @return a table with a column per bar: value, bar, label
     */
    public static String drawVerticalBars(int[] a_aiLengths, Integer a_iBarWidth, int a_nBarHeight, String[] a_asLabels)
    {
        int nWidth = (a_iBarWidth == null) ? 10 : a_iBarWidth.intValue();
        StringBuffer sb = new StringBuffer("<table border=0 cellspacing=2 cellpadding=0>\n<tr>");
        for (int i = 0; i < a_aiLengths.length; i++)
            sb.append("<td valign=bottom align=center height=" + a_nBarHeight + ">" + a_aiLengths[i] + "<br>"
                      + bar(nWidth, Math.max(0, a_aiLengths[i])) + "</td>");
        sb.append("</tr>\n<tr>");
        for (int i = 0; i < a_aiLengths.length; i++)
            sb.append("<td align=center>" + label(a_asLabels, i) + "</td>");
        sb.append("</tr>\n</table>\n");
        return sb.toString();
    }

    private static String bar(int a_nWidth, int a_nHeight)
    {
        return "<div style='display:inline-block; background-color:" + BAR_COLOR + "; width:" + a_nWidth + "px; height:" + a_nHeight
            + "px'></div>";
    }

    private static String label(String[] a_asLabels, int a_n)
    {
        return (a_asLabels != null && a_n < a_asLabels.length && a_asLabels[a_n] != null) ? StringUtils.escapeForHTML(a_asLabels[a_n]) : "";
    }
}
