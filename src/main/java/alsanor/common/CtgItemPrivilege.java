/*
 * Works out a user's item rights on a catalog (view, add, edit, delete) and holds them as four
 * flags. Lookup and collaboration-area catalogs always grant view, and grant the other three only
 * when the catalog is modifiable. Other catalogs set each flag from a security-context access
 * check on the catalog's object group, and add, edit and delete also require the catalog to be
 * modifiable.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;

import alsanor.interfaces.ICatalog;

public class CtgItemPrivilege
{
  /**
   * All flags start false, so any check that fails leaves that right denied.
   */
  public boolean bView = false;
  public boolean bAdd  = false;
  public boolean bEdit = false;
  public boolean bDel  = false;


  public static CtgItemPrivilege getCtgItemPrivileges(AustinContext ctx, ICatalog ctg) throws AustinException
  {
    CtgItemPrivilege ctgItemPrivilege = new CtgItemPrivilege();

    int securityGrpId    = ctg.getObjectGroupId();
    boolean bModifiable  = ctg.isModifiable();

    if (ctg.isLkp() || ctg.isCollaborationArea())
    {
      if(bModifiable)
      {
        ctgItemPrivilege.setAddPrivilege(true);
        ctgItemPrivilege.setEditPrivilege(true);
        ctgItemPrivilege.setDelPrivilege(true);
      }
      ctgItemPrivilege.setViewPrivilege(true);
    }
    else
    {
      if ( ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, securityGrpId) && bModifiable)
        ctgItemPrivilege.setEditPrivilege(true);

      if ( ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items, securityGrpId) && bModifiable)
        ctgItemPrivilege.setDelPrivilege(true);

      if ( ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, securityGrpId) && bModifiable)
        ctgItemPrivilege.setAddPrivilege(true);

      // View skips the modifiable test, so a read-only catalog can still be viewed.
      if ( ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, securityGrpId))
        ctgItemPrivilege.setViewPrivilege(true);
    }
    return ctgItemPrivilege;
  }

  public boolean getViewPrivilege()
  {
    return bView;
  }

  public void setViewPrivilege(boolean bView)
  {
    this.bView = bView;
  }

  public boolean getAddPrivilege()
  {
    return bAdd;
  }

  public void setAddPrivilege(boolean bAdd)
  {
    this.bAdd = bAdd;
  }

  public boolean getEditPrivilege()
  {
    return bEdit;
  }

  public void setEditPrivilege(boolean bEdit)
  {
    this.bEdit = bEdit;
  }

  public boolean getDelPrivilege()
  {
    return bDel;
  }

  public void setDelPrivilege(boolean bDel)
  {
    this.bDel = bDel;
  }

}
