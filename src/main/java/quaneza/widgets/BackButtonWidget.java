package quaneza.widgets;

import java.io.Writer;

/**
 * A link back to the page the browser showed before.
 */
public class BackButtonWidget extends AbstractWidget
{
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_LABEL, "&lt;&lt; Back");
    }

    protected void _render(Writer a_w) throws Exception
    {
        a_w.write("<a href='javascript:history.back()'>" + getPropertyAsString(PROPERTY_LABEL) + "</a>");
    }
}
