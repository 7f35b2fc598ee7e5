/*
 * Builds id dropdown controls for a company's category trees, catalog versions and catalogs. Each
 * factory creates a SelectIdCtrl, loads rows for the context's company, filters them by the user's
 * security context where it checks access, and copies them into parallel label and id arrays for
 * setOptions, whose first argument carries the displayed names.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenCtgVerVersion;
import austin.gendb.GenCtgVerVersionTable;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webobjects.controls.SelectIdCtrl;

import java.util.ArrayList;
import java.util.Date;

import alsanor.common.CatalogMgr;

import cyvalor.common.DbContainer;

public class CatalogCtrls {

    /**
     * Preselects selectedTrgIdAttrId. The options are the trees of the context's company that pass
     * the Hierarchy__list access check, labelled by name and keyed by id as text.
     */
    public static SelectIdCtrl newDropDownCategoryTrees(AustinContext context,
                                          String selectCtrlName,
                                          int selectedTrgIdAttrId)
      throws AustinException {
    SelectIdCtrl selectCtrl = new SelectIdCtrl (context,selectCtrlName);
    selectCtrl.setId(selectedTrgIdAttrId);

    DbContainer trgIdAttr [] =
            GenCtgCtrCategoryTreeTable.getByCompany(context,
        context.getCompanyId());

    int action = ObjectActionInfo.Hierarchy__list;

    ArrayList aKeyValue = new ArrayList (); // array of keyValue
    ArrayList aKey      = new ArrayList (); // array of key

    for (int i = 0; i < trgIdAttr.length; i++) {
        // only trees whose object group grants the list action
        int ctgId = trgIdAttr[i].getObjectGroupId();
        // Access is checked per tree against that tree's object group. A user with no granted
        // groups gets an empty option list, not an exception from this loop.
        if ( context.getSecurityContext().hasAccess(action, ctgId)) {

        aKeyValue.add(Integer.toString(trgIdAttr[i].getId()));
        aKey.add(trgIdAttr[i].getName());

        }
    }

    // The typed empty array makes toArray return String[] for the untyped lists. Both lists grow
    // in step, so index i of key and of keyValue describes the same tree.
    String [] keyValue = (String [] )
        aKeyValue.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    String [] key = (String[])
        aKey.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    selectCtrl.setOptions(key, keyValue);
    selectCtrl.setIdDefaultValue(Checks.CATEGORY_TREE_ID_DEFAULT_VALUE);

    return selectCtrl;

  }

  /**
   * The first option is a synthetic latest-version entry built from CatalogMgr.LATEST_VERSION and
   * never read from the table. The stored versions follow it.
   */
  public static SelectIdCtrl newDropDownVersions(AustinContext context, String selectCtrlName, int ownerId) throws AustinException {
          SelectIdCtrl selectCtrl = new SelectIdCtrl(context, selectCtrlName);
          GenCtgVerVersion versions[]= GenCtgVerVersionTable.getByObjectIdType( context, context.getCompanyId(), ownerId, SessionBeanEnum.CTG_ENUM.db);
          //build the additional the latest version point
          GenCtgVerVersion lastVersion = new GenCtgVerVersion( context.getCompanyId(), ownerId, SessionBeanEnum.CTG_ENUM.db, CatalogMgr.LATEST_VERSION, CtgVersionEnum.LATEST_VERSION_ENUM.toString(context), CtgVersionEnum.LATEST_VERSION_ENUM.db, new Date());
          // There is one extra slot for that entry. With 3 stored versions the arrays hold 4
          // options, and stored version i-1 lands at index i.
          String keys[] = new String[ versions.length+1 ];
          String values[] = new String[ versions.length+1 ];
          keys [0]= lastVersion.getName();
          values [0]= Integer.toString( lastVersion.getId());
          for( int  i=1; i<= versions.length; i++){
                  // Each label is the version name, then " on ", then its date formatted by the
                  // context's date context.
                  keys[i] = versions[ i-1 ].getName()+ (i==0 ? "" : " on " + context.getDateContext().formatJava4HtmlDateTime( versions[ i-1 ].getDate()));
                  values [ i ] = Integer.toString( versions[ i-1].getId());
          }
          selectCtrl.setOptions( keys, values);
          // With sorting off, the latest-version entry stays first and the stored versions keep
          // the order the table returned them in.
          selectCtrl.setSorted( false);
          return selectCtrl;

  }

  public static SelectIdCtrl newDropDownCatalogs(AustinContext ctx, String selectCtrlName) throws AustinException {
          // Uses Checks.CATALOG_ID_DEFAULT_VALUE as the preselected id.
          return newDropDownCatalogs(ctx, selectCtrlName, Checks.CATALOG_ID_DEFAULT_VALUE);
  }

  public static SelectIdCtrl newDropDownCatalogs(AustinContext ctx, String selectCtrlName, int defaultCtgId) throws AustinException {
    SelectIdCtrl selectCtrl = new SelectIdCtrl(ctx,selectCtrlName);
    selectCtrl.setId(defaultCtgId);
   
    int action = ObjectActionInfo.Catalog__list;
    String ctgList = null;
    boolean allCtgEnabled = false;
    // Admin status is passed to getCtgAccessibleByCompany as allCtgEnabled. The group list below
    // is still built for every user.
    if(ctx.getSecurityContext().isAdmin()) {
  		allCtgEnabled = true;
    }
    // The ids of the object groups that grant Catalog__list are joined with commas, and "-1" is
    // passed to checkString as the fallback.
    ctgList = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(ctx.getSecurityContext().getObjectGroupsWithObjectAction(action), ","), "-1");
    String [][] ctgData = CatalogMgr.getCtgAccessibleByCompany(ctx, ctx.getCompanyId(), ctgList, allCtgEnabled);
    String [] keys = new String[ctgData.length];
    String [] values = new String[ctgData.length];
    for(int i=0; i<ctgData.length; i++){
      // Row column 1 goes into keys and column 2 into values. No other column is read.
      keys[i] = ctgData[i][1];
      values[i] = ctgData[i][2];
    }

    // The arguments go in the order (values, keys). Column 2 therefore fills the first, name
    // argument and column 1 the option ids, which matches the name-then-id order used for trees.
    selectCtrl.setOptions(values, keys);
    selectCtrl.setIdDefaultValue(Checks.CATALOG_ID_DEFAULT_VALUE);
    return selectCtrl;
  }
}
