/*
 * Offers a single "Bring to Top" button whose options are the work entry states. Clicking it asks
 * the work list holder to move entries of the selected state to the front. The button only shows
 * when the holder's work list has more than one entry, a size pulled from the holder.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.LinkedHashMap;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ImageButtonWidget;

public class SortByState extends AbstractWidget {
    private static Logger logger = Logger.getLogger(SortByState.class.getName());

    // standard properties
    /** visible/invisible. default is visible. */
    public static final IWidget.IPropertyName PROPERTY_VISIBLE     = new IWidget.PropertyName("visible");

    /** enabled/disabled. set enabled=false to disable. */
    public static final IWidget.IPropertyName PROPERTY_ENABLED     = new IWidget.PropertyName("enabled");

    // custom properties
    /** worklist holder */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");

    /** worklist size */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_SIZE   = new IWidget.PropertyName("workListSize");

    // widget names
    /** bring to top [o] button name */
    public static final IWidget.IWidgetName   WIDGET_WSORTBYSTATEBUTTON = new IWidget.WidgetName("wSortByStateButton", "SSB", "rendering/ImageButtonWidget");

    // privates
    /** bring to top [o] button widget */
    private ImageButtonWidget wSortByStateButton;

    /** the worklist holder */
    private WorkListHolder m_wWorkListHolder;

    ////////////////////////////////////////////////////////////////////////////

    protected void _init() throws AustinException {

        wSortByStateButton = (ImageButtonWidget)buildWidget(WIDGET_WSORTBYSTATEBUTTON);
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_LABEL,          "<b>Bring to T<u>o</u>p</b>");
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP,        "Bring To T[o]p");
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE,       "8pt");
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR,        "b1bbcc");
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER,   "b1bbcc");
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
        wSortByStateButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR,    "b1bbcc");
        wSortByStateButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY,          "O");
        wSortByStateButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // Keys are the state codes handed to moveToFront; values are the labels shown to the user.
        LinkedHashMap stateMap = new LinkedHashMap();

        stateMap.put("FAILED",            "Failed");
        stateMap.put("DIRTY",             "Modified");
        stateMap.put("NEW",               "New");
        stateMap.put("DB_SYNC",           "Non-modified");
        stateMap.put("PROCESSING",        "Processing");
        stateMap.put("SELECTED",          "Selected");

        wSortByStateButton.setProperty(IActionWidget.PROPERTY_OPTIONS, stateMap);
        // The button starts with the non-modified state selected.
        wSortByStateButton.setProperty(IActionWidget.PROPERTY_SELECTED_VALUE, "DB_SYNC");

        // The work list size arrives from the holder's property and drives visibility in
        // _setProperty.
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
        setProperty(PROPERTY_VISIBLE,         true);
        setProperty(PROPERTY_ENABLED,          true);
        setProperty(PROPERTY_WORKLIST_HOLDER, null   );
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag setFlag) throws Exception {


        if (name.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder)value;
        }
        else if (name.equals(PROPERTY_ENABLED)) {
            wSortByStateButton.setProperty(PROPERTY_ENABLED, value);
            wSortByStateButton.setProperty(PROPERTY_ENABLED, value);
        }
        else if (name.equals(PROPERTY_WORKLIST_SIZE)) {

            // Example: a size of 1 gives "false" and hides the button, while 2 shows it. Setting
            // PROPERTY_VISIBLE then reaches the invalidate branch below.
            boolean visible = (AbstractWidget.extractInt(value) > 1);
            setProperty(PROPERTY_VISIBLE, "" + visible);
        }
        else if (name.equals(PROPERTY_VISIBLE)) {
            invalidate();
        }
    }

    protected void _onchange(String path) throws AustinException {

        // Clicks before a holder is set do nothing. Unlike SelectView, PROPERTY_ENABLED is not
        // checked here.
        if (wSortByStateButton.computeRelativePath(path).equals(IActionWidget.PROPERTY_CLICKED) &&
            null != m_wWorkListHolder)
        {
            // Passes the selected key, for example "FAILED", not its display label.
            m_wWorkListHolder.moveToFront(wSortByStateButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE));
        }
    }

    protected void _render(Writer writer) throws Exception {

        // A hidden widget writes nothing at all.
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;

        wSortByStateButton.render(writer, this);
    }
}
