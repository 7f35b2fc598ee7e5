/*
 * Search Options panel with four child controls: a sort-attribute drop-down, a descending check
 * box, a result-pane drop-down and a drop-down of stacked selections, whose values are forwarded
 * to a SearchEntryHolder. _init registers this widget as a sync listener on each control's value,
 * so _onchange routes each change to the matching holder setter. When a holder is assigned,
 * _setProperty pushes all four current values at once. The holder's dummy entry and search view
 * drive the rebuild of the sort-attribute options, and its selections stack drives the selections
 * options. _renderBody lays the controls out in a three-row table.
 */
package alsanor.widgets;

import austin.enum_.gen.BasicTypeEnum;
import austin.error.AustinException;

import java.io.Writer;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICtgView;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.INode;

import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.DropDownWidget;

public class SearchConfigure extends quaneza.widgets.ExpandableInfoWidget{
  static private austin.logger.Logger logger = austin.logger.Logger.getLogger("alsanor.widgets.SearchConfigure");
  
  public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new PropertyName("searchEntryHolder");
  public static final IPropertyName PROPERTY_DUMMY_SEARCH_ENTRY   = new PropertyName("dummySearchEntry"); // COPY from PROPERTY_SEARCHENTRY_HOLDER->WorkEntryHolder::PROPERTY_ENTRY
  public static final IPropertyName PROPERTY_SEARCH_VIEW        = new PropertyName("searchView");         // COPY from PROPERTY_SEARCHENTRY_HOLDER->WorkEntryHolder::PROPERTY_SEARCH_VIEW

  public final static IPropertyName PROPERTY_SELECTIONS_STACK      = new PropertyName("selectionsStack");     // COPY from PROPERTY_SEARCHENTRY_HOLDER->SearchEntryHolder::PROPERTY_SELECTIONS_STACK
  public final static IPropertyName PROPERTY_CRITERIA_CLEARED      = new PropertyName("criteriaCleared");     // COPY from  PROPERTY_SEARCHENTRY_HOLDER->SearchEntryHolder::PROPERTY_CRITERIA_CLEARED
  
  public static final IWidgetName WIDGET_WSORTATTRIB   = new WidgetName("wSortAttrib", "SAT", "rendering/DropDownWidget");
  public static final IWidgetName WIDGET_WSORTDIRECTION   = new WidgetName("wSortDirection", "SDR", "rendering/CheckBoxWidget");
  public static final IWidgetName WIDGET_WSHOWRESULTS   = new WidgetName("wShowResults", "SRS", "rendering/DropDownWidget");
  public static final IWidgetName WIDGET_WSELECTIONS   = new WidgetName("wSelections", "SLC", "rendering/DropDownWidget");
  
  /**
   * Null until a holder is set; while null, _onchange drops control changes and nothing is
   * forwarded.
   */
  private SearchEntryHolder m_wSearchEntryHolder; // reference to search holder
  
  private CheckBoxWidget wSortDirection;
  private DropDownWidget wSortAttrib;
  private DropDownWidget wShowResults;
  private DropDownWidget wSelections;

  private String m_sSearchResult = null;

  protected void _init() throws Exception {
    // The controls are built and registered as listeners before super._init(), so they exist
    // before any property below is processed.
    wSortDirection = (CheckBoxWidget) buildWidget(WIDGET_WSORTDIRECTION);
    wSortDirection.setProperty(CheckBoxWidget.PROPERTY_ACCESSKEY , "D");
    wSortDirection.setProperty(CheckBoxWidget.PROPERTY_TOOLTIP , "Check to get results in [d]escending order");
    wSortDirection.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);
    
    wSortAttrib = (DropDownWidget) buildWidget(WIDGET_WSORTATTRIB);
    wSortAttrib.setProperty(DropDownWidget.PROPERTY_ACCESSKEY , "O");
    wSortAttrib.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
    
    wShowResults = (DropDownWidget) buildWidget(WIDGET_WSHOWRESULTS);
    // Keys are the pane numbers passed to setResultPane, and values are the labels shown.
    HashMap wResultPaneOptions = new HashMap();
    wResultPaneOptions.put("1", "Single Edit");
    wResultPaneOptions.put("2", "Multi Edit");
    wShowResults.setProperty(DropDownWidget.PROPERTY_OPTIONS, wResultPaneOptions);
    wShowResults.setProperty(DropDownWidget.PROPERTY_ACCESSKEY , "W");
    // Defaults to pane 2, the Multi Edit option.
    wShowResults.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE , 2);
    wShowResults.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
    
    wSelections = (DropDownWidget) buildWidget(WIDGET_WSELECTIONS);
    wSelections.setProperty(DropDownWidget.PROPERTY_ACCESSKEY , "N");
    wSelections.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
    super._init();

    // Each null seed has no effect here: the holder branch skips a null holder, and both option
    // builders return early when their inputs are null.
    setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
    setProperty(PROPERTY_SELECTIONS_STACK, null);
    setProperty(PROPERTY_SEARCH_VIEW, null);
    // These pulls keep this widget's copies in step with the holder, and each update reaches
    // _setProperty, which rebuilds the matching options.
    pullPropertyFromWidget(PROPERTY_DUMMY_SEARCH_ENTRY, PROPERTY_SEARCHENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    pullPropertyFromWidget(PROPERTY_SEARCH_VIEW, PROPERTY_SEARCHENTRY_HOLDER, WorkEntryHolder.PROPERTY_SEARCH_VIEW);
    pullPropertyFromWidget(PROPERTY_SELECTIONS_STACK, PROPERTY_SEARCHENTRY_HOLDER, SearchEntryHolder.PROPERTY_SELECTIONS_STACK);
    pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED, PROPERTY_SEARCHENTRY_HOLDER, SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);
  }

  protected void _setProperty(IPropertyName property, Object objVal, ISetPropertyFlag setPropertyFlag) throws Exception {
    // The base class handles every property first; the branches below only add side effects.
    super._setProperty(property, objVal, setPropertyFlag);
    if (property.equals(PROPERTY_SEARCHENTRY_HOLDER)){
      m_wSearchEntryHolder = (SearchEntryHolder)objVal;
      if (m_wSearchEntryHolder != null){
        // -1 is the fallback when nothing is selected, and it matches the "-None-" option key.
        m_wSearchEntryHolder.setSortNodeId(wSortAttrib.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE, -1));
        m_wSearchEntryHolder.setDirection(wSortDirection.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
        m_wSearchEntryHolder.setResultPane(wShowResults.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE));
        // The selected value is an index into the selections stack, as built by
        // buildSelectionsOptions.
        m_wSearchEntryHolder.setIntersect(wSelections.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE));
      }  
    }  
    else if (property.equals(PROPERTY_DUMMY_SEARCH_ENTRY)){
      // Options need both the entry and the view, so only the second of the two to arrive actually
      // builds them.
      buildSortAttribOptions();
    }  
    else if (property.equals(PROPERTY_SEARCH_VIEW)){
      buildSortAttribOptions();
    }  
    else if (property.equals(PROPERTY_SELECTIONS_STACK)){
      buildSelectionsOptions();
    }
    else if (property.equals(PROPERTY_CRITERIA_CLEARED)){
    }
  }  
  /**
   * computeRelativePath is compared with each control's selected or checked property to find which
   * control fired; only that one value is sent to the holder.
   */
  protected void _onchange(String wRelativePath) throws Exception{
    if (m_wSearchEntryHolder != null){
      if (wSortAttrib.computeRelativePath(wRelativePath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)){
        m_wSearchEntryHolder.setSortNodeId(wSortAttrib.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE, -1));
      }
      else if (wSortDirection.computeRelativePath(wRelativePath).equals(CheckBoxWidget.PROPERTY_CHECKED)){
        m_wSearchEntryHolder.setDirection(wSortDirection.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
      }
      else if (wShowResults.computeRelativePath(wRelativePath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)){
        m_wSearchEntryHolder.setResultPane(wShowResults.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE));
      }
      else if (wSelections.computeRelativePath(wRelativePath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)){
       m_wSearchEntryHolder.setIntersect(wSelections.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE));
      }
    }
  }    

  protected String getTitle(){
    return "Search Options";
  }
  protected void _renderBody(Writer writer) throws Exception {
    writer.write("<table border=0 cellspacing=0 cellpadding=1 width='100%' style='border-top=1 solid #a4a4a4; border-left=1 solid #a4a4a4'>");

    writer.write("<tr bgcolor='#e4e4e4'>");
    writer.write("<td width=100 nowrap>");
    // The underlined letters n, o, D and w match the access keys N, O, D and W set in _init.
    writer.write("Search Withi<u>n</u>:&nbsp;");
    writer.write("</td>");
    writer.write("<td colspan=3>");
    wSelections.render(writer, this);
    writer.write("</td>");
    writer.write("</tr>");
    
    writer.write("<tr bgcolor='#f4f4f4'>");
    writer.write("<td width=100 nowrap>");
    writer.write("S<u>o</u>rt by:&nbsp;");
    writer.write("</td>");
    writer.write("<td >");
    wSortAttrib.render(writer, this);
    writer.write("</td>");
    writer.write("<td>");
    writer.write("&nbsp;&nbsp;<u>D</u>esc.");
    writer.write("</td>");
    writer.write("<td align=left width='100%'>");
    wSortDirection.render(writer, this);
    writer.write("</td>");
    writer.write("</tr>");

    writer.write("<tr bgcolor='#e4e4e4'>");
    writer.write("<td width=100 nowrap>");
    writer.write("Sho<u>w</u> Results in:&nbsp;");
    writer.write("</td>");
    writer.write("<td colspan=3>");
    wShowResults.render(writer, this);
    writer.write("</td>");
    writer.write("</tr>");

    writer.write("</table>");
  }  
  
  private void buildSortAttribOptions() throws AustinException{
    IEntry wEntry = (IEntry)getProperty(PROPERTY_DUMMY_SEARCH_ENTRY);
    ICtgView wSearchView = (ICtgView)getProperty(WorkEntryHolder.PROPERTY_SEARCH_VIEW);
    
    if (wSearchView == null || wEntry == null)
      return;
    
    // wSortAttribOptions maps an option key to its label; wSortAttribOrderedOptions maps display
    // positions "0", "1" and so on, counted by idx, to fix the order of the list.
    HashMap wSortAttribOptions = new HashMap();
    HashMap wSortAttribOrderedOptions = new HashMap();
    int idx = 0;

    wSortAttribOptions.put("-1", "-None-");
    wSortAttribOrderedOptions.put(""+idx, "-None-");
    ++idx;
    
    // Category entries get two extra entries with negative keys, for hierarchy level and hierarchy
    // path, placed before the attribute list.
    if (wEntry instanceof ICategory){
      wSortAttribOptions.put("-104", "Hierarchy Level");
      wSortAttribOrderedOptions.put(""+idx, "-104");
      ++idx;
      
      wSortAttribOptions.put("-101", "Hierarchy Path");
      wSortAttribOrderedOptions.put(""+idx, "-101");
      ++idx;
    }  
    
    // Only nodes that exist on the entry, are permitted in the view, are neither grouping nor
    // period type and have a max occurrence of exactly 1 are offered. For example, a category
    // entry with three view paths, one of them a grouping, gives none, the two hierarchy entries
    // and the two remaining attributes at positions 0 to 4.
    String[]  wPaths = wSearchView.getAttribPaths();
    for (int i=0; i<wPaths.length; ++i){
      INode wNode = wEntry.getNode(wPaths[i]);
      if (wNode != null && wSearchView.isPermissionAvailable(wNode.getId())){
        if ((wNode.getAttrType() != BasicTypeEnum.GROUPING_ENUM) && (wNode.getAttrType() != BasicTypeEnum.PERIOD_ENUM) && (wNode.getMaxOccurrence() == 1)){
          String wPath = wNode.getPath();
          String wAttribId = wNode.getId() + "";

        	wSortAttribOptions.put(wAttribId, wPath);
        	wSortAttribOrderedOptions.put(""+idx, wAttribId);
          ++idx;
        }  
      }  
    }
    wSortAttrib.setProperty(DropDownWidget.PROPERTY_OPTIONS, wSortAttribOptions);
    wSortAttrib.setProperty(DropDownWidget.PROPERTY_ORDERED_OPTIONS, wSortAttribOrderedOptions);
  }  
 
  private void buildSelectionsOptions() throws AustinException{
    // The stack is read through its Vector API; toArray returns elements in index order, starting
    // from the bottom of the stack.
    Vector wSelectionsStack = (Stack)getProperty(PROPERTY_SELECTIONS_STACK);
    
    if (null == wSelectionsStack)
      return;
    
    HashMap wSelectionOptions = new HashMap();
    HashMap wSelectionOrderedOptions = new HashMap();
    
    
    IEntrySelection[] wSelections  = (IEntrySelection[])wSelectionsStack.toArray(new IEntrySelection[0]); 
    
    // For example, a stack of two selections gives the keys "0" and "1", labelled with the
    // selections' names in that order.
    for (int i=0; i<wSelections.length; ++i){
      String wDesc = "";
      wDesc = wSelections[i].getName();

      wSelectionOptions.put(i+"", wDesc);
      wSelectionOrderedOptions.put(i+"", i+"");
    }
 
    this.wSelections.setProperty(DropDownWidget.PROPERTY_OPTIONS, wSelectionOptions);
    this.wSelections.setProperty(DropDownWidget.PROPERTY_ORDERED_OPTIONS, wSelectionOrderedOptions);
    // Every rebuild resets the choice to index "0", the bottom entry of the stack.
    this.wSelections.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, "0"); 
  }
}
