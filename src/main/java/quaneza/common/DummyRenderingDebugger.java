/*
 * Implements IRenderingDebugger with no effect: each void method is empty and each String method
 * returns null. AbstractRenderer uses it at construction and when debug mode is switched off.
 */
package quaneza.common;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IRenderingDebugger;
import quaneza.interfaces.IWidget;

public class DummyRenderingDebugger implements IRenderingDebugger {
  public DummyRenderingDebugger(IRenderer a_rend) {
  }

  public void dump(boolean a_bExtended) {
    // do nothing
  }

  public String dumpPathType(String a_sPath) {
    return null;
  }

  public String dumpObservedObserver(String a_sPath, int a_n) {
    return null;
  }

  public void recordChange(String a_sPath) {
    // do nothing
  }

  public void recordChangeHandling(String a_sPath, IWidget a_widget, int a_n) {
    // do nothing
  }

  public String dumpOnchange(String a_sPath) {
    return null;
  }
}
