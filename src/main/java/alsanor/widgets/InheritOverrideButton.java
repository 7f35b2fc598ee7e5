package alsanor.widgets;

import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ClickableImageWidget;

/**
 * <p>Description: Image button to be found in several part of the GUI to toggle between inherit/override mode</p>
 */
public class InheritOverrideButton extends AbstractWidget {
    //
    // Logging
    //
    private static Logger logger = Logger.getLogger(InheritOverrideButton.class.getName());
    //
    //---------------------------------------------------------------
    //

    //
    // Properties
    //
    public static final IPropertyName PROPERTY_OVERRIDDEN = new PropertyName("overridden"); // boolean/false
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled"); // boolean
    //
    //---------------------------------------------------------------
    //

    //
    // sub-widgets
    //
    public static final IWidgetName WIDGET_TOGGLEBUTTON = new IWidget.WidgetName("wToggleButton", "TBT", "rendering/ClickableImageWidget");
    //
    //---------------------------------------------------------------
    //
    // attributes
    //
    private ClickableImageWidget wToggleButton = null;
    // override flag
    private boolean m_bOverridden = false;

    /** Overriden */
    protected void _init() throws Exception {
        //
        // allocate sub-widgets
        //

        wToggleButton = (ClickableImageWidget) buildWidget(WIDGET_TOGGLEBUTTON);

        //
        // link toggle button
        //
        wToggleButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        //
        // set default values
        setProperty(PROPERTY_OVERRIDDEN, false);
    }

    /** Overriden */
    protected void _setProperty(IPropertyName propertyName, Object v, ISetPropertyFlag flags) throws Exception {
        if (propertyName.equals(PROPERTY_OVERRIDDEN)) {
            // The flag is kept so that a click can invert it without reading the property back.
            m_bOverridden = extractBoolean(v);
            if (m_bOverridden) {
                // set the new src
                MessageBundle.Image img = m_ctx.getImage(ResourceList.SPECS_IMAGE_OVERRIDE);
                // Overridden and inherited states only swap the image source. The button widget
                // itself is reused.
                wToggleButton.setProperty(ClickableImageWidget.PROPERTY_SRC, img.getSrc());
            } else {
                // set the new src
                MessageBundle.Image img = m_ctx.getImage(ResourceList.SPECS_IMAGE_INHERITTED); // wonder why this is inheritted (with an extra "t")...
                wToggleButton.setProperty(ClickableImageWidget.PROPERTY_SRC, img.getSrc());
            }
        }
        
        // propagate to the button
        if(propertyName.equals(PROPERTY_ENABLED)){
            // pass the enabled state to the button
            wToggleButton.setProperty(IActionWidget.PROPERTY_ENABLED, extractBoolean(v));
        }
    }

    /** Overriden */
    protected void _onchange(String relativePath) throws Exception {
        // A click toggles the overridden state. The listener is asynchronous, so this runs after
        // the click event, not during it.
        if (wToggleButton.computeRelativePath(relativePath).equals(IActionWidget.PROPERTY_CLICKED)) {
            // The negation is passed as a string, e.g. "false" when the button is currently
            // overridden, and goes through extractBoolean in _setProperty.
            setProperty(PROPERTY_OVERRIDDEN, "" + !m_bOverridden);
        }
    }

    /** Overriden */
    protected void _render(Writer writer) throws Exception {
        // Only the toggle button produces markup. This widget adds nothing around it.
        wToggleButton.render(writer, this);
    }
}
