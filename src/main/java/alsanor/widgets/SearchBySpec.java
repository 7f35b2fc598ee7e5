/*
 * Shows three search-criteria child widgets for specs (any spec, spec name, spec attribute name)
 * in a collapsible panel and ties them to criteria objects kept by a SearchEntryHolder. _init
 * builds and labels the children, then links this widget's active pane to the work-list holder and
 * its criteria-cleared flag to the search-entry holder. _setProperty reacts to those properties.
 * When a holder arrives or pane 0 becomes active, initCriteria creates the criteria once,
 * registers them with the holder and hands them to the children. When criteria are cleared, it
 * re-sends them to the children. _renderBody draws the three children as table rows.
 */
package alsanor.widgets;

import java.io.Writer;

import alsanor.common.AnySpecSearchCriteria;
import alsanor.common.SpecAttrNameSearchCriteria;
import alsanor.common.SpecNameSearchCriteria;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

public class SearchBySpec extends quaneza.widgets.ExpandableInfoWidget{
  static private austin.logger.Logger logger = austin.logger.Logger.getLogger("alsanor.widgets.SearchBySpec");
  
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
  public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new PropertyName("searchEntryHolder");

  /**
   * Pane index copied from the work-list holder; only the value 0 triggers criteria setup.
   */
  public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
  
  /**
   * Private flag property fed from the search-entry holder; any set of it re-pushes the criteria
   * objects to the three children.
   */
  private final static IPropertyName PROPERTY_CRITERIA_CLEARED = new PropertyName("criteriaCleared");
  
  /**
   * Each child name carries its own short code ("SPC", "SNC", "SAC"), but all three use the same
   * SearchCriteriaWidget template.
   */
  public static final IWidgetName WIDGET_WANYSPEC_CRITERIA = new WidgetName("wAnySpecCriteria", "SPC", "content/SearchCriteriaWidget"); 
  public static final IWidgetName WIDGET_WSPECNAME_CRITERIA = new WidgetName("wSpecNameCriteria", "SNC", "content/SearchCriteriaWidget"); 
  public static final IWidgetName WIDGET_WSPECATTRNAME_CRITERIA = new WidgetName("wSpecAttrNameCriteria", "SAC", "content/SearchCriteriaWidget"); 
  
  private SearchEntryHolder m_wSearchEntryHolder = null;
  
  private SearchCriteriaWidget wAnySpecCriteria;
  private SearchCriteriaWidget wSpecAttrNameCriteria;
  private SearchCriteriaWidget wSpecNameCriteria;
  
  private AnySpecSearchCriteria m_anySpecCriteria;
  private SpecNameSearchCriteria m_specNameCriteria;
  private SpecAttrNameSearchCriteria m_specAttrNameCriteria;

  // criteria are initialised only while pane 0 is active
  private int m_iActivePane = 0;

  protected void _init() throws Exception {
    super._init();  
    
    // The children must be built before the setProperty calls below, because _setProperty and
    // initCriteria dereference them.
    wAnySpecCriteria = (SearchCriteriaWidget)buildWidget(WIDGET_WANYSPEC_CRITERIA);
    
    wAnySpecCriteria.setProperty(SearchCriteriaWidget.PROPERTY_LABEL, "Any Spec");
    // The any-spec row hides its input control, while the other two rows hide only the NOT option.
    wAnySpecCriteria.setProperty(SearchCriteriaWidget.PROPERTY_SHOW_INPUT_CTRL, false);
    
    wSpecNameCriteria = (SearchCriteriaWidget)buildWidget(WIDGET_WSPECNAME_CRITERIA);
    
    wSpecNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_LABEL, "Spec Name");
    wSpecNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_SHOW_NOT, false);

    wSpecAttrNameCriteria = (SearchCriteriaWidget)buildWidget(WIDGET_WSPECATTRNAME_CRITERIA);
    
    wSpecAttrNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_LABEL, "Spec Attribute Name");
    wSpecAttrNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_SHOW_NOT, false);

    // With the holder still null, initCriteria returns at once, so these two calls only seed the
    // properties before the pulls link them.
    setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
    setProperty(PROPERTY_ACTIVE_PANE, m_iActivePane);
    pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
    pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED, PROPERTY_SEARCHENTRY_HOLDER, SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);
    
  }  
  
  protected void _setProperty(IPropertyName property, Object objVal, ISetPropertyFlag setPropertyFlag) throws Exception {
    // Both the holder branch and the pane branch call initCriteria, so criteria are set up
    // whichever of the two arrives last, provided the pane is 0 at that moment.
    if (property.equals(PROPERTY_SEARCHENTRY_HOLDER)){
      m_wSearchEntryHolder = (SearchEntryHolder)objVal;
      if (m_iActivePane == 0)
        initCriteria();
    }  
    else if (property.equals(PROPERTY_ACTIVE_PANE)) {
      m_iActivePane = AbstractWidget.extractInt(objVal);
      if (m_iActivePane == 0)
        initCriteria();
    }  
    else if (property.equals(PROPERTY_CRITERIA_CLEARED)) {
      // Re-sends the criteria objects that already exist, using IWidget.FORCE; nothing new is
      // created here.
      wAnySpecCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_anySpecCriteria, IWidget.FORCE);
      wSpecNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_specNameCriteria, IWidget.FORCE);
      wSpecAttrNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_specAttrNameCriteria, IWidget.FORCE);
    }  
  	else
  		super._setProperty(property, objVal, setPropertyFlag);
  }

  protected String getTitle(){
    return "Item Hierarchy Specs";
  }
  protected void initCriteria() throws Exception{
    // Without a holder there is no container to build criteria from, so nothing is created or
    // bound.
    if (m_wSearchEntryHolder == null)
      return;

    IContainer wContainer = m_wSearchEntryHolder.getContainer();
    // Because of the null checks, each criteria object is built and added to the holder only on
    // the first call that has a holder; later calls just rebind the existing objects to the
    // children.
    if (null == m_anySpecCriteria) {
    	m_anySpecCriteria = new AnySpecSearchCriteria(wContainer);
      m_wSearchEntryHolder.addCriteria(m_anySpecCriteria);
    }  
    if (null == m_specNameCriteria) {
    	m_specNameCriteria = new SpecNameSearchCriteria(wContainer);
      m_wSearchEntryHolder.addCriteria(m_specNameCriteria);
    }  
    if (null == m_specAttrNameCriteria) {
    	m_specAttrNameCriteria = new SpecAttrNameSearchCriteria(wContainer);
      m_wSearchEntryHolder.addCriteria(m_specAttrNameCriteria);
    }  
    wAnySpecCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_anySpecCriteria);
    wSpecNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_specNameCriteria);
    wSpecAttrNameCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, m_specAttrNameCriteria);
  }  
  protected void _renderBody(Writer writer) throws Exception{
    // The rows alternate background shades, in the order any spec, spec name, spec attribute name.
    writer.write("<table border=0 cellspacing=0 cellpadding=0 width=\"100%\">");
    
    writer.write("<tr>");      
    writer.write("<td bgcolor=\"#e4e4e4\">");
    wAnySpecCriteria.render(writer, this);
    writer.write("</td>");
    writer.write("</tr>");
    
    writer.write("<tr>");      
    writer.write("<td bgcolor=\"#f4f4f4\">");
    wSpecNameCriteria.render(writer, this);
    writer.write("</td>");
    writer.write("</tr>");
    
    writer.write("<tr>");      
    writer.write("<td bgcolor=\"#e4e4e4\">");
    wSpecAttrNameCriteria.render(writer, this);
    writer.write("</td>");
    writer.write("</tr>");
    
    writer.write("</table>");
  }
}
