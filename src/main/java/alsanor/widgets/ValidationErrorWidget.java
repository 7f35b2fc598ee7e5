/*
 * Renders a two-column table of validation errors for the entry in the work-entry holder, but only
 * while the entry's state equals the validation-failed database code. In any other state the table
 * shows its empty message. Each row pairs a link label for the failing node, built from the node
 * and the tab that contains it, with the error text.
 */
package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alsanor.common.CtgTab;

import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;

public class ValidationErrorWidget extends AbstractHighlightEntryNodeWidget
{
    private static Logger logger = Logger.getLogger(ValidationErrorWidget.class.getName());

    protected void _init() throws AustinException
    {
        super._init();
    }

    protected void _render(Writer writer) throws Exception {
        // One two-cell array is refilled for each error and then passed to addRow.
        String[] row = new String[2];
        TableBean bean = new TableBean(null, m_ctx,
                m_rend.getSubMenu(), "Validation Errors", 2,
                new String[] {"Attribute", "Error"}, null);
        bean.setMsgIfEmpty("<b>No Validation Errors</b>");

        String workEntryState = m_wWorkEntryHolder.getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        // In any other state no rows are added, and the table shows "No Validation Errors".
        if (workEntryState.equals(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db)) {
            clearWidgetMap();

            List errors = m_wWorkEntryHolder.getWorkEntry().getValidationErrors().getErrors();
            // A null error list adds no rows, so the empty message is shown.
            if (errors != null) {
                Iterator iter = errors.iterator();
                while(iter.hasNext()) {
                    ValidationError error = (ValidationError) iter.next();
                    EntryNode node = error.getEntryNode();
                    String tabName = getTabName(node);
                    String linkText = getEntryNodeDisplayString(node,tabName);
                    // The "Error: " text is removed from the localized message, so "Error: Value
                    // required" becomes "Value required".
                    String errorMessage = StringUtils.replaceString(error.toString(m_ctx), "Error: ", "");

                    row[0] = linkText;
                    row[1] = errorMessage;
                    bean.addRow(row);
                }
            }
        }

        writer.write(bean.displayTable());
    }

    /**
     * Determines the tab containing the EntryNode.
     *
     * @return tab Name
     */
    protected String getTabName(EntryNode node) {
        int nodeId = node.getNode().getId();
        String tabName = null;

        ArrayList tabs = m_wWorkEntryHolder.getSingleView().getTabs();
        // Tabs are checked in list order, and the first tab holding the node id wins. If no tab
        // holds it, null is returned and passed on as the tab name.
        for (int i = 0; i < tabs.size(); i++) {
            CtgTab tab = (CtgTab) tabs.get(i);
            if (tab.doesTabContainNodeId(nodeId)) {
                tabName = tab.getTabName();
                break;
            }
        }
        System.out.println(" 19 [ValidationErrorWidget.java] tabName -> "+tabName);
        return tabName;
    }
}
