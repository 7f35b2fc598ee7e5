/*
 * Renders a widget from a script and always returns null. It reads the HTTP request and the
 * current widget from the global variables, then evaluates the widget and writer parameters. A
 * stand-alone widget is plugged into the request and writer; any other widget is rendered to the
 * writer with the current widget as its context.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import quaneza.interfaces.IStandAloneWidget;
import quaneza.interfaces.IWidget;

public class GenRenderWidgetOperation extends COperation
{
	//Parameter names
	protected IOperation
		m_iopOWidget			= null,
		m_iopOut = null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopOWidget			= (IOperation) alGIVen.get(0);
		m_iopOut = (IOperation) alGIVen.get(1);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		HttpServletRequest req = (HttpServletRequest) COperation.getVariable(hmGlVariables, ScriptContextEnum.HTTP_REQUEST_ENUM.db);
		IWidget widgetContextWidget = (IWidget) COperation.getVariable(hmGlVariables, ScriptContextEnum.THIS_ENUM.db);

		Object oWidget = (m_iopOWidget != null) ?
			m_iopOWidget.invoke(hmGlVariables) : null;

		Writer out = (m_iopOut != null) ? (Writer) m_iopOut.invoke(hmGlVariables): null ;

		// The stand-alone check comes first. Every other value is cast to IWidget, so the
		// parameter must yield one of these two widget types.
		if (oWidget instanceof IStandAloneWidget)
		{
			IStandAloneWidget saw = (IStandAloneWidget) oWidget;
			saw.plug(req, out);
		}
		else
		{
			IWidget widget = (IWidget) oWidget;
			widget.render(out, widgetContextWidget);
		}
		
		return null;
	}
}
