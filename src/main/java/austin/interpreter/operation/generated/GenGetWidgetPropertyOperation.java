package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import quaneza.interfaces.IStandAloneWidget;
import quaneza.interfaces.IWidget;

/**
 * This transaction is used to get a property of a widget.
 */
public class GenGetWidgetPropertyOperation extends COperation {

	/**
	 * The widget.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopOWidget = null;

	/**
	 * The property name.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopSPropertyName = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopOWidget = (IOperation) inputs.get(0);
		m_iopSPropertyName = (IOperation) inputs.get(1);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		Object obj1 = null; // either a stand-alone widget or a widget
		String str1 = null;

		obj1 = (m_iopOWidget != null) ? m_iopOWidget.invoke(inputScopeVars) : null;
		str1 = (m_iopSPropertyName != null) ? ((String) m_iopSPropertyName.invoke(inputScopeVars)) : null;
		// A stand-alone widget is unwrapped to its top widget, so the property is read from that
		// top widget. Any other value is cast to IWidget as it is.
		IWidget topWidget = (obj1 instanceof IStandAloneWidget)
									? ((IStandAloneWidget) obj1).getTopWidget()
									: (IWidget) obj1;
		// The name string is wrapped in a PropertyName key. A missing name operand puts null into
		// that key.
		return topWidget.getProperty(new IWidget.PropertyName(str1));
	}
}
