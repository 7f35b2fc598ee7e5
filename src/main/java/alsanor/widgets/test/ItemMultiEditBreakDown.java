/*
 * Assembles a test page for the item multi-edit screen: _init builds each child widget from the
 * name constants, points every editing part at one shared WorkListHolder, and wraps each part in
 * its own WidgetIntrospector. Because all parts receive the same holder instance, they work on one
 * work list rather than separate copies. _render then writes the back button, the holder viewer
 * and five introspectors as HTML, and it dereferences fields that only _init assigns, so _init
 * must have run first. setSuggestions fills two introspectors with script text that builds a
 * three-entry list from a test catalog and prints one column per entry.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.EditTopBar;
import alsanor.widgets.GridColHeader;
import alsanor.widgets.ItemDataEntryBottomBar;
import alsanor.widgets.ItemMultiEditGrid;
import alsanor.widgets.SelectAll;
import alsanor.widgets.WorkListHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 * Each WIDGET_ constant below pairs a field name with a three-letter code and a path, and is what
 * buildWidget receives. Every introspector constant shares the path rendering/WidgetIntrospector,
 * so only its name and code tell it apart from the others.
 */
public class ItemMultiEditBreakDown
extends AbstractWidget
{

    private static Logger logger = Logger.getLogger(ItemMultiEditBreakDown.class.getName());
    
    //-------------------------------------------
    //  wBackButton
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WBACKBUTTON =
        new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");

    //-------------------------------------------
    //  wWorkListHolder
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WWORKLISTHOLDER =
        new IWidget.WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");

    //-------------------------------------------
    //  wWorkListHolderIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR =
        new IWidget.WidgetName("wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");

    //-------------------------------------------
    //  wWorkListHolderViewer
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER =
        new IWidget.WidgetName("wWorkListHolderViewer", "WHV", "content/test/WorkListHolderViewer");

    //-------------------------------------------
    //  wEditTopBar
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WEDITTOPBAR =
        new IWidget.WidgetName("wEditTopBar", "ETB", "content/EditTopBar");

    //-------------------------------------------
    //  wEditTopBarIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WEDITTOPBARINTROSPECTOR =
        new IWidget.WidgetName("wEditTopBarIntrospector", "ETI", "rendering/WidgetIntrospector");
                                                    
    //-------------------------------------------
    //  wDataEntryBottomBar
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR =
        new IWidget.WidgetName("wDataEntryBottomBar", "DBB", "content/ItemDataEntryBottomBar");
                                                    
    //-------------------------------------------
    //  wDataEntryBottomBarIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBARINTROSPECTOR =
        new IWidget.WidgetName("wDataEntryBottomBarIntrospector", "DBI", "rendering/WidgetIntrospector");

    //-------------------------------------------
    //  wGridColHeader
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WGRIDCOLHEADER =
        new IWidget.WidgetName("wGridColHeader", "GCH", "content/GridColHeader");

    //-------------------------------------------
    //  wGridColHeaderIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WGRIDCOLHEADERINTROSPECTOR =
        new IWidget.WidgetName("wGridColHeaderIntrospector", "GCI", "rendering/WidgetIntrospector");

    //-------------------------------------------
    //  wSelectAll
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WSELECTALL =
        new IWidget.WidgetName("wSelectAll", "SAL", "content/SelectAll");

    //-------------------------------------------
    //  wSelectAllIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WSELECTALLINTROSPECTOR =
        new IWidget.WidgetName("wSelectAllIntrospector", "SAI", "rendering/WidgetIntrospector");

    //-------------------------------------------
    //  wMultiEditGrid
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WMULTIEDITGRID =
        new IWidget.WidgetName("wMultiEditGrid", "MEG", "content/ItemMultiEditGrid");

    //-------------------------------------------
    //  wMultiEditGridIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WMULTIEDITGRIDINTROSPECTOR =
        new IWidget.WidgetName("wMultiEditGridIntrospector", "MEI", "rendering/WidgetIntrospector");

    /**
     * Child widgets stay null until _init assigns them. A widget and its introspector are kept in
     * separate fields because _init hands each widget to its introspector through a property
     * rather than replacing it.
     */
    private BackButtonWidget     wBackButton;
    /**
     * Only the holder is protected, so a subclass can reach the shared work list holder while the
     * other children stay private.
     */
    protected WorkListHolder            wWorkListHolder;
    private WidgetIntrospector           wWorkListHolderIntrospector;
    private WorkListHolderViewer         wWorkListHolderViewer;
    private GridColHeader                wGridColHeader;
    private WidgetIntrospector           wGridColHeaderIntrospector;
    private SelectAll                    wSelectAll;
    private WidgetIntrospector           wSelectAllIntrospector;
    private ItemMultiEditGrid            wMultiEditGrid;
    private WidgetIntrospector           wMultiEditGridIntrospector;
    private EditTopBar                   wEditTopBar;
    private WidgetIntrospector           wEditTopBarIntrospector;
    private ItemDataEntryBottomBar       wDataEntryBottomBar;
    private WidgetIntrospector           wDataEntryBottomBarIntrospector;

    //-------------------------------------------
    //  init: builds the child widgets and wires them to the work list holder
    //-------------------------------------------
    protected void _init() throws Exception
    {
        // Each buildWidget result is cast to the field's class, so a constant paired with the
        // wrong field would throw ClassCastException at this point.
        wBackButton      = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);

        // The holder is built before every other part because each later setProperty call passes
        // it in; built further down, those calls would pass null.
        wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
        // Active pane is 2 on the multi-edit page, while the single-edit page sets it to 1.
        wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE,2);
        wWorkListHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKLISTHOLDERINTROSPECTOR);
        // Each introspector is given its target through PROPERTY_INTROSPECTED_WIDGET. This one
        // targets the holder itself and is the one that setSuggestions fills with list-building
        // script.
        wWorkListHolderIntrospector.setProperty(  WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                  wWorkListHolder);
        
        // The viewer is linked to the holder but gets no introspector, and _render writes it
        // directly.
        wWorkListHolderViewer = (WorkListHolderViewer)buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
        wWorkListHolderViewer.setProperty(WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER,
                                          wWorkListHolder);

        wGridColHeader = (GridColHeader)buildWidget(WIDGET_WGRIDCOLHEADER);
        // The column header, select-all, multi-edit grid, top bar and bottom bar all take this
        // same holder instance, each under its own PROPERTY_WORKLIST_HOLDER key.
        wGridColHeader.setProperty( GridColHeader.PROPERTY_WORKLIST_HOLDER,
                                    wWorkListHolder );
        wGridColHeaderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WGRIDCOLHEADERINTROSPECTOR);
        wGridColHeaderIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                wGridColHeader );

        wSelectAll = (SelectAll)buildWidget(WIDGET_WSELECTALL);
        wSelectAll.setProperty(SelectAll.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        wSelectAllIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSELECTALLINTROSPECTOR);
        wSelectAllIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                            wSelectAll );
        
        wMultiEditGrid = (ItemMultiEditGrid)buildWidget(WIDGET_WMULTIEDITGRID);
        wMultiEditGrid.setProperty( ItemMultiEditGrid.PROPERTY_WORKLIST_HOLDER,
                                    wWorkListHolder );
        wMultiEditGridIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WMULTIEDITGRIDINTROSPECTOR);
        wMultiEditGridIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                wMultiEditGrid );

        wEditTopBar = (EditTopBar)buildWidget(WIDGET_WEDITTOPBAR);
        wEditTopBar.setProperty(EditTopBar.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        wEditTopBarIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WEDITTOPBARINTROSPECTOR);
        wEditTopBarIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                            wEditTopBar);

        wDataEntryBottomBar = (ItemDataEntryBottomBar)buildWidget(WIDGET_WDATAENTRYBOTTOMBAR);
        wDataEntryBottomBar.setProperty(ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER,
                                        wWorkListHolder);
        wDataEntryBottomBarIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WDATAENTRYBOTTOMBARINTROSPECTOR);
        wDataEntryBottomBarIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                    wDataEntryBottomBar);

        // setSuggestions runs last because it calls methods on wWorkListHolderIntrospector and
        // wGridColHeaderIntrospector; called before those are built, it would throw
        // NullPointerException.
        setSuggestions();
    }

    
    /**
     * Writes the page in a fixed order: back button, rule, holder viewer, rule, then five
     * introspectors, then a title script. Reordering these calls reorders the HTML.
     */
    protected void _render(final Writer out)
        throws Exception
    {
        wBackButton.render(out, this);
        out.write("<hr>");
        
        wWorkListHolderViewer.render(out, this);
        out.write("<hr>");

        // These five parts reach the page only through their introspectors, each of which was
        // linked to its widget in _init.
        wEditTopBarIntrospector.render(out, this);
        wSelectAllIntrospector.render(out, this);
        wGridColHeaderIntrospector.render(out, this);
        wMultiEditGridIntrospector.render(out, this);
        wDataEntryBottomBarIntrospector.render(out, this);


        // getClass() returns the runtime class, so a subclass shows its own name; for this class
        // the browser's top window title becomes alsanor.widgets.test.ItemMultiEditBreakDown. Java
        // class names hold no quote characters, so the single-quoted script string stays well
        // formed.
        out.write("<script>top.document.title='"+getClass().getName()+"';</script>\n");
    }
  
    
    /**
     * Fills the holder and column-header introspectors with script text. Each line ends with both
     * a newline and a <br> tag.
     */
    private void setSuggestions()
    {
        // The script looks up testCatalog001, creates a WorkEntryList and adds item_0, item_1 and
        // item_2 at positions 0, 1 and 2, so the list it returns has three entries.
        wWorkListHolderIntrospector.setSuggestions(
"ctg = getCtgByName(\"testCatalog001\");\n" +
"<br>list = new WorkEntryList(ctg);\n" +
"<br>list.addWorkEntry(0, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_0\")));\n" +
"<br>list.addWorkEntry(1, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_1\")));\n" +
"<br>list.addWorkEntry(2, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_2\")));\n" +
"<br>return list;\n" +
"\n" +
"<br><br>" 
        );

        // The first line suggests a value for colId. The script then reads colId and the holder's
        // workList and prints one value per entry. "&lt;" stands for the less-than sign so the
        // browser does not read it as the start of a tag.
        wGridColHeaderIntrospector.setSuggestions(
"colId <- testCatalog001Spec/PK\n" +
"\n" +
"<br><br>" +
"sColId = widget.getWidgetProperty(\"colId\");" +
"  \n<br>" +
"" +
"workList = widget.getWidgetProperty(\"workListHolder\")." +
      "getWidgetProperty(\"workList\");" +
"\n<br>" +
"" +
"for (i=0; i&lt;workList.getWorkEntryListSize(); i++) " +
"\n<br>" +
"{ " +
"\n<br>    " +
"out.println(i + \"->\" + workList.getWorkEntryAt(i).getEntryFromWorkEntry().getCtgItemAttrib(sColId)); " +
"\n<br>" +
"}" +
"\n<br>" 
        );
    }
}
