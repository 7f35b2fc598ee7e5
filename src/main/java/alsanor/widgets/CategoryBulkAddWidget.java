/*
 * Bulk-add variant that asks the user to pick parent categories before adding. Clicking Add clears
 * and opens a popup holding a category picker instead of adding at once. When the picker reports
 * done, categories that have an earlier pick below them are dropped. The count and the remaining
 * categories then go to the work list holder, and any dropped categories appear once as an error
 * on the next render. The category tree follows the container pulled from the work list holder and
 * is passed to the picker; a failed validation cancels the popup.
 */
package alsanor.widgets;

import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.Checks;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.PopupWidget;
import quaneza.widgets.TextBoxWidget;

public class CategoryBulkAddWidget extends BulkAddWidget {

    private static Logger logger = Logger.getLogger(CategoryBulkAddWidget.class.getName());
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    public static final IWidgetName WIDGET_WPOPUP = new WidgetName("wPopup", "POP",
            "rendering/PopupWidget");
    public static final IWidgetName WIDGET_WCATEGORYPICKER = new WidgetName("wCategoryPicker", "CPK",
            "content/CategoryPickerWidget");

    private ICategoryTree m_ctr;
    private CategoryPickerWidget wCategoryPicker;
    private PopupWidget wPopup;

    private String m_sError = null;

    protected void _init() throws Exception {
        wCategoryPicker = (CategoryPickerWidget) buildWidget(WIDGET_WCATEGORYPICKER);
        wCategoryPicker.addAsyncListenerForProperty(this, IClosableWidget.PROPERTY_DONE);
        // The picker must return at least one category and may return the root.
        wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_ALLOW_EMPTY_SELECTION, false);
        wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_ALLOW_ROOT_SELECTION, true);

        super._init();

        // Built after super._init because the popup takes the Add button from
        // getWorkListActionWidget and the picker's done button.
        wPopup = (PopupWidget) buildWidget(WIDGET_WPOPUP);
        wPopup.setContent("Pick Parent Category", wCategoryPicker, getWorkListActionWidget(),
                (IActionWidget) wCategoryPicker.getSubWidget(CategoryPickerWidget.WIDGET_WDONE));
        wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
        wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
    }

    protected void _onchange(String relPath) throws Exception {
        // The picker's done signal triggers the add; nothing is added unless both a holder and a
        // category tree are present.
        if (wCategoryPicker.computeRelativePath(relPath).equals(IClosableWidget.PROPERTY_DONE)) {
            WorkListHolder workListHolder = getWorkListHolder();            
            if (workListHolder != null && m_ctr != null) {
                HashSet categoriesCannotAdd = new HashSet();
                ArrayList categoryIds = wCategoryPicker.getSelectedCategoriesIds();
                ArrayList selectedNodes = new ArrayList();
                // Selection order matters. With picks A then its child B, both are kept, because
                // only earlier picks are tested. With B then A, A is rejected because B lies below
                // it.
                for (int i = 0; i < categoryIds.size(); i++) {
                    // a category that has an already selected category below it is rejected
                    boolean ok = true;
                    ICategory category = m_ctr.getCategory(Checks.checkCategoryId((String) categoryIds.get(i)));                    
                    for (int j = 0; j < selectedNodes.size(); j++) {
                        if (category.hasDescendent((ICategory) selectedNodes.get(j))) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        selectedNodes.add(category);
                    } else {
                        categoriesCannotAdd.add(category);
                    }
                }
                // The add goes ahead even when some categories were rejected; the count defaults
                // to 0 when the box yields no integer.
                workListHolder.addNewEntries(wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, 0), selectedNodes);                                
                if (categoriesCannotAdd.size() > 0) {                   
                    // The noun follows the count: two rejected categories give "categories", one
                    // gives "category".
                    String errMsg = "Could not add under the following " +
                    (categoriesCannotAdd.size() > 1 ? "categories" : "category") + ": ";                    
                    m_sError = CategoryPickerButton.buildErrorMsgForInvalidCategories(m_ctx, errMsg, categoriesCannotAdd);
                    invalidate();                                    
                }                 
            }
        } else if (wAdd.computeRelativePath(relPath).equals(IActionWidget.PROPERTY_CLICKED)) {            
            // Clears the previous selection before the click goes to the parent handling.
            wCategoryPicker.clear();
            super._onchange(relPath);
        }
    }

    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
        // The parent handles the property first; a container change also updates the picker's tree
        // and m_ctr.
        super._setProperty(propertyName, value, flag);
        if (propertyName.equals(PROPERTY_CONTAINER)) {
            wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_CATEGORYTREE, value);
            m_ctr = (ICategoryTree) value;
        } 
    }

    protected void _render(Writer wWriter) throws Exception {
        wWriter.write("<table border=0 cellspacing=0 cellpadding=0>");
        wWriter.write("<tr>");
        wWriter.write("<td>");
        wNbToAdd.render(wWriter, this);
        wWriter.write("</td>");
        wWriter.write("<td>");
        wWriter.write("&nbsp;");
        wWriter.write("</td>");
        wWriter.write("<td>");
        // The popup is rendered in place of the bare Add button.
        wPopup.render(wWriter, this);
        wWriter.write("</td>");
        wWriter.write("</tr>");
        wWriter.write("</table>");
        // The error is written once inside a span marked refresh=true and then cleared, so it does
        // not reappear on later renders.
        if (m_sError != null) {
            wWriter.write("<span refresh=true>");
            wWriter.write(UtilBean.showError(m_ctx, m_sError));
            wWriter.write("</span>");
            m_sError = null;
        }                
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        String msg = super.buildAlertMsgForInvalidWorkList();
        if (msg != null) {
            // A validation message also cancels the popup.
            wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, true);
        }
        return msg;
    }

    /**
     * Entries are added in _onchange when the picker reports done, so this does nothing.
     */
    protected void applyAction() throws Exception {
    }
}
