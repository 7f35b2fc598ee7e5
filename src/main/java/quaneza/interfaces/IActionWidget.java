package quaneza.interfaces;

/**
 * A widget the user acts on (a button). A click posts the click counter incremented by one, so
 * listeners of PROPERTY_CLICKED hear of each click.
 */
public interface IActionWidget extends IWidget
{
    /** Click counter, posted back incremented on each click. */
    public static final IPropertyName PROPERTY_CLICKED = new PropertyName("clicked");
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    public static final IPropertyName PROPERTY_ACCESSKEY = new PropertyName("accesskey");
    /** A message shown once, in an alert box, on the next render. */
    public static final IPropertyName PROPERTY_ALERT = new PropertyName("alert");
    /** A question asked once on the next render; a yes clicks again with PROPERTY_CONFIRMED true. */
    public static final IPropertyName PROPERTY_CONFIRM = new PropertyName("confirm");
    public static final IPropertyName PROPERTY_CONFIRMED = new PropertyName("confirmed");
    public static final IPropertyName PROPERTY_CONFIRM_WITH_OK = new PropertyName("confirmWithOk");
    /** Script run on a click in place of the postback, when not empty. */
    public static final IPropertyName PROPERTY_SUBMIT_ALTERNATE = new PropertyName("submitAlternate");
    /** Choices (a map of value to label) shown in a list beside the button. */
    public static final IPropertyName PROPERTY_OPTIONS = new PropertyName("options");
    /** The value chosen in the list of PROPERTY_OPTIONS. */
    public static final IPropertyName PROPERTY_SELECTED_VALUE = new PropertyName("selectedValue");
    /** A script run once on the next render. */
    public static final IPropertyName PROPERTY_ONE_TIME_JS = new PropertyName("oneTimeJS");
}
