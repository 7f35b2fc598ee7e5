/*
 * Wraps a BasicTest page in a DetachableWidget. _init builds the BasicTest content and a styled
 * image button, then hands both to the detachable container as its content and detach-button
 * properties. _render writes only the container, followed by a script that sets the top document
 * title to this object's runtime class name. The fields filled in _init are read in _render, so
 * _init must run first.
 */
package quaneza.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.DetachableWidget;
import quaneza.widgets.ImageButtonWidget;

public class DetachableBasicTest extends AbstractWidget
{

    private static Logger logger = Logger.getLogger(DetachableBasicTest.class.getName());
    /*
    * Widget names for the detachable container, its detach button and the BasicTest content
    */
    public static final IWidget.IWidgetName WIDGET_WDETACHABLE = new IWidget.WidgetName("wDetachable", "DTH", "rendering/DetachableWidget");
    public static final IWidget.IWidgetName WIDGET_WDETACHBUTTON = new IWidget.WidgetName("wDetachButton", "DTB", "rendering/ImageButtonWidget");
    public static final IWidget.IWidgetName WIDGET_WBASICTEST = new IWidget.WidgetName("wBasicTest", "BST", "rendering/test/BasicTest");
    private BasicTest wBasicTest;

    private ImageButtonWidget wDetachButton;
    private DetachableWidget wDetachable;

    @Override
    protected void _init() throws Exception {
        // The content and the button are built before the container, so both exist when they are
        // assigned to wDetachable below.
        wBasicTest = (BasicTest) buildWidget(WIDGET_WBASICTEST);

        wDetachButton = (ImageButtonWidget) buildWidget(WIDGET_WDETACHBUTTON);
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_LABEL,"Detach");
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP,"Detach");

        // Background colours are set for the normal, over, down and clicked states, and the normal
        // and clicked states share one value.
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR,"b1bbcc");
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER,"c6cedd");
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN,"a1a9b6");
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_CLICKED,"b1bbcc");


        // Highlight colours are set only for the over, down and clicked states, with none for the
        // plain state, unlike the four backgrounds above.
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR_OVER,"444444");
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR_DOWN,"242424");
        wDetachButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR_CLICKED,"b1bbcc");

        wDetachable = (DetachableWidget) buildWidget(WIDGET_WDETACHABLE);
        // detach button
        wDetachable.setProperty(DetachableWidget.PROPERTY_DETACH_BUTTON, wDetachButton);

        // widget to render
        wDetachable.setProperty(DetachableWidget.PROPERTY_CONTENT, wBasicTest);
    }

    public void _render(Writer writer) throws Exception {
        // Only the container is passed to render here. The BasicTest content and the detach button
        // reach it solely as its properties.
        wDetachable.render(writer, this);
        writer.write("<script>top.document.title='" + this.getClass().getName() +"';</script>\n");
    }
}
