package quaneza.widgets;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test widget (type rendering/RecordingWidget): renders its label and records the changes it is
 * told of.
 */
public class RecordingWidget extends AbstractWidget
{
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");

    public List m_alChanges = new ArrayList();

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag)
    {
        invalidate();
    }

    protected void _onchange(String a_sPath)
    {
        m_alChanges.add(a_sPath);
    }

    protected void _render(Writer a_w) throws Exception
    {
        a_w.write("[" + getPropertyAsString(PROPERTY_LABEL) + "]");
    }
}
