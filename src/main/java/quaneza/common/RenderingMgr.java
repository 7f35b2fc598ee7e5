package quaneza.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import cyvalor.common.MonitoredCacheLRU;
import cyvalor.interfaces.ISessionCacheMgr;

import quaneza.interfaces.IRenderingMgr;
import quaneza.interfaces.IStandAloneWidget;
import quaneza.widgets.StandAloneWidget;

/**
 * Keeps stand-alone widgets in a MonitoredCacheLRU created with a size of 100, keyed by root type
 * and name joined with "_".
 */
public class RenderingMgr implements IRenderingMgr, ISessionCacheMgr {
  private static Logger logger = Logger.getLogger(RenderingMgr.class.getName());
  private AustinContext m_ctx = null;
  private Map m_hmStandAloneWidgets;

  public RenderingMgr() {
    m_hmStandAloneWidgets = new MonitoredCacheLRU(this, 100);
  }

  /**
   * Must be called before getSessionCacheKey or any widget creation, because both use m_ctx.
   */
  public void initContext(AustinContext ctx) {
    m_ctx = ctx;
  }

  public String getSessionCacheKey() {
    String sUsername = StringUtils.checkString(m_ctx.getSecurityContext().getUsername(), "None Available");

    // The hash code keeps the keys of two managers for the same user apart.
    return "RenderingMgr: " + sUsername + "[" + this.hashCode() + "]";
  }

  /**
   * Get a StandAloneWidget of a given type from the cache without possibly creating it
   *
   * @param sRootWidgetType
   * @param sRootWidgetName
   * @return the existing widget, null if not found
   */
  public IStandAloneWidget getExistingStandAloneWidget(String sRootWidgetType, String sRootWidgetName) {
    // Type and name are joined without escaping, so type "a_b" with name "c" and type "a" with
    // name "b_c" share the key "a_b_c". getNewStandAloneWidget builds its key the same way, and
    // the two must stay the same.
    String sWidgetKey = sRootWidgetType + "_" + sRootWidgetName;

    return (IStandAloneWidget) m_hmStandAloneWidgets.get(sWidgetKey);
  }

  /**
   * Creates a new StandAloneWidget.
   *
   * @param req
   * @param sRootWidgetType
   * @param sRootWidgetName e.g. Main, or portal variable name e.g. _1
   * @param subMenu
   * @return the new widget
   * @throws AustinException
   */
  public IStandAloneWidget getNewStandAloneWidget(HttpServletRequest req, String sRootWidgetType, String sRootWidgetName, int subMenu) throws AustinException {
    logger.debug("getNewStandAloneWidget entry, sRootWidgetType=" + sRootWidgetType + ", sRootWidgetName=" + sRootWidgetName + ", subMenu=" + subMenu);
    String sWidgetKey = sRootWidgetType + "_" + sRootWidgetName;
    SmartRenderer renderer = new SmartRenderer(m_ctx, sRootWidgetType, sRootWidgetName, subMenu);
    IStandAloneWidget widget = new StandAloneWidget(m_ctx, renderer);

    logger.debug("getNewStandAloneWidget, widget=" + widget);
    widget.setKey(sWidgetKey);
    // Replaces any widget already cached under the same key.
    m_hmStandAloneWidgets.put(widget.getKey(), widget);
    return widget;
  }

  /**
   * Gets a existing StandAloneWidget from the cache or creates a new one if it is not found.
   *
   * @param req
   * @param rootWidgetType
   * @param rootWidgetName e.g. Main, or portal variable name e.g. _1
   * @param subMenu
   * @return the existing or new widget
   * @throws AustinException
   */
  public IStandAloneWidget getStandAloneWidget(HttpServletRequest req, String rootWidgetType, String rootWidgetName, int subMenu) throws AustinException {
    return getStandAloneWidget(req, rootWidgetType, rootWidgetName, subMenu, true);
  }

  /**
   * Gets a existing StandAloneWidget from the cache without creating a new one if it is not found.
   *
   * @param req
   * @param rootWidgetType
   * @param rootWidgetName e.g. Main, or portal variable name e.g. _1
   * @param subMenu
   * @return the existing widget, null if not found
   * @throws AustinException
   */
  public IStandAloneWidget getExistingStandAloneWidget(HttpServletRequest req, String rootWidgetType, String rootWidgetName, int subMenu)
      throws AustinException {
    return getStandAloneWidget(req, rootWidgetType, rootWidgetName, subMenu, false);
  }

  /**
   * The widget is removed from the cache before being freed, so a later lookup creates a new
   * widget rather than returning this one.
   */
  public void freeStandAloneWidget(IStandAloneWidget sawidget) {
    m_hmStandAloneWidgets.remove(sawidget.getKey());
    sawidget.freeWidget();
    sawidget.setValid(false);
  }

  /**
   * Get an array of all the contained widgets
   *
   * @return the cached widgets
   */
  public IStandAloneWidget[] getWidgets() {
    Collection coll = m_hmStandAloneWidgets.values();
    // Returns a copy, so later changes to the cache do not affect the array.
    return (IStandAloneWidget[]) coll.toArray(new IStandAloneWidget[coll.size()]);
  }

  private IStandAloneWidget getStandAloneWidget(HttpServletRequest a_req, String a_sRootWidgetType, String a_sRootWidgetName, int a_subMenu, boolean a_bCreate)
      throws AustinException {
    IStandAloneWidget standAloneWidget = null;

    // Check if the widget has already been created
    standAloneWidget = getExistingStandAloneWidget(a_sRootWidgetType, a_sRootWidgetName);

    // The request and sub menu are used only when a new widget has to be created.
    if ((null == standAloneWidget) && a_bCreate) {
      standAloneWidget = getNewStandAloneWidget(a_req, a_sRootWidgetType, a_sRootWidgetName, a_subMenu);
    }

    return (standAloneWidget);
  }

  /**
   * Entries are dropped without calling freeWidget or setValid on them, unlike
   * freeStandAloneWidget.
   */
  public void cleanUp() {
    m_hmStandAloneWidgets.clear();
  }
}
