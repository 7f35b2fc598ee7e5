/*
 * Wraps a child postback button that toggles an expanded flag: each click reaches _onchange
 * through the async listener registered in _init, which flips PROPERTY_EXPANDED, and _setProperty
 * then swaps the button label and invalidates. Rendering is delegated entirely to the child
 * button.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;

/**
 * This class represents an "expand/collapse" button, as often found in side bars
 * of websites
 * 
 */
public class ExpandCollapseButton extends AbstractWidget
{
    // logger
    private static Logger logger = Logger.getLogger( ExpandCollapseButton.class.getName() );

    // widget properties
    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName( "expanded" );
    public static final IPropertyName PROPERTY_LABELCOLOR_OUT = new PropertyName( "labelColorOut" );
    public static final IPropertyName PROPERTY_LABELCOLOR_OVER = new PropertyName( "labelColorOver" );

    // widget names
    public static final IWidgetName WIDGET_EXPANDBUTTON = new WidgetName("wExpandButton", "EBT", "rendering/PostbackWidget");

    // components
    private PostbackWidget wExpandButton = null;

    // internal members
    private boolean m_bExpanded = false;
    /**
     * Label markup for the two states; the button shows m_sExpand while collapsed and m_sCollapse
     * while expanded.
     */
    private static final String m_sExpand = "<span style=\"font-family:webdings;\">&#x36;</span>";
    private static final String m_sCollapse = "<span style=\"font-family:webdings;\">&#x35;</span>";
    
    /**
     * Builds the button and initializes the default properties
      * See AbstractWidget::_init()
     */
    protected void _init() throws Exception
    {
        // The child button must be built before PROPERTY_EXPANDED is set below, because
        // _setProperty writes its label through wExpandButton.
        wExpandButton = (PostbackWidget) buildWidget(WIDGET_EXPANDBUTTON);
        wExpandButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setProperty(PROPERTY_EXPANDED, false);
    }

    /**
     * See parent.
     */
    protected void _setProperty( IPropertyName name, Object value,
            ISetPropertyFlag flag ) throws Exception
    {
        if (name.equals(PROPERTY_EXPANDED))
        {
            // Values arrive as a boolean from _init or as the string "true" or "false" from
            // _onchange, and both go through extractBoolean.
            m_bExpanded = extractBoolean(value);
            wExpandButton.setProperty(PostbackWidget.PROPERTY_LABEL, m_bExpanded ? m_sCollapse : m_sExpand);
            invalidate();
        }
        else if (name.equals(PROPERTY_LABELCOLOR_OUT))
        {
            // Label colours are not kept here; they are forwarded unchanged to the child button.
            wExpandButton.setProperty(PostbackWidget.PROPERTY_LABELCOLOR_OUT, value);
            invalidate();
        }
        else if (name.equals(PROPERTY_LABELCOLOR_OVER))
        {
            wExpandButton.setProperty(PostbackWidget.PROPERTY_LABELCOLOR_OVER, value);
            invalidate();
        }
    }

    protected void _onchange(String path) throws Exception
    {
        // Only a change whose path, relative to the button, is its clicked property toggles the
        // state; e.g. when expanded it sets "false".
        if (wExpandButton.computeRelativePath(path).equals(IActionWidget.PROPERTY_CLICKED))
        {
            // toggle state
            setProperty(PROPERTY_EXPANDED, m_bExpanded ? "" + Boolean.FALSE : "" + Boolean.TRUE);
        }
    }

    /**
     * Render HTML for the expand/collapse button
     * See AbstractWidget::_render(Writer os)
     */
    protected void _render( Writer os ) throws Exception
    {
        wExpandButton.render(os, this);        
    }
}
