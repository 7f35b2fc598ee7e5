package austin.util;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/**
 * A row of buttons of a console or view, written out by toString as one table row.
 */
public class ButtonList {

    private final StringBuffer m_cells = new StringBuffer();

    /** Adds a button's HTML in its own cell. */
    public void addButton(String html) {
        m_cells.append("<td>").append(html).append("</td>");
    }

    /** Adds the back button of a back link (with its form). */
    public void addButton(AustinContext ctx, BackLink backLink) {
        m_cells.append(backLink.displayBackButton(ctx));
    }

    public void addSpace() {
        m_cells.append("<td>&nbsp;</td>");
    }

    public String toString() {
        return "<table border=0 cellpadding=0 cellspacing=2><tr>" + m_cells + "</tr></table>";
    }
}
