package calrenor.view;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;
import java.net.URLEncoder;

/**
 * The steps of a collaboration area with the number of entries in each, as the HTML table of the
 * collaboration area console. A step with entries links to the page that edits them.
 */
public class ColAreaStepsTable
{
    private AustinContext m_ctx = null;
    private int m_caId = -1;
    private boolean m_bPerformer = false;
    private BackLink m_backLink = null;

    public ColAreaStepsTable(AustinContext ctx, int caId, boolean isPerformer, BackLink backLink)
    {
        m_ctx = ctx;
        m_caId = caId;
        m_bPerformer = isPerformer;
        m_backLink = backLink;
    }

    /**
     * rows as QueryExec.getColAreaEntriesCountInSteps gives them: [0] step path id, [1] step
     * name, [3] step type, [6] number of entries. A performer of the whole area gets a link to
     * every step, others to the steps that hold entries.
     */
    public String getView(String[][] rows)
    {
        StringBuffer sb = new StringBuffer("<table border=\"0\" cellspacing=\"0\" cellpadding=\"1\">");
        String url = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP);
        for (int i = 0; i < rows.length; i++) {
            String name = StringUtils.escapeForHTML(rows[i][1]);
            int count = StringUtils.checkInt(rows[i][6], 0);
            sb.append("<tr><td nowrap>");
            if (count > 0 || m_bPerformer) {
                sb.append("<a href=\"").append(url).append("?doit=edit_col_area_items&wfl_step_id=").append(rows[i][0])
                  .append("&ca_id=").append(m_caId);
                if (m_backLink != null && m_backLink.getCurrent().length() > 0)
                    sb.append("&").append(BackLink.sBL_NAME).append("=").append(encode(m_backLink.getCurrent()));
                sb.append("\">").append(name).append("</a>");
            }
            else {
                sb.append(name);
            }
            sb.append("</td><td nowrap align=\"right\">").append(count).append("</td></tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    private static String encode(String s)
    {
        try {
            return URLEncoder.encode(s, "ISO-8859-1");
        }
        catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
