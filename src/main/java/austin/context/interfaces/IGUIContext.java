/*
 * Declares the GUI state a request can carry: a JSP forward URL with its parameters, a goto URL
 * and its validation, the logo name, the look and colour scheme, and the current sub-menu index.
 */
package austin.context.interfaces;

import austin.menu.interfaces.IColorScheme;
import austin.menu.interfaces.ILook;

import java.util.HashMap;

public interface IGUIContext extends IManager {

    void setJSPForwardURL(String s);

    boolean isJSPForwardSet();

    void setJSPForwardParam(String s, String s1);

    String getJSPForwardParamValue(String s);

    HashMap getJSPForwardParams();

    String getJSPForwardURL();

    String getGotoURL();

    String validateGotoURL(String s);

    String getLogoName();

    void resetLogoName();

    void buildLook(String s);

    ILook getLook();

    IColorScheme getColorScheme(String s);

    void setCurrentSubMenu(int i);

    int getCurrentSubMenu();

}
