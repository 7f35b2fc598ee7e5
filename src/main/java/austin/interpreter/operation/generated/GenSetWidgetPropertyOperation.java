/*
 * Script operation that sets a named property on a widget to a value of any type. It evaluates
 * three operands by argument position: the widget, the property name and the value. The name is
 * wrapped in `IWidget.PropertyName` before the call.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import quaneza.interfaces.IStandAloneWidget;
import quaneza.interfaces.IWidget;

public class GenSetWidgetPropertyOperation extends COperation {
	protected IOperation m_iopOWidget = null;
	protected IOperation m_iopSPropertyName = null;
	protected IOperation m_iopOValue = null;

	protected void _init(ArrayList args) throws AustinException {
		m_iopOWidget = (IOperation) args.get(0);
		m_iopSPropertyName = (IOperation) args.get(1);
		m_iopOValue = (IOperation) args.get(2);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		Object oWidget = m_iopOWidget != null ? m_iopOWidget.invoke(hmVariables): null;
		String sPropertyName = m_iopSPropertyName != null ? (String)m_iopSPropertyName.invoke(hmVariables): null;
		Object oValue = m_iopOValue != null ? m_iopOValue.invoke(hmVariables): null;
		// A stand-alone widget is not set directly; the property goes to the widget its
		// `getTopWidget` returns. Any other object is cast to `IWidget`, so a non-widget value
		// raises `ClassCastException`.
		if(oWidget instanceof IStandAloneWidget) {
			((IStandAloneWidget)oWidget).getTopWidget().setProperty(new IWidget.PropertyName(sPropertyName), oValue);
		} else {
			((IWidget)oWidget).setProperty(new IWidget.PropertyName(sPropertyName), oValue);
		}

		return null;
	}
}
