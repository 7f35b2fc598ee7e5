package quaneza.interfaces;

/**
 * A widget shown in a popup that says when it is done; the popup then runs its after-post script
 * (the widget's own PROPERTY_JS_AFTER_POST when it is not empty).
 */
public interface IClosableWidget extends IWidget
{
    public static final IPropertyName PROPERTY_DONE = new PropertyName("done");
    public static final IPropertyName PROPERTY_JS_AFTER_POST = new PropertyName("js_after_post");
}
