/*
 * Renders an HTML image followed by a hidden input that carries the widget's value, so that value
 * comes back with a postback. _init seeds the default properties, any property change marks the
 * widget for redrawing, and _render builds the markup from the current property values. When the
 * visible property is false, nothing at all is written.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

import quaneza.interfaces.IWidget;

public class PureImageWidget extends AbstractWidget
{
	private static Logger logger = Logger.getLogger( PureImageWidget.class.getName() );

	public static final IPropertyName PROPERTY_VISIBLE		= new PropertyName("visible");
	public static final IPropertyName PROPERTY_ACCESSKEY	= new PropertyName("accesskey");
	public static final IPropertyName PROPERTY_BORDER 		= new PropertyName("border");
	public static final IPropertyName PROPERTY_SRC			= new PropertyName("src"); 
	public static final IPropertyName PROPERTY_ALT			= new PropertyName("alt"); 
	public static final IPropertyName PROPERTY_WIDTH  		= new PropertyName("width"); 
	public static final IPropertyName PROPERTY_HEIGHT 		= new PropertyName("height"); 
	public static final IPropertyName PROPERTY_ALIGN		= new PropertyName("align");
	public static final IPropertyName PROPERTY_VALUE		= new PropertyName("value");
	
	public static final String IMG						= "img";

	/**
	 * Fixed when the instance is created, from a constant prefix plus this object's hashCode(); a
	 * hash of 12345 gives "pureimagewidget_12345". It becomes the img id attribute.
	 */
	private String m_sId = "pureimagewidget_" + this.hashCode();

	/** Get widget id. */
	public String getImgEltId()
	{
		return m_sId;
	}	
	
	/** Setup widget. */
	protected void _init() throws Exception
	{
		// set default values for public properties
		setProperty(PROPERTY_BORDER,"0");
		setProperty(PROPERTY_SRC,"");
		// An empty width or height makes _render leave that attribute out entirely.
		setProperty(PROPERTY_WIDTH,"");
		setProperty(PROPERTY_HEIGHT,"");
		setProperty(PROPERTY_ALIGN,"absmiddle");
		
		setProperty(PROPERTY_VISIBLE,true);
	}
	

	/** React on new value. */
	protected void _setProperty(IPropertyName name ,Object value,ISetPropertyFlag oFlag) throws Exception
	{
		// Every property change, whatever its name or flag, invalidates the widget so the next
		// render reflects the new values.
		invalidate();
	}


	/** Render image with hidden value input. 
	 *  
	 */
	protected void _render( Writer w ) throws Exception
	{
		if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
		{
			return;
		}
		
		String sWidth = getPropertyAsString(PROPERTY_WIDTH);
		String sHeight = getPropertyAsString(PROPERTY_HEIGHT);
		
		w.write("<img id="+m_sId);
	    w.write(" alt=\""+getPropertyAsString(PROPERTY_ALT)+"\""); 
	    w.write(" src=\"");
		w.write(getPropertyAsString(PROPERTY_SRC));
		// The name attribute is the absolute path of "img" under this widget, not the widget id.
		w.write("\" name=\""+computeAbsolutePath(IMG)+"\"");
		// Only non-empty sizes are written, so the defaults from _init add no width or height
		// attribute.
		if (!sWidth.equals(""))
			w.write(" width="+sWidth);
		if (!sHeight.equals(""))
			w.write(" height="+sHeight);
		w.write(" border=");
		w.write(getProperty(PROPERTY_BORDER)+"");
		w.write(" align=");
	    w.write(getProperty(PROPERTY_ALIGN)+"");
		w.write(">");
		
		// hidden field so that we may get the value during postbacks
		w.write("<input type=hidden"); 
		// The hidden input's name is the absolute path of the value property, and its value is
		// HTML-escaped before being put between single quotes.
		w.write(" name='"+computeAbsolutePath(PROPERTY_VALUE)+"' value='"+StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_VALUE))+"'");
		w.write(">\n");
	}	


}
