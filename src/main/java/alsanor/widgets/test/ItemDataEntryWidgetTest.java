/*
 * Builds a test page for ItemDataEntryWidget by chaining three widgets. A WorkListHolder is given
 * to a SearchEntryHolder, and that search entry holder is given to the data entry widget. _init
 * creates each piece with buildWidget and attaches a viewer or introspector to it. _render shows
 * the viewers and introspectors, then the data entry widget itself inside a bordered table, and
 * sets the browser title to this class name.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.ItemDataEntryWidget;
import alsanor.widgets.SearchEntryHolder;
import alsanor.widgets.WorkEntryHolder;
import alsanor.widgets.WorkListHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

public class ItemDataEntryWidgetTest extends AbstractWidget {

    /**
     * Resolves this class once, caches it in itemDataEntryWidgetTestClass and names the logger
     * after it; the cache field has no initializer, so the cached value is kept.
     */
    private static Logger logger = Logger.getLogger( ((ItemDataEntryWidgetTest.itemDataEntryWidgetTestClass == null)? (ItemDataEntryWidgetTest.itemDataEntryWidgetTestClass=loadClass( "alsanor.widgets.test.ItemDataEntryWidgetTest")) :ItemDataEntryWidgetTest.itemDataEntryWidgetTestClass).getName() );

 /* Sub-widget name list BEGIN */

  public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
  public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER = new IWidget.WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");
  public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR = new IWidget.WidgetName("wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");
  public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER = new IWidget.WidgetName("wWorkListHolderViewer", "WHV", "content/test/WorkListHolderViewer");  
  public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDER = new IWidget.WidgetName("wSearchEntryHolder", "SHE", "content/SearchItemHolder");  
  public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDERINTROSPECTOR = new IWidget.WidgetName("wSearchEntryHolderIntrospector", "SEI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDERVIEWER = new IWidget.WidgetName("wSearchEntryHolderViewer", "SEV", "content/test/WorkEntryHolderViewer");  
  public static final IWidget.IWidgetName WIDGET_WDATAENTRYWIDGET = new IWidget.WidgetName("wDataEntryWidget", "DEW", "content/ItemDataEntryWidget");  
  public static final IWidget.IWidgetName WIDGET_WDATAENTRYWIDGETINTROSPECTOR = new IWidget.WidgetName("wDataEntryWidgetIntrospector", "DEI", "rendering/WidgetIntrospector");  
  
  /* Sub-widget name list END */


  private BackButtonWidget wBackButton;
  private WorkListHolder wWorkListHolder;
  private WidgetIntrospector wWorkListHolderIntrospector;
  private WorkListHolderViewer wWorkListHolderViewer;

  private SearchEntryHolder wSearchEntryHolder;
  private WidgetIntrospector wSearchEntryHolderIntrospector;
  private WorkEntryHolderViewer wSearchEntryHolderViewer;

  private ItemDataEntryWidget wDataEntryWidget;
  private WidgetIntrospector wDataEntryWidgetIntrospector;

  protected void _init() throws Exception{
    this.wBackButton = (BackButtonWidget) this.buildWidget( WIDGET_WBACKBUTTON );
 
    this.wWorkListHolder = (WorkListHolder) this.buildWidget( WIDGET_WWORKLISTHOLDER );
    wWorkListHolderIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WWORKLISTHOLDERINTROSPECTOR );
    wWorkListHolderIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wWorkListHolder );
    wWorkListHolderViewer = (WorkListHolderViewer)this.buildWidget( this.WIDGET_WWORKLISTHOLDERVIEWER );
    wWorkListHolderViewer.setProperty( WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER, wWorkListHolder );
 
    this.wSearchEntryHolder = (SearchEntryHolder) this.buildWidget( WIDGET_WSEARCHENTRYHOLDER );
    // The search entry holder takes the work list holder under the WorkEntryHolder property key,
    // so the work list holder must be built first.
    this.wSearchEntryHolder.setProperty( WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, wWorkListHolder );
    wSearchEntryHolderIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WSEARCHENTRYHOLDERINTROSPECTOR );
    wSearchEntryHolderIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wSearchEntryHolder );
    wSearchEntryHolderViewer = (WorkEntryHolderViewer)this.buildWidget( this.WIDGET_WSEARCHENTRYHOLDERVIEWER );
    wSearchEntryHolderViewer.setProperty( WorkEntryHolderViewer.PROPERTY_WORKENTRY_HOLDER, this.wSearchEntryHolder );
 
    this.wDataEntryWidget = (ItemDataEntryWidget) this.buildWidget( WIDGET_WDATAENTRYWIDGET );
    // The data entry widget is linked directly only to the search entry holder, not to the work
    // list holder.
    this.wDataEntryWidget.setProperty( ItemDataEntryWidget.PROPERTY_SEARCHENTRY_HOLDER, this.wSearchEntryHolder );
    this.wDataEntryWidgetIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WDATAENTRYWIDGETINTROSPECTOR );
    this.wDataEntryWidgetIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wDataEntryWidget );
    // Sets PROPERTY_RENDER_INTROSPECTED to false on this introspector; _render writes
    // wDataEntryWidget itself, inside the bordered table.
    this.wDataEntryWidgetIntrospector.setProperty( WidgetIntrospector.PROPERTY_RENDER_INTROSPECTED, false);
 
    // This call reads wWorkListHolderIntrospector, so it must stay after that introspector is
    // built.
    this.setSuggestions();

  }


  /**
   * Writes the back button and both holder viewers separated by rules, then the three
   * introspectors, then the data entry widget.
   */
  protected void _render( Writer w ) throws Exception{
    wBackButton.render(w, this);
    w.write("<hr>");
    this.wWorkListHolderViewer.render( w, this );
    w.write("<hr>");
    this.wSearchEntryHolderViewer.render( w, this );
    w.write("<hr>");
    
    this.wWorkListHolderIntrospector.render( w, this );
    this.wSearchEntryHolderIntrospector.render( w, this );
    wDataEntryWidgetIntrospector.render( w, this );

    w.write("<hr>");
    w.write("<table style='border:1 solid red; width:100%'><tr><td>");
    wDataEntryWidget.render( w, this );
    w.write("</td></tr></table>");
    // Sets the top window's title through an inline script; getClass() gives the runtime class, so
    // a subclass would show its own fully qualified name.
    w.write("<script>top.document.title='"+this.getClass().getName()+"';</script>\n");

  }


  /**
   * The suggested script here creates an empty WorkEntryList for the catalog and returns it
   * without adding entries; each statement is followed by a newline and <br>.
   */
  private void setSuggestions(){
    wWorkListHolderIntrospector.setSuggestions(
      "ctg = getCtgByName(\"testCatalog001\");\n<br>" +
      "list = new WorkEntryList(ctg);\n<br>" +
      "return list;\n\n<br><br>"
    );
  }

  static Class itemDataEntryWidgetTestClass;

  // Loads a class by name, used to resolve this class for the logger name
  static Class loadClass( String className ) {

    try {
      return Class.forName( className );
    } catch (ClassNotFoundException e) {
      // Wraps ClassNotFoundException in an unchecked NoClassDefFoundError carrying only its
      // message, so the lookup can run from a static field initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
