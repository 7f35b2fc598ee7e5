/*
 * Builds a drop-down of the saved versions of the object held in a UniqueBean and, on submit,
 * reloads that object at the chosen version. getCurrent asks the catalog manager for the object's
 * version summary, may drop some entries, and fills the option texts and ids that the parent
 * renders. doSelect reads back the ver_name and ver_id fields named in that form mapping, stores
 * them in the version bean and swaps the UniqueBean's inner object for the versioned copy.
 */
package austin.selectBeans;

import austin.austinBeans.UniqueBean;
import austin.austinBeans.UniqueObjectVersionBean;
import austin.context.AustinContext;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.util.SessionBeanBasket;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;

/**
 * <p>
 * Description: selects a version of any UniqueBean
 * </p>
 *
 */

public class SelectUniqueObjectVersion extends DropDownSelectBean {
  /**
   * defines the id of this object within the CVS repository
   */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectUniqueObjectVersion.java#1 $";

  /**
   * defines the name of this object in the CVS repository
   */
  private static final String cvsTagName = "$Name$";

  /**
   * Holds the object whose versions are listed; doSelect replaces its inner bean with the chosen
   * version.
   */
  private UniqueBean uniqueBean = null;

  /**
   * When set, only versions whose id is strictly below this bean's id are offered.
   */
  private UniqueObjectVersionBean avoidThisOne = null;

  /**
   * When false, the first entry of the version summary is left out of the list.
   */
  boolean showLatest = true;

  public SelectUniqueObjectVersion(AustinContext context, UniqueBean obj)
      throws AustinException {
    this(context, obj, SessionBeanBasket.getUniqueObjectVersion(context));
  }

  public SelectUniqueObjectVersion(AustinContext context, UniqueBean obj,
      boolean showLatest) throws AustinException {
    // The delegated constructor leaves showLatest at true, so it is set only afterwards.
    this(context, obj, SessionBeanBasket.getUniqueObjectVersion(context));
    this.showLatest = showLatest;
  }

  public SelectUniqueObjectVersion(AustinContext context, UniqueBean uniqueBean, UniqueObjectVersionBean bean)
      throws AustinException {
    super(context, bean);
    this.uniqueBean = uniqueBean;
    this.prefix = new StringBuffer().append("version").append(bean.getWhichString()).toString();
  }

  public SelectUniqueObjectVersion(AustinContext context, UniqueBean uniqueBean, UniqueObjectVersionBean bean,
      UniqueObjectVersionBean avoidThisOne) throws AustinException {
    super(context, bean);
    this.uniqueBean = uniqueBean;
    this.avoidThisOne = avoidThisOne;
    this.prefix = new StringBuffer().append("version").append(bean.getWhichString()).toString();
  }

  public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException {
    this.fmSelect = new FormMapping(this.url, getSelectBeanString(),
                                    nextSequence,
                                    new String[] {
                                    "ver_name", "ver_id"});
    this.fmEdit = null;
    this.fmView = null;
    this.fmNew = null;
    this.viewOnly = false;
    this.sort = false;
    ArrayList versionSummary = ctx.getCatalogMgr()
        .getVersionSummaryForObject(uniqueBean.getBean());
    // Example: avoidThisOne id 7 and summary ids 9, 7, 5 leave only 5; the kept entries stay in
    // summary order.
    if (avoidThisOne != null) {
      ArrayList allVersions = versionSummary;
      versionSummary = new ArrayList();
      for (int j = 0; j < allVersions.size(); j++ ) {
        GenCtgVerVersion versionBean = (GenCtgVerVersion)allVersions.get(j);
        if (avoidThisOne.getId() > versionBean.getId()) {
          versionSummary.add(allVersions.get(j));
        }
      }
    }
    // An empty summary, including one emptied by the filter, leaves selectTxts and selectValues as
    // they were before this call.
    if (0 != versionSummary.size()) {
      int start;
      if (showLatest) {
        start = 0;
        selectTxts = new String[versionSummary.size()];
        selectValues = new String[versionSummary.size()];
      }
      else {
        // if we don't want the latest
        // then let's start loading from the second
        // version
        start = 1;
        // A summary of one entry gives zero-length arrays here, so no option is offered.
        selectTxts = new String[versionSummary.size() - 1];
        selectValues = new String[versionSummary.size() - 1];
      }

      // i indexes the options and j the summary, offset by start. Only option 0 shows the bare
      // name; later ones add " on " and the formatted date. Example: three versions with
      // showLatest false give two options, from summary entries 1 (name only) and 2 (name and
      // date).
      for (int i = 0, j = start; i < selectTxts.length; i++, j++ ) {
        GenCtgVerVersion version = (GenCtgVerVersion)versionSummary.get(j);
        selectTxts[i] = new StringBuffer().append(version.getName()).append(i == 0
            ? "" : new StringBuffer().append(" on ").append(ctx.getDateContext()
            .formatJava4HtmlDateTime(version.getDate())).toString()).toString();
        selectValues[i] = Integer.toString(version.getId());
      }
    }
    return super.getCurrent(request);
  }

  public void doSelect(HttpServletRequest request)
      throws AustinException {
    setRequest(request);
    // checkInt is given CatalogMgr.LATEST_VERSION as its default, and the name below gets "-1" as
    // its default.
    int version_id =
        StringUtils.checkInt(request.getParameter("ver_id"), CatalogMgr.LATEST_VERSION);
    String version_name = StringUtils.checkString(request.getParameter(
        "ver_name"), "-1");
    ( (UniqueObjectVersionBean)bean).setName(version_name);
    ( (UniqueObjectVersionBean)bean).setId(version_id);
    // The type tests run one after another on the current inner bean; a category tree, spec or
    // catalog is reloaded by its own id at version_id, and any other type is left unchanged.
    if (uniqueBean.getBean().getType().equals(SessionBeanEnum.CATTREE_ENUM.db)) {
      uniqueBean.setBean(ctx.getCatalogMgr()
                       .getCategoryTreeByIdVersion(uniqueBean.getBean().getId(),
          version_id));
    }
    if (uniqueBean.getBean().getType().equals(SessionBeanEnum.SPEC_ENUM.db)) {
      uniqueBean.setBean(ctx.getCatalogMgr()
                       .getSpecByIdVersion(uniqueBean.getBean().getId(),
          version_id));
    }
    if (uniqueBean.getBean().getType().equals(SessionBeanEnum.CTG_ENUM.db)) {
      uniqueBean.setBean(ctx.getCatalogMgr()
                       .getCatalogByIdVersion(uniqueBean.getBean().getId(),version_id));
    }
  }

  public boolean hasToBeSequenced() {
    return true;
  }

}
