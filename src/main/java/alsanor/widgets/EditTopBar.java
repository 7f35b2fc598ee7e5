/*
 * Lays out four child widgets in one grey HTML table row and forwards its own properties to them.
 * _init builds the children, seeds multi mode as true and both holders as null, then links each
 * property to the children that use it. The work list holder goes to the pager, the sort chooser
 * and the view chooser; the work entry holder goes to the state display; multi mode goes to the
 * pager. Any property change only invalidates the bar so it renders again, and _render leaves out
 * the state display cell while multi mode is true.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.widgets.AbstractWidget;

/**
 * The bar above the single and multi edits: the pager of the work list, the "bring to top" by
 * state, the choice of view and, in the single edit, the state of the entry shown.
 */
public class EditTopBar extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(EditTopBar.class.getName());

    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
    public static final IPropertyName PROPERTY_MULTI_MODE = new PropertyName("bMultiMode");

    public static final IWidgetName WIDGET_WWORKLISTPAGER = new WidgetName("wWorkListPager", "WLP", "content/WorkListPager");
    public static final IWidgetName WIDGET_WSORTBYSTATE = new WidgetName("wSortByState", "SST", "content/SortByState");
    public static final IWidgetName WIDGET_WSELECTVIEW = new WidgetName("wSelectView", "SVW", "content/SelectView");
    public static final IWidgetName WIDGET_WSTATEDISPLAY = new WidgetName("wStateDisplay", "SED", "content/SingleEntryStateDisplay");

    protected WorkListPager wWorkListPager;
    protected SortByState wSortByState;
    protected SelectView wSelectView;
    protected SingleEntryStateDisplay wStateDisplay;

    protected void _init() throws Exception
    {
        wWorkListPager = (WorkListPager) buildWidget(WIDGET_WWORKLISTPAGER);
        wSortByState = (SortByState) buildWidget(WIDGET_WSORTBYSTATE);
        wSelectView = (SelectView) buildWidget(WIDGET_WSELECTVIEW);
        wStateDisplay = (SingleEntryStateDisplay) buildWidget(WIDGET_WSTATEDISPLAY);

        // Multi mode starts as true, so the state display cell stays out of the render until a
        // screen sets it to false.
        setProperty(PROPERTY_MULTI_MODE, true);
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        // Each push ties a property of this bar to the named property of one child, so a later
        // setProperty on the bar reaches that child.
        pushPropertyToWidget(PROPERTY_MULTI_MODE, wWorkListPager, WorkListPager.PROPERTY_MULTI_MODE);
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wWorkListPager, WorkListPager.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wSortByState, SortByState.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wSelectView, SelectView.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(PROPERTY_WORKENTRY_HOLDER, wStateDisplay, SingleEntryStateDisplay.PROPERTY_WORKENTRY_HOLDER);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        // Every property, whatever its name, only marks the bar for a new render; the values reach
        // the children through the pushes set up in _init.
        invalidate();
    }

    protected void _render(Writer a_w) throws Exception
    {
        a_w.write("<table border=0 width=\"100%\" cellspacing=0 cellpadding=2 bgcolor=\"#e4e4e4\"><tr valign=\"center\">");
        a_w.write("<td nowrap>");
        wWorkListPager.render(a_w, this);
        a_w.write("</td><td nowrap>");
        wSortByState.render(a_w, this);
        a_w.write("</td><td nowrap>");
        wSelectView.render(a_w, this);
        a_w.write("</td>");
        // Only with multi mode false is the entry state cell written; with the default of true it
        // is skipped.
        if (!getPropertyAsBoolean(PROPERTY_MULTI_MODE))
        {
            a_w.write("<td nowrap>");
            wStateDisplay.render(a_w, this);
            a_w.write("</td>");
        }
        // The last cell takes the remaining width with a blank, which keeps the controls packed at
        // the left.
        a_w.write("<td width=\"100%\">&nbsp;</td></tr></table>");
    }
}
