package quaneza.common;

import austin.context.AustinContext;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IRenderingDebugger;
import quaneza.interfaces.IWidget;
import quaneza.interfaces.IWidgetsManager;

/**
 * m_dbg starts as a DummyRenderingDebugger, so getDebugger never returns null.
 */
public abstract class AbstractRenderer implements IRenderer {
  private static Logger logger = Logger.getLogger(AbstractRenderer.class.getName());
  protected int m_subMenu;
  protected AustinContext m_ctx = null;
  protected IWidgetsManager m_wmgr = null;
  protected IRenderingDebugger m_dbg = null;
  protected String m_sTopWidgetType = null;
  protected String m_sTopWidgetPath = null;
  protected boolean m_bDebug = false;
  protected HttpServletRequest m_request = null;

  public AbstractRenderer(AustinContext a_ctx, String a_sTopWidgetType, String a_sTopWidgetName, int a_subMenu) {
    m_ctx = a_ctx;
    m_wmgr = new WidgetsManager(m_ctx, this);
    m_dbg = new DummyRenderingDebugger(this);
    m_sTopWidgetType = a_sTopWidgetType;
    m_sTopWidgetPath = StringUtils.concatPath("/", a_sTopWidgetName);
    m_subMenu = a_subMenu;
  }

  public int getSubMenu() {
    return m_subMenu;
  }

  /**
   * Set the renderer in "Debug Mode".
   */
  public void setDebug(boolean a_bValue) {
    // Turning debug off replaces only a RenderingDebugger; a debugger of any other type is kept.
    m_bDebug = a_bValue;
    if (m_bDebug) {
      m_dbg = new RenderingDebugger(this);
    } else {
      if (m_dbg instanceof RenderingDebugger) {
        m_dbg = new DummyRenderingDebugger(this);
      }
    }
  }

  /**
   * @return true if the renderer is in "Debug Mode".
   */
  public boolean isDebug() {
    return m_bDebug;
  }

  /**
   * @return the HttpServletRequest cached in memory when processRequest was called, or null when called out of request processing.
   */
  public HttpServletRequest getRequest() {
    return m_request;
  }

  public IWidgetsManager getWidgetsManager() {
    return m_wmgr;
  }

  public IRenderingDebugger getDebugger() {
    return m_dbg;
  }

  public IWidget getTopWidget() {
    return m_wmgr.getWidget(m_sTopWidgetType, m_sTopWidgetPath);
  }

  /**
   * m_request is set only while the request is processed. Values are applied before the async
   * listeners are notified, so listeners see every parameter of this request.
   */
  public void processRequest(HttpServletRequest a_request) {
    m_request = a_request;
    updateValues(a_request);
    m_wmgr.notifyAsyncListeners();
    m_request = null;
  }

  public void render(Writer a_w) {
    render(a_w, getTopWidget().getWidgetPath());
  }

  public abstract void render(Writer a_w, String a_sPath);

  /**
   * @return the current widget path
   */
  public abstract String getSubWidgetPath();

  /**
   * Note that we do not support Path encoding/decoding for now.
   */
  public static String encodePath(String a_sPath) {
    return a_sPath;
  }

  public static String decodePath(String a_sPath) {
    return a_sPath;
  }

  private void updateValues(HttpServletRequest a_request) {
    String sParamName = null;
    String sPathName = null;
    String[] values = null;
    Object objValue = null;
    IWidget widget = null;
    // Cleared first so that the changed state reflects only the parameters of this request.
    m_wmgr.clearChanged();
    Enumeration e = a_request.getParameterNames();
    while (e.hasMoreElements()) {
      sParamName = (String) e.nextElement();
      sPathName = decodePath(sParamName);
      values = a_request.getParameterValues(sParamName);
      // A single value is stored as a String; repeated parameters are stored as a map built from
      // all of their values.
      if (values.length == 1) {
        objValue = values[0];
      } else {
        objValue = ScriptUtils.buildHashMapFromArray(values);
      }
      widget = m_wmgr.getWidgetOwningPath(sPathName);
      // Unowned parameters are kept on the top widget under a "$fromRequest$" prefix, so they can
      // still be read.
      if (null == widget) {
        // parameter is not owned by any widget
        getTopWidget().setProperty(new IWidget.PropertyName("$fromRequest$" + sPathName), objValue);
      } else {
        // parameter is owned by a widget
        widget.setProperty(widget.computeRelativePath(sPathName), objValue);
      }
    }
  }

  /**
   * Check if the current rendering is performed inside the main body (under the main blank tab) or elsewhere
   * (in StandAlone Widgets or Exchange Pages).
   */
  public abstract boolean isInMain();
}
