package quaneza.interfaces;

/** A row header of a grid. */
public interface IRowWidget extends IWidget
{
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName("height");
}
