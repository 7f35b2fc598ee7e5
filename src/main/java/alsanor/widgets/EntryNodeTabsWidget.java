package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;
import alsanor.interfaces.ICtgView;

import quaneza.interfaces.IWidget;
import quaneza.widgets.ClickableImageWidget;
import quaneza.widgets.PopupWidget;
import quaneza.widgets.TabsWidget;

/**
 * Implements {@link IWidget}.
 * Renders the tabs of the single-entry view of a work entry.
 * Supports the following {@link IPropertyName}:
 * <ul>
 *   <li>{@link #PROPERTY_WORKENTRY_HOLDER}</li>
 * </ul>
 * The right corner of the tabs holds a search popup and, when the
 * work entry failed validation, a popup that shows the validation errors.
 * 
 * @see AbstractHighlightEntryNodeWidget
 */
public class EntryNodeTabsWidget extends TabsWidget {
	
	private static Logger logger = Logger.getLogger(TabsWidget.class.getName());
	
	/**
	 * The shortcut written in _render binds this key to the onclick of the element with
	 * TABS_SEARCH_ELE_ID.
	 */
	private static final String TABS_SEARCH_ACCESS_KEY = "f";
	private static final String TABS_SEARCH_ELE_ID = "tabs_search_ele_id";
	private static final String TABS_SEARCH_ICON_ALT = "Attribute Search";
	private static final String TABS_VALIDATION_ELE_ID = "tabs_validation_ele_id";
	private static final String TABS_VALIDATION_ICON_ALT = "Validation Failed";
	
	
	/**
	 * Property contains a reference to the {@link WorkEntryHolder} for the
	 * data entry task.
	 * @see #_setProperty
	 */
	public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
	/**
	 * Property contains the actual DB values of the enum: WorkEntryState
	 * Possible Values: see {@link WorkEntryStateEnum}, such as
	 * {@link WorkEntryStateEnum#VALIDATION_FAILED_ENUM}.
	 * Data type: String
	 * @see #_setProperty
	 */
	private static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");

	/**
	 * Property contains the view whose tabs are shown.
	 * Data type: {@link ICtgView}
	 * @see #_setProperty
	 */
	protected static final IPropertyName PROPERTY_VIEW = new PropertyName("view");

	/**
	 * This is fed by the validation-error and search widgets. It is translated into a tab index
	 * and never stored itself.
	 */
	private static final IPropertyName PROPERTY_SELECTED_TAB_NAME = new PropertyName("selectedTabName");

	/**
	 * Renders a clickable image at the top-right corner of the tabs widget
	 * to provide for attribute search facility using ViewSearchWidget.
	 * @see ViewSearchWidget
	 */
	public static final IWidgetName WIDGET_WSEARCHBUTTON = new WidgetName("wSearchButton", "RBT", "rendering/ClickableImageWidget");
	/**
	 * Renders a clickable image at the top-right corner of the tabs widget
	 * to display any validation errors associated with the work entry.
	 * This button is rendered only if the workEntryState is
	 * VALIDATION_FAILED_ENUM.
	 * @see ValidationErrorWidget
	 */
	public static final IWidgetName WIDGET_WVALIDATIONBUTTON = new WidgetName("wValidationButton", "VBT", "rendering/ClickableImageWidget");
	/**
	 * Renders the popup widget housing the
	 * {@link #WIDGET_WSEARCHBUTTON}.
	 * @see PopupWidget
	 */
	public static final IWidgetName WIDGET_WSEARCHPOPUP = new WidgetName("wSearchPopup", "SPP", "rendering/PopupWidget");
	/**
	 * Renders the popup widget housing the
	 * {@link #WIDGET_WVALIDATIONBUTTON}.
	 * @see PopupWidget
	 */
	public static final IWidgetName WIDGET_WVALIDATIONPOPUP = new WidgetName("wValidationPopup", "VPP", "rendering/PopupWidget");	
	/**
	 * Shows the validation errors of the work entry.
	 * @see ValidationErrorWidget
	 */
	public static final IWidgetName WIDGET_VALIDATION_ERROR = new WidgetName("wValidationError", "VER", "content/ValidationErrorWidget");
	/**
	 * Renders the attribute search over the entry. The tab selected
	 * from the results is selected in this tabs widget.
	 * @see ViewSearchWidget
	 * @see AbstractHighlightEntryNodeWidget
	 */
	public static final IWidgetName WIDGET_VIEW_SEARCH = new WidgetName("wViewSearch", "VSR", "content/ViewSearchWidget");

	private ValidationErrorWidget wValidationError;
	private ViewSearchWidget wViewSearch;

	private PopupWidget wPopupValidation;
	private PopupWidget wPopupSearch;

	private ClickableImageWidget wButtonValidation;
	private ClickableImageWidget wButtonSearch;
	
	private ICtgView m_ctgView;
	
	private boolean m_showErrorWidget = false;

	protected WorkEntryHolder m_wWorkEntryHolder = null;

	protected void pullView() {
		pullPropertyFromWidget(PROPERTY_VIEW,
							   PROPERTY_WORKENTRY_HOLDER,
							   WorkEntryHolder.PROPERTY_SINGLE_VIEW);
	}
	
	/**
	 * The view and work entry state are pulled from the holder, so they follow it when it is
	 * replaced.
	 */
	protected void _init() throws Exception {
		setProperty(PROPERTY_WORKENTRY_HOLDER, null);
		pullView();
		pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE,
							   PROPERTY_WORKENTRY_HOLDER,
							   WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
		
		/*
		 * Initialize the resources required by the validation button within the tabs
		 * widget.
		 */		
		MessageBundle.Image image = m_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_ERROR);
		// The validation popup is always built. renderRightCorner shows it only after a failed
		// validation.
		wButtonValidation = (ClickableImageWidget) buildWidget(WIDGET_WVALIDATIONBUTTON);
		wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_SRC, image.getSrc());
		wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "16");
		wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "16");
		wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, TABS_VALIDATION_ICON_ALT);
		
		wValidationError = (ValidationErrorWidget) buildWidget(WIDGET_VALIDATION_ERROR);
		// Choosing a node in the error list or in the search results selects the tab that holds
		// it.
		if(wValidationError != null) {
			pullPropertyFromWidget(PROPERTY_SELECTED_TAB_NAME,
								   wValidationError,
								   AbstractHighlightEntryNodeWidget.PROPERTY_SELECTED_TAB_NAME);
		}
		wPopupValidation = (PopupWidget) buildWidget(WIDGET_WVALIDATIONPOPUP);
		wPopupValidation.setContent("Show Validation Errors", 
									 wValidationError,
									 wButtonValidation);
		wPopupValidation.setProperty(PopupWidget.PROPERTY_HEIGHT, "300");
		wPopupValidation.setProperty(PopupWidget.PROPERTY_WIDTH, "300");
		
		image = m_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH);
		wButtonSearch = (ClickableImageWidget) buildWidget(WIDGET_WSEARCHBUTTON);
		wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_SRC, image.getSrc());
		wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "16");
		wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "16");
		wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, TABS_SEARCH_ICON_ALT);
		
		wViewSearch = (ViewSearchWidget) buildWidget(WIDGET_VIEW_SEARCH);
		if(wViewSearch != null) {
			pullPropertyFromWidget(PROPERTY_SELECTED_TAB_NAME,
								   wViewSearch,
								   AbstractHighlightEntryNodeWidget.PROPERTY_SELECTED_TAB_NAME);
		}		
		wPopupSearch = (PopupWidget) buildWidget(WIDGET_WSEARCHPOPUP);
		wPopupSearch.setContent("Search Tabs", 
									 wViewSearch,
									 wButtonSearch);
		wPopupSearch.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
		wPopupSearch.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
	}

	/**
	 * A new holder is passed on to both child widgets so their highlighting follows the same work
	 * entry.
	 */
	protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flags) throws Exception {
		if (name.equals(PROPERTY_WORKENTRY_HOLDER)) {
			m_wWorkEntryHolder = (WorkEntryHolder) value;
			wValidationError.setProperty(AbstractHighlightEntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
										 m_wWorkEntryHolder);
			wViewSearch.setProperty(AbstractHighlightEntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
									m_wWorkEntryHolder);
			invalidate();
		} else if (name.equals(PROPERTY_VIEW)) {
			/*
			 * set tabs labels
			 */
			m_ctgView = (ICtgView) value;
			// Labels are keyed by index strings. For example, tabs [General, Pricing] give
			// {"0":"General","1":"Pricing"} with index 0 selected. No tabs gives index -1.
			ArrayList tabs = m_ctgView.getTabs();
			HashMap tabLabels = new HashMap(tabs.size());
			for (int i = 0; i < tabs.size(); i++) {
				CtgTab tab = (CtgTab) tabs.get(i);
				tabLabels.put("" + i, tab.getTabName());
			}
			setProperty(TabsWidget.PROPERTY_TABS_LABELS, tabLabels);

			/*
			 * Select the first tab, if there is any.
			 */
			setProperty(TabsWidget.PROPERTY_SELECTED_TAB_INDEX, tabs.size() > 0 ? 0 : -1);
			invalidate();
		}
		else if (name.equals(PROPERTY_WORKENTRY_STATE)) {
			// The state is read from the holder, not from value, so the holder must already be
			// set. It is compared with the database value of VALIDATION_FAILED_ENUM.
			if(m_wWorkEntryHolder.getPropertyAsString(WorkEntryHolder.
						PROPERTY_WORKENTRY_STATE).equals(WorkEntryStateEnum.
								VALIDATION_FAILED_ENUM.db)){
				m_showErrorWidget = true;
			} else {
				m_showErrorWidget = false;
			}
			invalidate();
		} else if(name.equals(PROPERTY_SELECTED_TAB_NAME)) {
			String selectedTabName = (String)value;
			if(selectedTabName != null && m_ctgView != null) {
				ArrayList tabs = m_ctgView.getTabs();
				if(tabs != null && tabs.size() > 0) {
					for(int i = 0; i < tabs.size();i++) {
						if(selectedTabName.equals(((CtgTab)tabs.get(i)).getTabName())) {
							setProperty(TabsWidget.PROPERTY_SELECTED_TAB_INDEX, i);
						}
					}
					return;
				}
			}
			return;
		} else if(name.equals(TabsWidget.PROPERTY_SELECTED_TAB_INDEX)){
			setProperty(PROPERTY_SELECTED_TAB_NAME, null);
			super._setProperty(name, value, flags);
		} else {
			super._setProperty(name, value, flags);
		}
	}
	
	protected void _render(Writer out) throws Exception {
		
		// Bind the search access key to the onclick of the search image
		out.write("<script>registerShortcut(\"" + TABS_SEARCH_ACCESS_KEY + "\", \"" + TABS_SEARCH_ELE_ID + "\", \"onclick\");</script>");
		
		super._render(out);
	}

	/**
	 * The search popup is always rendered. The validation popup gets its own cell only after
	 * validation has failed.
	 */
	protected void renderRightCorner(Writer out) throws Exception {
		out.write("<table height='16' width='100%' border='0' cellspacing='0' cellpadding='0'>");
		out.write("<tr>");
		if(m_showErrorWidget) {
			out.write("<td height='16' >");
			out.write("<span refresh=true>");
			wPopupValidation.render(out, this);	
			out.write("</span>");
			out.write("</td>");
		}
		out.write("<td height='16' >");
		out.write("<span refresh=true>");
		wPopupSearch.render(out, this);	
		out.write("</span>");
		out.write("</td>");
		out.write("</tr>");
		out.write("</table>");
	}
}
