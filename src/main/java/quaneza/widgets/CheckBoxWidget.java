/*
 * Renders a check box as HTML plus small client scripts, keeping its checked state in a hidden
 * form field so the state can be posted back and re-applied during Ajax refreshes. _init seeds
 * every property with a default, and any later property change only marks the widget for
 * re-rendering through invalidate. _render writes an optional tooltip wrapper, the hidden field,
 * the visible box, a refresh script that pushes the current state into both inputs, and an
 * optional keyboard shortcut.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

/**
 * This class implements a check box widget
 * 
 */
public class CheckBoxWidget extends AbstractWidget
{
    // logger
    private static Logger logger = Logger.getLogger( CheckBoxWidget.class.getName() );

    // widget properties
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName( "visible" );
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName( "extra" );
    public static final IPropertyName PROPERTY_ONCLICK = new PropertyName( "onclick" );
    public static final IPropertyName PROPERTY_CHECKED = new PropertyName( "checked" );
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName( "enabled" );
    public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName( "toolTip" );
    public static final IPropertyName PROPERTY_ACCESSKEY = new PropertyName( "accesskey" );

    /**
     * Element id of the visible box, built from the instance hash code, e.g. "checkbox_12345"; the
     * hidden field's onchange, the refresh script and the shortcut all look the box up by this id.
     */
    private String m_sId = "checkbox_" + this.hashCode();

    /**
     * Initializes the default properties
      * See AbstractWidget::_init()
     */
    protected void _init() throws Exception
    {
        // initialize properties
        setProperty( PROPERTY_ACCESSKEY, "" );
        setProperty( PROPERTY_CHECKED, false );
        setProperty( PROPERTY_EXTRA, "" );
        setProperty( PROPERTY_ONCLICK, "" );
        setProperty( PROPERTY_ENABLED, true );
        setProperty( PROPERTY_TOOLTIP, "" );
        setProperty( PROPERTY_VISIBLE, true );
    }

    /**
     * See parent.
     */
    protected void _setProperty( IPropertyName name, Object value,
            ISetPropertyFlag flag ) throws Exception
    {
        // Every property name lands here; nothing is stored locally, the widget only asks to be
        // redrawn.
        invalidate();
    }

    /**
     * Render HTML for the check box
     * See AbstractWidget::_render(Writer os)
     */
    protected void _render( Writer os ) throws Exception
    {
    	// don't render if invisible
    	if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
    	{
    		// An invisible check box writes nothing at all, not even the hidden field.
    		return;
    	}

    	String sToolTip = getPropertyAsString(PROPERTY_TOOLTIP);
        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);

        if (!sToolTip.equals(""))
        {
            os.write("<map title=\"" + sToolTip + "\">");
        }

		boolean bChecked = getPropertyAsBoolean(PROPERTY_CHECKED);

        os.write("<table border=0 cellspacing=0 cellpadding=0><tr><td>");

		// we need a hidden field that will reflect the checked state, in order to
		// support rendering of the checkbox state at any time during Ajax event
        os.write("<input type='hidden' ");
        // The hidden field is named by the absolute path of the checked property, so the posted
        // value is keyed by that property's path.
        os.write(" name='" + computeAbsolutePath(PROPERTY_CHECKED) + "' ");
        os.write(" onchange='getElement(\"" + m_sId  + "\").checked = (\"true\" == \"\" + this.value)' ");
        os.write(">");

        // now the actual checkbox
		os.write("<input type=checkbox ");
        os.write(" id='" + m_sId + "' ");
        os.write(getPropertyAsString(PROPERTY_EXTRA) + " ");
        // Clicking copies the box state into the hidden field first and only then runs the user
        // onclick script, so that script already sees the new value.
        os.write(" onclick='getElement(\"" + computeAbsolutePath(PROPERTY_CHECKED) + "\").value = this.checked; "
        			+ getPropertyAsJSSafeString(PROPERTY_ONCLICK) + "' ");
        
        os.write(">");

        // the script computing the checkbox state
        os.write("<span refresh='true'><script>");
        // The checked value is written bare, not quoted, so "false" becomes a script boolean; the
        // same value is pushed to both the hidden field and the box, and disabled is written as
        // the negation of enabled.
        os.write("setEltValue('" + computeAbsolutePath(PROPERTY_CHECKED) + "', 'value', " + getPropertyAsString(PROPERTY_CHECKED) + ");");
        os.write("setEltValue('" + m_sId + "', 'checked', " + getPropertyAsString(PROPERTY_CHECKED) + ");");
        os.write("setEltValue('" + m_sId + "', 'disabled', " + !getPropertyAsBoolean(PROPERTY_ENABLED) + ");");
        os.write("</script></span>");
        os.write("</td></tr></table>");

        if (!sToolTip.equals(""))
        {
            os.write("</map>");
        }

        // now do the shortcuts, if any
        if (getPropertyAsBoolean(PROPERTY_ENABLED) && !sAccessKey.equals(""))
        {
            os.write("<span refresh='true'><script>");
            os.write("registerShortcut(\"" + sAccessKey + "\", null, \"" +
                     				"getElement('" + m_sId + "').checked = !getElement('" + m_sId + "').checked; " +
                     				"getElement('" + m_sId + "').onclick();" +
                     				"\");");
            os.write("</script></span>");
        }
    }
}
