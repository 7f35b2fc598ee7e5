/*
 * Concrete search test page that builds its search entry holder from the content/SearchItemHolder
 * path. It suggests a script that builds a work entry list over catalog testCatalog001, and takes
 * all widget wiring and rendering from the base class.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import alsanor.widgets.SearchEntryHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 *  Test harness Page for item search Widgets
 *
 */
public class SearchItemTest extends SearchEntryTest {
    private static Logger logger = Logger.getLogger(SearchItemTest.class.getName());

    public static final IWidget.IWidgetName WIDGET_WSEARCHITEMHOLDER = new IWidget.WidgetName("wSearchItemHolder",
            "SIH", "content/SearchItemHolder");

    /**
     * Build the item search holder
     *
     */
    protected SearchEntryHolder buildSearchEntryHolder() {
        return (SearchEntryHolder) buildWidget(WIDGET_WSEARCHITEMHOLDER);
    }

    /**
     * The base _init applies this to the work list holder introspector after all widgets are
     * built.
     */
    protected void setSuggestions(WidgetIntrospector wIntro) {
        wIntro.setSuggestions("ctg = getCtgByName(\"testCatalog001\");\n" + "<br>list = new WorkEntryList(ctg);\n<br>return list;\n\n<br><br>");
    }


}
