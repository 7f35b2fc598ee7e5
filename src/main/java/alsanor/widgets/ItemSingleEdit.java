/*
 * Builds and wires the single-item edit view, a widget made of child widgets: top bar, common
 * attributes, category mappings, tabs, root entry-node widget, linked items list, and optional
 * additional frames. _init links this widget's properties to values held by the work list holder
 * and the active work entry holder, and passes holders on to the children. Each incoming value
 * arrives through _setProperty, which stores it, forwards it to the children and marks the widget
 * for redraw. _render writes HTML in which sizes are CSS height and width expressions. Additional
 * frame widgets are rebuilt whenever the container property changes.
 */
package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alsanor.common.DataEntryScriptUtils;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * Single item edit perspective widget
 *
 */
public class ItemSingleEdit extends AbstractWidget
{
	private final static Logger logger = Logger.getLogger(ItemSingleEdit.class.getName());
	
	public final static IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
	public final static IPropertyName PROPERTY_EDIT_HEIGHT_EXPRESSION = new PropertyName("heightExpression"); 
	
	protected static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");	
	protected static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");	
	protected static final IPropertyName PROPERTY_ENTRY = new PropertyName("entry");	
	protected static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
	protected static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
 	
	public static final IWidgetName WIDGET_WENTRYCOMMONATTRIBUTES = new WidgetName("wEntryCommonAttributes", "ECA", "content/EntryCommonAttributes");	
	public static final IWidgetName WIDGET_WEDITTOPBAR = new WidgetName("wEditTopBar", "ETB", "content/EditTopBar");
	public static final IWidgetName WIDGET_TABS = new WidgetName("wTabs", "TBS", "content/EntryNodeTabsWidget");
	public static final IWidgetName WIDGET_WENTRYNODEWIDGET = new WidgetName("wRootNodeWidget", "RNW", "content/EntryNodeWidget");
	public static final IWidgetName WIDGET_WCATEGORYMAPPINGSLIST = new WidgetName("wCategoryMappingsList", "CML", "content/CategoryMappingsList");
	public static final IWidgetName WIDGET_WLINKEDITEMSLIST = new WidgetName("wLinkedItemsList", "LIL", "content/LinkedItemsList");
	
	protected WorkEntryHolder m_wWorkEntryHolder;	
	protected WorkListHolder m_wWorkListHolder;
	protected EntryCommonAttributes wEntryCommonAttributes;
	protected EditTopBar wEditTopBar;
	protected EntryNodeTabsWidget wTabs;
	protected EntryNodeWidget wRootNodeWidget;
	protected CategoryMappingsList wCategoryMappingsList;
	protected LinkedItemsList wLinkedItemsList;
	
	/** The entry being edited */
	protected IEntry m_entry = null;
	/**
	 * Index of the pane now active; the tabs and root node widget are fed only while it equals
	 * getPaneWhereShown(), which is 1 here, so the start value 0 means hidden.
	 */
	protected int m_iActivePane = 0;

	/** 
	 * The additional frame widgets built from the container's script info holders,
	 * rendered together with the fixed attributes; null if there are none.
	 * */
	protected ArrayList m_alAdditionalFrameWidget;
	
	protected void _init() throws Exception
	{
		// Children are built before any property links so that the push targets below already
		// exist; the tabs widget is handed to the root node widget after both are built.
		wEntryCommonAttributes = (EntryCommonAttributes) buildWidget(WIDGET_WENTRYCOMMONATTRIBUTES);
		wEditTopBar = (EditTopBar) buildWidget(WIDGET_WEDITTOPBAR);
		wEditTopBar.setProperty(EditTopBar.PROPERTY_MULTI_MODE, false);
		
		wTabs = (EntryNodeTabsWidget) buildWidget(WIDGET_TABS);
		wRootNodeWidget = (EntryNodeWidget) buildWidget(WIDGET_WENTRYNODEWIDGET);
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_TABS_WIDGET, wTabs);
		
		wCategoryMappingsList = (CategoryMappingsList) buildWidget(WIDGET_WCATEGORYMAPPINGSLIST);
		
		wLinkedItemsList = (LinkedItemsList) buildWidget(WIDGET_WLINKEDITEMSLIST);

		// Start values: no holders and no entry, a height expression of "600", and the current
		// active pane.
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
		setProperty(PROPERTY_EDIT_HEIGHT_EXPRESSION, "600");
		setProperty(PROPERTY_WORKENTRY_HOLDER, null);
		setProperty(PROPERTY_ENTRY, null);
		setProperty(PROPERTY_ACTIVE_PANE, m_iActivePane);

		// The pull links form a chain: the work list holder supplies the active work entry holder,
		// which in turn supplies the entry state and the entry, while the active pane and the
		// container come straight from the work list holder.
		pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER,  PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
		pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE,  PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
		pullPropertyFromWidget(PROPERTY_ENTRY,  PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
		pullPropertyFromWidget(PROPERTY_CONTAINER,  PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
		
		// The holders are pushed on to the child widgets that need them, so those children follow
		// later holder changes.
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wEntryCommonAttributes, EntryCommonAttributes.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKENTRY_HOLDER, wEditTopBar, EditTopBar.PROPERTY_WORKENTRY_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wEditTopBar, EditTopBar.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wCategoryMappingsList, CategoryMappingsList.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wLinkedItemsList, CategoryMappingsList.PROPERTY_WORKLIST_HOLDER);
	}
	
	/**
	 * Dispatches on the property name; names not matched here are ignored.
	 */
	protected void _setProperty(IPropertyName name, Object oValue, ISetPropertyFlag flag) throws Exception
	{
		if (name.equals(PROPERTY_CONTAINER))
		{
			initAdditionalFrameWidget((IContainer)oValue);
			invalidate();
		}
		else if (name.equals(PROPERTY_WORKLIST_HOLDER))
		{
			m_wWorkListHolder = (WorkListHolder) oValue;
			invalidate();
		}
		else if (name.equals(PROPERTY_WORKENTRY_HOLDER))
		{
			// A redraw is also requested when a holder appears or disappears; the unconditional
			// invalidate below covers every other change.
			if(null==m_wWorkEntryHolder || null==oValue)
				invalidate();
			
			m_wWorkEntryHolder = (WorkEntryHolder) oValue;
			// While another pane is active the holder is only stored; e.g. with active pane 0 the
			// tabs keep the old holder until PROPERTY_ACTIVE_PANE changes to 1.
			if (m_iActivePane == getPaneWhereShown())
			{
				wTabs.setProperty(EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, flag);
				wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, flag);
			}
			invalidate();
		}
		else if (name.equals(PROPERTY_ENTRY))
		{
			m_entry = (IEntry) oValue;
			// A null entry leaves the entry-node widgets as they were.
			if (m_iActivePane == getPaneWhereShown() && m_entry != null)
				initEntryNodeWidgets(flag);
		}
		else if (name.equals(PROPERTY_WORKENTRY_STATE))
		{
			// Editing of the common attributes is switched off only while the state string equals
			// the processing state's db value; any other state switches it on.
			String sWorkEntryState = extractString(oValue);
			boolean isEnabled = !sWorkEntryState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);

			wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, oValue);
			wEntryCommonAttributes.setProperty(EntryCommonAttributes.PROPERTY_ENABLED, !sWorkEntryState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db));
		}
		else if(name.equals(PROPERTY_ACTIVE_PANE))
		{
			// On switching to this pane, the tabs and root node widget receive the holder stored
			// while hidden, with FORCE on the root node widget and the node setup.
			m_iActivePane = extractInt(oValue);
			if (m_iActivePane == getPaneWhereShown())
			{
				wTabs.setProperty(EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);
				wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, AbstractWidget.FORCE);
				if (m_entry != null)
					initEntryNodeWidgets(FORCE);
			}
		}
		else if(name.equals(PROPERTY_EDIT_HEIGHT_EXPRESSION))
		{
			invalidate();
		}
	}
	
	protected void _render(Writer out) throws Exception
	{
		// Nothing is written until a work list holder is set.
		if(null == m_wWorkListHolder)
			return;
		
		// The span wraps the top-of-form parts so getDivStyle can subtract its rendered height
		// from the scrolling div's height.
		String sTopBarSpanId = getSpanId() + "/fixedAttributesSpan";
		renderTopBar(out);
		if (null != m_wWorkEntryHolder)
		{
			out.write("<span id='" + sTopBarSpanId + "'>");
			renderFixedAttributes(out);
			renderAdditionalFrames(out);
			wTabs.render(out, this);
			out.write("</span>");
			String sId = "singleEditDiv";
			out.write("<div id=\""+ sId + "\" class=\"single_edit_div\" style=\"" + getDivStyle(sTopBarSpanId) + "\" onafterupdate='document.recalc(true);'>");
			wRootNodeWidget.render(out, this);
			renderWidgetsAfterRootNodeWidget(out);
			out.write("</div>");  
		}
		else
		{
			// With no active work entry a placeholder div takes the full height expression.
			out.write("<div id=\"emptySingleEditDiv\" style=\"height:expression(" + getDivHeightExpression() + "); width:100%; overflow:auto;\">");
			out.write("Empty workset.");
			out.write("</div>");
		}
	}
	
	/**
	 * Hook for widgets rendered inside the scrolling div after the root node widget.
	 */
	protected void renderWidgetsAfterRootNodeWidget(Writer out) throws Exception
	{
		wLinkedItemsList.render(out, this);
	}
	
	protected void renderFixedAttributes(Writer out) throws Exception
	{
		if(null != wCategoryMappingsList)
			wCategoryMappingsList.render(out, this);
		wEntryCommonAttributes.render(out, this);  		
	}
	
	/**
	 * Renders the additional frames
	 */
	protected void renderAdditionalFrames(Writer out) throws Exception 
	{
		if (null != m_alAdditionalFrameWidget && m_alAdditionalFrameWidget.size() > 0)
		{
			for(int i = 0; i < m_alAdditionalFrameWidget.size(); i++)
				((AdditionalFrameWidget) m_alAdditionalFrameWidget.get(i)).render(out, this);  		
		}
	}
	
	/**
	 * Writes the edit top bar, which has multi mode turned off in _init.
	 */
	protected void renderTopBar(Writer out)
	{
		wEditTopBar.render(out, this);
	}
	
	/**
	 * With height "600" and span id "S" the result starts "height:expression(600 -
	 * document.getElementById('S').offsetHeight); width:expression(document.body.clientWidth-9);";
	 * a null id leaves only "600".
	 */
	protected String getDivStyle(String sFixedFieldsSpanId)
	{
		return "height:expression(" + getDivHeightExpression() +
				(sFixedFieldsSpanId != null ? " - document.getElementById('" + sFixedFieldsSpanId + "').offsetHeight" : "") +
				"); width:expression(document.body.clientWidth-9); border:0px solid #444444;";
	}
	
	protected String getDivHeightExpression()
	{
		return getPropertyAsString(PROPERTY_EDIT_HEIGHT_EXPRESSION);
	}
	
	/**
	 * Pane index at which this widget is visible; the active-pane checks in _setProperty compare
	 * against it.
	 */
	protected int getPaneWhereShown()
	{
		return 1;
	}
	
	/**
	 * Requires m_entry to be non-null. Hands the master node to the root node widget along with a
	 * skip list: the primary key node, added even when the lookup returns null, plus the
	 * display-attribute node, or each child of it when that node is localized.
	 */
	protected void initEntryNodeWidgets(ISetPropertyFlag flag) throws AustinException
	{
		EntryNode rootNode = m_entry.getMasterNode();
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, rootNode, flag);
		EntryNode primaryKeyEntryNode = rootNode.getEntryNode(m_entry.getContainer().getSpec().getPrimaryKeyAttributePath());
		EntryNode displayEntryNode = rootNode.getEntryNode(m_entry.getContainer().getDisplayAttribute().getPath());
		List eNodesToSkip = new ArrayList();
		eNodesToSkip.add(primaryKeyEntryNode); 
		if(displayEntryNode != null)
		{
			if(displayEntryNode.getNode().isLocalized())
			{
				for(Iterator i = displayEntryNode.getChildren().iterator(); i.hasNext();)
					eNodesToSkip.add((EntryNode)i.next());
			}
			else
				eNodesToSkip.add(displayEntryNode);
		}
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODES_TO_SKIP, eNodesToSkip, flag);
	}

	/**
	 * Frees the previous additional frame widgets and rebuilds m_alAdditionalFrameWidget
	 * from the script info holders of the given container.
	 * 
	 * @throws AustinException
	 */
	protected void initAdditionalFrameWidget(IContainer container) throws AustinException
	{
		// The old frame widgets are freed before the list is replaced.
		if(null != m_alAdditionalFrameWidget)	
		{
			for(int i = 0; i < m_alAdditionalFrameWidget.size(); i++)
			{
				((IWidget)m_alAdditionalFrameWidget.get(i)).freeWidget();
			}
		}
		
		ArrayList shAL = DataEntryScriptUtils.getScriptInfoHolderForContainer(container);
		
		// A null or empty script list sets the field to null and returns, so
		// renderAdditionalFrames writes nothing.
		if(null != shAL && shAL.size()!=0 )
		{
			m_alAdditionalFrameWidget = new ArrayList(shAL.size());
		}
		else 
		{
			m_alAdditionalFrameWidget = null;
			return ;
		}
		
		for(int i = 0; i < shAL.size(); i++)
		{
			DataEntryScriptUtils.ScriptInfoHolder currssh = (DataEntryScriptUtils.ScriptInfoHolder)shAL.get(i);
			AbstractWidget currWnA = null;
			// Each frame gets a name carrying its index, e.g. wAdditionalFrameWidget0,
			// wAdditionalFrameWidget1.
			currWnA = (AdditionalFrameWidget)buildWidget(new WidgetName("wAdditionalFrameWidget"+i, "AFW", "content/AdditionalFrameWidget"));
			currWnA.setProperty(AdditionalFrameWidget.PROPERTY_SCRIPT_INFO_HOLDER, currssh);
			// The push link carries later entry changes to the frame, and the current m_entry is
			// also set directly.
			pushPropertyToWidget(PROPERTY_ENTRY, currWnA, AdditionalFrameWidget.PROPERTY_ENTRY);
			currWnA.setProperty(AdditionalFrameWidget.PROPERTY_ENTRY, m_entry);
			m_alAdditionalFrameWidget.add(currWnA);
		}		
	}
}
