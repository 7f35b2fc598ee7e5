/*
 * Provides the bottom action bar for category data entry. It supplies category-specific bulk-add,
 * clone and delete widget names, adds spec picker, preview and user-log buttons, and lays out the
 * first button row. Each shouldEnable method joins a general gate with a hierarchy privilege
 * check. _setProperty recomputes the spec, preview and log button states whenever the active pane,
 * entry state, work-list size or container changes.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import java.io.Writer;

import quaneza.interfaces.IWidget;

public class CategoryDataEntryBottomBar extends ItemDataEntryBottomBar
{
    private static Logger logger = Logger.getLogger(CategoryDataEntryBottomBar.class.getName());

    /**
     * These names are returned by the getBulkAddWN, getCloneWN and getDeleteWN overrides below.
     */
    public static final IWidgetName WIDGET_WBULKADD      = new WidgetName("wBulkAdd"     , "BAD", "content/CategoryBulkAddWidget");
    public static final IWidgetName WIDGET_WCLONE        = new WidgetName("wClone"       , "CLO", "content/CategoryCloneWidget");
    public static final IWidgetName WIDGET_WDELETE       = new WidgetName("wDelete"      , "DEL", "content/CategoryDeleteWidget");
    public static final IWidgetName WIDGET_WSPECPICKERBUTTON     = new WidgetName("wSpecPickerButton"    , "SPB", "content/SpecPickerButton");

    protected SpecPickerButton  wSpecPickerButton    ;

    protected IWidgetName getBulkAddWN()
    {
        return WIDGET_WBULKADD;
    }

    protected IWidgetName getCloneWN()
    {
        return WIDGET_WCLONE;
    }

    protected IWidgetName getDeleteWN()
    {
        return WIDGET_WDELETE;
    }

    /**
     * The three buttons are built and added to m_alButtons before super._init() runs, so they come
     * ahead of anything added later. wUserLogs and wPreview are inherited fields.
     */
    protected void _init() throws Exception
    {
        wSpecPickerButton     = (SpecPickerButton    ) buildWidget(WIDGET_WSPECPICKERBUTTON    );
            m_alButtons.add(wSpecPickerButton    );

        wUserLogs          = (UserLogsWidget      ) buildWidget(WIDGET_WUSERLOGS          );
            m_alButtons.add(wUserLogs            );
        wPreview          = (PreviewButton      ) buildWidget(WIDGET_WPREVIEW          );
            m_alButtons.add(wPreview            );

        super._init();
    }

    protected void _setProperty(IPropertyName wPropName, Object oValue, ISetPropertyFlag wForce) throws Exception
    {
        super._setProperty(wPropName, oValue, wForce);

        if (wPropName.equals(PROPERTY_ACTIVE_PANE)
            || wPropName.equals(PROPERTY_WORKENTRY_STATE)
            || wPropName.equals(PROPERTY_WORKLIST_SIZE)
            || wPropName.equals(PROPERTY_CONTAINER)
            )
        {
            // Any of the four properties above can change what is allowed, so all three enabled
            // flags are recomputed together after the superclass has handled the change.
            wSpecPickerButton .setProperty(SpecPickerButton.PROPERTY_ENABLED, shouldEnableSpec());
            wPreview .setProperty(MacroButton.PROPERTY_ENABLED, shouldEnablePreview());
            wUserLogs.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableLogs());
        }
    }

    /**
     * Exit, checkout, spec picker and macro come first, then a grey separator, then preview and
     * user logs, each in its own cell.
     */
    protected void renderFirstRow(Writer out) throws Exception
    {
        out.write("<table height=26 border=0 width=\"100%\" cellspacing=0 cellpadding=0>");
        out.write("<tr bgcolor=\"#cccccc\" valign=\"center\">");

        out.write("<td nowrap>");
        wExit.render(out, this);
        out.write("</td>");
        out.write("<td nowrap>");
        wCheckout.render(out, this);
        out.write("</td>");


        out.write("<td nowrap>");
        wSpecPickerButton.render(out, this);
        out.write("</td>");
        out.write("<td nowrap>");
        wMacro.render(out, this);
        out.write("</td>");

        renderGreySeparator(out);

        out.write("<td>");
        wPreview.render(out, this);
        out.write("</td>");

        out.write("<td>");
        wUserLogs.render(out, this);
        out.write("</td>");

        // This empty cell at 100% width takes up the remaining space, so the buttons stay packed
        // at the left.
        out.write("<td width=\"100%\" nowrap>&nbsp;</td>");

        out.write("</tr>");
        out.write("</table>");
    }

    protected boolean shouldEnableAdd()throws AustinException
    {
        // Unlike the other checks, add is not gated by shouldEnableButtons. It needs no rich
        // search, a work-list size check against -1 and the latest version.
        boolean bIsSingleSelection = !isInRichSearch()
                                 && isWorkListSizeLargerThan(-1);

        // Here and in every method below except shouldEnableSummary, the privilege part is true in
        // three cases. The container may grant the Hierarchy action, or in single edit the work
        // list may allow the matching SelectionMembers action on its actionable entries. Outside
        // single edit it is always true, which leaves only the first gate.
        return  bIsSingleSelection &&
                isLatestVersion() &&
                (hasContainerPrivilege(ObjectActionInfo.Hierarchy__add_hierarchy_nodes) ||
                 ( isInSingleEdit() && null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes)) ||
                 !isInSingleEdit()
                 );
    }

    protected boolean shouldEnableClone()throws AustinException
    {
        return  shouldEnableButtons() &&
                (hasContainerPrivilege(ObjectActionInfo.Hierarchy__add_hierarchy_nodes) ||
                 (isInSingleEdit() && null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes)) ||
                 !isInSingleEdit()
                 );
    }

    protected boolean shouldEnableDelete()throws AustinException
    {
        return  shouldEnableButtons() &&
                ( hasContainerPrivilege(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes) ||
                  (isInSingleEdit() && null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes)) ||
                 !isInSingleEdit()
                );
    }

    protected boolean shouldEnableRecategorize()throws AustinException
    {
        return  shouldEnableButtons() &&
            ( hasContainerPrivilege(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes) ||
              (isInSingleEdit() && null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes)) ||
             !isInSingleEdit()
            );
    }

    protected boolean shouldEnableSummary()throws AustinException
    {
        // Summary has no selection-based fallback and needs the container privilege in every edit
        // mode.
        return  shouldEnableButtons() && hasContainerPrivilege(ObjectActionInfo.Hierarchy__summary_hierarchy_nodes);
    }

    protected boolean shouldEnableModify()throws AustinException
    {
        return shouldEnableButtons() &&
            (hasContainerPrivilege(ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes) ||
             (isInSingleEdit() && null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes)) ||
             !isInSingleEdit());
    }

    /**
     * This decides the spec picker's enabled state, which _setProperty sets.
     */
    protected boolean shouldEnableSpec()throws AustinException
    {
        return shouldEnableButtons() &&
            (hasContainerPrivilege(ObjectActionInfo.Hierarchy__specmap_hierarchy_nodes) ||
             (isInSingleEdit() && null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes)) ||
             !isInSingleEdit());
    }
}
