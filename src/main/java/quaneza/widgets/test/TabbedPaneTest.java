/*
 * Builds a test page around a tabbed pane whose three panes hold a clickable image, an
 * introspector of that image and a script evaluator. _init creates and wires every widget and must
 * run before _render, which reads the fields it fills. setSuggestions gives the pane's
 * introspector a sample script that edits the pane titles.
 */
package quaneza.widgets.test;

import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.ClickableImageWidget;
import quaneza.widgets.ScriptEvaluatorWidget;
import quaneza.widgets.TabbedPaneWidget;
import quaneza.widgets.WidgetIntrospector;

public class TabbedPaneTest extends BasicTest {

    /**
     * Loads this class by name through classForName and stores it in tabbedPaneTestClass before
     * naming the logger after it; during class initialization that field still holds its default
     * null, so the loading branch runs.
     */
    private static Logger logger = 
            Logger.getLogger(
                TabbedPaneTest.tabbedPaneTestClass == null ?
                (tabbedPaneTestClass = 
                    classForName("quaneza.widgets.test.TabbedPaneTest")).getName()
                : 
                TabbedPaneTest.tabbedPaneTestClass.getName());

   public static final IWidget.IWidgetName WIDGET_WBACKBUTTON
        = new IWidget.WidgetName("wBackButton"  ,"BKB","rendering/BackButtonWidget");
   public static final IWidget.IWidgetName WIDGET_WTABBEDPANE
        = new IWidget.WidgetName("wTabbedPane"  ,"TPN","rendering/TabbedPaneWidget");
   public static final IWidget.IWidgetName WIDGET_WTABBEDPANEINTROSPECTOR
        = new IWidget.WidgetName("wTabbedPaneIntrospector"  ,"TPI","rendering/WidgetIntrospector");
   public static final IWidget.IWidgetName WIDGET_WCLKIMG
        = new IWidget.WidgetName("wClkImg"  ,"CIM","rendering/ClickableImageWidget");
   public static final IWidget.IWidgetName WIDGET_WCLKIMGINTROSPECTOR
        = new IWidget.WidgetName("wClkImgIntrospector"  ,"CII","rendering/WidgetIntrospector");
   public static final IWidget.IWidgetName WIDGET_WSCRIPTEVAL
            = new IWidget.WidgetName("wScriptEval"  ,"SRV","rendering/ScriptEvaluatorWidget");

    private BackButtonWidget wBackButton;
    private ClickableImageWidget wClkImg;
    private WidgetIntrospector wClkImgIntrospector;
    private TabbedPaneWidget wTabbedPane;
    private WidgetIntrospector wTabbedPaneIntrospector;
    private ScriptEvaluatorWidget wScriptEval;

    protected void _init() throws Exception {
      
        wBackButton =
                (BackButtonWidget)buildWidget(TabbedPaneTest.WIDGET_WBACKBUTTON);

        // The image widget is built before its introspector and the tabbed pane, since both take
        // it as a value.
        wClkImg =
                (ClickableImageWidget)buildWidget(TabbedPaneTest.WIDGET_WCLKIMG); 
        // Sizes are passed as strings, so 200 reaches the widget as text; its access key C is also
        // the first pane's key.
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC, "/locales/en_US/images/rendering/refresh.gif");
        wClkImg.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "C");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "200");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "200");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, "ClickableImageWidget - Tooltip");

        wClkImgIntrospector =
                (WidgetIntrospector)buildWidget(TabbedPaneTest.WIDGET_WCLKIMGINTROSPECTOR);    
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_RENDER_INTROSPECTED, false);
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_EXPANDED, true);       
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wClkImg);

        wScriptEval = 
            (ScriptEvaluatorWidget)this.buildWidget(TabbedPaneTest.WIDGET_WSCRIPTEVAL);
        wScriptEval.addSyncListenerForProperty(this, ScriptEvaluatorWidget.PROPERTY_DONE);
        
        wTabbedPane =
                (TabbedPaneWidget)buildWidget(TabbedPaneTest.WIDGET_WTABBEDPANE);
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_HEIGHT, "400");
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_WIDTH, "600");
        
        // The three arrays are parallel: index 0 of each is the image pane, 1 its introspector, 2
        // the evaluator, and each access key matches the bracketed letter in its title.
        IWidget[] paneContents = new IWidget[] { wClkImg, wClkImgIntrospector, wScriptEval };
        String[] paneTitles = new String[] { "<a title=\"[C]\">Clickable Image</a>", "<a title=\"[I]\">Clickable Image Introspector</a>", "<a title=\"[E]\">Script Evaluator</a>" };
        String[] paneAccessKeys = new String[] { "C", "I", "E" };
        
        // Each array becomes a map through ScriptUtils before it is set; the suggestion script
        // later reads such a property back with indexes 0 to 2.
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_CONTENTS,
                ScriptUtils.buildHashMapFromArray(paneContents));  
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_TITLES,
                ScriptUtils.buildHashMapFromArray(paneTitles));   
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS,
                ScriptUtils.buildHashMapFromArray(paneAccessKeys));         

        wTabbedPaneIntrospector =
                (WidgetIntrospector)buildWidget(TabbedPaneTest.WIDGET_WTABBEDPANEINTROSPECTOR);    
        wTabbedPaneIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wTabbedPane);

        setSuggestions();
    }

    protected void _render(Writer writer) throws Exception {
      
        wBackButton.render(writer, this);

        writer.write("<hr>");              

        wTabbedPaneIntrospector.render(writer, this);

        // getClass gives the runtime class, so a subclass's fully qualified name, not this one's,
        // becomes the top document's title.
        writer.write("<script>top.document.title='" + this.getClass().getName() + "';</script>\n");
    }

    /**
     * Each script line starts with an HTML break so it shows on its own line; the script copies
     * entries 0 to 2, appending a marker to entry 0 only.
     */
    private void setSuggestions() {

        wTabbedPaneIntrospector.setSuggestions (

            "hm = widget.getWidgetProperty(property);\n" +
            "<br>hmNew = [];\n" +
            "<br>hmNew[0] = hm[0] + \" - modified \";\n" +
            "<br>hmNew[1] = hm[1];\n" +
            "<br>hmNew[2] = hm[2];\n" +
            "<br>return hmNew;\n\n" +
            "<br><br>"
        );
    }

    /**
     * ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError to let a static
     * initializer call this method.
     */
    static Class classForName(String className) {
        try { return Class.forName(className); }
        catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    /**
     * Has no initializer of its own, so the value the logger initializer stores here is kept.
     */
    static Class tabbedPaneTestClass;

}
