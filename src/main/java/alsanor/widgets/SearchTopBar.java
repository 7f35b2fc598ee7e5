/*
 * Shows the search widget of the search entry holder in a grey full-width bar. _init builds the
 * search widget and links this widget's holder property to the child's, so a holder set on the bar
 * reaches the search widget. Any property change invalidates the bar so it is drawn again, and
 * _render puts the search widget in a non-wrapping cell followed by a filler cell.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.widgets.AbstractWidget;

/**
 * The bar above the rich search: the search and clear buttons of the search entry holder.
 */
public class SearchTopBar extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(SearchTopBar.class.getName());

    public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new PropertyName("searchEntryHolder");

    public static final IWidgetName WIDGET_WSEARCH = new WidgetName("wSearch", "SRC", "content/SearchWidget");

    protected SearchWidget wSearch;

    protected void _init() throws Exception
    {
        wSearch = (SearchWidget) buildWidget(WIDGET_WSEARCH);
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
        // The property must exist, here as null, before it is linked to the child widget's holder
        // property.
        pushPropertyToWidget(PROPERTY_SEARCHENTRY_HOLDER, wSearch, SearchWidget.PROPERTY_SEARCHENTRY_HOLDER);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        invalidate();
    }

    protected void _render(Writer a_w) throws Exception
    {
        a_w.write("<table border=0 width=\"100%\" cellspacing=0 cellpadding=2 bgcolor=\"#e4e4e4\"><tr valign=\"center\"><td nowrap>");
        wSearch.render(a_w, this);
        a_w.write("</td><td width=\"100%\">&nbsp;</td></tr></table>");
    }
}
