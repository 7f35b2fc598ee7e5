/*
 * Combines a category-tree drop-down and a popup that holds a category picker and an image button,
 * so that marked work-list entries can be cut or copied into chosen categories. Setting the
 * container fills the drop-down, and choosing a tree in it sets m_ctrSelected. A button click then
 * configures and clears the picker, or cancels the popup when nothing is marked or workflow
 * reservation rules block it. When the picker reports done, the work list holder cuts or copies
 * the marked entries. Any error is kept in m_sError until the next render shows it once.
 */
package alsanor.widgets;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.Checks;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.ITrigoObjectSet;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.DropDownWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.PopupWidget;

import calrenor.interfaces.IWorkflowStep;

/**
 * Category Picker Button <br />
 * <br />
 * This widget combines a button and a category picker.<br />
 * <br />
 * The role of the button its to trigger the opening and closing of the picker popup.
 * <br />
 * The role of the category picker popup is to select a category to move or copy the
 * entries in the current list.
 *
 */
public class CategoryPickerButton
	extends AbstractWidget
{
	private static Logger logger = Logger.getLogger (CategoryPickerButton.class.getName ());

	// **** Static *********************************************************
	//

	public static final IWidget.IPropertyName PROPERTY_ENABLED            = new IWidget.PropertyName ("enabled");
	/**
	 * Container property: setting it rebuilds the tree drop-down.
	 */
	public static final IWidget.IPropertyName PROPERTY_CONTAINER          = new IWidget.PropertyName ("container");
	/**
	 * Work list holder property: its marked entries are the ones cut or copied.
	 */
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER    = new IWidget.PropertyName ("workListHolder");

	// **** Local Widget Names *********************************************
	//

	public static final IWidget.IWidgetName WIDGET_WCTRDROPDOWN      	  = new IWidget.WidgetName ("wCtrDropDown",    "CDD", "rendering/DropDownWidget");
	public static final IWidget.IWidgetName WIDGET_WCATEGORYPICKER      	  = new IWidget.WidgetName ("wCategoryPicker",    "CPK", "content/CategoryPickerWidget");
	public static final IWidget.IWidgetName WIDGET_WPOPUP                = new IWidget.WidgetName ("wPopup",     "POP",         "rendering/PopupWidget");
	public static final IWidget.IWidgetName WIDGET_WBUTTON               = new IWidget.WidgetName ("wButton",     "BUT",         "rendering/ImageButtonWidget");

	// **** Fields ********************************************************
	//

	protected WorkListHolder    m_wWorkListHolder	= null;
	/**
	 * Catalog or category tree whose trees are listed in the drop-down.
	 */
	protected IContainer		m_container;
	/**
	 * Tree chosen in the drop-down. It is both the tree shown in the picker and the source passed
	 * to the cut or copy.
	 */
	protected ICategoryTree		m_ctrSelected;
	
	protected DropDownWidget   	wCtrDropDown;
	protected CategoryPickerWidget wCategoryPicker;
	protected ImageButtonWidget wButton;
	protected PopupWidget      wPopup;
	/**
	 * Pending error text, written by the next _render and then cleared.
	 */
	protected String		m_sError			= null;

	public static String buildErrorMsgForInvalidCategories (AustinContext ctx, String strPrefix, HashSet hsetCategories)
		throws AustinException
	{
		// An empty set returns null, so callers can treat null as meaning there is no error.
		String strErrorMessage = null;

		if (hsetCategories.size () > 0)
		{
			// For example, prefix "Copy cancelled to the following categories: " with two
			// categories gives "...: [A/B], [C]". Entries follow HashSet iteration order.
			strErrorMessage = strPrefix;

			int iCount = 0;

			Iterator itr = hsetCategories.iterator ();

			while (itr.hasNext ())
			{
				ICategory ctgNotChanged = (ICategory) itr.next ();

				// A category can have several full paths; after sorting, the alphabetically first
				// one names it.
				ArrayList alNotChanged = ctgNotChanged.getFullPaths ("/", true);
				Collections.sort (alNotChanged);

				// A separator goes before every item except the first, so iCount only decides
				// whether ", " is added.
				strErrorMessage += (iCount > 0 ? ", " : "") + "[" + alNotChanged.get (0) + "]";
				iCount++;
			}

			return strErrorMessage;
		}
		else
			return strErrorMessage;
	}

	protected void _init ()
		throws Exception
	{
		// This widget listens asynchronously to the drop-down, picker and button; their changes
		// come back through _onchange.
		wCtrDropDown = (DropDownWidget) buildWidget (  WIDGET_WCTRDROPDOWN );
		wCtrDropDown.addAsyncListenerForProperty (this, DropDownWidget.PROPERTY_SELECTED_VALUE);		
		
		// The picker and the button are built before the popup, because the popup takes both as
		// its content.
		wCategoryPicker = (CategoryPickerWidget) buildWidget (  WIDGET_WCATEGORYPICKER );
		wCategoryPicker.addAsyncListenerForProperty (this, IClosableWidget.PROPERTY_DONE);

		wButton = (ImageButtonWidget) buildWidget (  WIDGET_WBUTTON );	
		wButton.setProperty (ImageButtonWidget.PROPERTY_LABEL, "Hierarch<u>y</u>");
		wButton.setProperty (ImageButtonWidget.PROPERTY_TOOLTIP, "Add/Replace Hierarch[Y] Mappings");
		wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "Y");
		wButton.setProperty (ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wButton.setProperty (ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
		wButton.setProperty (ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
		wButton.setProperty (ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b1bbcc");
		wButton.setProperty (ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
		wButton.setProperty (ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");	
		wButton.addAsyncListenerForProperty (this, IActionWidget.PROPERTY_CLICKED);		
		HashMap hmpOptions = new HashMap ();		
		// The button's option value is read as a boolean when clicked: "true" (replace) means
		// moving, "false" (add) means copying.
		hmpOptions.put( "true", "replace hierarchy mappings");
		hmpOptions.put( "false", "add hierarchy mappings");
		wButton.setProperty (IActionWidget.PROPERTY_OPTIONS, hmpOptions);

		wPopup = (PopupWidget) buildWidget (  WIDGET_WPOPUP );
		wPopup.setContent (" Categories", wCategoryPicker, wButton);
		wPopup.setProperty (PopupWidget.PROPERTY_HEIGHT, "400");
		wPopup.setProperty (PopupWidget.PROPERTY_WIDTH, "600");

		// This must follow the popup's creation, because _setProperty passes ENABLED straight on
		// to wPopup.
		setProperty (PROPERTY_ENABLED, true);
		pullPropertyFromWidget (PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
	}

	protected void _setProperty (IWidget.IPropertyName ipName, Object objValue, IWidget.ISetPropertyFlag spfFlag)
		throws Exception
	{
		// Property names that are not recognised are ignored.
		if (ipName.equals (PROPERTY_ENABLED))
			wPopup.setProperty(PopupWidget.PROPERTY_ENABLED, objValue);
		else if (ipName.equals (PROPERTY_CONTAINER))
		{
			m_container = (IContainer) objValue;
			// Each new container refills the drop-down's options and its default tree.
			buildDropDown();
		}
			
		else if (ipName.equals (PROPERTY_WORKLIST_HOLDER))
			m_wWorkListHolder = (WorkListHolder) objValue;
	}
	
	protected void _onchange (String strRelativePath)
		throws AustinException
	{
		// Only one branch runs per change, checked in order: picker done, drop-down selection,
		// then button click.
		if (wCategoryPicker.computeRelativePath (strRelativePath).equals (IClosableWidget.PROPERTY_DONE)) 
		{
			// get moving mode
			boolean bMoving = wButton.getPropertyAsBoolean (IActionWidget.PROPERTY_SELECTED_VALUE);
			// get destination categories
			ArrayList alSelected = wCategoryPicker.getSelectedCategoriesIds ();
			
			// cut or copy categories for all marked entries
			HashSet hsetCategoriesNotChanged = m_wWorkListHolder.cutCopyCategoriesForMarked (m_ctrSelected, alSelected, bMoving);

			// Build the error message
			if (hsetCategoriesNotChanged.size () > 0)
			{	
				// For example, moving with two unchanged categories gives "Cut cancelled to the
				// following categories: ".
				String strPrefix = (bMoving ? "Cut" : "Copy") + " cancelled to the following " + ((hsetCategoriesNotChanged.size () > 1) ? "categories" : "category") + ": ";
				m_sError = buildErrorMsgForInvalidCategories (m_ctx, strPrefix, hsetCategoriesNotChanged);
				invalidate();
			}
			
		} 		
		else if (wCtrDropDown.computeRelativePath (strRelativePath).equals (DropDownWidget.PROPERTY_SELECTED_VALUE)) 
		{				
				// The selected value is the tree id as a string, as built in buildDropDown. It is
				// checked and then resolved through the catalog manager.
				String strCtrId = wCtrDropDown.getPropertyAsString (DropDownWidget.PROPERTY_SELECTED_VALUE);
				m_ctrSelected = m_ctx.getCatalogMgr().getCategoryTreeById(Checks.checkCategoryTreeId(strCtrId));				
		} 
		else if (wButton.computeRelativePath (strRelativePath).equals (IActionWidget.PROPERTY_CLICKED)) 
		{
		
			// The picker is configured on every click, before the popup opens. clear() drops any
			// earlier selection.
			boolean bMoving = wButton.getPropertyAsBoolean (IActionWidget.PROPERTY_SELECTED_VALUE);
			// An empty selection is allowed only when the chosen tree differs from the work list's
			// own container. Root selection is allowed only for a CATEGORY_TREE container.
			wCategoryPicker.setProperty (CategoryPickerWidget.PROPERTY_ALLOW_EMPTY_SELECTION, m_ctrSelected.getId() != m_wWorkListHolder.getContainer().getId());
			// An ALLOW_ROOT_SELECTION of true requires the work list's container to be a category
			// tree.
			wCategoryPicker.setProperty (CategoryPickerWidget.PROPERTY_ALLOW_ROOT_SELECTION, m_wWorkListHolder.getContainer().getContainerType().num == ContainerTypeEnum.CATEGORY_TREE);
			wCategoryPicker.setProperty (CategoryPickerWidget.PROPERTY_CATEGORYTREE, m_ctrSelected); 
			wCategoryPicker.clear ();
		
			// With no marked entries, an alert is raised and the popup is cancelled.
			int nCount = m_wWorkListHolder.countMarked ();


			if (nCount == 0)
			{
				wButton.setProperty (IActionWidget.PROPERTY_ALERT, "You must select at least one entry." );
				wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, true);
			}
			else
			{
				// Only a move of exactly one entry gives the picker the work list's active entry;
				// copies and multi-entry moves give it none.
				if (bMoving && nCount == 1)
				{
					// Pass the active entry to the picker
					WorkEntryHolder wehSelected = m_wWorkListHolder.getWorkEntryHolder (m_wWorkListHolder.getActiveIndex ());
					if (wehSelected != null)
						wCategoryPicker.setProperty (CategoryPickerWidget.PROPERTY_SELECTED_ENTRY, wehSelected.getEntry ());
				}
			}

		// This check runs on every click, after the marked-count check. A workflow step blocks the
		// popup only when it reserves entries, requires reservation and allows recategorization,
		// all at once.
		if (m_wWorkListHolder instanceof WorkflowWorkListHolder)
		{
			// retrieve the current step
			IWorkflowStep iwfsCurrentStep = ((WorkflowWorkListHolder) m_wWorkListHolder).getWorkflowStep().getStep();

			if ((iwfsCurrentStep != null)
				&& (iwfsCurrentStep.getReserveEntriesFlag())
				&& (iwfsCurrentStep.getReserveEntriesRequired())
				&& (iwfsCurrentStep.getRecategorizeFlag()))
			{
				// A non-empty result sets the error and cancels the popup. The message wording is
				// singular or plural according to the number of marked entries.
				ITrigoObjectSet itosRelatedEntries = ((WorkflowWorkListHolder) m_wWorkListHolder).validateEntriesForRecategorizationByReserveProperty();
				
				if ((null != itosRelatedEntries)
					&& (itosRelatedEntries.getSize() > 0))
				{
					String strPrefix = (bMoving ? "Cut" : "Copy") + " cancelled to the following " + ( (itosRelatedEntries.getSize () > 1) ? "entries" : "entry") + ": ";
					String strErrorMessage = ( (((WorkflowWorkListHolder) m_wWorkListHolder).getMarkedEntrySet().getSize() > 1) ) ? "One or more entries are" : "The entry is";
					strErrorMessage += " not reserved yet. Entries can only be recategorized after they have been reserved.";

					m_sError = strErrorMessage;
					invalidate ();

					wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, true);

				}
			}
		}
		}
	}

	protected void _render (Writer out)
		throws Exception
	{
		out.write ("<table cellspacing=0 cellpadding=0 border=0>");
		out.write ("<tr>");

		out.write ("<td>");
		wCtrDropDown.render (out, this);
		out.write ("</td>");
		
		out.write ("<td>");
		out.write ("&nbsp;");
		out.write ("</td>");

		out.write ("<td>");
		wPopup.render(out, this);
		out.write ("</td>");
		
		out.write ("</tr>");
		out.write ("</table>");

		// The error is written once and then reset, so it does not show again on the next render.
		if (m_sError != null)
		{
			out.write ("<span refresh=true>");
			out.write (UtilBean.showError (m_ctx, m_sError));
			out.write ("</span>");
			m_sError = null;
		}		
	}

	protected void buildDropDown( ) 
	throws AustinException {
	
		// Without a container the drop-down is left as it was.
		if (this.m_container == null)
			return;	
			
		HashMap hmyOptions = new HashMap ();
		ArrayList alCatalogAndMappedOnes = new ArrayList();
		
		// A catalog lists its own category trees. A category tree lists itself first and then its
		// mapped trees.
		if (this.m_container instanceof ICatalog)		
			alCatalogAndMappedOnes = ((ICatalog)this.m_container).getCategoryTreeList();				
		else if (this.m_container instanceof ICategoryTree) {		
			alCatalogAndMappedOnes.add(this.m_container);		
			alCatalogAndMappedOnes.addAll(((ICategoryTree)this.m_container).getMappedCategoryTreeList());		
		}
		for (int i = 0 ; i < alCatalogAndMappedOnes.size (); i++) 			
		{			
			ICategoryTree ctrTree = (ICategoryTree)alCatalogAndMappedOnes.get(i);
			// Options are keyed by the tree id as a string, which is the form _onchange reads
			// back.
			hmyOptions.put (ctrTree.getId () + "", ctrTree.getName ());		
		}
				
		this.wCtrDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmyOptions);			
		// The first tree in the list is preselected. An empty list leaves the drop-down with no
		// options and no selection.
		if ( alCatalogAndMappedOnes.size () > 0)
			this.wCtrDropDown.setProperty (DropDownWidget.PROPERTY_SELECTED_VALUE, ((ICategoryTree)alCatalogAndMappedOnes.get(0)).getId () + "");
	
	}
}
