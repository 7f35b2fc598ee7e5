/*
 * Holds per-session display state for the web front end: the look object, a cached logo path, a
 * pending JSP forward URL with its parameters, and the current sub menu index. getLook builds the
 * look lazily through buildLook, which loads a class by name from the saved user setting and falls
 * back to ProfLook on any exception. getLogoName depends on that look for its image suffix.
 * initContext must run first, since every lookup goes through the stored context.
 */
package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.IGUIContext;
import austin.enum_.gen.LookEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.locale.AustinHelpPage;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.common.ProfLook;
import austin.menu.interfaces.IColorScheme;
import austin.menu.interfaces.ILook;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.File;
import java.util.HashMap;

public class GUIContext implements IGUIContext {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/context/common/GUIContext.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  protected AustinContext m_ctx;

  protected String m_sGotoURL = "";
  protected String m_sLogoName = null;
  protected ILook m_look = null;

  protected boolean m_bDoForward = false;

  /** Hash map of parameters to be passed to jsp forward */
  protected HashMap m_hmForwardParams = null;

  /** Current sub menu index */
  protected int m_iCurrentSubMenu = -1;
  
  private static Logger logger = Logger.getLogger(GUIContext.class.getName());

  public void initContext(AustinContext context) {
    m_ctx = context;
  }

  public void buildLook(String sDbName) {
    // The logo cache is cleared first so the next getLogoName recomputes the path with the new
    // look's image suffix.
    resetLogoName();
    try {
      // A null name means reuse the saved look setting; a missing setting or a name LookEnum does
      // not know becomes the PROF look's db name.
      if (null == sDbName) {
        // no look specified use the last one used
        sDbName = m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.DISPLAY_LOOK_ENUM.db, "DEFAULT_INSTANCE");
        sDbName = StringUtils.checkString(sDbName, LookEnum.PROF_LOOK_ENUM.db);
        if(LookEnum.getEnumFromDbName(sDbName) == null) {
          sDbName = LookEnum.PROF_LOOK_ENUM.db;
        }
      }
      // The chosen name is saved back to the user setting only when initializeUserSetting returns
      // true.
      if (m_ctx.getSecurityContext().initializeUserSetting(-1, true)) {
        m_ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.DISPLAY_LOOK_ENUM.db, 
                  "DEFAULT_INSTANCE", sDbName);
      }
      logger.debug("Creating new instance of austin.menu.common." + sDbName);
      // Any failure here, such as no class of that name or one that is not an ILook, is caught
      // below and replaced by ProfLook.
      m_look = (ILook)Class.forName("austin.menu.common." + sDbName).newInstance();
    } catch (Exception e) {
      logger.warn("Unable to set look...");
      m_look = new ProfLook();
    }
    logger.debug("Initializing look with a context object...");
    // Runs for both the loaded and the fallback look, so m_look is always initialized on return.
    m_look.init(m_ctx);
  }

  public String getGotoURL() {
    // Reading the URL clears the flag, so isJSPForwardSet is true only until the URL is read once;
    // getJSPForwardURL reads it this way too.
    m_bDoForward = false;
    return m_sGotoURL;
  }

  public void setJSPForwardURL(String sURL) {
    m_sGotoURL = sURL;
    m_bDoForward = true;
  }

  public boolean isJSPForwardSet() {
    return m_bDoForward;
  }

  /** Set a parameter and its value */
  public void setJSPForwardParam(String sParam,
                                 String sValue) {
    if (null == m_hmForwardParams) m_hmForwardParams = new HashMap();
    m_hmForwardParams.put(sParam, sValue);
  }

  /** Get the value of a param */
  public String getJSPForwardParamValue(String sParam) {
    // Gives "" when no parameter was ever set, but null for an unknown name once the map exists.
    if (null != m_hmForwardParams) return (String)m_hmForwardParams.get(sParam);
    else return "";
  }

  /** Returns hash map of forward parameters */
  public HashMap getJSPForwardParams() {
    return m_hmForwardParams;
  }

  /** Get the full URL including params */
  public String getJSPForwardURL () {
    return getGotoURL();
  }

  public String validateGotoURL(String sURL) {
    boolean bIsMatch = false;
    String sNewURL = sURL;
    int i;
    if (null != sNewURL)  {
      // The first page whose URL equals the input decides: it passes only if it has the add flag
      // or is a help page; no match, a refused match or a null input all go to the home page.
      for (i = 0; i < ResourceList.LAST_PAGE; i++) {
        if ((sNewURL.equals(m_ctx.getPageURL(i)))) {
          // the page is ok as long as we have add permissions or it is a help page
          AustinPage page = m_ctx.getPage(i);
          if (false == page.getAddFlag() && 
              !(page instanceof AustinHelpPage)) {
            break;
          }
          bIsMatch = true;
          break;
        }
      }
    }
    if (!bIsMatch) {
      sNewURL = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_MY_HOME);
    }
    return sNewURL;
  }

  public void resetLogoName() {
    m_sLogoName = null;
  }

  public String getLogoName() {
    try {
      // Cached until resetLogoName, which buildLook calls.
      if (null == m_sLogoName) {
        String sSuffix = "_logo" + getLook().getImageSuffix() + ".jpg";
        // A code "Ab.C d" with suffix "_x" gives "ab_c_d_logo_x.jpg".
        String sCmpAbbrev = m_ctx.getSecurityContext().getEffCmpCode().toLowerCase().replace('.','_').replace(' ', '_');
        String sNewLogoName = sCmpAbbrev + sSuffix;
        String sPath = "/locales/en_US/images/newlook/";
        File logoFile = new File(Const.TOP + "/public_html" + sPath + sNewLogoName);
        // The file is looked up on disk under Const.TOP/public_html; if absent, the "trigo" logo
        // with the same suffix is used.
        if (!logoFile.exists()) {
          sNewLogoName = "trigo" + sSuffix;
          sPath = "/locales/en_US/images/newlook/";
        }
        m_sLogoName = sPath+sNewLogoName;
        // The chosen file name is stored per look, keyed by the look's db name.
        m_ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.LOGO_NAME_ENUM.db, getLook().getDbName(), sNewLogoName);
      }
    } catch (Exception e) {
      m_sLogoName = "/locales/en_US/images/newlook/trigo_logo.jpg";
    }
    return m_sLogoName;
  }

  public ILook getLook() {
    if (null == m_look) this.buildLook(null);
    return m_look;
  }

  public IColorScheme getColorScheme(String sFgBg) {
    return getLook().getColorScheme(sFgBg);
  }

  public void setCurrentSubMenu(int iSubMenuIndex) {
    m_iCurrentSubMenu = iSubMenuIndex;
  }
  
  public int getCurrentSubMenu() {
    return m_iCurrentSubMenu;
  }
  
}
