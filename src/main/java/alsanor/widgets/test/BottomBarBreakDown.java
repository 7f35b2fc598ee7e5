/*
 * Builds a test page that wires one shared WorkListHolder into a set of bottom-bar action widgets
 * and renders a WidgetIntrospector for each of them, along with a back button and a viewer of the
 * holder. _init creates every sub-widget through buildWidget from the WIDGET_* name constants. It
 * hands the same holder instance to the action widgets and the viewer, and points each
 * introspector at the widget built just before it. _render only reads the fields, so _init must
 * run first. The work list introspector also gets a suggested script that builds a three-entry
 * list from a catalog.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.BulkAddWidget;
import alsanor.widgets.CategoryPickerButton;
import alsanor.widgets.CloneWidget;
import alsanor.widgets.DeleteWidget;
import alsanor.widgets.DropWidget;
import alsanor.widgets.ExitWidget;
import alsanor.widgets.MacroButton;
import alsanor.widgets.PreviewButton;
import alsanor.widgets.RefreshWidget;
import alsanor.widgets.RevertWidget;
import alsanor.widgets.SaveWidget;
import alsanor.widgets.SpecPickerButton;
import alsanor.widgets.WorkListActionWidget;
import alsanor.widgets.WorkListHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

public class BottomBarBreakDown extends AbstractWidget {

    /**
     * Resolves this class once through loadClass, caches it in bottomBarBreakDownClass and names
     * the logger after it. The cache field is declared further down with no initializer, so the
     * value set here survives class initialization. An explicit initializer such as null on that
     * field would run after this line and wipe the cached Class.
     */
    private static Logger logger = Logger.getLogger( ((BottomBarBreakDown.bottomBarBreakDownClass == null)? (BottomBarBreakDown.bottomBarBreakDownClass=loadClass( "alsanor.widgets.test.BottomBarBreakDown")) :BottomBarBreakDown.bottomBarBreakDownClass).getName() );

 /* Sub-widget name list BEGIN */

  public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
  /**
   * Each name constant is what buildWidget receives: the first argument matches the field it
   * fills, followed by a three-letter code and a type path under rendering/ or content/. Every
   * action widget has a companion introspector constant that shares the
   * rendering/WidgetIntrospector path and differs only in name and code.
   */
  public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER = new IWidget.WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");
  public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR = new IWidget.WidgetName("wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");
  /**
   * WorkListHolderViewer is used without an import, so it resolves to this package, in line with
   * the content/test path given here.
   */
  public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER = new IWidget.WidgetName("wWorkListHolderViewer", "WHV", "content/test/WorkListHolderViewer");  
  public static final IWidget.IWidgetName WIDGET_WBULKADD = new IWidget.WidgetName("wBulkAdd", "BAD", "content/BulkAddWidget");  
  public static final IWidget.IWidgetName WIDGET_WBULKADDINTROSPECTOR = new IWidget.WidgetName("wBulkAddIntrospector", "BAI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WCLONE = new IWidget.WidgetName("wClone", "CLO", "content/CloneWidget");
  public static final IWidget.IWidgetName WIDGET_WCLONEINTROSPECTOR = new IWidget.WidgetName("wCloneIntrospector", "CLI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WDROP = new IWidget.WidgetName("wDrop", "DRP", "content/DropWidget");
  public static final IWidget.IWidgetName WIDGET_WDROPINTROSPECTOR = new IWidget.WidgetName("wDropIntrospector", "DRI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WDELETE = new IWidget.WidgetName("wDelete", "DEL", "content/DeleteWidget");
  public static final IWidget.IWidgetName WIDGET_WDELETEINTROSPECTOR = new IWidget.WidgetName("wDeleteIntrospector", "DLI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WSAVE = new IWidget.WidgetName("wSave", "SAV", "content/SaveWidget");
  public static final IWidget.IWidgetName WIDGET_WSAVEINTROSPECTOR = new IWidget.WidgetName("wSaveIntrospector", "SVI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WREFRESH = new IWidget.WidgetName("wRefresh", "RFR", "content/RefreshWidget");
  public static final IWidget.IWidgetName WIDGET_WREFRESHINTROSPECTOR = new IWidget.WidgetName("wRefreshIntrospector", "RFI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WREVERT = new IWidget.WidgetName("wRevert", "RVT", "content/RevertWidget");
  public static final IWidget.IWidgetName WIDGET_WREVERTINTROSPECTOR = new IWidget.WidgetName("wRevertIntrospector", "RVI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WEXIT = new IWidget.WidgetName("wExit", "EXT", "content/ExitWidget");
  public static final IWidget.IWidgetName WIDGET_WEXITINTROSPECTOR = new IWidget.WidgetName("wExitIntrospector", "EXI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WSPECPICKERBUTTON = new IWidget.WidgetName("wSpecPickerButton", "SPK", "content/SpecPickerButton");
  public static final IWidget.IWidgetName WIDGET_WSPECPICKERBUTTONINTROSPECTOR = new IWidget.WidgetName("wSpecPickerButtonIntrospector", "SKI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WCATEGORYPICKERBUTTON = new IWidget.WidgetName("wCategoryPickerButton", "CPK", "content/CategoryPickerButton");
  public static final IWidget.IWidgetName WIDGET_WCATEGORYPICKERBUTTONINTROSPECTOR = new IWidget.WidgetName("wCategoryPickerButtonIntrospector", "CBI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WMACRO = new IWidget.WidgetName("wMacro", "MAC", "content/MacroButton");  
  public static final IWidget.IWidgetName WIDGET_WMACROINTROSPECTOR = new IWidget.WidgetName("wMacroIntrospector", "MCI", "rendering/WidgetIntrospector");  
  public static final IWidget.IWidgetName WIDGET_WPREVIEW = new IWidget.WidgetName("wPreview", "PRV", "content/PreviewButton");  
  public static final IWidget.IWidgetName WIDGET_WPREVIEWINTROSPECTOR = new IWidget.WidgetName("wPreviewIntrospector", "PRI", "rendering/WidgetIntrospector");  
  
  /* Sub-widget name list END */


  private BackButtonWidget wBackButton;
  /**
   * Unlike the other sub-widgets, this field is protected, so a subclass can reach the shared
   * holder; every action widget and the viewer receive this same instance.
   */
  protected WorkListHolder wWorkListHolder;
  private WidgetIntrospector wWorkListHolderIntrospector;
  private WorkListHolderViewer wWorkListHolderViewer;

  private BulkAddWidget wBulkAdd;
  private WidgetIntrospector wBulkAddIntrospector;
  private CloneWidget wClone;
  private WidgetIntrospector wCloneIntrospector;
  private DropWidget wDrop;
  private WidgetIntrospector wDropIntrospector;
  private DeleteWidget wDelete;
  private WidgetIntrospector wDeleteIntrospector;
  private SaveWidget wSave;
  private WidgetIntrospector wSaveIntrospector;
  private RefreshWidget wRefresh;
  private WidgetIntrospector wRefreshIntrospector;
  private RevertWidget wRevert;
  private WidgetIntrospector wRevertIntrospector;
  private ExitWidget wExit;
  private WidgetIntrospector wExitIntrospector;
  private SpecPickerButton wSpecPickerButton;
  private WidgetIntrospector wSpecPickerButtonIntrospector;
  
  private CategoryPickerButton wCategoryPickerButton;
  private WidgetIntrospector wCategoryPickerButtonIntrospector;

  private PreviewButton wPreview;
  private WidgetIntrospector wPreviewIntrospector;

  private MacroButton wMacro;
  private WidgetIntrospector wMacroIntrospector;

  /**
   * The order matters. The holder is built before anything that takes it as a property, and each
   * introspected widget is built before its introspector points at it. setSuggestions runs last
   * because it dereferences wWorkListHolderIntrospector. Each cast throws ClassCastException if
   * buildWidget returns a different type for a name, and any failure propagates out of _init.
   */
  protected void _init() throws Exception{
    this.wBackButton = (BackButtonWidget) this.buildWidget( WIDGET_WBACKBUTTON );
 
    this.wWorkListHolder = (WorkListHolder) this.buildWidget( WIDGET_WWORKLISTHOLDER );
    wWorkListHolderIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WWORKLISTHOLDERINTROSPECTOR );
    wWorkListHolderIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wWorkListHolder );
    // The viewer reads the same holder that the action widgets are given, so the page shows the
    // list state they act on.
    wWorkListHolderViewer = (WorkListHolderViewer)this.buildWidget( this.WIDGET_WWORKLISTHOLDERVIEWER );
    wWorkListHolderViewer.setProperty( WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER, wWorkListHolder );

    this.wBulkAdd = (BulkAddWidget) this.buildWidget( WIDGET_WBULKADD );
    // Each WorkListActionWidget here (bulk add, clone, drop, delete, save, refresh, revert, exit)
    // is handed the same holder reference under the WorkListActionWidget property key.
    this.wBulkAdd.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wBulkAddIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WBULKADDINTROSPECTOR );
    wBulkAddIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wBulkAdd );

    this.wClone = (CloneWidget) this.buildWidget( WIDGET_WCLONE );
    this.wClone.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wCloneIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WCLONEINTROSPECTOR );
    wCloneIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wClone );

    this.wDrop = (DropWidget) this.buildWidget( WIDGET_WDROP );
    this.wDrop.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wDropIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WDROPINTROSPECTOR );
    wDropIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wDrop );

    this.wDelete = (DeleteWidget) this.buildWidget( WIDGET_WDELETE );
    this.wDelete.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wDeleteIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WDELETEINTROSPECTOR );
    wDeleteIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wDelete );

    this.wSave = (SaveWidget) this.buildWidget( WIDGET_WSAVE );
    this.wSave.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wSaveIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WSAVEINTROSPECTOR );
    wSaveIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wSave );

    this.wRefresh = (RefreshWidget) this.buildWidget( WIDGET_WREFRESH );
    this.wRefresh.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wRefreshIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WREFRESHINTROSPECTOR );
    wRefreshIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wRefresh );

    this.wRevert = (RevertWidget) this.buildWidget( WIDGET_WREVERT );
    this.wRevert.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wRevertIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WREVERTINTROSPECTOR );
    wRevertIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wRevert );

    this.wExit = (ExitWidget) this.buildWidget( WIDGET_WEXIT );
    this.wExit.setProperty( WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, this.wWorkListHolder );
    wExitIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WEXITINTROSPECTOR );
    wExitIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wExit );

    // The spec and category picker buttons are built and introspected, but this method gives
    // neither of them the work list holder.
    this.wSpecPickerButton = (SpecPickerButton) this.buildWidget( WIDGET_WSPECPICKERBUTTON );
    wSpecPickerButtonIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WSPECPICKERBUTTONINTROSPECTOR );
    wSpecPickerButtonIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wSpecPickerButton );
    
    this.wCategoryPickerButton = (CategoryPickerButton) this.buildWidget( this.WIDGET_WCATEGORYPICKERBUTTON );
    wCategoryPickerButtonIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WCATEGORYPICKERBUTTONINTROSPECTOR );
    wCategoryPickerButtonIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wCategoryPickerButton );

    this.wPreview = (PreviewButton) this.buildWidget( this.WIDGET_WPREVIEW );
    this.wPreview.setProperty( MacroButton.PROPERTY_WORKLIST_HOLDER, wWorkListHolder );
    wPreviewIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WPREVIEWINTROSPECTOR );
    wPreviewIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wPreview );

    this.wMacro = (MacroButton) this.buildWidget( this.WIDGET_WMACRO );
    // The macro and preview buttons receive the holder under MacroButton.PROPERTY_WORKLIST_HOLDER,
    // not under the WorkListActionWidget key used for the action widgets above.
    this.wMacro.setProperty( MacroButton.PROPERTY_WORKLIST_HOLDER, wWorkListHolder );
    wMacroIntrospector = (WidgetIntrospector) this.buildWidget( this.WIDGET_WMACROINTROSPECTOR );
    wMacroIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, this.wMacro );
    
    // This call needs wWorkListHolderIntrospector to exist; calling it before that introspector is
    // built would hit a null field.
    this.setSuggestions();

  }


  /**
   * Writes the page top to bottom into w: back button, a rule, the holder viewer, another rule,
   * then the introspectors. Every sub-widget is rendered with this as its parent argument. If
   * _init did not complete, a field could still be null and the render would throw
   * NullPointerException.
   */
  protected void _render( Writer w ) throws Exception{
    wBackButton.render(w, this);
    w.write("<hr>");
    this.wWorkListHolderViewer.render( w, this );
    w.write("<hr>");
    
    // The introspectors are written in a fixed order that differs from construction order: refresh
    // comes before save, and preview and macro come before revert and exit. Reordering these lines
    // reorders the page.
    this.wWorkListHolderIntrospector.render( w, this );
    this.wBulkAddIntrospector.render( w, this );
    this.wCloneIntrospector.render( w, this );
    this.wDropIntrospector.render( w, this );
    this.wDeleteIntrospector.render( w, this );
    this.wRefreshIntrospector.render( w, this );
    this.wSaveIntrospector.render( w, this );
    this.wPreviewIntrospector.render( w, this );
    this.wMacroIntrospector.render( w, this );
    this.wRevertIntrospector.render( w, this );
    this.wExitIntrospector.render( w, this );
    this.wSpecPickerButtonIntrospector.render( w, this );
    this.wCategoryPickerButtonIntrospector.render( w, this );

  }


  /**
   * Gives the work list introspector a suggested script. The script looks up a catalog by name,
   * creates a WorkEntryList for it, adds entries for item_0, item_1 and item_2 at positions 0, 1
   * and 2, and returns the list. Each statement ends with a newline and an HTML <br>, so it stays
   * on its own line both as plain text and in a page.
   */
  private void setSuggestions(){
    wWorkListHolderIntrospector.setSuggestions(
      "ctg = getCtgByName(\"testCatalog001\");\n<br>" +
      "list = new WorkEntryList(ctg);\n<br>" +
      "list.addWorkEntry(0, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_0\")));\n<br>" +
      "list.addWorkEntry(1, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_1\")));\n<br>" +
      "list.addWorkEntry(2, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_2\")));\n<br>" +
      "return list;\n\n<br><br>"
    );
  }

  /**
   * Holds the Class resolved in the logger initializer; it is null until that initializer runs.
   */
  static Class bottomBarBreakDownClass;

  // Loads a class by name, used to resolve this class for the logger name
  static Class loadClass( String className ) {

    try {
      // Class.forName is called here with this class's own name while the class is already
      // initializing, so it returns the same class.
      return Class.forName( className );
    } catch (ClassNotFoundException e) {
      // Converts the checked ClassNotFoundException into an unchecked error so the call can sit in
      // a static field initializer; only the message is carried over, not the cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
