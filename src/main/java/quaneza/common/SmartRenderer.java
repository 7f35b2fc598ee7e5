package quaneza.common;

import austin.context.AustinContext;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;

import quaneza.interfaces.IWidget;

/**
 * The renderer of a stand-alone widget: renders the whole tree, or the sub tree a popup asks
 * for, each time it is called.
 */
public class SmartRenderer extends AbstractRenderer
{
    private static Logger logger = Logger.getLogger(SmartRenderer.class.getName());

    /** The path being rendered (or last rendered). */
    private String m_sSubWidgetPath = null;
    /** The widget types already rendered in the current render. */
    private HashSet m_hsRenderedTypes = new HashSet();

    public SmartRenderer(AustinContext a_ctx, String a_sTopWidgetType, String a_sTopWidgetName, int a_subMenu)
    {
        super(a_ctx, a_sTopWidgetType, a_sTopWidgetName, a_subMenu);
    }

    public void render(Writer a_w, String a_sPath)
    {
        m_sSubWidgetPath = a_sPath;
        m_hsRenderedTypes.clear();
        IWidget w = a_sPath.equals(m_sTopWidgetPath) ? getTopWidget() : m_wmgr.getExistingWidget(a_sPath);
        try
        {
            if (w == null)
                a_w.write("<span class='widget_error'>No widget at " + StringUtils.escapeForHTML(a_sPath) + "</span>");
            else
                w.render(a_w, null);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        if (isDebug())
            m_dbg.dump(true);
    }

    public String getSubWidgetPath()
    {
        return m_sSubWidgetPath;
    }

    /** @return true unless the sub tree of a popup or detached window is rendered */
    public boolean isInMain()
    {
        return m_sSubWidgetPath == null || m_sSubWidgetPath.equals(m_sTopWidgetPath);
    }

    public boolean startTypeRendering(String a_sWidgetType)
    {
        return m_hsRenderedTypes.add(a_sWidgetType);
    }
}
