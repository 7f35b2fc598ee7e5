/*
 * Writes the label property as raw text with no surrounding markup; setting any property
 * invalidates it so the next render shows the new value.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;

public class LabelWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(LabelWidget.class.getName());

    public static final IWidget.IPropertyName PROPERTY_LABEL  = new IWidget.PropertyName("label");

    protected void _init() throws Exception { 

        setProperty(PROPERTY_LABEL, "");

    }

    /**
     * Invalidates for every property name, not just the label, without checking the value.
     */
    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception { 

        invalidate();

    }

    protected void _render(Writer out) throws Exception {

            // label 

                 out.write(
                     getPropertyAsString(PROPERTY_LABEL)
                 );

    }

}
