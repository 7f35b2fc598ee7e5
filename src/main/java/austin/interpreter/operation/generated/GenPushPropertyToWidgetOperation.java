/*
 * Script operation that makes the current widget push one of its properties into a property of
 * another widget; the current widget is read from the variables under the THIS key. The target
 * widget may be given as a widget object or by name. Each property name is wrapped in
 * IWidget.PropertyName before the call, and the operation always returns null.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

public class GenPushPropertyToWidgetOperation extends COperation {
	
    protected IOperation			m_iopSSrcProperty			= null;
    protected IOperation			m_iopODestWidget			= null;
    protected IOperation			m_iopSDestWidgetProperty	= null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopSSrcProperty = (IOperation) p_alArguments.get(0);
        m_iopODestWidget = (IOperation) p_alArguments.get(1);
        m_iopSDestWidgetProperty = (IOperation) p_alArguments.get(2);
    }
    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	// The widget running the script supplies the value; a value under THIS that is not an
    	// AbstractWidget fails this cast.
    	AbstractWidget aw = (AbstractWidget)COperation.getVariable(p_hmVariables, ScriptContextEnum.THIS_ENUM.db);
        String			sSrcProperty			= m_iopSSrcProperty != null ? (String)m_iopSSrcProperty.invoke(p_hmVariables) : null;
        Object			oDestWidget				= m_iopODestWidget != null ? m_iopODestWidget.invoke(p_hmVariables) : null;
        String			sDestWidgetProperty		= m_iopSDestWidgetProperty != null ? (String)m_iopSDestWidgetProperty.invoke(p_hmVariables) : null;

        // A string target is taken as a widget name and wrapped as a PropertyName, which selects
        // the name-based overload. For any other type, including null, no call is made.
        if (oDestWidget instanceof String)
        	aw.pushPropertyToWidget(new IWidget.PropertyName(sSrcProperty), new IWidget.PropertyName((String)oDestWidget), new IWidget.PropertyName(sDestWidgetProperty));
        else if (oDestWidget instanceof IWidget)
    		aw.pushPropertyToWidget(new IWidget.PropertyName(sSrcProperty), (IWidget)oDestWidget, new IWidget.PropertyName(sDestWidgetProperty));
    	
        return null;
    }
}
