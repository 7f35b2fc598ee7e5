package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.gendb.GenWflCemCollEntryMapping;
import austin.gendb.GenWflCemCollEntryMappingTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.interfaces.IAttributes;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IUnique;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IRowWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.PostbackWidget;

import calrenor.common.CollaborationArea;
import calrenor.common.steps.AndApprovalStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

/**
 * Row header in the data entry grid
 */
public class GridRowHeader extends AbstractWidget implements IRowWidget {
    //
    // Logging
    //
    private static Logger logger = Logger.getLogger(GridRowHeader.class.getName());
    //
    //---------------------------------------------------------------
    //

    //
    // Properties. To take advantage of the Widget's property pipelining, we define
    // a set of logical properties that have the same meaning than the corresponding ones
    // from the WorkEntryHolder (which will therefore be linked to one another.)
    // Also note that these properties will be used to be prefetched from the WorkList's
    // GridDataHolder, so that the GridRowHeader can be displayed properly.
    //
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled"); // Boolean/no default

    public static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState"); // String/""
    public static final IPropertyName PROPERTY_WORKENTRY_MARKED = new PropertyName("workEntryMarked"); // Boolean/false
    public static final IPropertyName PROPERTY_RELATIVE_INDEX = new PropertyName("relativeIndex"); // int/no default
    public static final IPropertyName PROPERTY_ABSOLUTE_INDEX = new PropertyName("absoluteIndex"); // int/-1

    // reference to the WorkList holder which is currently managing this WorkEntry.
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder"); // WorkListHolder/null
    // reference to the WorkEntry holder which manages this row and/or the row data
    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder"); // WorkEntryHolder/null. link to WorkEntryHolder
    //
    //---------------------------------------------------------------
    //

    //
    // Set of sub-widgets
    //
    public static final IWidgetName WIDGET_WCHECK = new IWidget.WidgetName("wCheck", "CHK", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_WROWNUMBER = new IWidget.WidgetName("wRowNumber", "RNB", "rendering/PostbackWidget");
    // Widget that will display the entry status along with a few related features (in-place edit of data
    // or details link).
    public static final IWidgetName WIDGET_WSINGLEENTRYSTATEDISPLAY = new IWidget.WidgetName("wSingleEntryStateDisplay", "SSD", "content/SingleEntryStateDisplay");

    // widget for marking a row
    private CheckBoxWidget wCheck;
    // widget for displaying the entry status with related feature links
    private SingleEntryStateDisplay wSingleEntryStateDisplay;
    // widget for displaying the entry's absolute row number
    private PostbackWidget wRowNumber;
    //
    // atributes
    //
    // reference to the WorkList holder which is currently managing this WorkEntry.
    private WorkListHolder m_wWorkListHolder = null;
    // reference to the WorkEntry holder which manages this row, and/or the row data
    private WorkEntryHolder m_wWorkEntryHolder = null;
    //
    // Member variables for storing property changes so that parent widgets (Grid)
    // can access them without paying the cost of going through the Widget linking feature.
    //
    // state of the entry
    private String m_sState;
    // absolute index of the row
    private int m_absoluteIndex;
    // relative index of the row, in the current rows list
    private int m_relativeIndex;

    /**
     * Overriden
     *
     * @throws Exception
     */
    protected void _init() throws Exception {
        //
        // Allocate & configure internal widgets (all non-exclusif ones)
        //
        // Checkbox widget
        wCheck = (CheckBoxWidget) buildWidget(WIDGET_WCHECK);
        wCheck.setProperty(CheckBoxWidget.PROPERTY_TOOLTIP, "Select/Unselect this Row");
        // listen to check (selection) state change
        wCheck.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);

        // row number widget
        wRowNumber = (PostbackWidget) buildWidget(WIDGET_WROWNUMBER);
        // listen to click
        wRowNumber.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        // SingleEntryStateDisplay  widget
        wSingleEntryStateDisplay = (SingleEntryStateDisplay) buildWidget(WIDGET_WSINGLEENTRYSTATEDISPLAY);
        //
        // set initial values
        //
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        // Setting the holder to null also passes null to the state display, so both start without
        // an entry.
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_STATE, "");
        setProperty(PROPERTY_WORKENTRY_MARKED, false);
        // Each setProperty here runs _setProperty. An absolute index of -1 gives the row number
        // label "&nbsp;0", since the label shows index + 1 (index 4 shows 5).
        setProperty(PROPERTY_ABSOLUTE_INDEX, -1);
        setProperty(IRowWidget.PROPERTY_VISIBLE, true);
        setProperty(IRowWidget.PROPERTY_HEIGHT, 20);
        //
        // Link all the logical properties from WorkEntryHolder (which we already have a
        // reference on) to the corresponding ones from this instance. This operation
        // pre-fetches the WorkEntryHolder's properties, and enable
        // related source properties changes to be instantly propagated 
        // within the widget tree. 
        //
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        // After linking, these properties follow whatever widget PROPERTY_WORKENTRY_HOLDER
        // currently refers to. They do nothing while it is null.
        pullPropertyFromWidget(PROPERTY_WORKENTRY_MARKED, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_MARKED);
        pullPropertyFromWidget(PROPERTY_ABSOLUTE_INDEX, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ABSOLUTE_INDEX);
        pullPropertyFromWidget(PROPERTY_RELATIVE_INDEX, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_RELATIVE_INDEX);
        // The work list holder is taken from the entry holder, so clicks and availability checks
        // use that entry's list.
        pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
    }

    /**
     * Overriden
     *
     * @param propertyName
     * @param value
     * @param flags
     * @throws Exception
     */
    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flags) throws Exception {
        //
        // set property on sub-widgets
        //
        if (propertyName.equals(PROPERTY_WORKENTRY_HOLDER)) {
            m_wWorkEntryHolder = (WorkEntryHolder) value;
            wSingleEntryStateDisplay.setProperty(SingleEntryStateDisplay.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);
        } else if (propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
            // A null work list holder makes row number clicks do nothing, and rendering treats the
            // list as non-workflow.
            m_wWorkListHolder = (WorkListHolder) value;
        } else if (propertyName.equals(PROPERTY_ENABLED)) {
            // propagate Enabled state to internal widgets
            wCheck.setProperty(CheckBoxWidget.PROPERTY_ENABLED, value);
            // The checkbox's enabled state is also set by PROPERTY_WORKENTRY_STATE; _render keeps
            // it disabled while the entry is processing.
            wRowNumber.setProperty(IActionWidget.PROPERTY_ENABLED, value);
        } else if (propertyName.equals(PROPERTY_ABSOLUTE_INDEX)) {
            // propagate absolute index
            m_absoluteIndex = AbstractWidget.extractInt(value);
            // update the row number widget
            wRowNumber.setProperty(PostbackWidget.PROPERTY_LABEL, "&nbsp;" + (m_absoluteIndex + 1));
            //
            // no need to invalidate the entire control
            //
        } else if (propertyName.equals(PROPERTY_RELATIVE_INDEX)) {
            // propagate relative index
            m_relativeIndex = AbstractWidget.extractInt(value);
            // re-render the cose
            invalidate();
        } else if (propertyName.equals(PROPERTY_WORKENTRY_STATE)) {
            // save the state for later use
            m_sState = AbstractWidget.extractString(value);
            //
            // propagate the state to the entry status icon
            //
            wSingleEntryStateDisplay.getEntryStatusIcon().setProperty(EntryStatusIcon.PROPERTY_STATE, m_sState);

            // The holder must already be set when this state arrives, because its work entry is
            // read here.
            if (m_sState.equals(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db)) {
                // A null or empty error list sets no alt text, so any alt text set earlier stays
                // on the icon.
                List validationErrs = m_wWorkEntryHolder.getWorkEntry().getValidationErrs();

                //
                // render only the first validation error as an alt text
                //
                if (null != validationErrs && validationErrs.size() > 0) {
                    // Only the first error is shown. It is HTML-escaped because it goes into
                    // markup as the icon's alternative text.
                    ValidationError error = (ValidationError) validationErrs.get(0);
                    String altImageText = StringUtils.escapeForHTML(error.toString(m_ctx));
                    wSingleEntryStateDisplay.getEntryStatusIcon().setProperty(EntryStatusIcon.PROPERTY_ERROR_ALT, altImageText);
                }
            }

            //
            // disable the entry checkbox while busy
            //
            wCheck.setProperty(CheckBoxWidget.PROPERTY_ENABLED, !m_sState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db)); // Current State value

            // re-render the cose
            invalidate();
        } else if (propertyName.equals(PROPERTY_WORKENTRY_MARKED)) {
            // no need to invalidate
            wCheck.setProperty(CheckBoxWidget.PROPERTY_CHECKED, value);
        }
    }

    /**
     * Overriden
     *
     * @param path
     * @throws Exception
     */
    protected void _onchange(String path) throws Exception {
        // is it a check box's selection state change ?
        if (wCheck.computeRelativePath(path).equals(CheckBoxWidget.PROPERTY_CHECKED)) {
            // propagate to WorkentryHolder if any
            if (null != m_wWorkEntryHolder) {
                // Without an entry holder, the tick stays only in the checkbox and is not recorded
                // on the entry.
                m_wWorkEntryHolder.setMarked(wCheck.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
            }
        } // is it a click on the row header ?
        else if (wRowNumber.computeRelativePath(path).equals(IActionWidget.PROPERTY_CLICKED)) {
            // switch to the correct pane (data entry) in the active work list
            if (null != m_wWorkListHolder) {
                // 1 selects the data entry pane. The active index is then set to this row's
                // absolute index, not its relative one.
                m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);
                // set the active movement to reflect the absolute index of the corresponding WorkEntry 
                m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_INDEX, m_absoluteIndex);
            }
        }
    }

    /**
     * Overriden
     *
     * @param writer
     * @throws Exception
     */
    protected void _render(Writer writer) throws Exception {
        // ENABLED has no default, so a null value counts as enabled.
        boolean enabled = null == getProperty(PROPERTY_ENABLED) ? true
                : getPropertyAsBoolean(PROPERTY_ENABLED);

        //
        // Determine if this instance should be actually enabled depending
        // on the availability flag for this (collaboration area, step, entry)
        //
        if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
            // when rendering a workflow worklist, check that this entry has been assigned for the current user

            if (entryIsNotAvailable()) {
                // update the enabled state on the sub-widgets
                setProperty(PROPERTY_ENABLED, false);
            } else {
                // Setting ENABLED again during render runs _setProperty, which pushes the value to
                // the checkbox and row number before they are rendered below.
                setProperty(PROPERTY_ENABLED, enabled);
            }
        } else {
            setProperty(PROPERTY_ENABLED, enabled);
        }
        // keep the entry checkbox disabled while busy
        if (WorkEntryStateEnum.PROCESSING_ENUM.db.equals(m_sState)) {
            wCheck.setProperty(CheckBoxWidget.PROPERTY_ENABLED, false);
        }

        //
        // Render the widget group
        //
        // table
        writer.write("<table width=\"100%\" height=\"100%\" style=\"border-style=solid;border-width=1px\" cellspacing=0 cellpadding=0>");
        writer.write("<tr> ");
        //
        // content row
        //
        writer.write("<tr height=\"100%\">");
        //
        // single cell
        //
        writer.write("<td>");
        // nested table
        writer.write("<table width=\"100%\" height=\"100%\" border=0 cellpadding=0 cellspacing=0>");
        // single row
        writer.write("<tr>");
        //
        // checkbox
        //
        writer.write("<td width=20>");
        // check box
        wCheck.render(writer, this);
        //  
        writer.write("</td>");
        //
        // SingleEntryStateDisplay widget
        //
        writer.write("<td align='left' valign='middle'>");
        wSingleEntryStateDisplay.render(writer, this);
        //
        writer.write("</td> ");
        //
        // spacer, then command icons
        //
        writer.write("<td width='100%'>&nbsp;</td>");
        writer.write("<td valign='middle' nowrap>");
        // auto fit row
        writer.write("<a onclick=\"g_grid.autofitRow(" + m_relativeIndex + ");\" style=\"cursor:hand\">");
        writer.write(m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_AUTO_FIT_ROW).toString());
        writer.write("</a>");
        // auto fit row with minimum single row shrink
        writer.write("<a onclick=\"g_grid.autofitRow(" + m_relativeIndex + ", 1);\" style=\"cursor:hand\">");
        writer.write(m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_MINIMIZE_ROW).toString());
        writer.write("</a>");
        //
        writer.write("</td> ");
        //
        // row number box
        //
        writer.write("<td align=right width='35'>");
        wRowNumber.render(writer, this);
        //  
        writer.write("</td> ");
        //
        // end table
        //
        writer.write("</tr>");
        writer.write("</table> ");
        writer.write("</td>");
        writer.write("</tr>");
        writer.write("</table> ");
        // 
        writer.write("<span refresh=true>");
        // The arguments are positional: relative index, checkbox id, status icon element id, row
        // number link id, then the state string.
        writer.write("<script> ");
        // build the row state using the dhtml helper to automatically maintain global state 
        writer.write("getFunctionByName(\"buildRowState\")("
                + m_relativeIndex + ", \""
                // this is really the id...
                + wCheck.computeAbsolutePath(CheckBoxWidget.PROPERTY_CHECKED) + "\",  "
                + "\"" + wSingleEntryStateDisplay.getEntryStatusIcon().getIconImgEltId() + "\",  "
                + "\"" + wRowNumber.computeAbsolutePath(PostbackWidget.PROPERTY_LINK) + "\", "
                + "\"" + m_sState + "\"); ");
        writer.write("</script>");
        writer.write("</span> ");
    }

    /**
     * Overriden
     *
     * @param writer
     * @throws Exception
     */
    protected void _renderForType(Writer writer) throws Exception {
        // This script include is written by the per-type render, not by each row's _render.
        writer.write("<span refresh=true>");
        writer.write("<script src=\"/alsanor/gridrowheader.js\">");
        //
        writer.write("</script>");
        writer.write("</span>\n");
    }

    /**
     * This method check if the entry is assigned to the current user by consulting the entry/step/collaboration area availability flag
     *
     * @return
     * @throws austin.error.AustinException
     */
    private boolean entryIsNotAvailable() throws AustinException {

        // This method's only caller is _render, after its instanceof check, so this cast always
        // holds.
        WorkflowWorkListHolder worklistHolder = (WorkflowWorkListHolder) m_wWorkListHolder;

        // get the current collaboration area
        ICollaborationArea activeArea = (ICollaborationArea) worklistHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);
        if (activeArea == null) {
           // Without a collaboration area there is nothing to check against, so the row is
           // disabled.
           return true;
        }
        
        // admin performers can work on every entry
        if(m_ctx.getWorkflowMgr().isUserPermissioned(m_ctx.getSecurityContext().getUsername(), activeArea.getAdminPerformers())){
            // Admin performers of the area skip the per-entry flag and the step lookup entirely.
            return false;
        }

        // get the current step id
        IStepAtPath currentStep = worklistHolder.getWorkflowStep();
        if (null == currentStep) {
            return true;
        }
        int currentStepId = currentStep.getId();

        int companyId = m_ctx.getCompanyId();

        //current area id
        int currentAreaId = activeArea.getId();

        IUnique uniqueIdable = m_wWorkEntryHolder.getEntry();

        // An entry whose id is the default item id is treated as available without a database
        // lookup.
        if (Checks.ITEM_ID_DEFAULT_VALUE == uniqueIdable.getId()) {
            return false;
        }

        // The lookup key is company, area, step and entry id. All four must match for the flag to
        // apply.
        GenWflCaeCollAreaEntry caeEntry = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx, companyId, currentAreaId, currentStepId, uniqueIdable.getId());

        // When no availability row exists for this (company, area, step, entry), the entry is
        // treated as not available.
        if (null == caeEntry) {
            return true;
        }

        // the value of the available flag
        switch (caeEntry.getAvailable()) {
            // Only an explicit 'Y' makes the entry available. 'N' and any other flag value disable
            // the row.
            case 'Y':
                return false;
            case 'N':
            default:
                return true;
        }
    }

    /**
     * Render the link that opens the collaboration area information
     *
     * @param writer
     * @throws Exception
     */
    private void renderCollaborationAreaLink(Writer writer) throws Exception {
        if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
            WorkflowWorkListHolder worklistHolder = (WorkflowWorkListHolder) m_wWorkListHolder;

            // get the current collaboration area
            ICollaborationArea activeArea = (ICollaborationArea) worklistHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);
            // get the current step
            IStepAtPath currentStep = worklistHolder.getWorkflowStep();

            // The link is written only when a collaboration area is active. Without one, nothing
            // is rendered for workflow lists.
            if (activeArea != null) {
                // get the current area id
                int currentAreaId = activeArea.getId();

                //the entry
                IUnique unique = m_wWorkEntryHolder.getEntry();

                // not all entries can be used to retrieve a mapping entry
                GenWflCemCollEntryMapping entryMapping = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, activeArea.getCompanyId(), currentAreaId, unique.getId());

                // The source container id comes from a catalog or a category tree depending on the
                // area's container type. Either is sent as src_catalog_id.
                int srcContainerId = 0;
                if (activeArea.isContainerTypeCatalog()) {
                    srcContainerId = ((ICatalog) activeArea.getSrcContainer()).getId();
                } else {
                    srcContainerId = ((ICategoryTree) activeArea.getSrcContainer()).getId();
                }

                // render only when mapping entry is not null
                if (null != entryMapping) {
                    // The popup receives two different ids: the source entry id from the mapping
                    // and the entry's own id within the area.
                    int srcEntryId = entryMapping.getSrcEntryId();
                    // an open in dialog url
                    int entryId = unique.getId();
                    writer.write("<a onclick='openTrigoPopupWin(\"" + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES) + "?doit=view_col_area_item_diffs&src_catalog_id=" + srcContainerId + "&src_item_id=" + srcEntryId + "&col_area_id=" + currentAreaId + "&col_area_item_id=" + entryId + "\", 600, 800)' >");
                    String altText = null;
                    // Alt text, including approval status for AND approval steps, is added only
                    // when a current step exists.
                    if (null != currentStep) {
                        altText = "Click to go to Item Differences/History screen";
                        // show approvers
                        IWorkflowStep step = currentStep.getStep();
                        if (step instanceof AndApprovalStep) {
                            // two steps view
                            altText += "\n\nApprovals status:\n" + ((AndApprovalStep) step).showAttributes(activeArea, currentStep.getId(), entryId);
                        }
                        writer.write(m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_COLLABORATION_AREA_ENTRY_DETAILS).toString(altText));
                    } else {
                        writer.write(m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_COLLABORATION_AREA_ENTRY_DETAILS).toString());
                    }
                    writer.write("</a>");
                }
            }
        } else {
            // when rendering catalog items
            IEntry entry = m_wWorkEntryHolder.getEntry();
            IAttributes attrs = entry.getColAreaInfoNodes();
            //if there are no col areas or only the blank col area; don't show anything...
            if (attrs.getAllNames().size() > 1) {
                String altText = showAttributes(entry, attrs);
                writer.write(m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_COLLABORATION_AREA_ENTRY_DETAILS).toString(altText));
            }
        }
    }

    private String showAttributes(IEntry entry, IAttributes attributes) throws AustinException {
        StringBuffer output = new StringBuffer();
        output.append("Checked out attributes information:\n");

        Iterator it = attributes.getAllNames().iterator();

        // tmp. map from col area id to the paths of the checked out nodes
        HashMap<String, ArrayList> nodesIdToAreaIdMap = new HashMap<String, ArrayList>();
        while (it.hasNext()) {
            String attrName = (String) it.next();

            // The empty name stands for the blank collaboration area and is not listed.
            if ("".equals(attrName)) {
                continue;
            }

            ArrayList list = null;
            String nodePath = "None";

            // The attribute value is the collaboration area id, and it is used as the grouping
            // key.
            String value = attributes.getValue(attrName);
            // try to extract nodeId from the attribute name
            int Id = Checks.checkNodeId(attrName);
            // Only names that parse as node ids give a node path. Any other name contributes
            // "None".
            if (Id != Checks.NODE_ID_DEFAULT_VALUE) {
                nodePath = entry.getNode(Id).getPath();

                // Node attributes with the same value share one list, so two nodes checked out to
                // area 5 appear under one heading.
                if (nodesIdToAreaIdMap.containsKey(value)) {
                    list = nodesIdToAreaIdMap.get(value);
                } else {
                    list = new ArrayList();
                }
            } else {
                list = new ArrayList();
            }

            // save to map
            list.add(nodePath);
            nodesIdToAreaIdMap.put(value, list);
        }

        // print the node paths next to each col area name
        Iterator colAreaIdIterator = nodesIdToAreaIdMap.entrySet().iterator();
        ArrayList nodePaths = null;
        int areaId = 0;

        String prefix = "\n";
        while (colAreaIdIterator.hasNext()) {
            Map.Entry entryOfMap = (Map.Entry) colAreaIdIterator.next();
            // HashMap iteration order is unspecified, so the order of areas in the text can vary
            // between calls.
            areaId = Checks.checkCollaborationAreaId((String) entryOfMap.getKey());
            nodePaths = (ArrayList) entryOfMap.getValue();
            // Each area yields "\nCollaboration Area: [name]\n", then its paths separated by
            // newlines, then a final newline.
            output.append(prefix + "Collaboration Area: [" + CollaborationArea.getNameFromId(m_ctx, areaId) + "]" + "\n" + StringUtils.getDelimiterSeperatedEntryIds(nodePaths, "\n") + "\n");
        }

        return output.toString();
    }
}
