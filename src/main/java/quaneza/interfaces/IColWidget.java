/*
 * Names the properties a grid column header carries, each a shared PropertyName constant used as
 * the key when a header's values are set or read.
 */
package quaneza.interfaces;

/** A column header of a grid. */
public interface IColWidget extends IWidget
{
    public static final IPropertyName PROPERTY_COLID = new PropertyName("colId");
    public static final IPropertyName PROPERTY_COLNUMBER = new PropertyName("colNumber");
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
    public static final IPropertyName PROPERTY_MAXLENGTH = new PropertyName("maxLength");
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    public static final IPropertyName PROPERTY_WIDTH = new PropertyName("width");
}
