package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;

/**
 * This class implements an image-based button
 * 
 */
public class ClickableImageWidget extends AbstractButtonWidget
{
    // logger
    private static Logger logger = Logger.getLogger( ClickableImageWidget.class.getName() );

    // widget properties

    // tooltip
    public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName( "tooltip" );

    // extra attributes
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName( "extra" );

    // image border
    public static final IPropertyName PROPERTY_BORDER = new PropertyName( "border" );

    // source image
    public static final IPropertyName PROPERTY_SRC = new PropertyName( "src" );

    // image width (if empty, use default)
    public static final IPropertyName PROPERTY_WIDTH = new PropertyName( "width" );

    // image heigth (if empty, use default)
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName( "height" );

    // image alignment
    public static final IPropertyName PROPERTY_ALIGN = new PropertyName( "align" );

	/**
	 * Initializes the default properties
	 * See discussion of AbstractWidget::_init()
	 */
	protected void _init() throws Exception
	{
		// call parent
		super._init();

		// initialize properties
		setProperty(PROPERTY_BORDER, "0");
		setProperty(PROPERTY_SRC, "");
		// An empty width or height means the attribute is left out, so the image's own size
		// applies.
		setProperty(PROPERTY_WIDTH, "");
		setProperty(PROPERTY_HEIGHT, "");
		// The attribute value is written unquoted.
		setProperty(PROPERTY_ALIGN, "absmiddle");
		setProperty(PROPERTY_EXTRA, "");
	}

    /**
     * Render HTML for the image button
     * See discussion of AbstractWidget::_render(Writer os)
     */
    protected void _render( Writer os ) throws Exception
    {
        // call the parent render method
        super._render( os );

        // don't render if invisible
        if (!getPropertyAsBoolean(IActionWidget.PROPERTY_VISIBLE))
        {
        	// The parent's output has already been written at this point. Only this widget's own
        	// markup is skipped.
        	return;
        }

        // onclick
        int nClicked = getPropertyAsInt(IActionWidget.PROPERTY_CLICKED);

        // post back for asynchronous action
        boolean bSubmitPostback = !getPropertyAsString(IActionWidget.PROPERTY_SUBMIT_ALTERNATE).equals("");
        
        boolean bEnabled = getPropertyAsBoolean(IActionWidget.PROPERTY_ENABLED);

        // The hand cursor is shown only when enabled.
        String sImgStyle = bEnabled ? "cursor:hand" : "";

        String sToolTip = getPropertyAsString(PROPERTY_TOOLTIP);

        String sWidth = getPropertyAsString(PROPERTY_WIDTH);
        String sHeight = getPropertyAsString(PROPERTY_HEIGHT);

        if (!sToolTip.equals(""))
        {
            // This is closed under the same condition after the anchor, so the tags stay balanced.
            os.write("<map title=\"" + sToolTip + "\">");
        }

        os.write("<a  id='" + getButtonId() + "' ");

        // extra properties
        String sExtra = "" + getProperty(PROPERTY_EXTRA);
        // The extra attributes are written into the anchor tag as given.
        os.write(sExtra + "");

        // A disabled image gets no onclick attribute, so clicking it does nothing.
        if (bEnabled)
        {
        	os.write(" onclick='" + getOnclick() + "' ");
        }

        // Both the span id and the img name come from the widget's absolute path, with "_img" and
        // "img" suffixes.
        os.write(" >\n<span id='" + computeAbsolutePath("_img") + "' style=\"" + sImgStyle + "\">");
        os.write("<img id=img_" + this.hashCode() + " src=\"");
        String src = getPropertyAsString(PROPERTY_SRC);
        os.write(src + "");
        os.write("\" name=\"" + computeAbsolutePath("img") + "\"");
        // Width and height are written unquoted.
        if (!sWidth.equals(""))
        {
            os.write(" width=" + sWidth);
        }
        if (!sHeight.equals(""))
        {
            os.write(" height=" + sHeight);
        }

        // Border and align are written unquoted.
        os.write(" border=");
        os.write(getProperty(PROPERTY_BORDER) + "");
        os.write(" align=");
        os.write(getProperty(PROPERTY_ALIGN) + "");
        os.write("></span></a>");

        if (!sToolTip.equals(""))
        {
            os.write("</map>");
        }
    }
}
