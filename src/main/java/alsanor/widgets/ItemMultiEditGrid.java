package alsanor.widgets;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Const;
import austin.util.StringUtils;
import austin.web.webobjects.controls.CurrencyInputCtrl;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICtgView;
import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.validators.PossibleValueValidator;
import cyvalor.view.NodeView;

import quaneza.common.WidgetsManager;
import quaneza.interfaces.ICellWidget;
import quaneza.interfaces.IColWidget;
import quaneza.interfaces.IRowWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.MultiPagerWidget;

import calrenor.common.steps.AbstractStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Widget to edit the attributes of the entries of a worklist in a multi edit grid.
 * Columns are the attributes of the multi view, rows are the work entry holders.
 */
public class ItemMultiEditGrid extends AbstractWidget
{
   private static Logger logger = Logger.getLogger((ItemMultiEditGrid.class).getName());
   
   
   // --------------------------------------------------------------------------
   // --- PROPERTIES
   // --------------------------------------------------------------------------
   
   //Default size of the Grid html table
   public static final IWidget.IPropertyName PROPERTY_GRID_WIDTH = new IWidget.PropertyName("gridWidth");
   public static final IWidget.IPropertyName PROPERTY_GRID_HEIGHT= new IWidget.PropertyName("gridHeight");
   
   //Size of the row and col headers
   
   public static final IWidget.IPropertyName PROPERTY_ROW_HEADER_WIDTH= new IWidget.PropertyName("rowHeaderWidth");
   public static final IWidget.IPropertyName PROPERTY_COL_HEADER_HEIGHT= new IWidget.PropertyName("colHeaderHeight");
   
   //Default colors
   
   public static final IWidget.IPropertyName PROPERTY_COLORODD= new IWidget.PropertyName("colorOdd");
   public static final IWidget.IPropertyName PROPERTY_COLOREVEN = new IWidget.PropertyName("colorEven");
   public static final IWidget.IPropertyName PROPERTY_COLORODDREADONLY = new IWidget.PropertyName("colorOddReadonly");
   public static final IWidget.IPropertyName PROPERTY_COLOREVENREADONLY= new IWidget.PropertyName("colorEvenReadonly");

   public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
   public static final IWidget.IPropertyName PROPERTY_WINDOW_HOLDERS = new IWidget.PropertyName("windowHolders");
   public static final IWidget.IPropertyName PROPERTY_MULTI_VIEW = new IWidget.PropertyName("multiView");
   public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE= new IWidget.PropertyName("activePane");
   public static final IWidget.IPropertyName PROPERTY_CONTAINER= new IWidget.PropertyName("container");



   
   // --------------------------------------------------------------------------
   // --- STRINGS
   // --------------------------------------------------------------------------
   public static final IWidget.IWidgetName WIDGET_COLHEADER = new IWidget.WidgetName("colHeader", "CHD", "content/GridColHeader");
   public static final IWidget.IWidgetName WIDGET_ROWHEADER = new IWidget.WidgetName("rowHeader", "RHD", "content/GridRowHeader");  
   public static final IWidget.IWidgetName WIDGET_WSELECTALL= new IWidget.WidgetName("wSelectAll", "SAL", "content/SelectAll");  
   public static final IWidget.IWidgetName WIDGET_WCOLSPAGER = new IWidget.WidgetName("wColsPager", "CPG", "rendering/MultiPagerWidget");
   
  
   public static final String GRID = "grid";
   public static final String CELL = "cell";
   
   //Color used for rows and cells in the grid
   public static final String COLOR_ODD = "#eeeeee";
   public static final String COLOR_EVEN= "#c1ccde";
   public static final String COLOR_ODD_NONEDITABLE = "#ded0d0";
   public static final String COLOR_EVEN_NONEDITABLE= "#ccbbb1";
   

   // --------------------------------------------------------------------------
   // --- OTHER
   // --------------------------------------------------------------------------
   
   //Work list holder wrapping this multiedit grid
   protected WorkListHolder m_wWorkListHolder; 

   //Map that stores value set to be used in the select
   protected HashMap m_hmPossibleValuesSets;
   //Set that specifies which value set need to be sorted when building the select
   protected HashSet m_hsValuesSetsToSort;
   //Maps col index to Grid header widget  
   protected HashMap m_hmGridCols;
   //Maps row index to Grid header widget  
   protected HashMap m_hmGridRows;
   
   //Maps col index to attr path
   protected HashMap m_hmColIds;
   //Maps row index to WorkEntryHolder widget
   protected HashMap m_hmWorkEntryHolders;

   //Maps row index to item
   protected HashMap m_hmEntries;

   //Item view used to specify columns in the grid
   protected ICtgView  m_ctgView = null;

   //Specifies active pane index
   protected int m_iActivePane = 0;
      
   //wrappped widgets
   
   protected SelectAll wSelectAll;
   protected MultiPagerWidget wColsPager;
   protected IEntry m_entryForHeader;
  
   
   // --------------------------------------------------------------------------
   // --- INIT - CODE
   // --------------------------------------------------------------------------

   /**
    * init
    */
    protected void _init() throws Exception
    {
       // Built first, because _setProperty forwards the worklist holder to it.
       wSelectAll = (SelectAll)buildWidget(WIDGET_WSELECTALL);     
       //Init wColsPager pager widget
       wColsPager = (MultiPagerWidget)buildWidget(WIDGET_WCOLSPAGER);
       wColsPager.setProperty(MultiPagerWidget.PROPERTY_SHOW_TEXT_BOXES, false);
       // F12 moves to the next page of attributes and F11 to the previous one.
       wColsPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_NEXT, "F12");
       wColsPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_PREVIOUS, "F11");
       // Pager window moves come back to _onchange, which rebuilds the columns.
       wColsPager.addAsyncListenerForProperty(this, MultiPagerWidget.PROPERTY_WINDOW);
       
       //Init maps/set used to store select values/id on per row based
       m_hmPossibleValuesSets = new HashMap();
       m_hsValuesSetsToSort = new HashSet();
       m_hmWorkEntryHolders = new HashMap();
       m_hmEntries = new HashMap();
       m_hmColIds = new HashMap();
       
       //Init maps used to store grid rows/col
       m_hmGridRows = new HashMap();
       m_hmGridCols = new HashMap();
     
       //init our properties
       /*
        * Table Style
        */
       setProperty(PROPERTY_ROW_HEADER_WIDTH, 120);
       setProperty(PROPERTY_COL_HEADER_HEIGHT, 74);

       /*
        * row colors
        */
       setProperty(PROPERTY_COLORODD, COLOR_ODD);
       setProperty(PROPERTY_COLOREVEN, COLOR_EVEN);

       setProperty(PROPERTY_COLORODDREADONLY, COLOR_ODD_NONEDITABLE);
       setProperty( PROPERTY_COLOREVENREADONLY, COLOR_EVEN_NONEDITABLE); 
       
       //Init properties
       
       setProperty(PROPERTY_WORKLIST_HOLDER, null);
       setProperty(PROPERTY_MULTI_VIEW, null);
       // The active pane starts at 0, so nothing is built until pane 2 becomes active.
       setProperty(PROPERTY_ACTIVE_PANE, m_iActivePane);
       setProperty(PROPERTY_WINDOW_HOLDERS, null);
       setProperty(PROPERTY_GRID_WIDTH, "400");
       setProperty(PROPERTY_GRID_HEIGHT,  "300");
       
       //Pull a copy of workListHolder properties into this widget
       pullPropertyFromWidget(PROPERTY_CONTAINER, 
                              PROPERTY_WORKLIST_HOLDER, 
                              WorkListHolder.PROPERTY_CONTAINER);
       // The defaults above are set first. These four properties then follow the worklist holder's
       // values, and each change runs through _setProperty.
       pullPropertyFromWidget(PROPERTY_WINDOW_HOLDERS, 
             PROPERTY_WORKLIST_HOLDER, 
             WorkListHolder.PROPERTY_WINDOW_HOLDERS);
       pullPropertyFromWidget(PROPERTY_MULTI_VIEW, 
             PROPERTY_WORKLIST_HOLDER, 
             WorkListHolder.PROPERTY_MULTI_VIEW);
       pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, 
             PROPERTY_WORKLIST_HOLDER, 
             WorkListHolder.PROPERTY_ACTIVE_PANE);
    }
    
    
   // --------------------------------------------------------------------------
   // --- INIT POST SET - CODE
   // --------------------------------------------------------------------------
  
   /**
    * <pre>
    *  Handle properties synchronously
    *  PROPERTY_WORKLIST_HOLDER: Handle property to set worklist holder for wrapped widget
    *  PROPERTY_WINDOW_HOLDERS: Holders are created, refresh grid
    *  PROPERTY_MULTI_VIEW: View has changed, update header and pager
    *  Property active pane set: reset pager and grid
    *  PROPERTY_CONTAINER: rebuild the entry used for the header
    *  Cell value: set the value on the entry if the cell is enabled
    * </pre>
    */
    protected void _setProperty(IWidget.IPropertyName pName, Object vVal, IWidget.ISetPropertyFlag impMode) 
       throws Exception 
    { 
       if(pName.equals(PROPERTY_WORKLIST_HOLDER))
       {
          m_wWorkListHolder = (WorkListHolder)vVal;
          // The select-all widget shares the same worklist holder as this grid.
          wSelectAll.setProperty(SelectAll.PROPERTY_WORKLIST_HOLDER, vVal);
       }
       else if(pName.equals(PROPERTY_WINDOW_HOLDERS))
       {
          // Only rows depend on the window holders, so columns are left as they are.
          if(m_iActivePane == 2)
          {
             updateGridRows();
             invalidate();
          }
       }
       else if(pName.equals(PROPERTY_MULTI_VIEW))
       {
          m_ctgView = (ICtgView)vVal;
          if(m_iActivePane == 2)
          {
            // Clearing the header entry makes getEntryForHeader rebuild it from the container.
            // This has to happen before resetColsPager, which counts attributes through that
            // entry.
            m_entryForHeader = null;
             // The pager is reset before the columns are rebuilt, because updateGridCols reads the
             // pager window that resetColsPager just set to start at 0.
             resetColsPager();
             updateGridCols();
             invalidate();
          }
       }
        else if(pName.equals(PROPERTY_ACTIVE_PANE))
        {
           // Grid work is skipped while the active pane is not 2. Switching to pane 2 rebuilds
           // pager, columns and rows together, which picks up any holder or view changes made
           // while another pane was active.
           m_iActivePane = extractInt(vVal);
           if(m_iActivePane == 2)
           {
              resetColsPager();
              updateGridCols();
              updateGridRows();
              invalidate();
           }
        }
        else if (pName.equals(PROPERTY_CONTAINER))
        {
           if(m_iActivePane == 2)
           {
              // This only replaces the header entry. Columns built from the previous entry stay
              // until the next column refresh.
              buildEntryForHeader();
           }
        }
        else if(isCellPropertyValue(pName) )
        {
           // Cell property names end in ".../<col>/<row>". For "cell/value/3/7" the row is 7 (last
           // segment) and the column is 3 (the segment before it). A segment that is not an
           // integer gives -1.
           int colIndex = getColForCellProperty(pName);
           int rowIndex = getRowForCellProperty(pName);
           //This check allows to ignore changes triggerd by user that cannot be edit
           if(extractBoolean(getCellProperty(colIndex, rowIndex, ICellWidget.PROPERTY_ENABLED)))
           {
              // Edits posted for cells that render as disabled are dropped here, so a read-only
              // cell can't be changed by posting its value path.
              setValueForCell(colIndex, rowIndex, extractString(vVal));
           }

        }

    }

   
   // --------------------------------------------------------------------------
   // --- EVENT - CODE 
   // --------------------------------------------------------------------------

   /**
    * Handle event: onchange
    * 
    * <pre>
    * work entry holder change: updateGridRows
    * window property change:   updateGridCols
    * </pre>
    */ 
   protected void _onchange(String pPathChanged) throws Exception
   {
      //Check if event is triggered when multi edit grid view is active
      if(m_iActivePane == 2)
      {
         //Update grid rows if worklist holders changed
         if(m_rend.getWidgetsManager().getWidgetOwningPath(pPathChanged) instanceof WorkEntryHolder)
         {
            // Any change owned by a work entry holder rebuilds all rows.
            updateGridRows();
            invalidate();
         }
         //Update grid cols if window pager has moved
         else if((wColsPager.computeRelativePath(pPathChanged)).equals(MultiPagerWidget.PROPERTY_WINDOW))
         {
            // A pager window change rebuilds the columns for the new window, keeping the current
            // view.
            updateGridCols();
            invalidate();
         }
      }
   }  
   
   
   // --------------------------------------------------------------------------
   // --- RENDER - CODE with convenience methods
   // --------------------------------------------------------------------------
   
   /**
    * Render the grid table, the floating dropdowns and the shortcut scripts
    */
   protected void _render(Writer pWrtr) throws Exception
   {
      //Start table stucture: row with two columns
      pWrtr.write("<table border=1 style=\"border-collapse=collapse; background-color=ccccc;\" cellpadding=0 cellspacing=0>\n");
      pWrtr.write("<tr>\n");
     
      renderTopLeft(pWrtr);
      renderTopRight(pWrtr);
      
      pWrtr.write("</tr>\n");
      pWrtr.write("<tr>\n");
      
      renderBottomLeft(pWrtr);
      // This must run before renderFloatingDropDowns. Asking each editable cell for its select id
      // registers that cell's possible values set, and only registered sets get a dropdown
      // written.
      renderBottomRight(pWrtr);
      
      //End table structure
      pWrtr.write("</tr>\n");
      pWrtr.write("</table>\n");
      
      //Create structure for floating select dropdowns
      renderFloatingDropDowns(pWrtr);

      //Set focus on first cell and register the shortcut keys
      pWrtr.write("<span refresh='true'><script>\n");
      // Focus starts on the first cell element, "cell_0".
      pWrtr.write("setFocusOnElement('" + CELL + "_0');");
      pWrtr.write("registerShortcut(\"1\", null, " +
                  "\"getFunctionByName('switchToSingleEdit')(getEvent())\");");
      pWrtr.write("registerShortcut(\"K\", null, " +
      		      "\"getFunctionByName('selectRow')(getEvent())\");");
      pWrtr.write("</script></span>\n");
      
      // Drops the posted cell value properties (cell/value/...) after each render. By this point
      // _setProperty has already pushed any accepted edits into the entries, and the next render
      // reads values back from the entries.
      WidgetsManager.freeSubTree(m_hmProperties,
            CELL+ "/" +ICellWidget.PROPERTY_VALUE.getName() +
                                 "/");
   }
   
   /**
    * Render javascript for this widget
    */
   protected void _renderForType(Writer pWrtr) throws Exception
   { 
      pWrtr.write("<span refresh=true>"+
            "<script src=\"/alsanor/multieditgrid.js\"></script>"+
            "</span>\n");
   }
   
   /**
    * Reset pager according to attribute count and user's settings
    */
   protected void resetColsPager() throws AustinException {
      if(m_ctgView == null)
         return;
      
      // Counts only attributes that pass the filters in getAttribPaths, so the list size and the
      // columns agree.
      int iItemsCount = getAttribPaths().size() ;
      int iItemsPerPage =  getUserSettingMultiEditAttribCount();
      
      // The pager shows only when the attributes don't fit on one page. For example, 30 attributes
      // at 12 per page shows the pager, with the window set to 0..12.
      wColsPager.setProperty(MultiPagerWidget.PROPERTY_VISIBLE, "" + (iItemsCount > iItemsPerPage));
      wColsPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, iItemsCount);
      wColsPager.setWindow(0, iItemsPerPage);
   }

   /**
    * Refresh all columns
    */
   protected void updateGridCols() throws AustinException
   {
      // Leaves the current columns in place when no holder, container or view is set.
      if(m_wWorkListHolder == null || m_wWorkListHolder.getContainer() == null || m_ctgView == null)
         return;
      
      clearCols();
      addColsForViewAttributes(0);
   }
   
   protected void buildEntryForHeader() throws AustinException {
      // Expects the container to be an ICatalog. The header entry is a fresh item, not one of the
      // worklist entries.
      m_entryForHeader  = ((ICatalog) m_wWorkListHolder.getContainer()).newItem();
   }
   
   protected IEntry getEntryForHeader() throws AustinException {
      // Built lazily and kept until the view changes or the container is set while pane 2 is
      // active.
      if(m_entryForHeader == null)
         buildEntryForHeader();
      
      return m_entryForHeader;
   }
   
   protected WorkListHolder getWorkListHolder()
   {
      return m_wWorkListHolder;
   }
   
   /**
    * free all existing columns
    */
   protected void clearCols() 
   {
      WidgetsManager.freeWidgetsInCollection(m_hmGridCols.values());
      m_hmGridCols.clear();
      m_hmColIds.clear();
   }
   
   protected ArrayList getAttribPaths() throws AustinException
   {
      ArrayList arrReturn = new ArrayList();
      
      // The header entry is recategorized only when it can be and a category for add is set. A set
      // category forces master node lookup below.
      IEntry entry = getEntryForHeader();
      ICategory category = null;
      boolean showCategorySpecs = getUserSettingShowCategorySpecs();
      
      //Recategorize item if we are adding items under a specific category (in a catalog browser worklist container)
      if(entry instanceof IItem && m_wWorkListHolder != null)
      {
         IItem item = (IItem)entry;
         if(item.canRecategorize())
         {
            category = (ICategory) this.getWorkListHolder().getProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD);
            if(category != null)
            {
               ArrayList oldPrimCategories = new ArrayList();
               oldPrimCategories.add(category);
               item.recategorizeToCategoriesWithinCtr(category.getCategoryTree(),
                                                      oldPrimCategories);
            }
         }
      }
     
      // Nodes that are missing, untyped, grouping or period, or not displayed for the entry's
      // locales are left out. Columns and pager counts are taken from this filtered list.
      String aAttrPaths[] = m_ctgView.getAttribPaths();
      for(int i = 0; i < aAttrPaths.length ; i++)
      {
         String aPath = aAttrPaths[i];
         INode node = null;
         //Use the master node unless category specs are shown and no category is set
         if(category != null || !showCategorySpecs)
         {
            EntryNode entryNode = entry.getMasterNode().getEntryNode(aPath);
            node = (entryNode== null)?null:entryNode.getNode();
         }
         else
            node =  entry.getNode(aPath);
         
         //Test for null as different categories will have different attributes...
         if(node != null 
               && node.getAttrType() !=null 
               && node.getAttrType() != BasicTypeEnum.GROUPING_ENUM
               && node.getAttrType() != BasicTypeEnum.PERIOD_ENUM
               && node.bDisplayNodeForLocale(m_ctx, entry.getValidLocaleSet()))
         {
             arrReturn.add(aPath);
         }
      }
 
      return arrReturn;
   }

   /**
    * Use item view field list to generate grid cols
    */
   protected void addColsForViewAttributes(int pColIndex) throws AustinException {
      
      IEntry entry = getEntryForHeader();
      ArrayList aAttrPaths = getAttribPaths();

      //Recategorize item if we are adding items under a specific category (in a catalog browser worklist container)
      if(entry instanceof IItem && m_wWorkListHolder != null)
      {
         IItem item = (IItem)entry;
         ICategory category = (ICategory) this.getWorkListHolder().getProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD);
         if(category != null)
         {
            ArrayList oldPrimCategories = new ArrayList();
            oldPrimCategories.add(category);
            item.recategorizeToCategoriesWithinCtr(category.getCategoryTree(),
                  oldPrimCategories);
         }
      }
      
      int m = pColIndex;
      int iWindowStart = wColsPager.getWindowStart();
      int iWindowEnd = wColsPager.getWindowEnd();      
      
      // The loop stops at the window end or at the end of the list, whichever comes first. A
      // window running past the last attribute yields fewer columns. For example, 14 attributes
      // with window 12..24 gives 2 columns.
      for(int i = iWindowStart; i < iWindowEnd && i < aAttrPaths.size(); i++)
      {
         String aPath = (String)aAttrPaths.get(i); 
         INode node = entry.getNode(aPath);
         //Create and add new col if node is visible
         if(!node.isHidden())
         {
            String aHeader = StringUtils.getNameFromPath(node.getLocalizedPath(m_ctx)); 
            // Column editability ignores per-entry state: no work entry state, not marked new, not
            // locked. Workflow checks are skipped and includePath is false. Per-cell editability
            // is decided separately in getCellProperty.
            addGridCol(m, aHeader, !isReadOnly(node, m_ctgView, entry, null, false, false, true, false),
                  aPath, NodeView.getAttrTypeImg(m_ctx, node), node.getMaxLength());
            // The index advances only for shown nodes, so column keys stay contiguous from
            // pColIndex. The render loops and m_hmColIds lookups walk these keys 0..size-1.
            m++;
         }
      }
   }
   
 
   /**
    * Get map key for property p
    */
   protected String getCellPropertyPathPrefix(IWidget.IPropertyName p)
    {
       return getWidgetPath()+
              "/"+CELL+
              "/"+p.getName()+"/";
     }
     
   /**
    * Get Full map key for property p
    */
   protected String getCellPropertyPath(int pColIndex, int pRowIndex, IWidget.IPropertyName p)
   {
      return getCellPropertyPathPrefix(p) + pColIndex +
        "/" + pRowIndex;
   }
   
   protected void setValueForCell(int pColIndex, int pRowIndex, String pValue) throws AustinException {
      WorkEntryHolder workEntryHolder = ((WorkEntryHolder)m_hmWorkEntryHolders.get("" + pRowIndex));
      String attrId = (String)m_hmColIds.get("" + pColIndex);
      
      IEntry entry = workEntryHolder.getEntry();
      EntryNode entryNode = entry.getMasterNode().getEntryNode(attrId);
      if(!shouldDisplayNA(entry, ((entryNode == null)?null:entryNode.getNode())))
        workEntryHolder.setEntryNodeValue(attrId, pValue);
   }
   
   /**
    * Called by cell render to obtain cell property. This methode will normalize
    * values according to item and attribute types. 
    */
   protected Object getCellProperty(int pColIndex, int pRowIndex, IWidget.IPropertyName p) 
      throws Exception
   {
      //Get from the entry corresponding to row index a display format of the value
      //corresponding to col index attribute (specified by wColheader).
      WorkEntryHolder workEntryHolder = ((WorkEntryHolder)m_hmWorkEntryHolders.get("" + pRowIndex));
      // The entry comes from the snapshot taken in updateGridRows, not from a fresh call on the
      // holder.
      IEntry entry = (IEntry)m_hmEntries.get("" + pRowIndex);
      boolean enabled = entry.isAccessibleAfterFilteredWithSelectionACGs();
      String attrId = (String)m_hmColIds.get("" + pColIndex);
      //get a String representing the state of the manual property for workentryholder
      String stateString = workEntryHolder.getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE);

      //get a boolean value indicating if the item corresponding to entry is marked new
      boolean itemMarkedNew = workEntryHolder.getWorkEntry().isMarkedNew();

      //Get the entry node of the column attribute
      EntryNode entryNode = entry.getMasterNode().getEntryNode(attrId);
      INode node = ((entryNode == null)?null:entryNode.getNode());
      
      //get boolean value indicting if the workentryholder is locked
      boolean entryLocked = workEntryHolder.isEntryLocked();
      
      // A cell is read-only when its entry is not accessible under the selection ACGs, or when the
      // node checks report read-only.
      boolean readonly = (!enabled) || isReadOnly(node, m_ctgView, entry, 
            stateString, itemMarkedNew, entryLocked);
      
      //If property value, calculate it depending on node type
      if (p.equals(ICellWidget.PROPERTY_VALUE)) 
      {
         // The N/A text replaces the value before the nodes are populated, so N/A cells never
         // trigger population.
         if(shouldDisplayNA(entry, node))
            return "N/A";
         //Noramlize nodes before getting value
         entry.getMasterNode().populateAllNonPersisted();
         // A missing entry node gives an empty value rather than N/A only when shouldDisplayNA
         // returned false, which requires a node.
         return entryNode!=null?getDisplayValue(entryNode.getValue()):"";
      }
      // Read-only cells never get a dropdown, and their values are never registered.
      if (p.equals(ICellWidget.PROPERTY_SELECTID))
         return readonly?"":getPossibleValuesSetId(node, entryNode);
      // Returned as the string "true" or "false". Callers pass it through extractBoolean.
      if(p.equals(ICellWidget.PROPERTY_ENABLED))
         return "" + !readonly;
      
      // Any other cell property is null.
      return null;
   }
 
   protected void renderTopLeft(Writer pWrtr) throws Exception
   {
      pWrtr.write("<td bgcolor='#c4c4c4' align=left valign=center style=\"border-bottom-width=1; border-bottom-style:solid; border-bottom-color:#000000\">");
      pWrtr.write("<table border=0 width=\"100%\">");
      pWrtr.write("<tr>");
      pWrtr.write("<td align=left>");
      wSelectAll.render(pWrtr, this);
      pWrtr.write("</td>");
      pWrtr.write("</tr>");
      //Show pager if visible
      if(wColsPager.getPropertyAsBoolean(MultiPagerWidget.PROPERTY_VISIBLE))
      {
         pWrtr.write("<tr>");
         pWrtr.write("<td align=left>");
         pWrtr.write("<font style=\"font-size:8pt\">"+
                      "Attributes</font>&nbsp;");
         wColsPager.render(pWrtr, this);
         pWrtr.write("</td>");
         pWrtr.write("</tr>");
      }
      pWrtr.write("</table>");
      pWrtr.write("</td>");
   }

   protected void renderTopRight(Writer pWrtr) throws Exception
   {
      pWrtr.write("<td bgcolor='#c4c4c4' " + 
            "style=\"border-bottom-width=1; border-bottom-style:solid; border-bottom-color:#000000\">");
      pWrtr.write("<div id='colheadercelldiv' " );
      
      pWrtr.write(" style=\"");
      pWrtr.write(" width:"  + getProperty(PROPERTY_GRID_WIDTH) +";");
      pWrtr.write(" height:" + getProperty(PROPERTY_COL_HEADER_HEIGHT) +";overflow:hidden\" >");
      
      pWrtr.write("<table border=1 style=\"border-collapse=collapse; border-color:#c4c4c4\" cellpadding=0 cellspacing=0>\n");
      pWrtr.write("<tr>\n");
      int iActualColIndex = 0;
      for(int i = 0; i < m_hmGridCols.size(); i++)
      {
         IColWidget g = (IColWidget)m_hmGridCols.get("" + i);
         // Column numbers are renumbered by visible position, so hidden columns leave no gaps in
         // the header ids.
         if(g.getPropertyAsBoolean(IColWidget.PROPERTY_VISIBLE))
         {
            /*
             * Update col with real col index in visible attribute list
             */
            g.setProperty(IColWidget.PROPERTY_COLNUMBER, "" + iActualColIndex);            
            pWrtr.write("<td>");
            pWrtr.write("<div id='colheader_"+iActualColIndex+"' "+
                  		"style=\"width=" +
                  		g.getProperty(IColWidget.PROPERTY_WIDTH) + 
                  		";overflow=hidden\">\n");
            g.render(pWrtr, this);
            pWrtr.write("</div>");
            pWrtr.write("</td>\n");
            iActualColIndex++;
         }
      }
      pWrtr.write("</tr>\n");
      pWrtr.write("</table>\n");
      pWrtr.write("</div>\n");
      pWrtr.write("</td>\n");
     
   }
  
   protected void renderBottomLeft(Writer pWrtr) throws Exception
   {
      // Row header ids use the row index, including rows that are not visible.
      int iGridRows = m_hmGridRows.size();

      pWrtr.write("<td valign=top bgcolor='#dfdfdf'>\n");
      pWrtr.write("<div id='rowheadercelldiv' ");
      pWrtr.write(" style=\"position:relative; top:0; left:0;");
      pWrtr.write(" height:" + getProperty(PROPERTY_GRID_HEIGHT) +";");
      pWrtr.write(" width:" + getProperty(PROPERTY_ROW_HEADER_WIDTH) +
                  "; overflow:hidden\" >");
      pWrtr.write("<table border=0 width=\"100%\" cellpadding=0 cellspacing=0>\n");
      
      for(int i =  0; i < iGridRows ; i++)
      {
         IRowWidget g = (IRowWidget)m_hmGridRows.get("" + i);
         if(g.getPropertyAsBoolean(IRowWidget.PROPERTY_VISIBLE))
         {
            String aColor;
            // An odd index gets the odd color, so the first row (index 0) uses the even color.
            // Read-only cells below use the read-only color of the same parity.
            if(i % 2 !=0)
               aColor = getPropertyAsString(PROPERTY_COLORODD);
            else
               aColor = getPropertyAsString(PROPERTY_COLOREVEN);
            pWrtr.write("<tr bgcolor=" +aColor + ">");
            pWrtr.write("<td>");
            pWrtr.write("<div id='rowheader_"+i+"' style=\"height=" +
                  		g.getProperty(IRowWidget.PROPERTY_HEIGHT) + "\">");
            g.render(pWrtr, this);
            pWrtr.write("</div>");
            pWrtr.write("</td>\n");
            pWrtr.write("</tr>");
         }
      }
      // Add one row to help pad for vertical scroll bar
      pWrtr.write("<tr style=\"height=18\"><td></td></tr>\n");
      pWrtr.write("</table>\n");
      pWrtr.write("</div>\n");
      pWrtr.write("</td>\n");

   }

   protected void renderBottomRight(Writer pWrtr) throws Exception
   {
      /*
       * ArrayList to store cells values for each row/col in JS grid. 
       */
      int iGridRows = m_hmGridRows.size();
      
      ArrayList aRowSpan = new ArrayList();
      ArrayList aColMaxChars = new ArrayList();
      ArrayList aCellRowSpan = new ArrayList();
      ArrayList aCellColSpan = new ArrayList();
      ArrayList aColIds = new ArrayList();
      ArrayList aColWidth = new ArrayList();
      ArrayList aColMaxLength= new ArrayList();
      ArrayList aRowColors = new ArrayList();   
      ArrayList aRowHeights = new ArrayList();
      ArrayList aCellColors = new ArrayList();
      ArrayList aCellClasses = new ArrayList();
      ArrayList aCellPaths = new ArrayList();
      ArrayList aCellValues = new ArrayList();
      ArrayList aCellSelectIds = new ArrayList();
      
      // Only visible columns feed the JS arrays, so iGridCols counts visible columns.
      for(int j = 0; j < m_hmGridCols.size(); j++)
      {
         IColWidget g = (IColWidget)m_hmGridCols.get("" + j);
         if(g.getPropertyAsBoolean(IColWidget.PROPERTY_VISIBLE))
         {
            // Starts each column at the larger of 8 and its label's width. For example, the label
            // "Price" starts at 8 and a wider cell raises it. Cells push this value up to the
            // widest one in the column.
            aColIds.add(g.getProperty(IColWidget.PROPERTY_COLID));
            aColWidth.add(g.getProperty(IColWidget.PROPERTY_WIDTH));
            //Use column header label length as baseline for char count
            aColMaxChars.add( new Integer(Math.max(8, computeCols(g.getPropertyAsString(IColWidget.PROPERTY_LABEL)))));
            aColMaxLength.add(g.getPropertyAsString(IColWidget.PROPERTY_MAXLENGTH));
         }
      }

      //Compute the row span needed for cells
      int iGridCols = aColIds.size();
      // The cell lists are filled row by row with one entry per visible column. Their order is the
      // order the JS grid receives.
      for(int i =  0; i < iGridRows; i++)
      {
         
         IRowWidget g = (IRowWidget)m_hmGridRows.get("" + i);
         if(g.getPropertyAsBoolean(IRowWidget.PROPERTY_VISIBLE))
         {  
            // Each row starts with a span of 1 and is raised to the tallest cell in that row.
            aRowSpan.add(new Integer(1));
            String aColor;
            if(i % 2 !=0)
               aColor = getPropertyAsString(PROPERTY_COLORODD);
            else
               aColor = getPropertyAsString(PROPERTY_COLOREVEN);
            aRowColors.add(aColor);
            aRowHeights.add(g.getPropertyAsString(IRowWidget.PROPERTY_HEIGHT));
            //Walk through columns for current row
            for(int j = 0; j < iGridCols; j++)
            {
               //Cell is read only if it is not enabled
               boolean readonly = !extractBoolean(getCellProperty(j, i, 
                        ICellWidget.PROPERTY_ENABLED));

               String aCellValue = 
                  extractString(getCellProperty(j, i, ICellWidget.PROPERTY_VALUE));
                     
               // For example "a\nb\nc" spans 3 rows, and "abcdef" spans 6 columns.
               int iActualRowSpan = computeRows(aCellValue);
               int iActualColSpan = computeCols(aCellValue);  
               String aCellColor = "";
               
               // Editable cells get an empty color string.
               if(readonly)
               {
                  if(i % 2 !=0)
                     aCellColor = getPropertyAsString(PROPERTY_COLORODDREADONLY);
                  else
                     aCellColor = getPropertyAsString(PROPERTY_COLOREVENREADONLY);
               }
               
               aCellColors.add(aCellColor);
               aCellClasses.add(readonly?"readonly":"");
               aCellPaths.add(
                     getCellPropertyPath(j, i, ICellWidget.PROPERTY_VALUE));
               //Push cell values for JS grid
               aCellValues.add(aCellValue);
               aCellSelectIds.add(
                  extractString(getCellProperty(j, i, ICellWidget.PROPERTY_SELECTID)));
               aCellRowSpan.add("" + iActualRowSpan);
               // Spans are passed as strings, like every other value given to writeJSArray.
               aCellColSpan.add("" + iActualColSpan);

               //Update number of max chars per column
               aColMaxChars.set(j, new Integer(Math.max(((Integer)aColMaxChars.get(j)).intValue(), iActualColSpan)));
               //Update number of rows per row
               aRowSpan.set(aRowSpan.size() - 1, new Integer(Math.max(((Integer)aRowSpan.get(aRowSpan.size() - 1)).intValue(), iActualRowSpan)));
            }
         }      
      }
      
      pWrtr.write("<td bgcolor='#dfdfdf'>");
      pWrtr.write("<span id=\""+ computeAbsolutePath(GRID) + "\" refresh=true>");
      pWrtr.write("<script notforscriptbuffer=true>");
      //Initialize JavaScript grid
      pWrtr.write("drawGrid(");
      pWrtr.write("\"" + getPropertyAsString(PROPERTY_GRID_WIDTH) + "\"");
      pWrtr.write(", ");
      pWrtr.write("\"" +getPropertyAsString(PROPERTY_GRID_HEIGHT) + "\"");
      pWrtr.write(", ");
      pWrtr.write("" + iGridCols);
      pWrtr.write(", ");
      // iGridRows counts every row widget, visible or not.
      pWrtr.write("" + iGridRows);
      pWrtr.write(", ");
      pWrtr.write("\"" +getCellPropertyPathPrefix(ICellWidget.PROPERTY_VALUE) + "\"");
      pWrtr.write(", ");
      writeJSArray(pWrtr, aColWidth);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aRowHeights);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aRowColors);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aCellColors);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aCellClasses);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aCellValues);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aCellSelectIds);
      pWrtr.write(");");
      // The grid object is created with the same row and column counts as those passed to
      // drawGrid.
      pWrtr.write("setObjectByName('g_grid', newObject('CGrid', " +
            iGridRows + ", " +
            iGridCols + "));");
      //Specify cells row and col span
      pWrtr.write("getObjectByName('g_grid').setRowsCols(");
      writeJSArray(pWrtr, aRowSpan);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aColMaxChars);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aColMaxLength);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aCellRowSpan);
      pWrtr.write(", ");
      writeJSArray(pWrtr, aCellColSpan);
      pWrtr.write(");");
      //Notify grid that initialiation is done (no need to reassign col, row these have been set)
      pWrtr.write("notifyObjectOnload('g_grid');");
      pWrtr.write("</script>");
      pWrtr.write("</span>");
      pWrtr.write("</td>");
   }
   
   /**
    * Each call appends two "-1" entries to the list it is given, so the caller's list grows by two
    * per call. Every value is written as a quoted, JS-escaped string, numbers included. For
    * example [120, 120] is written as new Array("120", "120", "-1", "-1").
    */
   protected void writeJSArray(Writer pWrtr, ArrayList pValues) throws Exception
   {
      //Append two dummy entries to the values
      pValues.add("-1");
      pValues.add("-1");
      pWrtr.write("new Array(");
      for(int i = 0; i < pValues.size(); i++)
      {
         pWrtr.write("\"");
         pWrtr.write(StringUtils.escapeForJS("" + pValues.get(i)));
         pWrtr.write("\"");
         if(i < pValues.size() -1)
            pWrtr.write(", ");
      }
      pWrtr.write(")");
   }
   
   protected int computeCols(String pValue)
   {
      int cols  = 0;
      
      //Characters above 255 count as two columns
      for (int j = 0; j < pValue.length(); j++)
      {
         // "abc" followed by one character above code 255 counts as 5 columns.
         cols += ((int)pValue.charAt(j) >255)?2:1; 
      }
      
      return cols;
   }
   
   /**
    * Counts line breaks only. "x\ny" gives 2, and a long single line stays 1.
    */
   protected int computeRows(String pValue)
   {  
      /*
       * Approximation: Don't handle case tha string includes line long
       * and needs to be broken in rows.
       */
      return 1 + StringUtils.countOccurences(pValue, "\n");
   }

   /**
    * Return true if property is for cell and for value
    */
   protected boolean isCellPropertyValue(IWidget.IPropertyName p)
   {
      // Matches any name beginning with "cell/value". Row and column are then taken from its last
      // two segments.
      return (p.getName().startsWith(CELL +
            "/" + ICellWidget.PROPERTY_VALUE.getName()));
   }
   
   protected int getRowForCellProperty(IWidget.IPropertyName p)
   {
      return StringUtils.checkInt(StringUtils.getNameFromPath(p.getName()), -1);
   }

   protected int getColForCellProperty(IWidget.IPropertyName p)
   {
      return StringUtils.checkInt(StringUtils.getNameFromPath(
            StringUtils.getParentPath(p.getName())), -1);
   }
   
   protected void renderFloatingDropDowns(Writer pWrtr) throws Exception
   {
      Iterator it = m_hmPossibleValuesSets.keySet().iterator();
      while(it.hasNext())
      {
         String aValuesSetId = (String) it.next();
         Set set = (Set) m_hmPossibleValuesSets.get(aValuesSetId);

         //Start document structure for possible values
         //select has to be inside a unique span to allow refresh to work
         String aSelectId = "select_" + aValuesSetId;
         
         // The select id "select_<set id>" matches the id getPossibleValuesSetId hands to each
         // cell. The span carries an absolute path id so that a refresh can replace it.
         pWrtr.write("<span id='"+ computeAbsolutePath(aSelectId) + "' >");
         // Start Div layers
         // Set width, visibility, position
         pWrtr.write("<div style='visibility=hidden; position:absolute; width=100'>\n");

         // Specify select
         pWrtr.write("<select id='" + aSelectId + "' _inputElt=''" +
               " tabindex='-1' style='width=100%'\n");
         pWrtr.write("onkeydown=\"if (this._inputElt != '' && event.altKey && event.ctrlKey && event.keyCode == 13) { CGrid_hideSelect(this) }\" \n");
         pWrtr.write("onblur=\"if (this._inputElt != '') { CGrid_hideSelect(this) }\" \n");
         
         pWrtr.write(">\n");
         
         //Make sure to sort values if key specified
         String[] aPossibleValues = (String[])set.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
         if(null != m_hsValuesSetsToSort)
         {
            if(m_hsValuesSetsToSort.contains(aValuesSetId))
            {
               // Two values that both parse as numbers compare numerically, so "10", "9", "2" sort
               // as 2, 9, 10. Any other pair compares as text, ignoring case.
               Arrays.sort(aPossibleValues, new Comparator() 
                     {
                        public int compare(Object o1, Object o2) {
                           String s1 = (String)o1;
                           String s2 = (String)o2;
                           try {
                              double dbl1 = Double.parseDouble(s1);
                              double dbl2 = Double.parseDouble(s2);
                              return (dbl1 < dbl2 ? -1 : 
                                 ((dbl1 == dbl2) ? 0 : 1));
                           }
                           catch(NumberFormatException e) {
                              return s1.compareToIgnoreCase(s2);
                           }
                        }
                        
                        public boolean equals(Object o)
                        {
                           return (o == this);
                        }
                     });
            }
         }
         // The empty "-NONE-" option always comes first, ahead of the sorted values.
         pWrtr.write("<option value=''>-NONE-</option>");
         for(int j = 0; j < aPossibleValues.length; j++)
         {
            String aValue = aPossibleValues[j];
            // The option value is escaped for JS, while the visible text is escaped for HTML.
            pWrtr.write("<option value='" + StringUtils.escapeForJS(aValue) + "'>");
            pWrtr.write(StringUtils.escapeForHTML(aValue) + "</option>");
         }
         //Close select
         pWrtr.write("</select>\n");
         //Close div
         pWrtr.write("</div>");
         //Close span
         pWrtr.write("</span>\n");
      }
      
   }
   
   /**
    * Reset/add/delete row widget as needed
    */
   protected void updateGridRows() throws AustinException
   {
      // Requires the worklist holder to be set. Row i is always bound to holder i.
      WorkEntryHolder[] aHolders = m_wWorkListHolder.getWorkEntryHolders();
      
      int iOldGridRows = m_hmGridRows.size();
      int iNewGridRows = aHolders.length;

      // When the grid shrinks, the surplus row widgets are freed and removed, so the row keys
      // remain 0..n-1.
      if(iOldGridRows > iNewGridRows)
      {
         //Free the row widgets beyond the new total number of rows
         for(int i = iNewGridRows; i < iOldGridRows; i++)
         {
            GridRowHeader w = (GridRowHeader)
                    m_hmGridRows.remove("" + i);
            w.freeWidget();
         }
      }

      // The holder and entry maps are rebuilt from scratch on every update. Existing row widgets
      // are reused, and only missing indexes are built.
      m_hmWorkEntryHolders.clear();
      m_hmEntries.clear();

      //Create new row as needed and set workentry holders on them
      for(int i =  0; i < iNewGridRows; i++)
      {     
         GridRowHeader g = (GridRowHeader)m_hmGridRows.get("" + i);
         if(null == g)
         {
            g = (GridRowHeader)buildWidget(
                  new IWidget.WidgetName(WIDGET_ROWHEADER, ""+i));
               
            m_hmGridRows.put("" + i, g);
         }
         // Each holder gets this grid as a listener, so holder changes come back through _onchange
         // and trigger a row rebuild.
         g.setProperty(GridRowHeader.PROPERTY_WORKENTRY_HOLDER, aHolders[i]);
         //Synchronize row if holder changes
         aHolders[i].addSyncListener(this);
         m_hmWorkEntryHolders.put("" + i, aHolders[i]);
         m_hmEntries.put("" + i, aHolders[i].getEntry());
      }
   }
   
 
   /*
    * Only create new grid col as needed and set content of existing grid col
    */
   protected void addGridCol(int pIndex, String pLabel, boolean pEditable, 
                             String pAttrId, String pAttrTypeImg, int pMaxLength)
   {
      // A column widget is reused by index. Only indexes not yet in the map get a new widget.
      GridColHeader g = (GridColHeader) m_hmGridCols.get("" + pIndex);
      if(null == g)
      {
         g = (GridColHeader)buildWidget(
            new IWidget.WidgetName(WIDGET_COLHEADER, ""+pIndex));
         g.setProperty(GridColHeader.PROPERTY_GRID_WIDGET, this);
         m_hmGridCols.put("" + pIndex, g);
      }
      
      //Need to set worklist holder before label or editable
      g.setProperty(GridColHeader.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder);
      // set properties
      g.setProperty(IColWidget.PROPERTY_LABEL, pLabel);
      // Set to the build index here. renderTopRight overwrites it with the visible position.
      g.setProperty(IColWidget.PROPERTY_COLNUMBER, pIndex);
      g.setProperty(GridColHeader.PROPERTY_EDITABLE, "" +pEditable);
      g.setProperty(IColWidget.PROPERTY_COLID, pAttrId);
      g.setProperty(GridColHeader.PROPERTY_COLICON, pAttrTypeImg);
      // Every column starts 120 wide, which matches the default row header width.
      g.setProperty(IColWidget.PROPERTY_WIDTH, 120);   
      g.setProperty(IColWidget.PROPERTY_MAXLENGTH, "" + pMaxLength);
      //add a map ref between colId and current column
      m_hmColIds.put("" + pIndex, pAttrId);
   }
   
   /**
    * Return true if N/A should be shown for the cell: entry not accessible,
    * no node, or node of type CATEGORY, GROUPING or RELATIONSHIP
    */
   protected boolean shouldDisplayNA(IEntry entry, INode node) throws AustinException
   {
      // An inaccessible entry or a missing node also counts as N/A. setValueForCell skips every
      // N/A cell, so such cells are never written.
      if(!entry.isAccessibleAfterFilteredWithSelectionACGs()
            || node == null
            || (node.getAttrType().num == BasicTypeEnum.CATEGORY
                      || node.getAttrType().num == BasicTypeEnum.GROUPING
                      || node.getAttrType().num == BasicTypeEnum.RELATIONSHIP))
         return true;
      return false;
   }
   
   /**
    * Get value of AttrValue as a String.
    */
   protected String getDisplayValue(AttrValue pAttrVal) throws AustinException
   {
      String aValue = "";
      
      // CURRENCY is formatted as a price, and a null amount gives "". Any type not listed yields "".
      // CATEGORY, GROUPING and RELATIONSHIP are not listed and are shown as N/A before this is reached.
      switch (pAttrVal.getBasicType().num)
      {                       
      case BasicTypeEnum.CURRENCY:
         Object amountObj = pAttrVal.getValue();
         aValue = amountObj==null?"":CurrencyInputCtrl.formatAsPrice("" + amountObj);
         break;
      case BasicTypeEnum.BINARY:
      case BasicTypeEnum.DATE:
      case BasicTypeEnum.FLAG:
      case BasicTypeEnum.IMAGE:
      case BasicTypeEnum.IMAGE_URL:  
      case BasicTypeEnum.INTEGER:
      case BasicTypeEnum.LOOKUP_TABLE:
      case BasicTypeEnum.NUMBER:
      case BasicTypeEnum.NUMBER_ENUMERATION:
      case BasicTypeEnum.PASSWORD:
      case BasicTypeEnum.PERIOD:
      case BasicTypeEnum.SEQUENCE:
      case BasicTypeEnum.STRING:
      case BasicTypeEnum.STRING_ENUMERATION:
      case BasicTypeEnum.THUMBNAIL_IMAGE:
      case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
      case BasicTypeEnum.URL:
         aValue = pAttrVal.toString();
         break;           
      }  
      
      return aValue;
   }
 
  
   /**
    ** Check whether the node is read only.
    ** Wrapper of {@link ItemMultiEditGrid#isReadOnly(INode, ICtgView, IEntry, String, boolean, boolean, boolean, boolean)}
    ** with skipWorkflow set to false and includePath set to true
    ** @param node 
    ** @param pView 
    ** @param pEntry 
    ** @param workEntryState 
    ** @param itemMarkedNew 
    ** @param entryLocked 
    ** @return boolean 
    ** @throws AustinException 
    **/
   protected boolean isReadOnly(INode node, 
                                ICtgView pView, 
                                IEntry pEntry,
                                String workEntryState, 
                                boolean itemMarkedNew,
                                boolean entryLocked) throws AustinException
   {
      return isReadOnly(node, 
                        pView, 
                        pEntry,
                        workEntryState, 
                        itemMarkedNew, 
                        entryLocked, 
                        false, 
                        true);
   }

   /**
    ** Check whether the node is read only, with more control over what's being
    *  checked
    ** @param node node
    ** @param pView view
    ** @param pEntry entry
    ** @param workEntryState workEntryState
    ** @param itemMarkedNew itemMarkedNew
    ** @param entryLocked entryLocked
    ** @param skipWorkflow skipWorkflow
    ** @param includePath includePath
    ** @return read only flag
    ** @throws AustinException ae
    **/
   protected boolean isReadOnly(INode node, 
                                ICtgView pView, 
                                IEntry pEntry,
                                String workEntryState, 
                                boolean itemMarkedNew,
                                boolean entryLocked,
                                boolean skipWorkflow, 
                                boolean includePath) throws AustinException
   {
       //Get the collaboration area
       ICollaborationArea collArea = null;
       if (this.m_wWorkListHolder != null)
       {
           collArea = (ICollaborationArea)this.m_wWorkListHolder.getProperty(
               WorkListHolder.PROPERTY_COLLABORATION_AREA);
       }
        
       boolean entryReserved = false;
       boolean entryReservedByAnotherUser = false;
       //If we are not skipping workflow cehcks, get the workflow step
       if (!skipWorkflow && this.m_wWorkListHolder != null &&
           this.m_wWorkListHolder instanceof WorkflowWorkListHolder)
       {
           // Reservation is only looked at for a workflow worklist holder that has a collaboration
           // area. Otherwise both reservation flags stay false.
           WorkflowWorkListHolder workflowWorkListHolder = (WorkflowWorkListHolder)
               this.m_wWorkListHolder;
           if (collArea != null)
           {
               IStepAtPath workflowStep = workflowWorkListHolder.getWorkflowStep();
               entryReserved = collArea.isEntryReserved(pEntry, workflowStep);
               entryReservedByAnotherUser = collArea.isEntryReservedByAnotherUser(pEntry, workflowStep, this.m_ctx.getSecurityContext().getUserId());
               AbstractStep step = (AbstractStep)workflowStep.getStep();
               // In a step that reserves entries, an entry that is neither reserved nor newly
               // marked is forced read-only. This happens before any node check, even for a null
               // node.
               if( null!=step && step.getReserveEntriesFlag() && !entryReserved && !itemMarkedNew ) // cannot reserve item - force 'locked' display
               {
                   return true;
               }
           }
       }
       
       // PERIOD and SEQUENCE are read-only here, but unlike CATEGORY, GROUPING and RELATIONSHIP they still show their value
       // instead of N/A. Inherited values that are not overridden are read-only as well.
       if(node == null
            || node.getAttrType() == null
             || node.getAttrType().num == BasicTypeEnum.CATEGORY
             || node.getAttrType().num == BasicTypeEnum.GROUPING
             || node.getAttrType().num == BasicTypeEnum.RELATIONSHIP
             || node.getAttrType().num == BasicTypeEnum.SEQUENCE
             || node.getAttrType().num == BasicTypeEnum.PERIOD
             || isInherited(node, pEntry)
            || WorkEntryHolder.isReadOnly(m_ctx, 
                                          pEntry, 
                                          workEntryState, 
                                          m_wWorkListHolder, 
                                          m_ctgView,
                                          collArea,
                                          itemMarkedNew,
                                          entryLocked,
                                          entryReservedByAnotherUser,
                                          node.getPath(),
                                          includePath))
      {
         return true;      
      }
      else
         return false;      
   }
   
   /**
    ** Is the node inherited. 
    ** @param node 
    ** @param pEntry 
    ** @return boolean 
    ** @throws AustinException 
    **/
   protected boolean isInherited(INode node, IEntry pEntry) throws AustinException
   {
      // Both arguments must be non-null for the lookup to run.
      if(node != null && pEntry != null){
         // A null node or entry counts as not inherited. Only an inherited value without an
         // override counts as inherited.
         EntryNode entryNode=pEntry.getEntryNode(node.getId(),0);
         return (null!=entryNode&&(entryNode.hasInheritedValue()&&!entryNode.getUseOverriden()));
      }
      else return false;
   }


   /**
    ** Test if the widget should be rendered as a dropdown
    * <p>String enumerations, number enumerations and lookup tables
    * are rendered as dropdown
    ** @param pType basicType
    ** @return boolean
    ** @throws AustinException
    **/
   protected boolean hasPossibleValues(BasicTypeEnum pType) throws AustinException
   {
      return (pType == BasicTypeEnum.STRING_ENUMERATION_ENUM ||
              pType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM ||
              pType == BasicTypeEnum.LOOKUP_TABLE_ENUM);
   }

   /**
    * If AttrVal type can be dropdown, get some possible values
    *  
    * Store set of possible values for span widget in map 
    *                      
    */
   protected String getPossibleValuesSetId(INode node, EntryNode entryNode) throws AustinException
   {
      String aSelectId = "";

      //Possible values are only shown if the user threshold is positive
      int iPossibleValuesThreshold = getPossibleValuesThreshold();
       // A threshold of 0 or below turns dropdowns off for every cell.
       if(node != null && hasPossibleValues(node.getAttrType())
          && iPossibleValuesThreshold > 0)
       {
          Set set = new HashSet();
          try {
              set = PossibleValueValidator.getPossibleValuesAsString(m_ctx, node, entryNode);
          }catch(Throwable e)
          {
        	  new AustinException("getPossibleValuesAsString failed", e);
        	  // When fetching values fails, the dropdown shows this single marker entry instead of
        	  // the values.
        	  set.add("** Enumeration Rule Error **");
          }
          // A dropdown is built only for 1 to threshold values. With threshold 100, a node with
          // 150 values, or with none, gets select id "" and is edited as plain text.
          int iPossibleValues = set.size();
          //If list of possible values can be seen by user
          if(iPossibleValues > 0 && iPossibleValues <= iPossibleValuesThreshold)
          {
             // Equal sets hash alike, so cells offering the same values share one id and one
             // floating dropdown. The stored set is replaced by the latest equal one.
             String aValuesSetId = "" + Math.abs(set.hashCode());
             boolean shouldSort = false;
             // Values are sorted unless the attribute is a string enumeration with an enumeration
             // rule. In that case the order of the set is kept.
             if(node.getAttrType()!= BasicTypeEnum.STRING_ENUMERATION_ENUM
                   || (null == (node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db))))
                shouldSort = true;

             addPossibleValuesSet(aValuesSetId, set, shouldSort);
             aSelectId = "select_" + aValuesSetId;
          }
       }
       
       return aSelectId;
   }
   
   /**
    *  Get the configuable threshold for using possible value bulk edit
    *  in Multiedit grid from the user settings. Default is 100.
    */
   protected int getPossibleValuesThreshold() throws AustinException
   {
      // A missing or non-integer setting gives 100.
      return
         StringUtils.checkInt(m_ctx.getSecurityContext().getUserSettingValue(
                                    UserSettingEnum.MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM.db,
                                    "DEFAULT_INSTANCE"), 100);
   }
   
   /**
    * Add possible values to the map used to render the floating dropdowns
    */
   protected void addPossibleValuesSet(String pValuesSetId, Set pSet, boolean pShouldSort)
   {
      // Sets stay registered until overwritten, and every registered set is rendered as a
      // dropdown.
      m_hmPossibleValuesSets.put(pValuesSetId, pSet);
      if(pShouldSort)
         m_hsValuesSetsToSort.add(pValuesSetId);
   }

   /**
    *  Get the user setting to determine if category specs should
    *   be shown in Multiedit grid.
    */
   protected boolean getUserSettingShowCategorySpecs() throws AustinException
   {
      // A missing or non-boolean setting gives false, which selects master node lookup.
      return
         StringUtils.checkBoolean(m_ctx.getSecurityContext().getUserSettingValue(
                                     UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.db,
                                     "DEFAULT_INSTANCE"), false);
   }
   
   /**
    **  Get the user setting for number of attributes to display per page
    *   for Multi Edit Grid pager. Its default value is set to 12.
    ** @return int
    *   @throws AustinException
    **/
   protected int getUserSettingMultiEditAttribCount() throws AustinException
   {
      // A missing or non-integer setting gives 12 attributes per page.
      return
         StringUtils.checkInt(m_ctx.getSecurityContext().getUserSettingValue(
                                     UserSettingEnum.MULTIEDIT_ATTRIB_COUNT_ENUM.db,
                                     "12"), 12);
   }
   
}
