/*
 * Abstract base page for search widget tests. It builds a work list holder and a search entry
 * holder, links a search widget, a search top bar and two viewers to them, and pairs the holders
 * and search widgets with WidgetIntrospectors. Subclasses pick the concrete search entry holder
 * through buildSearchEntryHolder and the example script through setSuggestions, and _init calls
 * both hooks. _init must run before _render.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.SearchEntryHolder;
import alsanor.widgets.SearchTopBar;
import alsanor.widgets.SearchWidget;
import alsanor.widgets.WorkListActionWidget;
import alsanor.widgets.WorkListHolder;
import alsanor.widgets.WorkListPager;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 *  Base test harness Page for search Widgets
 *
 */
public abstract class SearchEntryTest extends AbstractWidget {
    private static Logger logger = Logger.getLogger(SearchEntryTest.class.getName());

    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB",
            "rendering/BackButtonWidget");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER = new IWidget.WidgetName("wWorkListHolder", "WLH",
            "content/WorkListHolder");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR = new IWidget.WidgetName(
            "wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER = new IWidget.WidgetName("wWorkListHolderViewer",
            "WHV", "content/test/WorkListHolderViewer");
    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDER = new IWidget.WidgetName("wSearchEntryHolder",
            "SHE", "content/SearchItemHolder");
    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDERINTROSPECTOR = new IWidget.WidgetName(
            "wSearchEntryHolderIntrospector", "SEI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDERVIEWER = new IWidget.WidgetName(
            "wSearchEntryHolderViewer", "SEV", "content/test/WorkEntryHolderViewer");
    public static final IWidget.IWidgetName WIDGET_WSEARCH = new IWidget.WidgetName("wSearch",
            "SRC", "content/SearchWidget");
    public static final IWidget.IWidgetName WIDGET_WSEARCHINTROSPECTOR = new IWidget.WidgetName(
            "wSearchIntrospector", "SRI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSEARCHTOPBAR = new IWidget.WidgetName("wSearchTopBar",
            "STB", "content/SearchTopBar");
    public static final IWidget.IWidgetName WIDGET_WSEARCHTOPBARINTROSPECTOR = new IWidget.WidgetName(
            "wSearchTopBarIntrospector", "STI", "rendering/WidgetIntrospector");

    private BackButtonWidget wBackButton;
    private WorkListHolder wWorkListHolder;
    private WidgetIntrospector wWorkListHolderIntrospector;
    private WorkListHolderViewer wWorkListHolderViewer;
    private SearchEntryHolder wSearchEntryHolder;
    private WidgetIntrospector wSearchEntryHolderIntrospector;
    private WorkEntryHolderViewer wSearchEntryHolderViewer;
    private WorkListPager wWorkListPager;
    private WidgetIntrospector wWorkListPagerIntrospector;
    private SearchWidget wSearch;
    private WidgetIntrospector wSearchIntrospector;
    private SearchTopBar wSearchTopBar;
    private WidgetIntrospector wSearchTopBarIntrospector;

    /**
     * Initialize Widgets
     *
     */
    protected void _init() throws Exception {
        wBackButton = (BackButtonWidget) buildWidget(WIDGET_WBACKBUTTON);

        // The work list holder is created first because the viewer, the search entry holder and
        // the search widget all receive it through setProperty.
        wWorkListHolder = (WorkListHolder) buildWidget(WIDGET_WWORKLISTHOLDER);
        wWorkListHolderIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WWORKLISTHOLDERINTROSPECTOR);
        wWorkListHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wWorkListHolder);

        wWorkListHolderViewer = (WorkListHolderViewer) buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
        wWorkListHolderViewer.setProperty(WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER,
                wWorkListHolder);

        // The holder type comes from the subclass hook, which runs during this method and before
        // the subclass's own _init body. An override therefore must not depend on fields that the
        // subclass sets later. The holder is linked to the work list holder under the key declared
        // on WorkListActionWidget.
        wSearchEntryHolder = buildSearchEntryHolder();
        wSearchEntryHolder.setProperty(WorkListActionWidget.PROPERTY_WORKLIST_HOLDER,
                wWorkListHolder);

        wSearchEntryHolderIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WSEARCHENTRYHOLDERINTROSPECTOR);
        wSearchEntryHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wSearchEntryHolder);

        wSearchEntryHolderViewer = (WorkEntryHolderViewer) buildWidget(
                WIDGET_WSEARCHENTRYHOLDERVIEWER);
        wSearchEntryHolderViewer.setProperty(WorkEntryHolderViewer.PROPERTY_WORKENTRY_HOLDER,
                wSearchEntryHolder);

        // The search widget is the only widget given both holders: the work list holder and the
        // search entry holder.
        wSearch = (SearchWidget) buildWidget(WIDGET_WSEARCH);
        wSearch.setProperty(WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        wSearch.setProperty(SearchWidget.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);

        wSearchIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WSEARCHINTROSPECTOR);
        wSearchIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wSearch);

        // The top bar gets only the search entry holder, not the work list holder.
        wSearchTopBar = (SearchTopBar) buildWidget(WIDGET_WSEARCHTOPBAR);
        wSearchTopBar.setProperty(SearchTopBar.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
        wSearchTopBarIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WSEARCHTOPBARINTROSPECTOR);
        wSearchTopBarIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wSearchTopBar);

        // Runs after every widget exists. It passes only the work list holder introspector to the
        // subclass hook, so each subclass supplies its own example script for that introspector.
        setSuggestions(wWorkListHolderIntrospector);

    }

    /**
     * Render Widgets
     *
     */
    protected void _render(Writer out) throws Exception {
        // Only the back button and the two viewers are rendered directly, each followed by a <hr>
        // rule. The holders and the search widgets appear only through the four introspectors
        // written after them.
        wBackButton.render(out, this);
        out.write("<hr>");

        wWorkListHolderViewer.render(out, this);
        out.write("<hr>");
        wSearchEntryHolderViewer.render(out, this);
        out.write("<hr>");
        wWorkListHolderIntrospector.render(out, this);
        wSearchEntryHolderIntrospector.render(out, this);
        wSearchIntrospector.render(out, this);
        wSearchTopBarIntrospector.render(out, this);

        // Sets the top window title to the concrete class name, e.g.
        // alsanor.widgets.test.SearchItemTest, so each subclass page shows its own name.
        out.write("<script>top.document.title='" + getClass().getName() + "';</script>\n");

    }

    /**
     * Gives subclasses read access to the private holder. It returns null until _init has built
     * the holder, so subclasses call it only after super._init().
     */
    protected SearchEntryHolder getSearchEntryHolder() {
        return wSearchEntryHolder;
    }

    /**
     * Must return a non-null holder, because _init calls setProperty on the result straight away.
     */
    protected abstract SearchEntryHolder buildSearchEntryHolder();

    /**
     * Called once, at the end of _init, with the work list holder introspector.
     */
    protected abstract void setSuggestions(WidgetIntrospector wIntro);
}
