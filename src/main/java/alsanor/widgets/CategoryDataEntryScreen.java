/*
 * Sets up the category data-entry screen for one request. It reads the doit action from the top
 * widget and loads the hierarchy named by the request. It then fills the shared work list holder
 * and search entry holder from that hierarchy. Each action builds its own request wrapper and
 * resolves the tree, then checks view rights where needed. It pushes a StaticCategorySelection
 * onto the search holder, hands the resulting list to the work list holder and picks the active
 * pane. A missing hierarchy, a failed access check or an empty result is reported through
 * m_sError.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.web.webactions.gen.AddCategoryInDataEntryScreenWA;
import austin.web.webactions.gen.CategoryDataEntryWA;
import austin.web.webactions.gen.EditCategoryInDataEntryScreenWA;
import austin.web.webactions.gen.SearchCategoryTreeInDataEntryScreenWA;

import java.util.HashMap;

import alsanor.common.StaticCategorySelection;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * Overrides the three widget-name getters so the screen uses the category widgets declared below.
 */
public class CategoryDataEntryScreen extends ItemDataEntryScreen
{
    private static Logger logger = Logger.getLogger(CategoryDataEntryScreen.class.getName());

    //widget names
    public static final IWidget.IWidgetName WIDGET_WDATAENTRY = new IWidget.WidgetName("wCategoryDataEntryWidget", "CDA", "content/CategoryDataEntryWidget");
    public static final IWidget.IWidgetName WIDGET_WSTANDALONEENTRYEDIT = new IWidget.WidgetName("wStandAloneCategoryEdit", "SCE", "content/StandAloneCategoryEdit");
    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDER = new IWidget.WidgetName("wSearchCategoryHolder", "SCH", "content/SearchCategoryHolder");


    protected IWidget.IWidgetName getDataEntryWidgetWN()  { return WIDGET_WDATAENTRY; }
    protected IWidget.IWidgetName getStandAloneEntryEditWN() { return WIDGET_WSTANDALONEENTRYEDIT; }
    protected IWidget.IWidgetName getSearchEntryHolderWN() { return WIDGET_WSEARCHENTRYHOLDER; }

    /**
     * Picks one initialiser by matching the doit value against the DOIT constants of four web
     * actions. An unknown or missing value matches none of them, so nothing is set up and no error
     * is recorded.
     */
    protected void initFromRequest() throws AustinException
    {
        //check if HashMap first
        Object objRef = getTopWidget().getProperty(PROPERTY_DOIT);
        // When the property is a HashMap, its entry under key "0" is taken as the action;
        // otherwise the value itself goes through extractString.
        String sDoit = objRef instanceof HashMap
            ? AbstractWidget.extractString( ((HashMap)objRef).get("0"))
            : AbstractWidget.extractString(objRef);
        if (EditCategoryInDataEntryScreenWA.DOIT.equals(sDoit))
            initListForEditCategory();
        else if (SearchCategoryTreeInDataEntryScreenWA.DOIT.equals(sDoit))
            initListForRichSearch();
        else if (AddCategoryInDataEntryScreenWA.DOIT.equals(sDoit))
            initListForAddCategories();
        else if (CategoryDataEntryWA.DOIT.equals(sDoit))
            initListForViewCategories();
    }

    /**
     * Shows the children of the selected category: the selection is filled with the selected
     * node's child ids, not with the node itself.
     */
    private void initListForViewCategories() throws AustinException
    {
        CategoryDataEntryWA cdewa = new CategoryDataEntryWA(m_ctx, m_rend.getRequest());

        //get the Category Tree
        ICategoryTree tree = getCategoryTree(cdewa.getCtrId(), cdewa.getVersionId());

        if (tree == null)
        {
            m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
        }
        else
        {
            // View right comes from the hierarchy-wide privilege on the tree's object group.
            // Failing that, it comes from the selected category passing the user's selection ACG
            // filter. The category is looked up before either test so the second test can use it.
            boolean bCanViewCategory = false;
            ICategory categorySelected = tree.getCategory(cdewa.getSelectedCategory());

            //quick test first
            if (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__view_hierarchy_nodes, tree.getObjectGroupId()))
                bCanViewCategory = true;

            //quick test for category with user defined ACG's
            else if (null != categorySelected && categorySelected.isAccessibleAfterFilteredWithSelectionACGs())
                bCanViewCategory = true;

            IWorkEntryList list = null;

            if (bCanViewCategory)
            {
                // A null categorySelected means the requested id did not resolve in this tree,
                // which is reported as a deleted node.
                if (null != categorySelected)
                {
                    // Both holders are given the tree before the selection is pushed and its list
                    // is handed to the work list holder.
                    wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, tree);
                    wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, tree);
                    //push the selection set from the children of the selected category
                    StaticCategorySelection selection = new StaticCategorySelection(m_ctx, tree);
                    selection.addCategoryIds(categorySelected.getChildrenIds());
                    list = wSearchEntryHolder.pushSelection(selection, "Selected Category");
                    wSearchEntryHolder.setWorkListOnWorkListHolder(list);

                    // The empty list is already on the work list holder when this error is set;
                    // the error does not undo it.
                    if (list.size() == 0)
                    {
                        m_sError = "Can't display Child Hierarchy Nodes: Child Hierarchy Nodes were deleted.";
                    }
                }
                else
                    m_sError = "Can't display Child Hierarchy Nodes: Hierarchy Node was deleted.";
            }
            else
                m_sError = "Can't display Hierarchy Node: You don't have view priviledge for nodes in this hierarchy.";


            // Pane choice: a list of one child opens pane 1, and two or more open pane 2. With no
            // list or an empty one the pane is left unchanged.
            if (null != list && list.size() > 0)
                if (list.size() == 1)
                    wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);
                else
                    wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 2);
        }
    }

    /**
     * Unlike the view action, the selection holds the requested category itself. The category is
     * only looked up when the hierarchy-wide view privilege is missing.
     */
    private void initListForEditCategory() throws AustinException
    {
        EditCategoryInDataEntryScreenWA ecidswa = new EditCategoryInDataEntryScreenWA(m_ctx, m_rend.getRequest());

        //get the Category Tree
        ICategoryTree tree = getCategoryTree(ecidswa.getCtrId(), ecidswa.getVersionId());

        if (tree == null)
        {
            m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
        }
        else
        {
            boolean bCanViewCategory = false;
            //quick test first
            if (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__view_hierarchy_nodes, tree.getObjectGroupId()))
                bCanViewCategory = true;
            else
            {
                //check if selection set for this user gives him access to the category he is trying to view
                IEntry category = tree.getCategory(ecidswa.getCategoryId());
                //quick test for category with user defined ACG's
                if (null != category && category.isAccessibleAfterFilteredWithSelectionACGs())
                    bCanViewCategory = true;
            }

            IWorkEntryList list = null;
            if (bCanViewCategory)
            {
                wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, tree);
                wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, tree);
                //push the selection set from the categoryID selected
                StaticCategorySelection selection = new StaticCategorySelection(m_ctx, tree);
                selection.addCategoryId(ecidswa.getCategoryId());
                list = wSearchEntryHolder.pushSelection(selection, "Selected Category");
                wSearchEntryHolder.setWorkListOnWorkListHolder(list);

                if (list.size() == 0)
                    m_sError = "Can't display Hierarchy Node: Hierarchy Node was deleted.";
            }
            else
                m_sError = "Can't display Hierarchy Node: You don't have view priviledge for nodes in this hierarchy.";

            // Pane 1 is set even when access is denied or the list is empty; only a missing tree
            // skips it.
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);
        }
    }

    /**
     * Only the work list holder receives the tree here, with no access check and no pushed
     * selection. The tree is fetched without a version id, and pane 0 is selected.
     */
    private void initListForRichSearch() throws AustinException
    {
        SearchCategoryTreeInDataEntryScreenWA sctidswa = new SearchCategoryTreeInDataEntryScreenWA(m_ctx, m_rend.getRequest());

        //get the Category Tree
        ICategoryTree tree = getCategoryTree(sctidswa.getCtrId());

        if (tree == null)
            m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
        else
        {
            //set the category tree inside the work list holder
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, tree);
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 0);
        }
    }

    /**
     * Prepares an empty selection and has the work list holder create the requested number of new
     * entries under the given parent.
     */
    private void initListForAddCategories() throws AustinException
    {
        AddCategoryInDataEntryScreenWA acidswa = new AddCategoryInDataEntryScreenWA(m_ctx, m_rend.getRequest());

        //get the Category Tree
        ICategoryTree tree = getCategoryTree(acidswa.getCtrId());

        if (tree == null)
            m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
        else
        {
            //set the category tree inside the work list holder
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, tree);

            // store category where new categories are created in WLH
            ICategory parent = tree.getCategory(acidswa.getAddParentId());
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, parent);
            // A quantity of zero or less falls back to one; for example 0 gives 1 and 5 gives 5.
            int quantityToAdd = 1;
            if(acidswa.getQuantity() > 0 )
                quantityToAdd = acidswa.getQuantity();

            StaticCategorySelection selection = new StaticCategorySelection(m_ctx, tree);
            // setup temporary display title in selection holder
            IWorkEntryList list = wSearchEntryHolder.pushSelection(selection, "New Categories [" + quantityToAdd + "]");
            // The pushed, still empty list goes onto the work list holder before addNewEntries
            // runs, so the new entries land in this fresh selection.
            wSearchEntryHolder.setWorkListOnWorkListHolder(list);

            // create categories in current selection, add to grid
            wWorkListHolder.addNewEntries(quantityToAdd, parent);
            // Same rule as the view action: one new entry uses pane 1, more than one uses pane 2.
            int iActivePane = quantityToAdd > 1 ? 2 : 1;
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, iActivePane);
        }
    }

}
