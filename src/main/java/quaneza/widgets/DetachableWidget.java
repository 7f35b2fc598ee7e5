package quaneza.widgets;

import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

/**
 * This widget will render in-place and will contain a button that when clicked,
 * will cause it to detach and appear in a popup window
 * 
 */
public class DetachableWidget extends AbstractWidget
{
    // logger
    private static Logger logger = Logger.getLogger( CheckBoxWidget.class.getName() );

    // widget properties
    public static final IPropertyName PROPERTY_WIDTH = new PropertyName( "width" );
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName( "height" );
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName( "extra" );
    public static final IPropertyName PROPERTY_DETACHED = new PropertyName( "detached" );
    public static final IPropertyName PROPERTY_TOP = new PropertyName( "top" );
    public static final IPropertyName PROPERTY_LEFT = new PropertyName( "left" );
    public static final IPropertyName PROPERTY_DETACH_BUTTON = new PropertyName( "triggerWidget" );
    public static final IPropertyName PROPERTY_CONTENT = new PropertyName( "contentWidget" );

    // members
    protected boolean m_bBringPopup = false;
    /**
     * The trigger and content widgets are supplied through properties, not built here.
     */
    protected IActionWidget wDetachButton;
    protected IWidget wContent;

    /**
     * Initializes the default properties
      * See AbstractWidget::_init()
     */
    protected void _init() throws Exception
    {
        // properties
        setProperty( PROPERTY_WIDTH, "1000" );
        setProperty( PROPERTY_HEIGHT, "740" );
        setProperty( PROPERTY_EXTRA, "resizable=yes, scrollbars=yes" );
        setProperty( PROPERTY_DETACHED, false );
    }

    /**
     * See parent.
     */
    protected void _setProperty( IPropertyName name, Object value,
            ISetPropertyFlag flag ) throws Exception
    {
        if (name.equals(PROPERTY_DETACH_BUTTON))
        {
            // The value must be an IActionWidget. Registering for its clicked property is what
            // makes _onchange fire when the button is clicked.
            wDetachButton = (IActionWidget) value;
            wDetachButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        }
        else if (name.equals(PROPERTY_CONTENT))
        {
            wContent = (IWidget) value;
        }
        
        invalidate();
    }

    protected void _onchange(String path) throws Exception
    {
        // The detach button must be set before any change arrives. Only a change to its full
        // "clicked" path detaches.
        if (path.equals(wDetachButton.computeAbsolutePath("clicked")))
        {
            detach();
        }
    }
    
    protected void detach()
    {
        // set detached property and fire re-rendering
        setProperty(PROPERTY_DETACHED, true);
        // This is a one-shot flag that the next render consumes to open the popup.
        m_bBringPopup = true;
        invalidate();
    }

    /**
     * Render HTML for the detachable widget
     * See AbstractWidget::_render(Writer os)
     */
    protected void _render( Writer os ) throws Exception
    {
        // render the table only if we are not detached
        if (getPropertyAsBoolean(PROPERTY_DETACHED))
        {
            // Once detached, only a placeholder is rendered. Nothing in this class sets the
            // property back to false.
            os.write("[Detached]");
        }
        else
        {
            os.write("<table border=0 width=100% cellspacing=0 cellpadding=0><tr><td align=right>");
            // Both the trigger and the content widgets must be set before an attached render.
            wDetachButton.render(os, this);
            os.write("</td></tr>");
            os.write("<tr><td>");
            wContent.render(os, this);
            os.write("</td></tr>");
            os.write("</table>");
        }

        // The flag is cleared only after the script is written. If writing throws, the next render
        // tries again.
        if (m_bBringPopup)
        {
            // the "top" widget and the "content" widget
            String sTopClass = m_rend.getTopWidget().getWidgetType();
            String sTopPath = m_rend.getTopWidget().getWidgetPath();
            String sContentPath = wContent.getWidgetPath();

            // now render the script that opens the popup showing the detached content
            os.write( "<script>\n" );
            
            // center on the screen
            os.write( "var t = (((screen.height)/2)-((" + getProperty(PROPERTY_HEIGHT) + ")/2));\n" );
            // Centering example: with the default width 1000 on a 1280-pixel screen, l = 640 - 500
            // = 140.
            os.write( "var l = (((screen.width)/2)-((" + getProperty(PROPERTY_WIDTH) + ")/2));\n" );
            
            // render
            os.write( "var w = openTrigoPopupWin(\"" + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_RENDERER) + "?type=" + 
            		sTopClass + "&name=" + sTopPath + "&subwidgetpath=" + sContentPath + "&detachable=true\", " +
            		"\"" + getProperty(PROPERTY_HEIGHT) + "\", \"" + getProperty(PROPERTY_WIDTH) + "\", t, l);\n" );

            // The popup URL names the top widget's type and path plus the content's path. Height
            // is passed before width.
            os.write( "</script>\n" );

            // reset the flag now
            m_bBringPopup = false;
        }
    }
}
