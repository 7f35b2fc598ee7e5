/*
 * Renders a select element whose options come from a value-to-label map, in an order chosen by
 * getOrderedOptionValues, with labels matched by getOrderedOptionNames. _render reads the
 * properties, computes both arrays, defaults the selection to the first value when none is set,
 * writes the options with HTML escaping, and optionally adds a script that binds an access key to
 * focusing the list. Both static helpers are public and take plain maps, so they work without a
 * widget instance; any property change only triggers invalidate.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.Const;
import austin.util.LinkedHashMap;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class implements a drop-down
 * 
 */
public class DropDownWidget extends AbstractWidget
{
    // logger
    private static Logger logger = Logger.getLogger( DropDownWidget.class.getName() );

    // widget properties
    public static final IPropertyName PROPERTY_ACCESSKEY = new PropertyName( "accesskey" );
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName( "visible" );
    public static final IPropertyName PROPERTY_ONCHANGE = new PropertyName( "onchange" );
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName( "extra" );
    public static final IPropertyName PROPERTY_SELECTED_VALUE = new PropertyName( "selectedValue" );
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName( "enabled" );
    public static final IPropertyName PROPERTY_OPTIONS = new PropertyName( "options" );
    public static final IPropertyName PROPERTY_ORDERED_OPTIONS = new PropertyName( "orderedOptions" );

    /**
     * Element id used by the accesskey script to find the select, e.g. "dropdownwidget_12345".
     */
    private String m_sId = "dropdownwidget_" + this.hashCode();

    public static String[] getOrderedOptionValues(HashMap hmOptions,
                                                  HashMap hmOrderedOptions)
    {
        String[] sOptionValues;
		
		// Three ordering rules, tried in turn: an explicit ordered map wins, then the insertion
		// order of an austin LinkedHashMap, and otherwise a case-insensitive sort of the keys.
		if (hmOrderedOptions != null)
		{
		    int length = hmOrderedOptions.size();
		    sOptionValues = new String[length];
		    
		    // we will create our own array, preserving order of ordered options
		    for (int i = 0; i < length; i++)
		    {
		        // The ordered map is keyed by position strings "0", "1", ... up to size-1; e.g.
		        // {"0":"b","1":"a"} yields ["b","a"]. A missing index leaves null in that slot.
		        sOptionValues[i] = (String) hmOrderedOptions.get("" + i);
		    }
		}
		else if (hmOptions instanceof LinkedHashMap)
		{
		    // the linked hashmap preserves order of options
            sOptionValues = new String[hmOptions.size()];
            Iterator iter = ((LinkedHashMap)hmOptions).getKeyIterator();
            int nIndex = 0;

            while (iter.hasNext())
            {
                sOptionValues[nIndex++] = (String) iter.next();
            }
		}
		else
        {
            // we will use the unordered keys in the option hashmap, and will sort
            sOptionValues = (String[]) hmOptions.keySet().toArray(
                    Const.JAVA_LANG_STRING_EMPTY_ARRAY );

            // Case-insensitive sort: keys "b", "A", "c" come out as "A", "b", "c".
            Arrays.sort(sOptionValues, new Comparator()
            {
				public int compare(Object arg0, Object arg1)
				{
				    return ((String)arg0).compareToIgnoreCase((String)arg1);
				}
            });
        }

        return sOptionValues;
    }

    public static String[] getOrderedOptionNames(String[] sOptionValues,
                                                  HashMap hmOptions)
    {
    	String[] sOptionNames;
    	
        sOptionNames = new String[sOptionValues.length];

        // now based on the values, get the names
        for (int i = 0; i < sOptionValues.length; i++)
        {
            // Labels are always looked up in hmOptions, even when the order came from the ordered
            // map; a value absent from hmOptions gets a null label.
            sOptionNames[i] = (String) hmOptions.get(sOptionValues[i]);
        }
        
        return sOptionNames;
    }

    /**
     * Initializes the default properties
      * See AbstractWidget::_init()
     */
    protected void _init() throws Exception
    {
        // initialize default properties
        setProperty( PROPERTY_OPTIONS, new HashMap() );
        setProperty( PROPERTY_EXTRA, "" );
        setProperty( PROPERTY_ENABLED, Boolean.TRUE );
        setProperty( PROPERTY_ORDERED_OPTIONS, null );
        setProperty( PROPERTY_SELECTED_VALUE, "" );
        
        // accesskey
        setProperty( PROPERTY_ACCESSKEY, null );
        
        // visible
        setProperty( PROPERTY_VISIBLE, true );
    }

    /**
     * See parent.
     */
    protected void _setProperty( IPropertyName name, Object value,
            ISetPropertyFlag flag ) throws Exception
    {
        invalidate();
    }

    /**
     * Render HTML for the dropdown
     * See AbstractWidget::_render(Writer os)
     */
    protected void _render( Writer os ) throws Exception
    {
    	// don't render if invisible
    	if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
    	{
    		return;
    	}
    	
        // get property values
        String sSelectedValue = getPropertyAsString(PROPERTY_SELECTED_VALUE);

        HashMap hmOptions = (HashMap) getProperty(PROPERTY_OPTIONS);

        HashMap hmOrderedOptions = (HashMap) getProperty(PROPERTY_ORDERED_OPTIONS);

        boolean isEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);

        // get the option values
        String[] sOptionValues = getOrderedOptionValues(hmOptions, hmOrderedOptions);
		
		// get the option names
		String[] sOptionNames = getOrderedOptionNames(sOptionValues, hmOptions);

        // With no selection and at least one option, the first value in display order becomes
        // selected, e.g. sorted ["A","b"] selects "A". A selected value that matches no option
        // leaves every option unselected.
        if (sSelectedValue.equals("") && (sOptionValues.length > 0))
        {
			// pick up first as default
			sSelectedValue = sOptionValues[0];
        }

        os.write( "<select class=\"form\" id=\"" + m_sId + "\"" );
        // The onchange script is written inside a single-quoted attribute, so it is taken through
        // the JS-safe getter; extra is written as raw attribute text.
        os.write( " onchange='" + getPropertyAsJSSafeString(PROPERTY_ONCHANGE) + "' " );
        os.write( getPropertyAsString(PROPERTY_EXTRA) );
        // The select is named by the absolute path of the selected-value property, so the posted
        // choice is keyed by that path.
        os.write( " name='" + computeAbsolutePath(PROPERTY_SELECTED_VALUE) + "' " );
        os.write( isEnabled ? "" : "disabled");
        os.write( ">\n" );

        for ( int i = 0; i < sOptionValues.length; i++ )
        {
			boolean bSelected = sOptionValues[i].equals(sSelectedValue);

			os.write( "<option value='" + StringUtils.escapeForHTML(sOptionValues[i]) + "' ");
            os.write( bSelected ? " selected " : "" );
			os.write( ">" );
			os.write( StringUtils.escapeForHTML(sOptionNames[i]) );
			os.write( "</option>" );
        }
        
        os.write( "</select>" );

        String sScript = "";
        
        // handle accesskey
        if (getProperty(PROPERTY_ACCESSKEY) != null)
        {
            // install the "safeFocus()" function
            sScript += "setEltValue('" + m_sId + "', 'safeFocus', getSafeFunction('safeFocus'));";
            
            // The shortcut is registered against the select's id and the safeFocus function
            // installed just before it, so the install has to come first in the script.
            sScript += "registerShortcut(\"" + getProperty(PROPERTY_ACCESSKEY) + 
            			"\", \"" + m_sId + "\", \"safeFocus\");";
        }

        // The script wrapper is written only when some script was built, which here happens only
        // when an access key is set.
        if (!"".equals(sScript))
        {
            os.write("<span refresh='true'><script>\n");
            os.write(sScript);
            os.write("</script></span>\n");
        }
    }
}
