/*
 * Builds a catalog data entry screen that reacts to a "doit" request value by reading the matching
 * web action from the request. It loads the named catalog, category and items into a shared work
 * list holder and search entry holder, then builds either an item data entry widget or a
 * stand-alone edit widget to render. `_init` must run first, because it creates both holders and
 * registers the listener that makes `_onchange` fire. Each `initListFor...` method reports a
 * failure by setting `m_sError`; `_render` shows that message once in place of the edit widget and
 * then clears it.
 */
package alsanor.widgets;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.SortingOrderEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.web.webactions.gen.AddItemInDataEntryScreenWA;
import austin.web.webactions.gen.ModifyCategorySelectionInDataEntryScreenWA;
import austin.web.webactions.gen.ModifyItemInDataEntryScreenWA;
import austin.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import austin.web.webactions.gen.ModifySelectionInDataEntryScreenWA;
import austin.web.webactions.gen.SearchCatalogInDataEntryScreenWA;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;
import alsanor.common.CtgView;
import alsanor.common.DynamicItemSelection;
import alsanor.common.ItemsInCategorySelection;
import alsanor.common.StaticItemSelection;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.INamed;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * An item data entry screen
 */
public class ItemDataEntryScreen extends AbstractWidget
{
	private static Logger logger = Logger.getLogger(ItemDataEntryScreen.class.getName());

	/**
	 * <b>Property Name</b>
	 * <div class=field>Whether to default to the stand alone data entry</div>
	 */
	public static final IPropertyName PROPERTY_BSTANDALONE = new PropertyName("$fromRequest$bStandAlone");

	/**
	 * <b>Property Name</b>
	 * <div class=field>Action to perform</div>
	 */
	public static final IPropertyName PROPERTY_DOIT = new PropertyName("$fromRequest$doit");
	
	/**
	 * <b>Property Name</b>
	 * <div class=field>Parent worklist holder</div>
	 */
	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
	
	/**
	 * <b>Widget</b>
	 * <div class=field>Work List Holder</div>
	 */
	public static final IWidgetName WIDGET_WWORKLISTHOLDER = new WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");

	/**
	 * <b>Widget</b>
	 * <div class=field>Item Data Entry Widget</div>
	 */
	public static final IWidgetName WIDGET_WDATAENTRY = new WidgetName("wItemDataEntryWidget", "IDW", "content/ItemDataEntryWidget");

	/**
	 * <b>Widget</b>
	 * <div class=field>Stand Alone Item Edit</div>
	 */
	public static final IWidgetName WIDGET_WSTANDALONEENTRYEDIT = new WidgetName("wStandAloneItemEdit", "SIE", "content/StandAloneItemEdit");

	/**
	 * <b>Widget</b>
	 * <div class=field>Item Holder for searches</div>
	 */
	public static final IWidgetName WIDGET_WSEARCHENTRYHOLDER = new WidgetName("wSearchItemHolder", "SIH", "content/SearchItemHolder");
	
	/**
	 * Reads the user's data entry setting, with "S" as the fallback passed to `checkString`, and
	 * returns false only when the value is "A". So any other value, including the fallback,
	 * selects stand-alone entry, subject to the further checks in `rebuildEditWidget`.
	 */
	public static boolean useStandAloneDataEntry(AustinContext ctx)
		throws AustinException
	{
		return !"A".equals(StringUtils.checkString(
				ctx.getSecurityContext().getUserSettingValue(
						UserSettingEnum.USE_DATA_ENTRY_ENUM.db,
						"DEFAULT_INSTANCE"), "S"));
	}
	public static boolean useDataEntry(AustinContext ctx)
		throws AustinException
	{
		// Returns true for every context; the setting is not consulted here.
		return true;
	}
	
	/**
	 * Created once in `_init` and reused across requests; each `initListFor...` method pushes new
	 * selections onto it.
	 */
	protected SearchEntryHolder wSearchEntryHolder;
	/**
	 * Created in `_init`, but can be replaced through `_setProperty` when
	 * `PROPERTY_WORKLIST_HOLDER` is set.
	 */
	protected WorkListHolder wWorkListHolder;
	protected ItemDataEntryWidget wDataEntryWidget;
	protected StandAloneItemEdit wStandAloneEntryEdit;
	/**
	 * Holds whichever of the two edit widgets `rebuildEditWidget` built last. It is freed and
	 * replaced on each doit change.
	 */
	protected IWidget wEditWidget;
	
	/**
	 * Set by the init methods when a request cannot be served. `_render` reads it and resets it to
	 * null.
	 */
	protected String m_sError;
	
	// Overridable methods to specialize for any child classes
	protected IWidgetName getDataEntryWidgetWN()
	{
		// `_init` and `rebuildEditWidget` look widget names up through these getters rather than
		// the constants, so an override changes which widget gets built.
		return WIDGET_WDATAENTRY;
	}
	protected IWidgetName getStandAloneEntryEditWN()
	{
		return WIDGET_WSTANDALONEENTRYEDIT;
	}
	protected IWidgetName getSearchEntryHolderWN()
	{
		return WIDGET_WSEARCHENTRYHOLDER;
	}
	// End of overridable methods
	
	public ItemDataEntryScreen() { }
	
	protected void _init()
		throws Exception
	{
		// The work list holder is built before the search entry holder, because the search holder
		// is given this holder and its container right away.
		wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
		setProperty(PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
		wSearchEntryHolder = (SearchEntryHolder)buildWidget(getSearchEntryHolderWN());
		wSearchEntryHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
		wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, wWorkListHolder.getContainer());
		// Ties this screen's work list holder property to the one on the search entry holder.
		// `_setProperty` keeps the field in step with that value.
		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, wSearchEntryHolder, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
		// Registers this screen for changes to doit on the top widget; this registration is what
		// makes `_onchange` run.
		getTopWidget().addSyncListenerForProperty(this, PROPERTY_DOIT);
	}
	protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag)
		throws Exception
	{
		// Intercepts the holder property so the field is updated instead of the value being
		// handled by the base class.
		if(name.equals(PROPERTY_WORKLIST_HOLDER))
		{
			wWorkListHolder = (WorkListHolder)value;
		}
		else
		{
			super._setProperty(name, value, flag);
		}
	}
	protected void _onchange(String sSubPath)
		throws Exception
	{
		// Only a change to the doit property rebuilds the screen; changes to any other path are
		// ignored.
		if(getTopWidget().computeRelativePath(sSubPath).equals(PROPERTY_DOIT))
		{
			// The old edit widget is freed before `initFromRequest` runs, because
			// `rebuildEditWidget` always builds a new one.
			if(null != wEditWidget)
				wEditWidget.freeWidget();

			initFromRequest(); // init the worklist objects

			rebuildEditWidget();
			invalidate();
		}
	}
	protected void _renderForType(Writer w)
		throws Exception
	{
		// Uses an empty status when no holder exists yet, so the script below is still written.
		String sWorkListStatus = (null != wWorkListHolder) ? wWorkListHolder.statusMessage() : "";

		w.write("<script src=\"/alsanor/data_entry_exit.js\"></script>");
		w.write("<script>");
		w.write("setObjectByName('workListStatus', '" + sWorkListStatus + "');");
		// The unsaved-changes check is attached to page unload only when the renderer is not
		// inside a frame.
		w.write("if (!g_rend.m_bInFrame) {window.onbeforeunload = check_unsaved;} ");
		w.write("</script>");
	}
	protected void _render(Writer w)
		throws Exception
	{
		// A pending error replaces the edit widget for a single render. Clearing it afterwards
		// lets the next render show the widget again.
		if(m_sError == null)
		{
			if(null != wEditWidget)
			{
				wEditWidget.render(w,this);
			}
		}
		else
		{
			w.write(UtilBean.showError(m_ctx, m_sError));

			m_sError = null;
		}
	}
	protected void rebuildEditWidget()
		throws AustinException
	{
		// `&&` binds tighter than `||`. The data entry widget is built when both the user setting
		// and the `bStandAlone` property are off, or whenever the active pane is not 1. For
		// example, with stand-alone on and pane 2, the data entry widget is still built;
		// stand-alone edit needs pane 1.
		if(!useStandAloneDataEntry(m_ctx)
			&& !getTopWidget().getPropertyAsBoolean(PROPERTY_BSTANDALONE)
			|| wWorkListHolder.getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE) != 1)
		{
			// use item data entry feature
			wDataEntryWidget = (ItemDataEntryWidget)buildWidget(getDataEntryWidgetWN());
			// The data entry widget works on the search entry holder's selections, while the
			// stand-alone editor is handed the work list holder instead.
			wDataEntryWidget.setProperty(ItemDataEntryWidget.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
			wEditWidget = wDataEntryWidget;
		}
		else
		{
			// standalone feature
			wStandAloneEntryEdit = (StandAloneItemEdit)buildWidget(getStandAloneEntryEditWN());
			wStandAloneEntryEdit.setProperty(StandAloneItemEdit.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
			wEditWidget = wStandAloneEntryEdit;
		}
	}
	protected void initFromRequest()
		throws AustinException
	{
		Object oDoit = getTopWidget().getProperty(PROPERTY_DOIT);
		// The doit value may arrive as a map, in which case the entry under key "0" is used;
		// otherwise the value itself is converted to a string.
		String sDoit = (oDoit instanceof HashMap)
			? extractString(((HashMap)oDoit).get("0"))
			: extractString(oDoit);

		// At most one branch runs. An unrecognized doit loads nothing but still resets the window
		// below.
		if(ModifyItemInDataEntryScreenWA.DOIT.equals(sDoit))
		{
			initListForModifyItem();
		}
		else if(ModifyItemsInDataEntryScreenWA.DOIT.equals(sDoit))
		{
			initListForModifyItems();
		}
		else if(ModifySelectionInDataEntryScreenWA.DOIT.equals(sDoit))
		{
			initListForModifyItemsInSelection();
		}
		else if(ModifyCategorySelectionInDataEntryScreenWA.DOIT.equals(sDoit))
		{
			initListForModifyItemsInCategory();
		}
		else if(AddItemInDataEntryScreenWA.DOIT.equals(sDoit))
		{
			initListForAddItems();
		}
		else if(SearchCatalogInDataEntryScreenWA.DOIT.equals(sDoit))
		{
			initListForRichSearch();
		}

		// Always reset window to the smallest one
		wWorkListHolder.setWindow(0, WorkListHolder.getSettingMultiRows(m_ctx));
	}

	protected ICategory getCategoryById(int ctrId, int catId)
		throws AustinException
	{
		ICategory category = null;
		
		// Returns null for the default category id and for -3, so callers store null as the
		// category for adding in those cases.
		if(catId != Checks.CATEGORY_ID_DEFAULT_VALUE && catId != -3)
		{
			category = getCategoryTree(ctrId).getCategory(catId);
		}
		
		return category;
	}

	protected ICatalog getCatalog(int ctgId)
		throws AustinException
	{
		return getCatalog(ctgId, CatalogMgr.LATEST_VERSION);
	}
	protected ICatalog getCatalog(int ctgId, int ctgVer)
		throws AustinException
	{
		// Only `AustinException` is caught here. A missing catalog becomes null, which every
		// caller turns into the "catalog has been deleted" error.
		try
		{
			return m_ctx.getCatalogMgr().getCatalogByIdVersion(ctgId, ctgVer);
		}
		catch(AustinException e)
		{
			// catalog no longer exists
			return null;
		}		
	}
	protected ICategoryTree getCategoryTree(int ctrId)
		throws AustinException
	{
		return getCategoryTree(ctrId, CatalogMgr.LATEST_VERSION);
	}
	protected ICategoryTree getCategoryTree(int ctrId, int ctrVer)
		throws AustinException
	{
		// Mirrors `getCatalog`: a failed lookup of the tree yields null so that callers can report
		// the hierarchy error.
		try
		{
			return m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, ctrVer);
		}
		catch(AustinException e)
		{
			// hierarchy no longer exists
			return null;
		}		
	}

	private void initListForModifyItem()
		throws AustinException
	{
		ModifyItemInDataEntryScreenWA wa = new ModifyItemInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		int iItmId = wa.getItemId();
		int ctrId = wa.getCtrId();
		int catId = wa.getCatId();
		int ctgVer = wa.getVersionId();
		int ctgId = wa.getCatalogId();
		ICatalog iCat = getCatalog(ctgId, ctgVer);
		
		// Returns before the active pane is set, so a missing catalog leaves the pane unchanged.
		if(iCat == null)
		{
			m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
			return;
		}
		
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, iCat);
		wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, iCat);

		// Access is refused only when the user lacks catalog-level item view access and the entry
		// itself also fails the selection-member view check.
		if(!m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, iCat.getObjectGroupId())
			&& !CtgView.doesEntryHaveAccess(m_ctx, iItmId, 
											 ObjectActionInfo.SelectionMembers__view_items, 
											 ctgVer, true, ctgId))
		{
			m_sError = "Can't display item: You don't have view priviledge for items in this catalog.";
		}
		else
		{
			//If catId is -1, trying to get it from db. If there is no category for that item, then we
			//leave it at -1. We don't assign the item to the unassigned category in that case
			if(catId == -1)
			{
				// Find which categories actually hold this item
				int[] arrCategoryIds = (int[])QueryExec.getCategoryIdsForItemInTreeQ(m_ctx, iItmId, ctrId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION)
						.getRangeQuery(0, 1).execute(Int1DProcessor.inst());
				
				if(arrCategoryIds.length > 0 && arrCategoryIds[0] != -3)
				{
					catId = arrCategoryIds[0];
				}
			}
			
			if(catId != -1 && catId != -3)
			{
				// Push selection containing the category
				ICategoryTree iCatTree = m_ctx.getCatalogMgr().getCategoryTreeById(ctrId);
				
				if(iCatTree != null)
				{
					// The category selection and the category for adding are set only when both
					// the tree and the category resolve.
					ICategory iCat2 = iCatTree.getCategory(catId, true, true);
					
					if(iCat2 != null)
					{
						wSearchEntryHolder.pushSelection(buildCategorySelection(iCat, ctrId, catId));
						wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, iCat2);
					}						
				}
			}
			
			StaticItemSelection itmSel = new StaticItemSelection(m_ctx, iCat);
			itmSel.addItemId(wa.getItemId());
			// The selected item is pushed after any category selection, and its work list becomes
			// the holder's list. An empty list means the item id matched nothing.
			IWorkEntryList workEntries = wSearchEntryHolder.pushSelection(itmSel, "Selected Item");
			wSearchEntryHolder.setWorkListOnWorkListHolder(workEntries);
			
			if(workEntries.size() == 0)
			{
				// error
				m_sError = "Can't display Item: Item was deleted.";
			}
		}
		// Pane 1 is set even after an access or deleted-item error; only a missing catalog skips
		// it.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);
	}
	private void initListForModifyItems()
		throws AustinException
	{
		ModifyItemsInDataEntryScreenWA wa2 = new ModifyItemsInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		ICatalog iCat = getCatalog(wa2.getCatalogId(), wa2.getVersionId());
		
		if(iCat == null)
		{
			m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, iCat);
		
		// Push selection containing this category
		if(wa2.getCategoryId() != Checks.CATEGORY_ID_DEFAULT_VALUE)
		{
			if(getCategoryTree(wa2.getCategoryTreeId()) == null)
			{
				m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
				return;
			}
			wSearchEntryHolder.pushSelection(buildCategorySelection(iCat, wa2.getCategoryTreeId(), wa2.getCategoryId()));
			wWorkListHolder.setProperty(
					WorkListHolder.PROPERTY_CATEGORY_FOR_ADD,
					getCategoryById(wa2.getCategoryTreeId(), wa2.getCategoryId()));
		}
		
		StaticItemSelection itmSel = new StaticItemSelection(m_ctx, iCat);
		// Item ids arrive as one "|"-separated string; for example, "12|34|56" yields three ids,
		// each checked by `Checks.checkItemId` before it is added.
		ArrayList<String> itmIds = StringUtils.deserialize(wa2.getItemIds(), "|");
		
		for(int iCur=0; iCur<itmIds.size(); ++iCur)
		{
			itmSel.addItemId(Checks.checkItemId(itmIds.get(iCur)));
		}

		IWorkEntryList worklist = wSearchEntryHolder.pushSelection(itmSel, "Selected Items");
		wSearchEntryHolder.setWorkListOnWorkListHolder(worklist);

		// pick tab depending on number of items
		wWorkListHolder.setProperty(
				WorkListHolder.PROPERTY_ACTIVE_PANE,
				itmIds.size() > 1
				? 2
				: 1 );
	}
	private void initListForAddItems()
		throws AustinException
	{
		AddItemInDataEntryScreenWA wa3 = new AddItemInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		ICatalog iCat = getCatalog(wa3.getCatalogId());
		
		if(iCat == null)
		{
			m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
			return;
		}
		
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, iCat);

		// The tree is checked before the category selection is built from it.
		ICategoryTree iCatTree = getCategoryTree(wa3.getCategoryTreeId());
		
		if(iCatTree == null)
		{
			m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
			return;
		}

		// The category selection and the category for adding are set before the leaf check below.
		// They remain in place even when that check rejects the request.
		wSearchEntryHolder.pushSelection(buildCategorySelection(iCat, wa3.getCategoryTreeId(), wa3.getCategoryId()));
		wWorkListHolder.setProperty(
				WorkListHolder.PROPERTY_CATEGORY_FOR_ADD,
				getCategoryById(wa3.getCategoryTreeId(), wa3.getCategoryId()));
	
		ICategory iCat2 = getCategoryById(wa3.getCategoryTreeId(), wa3.getCategoryId());
		
		// Adding is allowed when the tree permits items on inner categories, when there is no
		// resolved category (default id or -3), or when the category has no children. For example,
		// a leaves-only tree with a category that has two children gives the error.
		if(!(iCatTree.itemsOnlyOnLeaves()) // if items are not restricted to leaves, allow adding items to mid-level cats
		   || iCat2 == null
		   || iCat2.getChildrenIds().size() == 0)
		{
			// A quantity of zero or less is treated as 1; a quantity of 3 names the selection "New
			// Items [3]" and selects pane 2.
			int iQuantity = (wa3.getQuantity() > 0) ? wa3.getQuantity() : 1;
			StaticItemSelection itmSel = new StaticItemSelection(m_ctx, iCat);
			IWorkEntryList worklist = wSearchEntryHolder.pushSelection(itmSel, "New Items [" + iQuantity + "]");
			wSearchEntryHolder.setWorkListOnWorkListHolder(worklist);
			// The blank entries are added after the empty selection's work list is installed on
			// the holder. Each entry is given the resolved category, which may be null.
			wWorkListHolder.addNewEntries(iQuantity, iCat2);
			// pick tab depending on number of items
			wWorkListHolder.setProperty(
					WorkListHolder.PROPERTY_ACTIVE_PANE,
					iQuantity > 1
					? 2
					: 1 );
		}
		else // category internal node - not allowed when items may only be on leaves
		{
			m_sError = "Could not perform operation: cannot add items to a non leaf category for this tree.";
		}
	}

	// case where doit = ModifySelectionInDataEntryScreenWA.DOIT
	private void initListForModifyItemsInSelection()
		throws AustinException
	{
		ModifySelectionInDataEntryScreenWA wa4 = new ModifySelectionInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		ICatalog iCat = getCatalog(wa4.getCatalogId());
		
		if(iCat == null)
		{
			m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
			return;
		}
		
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, iCat);

		// Push selection
		DynamicItemSelection selItm = new DynamicItemSelection(
				m_ctx,
				iCat,
				"Search Screen Results",
				wa4.getSelectionText());
		
		// Sorting is descending only when the request's order equals the descending enum's stored
		// value; any other value sorts ascending.
		IWorkEntryList worklist = wSearchEntryHolder.pushSelection(selItm,
				"Search",
				wa4.getSortingOrder().equals(SortingOrderEnum.DESCENDING_ENUM.db),
				wa4.getSortingNodeId());
		wSearchEntryHolder.setWorkListOnWorkListHolder(worklist);
		
		// pick last tab
		wWorkListHolder.setProperty(
				WorkListHolder.PROPERTY_ACTIVE_PANE,
				2);
	}
	
	private void initListForModifyItemsInCategory()
		throws AustinException
	{
		ModifyCategorySelectionInDataEntryScreenWA wa5 = new ModifyCategorySelectionInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		ICatalog iCat = getCatalog(wa5.getCatalogId());
		
		if(iCat == null)
		{
			m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
			return;
		}
		
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, iCat);

		// Checks that the tree exists before `buildCategorySelection` looks it up again by id.
		if(getCategoryTree(wa5.getCategoryTreeId()) == null)
		{
			m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
			return;
		}

		// Unlike the single-item and add paths, this work list comes straight from the category
		// selection, with the request's sort order and sort node applied.
		IWorkEntryList worklist = wSearchEntryHolder.pushSelection(buildCategorySelection(iCat, wa5.getCategoryTreeId(), wa5.getCategoryId()),
				wa5.getSortingOrder().equals(SortingOrderEnum.DESCENDING_ENUM.db),
				wa5.getSortingNodeId());
		wSearchEntryHolder.setWorkListOnWorkListHolder(worklist);
		wWorkListHolder.setProperty(
				WorkListHolder.PROPERTY_CATEGORY_FOR_ADD,
				getCategoryById(wa5.getCategoryTreeId(), wa5.getCategoryId()));
		
		wWorkListHolder.setProperty(
				WorkListHolder.PROPERTY_ACTIVE_PANE,
				2);
	}
	
	private void initListForRichSearch()
		throws AustinException
	{
		SearchCatalogInDataEntryScreenWA wa6 = new SearchCatalogInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		ICatalog iCat = getCatalog(wa6.getCtgId());
		
		if(iCat == null)
		{
			m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
			return;
		}
		
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, iCat);

		// Only the container and pane 0 are set; no selection or work list is pushed for this
		// action.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 0);
	}
	
//	 Helpers to avoid duplicating code
	private IEntrySelection buildCategorySelection(ICatalog iCat, int ctrId, int catId)
		throws AustinException
	{
		// Stays null when `catId` equals the default category id. The caller's `pushSelection`
		// then receives null.
		IEntrySelection itmSel = null;
		
		if(catId != Checks.CATEGORY_ID_DEFAULT_VALUE && catId != -3)
		{
			// Push selection containing this category
			INamed iCat2 = m_ctx.getCatalogMgr().getCategoryTreeById(ctrId).getCategory(catId);
			itmSel = new ItemsInCategorySelection(m_ctx, iCat, ctrId, catId);
			itmSel.setName(iCat2.getName());
		}
		else if(catId == -3)
		{
			// Selection of the unassigned entries
			itmSel = new ItemsInCategorySelection(m_ctx, iCat, ctrId, catId);
			// The -3 id gets a fixed name, since no category in the tree is looked up for it.
			itmSel.setName("Unassigned Entries");
		}

		return itmSel;
	}
}
