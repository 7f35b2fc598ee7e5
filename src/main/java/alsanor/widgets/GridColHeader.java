/*
 * Renders one multi edit grid column header as a small bold span: the icon markup written as it
 * is, then the escaped label, with the escaped column id as the tooltip. _init sets the defaults
 * (visible, editable, empty icon and label, width 120), and every property change only invalidates
 * the header.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

import quaneza.interfaces.IColWidget;
import quaneza.widgets.AbstractWidget;

/**
 * A column header of the multi edit grid: the attribute's type icon (PROPERTY_COLICON, an image
 * tag) and its label, greyed when the column is not editable.
 */
public class GridColHeader extends AbstractWidget implements IColWidget
{
    private static Logger logger = Logger.getLogger(GridColHeader.class.getName());

    public static final IPropertyName PROPERTY_COLICON = new PropertyName("colIcon");
    public static final IPropertyName PROPERTY_EDITABLE = new PropertyName("editable");
    public static final IPropertyName PROPERTY_GRID_WIDGET = new PropertyName("gridWidget");
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_VISIBLE, true);
        setProperty(PROPERTY_EDITABLE, true);
        // An empty default makes an unset icon write nothing.
        setProperty(PROPERTY_COLICON, "");
        setProperty(PROPERTY_LABEL, "");
        setProperty(PROPERTY_WIDTH, 120);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        invalidate();
    }

    protected void _render(Writer a_w) throws Exception
    {
        boolean bEditable = getPropertyAsBoolean(PROPERTY_EDITABLE);
        // Editable columns are drawn in black and the others in grey.
        a_w.write("<span style='font-size:8pt; font-weight:bold; color:" + (bEditable ? "#000000" : "#848484") + "' title=\""
                  + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_COLID)) + "\">");
        // The icon is written without escaping because it carries an image tag; the label and the
        // id are escaped.
        a_w.write(getPropertyAsString(PROPERTY_COLICON));
        a_w.write("&nbsp;" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_LABEL)));
        a_w.write("</span>");
    }
}
