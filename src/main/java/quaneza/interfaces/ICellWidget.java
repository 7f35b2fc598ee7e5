package quaneza.interfaces;

/** The properties of a grid cell; the grid keeps them under cell/<property>/<col>/<row>. */
public interface ICellWidget extends IWidget
{
    public static final IPropertyName PROPERTY_VALUE = new PropertyName("value");
    public static final IPropertyName PROPERTY_SELECTID = new PropertyName("selectId");
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
}
