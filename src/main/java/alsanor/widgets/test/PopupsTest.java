/*
 * Builds a test page that wires one shared work list holder to a viewer and two script runner
 * widgets, and pairs those runners, the holder and two picker widgets each with its own
 * WidgetIntrospector. _init must run before _render, because _render uses the fields that _init
 * sets. _init creates every widget through buildWidget from the name constants below, passes
 * wWorkListHolder to the viewer and both runners through setProperty, and points each introspector
 * at its target. It then loads example scripts into four of the introspectors. _render writes the
 * back button and the viewer, separated by <hr> rules, and then all five introspectors.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.CategoryPickerWidget;
import alsanor.widgets.MacroScriptRunner;
import alsanor.widgets.PreviewScriptRunner;
import alsanor.widgets.SpecPickerWidget;
import alsanor.widgets.WorkListHolder;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 * Test harness Page for popup-type Widgets
 *
 */
public class PopupsTest extends AbstractWidget {
    private static Logger logger = Logger.getLogger(PopupsTest.class.getName());

    /**
     * Each name constant combines an instance name, a three-letter code and a widget path for
     * buildWidget. The five introspector constants share the rendering/WidgetIntrospector path and
     * differ only in name and code.
     */
    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB",
            "rendering/BackButtonWidget");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER = new IWidget.WidgetName("wWorkListHolder", "WLH",
            "content/WorkListHolder");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR = new IWidget.WidgetName(
            "wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER = new IWidget.WidgetName("wWorkListHolderViewer",
            "WHV", "content/test/WorkListHolderViewer");
    public static final IWidget.IWidgetName WIDGET_WPREVIEWSCRIPTRUNNER = new IWidget.WidgetName("wPreviewScriptRunner",
            "PSR", "content/PreviewScriptRunner");
    public static final IWidget.IWidgetName WIDGET_WPREVIEWSCRIPTRUNNERINTROSPECTOR = new IWidget.WidgetName(
            "wPreviewScriptRunnerIntrospector", "PSI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WMACROSCRIPTRUNNER = new IWidget.WidgetName("wMacroScriptRunner", "MSR",
            "content/MacroScriptRunner");
    public static final IWidget.IWidgetName WIDGET_WMACROSCRIPTRUNNERINTROSPECTOR = new IWidget.WidgetName(
            "wMacroScriptRunnerIntrospector", "MSI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSPECPICKER = new IWidget.WidgetName("wSpecPicker", "SPK",
            "content/SpecPickerWidget");
    public static final IWidget.IWidgetName WIDGET_WSPECPICKERINTROSPECTOR = new IWidget.WidgetName(
            "wSpecPickerIntrospector", "SPI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WCATEGORYPICKER = new IWidget.WidgetName("wCategoryPicker", "CPK",
            "content/CategoryPickerWidget");
    public static final IWidget.IWidgetName WIDGET_WCATEGORYPICKERINTROSPECTOR = new IWidget.WidgetName(
            "wCategoryPickerIntrospector", "CPI", "rendering/WidgetIntrospector");


    private BackButtonWidget wBackButton;
    /**
     * Unlike the other fields this one is protected, so subclasses can reach the shared holder. It
     * is the one instance handed to the viewer and to both script runners.
     */
    protected WorkListHolder wWorkListHolder;
    private WidgetIntrospector wWorkListHolderIntrospector;
    private WorkListHolderViewer wWorkListHolderViewer;
    private PreviewScriptRunner wPreviewScriptRunner;
    private WidgetIntrospector wPreviewScriptRunnerIntrospector;
    private MacroScriptRunner wMacroScriptRunner;
    private WidgetIntrospector wMacroScriptRunnerIntrospector;
    private SpecPickerWidget wSpecPicker;
    private WidgetIntrospector wSpecPickerIntrospector;
    private CategoryPickerWidget wCategoryPicker;
    private WidgetIntrospector wCategoryPickerIntrospector;

    /**
     * Initialize Widgets
     *
     */
    protected void _init() throws Exception {
        wBackButton = (BackButtonWidget) buildWidget(WIDGET_WBACKBUTTON);

        // The holder must be built before the viewer and the runners below, because each of them
        // receives it through setProperty. Built later, the field would still be null when it is
        // passed.
        wWorkListHolder = (WorkListHolder) buildWidget(WIDGET_WWORKLISTHOLDER);
        wWorkListHolderIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WWORKLISTHOLDERINTROSPECTOR);
        wWorkListHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wWorkListHolder);

        // The viewer gets the same holder instance as both script runners, so all three are linked
        // to one list holder.
        wWorkListHolderViewer = (WorkListHolderViewer) buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
        wWorkListHolderViewer.setProperty(WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER,
                wWorkListHolder);

        wPreviewScriptRunner = (PreviewScriptRunner) buildWidget(WIDGET_WPREVIEWSCRIPTRUNNER);
        wPreviewScriptRunner.setProperty(MacroScriptRunner.PROPERTY_WORKLIST_HOLDER,
                wWorkListHolder);
        wPreviewScriptRunnerIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WPREVIEWSCRIPTRUNNERINTROSPECTOR);
        wPreviewScriptRunnerIntrospector
                .setProperty(
                        WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                        wPreviewScriptRunner);

        wMacroScriptRunner = (MacroScriptRunner) buildWidget(WIDGET_WMACROSCRIPTRUNNER);
        wMacroScriptRunner.setProperty(MacroScriptRunner.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        wMacroScriptRunnerIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WMACROSCRIPTRUNNERINTROSPECTOR);
        wMacroScriptRunnerIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wMacroScriptRunner);

        // The spec and category pickers get no holder. Their only link is to their own
        // introspector.
        wSpecPicker = (SpecPickerWidget) buildWidget(WIDGET_WSPECPICKER);
        wSpecPickerIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WSPECPICKERINTROSPECTOR);
        wSpecPickerIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wSpecPicker);

        wCategoryPicker = (CategoryPickerWidget) buildWidget(WIDGET_WCATEGORYPICKER);
        wCategoryPickerIntrospector = (WidgetIntrospector) buildWidget(
                WIDGET_WCATEGORYPICKERINTROSPECTOR);
        wCategoryPickerIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                wCategoryPicker);

        // Runs last because it calls setSuggestions on introspector fields that are assigned
        // above. Called earlier, it would meet null fields.
        setSuggestions();
    }


    /**
     * Render Widgets
     *
     */
    protected void _render(Writer out) throws Exception {
        // Only the back button and the work list viewer are rendered directly. The holder, the
        // runners and the pickers appear on the page only through their introspectors, which are
        // written without separators in the order they were built.
        wBackButton.render(out, this);
        out.write("<hr>");

        wWorkListHolderViewer.render(out, this);
        out.write("<hr>");
        wWorkListHolderIntrospector.render(out, this);
        wPreviewScriptRunnerIntrospector.render(out, this);
        wMacroScriptRunnerIntrospector.render(out, this);
        wSpecPickerIntrospector.render(out, this);
        wCategoryPickerIntrospector.render(out, this);

    }

    /**
     * Only four introspectors get example scripts; the spec picker introspector gets none. Each
     * script line ends with a newline and the next line starts with a <br> tag. The work list
     * script looks up catalog testCatalog001, builds a WorkEntryList over it and adds entries for
     * item_0, item_1 and item_2 at positions 0, 1 and 2 before returning the list.
     */
    private void setSuggestions() {
        wWorkListHolderIntrospector
                .setSuggestions("ctg = getCtgByName(\"testCatalog001\");\n"
                        + "<br>list = new WorkEntryList(ctg);\n"
                        + "<br>list.addWorkEntry(0, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_0\")));\n"
                        + "<br>list.addWorkEntry(1, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_1\")));\n"
                        + "<br>list.addWorkEntry(2, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_2\")));\n"
                        + "<br>return list;\n\n<br><br>");
        // The two runner suggestions only return a script path string; they build no object.
        wPreviewScriptRunnerIntrospector
        .setSuggestions("return \"/scripts/entry_preview/Sample HTML Item Preview\";\n<br>");
        wMacroScriptRunnerIntrospector
                .setSuggestions("return \"/scripts/entry_macro/Category Replace String\";\n\n<br><br>");
        // The category picker suggestion looks up a category tree by name and returns it.
        wCategoryPickerIntrospector
                .setSuggestions("ctr = getCategoryTreeByName(\"testCategoryTree001\");\n"
                + "<br>return ctr;\n\n<br><br>");

    }

}
