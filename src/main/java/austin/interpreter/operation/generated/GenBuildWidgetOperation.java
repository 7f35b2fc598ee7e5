/*
 * Script operation that creates a widget of a given type and name. It reads the renderer, the
 * current widget (THIS), the context and the HTTP request from the local variables. Without a
 * current widget it asks the context's rendering manager for a standalone widget, built from the
 * request, type and name with ResourceList.PAGE_OBJ_INVOKER. With a current widget it asks the
 * renderer's widgets manager for a new widget, whose path is the name resolved by the current
 * widget's computeAbsolutePath.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.locale.ResourceList;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IWidget;

/*
 * This file is auto generated
 *
 */
public class GenBuildWidgetOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopSType = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopSName = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopSType = (IOperation)args.get(0);
        m_iopSName = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        // All four script variables are read on every call, though each branch uses only some. The
        // standalone branch uses the context and the request, and the other branch uses the
        // renderer and the current widget.
        IRenderer renderer = (IRenderer)COperation.getVariable(local_variables,
            ScriptContextEnum.RENDERER_ENUM.db);
        IWidget thisWidget = (IWidget)COperation.getVariable(local_variables, ScriptContextEnum.THIS_ENUM.db);
        AustinContext l_context = (AustinContext)COperation.getVariable(local_variables,
            ScriptContextEnum.CTX_ENUM.db);
        HttpServletRequest request = (HttpServletRequest)COperation.getVariable(local_variables,
            ScriptContextEnum.HTTP_REQUEST_ENUM.db);
        String l_args0 = (m_iopSType != null) ? (String)m_iopSType.invoke(local_variables) : null;
        String l_args1 = (m_iopSName != null) ? (String)m_iopSName.invoke(local_variables) : null;

        if (thisWidget == null)
        {
            // Let's build a new Standalone (not associated to a compound) widget
            return l_context.getRenderingMgr().getNewStandAloneWidget(request, l_args0, l_args1,
                ResourceList.PAGE_OBJ_INVOKER);
        }

        // The name becomes a path relative to the current widget, so a renderer must be present
        // whenever THIS is set.
        return renderer.getWidgetsManager().getNewWidget(l_args0, thisWidget.computeAbsolutePath(l_args1));
    }

}
