package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCapCtgAccessPrv;
import austin.gendb.GenSecCapCtgAccessPrvTable;
import austin.gendb.GenSecCmaCapRoleObjectMap;
import austin.gendb.GenSecCmaCapRoleObjectMapTable;
import austin.gendb.GenSecRolRole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import alsanor.interfaces.ICtgAccessPrv;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;

public class CtgAccessPrv implements ICtgAccessPrv
{
  int m_iRoleId;
  IContainer m_container;
  AustinContext m_ctx;
  private boolean m_allRoleDefined = false;

  /** Attribute group holders keyed by attribute group id.
   *  attrGroupId -> AttrGroupHolder
   */
  HashMap m_hmAttrGroupHolder;

  /** Spec node -> its permission, made from m_hmAttrGroupHolder on first use. */
  HashMap m_hmHolderToValue;

  public CtgAccessPrv(AustinContext ctx,IContainer ctn,int iRoleId,HashMap hmOperation,boolean bFullDefinition)
  {
    m_ctx=ctx;
    m_container=ctn;
    m_iRoleId=iRoleId;
    m_hmAttrGroupHolder=hmOperation;
  }


  // Only category trees and catalogs are processed
  public static Collection getAll(AustinContext ctx) throws AustinException
  {
    Collection colCtgPrivilege=new ArrayList();

    GenSecCmaCapRoleObjectMap[]
      gsccrom=GenSecCmaCapRoleObjectMapTable.getByCompany(ctx,ctx.getCompanyId());

    for (int i=0;i<gsccrom.length;i++)
    {
      ContainerTypeEnum cte=null;
      austin.enum_.gen.SessionBeanEnum sbe=austin.enum_.gen.SessionBeanEnum.getEnumFromDbName(gsccrom[i].getObjectType());

      if (sbe==austin.enum_.gen.SessionBeanEnum.CATTREE_ENUM)
        cte=ContainerTypeEnum.CATEGORY_TREE_ENUM;

      if (sbe==austin.enum_.gen.SessionBeanEnum.CTG_ENUM)
        cte=ContainerTypeEnum.CATALOG_ENUM;

      if (null!=cte)
      {
        colCtgPrivilege.add(getByCtgRole(ctx,ctx.getCatalogMgr().getContainerByIdType(gsccrom[i].getObjectId(),cte),gsccrom[i].getRoleId()));
      }
    }

    return colCtgPrivilege;
  }

  public static CtgAccessPrv getByCtgRole(AustinContext ctx,IContainer ctn,int iRoleId) throws AustinException
  {
    HashMap hashMap=new HashMap(); // empty map
    CtgAccessPrv ctgAccessPrv=new CtgAccessPrv(ctx,ctn,iRoleId,hashMap,true);
    ctgAccessPrv.mergeRoleCap(iRoleId);
    return ctgAccessPrv;
  }

  public int getRoleId()
  {
    return m_iRoleId;
  }

  public IContainer getContainer()
  {
    return m_container;
  }

  /** Merges the capabilities of all roles of the current user for this container,
   *  stopping as soon as full access is granted.
   */

  public static CtgAccessPrv getByCtgUser(AustinContext ctx,IContainer ctn) throws AustinException
  {
    int iCompanyId=ctx.getCompanyId();

    GenSecRolRole[] gsrr=ctx.getSecurityContext().getAllRolesForUser(ctx.getSecurityContext().getUserId());

    // phase-1: Set up the AttrGroup privilege
    CtgAccessPrv ctgAttrGroupPrv=getByCtgRole(ctx,ctn,-1);

    if (ctgAttrGroupPrv.isFullHashMap())
      ctgAttrGroupPrv.m_hmAttrGroupHolder=new HashMap(); // empty holder
    else
      ctgAttrGroupPrv.m_allRoleDefined=true;

    for (int i=0;i<gsrr.length;i++)
    {
      int iRoleId=gsrr[i].getRoleId();
      if (ctgAttrGroupPrv.isFullHashMap())
        break;
      ctgAttrGroupPrv.mergeRoleCap(iRoleId);
    }

    return ctgAttrGroupPrv;
  }


  protected void mergeRoleCap(int iRoleId) throws AustinException
  {
    // Not merged yet
    if (!isFullHashMap())
    {
      // Get role's capability for this catalog
      GenSecCmaCapRoleObjectMap g=GenSecCmaCapRoleObjectMapTable.getByObjectRole
        (m_ctx,m_container.getId(),m_container.getTypeEnum().db,iRoleId);

      if (g!=null)
      {
        // Get all operations capable for this role.
        GenSecCapCtgAccessPrv[] prv=GenSecCapCtgAccessPrvTable.getByCapId(m_ctx,g.getCapId());
        for (int i=0;i<prv.length;i++)
        {
          GenSecCapCtgAccessPrv cap=prv[i];

          String sKey=cap.getAttrGroupId()+"";
          char cOperationOri=cap.getViewable();

          // If there is already prv, get value from HashMap, then merge
          if (m_hmAttrGroupHolder.containsKey(sKey))
          {
            AttrGroupHolder old=(AttrGroupHolder)m_hmAttrGroupHolder.get(sKey);
            cOperationOri=CtgView.getMaxViewable(cOperationOri,(null!=old)?old.getViewable():'V');
          }


          AttrGroupHolder sgh=new AttrGroupHolder(cap.getAttrGroupId(),cOperationOri);

          m_hmAttrGroupHolder.put(cap.getAttrGroupId()+"",sgh);
        }
      }
      else
      {
        // If no row defined in table, assume all permissions are available.
        if (!m_allRoleDefined)
            m_hmAttrGroupHolder=new FullHashMap();
      }
    }
  }

  public boolean isFullHashMap()
  {
    return (m_hmAttrGroupHolder instanceof FullHashMap)?true:false;
  }

  /** An attribute group the privilege does not name is not restricted by it. */
  public boolean isPermissionAvailable(int iAttrGroupId)
  {
      return getViewable((AttrGroupHolder)m_hmAttrGroupHolder.get(iAttrGroupId+"")) != 'N';
  }

  public boolean isPermissionAvailable(INode node)
  {
      return getViewable(node) != 'N';
  }


  public boolean isEditable(int iAttrGroupId)
  {
      return getViewable((AttrGroupHolder)m_hmAttrGroupHolder.get(iAttrGroupId+"")) == 'E';
  }


  public boolean isEditable(INode node)
  {
      return getViewable(node) == 'E';
  }

  private static char getViewable(AttrGroupHolder holder)
  {
      return (null == holder) ? 'E' : holder.getViewable();
  }

  /** The permission of the groups that hold the node (a locale node: its attribute). */
  private char getViewable(INode node)
  {
      INode held = node.isLocaleNode() ? node.getParent() : node;
      return getViewable((AttrGroupHolder)getHmHolderToValue().get(new SpecNodeId(held)));
  }


  /**
   * Spec node (SpecNodeId) -> ViewValueHolder: the strongest permission of the attribute groups
   * that hold the node. With full access, every node is editable.
   */
  public HashMap getHmHolderToValue()
  {
      if (null == m_hmHolderToValue)
      {
        if (isFullHashMap())
        {
          m_hmHolderToValue = m_hmAttrGroupHolder;
        }
        else
        {
          HashMap hmHolderToValue = new HashMap();
          for (Iterator i = m_hmAttrGroupHolder.values().iterator(); i.hasNext();)
          {
            AttrGroupHolder agh = (AttrGroupHolder)i.next();
            Set nodes = AttrGroup.getSpecNodeIdSet(m_ctx, agh.getAttrGroupId(), CatalogMgr.LATEST_VERSION);
            for (Iterator n = nodes.iterator(); n.hasNext();)
            {
              Object specNodeId = n.next();
              AttrGroupHolder old = (AttrGroupHolder)hmHolderToValue.get(specNodeId);
              hmHolderToValue.put(specNodeId, new ViewValueHolder((null == old) ? agh.getViewable()
                                                                  : CtgView.getMaxViewable(agh.getViewable(), old.getViewable())));
            }
          }
          m_hmHolderToValue = hmHolderToValue;
        }
      }
      return m_hmHolderToValue;
  }


  public HashMap getHmAttrGroupHolder()
  {
    return m_hmAttrGroupHolder;
  }

  public String toString()
  {
    return "CtgAccessPrv\n  m_hmAttrGroupHolder ["+m_hmAttrGroupHolder.toString()+"]";
  }


  public boolean toDB(int operation) throws AustinException
  {
    if (!(0==operation || 3==operation || 2==operation))
      return false;

    if (Integer.MIN_VALUE==m_iRoleId)
    {
      return false;
    }

    int iCompanyId=m_ctx.getCompanyId();

    //////////////////////////////////////////////////
    // Category View Manager, clean related cache
    m_ctx.getCtgViewMgr().cleanCacheForCtg(m_container.getTypeEnum(),m_container.getId());

    ////////////////////////////////////////////////////////
    // Capability may be defined?

    GenSecCmaCapRoleObjectMap g=GenSecCmaCapRoleObjectMapTable.getByObjectRole
       (m_ctx,m_container.getId(),m_container.getTypeEnum().db,m_iRoleId);


    ////////////////////////////////////////////////////////////////////////////////
    // If CAP exists, get the CAP id from it, then delete all from capatibility table

    int iCapId=Integer.MIN_VALUE;

    // Purge all records in the security tables
    if (g!=null)
    {
        iCapId=g.getCapId();
        GenSecCapCtgAccessPrvTable.delByCapId(m_ctx,g.getCapId());
    }
    else
    {
        // If CAP does not exist, generate a new CAP id for it.
        iCapId=GenSecCmaCapRoleObjectMapTable.getSequence(m_ctx);

        // Insert into GenSecCmaCapRoleObjectMap
        g=new GenSecCmaCapRoleObjectMap(
          m_ctx.getCompanyId(),m_iRoleId,m_container.getId()
          ,m_container.getTypeEnum().db,iCapId);

        GenSecCmaCapRoleObjectMapTable.insertAll(m_ctx,g);
    }

    // Insert records in GenSecCapCtgAccessPrv table for all resources this container carries.
    Set set=m_hmAttrGroupHolder.entrySet();
    for (Iterator i=set.iterator();i.hasNext();)
    {
      Map.Entry me=(Map.Entry)i.next();
      AttrGroupHolder agh=(AttrGroupHolder)me.getValue();

      // Insert this record into database.
      GenSecCapCtgAccessPrv cp=new GenSecCapCtgAccessPrv(iCompanyId,iCapId
         ,agh.getAttrGroupId(),agh.getViewable());

      GenSecCapCtgAccessPrvTable.insert(m_ctx,cp);
    }

    return true;
  }



  public static class FullHashMap extends HashMap
  {
    final static ViewValueHolder ALWAYS_EDITABLE=new ViewValueHolder('E');

    public FullHashMap()
    {
      super();
    }

    public Object get(Object obj)
    {
      return ALWAYS_EDITABLE;
    }

    public String toString()
    {
      return "FullHashMap";
    }
  }


}
