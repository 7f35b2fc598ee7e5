/*
 * Builds a test page that connects one work-entry holder to the widgets that read it, and places
 * an introspector beside each widget under test. _init creates every child through buildWidget
 * from the name constants below. It passes the shared holder to the viewer, the grid row header
 * and the entry node widget, points each introspector at its widget, and then loads script
 * suggestions into three of the introspectors. _render writes the back button, then the
 * introspectors and the viewer in groups separated by <hr> rules, and ends with a script that sets
 * the page title. _render and setSuggestions read fields that only _init fills in, so _init has to
 * run first.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.EntryNodeWidget;
import alsanor.widgets.EntryStatusIcon;
import alsanor.widgets.GridRowHeader;
import alsanor.widgets.InheritOverrideButton;
import alsanor.widgets.InputParamsWidget;
import alsanor.widgets.WorkEntryHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

public class SingleEntryTest extends AbstractWidget
{
    /**
     * Each constant pairs the name of the matching field with a three-letter code and a widget
     * path. All six introspector constants use the same "rendering/WidgetIntrospector" path, so
     * one widget type is built six times under different names.
     */
    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON                          = new IWidget.WidgetName("wBackButton"                          , "BKB" , "rendering/BackButtonWidget"          );
    public static final IWidget.IWidgetName WIDGET_WWORKENTRYHOLDER                     = new IWidget.WidgetName("wWorkEntryHolder"                     , "WEH" , "content/WorkEntryHolder"             );
    public static final IWidget.IWidgetName WIDGET_WWORKENTRYHOLDERINTROSPECTOR         = new IWidget.WidgetName("wWorkEntryHolderIntrospector"         , "WEI" , "rendering/WidgetIntrospector"        );
    public static final IWidget.IWidgetName WIDGET_WWORKENTRYHOLDERVIEWER               = new IWidget.WidgetName("wWorkEntryHolderViewer"               , "WEV" , "content/test/WorkEntryHolderViewer"  );
    public static final IWidget.IWidgetName WIDGET_WENTRYSTATUSICON                     = new IWidget.WidgetName("wEntryStatusIcon"                     , "ESI" , "content/EntryStatusIcon"             );
    public static final IWidget.IWidgetName WIDGET_WENTRYSTATUSICONINTROSPECTOR         = new IWidget.WidgetName("wEntryStatusIconIntrospector"         , "SII" , "rendering/WidgetIntrospector"        );
    public static final IWidget.IWidgetName WIDGET_WENTRYNODEWIDGET                     = new IWidget.WidgetName("wEntryNodeWidget"                     , "ENW" , "content/EntryNodeWidget"             );
    public static final IWidget.IWidgetName WIDGET_WENTRYNODEWIDGETINTROSPECTOR         = new IWidget.WidgetName("wEntryNodeWidgetIntrospector"         , "ENI" , "rendering/WidgetIntrospector"        );
    public static final IWidget.IWidgetName WIDGET_WINPUTPARAMS                         = new IWidget.WidgetName("wInputParams"                         , "IPR" , "content/InputParamsWidget"           );
    public static final IWidget.IWidgetName WIDGET_WINPUTPARAMSINTROSPECTOR             = new IWidget.WidgetName("wInputParamsIntrospector"             , "IPI" , "rendering/WidgetIntrospector"        );
    public static final IWidget.IWidgetName WIDGET_WINHERITOVERRIDEBUTTON               = new IWidget.WidgetName("wInheritOverrideButton"               , "IVB" , "content/InheritOverrideButton"       );
    public static final IWidget.IWidgetName WIDGET_WINHERITOVERRIDEBUTTONINTROSPECTOR   = new IWidget.WidgetName("wInheritOverrideButtonIntrospector"   , "IVI" , "rendering/WidgetIntrospector"        );
    public static final IWidget.IWidgetName WIDGET_WGRIDROWHEADER                       = new IWidget.WidgetName("wGridRowHeader"                       , "GRH" , "content/GridRowHeader"               );
    public static final IWidget.IWidgetName WIDGET_WGRIDROWHEADERINTROSPECTOR           = new IWidget.WidgetName("wGridRowHeaderIntrospector"           , "GRI" , "rendering/WidgetIntrospector"        );

    /**
     * Each field holds the child that _init builds from the constant of the same name, and stays
     * null until then. The status icon, input params, inherit-override button, entry node and grid
     * row header are never rendered directly by _render; only their introspectors and the viewer
     * are.
     */
    private BackButtonWidget            wBackButton;
    private WorkEntryHolder             wWorkEntryHolder;
    private WidgetIntrospector          wWorkEntryHolderIntrospector;
    private WorkEntryHolderViewer       wWorkEntryHolderViewer;
    private EntryStatusIcon             wEntryStatusIcon;
    private WidgetIntrospector          wEntryStatusIconIntrospector;
    private InputParamsWidget           wInputParams;
    private WidgetIntrospector          wInputParamsIntrospector;
    private InheritOverrideButton       wInheritOverrideButton;
    private WidgetIntrospector          wInheritOverrideButtonIntrospector;
    private EntryNodeWidget             wEntryNodeWidget;
    private WidgetIntrospector          wEntryNodeWidgetIntrospector;
    private GridRowHeader               wGridRowHeader;
    private WidgetIntrospector          wGridRowHeaderIntrospector;

    /**
     * Builds the children in dependency order and wires them together through setProperty. Any
     * widget that takes the holder as a property is built after the holder, and setSuggestions
     * runs last because it calls methods on introspectors that would still be null earlier.
     */
    protected void _init() throws Exception
    {
        // The back button needs no wiring; it is only rendered at the top of the page.
        wBackButton = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);

        // The status icon, input params and inherit-override button each get only an introspector,
        // with no link to the work-entry holder.
        wEntryStatusIcon = (EntryStatusIcon)buildWidget(WIDGET_WENTRYSTATUSICON);
        wEntryStatusIconIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WENTRYSTATUSICONINTROSPECTOR);
        wEntryStatusIconIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wEntryStatusIcon);

        wInputParams = (InputParamsWidget)buildWidget(WIDGET_WINPUTPARAMS);
        wInputParamsIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WINPUTPARAMSINTROSPECTOR);
        wInputParamsIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wInputParams);

        wInheritOverrideButton = (InheritOverrideButton)buildWidget(WIDGET_WINHERITOVERRIDEBUTTON);
        wInheritOverrideButtonIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WINHERITOVERRIDEBUTTONINTROSPECTOR);
        wInheritOverrideButtonIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wInheritOverrideButton);

        // Everything from here down shares this one holder instance, so a work entry set on it is
        // seen by the viewer, the grid row header and the entry node widget alike.
        wWorkEntryHolder = (WorkEntryHolder)buildWidget(WIDGET_WWORKENTRYHOLDER);
        wWorkEntryHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKENTRYHOLDERINTROSPECTOR);
        wWorkEntryHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wWorkEntryHolder);
        wWorkEntryHolderViewer = (WorkEntryHolderViewer)buildWidget(WIDGET_WWORKENTRYHOLDERVIEWER);
        wWorkEntryHolderViewer.setProperty(WorkEntryHolderViewer.PROPERTY_WORKENTRY_HOLDER, wWorkEntryHolder);

        wGridRowHeader = (GridRowHeader)buildWidget(WIDGET_WGRIDROWHEADER);
        wGridRowHeader.setProperty(GridRowHeader.PROPERTY_WORKENTRY_HOLDER, wWorkEntryHolder);
        wGridRowHeaderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WGRIDROWHEADERINTROSPECTOR);
        wGridRowHeaderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wGridRowHeader);

        wEntryNodeWidget = (EntryNodeWidget)buildWidget(WIDGET_WENTRYNODEWIDGET);
        wEntryNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, wWorkEntryHolder);
        wEntryNodeWidgetIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WENTRYNODEWIDGETINTROSPECTOR);
        wEntryNodeWidgetIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wEntryNodeWidget);

        setSuggestions();
    }
    /**
     * Writes three groups separated by <hr> rules: the back button, then the three stand-alone
     * introspectors, then the holder viewer, and finally the holder, entry node and grid row
     * header introspectors. Each child renders with this widget as its parent argument.
     */
    protected void _render(Writer out) throws Exception
    {
        wBackButton.render(out, this);
        out.write("<hr>");

        wEntryStatusIconIntrospector.render(out, this);
        wInputParamsIntrospector.render(out, this);
        wInheritOverrideButtonIntrospector.render(out, this);

        out.write("<hr>");

        wWorkEntryHolderViewer.render(out, this);
        out.write("<hr>");

        wWorkEntryHolderIntrospector.render(out, this);
        wEntryNodeWidgetIntrospector.render(out, this);
        wGridRowHeaderIntrospector.render(out, this);

        // getClass() gives the runtime class, so a subclass would set the title to its own fully
        // qualified name, for example alsanor.widgets.test.SingleEntryTest here.
        out.write("<script>top.document.title='" + getClass().getName() + "';</script>\n");
    }

    /**
     * Gives three introspectors example script text. Script lines are joined with "\n" plus a
     * "<br>" tag, and separate examples are divided by "<br><br>". The entry node snippets reach
     * the holder through the literal property names "workEntryHolder" and "workEntry", not through
     * the constants that _init uses.
     */
    private void setSuggestions()
    {
        wInputParamsIntrospector.setSuggestions(
            "sScriptPath <- /scripts/export/ctg/xCBL 3.0\n" +
            "\n" +
            "<br><br>" +
            "hm = widget.getWidgetProperty(property);\n" +
            "<br>" +
            "forEachHmElement(hm, key, value)\n" +
            "<br>" +
            "{\n" +
            "<br>" +
            "    out.println(\"[\" + key + \"]->[\" + checkString(value,\"null\") + \"]\");\n" +
            "<br>" +
            "}\n" +
            "<br>" +
            ""
        );

        // Three independent snippets: fetching a catalog view, wrapping an item looked up by
        // primary key in a WorkEntry, and wrapping a category looked up by path with "/" as the
        // separator.
        wWorkEntryHolderIntrospector.setSuggestions(
            "// View\n" +
            "<br>" +
            "ctg = getCtgByName(\"testCatalog001\");\n" +
            "<br>" +
            "return ctg.getCtgViewByName(ctg.getDefaultCtgViewName(), \"ITEM_EDIT\");\n" +
            "\n" +
            "<br><br>" +
            "// Item Entry\n" +
            "<br>" +
            "entry = getCtgByName(\"testCatalog001\").getCtgItemByPrimaryKey(\"item_0\");\n" +
            "<br>" +
            "return new WorkEntry(entry);\n" +
            "\n" +
            "<br><br>" +
            "// Category Entry\n" +
            "<br>" +
            "entry = getCategoryTreeByName(\"testCategoryTree001\").getCategoryByPath(\"0/0\", \"/\");\n" +
            "<br>" +
            "return new WorkEntry(entry);\n" +
            "\n" +
            "<br><br>" +
            ""
        );

        // Every snippet first takes the entry from the holder's current work entry, so they only
        // make sense after a work entry has been put into the holder. They differ only in the node
        // they return: the root, or a multi-value or single-value path under the item spec or the
        // category tree spec.
        wEntryNodeWidgetIntrospector.setSuggestions(
            "// List\n" +
            "<br>" +
            "entry = widget.getWidgetProperty(\"workEntryHolder\").getWidgetProperty(\"workEntry\").getEntryFromWorkEntry();\n" +
            "<br>" +
            "return entry.getRootEntryNode();\n" +
            "\n" +
            "<br><br>" +
            "// Multi Values - item\n" +
            "<br>" +
            "entry = widget.getWidgetProperty(\"workEntryHolder\").getWidgetProperty(\"workEntry\").getEntryFromWorkEntry();\n" +
            "<br>" +
            "return entry.getRootEntryNode().getEntryNode(\"testCatalog001Spec/GROUP/M-SUB-GROUP/SUB-SUB-GROUP/M-ALL-TYPES/M-STRING\");\n" +
            "\n" +
            "<br><br>" +
            "// Multi Values - category\n" +
            "<br>" +
            "entry = widget.getWidgetProperty(\"workEntryHolder\").getWidgetProperty(\"workEntry\").getEntryFromWorkEntry();\n" +
            "<br>" +
            "return entry.getRootEntryNode().getEntryNode(\"testCategoryTree001Spec/GROUP/M-SUB-GROUP/SUB-SUB-GROUP/M-ALL-TYPES/M-STRING\");\n" +
            "\n" +
            "<br><br>" +
            "// Single Value - item\n" +
            "<br>" +
            "entry = widget.getWidgetProperty(\"workEntryHolder\").getWidgetProperty(\"workEntry\").getEntryFromWorkEntry();\n" +
            "<br>" +
            "return entry.getRootEntryNode().getEntryNode(\"testCatalog001Spec/GROUP/M-SUB-GROUP/SUB-SUB-GROUP/ALL-TYPES/STRING\");\n" +
            "\n" +
            "<br><br>" +
            "// Single Value - category\n" +
            "<br>" +
            "entry = widget.getWidgetProperty(\"workEntryHolder\").getWidgetProperty(\"workEntry\").getEntryFromWorkEntry();\n" +
            "<br>" +
            "return entry.getRootEntryNode().getEntryNode(\"testCategoryTree001Spec/GROUP/M-SUB-GROUP/SUB-SUB-GROUP/ALL-TYPES/STRING\");\n" +
            "\n" +
            "<br><br>" +
            ""
        );
    }
    /**
     * Logger named after this class's fully qualified name.
     */
    private static Logger logger = Logger.getLogger(SingleEntryTest.class.getName());
}
