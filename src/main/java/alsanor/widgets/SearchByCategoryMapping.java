/*
 * Builds the search panel that narrows a catalog search by category full path and by category
 * level. _init builds two SearchCriteriaWidgets and links this widget's properties to the work
 * list, work entry and search entry holders. Criteria objects are created lazily by initCriteria,
 * which needs both a category tree and a SearchEntryHolder. They are created once, registered with
 * the holder, and then bound to the two widgets. _setProperty re-runs initCriteria when the holder
 * (while pane 0 is active), the active pane or the tree changes. A criteria-cleared signal
 * re-pushes the same criteria to the widgets.
 */
package alsanor.widgets;

import austin.enum_.gen.CategoryAttributeEnum;
import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import alsanor.common.CategorizationSearchCriteria;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

import quaneza.widgets.AbstractWidget;

/**
 * Search within a catalog by category.
 */
public class SearchByCategoryMapping  extends CategoryCommonAttributes
{

      // Static Properties

  private static Logger logger = Logger.getLogger(SearchByCategoryMapping.class.getName());


      // public IPropertyNames

  /** values : string */
  public static final IPropertyName PROPERTY_LABEL                    = new PropertyName("label");

  /** values : <code>ICategoryTree</code> */
  public static final IPropertyName PROPERTY_CATEGORYTREE             = new PropertyName("categoryTree");

  /** values : <code>WorkListHolder</code> ...default value: null */
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER          = new PropertyName("workListHolder");

  /** values : <code>SearchEntryHolder</code> ...default value: null */
  public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER       = new PropertyName("searchEntryHolder");

  /** Values: <code>int</code> ...default value: 0 */
  public static final IPropertyName PROPERTY_ACTIVE_PANE              = new PropertyName("activePane");


  /**
   * Private: it only carries the cleared signal pulled from the SearchEntryHolder and handled in
   * _setProperty.
   */
  private static final
  IPropertyName PROPERTY_CRITERIA_CLEARED                = new PropertyName("criteriaCleared");

      //
      // public IWidgetNames

  public static final IWidgetName WIDGET_WCATEGORYFULLPATH_CRITERIA  = new WidgetName("wCategoryFullPath",  "CNP","content/SearchCriteriaWidget");
  public static final IWidgetName WIDGET_WCATEGORYLEVEL_CRITERIA     = new WidgetName("wCategoryLevel",     "CLV","content/SearchCriteriaWidget");

  public static final IWidgetName WIDGET_WSEARCHPATHNODEWIDGET    = new WidgetName("wPathNodeWidget",    "DNW","content/SearchEntryNodeWidget");
  public static final IWidgetName WIDGET_WSEARCHPKNODEWIDGET    = new WidgetName("wPkNodeWidget",    "PNW","content/SearchEntryNodeWidget");
  public static final IWidgetName WIDGET_WSEARCHDISPLAYNODEWIDGET  = new WidgetName("wDisplayNodeWidget","DNW","content/SearchEntryNodeWidget");
      // private citizens

      // holder
  private SearchEntryHolder m_wSearchEntryHolder=null;

      // structure
  private ICategoryTree                m_ctr = null;

      // search widgets
  private SearchCriteriaWidget wCategoryFullPathCriteria;
  private SearchCriteriaWidget wCategoryLevelCriteria;

    // criteria
  private CategorizationSearchCriteria m_fullPathCriteria;
  private CategorizationSearchCriteria m_levelCriteria;

  /**
   * Pane 0 is the pane where this panel is shown, as getPaneWhereShown also reports; criteria are
   * built only while it is active.
   */
  private int                   m_iActivePane=0;      // mirrors the WorkListHolder active pane


  protected void _init() throws Exception
  {

    // Parent setup runs first, before this panel's own widgets are built.
    _init_super();

    wCategoryLevelCriteria       = (SearchCriteriaWidget) buildWidget(WIDGET_WCATEGORYLEVEL_CRITERIA);
    wCategoryLevelCriteria     .setProperty(SearchCriteriaWidget.PROPERTY_LABEL,                     "Level");

    // populate possible values
    HashMap possibleValues = new HashMap();
    // "-1" offers an unrestricted choice; the loop adds keys "1" to "7", so eight choices in all.
    possibleValues.put("-1", "Any");
    for (int i=1;i<8;i++)
      possibleValues.put(i+"","Level " + i);

    wCategoryLevelCriteria     .setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA_POSSIBLE_VALUES, possibleValues);

    wCategoryFullPathCriteria    = (SearchCriteriaWidget) buildWidget(WIDGET_WCATEGORYFULLPATH_CRITERIA);
    wCategoryFullPathCriteria  .setProperty(SearchCriteriaWidget.PROPERTY_LABEL,                     "Path");
    // NOT starts hidden; initCriteria turns it on only when the searched container is the category
    // tree itself.
    wCategoryFullPathCriteria  .setProperty(SearchCriteriaWidget.PROPERTY_SHOW_NOT,                  false);

      // setting shared properties
    setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
    setProperty(PROPERTY_ACTIVE_PANE,       m_iActivePane);

    // Keeps PROPERTY_ACTIVE_PANE in step with the work list holder's active pane.
    pullPropertyFromWidget(PROPERTY_ACTIVE_PANE,                       PROPERTY_WORKLIST_HOLDER,       WorkListHolder.  PROPERTY_ACTIVE_PANE);
    // Lets the SearchEntryHolder signal that its criteria were cleared.
    pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED,                  PROPERTY_SEARCHENTRY_HOLDER,    SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);

    wPkNodeWidget = (SearchEntryNodeWidget) buildWidget(WIDGET_WSEARCHPKNODEWIDGET);


      // reset holders
    setProperty(PROPERTY_WORKLIST_HOLDER,                     null);
    setProperty(PROPERTY_WORKENTRY_HOLDER,                    null);
    setProperty(PROPERTY_ENTRY,                               null);


    // Container, entry, edit state and collaboration area are mirrored from the holders set to
    // null just above.
    pullPropertyFromWidget(PROPERTY_CONTAINER,                PROPERTY_WORKLIST_HOLDER,       WorkListHolder.  PROPERTY_CONTAINER);
    pullPropertyFromWidget(PROPERTY_WORKENTRY,                PROPERTY_WORKENTRY_HOLDER,      WorkEntryHolder.PROPERTY_WORKENTRY);
    pullPropertyFromWidget(PROPERTY_ENTRY,                    PROPERTY_WORKENTRY_HOLDER,      WorkEntryHolder.PROPERTY_ENTRY);
    pullPropertyFromWidget(PROPERTY_HTML_ELT_SINGLE_EDIT_STATE, PROPERTY_WORKLIST_HOLDER,      WorkListHolder.  PROPERTY_HTML_ELT_SINGLE_EDIT_STATE);
    pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA,       PROPERTY_WORKLIST_HOLDER,       WorkListHolder.PROPERTY_COLLABORATION_AREA);

  }//_init


  protected IWidgetName getPathNodeWidgetName()         {return WIDGET_WSEARCHPATHNODEWIDGET;}
  /**
   * Each display node gets its own name derived from the index; for example, i = 2 yields a name
   * built from WIDGET_WSEARCHDISPLAYNODEWIDGET and "2".
   */
  protected IWidgetName getDisplayNodeWidgetName(int i) {return new WidgetName(WIDGET_WSEARCHDISPLAYNODEWIDGET, i + "");}
  protected IWidgetName getPkNodeWidgetName()           {return WIDGET_WSEARCHPKNODEWIDGET;}
  /**
   * These overrides make the shared category layout use the search node widgets and pane 0.
   */
  protected boolean usedForSearch()                     {return true;}
  protected int getPaneWhereShown()                     {return 0;}



  protected void _setProperty( IPropertyName pn, Object value,
                               ISetPropertyFlag flag) throws Exception
  {

    if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER))
    {
      super._setProperty(pn, value, flag);
      // The holder is stored after the parent has seen it, then criteria are built if pane 0 is
      // active.
      m_wSearchEntryHolder = (SearchEntryHolder)value;
      if (m_iActivePane == 0)
        initCriteria();
    }
    else if (pn.equals(PROPERTY_ACTIVE_PANE))
    {
      // The pane number is stored and criteria are built before the parent sees the new value.
      m_iActivePane  = AbstractWidget.extractInt(value);

      if (m_iActivePane == 0)
        initCriteria();

      super._setProperty(pn, value, flag);
    }

    else if ( pn.equals( PROPERTY_LABEL) )
    {
      super._setProperty(pn, value, flag);
      // Re-renders so that getTitle shows the new label.
      invalidate();

    }
    else if ( pn.equals( PROPERTY_CATEGORYTREE) )
    {
      super._setProperty(pn, value, flag);
      m_ctr = (ICategoryTree) value;

      // Criteria are built here regardless of the active pane. initCriteria still returns early
      // without a holder.
      initCriteria();
      invalidate();
    }
    else if ( pn.equals( PROPERTY_CRITERIA_CLEARED) )
    {
      super._setProperty(pn, value, flag);

      // FORCE makes both widgets take the same criteria objects again, so they refresh after a
      // clear even though the references did not change.
      wCategoryFullPathCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA,             m_fullPathCriteria, FORCE);
      wCategoryLevelCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA,                m_levelCriteria, FORCE);
    }
    else
      super._setProperty(pn, value, flag);

  }//_setProperty


  protected String getTitle()
  {
    return getPropertyAsString(PROPERTY_LABEL);
  }

//--------------------------------------------------------------------------------------------------------------------

  protected void initCriteria() throws Exception
  {
    // Returns early until both the tree and the holder are known; the _setProperty branches call
    // it again when the missing one arrives.
    if ( m_ctr == null ||  m_wSearchEntryHolder == null)
      return;

    IContainer container = m_wSearchEntryHolder.getContainer();

    // criteria are created once and registered with the search entry holder
    if (null==m_fullPathCriteria)
    {
      // Each criteria object is tied to the holder's container and the tree, and differs only in
      // the category attribute it searches.
      m_fullPathCriteria = new CategorizationSearchCriteria(container, m_ctr, CategoryAttributeEnum.PATH_FULL_PATH_ENUM);
      m_wSearchEntryHolder.addCriteria(m_fullPathCriteria);
    }
    if (null==m_levelCriteria)
    {
      m_levelCriteria    = new CategorizationSearchCriteria(container, m_ctr, CategoryAttributeEnum.LEVEL_ENUM);
      m_wSearchEntryHolder.addCriteria(m_levelCriteria);
    }

    // Once switched on, NOT is never turned off by this method.
    if (container.getId() == m_ctr.getId() )
      wCategoryFullPathCriteria.setProperty(SearchCriteriaWidget.PROPERTY_SHOW_NOT,             true);

    // Rebinding happens on every call, even when the criteria already existed.
    wCategoryFullPathCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA,             m_fullPathCriteria);
    wCategoryLevelCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA,                m_levelCriteria);

    return;

  }//initCriteria




  /**
   * Writes two tables: the first holds the rows drawn by renderRows, the second holds the level
   * criteria followed by the path criteria.
   */
  protected void _renderBody( Writer writer ) throws Exception
  {

      writer.write ("<table cellspacing='0' cellpadding='0' border='0' width='100%'>");

      //  root node spec

      renderRows(writer);

      writer.write ("</table>");


    // --------------------------------

    writer.write( "<table border=0 cellspacing=0 cellpadding=0 width=\"100%\">");


    writer.write("<tr>");
    // The two criteria rows use different grey backgrounds so they are told apart.
    writer.write("<td bgcolor=\"#e4e4e4\">");
    wCategoryLevelCriteria. render (writer, this);
    writer.write("</td>");
    writer.write("</tr>");

    writer.write("<tr>");
    writer.write("<td bgcolor=\"#f4f4f4\">");
    wCategoryFullPathCriteria.render(writer,    this);
    writer.write("</td>");
    writer.write("</tr>");

    writer.write("</table>");

  }//_renderBody

}//SearchByCategoryMapping
