/*
 * Renders entry nodes as clickable postback links and records the one the user clicks as the
 * highlighted node of a shared WorkEntryHolder. Subclasses call getEntryNodeDisplayString while
 * rendering. Each call builds a postback child named from the holder's UID plus an optional tab
 * name, stores the node and tab on it, listens for its clicks, and returns its HTML. On a click,
 * _onchange copies that child's node into the holder, selects its tab when one was given, and
 * raises PROPERTY_DONE. The holder must be set before links are built, because UIDs come from it,
 * and clearWidgetMap frees the accumulated children.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import cyvalor.common.EntryNode;

import quaneza.common.WidgetsManager;
import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.PostbackWidget;

public abstract class AbstractHighlightEntryNodeWidget extends AbstractWidget implements IClosableWidget {
    private static Logger logger = Logger.getLogger(AbstractHighlightEntryNodeWidget.class.getName());
    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
    public static final IPropertyName PROPERTY_ENTRY_NODE = new PropertyName("entryNode");
    public static final IPropertyName PROPERTY_TABNAME = new PropertyName("tabName");
    public static final IPropertyName PROPERTY_ENTRY = new PropertyName("entry");
    public static final IPropertyName PROPERTY_SELECTED_TAB_NAME = new PropertyName("selectedTabName");
    public static final IPropertyName PROPERTY_JS_AFTER_POST = new PropertyName("js_after_post");
    protected WorkEntryHolder m_wWorkEntryHolder = null;
    public final static IWidgetName WIDGET_POSTBACK = new WidgetName("wPostBack", "PBK",
            "rendering/PostbackWidget");
    private int _doneCount = 0;
    private List m_PostBackWidgetsList;
    private String m_selectedTabName;
    /**
     * The entry property is pulled from the holder widget, so entry changes arrive through
     * _setProperty and clear caches; the holder and selected tab start as null.
     */
    protected void _init() throws AustinException {
        m_PostBackWidgetsList = new ArrayList();
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_SELECTED_TAB_NAME, null);
    }
    /**
     * Each known property updates its field, and an entry change only clears caches. Every call,
     * known property or not, ends in invalidate so the widget re-renders.
     */
    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
        if (propertyName.equals(PROPERTY_ENTRY)) {
            clearCaches();
        } else if (propertyName.equals(PROPERTY_SELECTED_TAB_NAME)) {
            m_selectedTabName = (String) value;
          } else if (propertyName.equals(PROPERTY_WORKENTRY_HOLDER)) {
            m_wWorkEntryHolder = (WorkEntryHolder) value;
        }
        invalidate();
    }
    /**
     * Hook for subclasses that cache per-entry data; it runs each time the entry property is set,
     * and the default does nothing.
     */
    protected void clearCaches() {}
    protected abstract void _render(Writer wWriter) throws Exception;
    protected String getEntryNodeDisplayString(EntryNode entryNode, String entryTabName) {
         // A null tab adds nothing to the UID, so one node gets a distinct child per tab; for
         // example, UID "17" with tab "Attrs" gives "17Attrs".
         String uidTabName = (entryTabName == null) ? "" : entryTabName;
         IWidgetName widgetName = new WidgetName(WIDGET_POSTBACK, buildUID(entryNode, uidTabName));
         PostbackWidget wPostBack = (PostbackWidget) buildWidget(widgetName);
         // Recorded so _onchange can tell its own postback children from other widgets, and so
         // clearWidgetMap can free them.
         m_PostBackWidgetsList.add(wPostBack);
         wPostBack.setProperty(PostbackWidget.PROPERTY_LABEL, entryNode.getNode().getPath());
         wPostBack.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
         wPostBack.setProperty(PROPERTY_ENTRY_NODE, entryNode);
         // The raw tab name is stored, possibly null; a null tab later leaves the selected tab
         // unchanged.
         wPostBack.setProperty(PROPERTY_TABNAME, entryTabName, FORCE);
         StringWriter postBackWriter = new StringWriter();
         // Rendered into a buffer so the caller can embed the HTML string in its own markup.
         wPostBack.render(postBackWriter, this);
         return postBackWriter.toString();
     }    
    protected void _onchange(String relPath) throws Exception {
       IWidget wSubWidget = m_rend.getWidgetsManager().getWidgetOwningPath(relPath);
       // The list is null before _init; changes from widgets not built by
       // getEntryNodeDisplayString are ignored.
       if (m_PostBackWidgetsList != null){
       if ( wSubWidget != null && m_PostBackWidgetsList.contains(wSubWidget)) {
          EntryNode entryNode = (EntryNode) wSubWidget.getProperty(PROPERTY_ENTRY_NODE);
          String tabName = (String) wSubWidget.getProperty(PROPERTY_TABNAME);
          m_wWorkEntryHolder.setProperty(WorkEntryHolder.PROPERTY_HIGHLIGHTED_ENTRYNODE, entryNode, FORCE);
          if (tabName != null) {
              setProperty(PROPERTY_SELECTED_TAB_NAME, tabName, FORCE);
          }
          // The post-increment yields 0, 1, 2 and so on over successive clicks, so PROPERTY_DONE
          // gets a different value on every click.
          setProperty(PROPERTY_DONE, _doneCount++);
        }
       }
    }
   /**
    * The UID is the holder's id for the node followed by the suffix; this requires
    * m_wWorkEntryHolder to be non-null.
    */
   protected String buildUID(EntryNode entryNode, String suffix) {
       StringBuffer uid = new StringBuffer(); 
       uid.append(m_wWorkEntryHolder.getUID(entryNode));
       uid.append(suffix);  
       return uid.toString();
   } 
   /**
    * Frees every postback child built so far and empties the list, so later renders start fresh;
    * it does nothing before _init.
    */
   protected void clearWidgetMap() {
      if (m_PostBackWidgetsList != null) {
          WidgetsManager.freeWidgetsInCollection(m_PostBackWidgetsList);
          m_PostBackWidgetsList.clear();
      }
    }  
}
