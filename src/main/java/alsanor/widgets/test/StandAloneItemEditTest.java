/*
 * Builds a test page for a stand-alone item editor fed by a shared work-list holder, with
 * introspectors for the holder and the editor. _init builds the holder first, then gives it to the
 * list viewer and the editor, attaches an introspector to each of the holder and the editor, and
 * loads list-building suggestions into the holder's introspector. _render shows the back button,
 * the viewer and both introspectors, then draws the editor itself inside a bordered table. _render
 * reads fields that only _init sets.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.StandAloneItemEdit;
import alsanor.widgets.WorkListHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

public class StandAloneItemEditTest extends AbstractWidget
{
    /**
     * The editor constant carries the name "wStandAloneItemEdit" while its introspector is named
     * "wStandAloneEntryEditIntrospector"; both names are used exactly as written.
     */
    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON                          = new IWidget.WidgetName("wBackButton"                  , "BKB" , "rendering/BackButtonWidget"       );
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER                      = new IWidget.WidgetName("wWorkListHolder"              , "WLH" , "content/WorkListHolder"           );
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR          = new IWidget.WidgetName("wWorkListHolderIntrospector"  , "WHI" , "rendering/WidgetIntrospector"     );
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER                = new IWidget.WidgetName("wWorkListHolderViewer"        , "WHV" , "content/test/WorkListHolderViewer");
    public static final IWidget.IWidgetName WIDGET_WSTANDALONEENTRYEDIT                 = new IWidget.WidgetName("wStandAloneItemEdit"          , "SIE" , "content/StandAloneItemEdit"       );
    public static final IWidget.IWidgetName WIDGET_WSTANDALONEENTRYEDITINTROSPECTOR     = new IWidget.WidgetName("wStandAloneEntryEditIntrospector" , "IEI" , "rendering/WidgetIntrospector"     );

    private BackButtonWidget            wBackButton;
    /**
     * Unlike the other fields, the holder is protected, so subclasses can reach the shared list
     * directly.
     */
    protected WorkListHolder            wWorkListHolder;
    private WidgetIntrospector          wWorkListHolderIntrospector;
    private WorkListHolderViewer        wWorkListHolderViewer;
    private StandAloneItemEdit         wStandAloneEntryEdit;
    private WidgetIntrospector          wStandAloneEntryEditIntrospector;

    protected void _init() throws Exception
    {
        wBackButton = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);

        // The holder must exist before the viewer and the editor are built, because both receive
        // it as a property.
        wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
        wWorkListHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKLISTHOLDERINTROSPECTOR);
        wWorkListHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wWorkListHolder);
        wWorkListHolderViewer = (WorkListHolderViewer)buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
        wWorkListHolderViewer.setProperty(WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);

        wStandAloneEntryEdit = (StandAloneItemEdit)buildWidget(WIDGET_WSTANDALONEENTRYEDIT);
        wStandAloneEntryEdit.setProperty(StandAloneItemEdit.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        wStandAloneEntryEditIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSTANDALONEENTRYEDITINTROSPECTOR);
        wStandAloneEntryEditIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wStandAloneEntryEdit);
        // Render-introspected is switched off for the editor's introspector, and _render then
        // draws the editor directly inside its own table.
        wStandAloneEntryEditIntrospector.setProperty(WidgetIntrospector.PROPERTY_RENDER_INTROSPECTED, false);

        setSuggestions();
    }
    protected void _render(Writer out) throws Exception
    {
        wBackButton.render(out, this);
        out.write("<hr>");

        wWorkListHolderViewer.render(out, this);
        out.write("<hr>");

        wWorkListHolderIntrospector.render(out, this);
        wStandAloneEntryEditIntrospector.render(out, this);
        out.write("<hr>");

        // The red-bordered, full-width table marks where the editor's output begins and ends on
        // the page.
        out.write("<table style='border:1 solid red; width:100%'><tr><td>");
            wStandAloneEntryEdit.render(out, this);
        out.write("</td></tr></table>");
        out.write("<script>top.document.title='" + getClass().getName() + "';</script>\n");
    }

    /**
     * Only the holder's introspector gets suggestions. The first snippet builds a three-entry
     * WorkEntryList with indices 0 to 2 from catalog items, and the second returns a nested list
     * of two string pairs. Examples are separated by "<br><br>".
     */
    private void setSuggestions()
    {
        wWorkListHolderIntrospector.setSuggestions(
            "ctg = getCtgByName(\"testCatalog\");\n" +
            "<br>" +
            "list = new WorkEntryList(ctg);\n" +
            "<br>" +
            "list.addWorkEntry(0, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_0\")));\n" +
            "<br>" +
            "list.addWorkEntry(1, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_1\")));\n" +
            "<br>" +
            "list.addWorkEntry(2, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_2\")));\n" +
            "<br>" +
            "return list;\n" +
            "\n" +
            "<br><br>" +
            "hm = [[\"0\", \"1\"], [\"1\", \"3\"]];\n" +
            "<br>" +
            "return hm;\n" +
            "\n" +
            "<br><br>" +
            ""
        );
    }
    private static Logger logger = Logger.getLogger(StandAloneItemEditTest.class.getName());
}
