/*
 * Assembles a test page for the item single-edit screen. _init builds each child from the name
 * constants, links the category mappings list, top bar and bottom bar to one shared
 * WorkListHolder, and gives each of four parts its own WidgetIntrospector. The holder's active
 * pane is set to 1. _render writes the back button, the holder viewer and four introspectors,
 * using fields that only _init assigns. setSuggestions gives only the holder introspector a script
 * that builds a three-entry list from a test catalog.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.CategoryMappingsList;
import alsanor.widgets.EditTopBar;
import alsanor.widgets.ItemDataEntryBottomBar;
import alsanor.widgets.SingleEntryStateDisplay;
import alsanor.widgets.WorkListHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 * Each constant pairs a child's field name with a three-letter code and a path handed to
 * buildWidget. Compared with the multi-edit page, this page has no grid, column header or
 * select-all, and adds a single-entry state display and a category mappings list.
 */
public class ItemSingleEditBreakDown
extends AbstractWidget
{

    private static Logger logger = Logger.getLogger(ItemSingleEditBreakDown.class.getName());
    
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
    //  wSingleEntryStateDisplay
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WSINGLEENTRYSTATEDISPLAY =
        new IWidget.WidgetName("wSingleEntryStateDisplay", "SSD", "content/SingleEntryStateDisplay");

    //-------------------------------------------
    //  wSingleEntryStateDisplayIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WSINGLEENTRYSTATEDISPLAYINTROSPECTOR =
        new IWidget.WidgetName("wSingleEntryStateDisplayIntrospector", "SSI", "rendering/WidgetIntrospector");

    //-------------------------------------------
    //  wCategoryMappingsList
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WCATEGORYMAPPINGSLIST =
        new IWidget.WidgetName("wCategoryMappingsList", "CML", "content/CategoryMappingsList");

    //-------------------------------------------
    //  wCategoryMappingsListIntrospector
    //-------------------------------------------
    public final static IWidget.IWidgetName WIDGET_WCATEGORYMAPPINGSLISTINTROSPECTOR =
        new IWidget.WidgetName("wCategoryMappingsListIntrospector", "CMI", "rendering/WidgetIntrospector");

    /**
     * Children stay null until _init assigns them. Only the holder is protected, so a subclass can
     * reach it while the other children stay private.
     */
    private BackButtonWidget        wBackButton;
    protected WorkListHolder               wWorkListHolder;
    private WidgetIntrospector              wWorkListHolderIntrospector;
    private WorkListHolderViewer            wWorkListHolderViewer;
    private EditTopBar                      wEditTopBar;
    private WidgetIntrospector              wEditTopBarIntrospector;
    private ItemDataEntryBottomBar          wDataEntryBottomBar;
    private SingleEntryStateDisplay         wSingleEntryStateDisplay;
    private WidgetIntrospector              wSingleEntryStateDisplayIntrospector;
    private CategoryMappingsList            wCategoryMappingsList;
    private WidgetIntrospector              wCategoryMappingsListIntrospector;
    /**
     * Although it is declared after the others, the bottom-bar introspector is still built in
     * _init and is rendered last.
     */
    private WidgetIntrospector              wDataEntryBottomBarIntrospector;

    //-------------------------------------------
    //  init: builds the child widgets and wires them to the work list holder
    //-------------------------------------------
    protected void _init() throws Exception
    {
        // Each buildWidget result is cast to the field's class, so a constant paired with the
        // wrong field would throw ClassCastException here.
        wBackButton      = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);

        // The holder is built first because the later setProperty calls pass it in; built further
        // down, those calls would pass null.
        wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
        // Pane 1 is set here, where the multi-edit page sets pane 2.
        wWorkListHolder.setProperty(   WorkListHolder.PROPERTY_ACTIVE_PANE,
                                        1 );
        wWorkListHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKLISTHOLDERINTROSPECTOR);
        wWorkListHolderIntrospector.setProperty(  WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                  wWorkListHolder);

        wWorkListHolderViewer = (WorkListHolderViewer)buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
        wWorkListHolderViewer.setProperty(  WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER,
                                            wWorkListHolder);

        // Unlike the other parts, the state display is given no PROPERTY_WORKLIST_HOLDER; only its
        // introspector is linked to it.
        wSingleEntryStateDisplay = (SingleEntryStateDisplay)buildWidget(WIDGET_WSINGLEENTRYSTATEDISPLAY);
        wSingleEntryStateDisplayIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSINGLEENTRYSTATEDISPLAYINTROSPECTOR);
        wSingleEntryStateDisplayIntrospector.setProperty(  WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                           wSingleEntryStateDisplay);

        wCategoryMappingsList = (CategoryMappingsList)buildWidget(WIDGET_WCATEGORYMAPPINGSLIST);
        // The mappings list takes the same holder instance as the top and bottom bars, so all
        // three share one work list.
        wCategoryMappingsList.setProperty( CategoryMappingsList.PROPERTY_WORKLIST_HOLDER,
                                            wWorkListHolder );
        wCategoryMappingsListIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WCATEGORYMAPPINGSLISTINTROSPECTOR);
        wCategoryMappingsListIntrospector.setProperty( WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                                       wCategoryMappingsList );                                               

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

        // setSuggestions runs last because it calls wWorkListHolderIntrospector, which is only
        // built above.
        setSuggestions();
    }

    
    /**
     * Writes the back button, a rule, the holder viewer and another rule, then four introspectors
     * in a fixed order, then a title script.
     */
    protected void _render(final Writer out)
        throws Exception
    {
        wBackButton.render(out, this);
        out.write("<hr>");
        
        wWorkListHolderViewer.render(out, this);
        out.write("<hr>");

        // These four parts reach the page only through their introspectors, while the viewer above
        // is written directly.
        wEditTopBarIntrospector.render(out, this);
        wSingleEntryStateDisplayIntrospector.render(out, this);
        wCategoryMappingsListIntrospector.render(out, this);
        wDataEntryBottomBarIntrospector.render(out, this);

        // For this class the top window title becomes
        // alsanor.widgets.test.ItemSingleEditBreakDown; a subclass would show its own runtime
        // class name instead.
        out.write("<script>top.document.title='"+getClass().getName()+"';</script>\n");
    }
  
    
    /**
     * Fills only the holder introspector; this page has no column-header introspector, so it has
     * no column-printing script.
     */
    private void setSuggestions()
    {
        // The script adds item_0, item_1 and item_2 from testCatalog001 at positions 0, 1 and 2,
        // so the list it returns has three entries. Each line ends with both a newline and a <br>
        // tag.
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
    }
}
