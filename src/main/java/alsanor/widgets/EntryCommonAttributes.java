package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.LinkedHashMap;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;

import quaneza.common.WidgetsManager;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * This widget displays the common attributes (primary key and display attribute)
 * with full, editable UI.  Actually, it renders a table, in which each node is
 * placed on a separate row, below a heading.  The rendering
 * is done by {@link EntryNodeWidget} widgets.  The table is built only
 * when m_iActivePane and the pane where this widget is shown are equal.
 * <p>
 * This widget buffers a few subwidgets, which are rebuilt whenever the
 * entry or the active pane changes.
 */
public class EntryCommonAttributes extends ExpandableInfoWidget {

    /**
     * The Class object is looked up once and cached in entryCommonAttributesClass, and the logger
     * is named after the fully qualified class name.
     */
    static private Logger logger = Logger.getLogger((EntryCommonAttributes.entryCommonAttributesClass == null ? (EntryCommonAttributes.entryCommonAttributesClass = classForName("alsanor.widgets.EntryCommonAttributes")) : EntryCommonAttributes.entryCommonAttributesClass).getName());
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER =
      new PropertyName("workListHolder");
  public static final IPropertyName PROPERTY_WORKENTRY_HOLDER =
      new PropertyName("workEntryHolder");
  public static final IPropertyName PROPERTY_ENABLED =
      new PropertyName("enabled");

  public static final IWidgetName WIDGET_WPKNODEWIDGET =
      new WidgetName("wPkNodeWidget","PKNW",
                     "content/EntryNodeWidget");
  public static final IWidgetName WIDGET_WDISPLAYNODEWIDGET =
      new WidgetName("wDisplayNodeWidget","DNW",
                     "content/EntryNodeWidget");

  protected WorkEntryHolder m_wWorkEntryHolder;
  protected IEntry m_entry = null;

  /** Which pane is currently active */
  protected int m_iActivePane;


  /** Buffered nodewidget for primary key node */
  protected EntryNodeWidget wPkNodeWidget;

  /** Buffered nodewidget(s) for display node */
  protected List m_listDisplayNodeWidgets;

  // This widget is part of the work-entry level
  protected static final IPropertyName PROPERTY_CONTAINER =
      new PropertyName("container");
  protected static final IPropertyName PROPERTY_ENTRY =
      new PropertyName("entry");
  protected static final IPropertyName PROPERTY_WORKENTRY =
      new PropertyName("workEntry");
  protected static final IPropertyName PROPERTY_WORKENTRY_STATE =
      new PropertyName("workEntryState");
  protected static final IPropertyName PROPERTY_ACTIVE_PANE =
      new PropertyName("activePane");
  protected static final IPropertyName PROPERTY_COLLABORATION_AREA =
      new PropertyName("collaborationArea");

  protected static final IPropertyName PROPERTY_HTML_ELT_SINGLE_EDIT_STATE =
    new PropertyName("htmlEltSinglEditState");
  /**
   * A map with a path (key) and the title for the attribute.
   */
  protected Map m_pathToTitle = null;
  private Object m_workEntryState;
  static Class entryCommonAttributesClass;

  /**
   * Kept separate from _init so a subclass can replace the superclass initialization without
   * repeating the property bindings below.
   */
  protected void _init_super() throws Exception {
    super._init();
  }

  protected void _init() throws Exception {
    _init_super();

    // Define and initialize available active level properties
    setProperty(PROPERTY_WORKLIST_HOLDER, null);
    // These properties are defined with null before binding. Entry, workEntry and state are pulled
    // from the workentry holder, which is itself pulled from the worklist holder, so the bindings
    // form a chain.
    setProperty(PROPERTY_WORKENTRY_HOLDER,null);
    setProperty(PROPERTY_ENTRY, null);

    // Bind properties to active workserver entry and its container data.
    pullPropertyFromWidget
        (PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER,
         WorkListHolder.PROPERTY_CONTAINER);
    pullPropertyFromWidget
        (PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER,
         WorkListHolder.PROPERTY_ACTIVE_HOLDER);
    pullPropertyFromWidget
        (PROPERTY_WORKENTRY, PROPERTY_WORKENTRY_HOLDER,
         WorkEntryHolder.PROPERTY_WORKENTRY);
    pullPropertyFromWidget
        (PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER,
             WorkEntryHolder.PROPERTY_ENTRY);
    pullPropertyFromWidget
      (PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER,
       WorkEntryHolder.PROPERTY_WORKENTRY_STATE);


    // Bind properties to collaboration level
    pullPropertyFromWidget
        (PROPERTY_HTML_ELT_SINGLE_EDIT_STATE, PROPERTY_WORKLIST_HOLDER,
         WorkListHolder.PROPERTY_HTML_ELT_SINGLE_EDIT_STATE);
    pullPropertyFromWidget
        (PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER,
         WorkListHolder.PROPERTY_ACTIVE_PANE);
    pullPropertyFromWidget
        (PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER,
         WorkListHolder.PROPERTY_COLLABORATION_AREA);

  }

  protected void _setProperty(IPropertyName propertyName, Object newValue,
                           ISetPropertyFlag setFlag) throws Exception {

    if (propertyName.equals(PROPERTY_WORKENTRY_HOLDER)) {
      if (m_wWorkEntryHolder == null || newValue == null)
        invalidate();

      m_wWorkEntryHolder = (WorkEntryHolder)newValue;
      // Subwidgets are updated only while this widget's pane is active. Otherwise they get the
      // holder when initEntryNodeWidgets rebuilds them from m_wWorkEntryHolder.
      if (m_iActivePane == getPaneWhereShown()) {
        // Support cascading setting of WORKENTRY_HOLDER
        if (wPkNodeWidget != null)
          wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
                                    m_wWorkEntryHolder, setFlag);
        if (m_listDisplayNodeWidgets != null)
          WidgetsManager.setPropertyOfWidgetsInCollection
              (m_listDisplayNodeWidgets,
               EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder,
               setFlag);
      }

      // When newValue is not null, then this must be the defining property
      // --> invalidate

      invalidate();
    } else if (propertyName.equals(PROPERTY_ENTRY)) {
      this.m_entry = (IEntry)newValue;
      // A null entry, or an inactive pane, leaves the existing subwidgets and m_pathToTitle
      // unchanged.
      if (m_iActivePane == getPaneWhereShown() && m_entry != null)
        initEntryNodeWidgets(setFlag);
    } else if (propertyName.equals(PROPERTY_WORKENTRY_STATE)) {
      invalidate();
      // The state is stored so that display widgets built later in initializeDisplayWidgets
      // receive it as their enabled value.
      this.m_workEntryState = newValue;
      if (wPkNodeWidget != null)
          wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, newValue);
      if (m_listDisplayNodeWidgets != null)
          WidgetsManager.setPropertyOfWidgetsInCollection
              (m_listDisplayNodeWidgets,
               EntryNodeWidget.PROPERTY_ENABLED, newValue);

    } else if (propertyName.equals(PROPERTY_ACTIVE_PANE)) {
       // The pane value is converted to an int and compared with getPaneWhereShown().
       m_iActivePane = AbstractWidget.extractInt(newValue);
      // When this pane "wakes up", rebuild the node widgets
       if (m_iActivePane == getPaneWhereShown()
           && m_entry != null) {

         // This uses FORCE whatever flag the caller passed, because the pane is waking up and the
         // subwidgets are rebuilt.
         initEntryNodeWidgets(FORCE);
       }
    } else {
      super._setProperty(propertyName, newValue, setFlag);
    }
  }

  protected void _onchange(String idHTML) throws Exception {
      super._onchange(idHTML);
  }

  protected String getTitle() {
    return "Common Attributes";
  }

  protected void _renderBody(Writer out) throws Exception {

    // Table around all rows
    out.write("<table cellspacing='0' cellpadding='0' border='0' " +
              "width='100%'>");

    renderRows(out);

    out.write("</table>\n");

  }

  protected void renderRows(Writer out) throws Exception {

    // Nothing to render at all in case m_pathToTitle is null

    if (m_pathToTitle == null) return;


    Iterator it = m_pathToTitle.values().iterator();
    while (it.hasNext()) {
      // Each value is {title, content}. The content is a single widget, a List of widgets, or
      // null, as stored by initEntryNodeWidgets.
      Object[] objArray = (Object[])it.next();
      String title = (String)objArray[0];
      Object wCurrent = objArray[1];

      if (wCurrent != null) {
          if (wCurrent instanceof IWidget)
              renderRowWithHeading(out,
                                   title,
                                   (IWidget)wCurrent);
          else {
              // With a list, the heading goes only above the first widget, and later widgets get
              // plain rows. An empty list renders nothing, not even the heading.
              List list = (List)wCurrent;
              for (int i=0; i < list.size(); i++) {
                  IWidget wDisplayNodeWidget = (IWidget)list.get(i);
                  if (i==0) {
                      renderRowWithHeading(out,
                                           title,
                                           wDisplayNodeWidget);
                  } else {
                      renderRow(out, wDisplayNodeWidget);
                  }
              }
          }
      } else {
          // A null content renders only the heading. This is the "Not in View" case.
          renderHeading(out, title);
      }
    }

  }

  protected void renderRowWithHeading(Writer out, String title,
                                      IWidget wCurrent) throws IOException {
     renderHeading(out, title);
     renderRow(out, wCurrent);
  }

  private void renderHeading(Writer out, String title) throws IOException {
    out.write("<tr bgColor='#b1bbcc'>");
      // Render the label in its own row
    out.write("<td align='left' style='border-top: 1px solid #a4a4a4; " +
              "border-left: 1px solid #a4a4a4'>");
    out.write("<b>&nbsp;&nbsp;" + title + "</b>");
    out.write("</td>");
    out.write("</tr>");
  }
  protected void renderRow(Writer out, IWidget wCurrent) throws IOException {
    out.write("<tr>");
    // Render the entry editing in a second row
    out.write("<td bgcolor='#e4e4e4'>");
    wCurrent.render(out, this);

    out.write("</td>");
    out.write("</tr>");
  }

  /**
   * Pane 1 is the pane whose activation builds the node widgets. Subclasses may override it.
   */
  protected int getPaneWhereShown() { return 1; }

  /**
   * Precondition: m_entry is non-null, which both callers check. Each call builds a new PK widget
   * and replaces m_pathToTitle.
   */
  protected void initEntryNodeWidgets
      (ISetPropertyFlag setPropertyFlag) throws AustinException {
    wPkNodeWidget =(EntryNodeWidget)buildWidget(getPkNodeWidgetName());
    wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder,
                              setPropertyFlag);

    EntryNode masterNode = m_entry.getMasterNode();

    String pk =
        m_entry.getContainer().getSpec().getPrimaryKeyAttributePath();

    EntryNode nodePk = masterNode.getEntryNode(pk);

    wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, nodePk,
                              setPropertyFlag);

    this.m_pathToTitle = new LinkedHashMap();

    INode nodeDisplay = m_entry.getContainer().getDisplayAttribute();

    String path = nodeDisplay.getPath();
    // Primary key and display attribute are the same node
    if (path.equals(pk)) {
      // When the primary key and the display attribute share a path, there is a single combined
      // row and no display widgets are built.
      m_pathToTitle.put(pk,
                        new Object[]{"Primary Key, Display",wPkNodeWidget});
    } else {
        initializeDisplayWidgets(nodeDisplay, masterNode, setPropertyFlag);
        this.m_pathToTitle.put(pk, new Object[]{"Primary Key",wPkNodeWidget});
        // The list is null when the display node has no entry node in the master node, so only a
        // heading is shown.
        if (m_listDisplayNodeWidgets != null) {
            m_pathToTitle.put(path,
                    new Object[]{"Display", m_listDisplayNodeWidgets});
        } else {
            // Falls back to the node name when no display name is set.
            String strDisplayName = (nodeDisplay.getDisplayName() != null)
                    ? nodeDisplay.getDisplayName() :
                    nodeDisplay.getName();
            m_pathToTitle.put(path, new Object[]
                    {"Display Attribute '" + strDisplayName + "' Not in View",
                         null});
        }
    }

    // The holder is applied again with FORCE once all widgets exist.
    if (wPkNodeWidget != null)
        wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
                                  m_wWorkEntryHolder, FORCE);
    if (m_listDisplayNodeWidgets != null)
        WidgetsManager.setPropertyOfWidgetsInCollection
                (m_listDisplayNodeWidgets,
                EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, FORCE);
 }

 private void initializeDisplayWidgets
     (INode nodeDisplay, EntryNode masterNode,
      ISetPropertyFlag setPropertyFlag) {

   EntryNode nodeDisplayEntryNode = masterNode.getEntryNode(nodeDisplay.getPath());

   // A localized node gets one widget per child node shown for the entry's valid locales. A
   // non-localized node gets exactly one widget.
   if (nodeDisplayEntryNode != null) {
     if (nodeDisplay.isLocalized()) {
       m_listDisplayNodeWidgets = new ArrayList();

       int i = 0;
       ArrayList childNodes = nodeDisplayEntryNode.getChildren();
       int sizeChildNodes = childNodes.size();

       // To display, we must intersect the set of locales defined for this
       // node, with the valid locales for this entry.  If we would only
       // cycle through all locales defined for the node, than we would display
       // objects for which we have no values.
       Set localesInEntry = nodeDisplayEntryNode.getEntry().getValidLocaleSet();
       for (int j = 0; j < sizeChildNodes; j++) {
         EntryNode childNode = (EntryNode)childNodes.get(j);
         if (childNode.getNode().bDisplayNodeForLocale(m_ctx, localesInEntry)) {
           // i advances only for children that are shown, so widget names stay contiguous. For
           // example, if the 2nd of 3 children is skipped, the names use suffixes 0 and 1. If no
           // child is shown, the list is empty.
           IWidget currentDisplayNodeWidget = buildWidget(getDisplayNodeWidgetName(i++));
           m_listDisplayNodeWidgets.add(currentDisplayNodeWidget);
           currentDisplayNodeWidget.setProperty
               (EntryNodeWidget.PROPERTY_ENTRY_NODE, childNode, setPropertyFlag);
         }
       }
     } else {
       m_listDisplayNodeWidgets = new ArrayList(1);
       IWidget currentDisplayNodeWidget = buildWidget(getDisplayNodeWidgetName(0));
       m_listDisplayNodeWidgets.add(currentDisplayNodeWidget);
       currentDisplayNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE,
                                        nodeDisplayEntryNode, setPropertyFlag);
     }

     WidgetsManager.setPropertyOfWidgetsInCollection
         (m_listDisplayNodeWidgets,
          EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder,
          setPropertyFlag);

     WidgetsManager.setPropertyOfWidgetsInCollection
         (m_listDisplayNodeWidgets,
          EntryNodeWidget.PROPERTY_ENABLED, m_workEntryState);


     WidgetsManager.setPropertyOfWidgetsInCollection
         (m_listDisplayNodeWidgets,
          EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder,
          setPropertyFlag);

   } else m_listDisplayNodeWidgets = null;

 }

 protected IWidgetName getDisplayNodeWidgetName(int i) {
     // The display widget name is derived from WIDGET_WDISPLAYNODEWIDGET with the index as a
     // string suffix, e.g. "2" for i=2.
     return new WidgetName(WIDGET_WDISPLAYNODEWIDGET, i+"");
 }

 protected IWidgetName getPkNodeWidgetName() {
     return WIDGET_WPKNODEWIDGET;
 }

/**
 * Only for use in this class.
 * Looks up a class by name, as an equivalent for the <tt>.class</tt> syntax.
 */
static Class classForName(String clazz) {

    try {
        // ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so the
        // static logger initializer needs no catch.
        return Class.forName(clazz);
    }
    catch (ClassNotFoundException x) {
        // a compiler error to correct should occur if at run time we get
        // this exception
        throw new NoClassDefFoundError(x.getMessage());
    }
}
}
