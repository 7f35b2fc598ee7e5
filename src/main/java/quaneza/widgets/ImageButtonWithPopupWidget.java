/*
 * Extends the image button with a one-shot popup. While showPopup is true, _render first writes
 * the popup property as an inline script, then clears the alert property, then renders the normal
 * button. It then resets showPopup to false, so later renders show only the button. While
 * showPopup is true, _renderForType writes nothing.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

public class ImageButtonWithPopupWidget extends ImageButtonWidget {

        private static Logger logger = Logger.getLogger(ImageButtonWithPopupWidget.class.getName());

        public static final IWidget.IPropertyName PROPERTY_SHOWPOPUP = new IWidget.PropertyName("showPopup");

        public static final IWidget.IPropertyName PROPERTY_POPUP = new IWidget.PropertyName("popup");

        protected void _init() throws Exception { 

            super._init();

            setProperty(PROPERTY_SHOWPOPUP, "false");

        }

        protected void _render(Writer out) throws Exception { 

            if (!getPropertyAsBoolean(PROPERTY_SHOWPOPUP)) {

                super._render(out);

            } else {

                String popup = getPropertyAsString(PROPERTY_POPUP);

                // An empty popup writes no script and leaves the alert property untouched.
                if (popup.equals("") == false) {

                    out.write("<span refresh='true'><script>\n");
                    out.write(popup+"\n");
                    out.write("</script></span>\n");

                    // don't do *another* popup invocation at the _renderForType step

                        setProperty(IActionWidget.PROPERTY_ALERT, "");

                }

                super._render(out);

                // Resetting here limits the popup script to the render that follows a showPopup
                // request.
                setProperty(PROPERTY_SHOWPOPUP, "false");

            }

        }

        protected void _renderForType(Writer out) throws Exception { 

            if (!getPropertyAsBoolean(PROPERTY_SHOWPOPUP)) {

                super._renderForType(out);

            }

        }

}
