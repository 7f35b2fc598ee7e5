/*
 * Exercises the widget manager through SmartRenderer. Each test builds a renderer for a widget
 * type, often renders once so the tree exists, and then feeds it requests made with
 * WidgetRequests. It then checks widget properties and the change paths that RecordingWidget
 * records. The tests cover how posted paths reach widgets, the order of sync and async listeners,
 * an expand button toggled by click value, forced and cancelled sets, invalidation up to the top
 * widget, and a standalone widget that reopens a subtree as a popup.
 */
package quaneza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.locale.ResourceList;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import quaneza.interfaces.IStandAloneWidget;
import quaneza.interfaces.IWidget;
import quaneza.interfaces.IWidgetsManager;
import quaneza.widgets.ExpandCollapseButton;
import quaneza.widgets.LabelWidget;
import quaneza.widgets.RecordingWidget;
import quaneza.widgets.TextBoxWidget;

/** The rules of the widget tree: postbacks, property changes, listeners, invalidation, popups. */
public class WidgetsManagerTest
{
    /**
     * Property x, posted as /Main/a/x and /Main/b/x in the requests below; the recording top
     * widget listens to it.
     */
    private static final IWidget.IPropertyName X = new IWidget.PropertyName("x");

    private SmartRenderer renderer(String a_sType)
    {
        // Each renderer gets a fresh AustinContext, so no widget tree is shared across tests. The
        // top widget is named Main, which is why every path starts with /Main.
        return new SmartRenderer(new AustinContext(), a_sType, "Main", ResourceList.PAGE_OBJ_RENDERER);
    }

    private static String render(SmartRenderer a_rend)
    {
        StringWriter sw = new StringWriter();
        a_rend.render(sw);
        return sw.toString();
    }

    @Test
    public void postedParametersGoToTheWidgetsTheyName()
    {
        SmartRenderer rend = renderer("rendering/test/BasicTest");
        // Rendering before the request creates the child widgets that the posted paths name, so
        // wTextBox and wPager exist when processRequest runs.
        render(rend);
        rend.processRequest(WidgetRequests.request("/Main/wTextBox/value", "hello", "doit", "edit", "ids", "1", "ids", "2",
                                                   "/Main/wPager/cell/value/3", "v"));
        IWidgetsManager wm = rend.getWidgetsManager();
        assertEquals("hello", wm.getExistingWidget("/Main/wTextBox").getProperty(TextBoxWidget.PROPERTY_VALUE));
        // a parameter no widget owns is kept on the top widget
        assertEquals("edit", rend.getTopWidget().getProperty(new IWidget.PropertyName("$fromRequest$doit")));
        // Repeated values of a name no widget owns become a map keyed by position as strings, "0"
        // then "1", in posted order.
        HashMap hmIds = (HashMap) rend.getTopWidget().getProperty(new IWidget.PropertyName("$fromRequest$ids"));
        assertEquals("1", hmIds.get("0"));
        assertEquals("2", hmIds.get("1"));
        // a deeper path belongs to the nearest widget above it
        assertEquals("v", wm.getExistingWidget("/Main/wPager").getProperty(new IWidget.PropertyName("cell/value/3")));
        assertTrue(render(rend).indexOf("value=\"hello\"") > 0);
    }

    @Test
    public void aClickTogglesOnceAndAsyncListenersComeAfterTheWholeRequest()
    {
        SmartRenderer rend = renderer("rendering/RecordingWidget");
        RecordingWidget top = (RecordingWidget) rend.getTopWidget();
        IWidget a = rend.getWidgetsManager().getWidget("rendering/RecordingWidget", "/Main/a");
        IWidget b = rend.getWidgetsManager().getWidget("rendering/RecordingWidget", "/Main/b");
        a.addAsyncListenerForProperty(top, X);
        b.addSyncListenerForProperty(top, X);
        rend.processRequest(WidgetRequests.request("/Main/a/x", "1", "/Main/b/x", "1"));
        // b's sync change is heard while the request is being processed, but a's async change
        // waits for the end of the request. So b comes first even though a was posted first.
        assertEquals(Arrays.asList(new String[] {"/Main/b/x", "/Main/a/x"}), top.m_alChanges);
        // the same values posted again change nothing
        rend.processRequest(WidgetRequests.request("/Main/a/x", "1", "/Main/b/x", "1"));
        assertEquals(2, top.m_alChanges.size());

        ExpandCollapseButton button = (ExpandCollapseButton) rend.getWidgetsManager().getWidget("rendering/ExpandCollapseButton", "/Main/e");
        rend.processRequest(WidgetRequests.request("/Main/e/wExpandButton/clicked", "1"));
        assertTrue(button.getPropertyAsBoolean(ExpandCollapseButton.PROPERTY_EXPANDED));
        // Posting clicked with the same value again leaves the button expanded, while the new
        // value 2 collapses it. A toggle therefore happens once per distinct click value, not once
        // per request.
        rend.processRequest(WidgetRequests.request("/Main/e/wExpandButton/clicked", "1"));
        assertTrue(button.getPropertyAsBoolean(ExpandCollapseButton.PROPERTY_EXPANDED));
        rend.processRequest(WidgetRequests.request("/Main/e/wExpandButton/clicked", "2"));
        assertFalse(button.getPropertyAsBoolean(ExpandCollapseButton.PROPERTY_EXPANDED));
    }

    @Test
    public void forcedCancelledAndSubPropertyChanges()
    {
        SmartRenderer rend = renderer("rendering/RecordingWidget");
        RecordingWidget top = (RecordingWidget) rend.getTopWidget();
        IWidget a = rend.getWidgetsManager().getWidget("rendering/RecordingWidget", "/Main/a");
        a.addSyncListenerForProperty(top, X);
        a.setProperty(X, Boolean.FALSE);
        // Setting "false" after Boolean.FALSE adds no change and the stored value stays the
        // Boolean, so the string counts as equal to the current value.
        a.setProperty(X, "false");
        assertEquals(1, top.m_alChanges.size());
        assertEquals(Boolean.FALSE, a.getProperty(X));
        a.setProperty(X, Boolean.FALSE, IWidget.FORCE);
        assertEquals(2, top.m_alChanges.size());
        // CANCEL stores the new value but tells no listener, so the count stays at two.
        a.setProperty(X, "other", IWidget.CANCEL);
        assertEquals("other", a.getProperty(X));
        assertEquals(2, top.m_alChanges.size());
        // a listener of a property hears of its sub properties
        a.setProperty(new IWidget.PropertyName(X, "node/1"), "v");
        assertEquals("/Main/a/x/node/1", top.m_alChanges.get(2));
        // a freed widget is no longer told
        top.freeWidget();
        a.setProperty(X, "again");
        assertEquals(3, top.m_alChanges.size());
        assertNull(rend.getWidgetsManager().getExistingWidget("/Main"));
    }

    @Test
    public void aChangedWidgetIsInvalidUpToWhatRendersIt()
    {
        SmartRenderer rend = renderer("rendering/test/BasicTest");
        render(rend);
        LabelWidget label = (LabelWidget) rend.getWidgetsManager().getExistingWidget("/Main/wLabel");
        quaneza.widgets.AbstractWidget top = (quaneza.widgets.AbstractWidget) rend.getTopWidget();
        assertFalse(label.isInvalid());
        assertFalse(top.isInvalid());
        // Changing the label marks both the label and the top widget invalid. Rendering again
        // shows the new label and clears the top widget's flag.
        label.setProperty(LabelWidget.PROPERTY_LABEL, "Changed label");
        assertTrue(label.isInvalid());
        assertTrue(top.isInvalid());
        assertTrue(render(rend).indexOf("Changed label") > 0);
        assertFalse(top.isInvalid());
    }

    @Test
    public void aDetachedWidgetOpensOnItsSubtreeOfTheSameTree() throws Exception
    {
        AustinContext ctx = new AustinContext();
        // The standalone widget comes from the rendering manager of a context this test builds.
        // The later lookup with the same type, name and renderer can therefore return the same
        // instance.
        IStandAloneWidget saw = ctx.getRenderingMgr().getNewStandAloneWidget(null, "rendering/test/DetachableBasicTest", "Main",
                                                                             ResourceList.PAGE_OBJ_RENDERER);
        StringWriter sw = new StringWriter();
        // A first, empty request renders the page and builds the tree before the click is posted.
        saw.plug(WidgetRequests.request(), sw);
        sw = new StringWriter();
        saw.plug(WidgetRequests.request("/Main/wDetachButton/clicked", "1"), sw);
        String s = sw.toString();
        // The detach click writes a link that reopens the same type and name with subwidgetpath
        // and detachable parameters. The page then shows the [Detached] marker in place of the
        // subtree.
        assertTrue(s, s.indexOf("?type=rendering/test/DetachableBasicTest&name=/Main&subwidgetpath=/Main/wBasicTest&detachable=true") > 0);
        assertTrue(s.indexOf("[Detached]") >= 0);
        // the popup's page finds the same tree and renders only the sub tree
        assertSame(saw, ctx.getRenderingMgr().getStandAloneWidget(null, "rendering/test/DetachableBasicTest", "Main", ResourceList.PAGE_OBJ_RENDERER));
        sw = new StringWriter();
        // Posting subwidgetpath renders only that subtree: the nested text box field is present
        // and the marker is gone.
        saw.plug(WidgetRequests.request("subwidgetpath", "/Main/wBasicTest", "detachable", "true"), sw);
        s = sw.toString();
        assertTrue(s.indexOf("/Main/wBasicTest/wTextBox/value") > 0);
        assertTrue(s.indexOf("[Detached]") < 0);
    }
}
