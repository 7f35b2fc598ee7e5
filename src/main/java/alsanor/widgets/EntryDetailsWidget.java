/*
 * Renders a clickable details icon for a work entry, and only when a tooltip can be built for it.
 * _init pulls the entry and the work list holder out of the work entry holder, and _setProperty
 * stores them in fields. Each _render calls getTooltip and writes the icon only if the result is
 * non-null. In a workflow work list, the tooltip and the onclick both look up the mapping from the
 * collaboration-area entry to its source entry; the onclick then opens an item differences popup.
 * Otherwise the tooltip lists the entry's checked-out node paths, grouped by collaboration area.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.gendb.GenWflCemCollEntryMapping;
import austin.gendb.GenWflCemCollEntryMappingTable;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.interfaces.IAttributes;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.IUnique;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ClickableImageWidget;

import calrenor.common.CollaborationArea;
import calrenor.common.steps.AndApprovalStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

/**
 * Implements {@link IWidget}.
 * Supports the following {@link IPropertyName}:
 * <ul>
 *   <li>{@link #PROPERTY_WORKLIST_HOLDER}</li>
 *   <li>{@link #PROPERTY_WORKENTRY_HOLDER}</li>
 *   <li>{@link #PROPERTY_ENTRY}</li>
 * </ul>
 * Renders a "details" icon for the entry, which can be clicked to open
 * the item differences popup. The icon is only rendered when a tooltip
 * is available for the entry.
 */
public class EntryDetailsWidget extends ClickableImageWidget {
	
	/**
	 * Used only for the debug line in the non-workflow branch of getTooltip.
	 */
	private static Logger logger = Logger.getLogger(EntryDetailsWidget.class.getName());
	
	/**
	 * Property contains the {@link WorkListHolder} from where the user
	 * clicked the "details" icon.
	 * @see #_setProperty
	 */	
	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
	
	/**
	 * Property contains the {@link WorkEntryHolder}; {@link #PROPERTY_ENTRY}
	 * and {@link #PROPERTY_WORKLIST_HOLDER} are pulled from it.
	 */	
	public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");

	/**
	 * Pulled from {@link #PROPERTY_WORKENTRY_HOLDER}.
	 * Data type: {@link cyvalor.interfaces.IEntry}
	 */	
	public static final IPropertyName PROPERTY_ENTRY = new PropertyName("entry");

	/**
	 * Fields filled by _setProperty; getOnclick and getTooltip read them at render and click time.
	 */
	private IEntry m_wEntry = null;
	private WorkEntryHolder m_wEntryHolder = null;
	private WorkListHolder m_wWorkListHolder = null;

	protected void _init() throws Exception {
		super._init();
		MessageBundle.Image image =
		m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_COLLABORATION_AREA_ENTRY_DETAILS);
		
		// Click events for this widget are delivered to the widget itself as asynchronous listener
		// calls.
		addAsyncListenerForProperty(this, PROPERTY_CLICKED);

		setProperty(PROPERTY_SRC, image.getSrc());
		setProperty(PROPERTY_TOOLTIP, image.getAlt());
		setProperty(
			IActionWidget.PROPERTY_SUBMIT_ALTERNATE, "   ");
		// These pulls make later changes to the holder's entry or work list holder arrive through
		// _setProperty, so the fields follow the holder.
		pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
	}
	
	protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flags) throws Exception {
        // Setting only the work list holder does not invalidate, while the entry and the holder
        // do. Any other property name is neither stored here nor passed on to the superclass
        // handler.
        if (name.equals(PROPERTY_WORKLIST_HOLDER)) m_wWorkListHolder = (WorkListHolder)value;
        else if (name.equals(PROPERTY_WORKENTRY_HOLDER)) {
        	m_wEntryHolder = (WorkEntryHolder)value;
        	invalidate();
        }
        else if (name.equals(PROPERTY_ENTRY)) {
        	m_wEntry = (IEntry)value;
        	invalidate();
        }
	}
	
	protected void _render(Writer out) throws Exception {
		// The tooltip is recomputed on every render, and an AustinException from getTooltip
		// propagates out of _render.
		String tt = getTooltip();
		if (tt != null) {
			// Replaces the tooltip that _init set from the image alt text.
			setProperty(PROPERTY_TOOLTIP, tt);
			super._render(out);
		} // else don't render any details icon
	}
	
	/**
	 * Returns an empty string in four cases: the list is not a workflow list, it has no
	 * collaboration area, there is no entry, or there is no mapping. An AustinException is printed
	 * and also yields the empty string. For source container 12, source entry 345, area 7 and area
	 * item 89, the result is
	 * openTrigoPopupWin("<url>?doit=view_col_area_item_diffs&src_catalog_id=12&src_item_id=345&col_area_id=7&col_area_item_id=89",
	 * 600, 800).
	 */
	protected String getOnclick() {
		String ret = "";
		try {
			if (null == m_wWorkListHolder
				|| !(m_wWorkListHolder instanceof WorkflowWorkListHolder)) {
				return ret;
			}
			WorkflowWorkListHolder workflowWorkListHolder =
				(WorkflowWorkListHolder) m_wWorkListHolder;
			
			ICollaborationArea collAreaPathInfo =
				(ICollaborationArea) workflowWorkListHolder.getProperty(
					WorkListHolder.PROPERTY_COLLABORATION_AREA);
			if (null != collAreaPathInfo) {
				IStepAtPath workflowStep =
					workflowWorkListHolder.getWorkflowStep();
				// Id of CA we're working in
				int caId = collAreaPathInfo.getId();
				
				if (null == m_wEntry) {
					return ret;
				}
				IUnique item = m_wEntry;
				
				// The mapping is keyed by company id, collaboration area id and the area entry id;
				// its source entry id becomes src_item_id.
				GenWflCemCollEntryMapping genWflCemCollEntryMapping =
					GenWflCemCollEntryMappingTable.getByCaEntryId(
						m_ctx,
						collAreaPathInfo.getCompanyId(),
						caId,
						item.getId());
				int srcContainerId = 0;
				// The source container is either a catalog or a category tree, and either id is
				// sent as src_catalog_id.
				if (collAreaPathInfo.isContainerTypeCatalog()) {
					srcContainerId =
						((ICatalog) collAreaPathInfo.getSrcContainer()).getId();
				} else {
					srcContainerId =
						((ICategoryTree) collAreaPathInfo.getSrcContainer()).getId();
				}
				if (null != genWflCemCollEntryMapping) {
					/*
					 * Show things:
					 *   src_catalog_id
					 *   src_item_id
					 *   col_area_id
					 *   col_area_item_id
					 */
					String popupWindowURL =
						Tools.getURL(
							m_ctx,
							ResourceList.PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES);
					int srcCatalogId = srcContainerId;
					int colAreaId = caId;
					int srcItemId = genWflCemCollEntryMapping.getSrcEntryId();
					int colAreaItemId = item.getId();
					ret =
						"openTrigoPopupWin(\""
							+ popupWindowURL
							+ "?doit=view_col_area_item_diffs"
							+ "&src_catalog_id="
							+ srcCatalogId
							+ "&src_item_id="
							+ srcItemId
							+ "&col_area_id="
							+ colAreaId
							+ "&col_area_item_id="
							+ colAreaItemId
							+ "\", 600, 800)";
				}
			}
		} catch (AustinException e) {
			System.out.println(e);
		}
		return ret;
	}
	
	/**
	 * Null means no icon. In the workflow branch a missing collaboration area throws, whereas
	 * getOnclick just skips. A missing entry or mapping returns null. A missing workflow step
	 * throws, but only once a mapping has been found.
	 */
	protected String getTooltip() throws AustinException {
		String ret = null;
		
		if (null != m_wWorkListHolder
			&& m_wWorkListHolder instanceof WorkflowWorkListHolder) {
			WorkflowWorkListHolder workflowWorkListHolder =
				(WorkflowWorkListHolder) m_wWorkListHolder;
			
			ICollaborationArea collAreaPathInfo =
				(ICollaborationArea) workflowWorkListHolder.getProperty(
					WorkListHolder.PROPERTY_COLLABORATION_AREA);
			if (null == collAreaPathInfo) {
				throw new AustinException("WorklistHolder.getCollaborationArea() unexpectedly null");
			}
			IStepAtPath workflowStep =
				workflowWorkListHolder.getWorkflowStep();

			// Id of CA we're working in
			int caId = collAreaPathInfo.getId();
			
			if (null == m_wEntry) {
				return null;
			}
			IUnique item = m_wEntry;
			
			int srcContainerId = 0;
			if (collAreaPathInfo.isContainerTypeCatalog()) {
				srcContainerId =
					((ICatalog) collAreaPathInfo.getSrcContainer()).getId();
			} else {
				srcContainerId =
					((ICategoryTree) collAreaPathInfo.getSrcContainer()).getId();
			}
			
			GenWflCemCollEntryMapping genWflCemCollEntryMapping = null;
			// Any lookup failure counts as no mapping, so the icon is hidden and rendering does
			// not fail.
			try {
				genWflCemCollEntryMapping =
					GenWflCemCollEntryMappingTable.getByCaEntryId(
						m_ctx,
						collAreaPathInfo.getCompanyId(),
						caId,
						item.getId());
			} catch (Exception e) {
				genWflCemCollEntryMapping = null;
			}
			
			if (null == genWflCemCollEntryMapping) {
				return null;
			}
			
			int srcCatalogId = srcContainerId;
			int colAreaId = caId;
			int srcItemId = genWflCemCollEntryMapping.getSrcEntryId();
			int colAreaItemId = item.getId();
			
			if (null == workflowStep) {
				throw new AustinException("WorkListHolder.getWorkflowStep() unexpectedly null");
			}
			ret = "Click to go to Item Differences/History screen";
			
			// For the proposal at this step, we show the status of the approvers
			// as part of the tooltip.
			IWorkflowStep increment = workflowStep.getStep();
			
			// For an AND approval step, the approvers' status for this step id and area item id is
			// appended below the fixed text.
			if ((increment instanceof AndApprovalStep)) {
				ret
				+= "\n\n" + "Approvals status:\n"
				+ ((AndApprovalStep) increment).showAttributes(
					collAreaPathInfo,
					workflowStep.getId(),
					colAreaItemId);
			}
		} else {
			// In a non-workflow list, the tooltip shows which nodes of the entry are checked out.
			if (null == m_wEntry) {
				return null;
			}
			IEntry item = m_wEntry;
			// Show check out info
			IAttributes attributes = item.getColAreaInfoNodes();
			logger.debug("getTooltip, entry id=" + item.getId() + ", " + 
			"attributes=" + attributes + ", " +
			"attributes.getAllNames().size()=" + attributes.getAllNames().size() + ", " +					 
			" attributes.getAllNames()=" + attributes.getAllNames());
			
			
			// A single blank name means nothing is checked out. For example, {""} returns null and
			// {"15"} builds the listing. Two names always build the listing, and showAttributes
			// skips a blank one.
			if (attributes.getAllNames().size() > 1
				|| (attributes.getAllNames().size() == 1 &&
					((String) attributes.getAllNames().toArray()[0]).length() > 0)) {
				ret = showAttributes(item, attributes);
			} else {
				return null;
			}
		}
		return ret;
	}
	
	// Lists the checked out node paths of the entry, grouped by collaboration area
	private String showAttributes(IEntry item, IAttributes attributes)
	throws AustinException {
		// Each attribute name holds a node id and its value a collaboration area id. The first
		// loop groups node paths by area id, and the second writes one block per area. HashMap
		// iteration leaves the area order unspecified.
		StringBuffer tooltip = new StringBuffer("Checked out attributes information:\n");
		Set allNames = attributes.getAllNames();
		HashMap map = new HashMap();
		for (Iterator iter = allNames.iterator(); iter.hasNext();) {
			String attName = (String) iter.next();
			if ("".equals(attName)) {
				continue; // blank attName means there are no attributes
			}
			String colAreaId = attributes.getValue(attName);
			// An unset node id maps to Checks.NODE_ID_DEFAULT_VALUE and is shown as "None"; so is
			// a node that getNode cannot find.
			int colAreaNodeId =
				Checks.checkNodeId(attName);
			// Reuses the area's list so that several nodes in one area appear under a single
			// heading.
			ArrayList paths = map.containsKey(colAreaId) ? (ArrayList) map.get(colAreaId) : new ArrayList();
			INode node = null;
			String path = "None"; // in case getNode returns null
			
			if (colAreaNodeId == Checks.NODE_ID_DEFAULT_VALUE) {
				path = "None";
			} else {
				node = item.getNode(colAreaNodeId);
				if (null != node) {
					path = node.getPath();
				}
			}
			paths.add(path);
			map.put(colAreaId, paths);
		}
		Set entries = map.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String colAreaIdStr = (String) entry.getKey();
			// The area id key is converted to an int only here, to look up the display name.
			int colAreaId = Checks.checkCollaborationAreaId(colAreaIdStr);
			ArrayList paths = (ArrayList) entry.getValue();
			String colAreaName = CollaborationArea.getNameFromId(m_ctx, colAreaId);
			tooltip.append("\nCollaboration Area: [" + colAreaName + "]\n");
			for (int i = 0; i < paths.size(); i++) {
				String path = (String) paths.get(i);
				tooltip.append("  " + path + "\n");
			}
		}
		return tooltip.toString();
	}
}
