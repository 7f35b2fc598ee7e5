/*
 * Script operation that makes the current widget pull one of its properties from a property of
 * another widget; the current widget is read from the variables under the THIS key. The source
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

public class GenPullPropertyFromWidgetOperation extends COperation {
	
    protected IOperation			m_iopSDestProperty			= null;
    protected IOperation			m_iopOSrcWidget				= null;
    protected IOperation			m_iopSSrcWidgetProperty		= null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopSDestProperty = (IOperation) p_alArguments.get(0);
        m_iopOSrcWidget = (IOperation) p_alArguments.get(1);
        m_iopSSrcWidgetProperty = (IOperation) p_alArguments.get(2);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	// The widget running the script is the one that receives the value; a value under THIS
    	// that is not an AbstractWidget fails this cast.
    	AbstractWidget aw = (AbstractWidget)COperation.getVariable(p_hmVariables, ScriptContextEnum.THIS_ENUM.db);
        String			sDestProperty			= m_iopSDestProperty != null ? (String)m_iopSDestProperty.invoke(p_hmVariables) : null;
        Object			oSrcWidget				= m_iopOSrcWidget != null ? m_iopOSrcWidget.invoke(p_hmVariables) : null;
        String			sSrcWidgetProperty		= m_iopSSrcWidgetProperty != null ? (String)m_iopSSrcWidgetProperty.invoke(p_hmVariables) : null;

        // A string source is taken as a widget name and wrapped as a PropertyName, which selects
        // the name-based overload. For any other type, including null, no call is made.
        if (oSrcWidget instanceof String)
        	aw.pullPropertyFromWidget(new IWidget.PropertyName(sDestProperty), new IWidget.PropertyName((String)oSrcWidget), new IWidget.PropertyName(sSrcWidgetProperty));
        else if (oSrcWidget instanceof IWidget)
    		aw.pullPropertyFromWidget(new IWidget.PropertyName(sDestProperty), (IWidget)oSrcWidget, new IWidget.PropertyName(sSrcWidgetProperty));

        return null;
    }
}
