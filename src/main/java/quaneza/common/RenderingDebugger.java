/*
 * Writes an indented text tree of a renderer's widgets to the debug log, starting from the
 * renderer's top widget. Children are found by scanning every path the widgets manager knows for
 * those whose parent path equals the current widget's path, so each level costs a full scan of all
 * paths. The extended form also lists each property name with the class of its value, or "null".
 */
package quaneza.common;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.Iterator;
import java.util.Set;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IRenderingDebugger;
import quaneza.interfaces.IWidget;

/**
 * A class intended to help to print tracking informations on the widgets of a renderer.
 */
public class RenderingDebugger implements IRenderingDebugger {
  private static Logger logger = Logger.getLogger(SmartRenderer.class.getName());
  private IRenderer m_rend;

  public RenderingDebugger(IRenderer a_rend) {
    m_rend = a_rend;
  }

  /**
   * Dumps the widget tree to the debug log.
   */
  public void dump(boolean a_bExtended) {
    try {
      // Any failure, including exceptions from widget calls, is logged as an error and does not
      // reach the caller.
      logger.debug('\n' + dumpWidget("WIDGETS ", a_bExtended) + '\n' + '\n');
    } catch (Throwable t) {
      logger.error("Dump failed", t);
    }
  }

  public String dumpWidget(String a_sMsg, boolean a_bExtended) throws AustinException {
    StringBuffer sb = new StringBuffer();
    // The top widget's line is prefixed with the message and " ==== "; each deeper level adds four
    // spaces.
    _dumpWidget(sb, a_sMsg + " ==== ", m_rend.getTopWidget(), a_bExtended);
    return sb.toString();
  }

  private void _dumpWidget(StringBuffer a_sb, String a_sIndent, IWidget a_w, boolean a_bExtended) {
    String sWPath = a_w.getWidgetPath();
    String sIndentPlus = a_sIndent + "    ";
    a_sb.append(a_sIndent + " + " + StringUtils.getNameFromPath(sWPath) + " [ " + a_w.getClass() + " ] " + '\n');
    if (a_bExtended) {
      IWidget.IPropertyName pname;
      Object o;
      Iterator iterProperties;
      for (iterProperties = a_w.getPropertyNames().iterator(); iterProperties.hasNext();) {
        pname = new IWidget.PropertyName((String) iterProperties.next());
        o = a_w.getProperty(pname);
        a_sb.append(sIndentPlus + " - " + pname.getName() + " [ " + ((o == null) ? "null" : o.getClass() + "") + " ] " + '\n');
      }
    }
    String s;
    IWidget w;
    Set hsPaths = m_rend.getWidgetsManager().getWidgetsPaths();
    for (Iterator iterAllPaths = hsPaths.iterator(); iterAllPaths.hasNext();) {
      s = (String) iterAllPaths.next();
      // Skips the widget's own path so it is not listed as its own child.
      if (!s.equals(sWPath)) {
        // The parent path is given a leading slash through concatPath before comparing, the same
        // form the renderer uses to build the top widget path.
        if (StringUtils.concatPath("/", StringUtils.getParentPath(s)).equals(sWPath)) {
          // is a sub widget path
          w = m_rend.getWidgetsManager().getExistingWidget(s);
          _dumpWidget(a_sb, sIndentPlus, w, a_bExtended);
        }
      }
    }
  }
}
