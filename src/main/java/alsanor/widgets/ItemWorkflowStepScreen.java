/*
 * Shows the workflow-step editing screen for a collaboration area and rebuilds it whenever the
 * request's doit value changes. _init builds a worklist holder and registers the screen to listen
 * for doit changes. initForPerformStep acts only on the single-item and multi-item edit actions.
 * For those, it reads the collaboration area id, step id and entry id from the request and looks
 * up the area and the step. It then builds an item or category search holder and a matching step
 * widget, and wires both to the shared worklist holder. _render only delegates to that step
 * widget, and _onchange frees it and repeats the whole setup.
 */
package alsanor.widgets;

import austin.context.AustinContext;
import austin.enum_.gen.TableRowsPerPageEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.StringUtils;
import austin.web.webactions.gen.EditColAreaItemWA;
import austin.web.webactions.gen.EditColAreaItemsWA;

import java.io.Writer;
import java.util.HashMap;

import alsanor.common.ItemsInCategorySelection;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;

import cyvalor.interfaces.IEntrySelection;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class ItemWorkflowStepScreen extends AbstractWidget {

    static private Logger logger = Logger.getLogger(ItemWorkflowStepScreen.class.getName());
    
    /**
     * The value comes from the request's doit parameter on the top widget; _init subscribes to it,
     * so each change reaches _onchange and rebuilds the step widget.
     */
    public static final IWidget.IPropertyName PROPERTY_DOIT = new IWidget.PropertyName("$fromRequest$doit");
    public static final IWidget.IPropertyName PROPERTY_CAID = new IWidget.PropertyName("$fromRequest$ca_id");
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
    
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER = new IWidget.WidgetName("wWorkListHolder", "WLH", "content/WorkflowWorkListHolder");
    public static final IWidget.IWidgetName WIDGET_WITEMWORKFLOWSTEPWIDGET = new IWidget.WidgetName("wWorkflowStepWidget", "WSW", "content/WorkflowStepWidget");
    /**
     * The item and category variants here are picked by m_isCatalog in getWorkflowStepWN and
     * buildSearchEntryHolder.
     */
    public static final IWidget.IWidgetName WIDGET_WCATEGORYWORKFLOWSTEPWIDGET = new IWidget.WidgetName("wCategoryWorkflowStepWidget", "CWS", "content/CategoryWorkflowStepWidget");
    public static final IWidget.IWidgetName WIDGET_WSEARCHITEMHOLDER = new IWidget.WidgetName("wSearchItemHolder", "SIH", "content/SearchItemHolder");
    public static final IWidget.IWidgetName WIDGET_WSEARCHCATEGORYHOLDER = new IWidget.WidgetName("wSearchCategoryHolder", "SCH", "content/SearchCategoryHolder");
    
    protected SearchEntryHolder wSearchEntryHolder = null;
    protected WorkflowWorkListHolder wWorkListHolder = null;
    protected WorkflowStepWidget wWorkflowStepWidget = null;
    /**
     * The only child that _render draws; it is the same object as wWorkflowStepWidget once an edit
     * action has been handled, and null before that or right after _onchange frees it.
     */
    protected IWidget wEditWidget = null;
        
    private ICollaborationArea m_collaborationArea = null;
    private IStepAtPath m_workflowStepAtPath = null;
    
    /**
     * Overwritten from the collaboration area's container type on each edit action, and read by
     * both widget-name choices, so it must be set before either widget is built.
     */
    private boolean m_isCatalog = true;
    /**
     * Assigned only on the multi-item edit path, then handed to the step widget together with the
     * step.
     */
    private String m_editOption = "";
    
    /**
     * Returns true only when the user's data-entry setting for the default instance resolves to
     * "S", with "S" also passed to checkString as the fallback.
     */
    public static boolean useStandAloneWorkflowStep(AustinContext context) throws AustinException{
        String sSetting = StringUtils.checkString(context.getSecurityContext().getUserSettingValue(UserSettingEnum.USE_DATA_ENTRY_ENUM.db, "DEFAULT_INSTANCE"), "S");
        return "S".equals(sSetting);
    }
    
    /**
     * The worklist holder must exist before initFromRequest, because initForPerformStep and
     * setWindow both write into it.
     */
    protected void _init() throws Exception{
        wWorkListHolder = (WorkflowWorkListHolder) buildWidget(WIDGET_WWORKLISTHOLDER);
        setProperty(PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        getTopWidget().addSyncListenerForProperty(this, PROPERTY_DOIT);
        initFromRequest();
    }
    
    /**
     * Builds the step widget first, then sizes the worklist window from the user's multi-edit
     * rows-per-page setting starting at row 0.
     */
    protected void initFromRequest() throws AustinException{
        initForPerformStep();
        wWorkListHolder.setWindow(0, getSettingMultiRows());
    }
    
    protected IWidgetName getWorkflowStepWN() throws AustinException{
        IWidgetName wn = null;
        if(m_isCatalog){
            wn = WIDGET_WITEMWORKFLOWSTEPWIDGET;
        }else{
            wn = WIDGET_WCATEGORYWORKFLOWSTEPWIDGET;
        }
        return wn;
    }
    
    protected void initForPerformStep() throws AustinException{        
        Object doitObj = getTopWidget().getProperty(PROPERTY_DOIT);
        // The request value may arrive as a HashMap of values; in that case only the entry under
        // key "0" is used as the doit string.
        String doit = (doitObj instanceof HashMap)
            ? AbstractWidget.extractString(((HashMap)doitObj).get("0"))
            : AbstractWidget.extractString(doitObj);
            
        // Only the two edit actions build a step widget. For any other doit nothing is built, so
        // wEditWidget stays null and _render writes nothing.
        if((EditColAreaItemsWA.DOIT.equals(doit) || EditColAreaItemWA.DOIT.equals(doit)) && m_rend.getRequest()!=null && m_rend.getRequest()!=null){
            
            int iCaId = -1;
            int iStepId = -1;
            int iEntryId = -1;
            
            // Only the multi-item action carries an edit option, and only the single-item action
            // carries an entry id, so the other value keeps its default.
            if(EditColAreaItemsWA.DOIT.equals(doit)){
                EditColAreaItemsWA waItems = new EditColAreaItemsWA(m_ctx, m_rend.getRequest());
                iCaId = waItems.getCaId();
                iStepId = waItems.getWflStepId();   // Get Workflow Step Id
                m_editOption = waItems.getEditOption();
                
            }else{
                EditColAreaItemWA waItem = new EditColAreaItemWA(m_ctx, m_rend.getRequest());
                iCaId = waItem.getCaId();
                iStepId = waItem.getWflStepId();    // Get Workflow Step Id
                iEntryId = waItem.getEntryId();
            }
            
            // For the multi-item action this passes -1, because iEntryId is never assigned on that
            // path.
            wWorkListHolder.setEntryToRetrieve(iEntryId);
            
            //find out if we work with item or category:
            m_collaborationArea = m_ctx.getWorkflowMgr().getCollaborationAreaById(iCaId);
            String sCollArea = m_collaborationArea.getName();
            
            // This must run before buildSearchEntryHolder and getWorkflowStepWN, since both choose
            // between the item and category widgets from m_isCatalog.
            m_isCatalog = m_collaborationArea.isContainerTypeCatalog();
            
            wWorkListHolder.setProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA, m_collaborationArea);
            
            m_workflowStepAtPath = StepAtPath.getById(m_ctx, iStepId);
            String sStepName = m_workflowStepAtPath.getStep().getName();
            
            // Set Entry Holder
           
            wSearchEntryHolder = buildSearchEntryHolder();
            // Both holders share the worklist holder's container, so the search and the worklist
            // work on the same catalog or hierarchy.
            wSearchEntryHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
            wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, wWorkListHolder.getContainer());
            
            // Set workflow step widget.
            
            wWorkflowStepWidget = (WorkflowStepWidget) buildWidget(getWorkflowStepWN());
            wWorkflowStepWidget.setProperty(ItemDataEntryWidget.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
            wWorkflowStepWidget.setProperty(WorkflowStepWidget.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
            // The widget is recorded as wEditWidget before the name check below, so it is already
            // built and assigned when that check throws.
            wEditWidget = wWorkflowStepWidget;
            
            // An empty area name or step name aborts with an exception that reports both ids
            // instead of configuring the step widget.
            if(sCollArea.length() > 0 && sStepName.length() > 0){
                wWorkflowStepWidget.setProperty(WorkflowStepWidget.PROPERTY_WORKFLOW_STEP, m_workflowStepAtPath);
                wWorkflowStepWidget.setProperty(WorkflowStepWidget.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, m_editOption);
            }else{
                throw new AustinException("Either collaboration area or workflow step is null, caId="+iCaId+", iStepId="+iStepId);
            }
        }
        
    }
    
    /**
     * Only a change to the doit property triggers a rebuild. The old step widget is freed first so
     * it does not stay attached, and invalidate forces the new one to render.
     */
    protected void _onchange(String entryPoint) throws Exception{
        
        if(getTopWidget().computeRelativePath(entryPoint).equals(PROPERTY_DOIT)){
            if(null!=wEditWidget){
                wEditWidget.freeWidget();
                wEditWidget = null;
            }
            initFromRequest();
            invalidate();
        }
    }
    

    protected void _render(Writer w) throws Exception{
        if(null != wEditWidget) wEditWidget.render(w, this);
    }
    
     /**
      * Chooses the item search holder for catalog-backed areas and the category holder otherwise,
      * using the m_isCatalog value set by initForPerformStep.
      */
     protected SearchEntryHolder buildSearchEntryHolder(){
        SearchEntryHolder wHolder;
        
        if(m_isCatalog){
            wHolder = (SearchEntryHolder) buildWidget(WIDGET_WSEARCHITEMHOLDER);
        }else{
            wHolder = (SearchEntryHolder) buildWidget(WIDGET_WSEARCHCATEGORYHOLDER);
        }
        
        return wHolder;
        
    }
     
    /**
     * Falls back from the user setting to the configured multi-edit default and then to "10"; a
     * user value of "25" yields 25, while a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private int getSettingMultiRows() throws AustinException{
        String sSetting = StringUtils.checkString(m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.MULTI_EDIT_ENUM.db), Configuration.getValue(TableRowsPerPageEnum.MULTI_EDIT_ENUM.db));
        sSetting = StringUtils.checkString(sSetting,"10");
        return Integer.parseInt(sSetting);
    }



    private ICategory getCategoryById(int catalogId, int categoryId) throws AustinException {
        ICategory rValue = null;
        if(categoryId != Checks.CATEGORY_ID_DEFAULT_VALUE && categoryId!=-3){
            rValue = m_ctx.getCatalogMgr().getCategoryTreeById(catalogId).getCategory(categoryId);
        }
        return rValue;
    }
    
    private IEntrySelection buildCategorySelection(ICatalog catalog, int iVersion, ICategory category) throws AustinException{
        IEntrySelection rValue = null;
        if(null != category){
            rValue = new ItemsInCategorySelection(m_ctx, catalog, iVersion, category.getId());
            rValue.setName(category.getName());
        }else{
            rValue = new ItemsInCategorySelection(m_ctx, catalog, iVersion, Checks.CATEGORY_ID_DEFAULT_VALUE);
            rValue.setName("Unassigned Entries");
        }
        return rValue;
    }  
       
     public static void main(String[] args){
        String _class = "alsanor.widgets.ItemWorkflowStepScreen";
        ItemWorkflowStepScreen n = new ItemWorkflowStepScreen();
        IWidget button = null;
           
        try {
            button  = (quaneza.interfaces.IWidget)Class.forName(_class).newInstance();
        } catch (Exception ex) {
               System.out.println(StringUtils.getStackTrace());
               button = null;
        }
    }
}
