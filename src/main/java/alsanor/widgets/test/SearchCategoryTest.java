/*
 * Extends the base search test page with a category search entry holder and two more search
 * widgets, SearchBySpec and SearchByCategoryMapping, each shown through its own introspector. The
 * base _init runs first and obtains the holder from buildSearchEntryHolder here; both new widgets
 * are then linked to that holder. Rendering appends their two introspectors after the whole base
 * page.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.SearchByCategoryMapping;
import alsanor.widgets.SearchBySpec;
import alsanor.widgets.SearchEntryHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 *  Test harness Page for category search Widgets
 *
 */
public class SearchCategoryTest extends SearchEntryTest {
    private static Logger logger = Logger.getLogger(SearchCategoryTest.class.getName());

    public static final IWidget.IWidgetName WIDGET_WSEARCHCATEGORYHOLDER = new IWidget.WidgetName("wSearchCategoryHolder",
            "SCH", "content/SearchCategoryHolder");
    public static final IWidget.IWidgetName WIDGET_WSEARCHBYSPEC = new IWidget.WidgetName("wSearchBySpec",
            "SBS", "content/SearchBySpec");
    public static final IWidget.IWidgetName WIDGET_WSEARCHBYSPECINTROSPECTOR = new IWidget.WidgetName(
            "wSearchBySpecIntrospector", "SBI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSEARCHBYCATEGORYMAPPING = new IWidget.WidgetName("wSearchByCategoryMapping",
            "SCM", "content/SearchByCategoryMapping");
    public static final IWidget.IWidgetName WIDGET_WSEARCHBYCATEGORYMAPPINGINTROSPECTOR = new IWidget.WidgetName(
            "wSearchByCategoryMappingIntrospector", "SCI", "rendering/WidgetIntrospector");

    private SearchBySpec wSearchBySpec;
    private WidgetIntrospector wSearchBySpecIntrospector;
    private SearchByCategoryMapping wSearchByCategoryMapping;
    private WidgetIntrospector wSearchByCategoryMappingIntrospector;

    /**
     * Initialize Widgets
     *
     */
    protected void _init() throws Exception {
        // Must come first: the base _init creates the search entry holder, and
        // getSearchEntryHolder returns null until it has done so. Without this call both widgets
        // below would be linked to null.
        super._init();

        wSearchBySpec = (SearchBySpec) buildWidget(WIDGET_WSEARCHBYSPEC);
        wSearchBySpec.setProperty(SearchBySpec.PROPERTY_SEARCHENTRY_HOLDER, getSearchEntryHolder());

        wSearchBySpecIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WSEARCHBYSPECINTROSPECTOR);
        wSearchBySpecIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wSearchBySpec);

        wSearchByCategoryMapping = (SearchByCategoryMapping) buildWidget(
                WIDGET_WSEARCHBYCATEGORYMAPPING);
        wSearchByCategoryMapping.setProperty(SearchByCategoryMapping.PROPERTY_SEARCHENTRY_HOLDER,
                                             getSearchEntryHolder());
        // Only the mapping widget gets a label, the fixed text "Mapped Category".
        wSearchByCategoryMapping.setProperty(SearchByCategoryMapping.PROPERTY_LABEL, "Mapped Category");
        wSearchByCategoryMappingIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WSEARCHBYCATEGORYMAPPINGINTROSPECTOR);
        wSearchByCategoryMappingIntrospector
                .setProperty(
                        WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                        wSearchByCategoryMapping);
    }

    /**
     * Render Widgets
     *
     */
    protected void _render(Writer out) throws Exception {
        // The base output is written first, so these two introspectors follow the base
        // introspectors and the title script.
        super._render(out);

        wSearchBySpecIntrospector.render(out, this);
        wSearchByCategoryMappingIntrospector.render(out, this);

    }

    /**
     * Called from inside the base _init, before the rest of this class's _init runs. It uses only
     * a static name constant, so it needs no instance field of this class.
     */
    protected SearchEntryHolder buildSearchEntryHolder() {
        return (SearchEntryHolder) buildWidget(WIDGET_WSEARCHCATEGORYHOLDER);
    }

    /**
     * Replaces the base suggestion for the work list holder introspector. The script builds a
     * WorkEntryList over category tree testCategoryTree001 instead of over a catalog.
     */
    protected void setSuggestions(WidgetIntrospector wIntro) {
        wIntro.setSuggestions("ctr = getCategoryTreeByName(\"testCategoryTree001\");\n"
                + "<br>list = new WorkEntryList(ctr);\n<br>return list;\n\n<br><br>");
    }

}
