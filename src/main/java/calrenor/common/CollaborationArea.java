/*
 * Manages a collaboration area: a working catalog or category tree paired with a source container
 * and a workflow, with its persisted COA row held in m_genCoa. Checkout clones source entries into
 * the area container, stamps each source entry's collaboration info with this area's id, records a
 * source mapping and posts an enter-steps event. Users reserve entries per step through a
 * conditional lock-id update plus a lock row, both done under the lock manager's master lock.
 * Check-in copies values back to the sources, sends failures to the fix-it step and drops the
 * rest, and m_bCatalogContainer picks the item or category path throughout.
 */
package calrenor.common;

import austin.context.AustinContext;
import austin.context.interfaces.ISecurityContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.CategoryTreeAttributeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.enum_.gen.WorkflowDeadlineTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCgmCatalogCatalogMapTable;
import austin.gendb.GenCtgIcmItemCategoryMapTable;
import austin.gendb.GenCtgItaItemAttributesTable;
import austin.gendb.GenCtgItmItemTable;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.gendb.GenWflCelCollEntryLock;
import austin.gendb.GenWflCelCollEntryLockTable;
import austin.gendb.GenWflCemCollEntryMapping;
import austin.gendb.GenWflCemCollEntryMappingTable;
import austin.gendb.GenWflCoaCollaborationArea;
import austin.gendb.GenWflCoaCollaborationAreaTable;
import austin.interpreter.engine.Script;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.DelimitedStringTools;
import austin.util.PersistUtils;
import austin.util.Separator;
import austin.util.StringUtils;
import austin.util.TestUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alsanor.common.CatalogMgr;
import alsanor.common.CategorySet;
import alsanor.common.CategoryTree;
import alsanor.common.CtgTab;
import alsanor.common.CtgView;
import alsanor.common.ItemSet;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICtgView;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractEntrySet;
import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;
import cyvalor.common.ProcessingOptions;
import cyvalor.common.SpecNodeId;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.ISpecDriven;
import cyvalor.interfaces.IUnique;

import calrenor.common.events.EnterStepsEvent;
import calrenor.common.steps.AndApprovalStep;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * Instances come from two routes: the static lookups, which build one from a persisted row and
 * fill container, id, name, admins and deadline, or the three-argument constructor followed by
 * toDB, which creates the area container and its row.
 */
public class CollaborationArea implements ICollaborationArea 
{
  /**
   * Context used for every database call, security check and manager lookup; each instance keeps
   * the context it was created with.
   */
  private AustinContext m_ctx = null;
  /**
   * Loaded lazily by getWorkflow from the row's workflow id, so it stays null until first asked
   * for unless setWorkflow or the constructor fills it.
   */
  private IWorkflow m_wfl = null;
  /**
   * Loaded lazily by getSrcContainer; copyLinkedCatalogs reads this field directly, so the getter
   * must have run before it.
   */
  private IContainer m_srcContainer = null;
  /**
   * The area's own catalog or category tree holding the checked-out copies; setContainer only
   * accepts those two kinds.
   */
  private IContainer m_colArea = null;
  /**
   * Stays at the default until setId or saveCollaborationArea assigns it; toDB and
   * saveCollaborationArea treat an invalid id as "not yet created" and insert instead of update.
   */
  private int m_iColAreaId = Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE;
  private String m_sColAreaName = null;
  private String m_sColAreaDesc = null;
  /**
   * Container type string from the persisted row; only the row-based constructor sets it, so
   * getContainerType has nothing to parse for areas built any other way.
   */
  private String m_sContainerType = null;
  /**
   * Cache of the workflow's non-root node ids as strings, filled only by the public (non-private)
   * form of getAttributeIds and never refreshed afterwards.
   */
  private ArrayList m_nodeIds = null;
  /**
   * WorkflowPerformer objects of user type; saveCollaborationArea writes their ids back as a comma
   * list.
   */
  private ArrayList m_adminUsers = null;
  private ArrayList m_adminRoles = null;
  /**
   * Deadline copied into the row by saveCollaborationArea; when null, a default WorkflowDeadline
   * supplies the stored values.
   */
  private WorkflowDeadline m_wflDeadline = null;
  private boolean m_addEntriesAllowedFlag = false;
  /**
   * Persisted as the row's delete-on-empty 'Y'/'N'; dropEntries deletes the whole area once it is
   * empty and this is set.
   */
  private boolean m_deleteOnExitFlag = false;
  /**
   * Chooses item code versus category code in checkout, check-in, drop and step queries. Defaults
   * to true, so an area built without a source container or row is treated as a catalog area until
   * setSrcContainer says otherwise.
   */
  private boolean m_bCatalogContainer = true;
  /**
   * The persisted row; null for a freshly constructed area until saveCollaborationArea stores one.
   * getWorkflow, getSrcContainer, isUnlocked and updateIsLocked read it, so those need a loaded or
   * saved area.
   */
  private GenWflCoaCollaborationArea m_genCoa = null;
  /**
   * Object group whose access rights decide who may check entries out; starts at the default and
   * is overwritten by the constructor, getByContainer or setACG.
   */
  private int m_objGroupId = Checks.OBJECT_GROUP_ID_DEFAULT_VALUE;

  private static Logger logger = Logger.getLogger(CollaborationArea.class.getName());

  /**
   * Cached attribute group ids from the workflow; addColAreaInfoGroups and delColAreaInfo use them
   * as the keys of the collaboration info stamp.
   */
  private ArrayList m_attrGroupIds = null;

  /**
   * Pseudo node key written into an entry's collaboration info when any workflow step can
   * recategorize, so the entry's category assignment also counts as checked out.
   */
  public static final int RECATEGORIZATION_NODE_ID = -3;
  
  /**
   * Catalog view kinds that copyCtgViews recreates for each view of a catalog source.
   */
  private static final CatalogViewEnum[] subViewEnumsCtg = {
      CatalogViewEnum.ITEM_EDIT_ENUM, CatalogViewEnum.BULK_EDIT_ENUM,
      CatalogViewEnum.ITEM_LIST_ENUM, CatalogViewEnum.ITEM_POPUP_ENUM,
      CatalogViewEnum.ITEM_RICH_SEARCH_ENUM};
  /**
   * View kinds copyCtgViews recreates when the source is not a catalog.
   */
  private static final CatalogViewEnum[] subViewEnumsCtr =
  {
      CatalogViewEnum.CATEGORY_EDIT_ENUM,
      CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM,
      CatalogViewEnum.CATEGORY_RICH_SEARCH_ENUM
  };

  /**
   * Leaves every field at its default; callers must set container, source, workflow and name
   * before saving.
   */
  protected CollaborationArea(AustinContext ctx) throws AustinException
  {
    m_ctx = ctx;
  }

  /**
   * Takes container type and catalog flag from the row but not the container, id or name;
   * getByContainer fills those right after.
   */
  protected CollaborationArea(AustinContext ctx, GenWflCoaCollaborationArea coa) throws AustinException
  {
    m_ctx = ctx;
    m_genCoa = coa;
    m_sContainerType = coa.getContainerType();
    if (coa.getContainerType().equals(ContainerTypeEnum.CATALOG_ENUM.db))
      m_bCatalogContainer = true;
    else
      m_bCatalogContainer = false;
  }
  
  /**
   * Each argument is optional and skipped when null; a non-null name is validated by setName and
   * may throw, and a source container also sets the catalog flag. The object group starts at the
   * current user's default group.
   */
  protected CollaborationArea(AustinContext ctx, String name, IWorkflow wfl, IContainer srcContainer) throws AustinException
  {
    m_ctx = ctx;
    if (name != null)
      setName(name);
    
    if (wfl != null)
      setWorkflow(wfl);
    
    if (srcContainer != null)
      setSrcContainer(srcContainer);
    
    setObjectGroupId(m_ctx.getSecurityContext().getDefaultObjectGroupId());
  }
  
  /**
   * Looks the row up within the context's current company and hands it to getByCoaObject, which
   * returns null when no row matches. The perf-log iteration is opened and closed around the
   * lookup.
   */
  static ICollaborationArea getByName(AustinContext context, String collaborationAreaName) throws AustinException {
    String sMethod = "CollaborationArea::getByName()";
    context.getPerfLog().beginIteration(sMethod);
    ICollaborationArea collaborationArea = null;
    GenWflCoaCollaborationArea coa =  
      GenWflCoaCollaborationAreaTable.getByName(context, context.getCompanyId(), collaborationAreaName);    
    collaborationArea = getByCoaObject(context, coa);
    context.getPerfLog().endIteration(sMethod);
    return collaborationArea;
  }
  
  /**
   * Same path as getByName but keyed by area id.
   */
  static ICollaborationArea getById(AustinContext context, int caId) throws AustinException {
    String sMethod = "CollaborationArea::getById()";
    context.getPerfLog().beginIteration(sMethod);
    ICollaborationArea collaborationArea = null;
    GenWflCoaCollaborationArea coa =  
      GenWflCoaCollaborationAreaTable.getById(context, context.getCompanyId(), caId);    
    collaborationArea = getByCoaObject(context, coa);
    context.getPerfLog().endIteration(sMethod);
    return collaborationArea;    
  }
  
  /**
   * Reads only the row, without loading any container, and returns null when no area has this id.
   */
  public static String getNameFromId(AustinContext context, int caId) throws AustinException {
    GenWflCoaCollaborationArea coa =
        GenWflCoaCollaborationAreaTable.getById(context, context.getCompanyId(), caId);
    if (coa == null)
      return null;
    else
      return coa.getName();
  }

  public boolean getAddEntriesAllowedFlag() {
    return m_addEntriesAllowedFlag;
  }
  
  public boolean getDeleteOnExitFlag() {
    return m_deleteOnExitFlag;
  }

  public void setAddEntriesAllowedFlag(boolean v) {
    m_addEntriesAllowedFlag = v;
  }

  public void setDeleteOnExitFlag(boolean v) {
    m_deleteOnExitFlag = v;
  }

  
  public IContainer getContainer() {
    return m_colArea;
  }
  
  /**
   * Returns null for a null source, otherwise one area per row found; each row is loaded again
   * through getById, so every area costs a second row query plus its container loads.
   */
  public static ICollaborationArea[] getBySrcContainer(AustinContext context, IContainer srcContainer) throws AustinException {
    if (null == srcContainer) {
      return null;
    }
    GenWflCoaCollaborationArea[] coas = 
          GenWflCoaCollaborationAreaTable.getBySrcContainer(context, context.getCompanyId(), srcContainer.getContainerType().db, srcContainer.getId());
    ICollaborationArea[] collaborationAreas = new ICollaborationArea[coas.length];
    for (int i = 0; i < coas.length; i++) {
      collaborationAreas[i] = CollaborationArea.getById(context, coas[i].getId());
    }
    return collaborationAreas;
  }

  // names of the unlocked collaboration areas the current user may check entries out to
  public static Set getNamesBySrcContainerForUser(AustinContext context, IContainer srcContainer) throws AustinException
  {
    if (null == srcContainer)
      return null;
    
    GenWflCoaCollaborationArea[] coas = 
        GenWflCoaCollaborationAreaTable.getBySrcContainer(context, context.getCompanyId(), srcContainer.getContainerType().db, srcContainer.getId());
    
    Set names = new HashSet();
    GenWflCoaCollaborationArea coa = null;
    ISecurityContext securityContext = null;
    String username = null;
    ArrayList performers = null;
    for (int i = 0; i < coas.length; i++) {
      coa = coas[i];
      securityContext = context.getSecurityContext();
      username = securityContext.getUsername();
      performers = buildAdminPerformers(context, coa);
      // An area is listed only if its lock flag is not 'Y' and the user either holds checkout
      // access on the area's object group or is one of its admin users or roles.
      if (coa.getIsLocked() != 'Y' && (securityContext.hasAccess(ObjectActionInfo.CollaborationArea__checkout_entries,
          coa.getObjectGroupId()) || context.getWorkflowMgr().isUserPermissioned(username, performers)))
        names.add(coa.getName());
    }

    return names;
  }
  
  /**
   * Parses the row's comma-separated admin user ids, then its role ids, into WorkflowPerformer
   * objects, users first. An id that fails validation or construction is skipped silently;
   * getByContainer and isUserPerformer parse the same strings but let such errors propagate. Null
   * or empty strings add nothing, so the result can be an empty list.
   */
  private static ArrayList buildAdminPerformers(AustinContext context, GenWflCoaCollaborationArea coa) {
    String usersString = coa.getAdminUsers();
    ArrayList performers = new ArrayList();
    WorkflowPerformer performer = null;
    List beginTil = null;
    int i;
    if (null != usersString && !usersString.equals("")) {
      beginTil = Separator.split(usersString, ",");
      for (i = 0; i < beginTil.size(); i++) {
        try {
          performer = new WorkflowPerformer(context, Checks.checkUserId((String) beginTil.get(i)), WorkflowPerformerTypeEnum.USER_ENUM);
          performers.add(performer);
        }
        catch (AustinException e) {}
      }
    }
    
    String rolesString = coa.getAdminRoles();
    if (null != rolesString && !rolesString.equals("")) {
      beginTil = Separator.split(rolesString, ",");
      for (i = 0; i < beginTil.size(); i++) {
        try {
          performer = new WorkflowPerformer(context, Checks.checkRoleId((String) beginTil.get(i)), WorkflowPerformerTypeEnum.ROLE_ENUM);
          performers.add(performer);
        }
        catch (AustinException e) {}
      }
      return performers;
    }
    else
      return performers;
  }

  /**
   * Loads the destination container named by the row, as a catalog when the type string matches
   * the catalog type and as a category tree otherwise, then builds the area from that container.
   * getByContainer reads the row again by destination container.
   */
  private static ICollaborationArea getByCoaObject(AustinContext context, GenWflCoaCollaborationArea coa) throws AustinException {
    ICollaborationArea collaborationArea = null;
    if (coa == null) {
      return null;
    }
    String sMethod = "CollaborationArea::getByCoaObject()";    
    context.getPerfLog().beginIteration(sMethod);
    IContainer dstContainer = null;
    if (coa.getContainerType().equals(ContainerTypeEnum.CATALOG_ENUM.db)) {
      dstContainer = context.getCatalogMgr().getCatalogById(coa.getDstContainerId());
    }
    else {
      dstContainer = context.getCatalogMgr().getCategoryTreeById(coa.getDstContainerId());
    }
    collaborationArea = getByContainer(context, dstContainer);
    context.getPerfLog().endIteration(sMethod);
    return collaborationArea;
  }
  
  /**
   * Builds an area from its destination container: the row found by container type and id supplies
   * id, delete flag, description, admins and deadline, while name and object group come from the
   * container itself. Admin id parsing errors propagate to the caller.
   */
  static ICollaborationArea getByContainer(AustinContext context, IContainer container) throws AustinException {
    if (container == null) {
      return null;
    }
    String sMethod = "CollaborationArea::getByContainer()";
    context.getPerfLog().beginIteration(sMethod);
    
    ICollaborationArea colArea = null;
    GenWflCoaCollaborationArea coa  =
      GenWflCoaCollaborationAreaTable.getByDstContainer(context, context.getCompanyId(), container.getContainerType().db, container.getId());
    
    colArea = new CollaborationArea(context, coa);
    colArea.setContainer(container);
    colArea.setId(coa.getId());
    if (container instanceof ICatalog) {
      ICatalog ctg = (ICatalog) container;
      colArea.setName(ctg.getName());
      colArea.setObjectGroupId(ctg.getObjectGroupId());
    }
    else if (container instanceof ICategoryTree) {
      ICategoryTree ctr = (ICategoryTree) container;
      colArea.setName(ctr.getName());
      colArea.setObjectGroupId(ctr.getObjectGroupId());
    }
    // The char is turned into a string so equalsIgnoreCase can compare it; both 'Y' and 'y' set
    // the flag.
    colArea.setDeleteOnExitFlag((coa.getDeleteOnEmpty() + "").equalsIgnoreCase("Y") ? true : false);
    colArea.setDesc(coa.getDesc());
    
    ArrayList adminUsers = new ArrayList();
    String adminUsersString = coa.getAdminUsers();
    if (null != adminUsersString && !adminUsersString.equals("")) {
      ArrayList beginTil = Separator.split(adminUsersString, ",");
      for (int i = 0; i < beginTil.size(); i++) {
        adminUsers.add(new WorkflowPerformer(context, Checks.checkUserId((String) beginTil.get(i)), WorkflowPerformerTypeEnum.USER_ENUM));
      }
    }
    colArea.setAdminPerformers(adminUsers, WorkflowPerformerTypeEnum.USER_ENUM);
    
    ArrayList adminRoles = new ArrayList();
    String adminRolesString = coa.getAdminRoles();
    if (null != adminRolesString && !adminRolesString.equals("")) {
      ArrayList beginTil = Separator.split(adminRolesString, ",");
      for (int i = 0; i < beginTil.size(); i++) {
        adminRoles.add(new WorkflowPerformer(context, Checks.checkRoleId((String) beginTil.get(i)), WorkflowPerformerTypeEnum.ROLE_ENUM));
      }
    }
    colArea.setAdminPerformers(adminRoles, WorkflowPerformerTypeEnum.ROLE_ENUM);
    
    // A stored date wins; with no date, a duration of zero gives a default deadline and any other
    // duration is kept. For example date null and duration 3 yields new WorkflowDeadline(3).
    WorkflowDeadline deadline = coa.getDeadlineDate() == null ? (coa.getDeadlineDuration() == 0 ? new WorkflowDeadline() : new WorkflowDeadline(coa.getDeadlineDuration())) 
        : new WorkflowDeadline(coa.getDeadlineDate());
    colArea.setDeadline(deadline);
    
    context.getPerfLog().endIteration(sMethod);
    
    return colArea;
  }

  public void setId(int caId) {
    m_iColAreaId = caId;
  }
  
  public int getId() {
    return m_iColAreaId;
  }

  /**
   * Reads the company from the area container, so the container must be set first; anything that
   * is not a catalog is cast to a category tree.
   */
  public int getCompanyId() {
    if (m_colArea instanceof ICatalog) {
      return ((ICatalog) m_colArea).getCompanyId();
    }
    else {
      return ((ICategoryTree) m_colArea).getCompanyId();
    }
  }
  
  public AustinContext getContext() {
    return m_ctx;
  }

  /**
   * Lazy load from the row's workflow id; for an area with neither a workflow nor a row this call
   * cannot succeed.
   */
  public IWorkflow getWorkflow() {
    if (m_wfl == null) {
      setWorkflow(m_ctx.getWorkflowMgr().getWorkflowById(getGenCoa().getWflId()));
    }
    return m_wfl;
  }

  /**
   * Loads the source from the row as a catalog or category tree according to the catalog flag. A
   * load failure is only logged, and the method then returns null.
   */
  public IContainer getSrcContainer() {
    if (m_srcContainer == null) {
      try {
        if (isContainerTypeCatalog()) {
          setSrcContainer(m_ctx.getCatalogMgr().getCatalogById(getGenCoa().getSrcContainerId()));
        }
        else {
          setSrcContainer(m_ctx.getCatalogMgr().getCategoryTreeById(getGenCoa().getSrcContainerId()));
        }
      }
      catch (AustinException e) {
        logger.error(e);
      }
    }
    return m_srcContainer;
  }

  /**
   * Turns collaboration info keyed by attribute group id into info keyed by node id, giving each
   * node of the group the same area id. For example {"12" -> "7"} where group 12 covers nodes 101
   * and 102 becomes {"101" -> "7", "102" -> "7"}. Empty keys, empty area ids, unknown groups, spec
   * root nodes and nodes missing from their spec are skipped; a non-numeric key makes
   * Integer.parseInt throw.
   */
  public static IAttributes oldAttributesFromNew(AustinContext ctx, IAttributes newAttribs)
  {
    IAttributes oldAttribs = new Attributes();
    Set keys = newAttribs.getAllNames();
    if (keys.size() == 0) {
      return oldAttribs;
    }
    Iterator it = keys.iterator();
    IAttrGroup attrGroup = null;
    Collection specNodeIds = null;
    String caId = null;
    String nextGroupId = null;
    while (it.hasNext()) {
      nextGroupId = (String) it.next();
      logger.debug("oldAttributesFromNew gets next groupId=" + nextGroupId + " from newAttribs");
      if (null == nextGroupId || nextGroupId.length() <= 0) {
        continue;
      }
      // Groups are resolved against the latest spec version, so nodes present only in older
      // versions are not mapped.
      attrGroup = AttrGroup.getById(ctx, Integer.parseInt(nextGroupId));
      if (attrGroup != null) {
        specNodeIds = AttrGroup.getSpecNodeIdSet(ctx, attrGroup.getId(), CatalogMgr.LATEST_VERSION);
      }
      else {
        specNodeIds = null;
      }
      caId = newAttribs.getValue(nextGroupId);
      logger.debug("oldAttributesFromNew retrieves caId=" + caId + " for groupId=" + nextGroupId);
      if (specNodeIds != null && specNodeIds.size() > 0) {
        if (caId == null || caId.length() <= 0) {
          continue;
        }
        Iterator jt = specNodeIds.iterator();
        SpecNodeId oldSpecNodeId = null;
        ISpec spec = null;
        int nodeId = -1;
        while (jt.hasNext()) {
          oldSpecNodeId = (SpecNodeId) jt.next();
          if (null == oldSpecNodeId) {
            continue;
          }
          spec = ctx.getCatalogMgr().getSpecById(oldSpecNodeId.getSpecId());
          nodeId = oldSpecNodeId.getNodeId();
          if (nodeId != spec.getRootNode().getId() && spec.getINode(nodeId) != null) {
            logger.debug("oldAttributesFromNew adds (nodeId=" + nodeId + ", caId=" + caId + ") to oldAttribs");
            oldAttribs.addToValues(nodeId + "", caId);
          }
        }
      }
    }
    return oldAttribs;
  }  

  public ArrayList getAttributeIds()
  {
    return getAttributeIds(false);
  }

  /**
   * Collects the ids of every workflow node except each spec's root node, as strings so they can
   * be compared with collaboration info keys. Only the non-private list is cached; a private
   * request is rebuilt on every call and leaves the cache untouched.
   */
  public ArrayList getAttributeIds(boolean includePrivate)
  {
    if (null == m_nodeIds || includePrivate)
    {
      ArrayList nodeIds = new ArrayList();
      ArrayList alUnion = getWorkflow().getUnionOfAllNodes(includePrivate);
      for (int i = 0; i < alUnion.size(); i++)
      {
        INode node = (INode) alUnion.get(i);
        int nextNodeId = node.getId();
        if (nextNodeId != node.getSpec().getRootNode().getId())
          nodeIds.add(nextNodeId + "");
      }
      if (includePrivate)
        return nodeIds;
      m_nodeIds = nodeIds;
    }
    return m_nodeIds;
  }

  /**
   * Computed once per instance from the workflow and then reused, even if setWorkflow later
   * changes the workflow.
   */
  public ArrayList getAttributeGroupIds()
  {
    if (m_attrGroupIds == null)
      m_attrGroupIds = getWorkflow().getUnionOfAllAttrGroupIds();
    return m_attrGroupIds;
  }

  public String getName() {
    return m_sColAreaName;
  }
  
  public int getObjectGroupId() {
    return m_objGroupId;
  }

  /**
   * A null container is ignored and the previous one kept; any kind other than catalog or category
   * tree is logged and rejected.
   */
  public void setContainer(IContainer container) throws AustinException {
    if (null != container) {
      if ((!(container instanceof ICatalog)) && (!(container instanceof ICategoryTree))) {
        logger.error("Unknown type of container");
        throw new AustinException("Unknown type of container");
      }
      m_colArea = container;
    }
  }

  public void setWorkflow(IWorkflow wfl)
  {
    m_wfl = wfl;
  }

  public ContainerTypeEnum getContainerType() {
    return ContainerTypeEnum.getEnumFromDbName(m_sContainerType);
  }

  public String getContainerTypeString() {
    return m_sContainerType;
  }

  public boolean isContainerTypeCatalog() {
    return m_bCatalogContainer;
  }

  /**
   * Besides storing the source, this decides the catalog flag, so it must match the area container
   * set later.
   */
  public void setSrcContainer(IContainer source) throws AustinException
  {
    if (null != source) {
      if ((!(source instanceof ICatalog)) && (!(source instanceof ICategoryTree))) {
        logger.error("Unknown type of source container");
        throw new AustinException("Unknown source container for creating a collaboration area");
      }
      m_srcContainer = source;
      m_bCatalogContainer = source instanceof ICatalog;
    }
  }

  /**
   * Replaces the whole list for the given type; any type other than user or role is ignored.
   */
  public void setAdminPerformers(ArrayList adminIds, WorkflowPerformerTypeEnum performerType)
  {
    if (performerType == WorkflowPerformerTypeEnum.USER_ENUM) {
      m_adminUsers = adminIds;
    }
    else if (performerType == WorkflowPerformerTypeEnum.ROLE_ENUM) {
      m_adminRoles = adminIds;
    }
  }
  
  /**
   * Returns a new list with users first and then roles; lists not yet set are skipped, so the
   * result may be empty.
   */
  public ArrayList getAdminPerformers()
  {
    ArrayList adminPerformers = new ArrayList();
    if (m_adminUsers != null)
    {
      adminPerformers.addAll(m_adminUsers);
    }
    if (m_adminRoles != null)
    {
      adminPerformers.addAll(m_adminRoles);
    }
    return adminPerformers;
  }
 
  public ArrayList getAdminRoles() {
    return m_adminRoles;
  }
  
  public ArrayList getAdminUsers() {
    return m_adminUsers;
  }
  
  /**
   * Admin means matching any admin user or role through the workflow manager's permission check.
   */
  public boolean isUserAdmin(String username)
  {
    return m_ctx.getWorkflowMgr().isUserPermissioned(username, getAdminPerformers());
  }
  
  /**
   * Only the character 'Y' means locked; 'N' and any other value count as unlocked. Requires the
   * row to be loaded.
   */
  public boolean isUnlocked() throws AustinException {
    char c = this.getGenCoa().getIsLocked();
    boolean b = c == 'Y' ? false : true;
    logger.debug("c = " + c + ", isUnlocked = " + b);
    return b;
  }
  
  public boolean lock() {
    return updateIsLocked('Y');
  }

  public boolean unlock() {
    return updateIsLocked('N');
  }
  
  /**
   * Changes the cached row first, then writes a separate row object that carries company, area id
   * and the new flag; its other fields are filled with empty strings, -1 and null. If the write
   * fails the trace is printed and false returned, and the cached row keeps the new flag.
   */
  private boolean updateIsLocked(char c) {
    try {
      this.getGenCoa().setIsLocked(c);
      GenWflCoaCollaborationAreaTable.updateIsLocked(m_ctx, new GenWflCoaCollaborationArea(getCompanyId(), getId(), "", "", "", -1, -1, -1, "", "", null, -1L, c, 'N', -1));
      return true;
    }
    catch (AustinException e) {
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Loads the row in the current company and checks the user against that area's admin users and
   * roles.
   */
  public static boolean isUserPerformer(AustinContext context, String username, int caId) throws AustinException
  {
    GenWflCoaCollaborationArea coa = GenWflCoaCollaborationAreaTable.getById(context, context.getCompanyId(), caId);
    return isUserPerformer(context, username, coa); 
  }
  
  /**
   * Despite the name, the performers checked are the row's admin users and roles, parsed from
   * their comma lists; an invalid id throws instead of being skipped.
   */
  public static boolean isUserPerformer(AustinContext context, String username, GenWflCoaCollaborationArea coa) throws AustinException
  {
    int caId = coa.getId();

    ArrayList performers = new ArrayList();
    ArrayList nextStringExplodeList = new ArrayList();
    String nextPerformers = coa.getAdminUsers();

    if (null != nextPerformers && !nextPerformers.equals("")) {
      nextStringExplodeList = Separator.split(nextPerformers, ",");
      for (int i = 0; i < nextStringExplodeList.size(); i++) {
        performers.add(new WorkflowPerformer(context, Checks.checkUserId((String) nextStringExplodeList
            .get(i)), WorkflowPerformerTypeEnum.USER_ENUM));
      }
    }
    nextPerformers = coa.getAdminRoles();

    if (null != nextPerformers && !nextPerformers.equals("")) {
      nextStringExplodeList = Separator.split(nextPerformers, ",");
      for (int i = 0; i < nextStringExplodeList.size(); i++) {
        performers.add(new WorkflowPerformer(context, Checks.checkRoleId((String) nextStringExplodeList
            .get(i)), WorkflowPerformerTypeEnum.ROLE_ENUM));
      }
    }
    return context.getWorkflowMgr().isUserPermissioned(username, performers);
  }
  
  public void setDeadline(WorkflowDeadline deadline) {
    m_wflDeadline = deadline;
  }
  
  public WorkflowDeadline getDeadline() {
    return m_wflDeadline;
  }
  
  /**
   * Rejects names holding characters that StringUtils.checkValidChars refuses; the error message
   * lists the characters.
   */
  public void setName(String name) throws AustinException {
    if (!StringUtils.checkValidChars(name)) {
      throw new AustinException(m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME,
          new String[] {"collaboration area", "[]{}:\\/\"'#@<>,*|"}));
    }
    m_sColAreaName = name;
  }

  public void setDesc(String desc) throws AustinException {
    m_sColAreaDesc = desc;
  }

  public String getDesc() {
    return m_sColAreaDesc;
  }

  public String getType() {
    return SessionBeanEnum.COLLABORATION_AREA_ENUM.db;
  }
  
  public ScriptContextEnum getScriptContextType() {
    return ScriptContextEnum.CURRENT_COLLABORATION_AREA_ENUM;
  }
  
  public void setObjectGroupId(int objGroupId) {
    m_objGroupId = objGroupId;
  }
  
  /**
   * An unknown group name falls back to the current user's default object group. Any exception is
   * printed and the group id is left as it was.
   */
  public void setACG(String objGroupName) {
    try {
      GenSecObgObjectGroup obg = GenSecObgObjectGroupTable.getByName(m_ctx, objGroupName, m_ctx.getCompanyId());
      int objGroupId = m_ctx.getSecurityContext().getDefaultObjectGroupId();
      if (null != obg) {
        objGroupId = obg.getId();
      }
      this.setObjectGroupId(objGroupId);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public int getVersionId() {
    return getContainer().getVersionId();
  }
  
  /**
   * Intentionally empty; getEntryBuildScriptName and getEntryBuildScript return null.
   */
  public void setEntryBuildScript(String s) {}
  
  public String getEntryBuildScriptName() throws AustinException {
    return null;
  }
  
  public Script getEntryBuildScript() throws AustinException {
    return null;
  }
  
  public IEntrySet getEntrySet() throws AustinException {
    return getContainer().getEntrySet();
  }
  
  /**
   * Always an empty list here.
   */
  public ArrayList getSecondaryNodes() throws AustinException {
    return new ArrayList();
  }
  
  public SessionBeanEnum getTypeEnum() {
    return getContainer().getTypeEnum();
  }

  
  public ISpec getSpec() throws AustinException {
    return getContainer().getSpec();
  }

    /**
     * Granted by checkout access on the area's object group or by being an admin user or role.
     */
    public boolean canCheckoutEntries() throws AustinException
    {
        return (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.CollaborationArea__checkout_entries,
            getObjectGroupId()))
            || isUserAdmin(m_ctx.getSecurityContext().getUsername());
    }

    /**
     * Checks entries out into the workflow's "Initial" step. Returns null when the user lacks
     * permission or when lookup or checkout throws.
     */
    public HashMap checkOutEntries(ArrayList entryIds) throws AustinException
    {
        try
        {
            if (canCheckoutEntries())
                return checkOutEntries(entryIds, StepAtPath.getByTextPath(m_ctx, getWorkflow().getId(),
                    "Initial"));
        }
        catch (AustinException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    
    /**
     * Entry ids are primary keys; category trees and catalogs use different set lookups. Keys that
     * produced no status get NEW. For example ids ["A", "B"] where only A exists leave B with NEW.
     */
    public HashMap checkOutEntries(ArrayList entryIds, IStepAtPath stepPath)  throws AustinException {
      IEntrySet eSet = null;
      if (getSrcContainer().getContainerType() == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
        eSet = CategorySet.getEntrySetByPk(m_ctx, getSrcContainer(), entryIds);
      } else {
        eSet = AbstractEntrySet.getEntrySetByPk(m_ctx, getSrcContainer(), entryIds);
      }
      HashMap checkOutStatusMap = checkOutEntries(eSet, stepPath);

      int size = entryIds.size();
      for (int i = 0; i < size; i++) {
        String strKey = (String) entryIds.get(i);
        if (null == checkOutStatusMap.get(strKey))
          checkOutStatusMap.put(strKey, WorkEntryStateEnum.NEW_ENUM.db);
      }
      return checkOutStatusMap;
    }
    /**
     * Uses the workflow's "Initial" step.
     */
    public HashMap checkOutEntries(IEntrySet entrySet) {
        return checkOutEntries(entrySet, StepAtPath.getByTextPath(m_ctx, getWorkflow().getId(),
            "Initial"));
    }

    /**
     * Each entry is checked out with postEvent false, so one enter-steps event covers all
     * successful copies at the end. A failing entry gets CHECKOUT_FAILED and the loop goes on; an
     * exception outside the loop is printed and the map built so far is returned.
     */
    public HashMap checkOutEntries(IEntrySet entrySet, IStepAtPath stepAtPath)  {
      String sMethod = "CollaborationArea::checkOutEntries(IEntrySet, IStepAtPath)";
      m_ctx.getPerfLog().beginIteration(sMethod);
      HashMap checkOutStatusMap = new HashMap(entrySet.getSize());
      try {
        ArrayList eventEntries = new ArrayList();
        IEntry currentEntry = null;
        Iterator it = entrySet.getIterator();
        while (it.hasNext()) {
          IEntry nextEntry = (IEntry) it.next();
          try {
            currentEntry = checkOutEntry(nextEntry, stepAtPath, checkOutStatusMap, false);
          } catch (Exception e) {
            e.printStackTrace();
            checkOutStatusMap.put(nextEntry.getPrimaryKey(), WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db);
            currentEntry = null;
          }
          if (currentEntry != null) {
            eventEntries.add(currentEntry);
          }
        }
        postEventOnMoveEntriesToStep(eventEntries, stepAtPath);
        return checkOutStatusMap;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        m_ctx.getPerfLog().endIteration(sMethod);
      }
      return checkOutStatusMap;
    }
    
    /**
     * Posts an event that moves the given collaboration area entries into the
     * initial step of the workflow.
     */
    public void postEventOnMoveEntriesToStep(ArrayList al) throws AustinException {
      postEventOnMoveEntriesToStep(al, StepAtPath.getByTextPath(m_ctx, getWorkflow().getId(),
          "Initial"));
    }
    
    /**
     * Does nothing for an empty list; otherwise the copies are wrapped in a set of the area
     * container and sent into the step with no source step.
     */
    public void postEventOnMoveEntriesToStep(ArrayList al, IStepAtPath toStepPath) throws AustinException {
      if (al.size() > 0) {
        IEntrySet entrySet = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), (IEntry[]) al.toArray(new IEntry[]{}));
        IStepAtPath[] toStepPaths = new IStepAtPath[]{toStepPath};
        EnterStepsEvent movedToEvent = new EnterStepsEvent(m_ctx, this, entrySet, "", null, toStepPaths, false);
        logger.debug("CollaborationArea checkout, evt="+movedToEvent);
        m_ctx.getWorkflowMgr().postEvent(movedToEvent);
      }
    }
    
    /**
     * Checks an entry out into the initial step of the workflow and posts the
     * enter event for it.
     */
    public IEntry checkOutEntry(IEntry anEntry) 
      throws AustinException 
    {
      return checkOutEntry(anEntry, new HashMap(), true);
    }
    
    /**
     * Uses the workflow's "Initial" step.
     */
    public IEntry checkOutEntry(IEntry currentEntry, HashMap checkOutStatusMap, boolean postEvent) throws AustinException {
      return checkOutEntry(currentEntry, StepAtPath.getByTextPath(
          m_ctx, getWorkflow().getId(),
          "Initial"), checkOutStatusMap, postEvent);
    }
    
  /**
   * Checks out an entry into the given step path. The status of the checkout is
   * put into checkOutStatusMap under the entry's primary key.
   * @param stepAtPath the step path that defines the location of the entry
   * @return the checked out copy, or null if the checkout failed
   */
    public IEntry checkOutEntry(IEntry currentEntry, IStepAtPath stepAtPath, HashMap checkOutStatusMap, boolean postEvent) throws AustinException {
        // The source container id scopes the SQL that stamps the source entry's row.
        int iCollAreaId = getId();
        IContainer dstContainer = getContainer();
        int iSrcContainerId = getSrcContainer().getId();
        
        ArrayList eventEntries = new ArrayList();
        IEntry entry = null;
        // Node-keyed info feeds the checkout and lock checks; the group-keyed info is what gets
        // the new stamp and is written back.
        IAttributes attributes = currentEntry.getColAreaInfoNodes();
        IAttributes collInfoAtts2 = currentEntry.getColAreaInfoGroups();
        
        // Checks run in order: master lock on the source entry, already checked out to this area,
        // then any attribute locked by another area; the first hit decides the status and nothing
        // is cloned.
        if (!m_ctx.getLockMgr().acquireMasterLock(currentEntry.getLockEntityType(), (currentEntry.getId()))) {
          checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.ENTRY_LOCKED_ENUM.db);
        }        
        else if (isAlreadyCheckedOut(attributes)) {
            checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.ALREADY_CHECKEDOUT_ENUM.db);
        }
        else if (isAnyAttributeLocked(attributes)) {
            checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.ATTRIBUTE_LOCKED_ENUM.db);
        }
        else {
            // Both branches make the same non-deep clone into the area container.
            if (m_bCatalogContainer) {
                entry = currentEntry.cloneEntry(false, dstContainer);
            }
            else {
                entry = currentEntry.cloneEntry(false, dstContainer);
            }
            if (entry == null) {
                checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db);
            }
            else {
                // Clears the stamp on the copy so it does not carry the source's collaboration
                // info.
                entry.setColAreaInfoString("");
                int iRet = 0;
                ArrayList<ValidationError> errArr = new ArrayList<ValidationError>();
                
                try
                {
                    // Items are inserted and their result code checked. For categories the copy
                    // takes the source's primary key and the whole tree is saved with UPDATE; iRet
                    // stays 0, so only validation errors can fail that path.
                    if (m_bCatalogContainer)
                    {
                        iRet = ((IItem) entry).toDB(DatabaseActionEnum.INSERT, errArr, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                    }
                    else
                    {
                        ((alsanor.common.Category) entry).setPrimaryKey(((alsanor.common.Category) currentEntry).getPrimaryKeyValue().toString());
                        ((ICategory) entry).getCategoryTree().toDB(DatabaseActionEnum.UPDATE, errArr, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                    }
                }
                catch (AustinException e)
                {
                    checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db);
                    logger.error(e);
                    return null;
                }
                // Verify that save succeed
                if (0 == iRet && errArr.size() <= 0)
                {
                    // From here the save succeeded; the source entry now gets this area's stamp,
                    // the mapping row and the event.
                    int iSrcEntryId = currentEntry.getId();
                    // Adds this area's id under each workflow attribute group, or under the
                    // default node key when the workflow has none.
                    addColAreaInfoGroups(collInfoAtts2);
                    // The flattened form is what the collaboration info column stores and what
                    // isAlreadyCheckedOut parses on later checkouts.
                    String colInfo = collInfoAtts2.flatten(true);
                    currentEntry.setColAreaInfoString(colInfo);
                    StringBuffer updateSql;
                    // Writes only the stamp column of the source's latest-version row, without a
                    // full entry save; the value goes through quoteSqlLiteral because it sits
                    // inside a quoted literal.
                    if (m_bCatalogContainer) {
                      updateSql = new StringBuffer(
                          "\nUPDATE TCTG_ITM_ITEM \n  SET ITM_COLLAB_INFO = '").append(
                          quoteSqlLiteral(colInfo)).append("' ").append("\n").append(
                          "WHERE ITM_COMPANY_ID = ").append(m_ctx.getCompanyId())
                          .append("\n").append("  AND ITM_ID = ").append(
                              iSrcEntryId).append("\n").append(
                              "  AND ITM_CONTAINER_ID = ").append(iSrcContainerId)
                          .append("\n").append(
                              "  AND ITM_NEXT_VERSION_ID = ").append(
                              CatalogMgr.LATEST_VERSION);
                    }
                    else{
                      updateSql = new StringBuffer(
                          "\nUPDATE TCTG_CAT_CATEGORY \n  SET CAT_COLLAB_INFO = '").append(
                          quoteSqlLiteral(colInfo)).append("' ").append("\n").append(
                          "WHERE CAT_COMPANY_ID = ").append(m_ctx.getCompanyId())
                          .append("\n").append("  AND CAT_ID = ").append(
                              iSrcEntryId).append("\n").append(
                              "  AND CAT_CONTAINER_ID = ").append(iSrcContainerId)
                          .append("\n").append(
                              "  AND CAT_NEXT_VERSION_ID = ").append(
                              CatalogMgr.LATEST_VERSION);
                    }

                    m_ctx.getDBContext().executeUpdate(updateSql.toString());
                    // The mapping links the copy back to its source; check-in, drop and
                    // getSrcEntries all rely on it.
                    insertIntoCem(iCollAreaId, entry.getId(), iSrcContainerId, iSrcEntryId);
                    checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db);
                    eventEntries.add(entry);
                    // Only the single-entry callers ask for the event here; the set-based checkout
                    // posts one event for all copies instead.
                    if (postEvent) {
                      IEntrySet entrySet = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), (IEntry[]) eventEntries.toArray(new IEntry[]{}));
                      IStepAtPath[] toStepPaths = new IStepAtPath[]{stepAtPath};
                      EnterStepsEvent movedToEvent = new EnterStepsEvent(m_ctx, this, entrySet, "", null, toStepPaths);
                      logger.debug("CollaborationArea checkout, evt=" + movedToEvent);
                      m_ctx.getWorkflowMgr().postEvent(movedToEvent);
                    }
                }
                else {
                    // Validation errors leave the source unstamped, set CHECKOUT_FAILED and return
                    // null.
                    System.out.println("invalid attrs: " + errArr);
                    checkOutStatusMap.put(currentEntry.getPrimaryKey(), WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db);
                    entry = null;
                }
            }
        }
        return entry;
    }

    /**
     * Maps each primary key to a Boolean; an exception while checking counts as not reserved.
     */
    public HashMap areEntriesReserved(IEntrySet entrySet, IStepAtPath stepAtPath)
    {
        HashMap reservedStatusMap = new HashMap(entrySet.getSize());
        IEntry currentEntry = null;
        Iterator it = entrySet.getIterator();
        while (it.hasNext()) {
            currentEntry = (IEntry) it.next();
            boolean reserved = false;
            try {
                reserved = isEntryReserved(currentEntry, stepAtPath);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            reservedStatusMap.put(currentEntry.getPrimaryKey(), new Boolean(reserved));
        }
        return reservedStatusMap;
    }

    /**
     * Counts lock rows for this entry in the given step; a failed query leaves -1, so the entry
     * counts as not reserved.
     */
    public boolean isEntryReserved(IEntry entry, IStepAtPath stepAtPath)
    {
        int iCollAreaId = getId();
        int iEntryId = entry.getId();
        int result = -1;
        try {
          int iStepPathId = stepAtPath.getId();
          result = QueryExec.getColAreaEntryLockedCountInStep(m_ctx, m_ctx.getCompanyId(), iCollAreaId, iEntryId, iStepPathId);
        }
        catch (Exception e) {  
            e.printStackTrace();
        }
        return result >= 1;  
    }

    /**
     * Same count without the step restriction, so a lock in any step counts.
     */
    public boolean isEntryReserved(IEntry entry)
    {
        int iCollAreaId = getId();
        int iEntryId = entry.getId();
        int result = -1;
        try {
          result = QueryExec.getColAreaEntryLockedCount(m_ctx, m_ctx.getCompanyId(), iCollAreaId, iEntryId);
        }
        catch (Exception e) {  
            e.printStackTrace();
        }
        return result >= 1;  
    }
    
    // rightCheck false: true if the entry is reserved by a user other than userId;
    // rightCheck true: true if the entry is reserved by userId.
    private boolean checkEntryReserveStatusForUser(IEntry entry, IStepAtPath stepAtPath, int userId, boolean rightCheck)
    {
        if (isEntryReserved(entry, stepAtPath)) { // verify it's reserved
            GenWflCelCollEntryLock genLock = getEntryLockInfo(entry, stepAtPath);
            // No lock row found while the count says reserved gives false for both modes.
            if (null == genLock)
                return false;
            int reservedBy = genLock.getUserId();
            if (rightCheck) {
                if (userId == reservedBy)
                    return true;
            }
            else
                if (userId != reservedBy)
                    return true;
        }
        return false;
    }
    
    public boolean isEntryReservedByAnotherUser(IEntry entry, IStepAtPath stepAtPath, int userId) {
        return checkEntryReserveStatusForUser(entry, stepAtPath, userId, false);
    }

    public boolean isEntryReserved(IEntry entry, IStepAtPath stepAtPath, int userId) {
        return checkEntryReserveStatusForUser(entry, stepAtPath, userId, true);
    }

    /**
     * An unknown user id gives false. The reserving user may release, and so may any area admin as
     * long as the entry is reserved in that step.
     */
    public boolean canUserReleaseEntry(IEntry entry, IStepAtPath stepAtPath, int userId) {
        GenSecScuUser u = GenSecScuUserTable.getById(m_ctx, userId);
        if (null == u)
            return false;
        return checkEntryReserveStatusForUser(entry, stepAtPath, userId, true) ||
               (isUserAdmin(u.getUsername()) && isEntryReserved(entry, stepAtPath));
    }

    /**
     * The user id plays no part; any entry not yet reserved in the step may be reserved.
     */
    public boolean canUserReserveEntry(IEntry entry, IStepAtPath stepAtPath, int userId) {
        return !isEntryReserved(entry, stepAtPath);
    }

    /**
     * Keeps only the step's entry rows that carry a valid lock id and loads them from the area
     * container.
     */
    public IEntrySet getReservedEntries(IStepAtPath stepAtPath) throws AustinException
    {
        GenWflCaeCollAreaEntry[] caes = GenWflCaeCollAreaEntryTable.getByCaStepPathId(m_ctx, getCompanyId(),
            getId(), stepAtPath.getPathDb().getId());

        ArrayList reservedCaes = new ArrayList();
        for (int i = 0; i < caes.length; i++) {
          if (Checks.isLockIdValid(caes[i].getLockId())) {
            reservedCaes.add(caes[i]);
          }
        }
        caes = (GenWflCaeCollAreaEntry[]) reservedCaes.toArray(new GenWflCaeCollAreaEntry[]{});
        int iEntryIds[] = new int[caes.length];
        for (int i = 0; i < caes.length; i++) {
            iEntryIds[i] = caes[i].getEntryId();
        }
        return AbstractEntrySet.getEntrySet(m_ctx, getContainer(), iEntryIds);
    }

    /**
     * Returns null rather than an empty set when nothing is reserved or an error occurs.
     */
    public IEntrySet getReservedEntries(IEntrySet entrySet, IStepAtPath stepAtPath)
    {
        IEntrySet rSet = null;
        ArrayList reserved = new ArrayList();
        try
        {
            IEntry currentEntry = null;
            Iterator it = entrySet.getIterator();
            while (it.hasNext())
            {
                currentEntry = (IEntry) it.next();
                if (isEntryReserved(currentEntry, stepAtPath)) reserved.add(currentEntry);
            }
            if (reserved.size() > 0)
                rSet = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), (IEntry[]) reserved.toArray(new IEntry[] {}));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rSet;
    }
    
    /**
     * Like the form above, but only entries reserved by the given user; also null when none match.
     */
    public IEntrySet getReservedEntries(IEntrySet entrySet, IStepAtPath stepAtPath, int userId)
    {
        IEntrySet rSet = null;
        ArrayList reserved = new ArrayList();
        try
        {
            IEntry currentEntry = null;
            Iterator it = entrySet.getIterator();
            while (it.hasNext())
            {
                currentEntry = (IEntry) it.next();
                if (isEntryReserved(currentEntry, stepAtPath, userId)) reserved.add(currentEntry);
            }
            if (reserved.size() > 0)
                rSet = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), (IEntry[]) reserved.toArray(new IEntry[] {}));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rSet;
    }

  /**
   * Starts from an empty lock object that the table lookup replaces, possibly with null; if the
   * lookup throws, the empty object is returned.
   */
  public GenWflCelCollEntryLock getEntryLockInfo(IEntry entry, IStepAtPath stepAtPath) {
        int iCollAreaId = getId();
        int iEntryId = entry.getId();

        int lockId = -1;
        GenWflCelCollEntryLock whoLock = new GenWflCelCollEntryLock();
        try {
            int iStepPathId = stepAtPath.getId();
            whoLock = GenWflCelCollEntryLockTable.getByEntryStep(m_ctx, m_ctx.getCompanyId(), iCollAreaId,
                    CatalogTypeEnum.COLLABORATION_AREA_ENUM.db, iEntryId, iStepPathId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return whoLock;
    }
    
    /**
     * Reserves each entry for the current user and maps primary key to success; an exception
     * counts as false.
     */
    public HashMap reserveLockForEntries(IEntrySet entrySet, IStepAtPath stepAtPath)
    {
        HashMap reservedStatusMap = new HashMap(entrySet.getSize());
        IEntry currentEntry = null;
        boolean reserved = false;
        Iterator it = entrySet.getIterator();
        while (it.hasNext())
        {
            reserved = false;
            currentEntry = (IEntry) it.next();
            try
            {
                reserved = reserveLockForEntry(currentEntry, stepAtPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            reservedStatusMap.put(currentEntry.getPrimaryKey(), new Boolean(reserved));
        }
        return reservedStatusMap;
    }

    /**
     * Releases each entry for the current user; the Boolean per primary key says whether the
     * release happened.
     */
    public HashMap releaseLockForEntries(IEntrySet entrySet, IStepAtPath stepAtPath)
    {
        HashMap reservedStatusMap = new HashMap(entrySet.getSize());
        IEntry currentEntry = null;
        boolean released = false;
        Iterator it = entrySet.getIterator();
        while (it.hasNext())
        {
            released = false;
            currentEntry = (IEntry) it.next();
            try
            {
                released = releaseLockForEntry(currentEntry, stepAtPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            reservedStatusMap.put(currentEntry.getPrimaryKey(), new Boolean(released));
        }
        return reservedStatusMap;
    }

    public boolean reserveLockForEntry(IEntry entry, IStepAtPath stepAtPath) throws AustinException
    {
        return reserveLockForEntry(entry, stepAtPath, m_ctx.getSecurityContext().getUserId());
    }

    /**
     * Reservation happens under the entry's master lock, released in the finally block for this
     * thread whatever happens. AustinException is rethrown; any other throwable is printed and the
     * result stays false.
     */
    public boolean reserveLockForEntry(IEntry entry, IStepAtPath stepAtPath, int userId) throws AustinException
    {
        boolean bReserveSuccessful = false;
        m_ctx.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);
        try
        {
            int iCollAreaId = getId();
            IContainer ctg = getContainer();
            int iSrcContainerId = getSrcContainer().getId();
            int iEntryId = -1;
            
            IEntry currentEntry = entry;
            boolean lockObtainFailure = false;
            // An entry with pending locks for an update counts as blocked and is not reserved.
            if (null != currentEntry) {
              lockObtainFailure = (currentEntry.checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum.UPDATE_ENUM).size() > 0);
            }
            if (!lockObtainFailure) {
              if (!isEntryReserved(entry, stepAtPath)) // not already reserved
                {
                // The lock id is taken from the sequence before the update so the same id ends up
                // in both the entry row and the lock row.
                int iLockId = GenWflCelCollEntryLockTable.getSequence(m_ctx);
                // The update only touches a row whose lock id is unset, so when two users race,
                // one gets a count of zero and inserts no lock row.
                if (QueryExec.updateLockIdForCaeWhereLockUnset(m_ctx, iLockId, m_ctx.getCompanyId(), iCollAreaId,
                        stepAtPath.getId(), entry.getId()) > 0) {
                    GenWflCelCollEntryLock caeLock = new GenWflCelCollEntryLock();
                    caeLock.setId(iLockId);
                    caeLock.setCmpId(m_ctx.getCompanyId());
                    caeLock.setUserId(userId);
                    caeLock.setTimeAcquired(new Date());
                    caeLock.setContainerId(iCollAreaId);
                    caeLock.setContainerType(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db);
                    caeLock.setEntryId(entry.getId());
                    caeLock.setStepPathId(stepAtPath.getId());
                    GenWflCelCollEntryLockTable.insertAll(m_ctx, caeLock);
                    bReserveSuccessful = true;
                }
            }
          }
        }
        catch (AustinException e) {
          throw e;
        }
        catch (Throwable e) {
          e.printStackTrace();
        }
        finally {
          m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
        }
        return bReserveSuccessful;
    }

    public boolean releaseLockForEntry(IEntry entry, IStepAtPath stepAtPath) throws AustinException
    {
        return releaseLockForEntry(entry, stepAtPath, m_ctx.getSecurityContext().getUserId());
    }
  
    public boolean releaseLockForEntry(IEntry entry, IStepAtPath stepAtPath, int userId) throws AustinException
    {
        boolean bReleaseSuccessful = false;
        // Same master-lock bracket as reservation; the early returns below still release it
        // through finally.
        m_ctx.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);
        try
        {
            if (isEntryReserved(entry, stepAtPath)) {
                int iCollAreaId = getId();
                int iEntryId = entry.getId();
                int iLockId = -1;
                int stepAtPathId = stepAtPath.getId();
                // The first result row holds the lock id and the reserving user id, each parsed
                // with -1 as fallback.
                String[][] results = QueryExec.getColAreaEntryLockId(m_ctx, m_ctx.getCompanyId(), iCollAreaId,
                        iEntryId, stepAtPathId);
                iLockId = StringUtils.checkInt(results[0][0], -1);
                int reservedBy = StringUtils.checkInt(results[0][1], -1);

                GenSecScuUser u = GenSecScuUserTable.getById(m_ctx, userId);
                if (null == u)
                    return bReleaseSuccessful;
                String userName = u.getUsername();
                // Only the reserving user or an area admin may release.
                if (userId != reservedBy && !isUserAdmin(userName))
                    return bReleaseSuccessful;

                // Clears the lock id only if it still equals the one just read, then deletes that
                // lock row; a count of zero leaves the result false.
                if (QueryExec.updateUnsetLockIdForCaeWhereLockSet(m_ctx, -1,
                        m_ctx.getCompanyId(), iCollAreaId, stepAtPath.getId(), entry.getId(), iLockId) > 0) {
                    GenWflCelCollEntryLockTable.delById(m_ctx, m_ctx.getCompanyId(), iLockId);
                    bReleaseSuccessful = true;
                }
            }
        }
        catch (AustinException e) {
          throw e;
        }
        catch (Throwable e) {
          e.printStackTrace();
        }
        finally {
          m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
        }
        return bReleaseSuccessful;
    }

  /**
   * Links an already existing area entry to a source entry without cloning, saving the copy,
   * placing it in a step or posting an event: it clears the area entry's stamp, stamps the source
   * row and inserts the mapping. Null arguments, an entry already checked out here, or any failure
   * of these steps give false.
   */
  public boolean targetedCheckout(IEntry attachedEntry, IEntry currentEntry)
    throws AustinException
  {
    try {
        IContainer ctg = this.getContainer();
        IUnique srcCtg = this.getSrcContainer();
        if (null == ctg || null == srcCtg || null == attachedEntry || null == currentEntry)
            throw new AustinException("Illegal null argument among (ctg, srcCtg, caEntry, srcEntry)=("
                + ctg + ", " + srcCtg + ", " + attachedEntry + ", " + currentEntry);
        int iSrcContainerId = srcCtg.getId();
        IAttributes attributes = currentEntry.getColAreaInfoNodes();
        IAttributes collInfoAtts2 = currentEntry.getColAreaInfoGroups();
        if (isAlreadyCheckedOut(attributes)) {
            throw new AustinException("INFO: Entry:[" + currentEntry.getId()
                + "] already checked out");
        }
        // Only the in-memory stamp of the area entry is cleared; nothing saves the area entry
        // here.
        attachedEntry.setColAreaInfoString("");
        addColAreaInfoGroups(collInfoAtts2);
        String colInfo = collInfoAtts2.flatten(true);
        currentEntry.setColAreaInfoString(colInfo);
        
        StringBuffer updateSql;
        if (m_bCatalogContainer) {
          updateSql = new StringBuffer(
              "\nUPDATE TCTG_ITM_ITEM \n  SET ITM_COLLAB_INFO = '").append(
              quoteSqlLiteral(colInfo)).append("' ").append("\n").append(
            "WHERE ITM_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n").append(
            "  AND ITM_ID = ").append(currentEntry.getId()).append("\n").append(
            "  AND ITM_CONTAINER_ID = ").append(iSrcContainerId).append("\n").append(
            "  AND ITM_NEXT_VERSION_ID = ").append(
                CatalogMgr.LATEST_VERSION);
      }
      else {
        updateSql = new StringBuffer(
            "\nUPDATE TCTG_CAT_CATEGORY \n  SET CAT_COLLAB_INFO = '").append(
            quoteSqlLiteral(colInfo)).append("' ").append("\n").append(
            "WHERE CAT_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n").append(
            "  AND CAT_ID = ").append(currentEntry.getId()).append("\n").append(
            "  AND CAT_CONTAINER_ID = ").append(iSrcContainerId).append("\n").append(
            "  AND CAT_NEXT_VERSION_ID = ").append(
                CatalogMgr.LATEST_VERSION);
      }
      // Same stamp update as in checkOutEntry, keyed by the source entry's id, container and
      // latest version.
      m_ctx.getDBContext().executeUpdate(updateSql.toString());
      
            insertIntoCem(this.getId(), attachedEntry.getId(), srcCtg.getId(), currentEntry.getId());
      return true;
        }
        catch (AustinException e) {
          return false;
        }
  }

  /**
   * Uses the workflow's "Initial" step.
   */
  public void addEntryToStepAtPath(int entryId, int srcEntryId) throws AustinException { 
    addEntryToStepAtPath(entryId, srcEntryId, StepAtPath.getByTextPath(m_ctx,
        getWorkflow().getId(), "Initial"));
  }
  
  /**
   * Registers an already created collaboration area entry and its source entry
   * and places the entry into the given step.
   */
    public void addEntryToStepAtPath(int entryId, int srcEntryId, IStepAtPath stepAtPath)
      throws AustinException
    {
        IUnique srcCtg = this.getSrcContainer();
        // The mapping row is inserted before the step row, so later lookups by area entry id find
        // the source.
        insertIntoCem(getId(), entryId, srcCtg.getId(), srcEntryId);
        
        // A null result stores the default path id and a null date in the entry row.
        WorkflowDeadline.StepAtPathIdAndDate saps = WorkflowDeadline.effectiveDeadline(m_ctx, this, stepAtPath);
        
        // AND approval steps get the approval bookkeeping from caeRowInitialData; all other steps
        // get "0".
        String caeRowInitialData = caeRowInitialData(stepAtPath.getStep());
        
        GenWflCaeCollAreaEntry caes = new GenWflCaeCollAreaEntry(
            getCompanyId(), getId(), entryId, stepAtPath.getId(),
            null != saps ? saps.getId() : Checks.PATH_ID_DEFAULT_VALUE, null != saps ? saps.getDate() : null, 
            caeRowInitialData, 'Y', -1);
        GenWflCaeCollAreaEntryTable.insert(m_ctx, caes);
    }
  
    /**
     * For an AND approval step, builds flattened attributes with empty pending and approved lists
     * for users and roles, then puts each performer's id under pending users or pending roles by
     * type. For example performers user 5 and role 9 give pending users [5] and pending roles [9].
     * Any other step gives "0".
     */
    public static String caeRowInitialData(IWorkflowStep workflowStep) {
      String caeRowInitialData = "0";
      if (workflowStep instanceof AndApprovalStep) {
        ArrayList recipients = workflowStep.getPerformers();
        IAttributes caeInfo = new Attributes();
        String PENDING_USERS = "Pending Approval (Users)";
        caeInfo.setValues(PENDING_USERS, new ArrayList());
        String PENDING_ROLES = "Pending Approval (Roles)";
        caeInfo.setValues(PENDING_ROLES, new ArrayList());
        String APPROVED_USERS = "Approved (Users)";
        caeInfo.setValues(APPROVED_USERS, new ArrayList());
        String APPROVED_ROLES = "Approved (Roles)";
        caeInfo.setValues(APPROVED_ROLES, new ArrayList());
        for (int i = 0; i < recipients.size();i++) {
          WorkflowPerformer recipient = (WorkflowPerformer) recipients.get(i);
          if (recipient.getType() == WorkflowPerformerTypeEnum.USER_ENUM) {
            caeInfo.addToValues(PENDING_USERS, recipient.getId());
          } else if (recipient.getType() == WorkflowPerformerTypeEnum.ROLE_ENUM) {
            caeInfo.addToValues(PENDING_ROLES, recipient.getId());
          }
        }
        caeRowInitialData = caeInfo.flatten(true);
      }
      return caeRowInitialData;
    }
  
  /**
   * Copies the values of the given collaboration area entries back onto their
   * source entries. Entries that fail are moved to the fix-it step, the others
   * are dropped from the collaboration area.
   */
  public int checkInEntries(IEntrySet iESet) {
    try {
      IContainer srcCtg = getSrcContainer();
      ArrayList passedEntries = new ArrayList();
      ArrayList failedEntries = new ArrayList();
      
      // Iterator init
      IEntry currentCaEntry = null;
      IItem srcEntry = null;
      ArrayList alValidateMsgs = null;
      int iRet = 0;
      int iFailCount = -1;
      // Data init
      GenWflCemCollEntryMapping caeMap = null;
      
      // Includes private nodes, so check-in copies every workflow attribute, not only the cached
      // public list.
      ArrayList attsNodeIds = getAttributeIds(true);
      // The option is removed from the source container's validate options before any source save,
      // and this method does not add it back.
      srcCtg.setValidateOptions(srcCtg.getValidateOptions().remove(
          ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
      ArrayList trees = null;
      // Copied once so every branch of the loop uses the same flag.
      boolean bCatalogContainer = m_bCatalogContainer;
      boolean bRecategorization = getWorkflow().canAnyStepRecategorize();
      if (bCatalogContainer && bRecategorization) {
        // recategorization: category trees from the workflow's configuration, else from the source catalog
        String parentId = DirectoriesEnum.WORKFLOW_SCRIPTS_DIR_ENUM.str + getWorkflow().getId();
        String confAtt = PersistUtils.getParameter(null, m_ctx, parentId,
            "ATTRIBUTES");
        List a = null;
        if (null != confAtt && !confAtt.equals("")) {
          a = Attributes.unflatten(confAtt).getValues("CATEGORY_TREE_IDS");
        }
        else {
          a = ((ICatalog) srcCtg).getCategoryTreeListIds();
        }
        // Each listed id is validated as a category tree id and loaded; the trees are applied to
        // each item in list order.
        trees = new ArrayList(a.size());
        for (int idx = 0; idx < a.size(); idx++) {
          int iCategoryTreeId = Checks.checkCategoryTreeId((String) a.get(idx));
          trees.add(m_ctx.getCatalogMgr().getCategoryTreeById(iCategoryTreeId));
        }
      }

      Iterator it = iESet.getIterator();
      while (it.hasNext()) {
        boolean validationFailure = false;
          // Areas hold either all items or all categories, so the flag picks the cast for every
          // entry.
          if (bCatalogContainer) {
          // item container
        currentCaEntry = (IItem) it.next();
        caeMap = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx,
            getCompanyId(), getId(), currentCaEntry.getId());
        validationFailure = false;
        // A default source id means the copy has no source entry, so it is cloned into the source
        // container instead of copied over.
        if (caeMap.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE) {
          // update source entry from this ca entry
          srcEntry = ((ICatalog) srcCtg).getItemById(caeMap.getSrcEntryId());
          // A mapped but missing source fails the entry and skips the save.
          if (srcEntry == null) {
            logger.error("Checkin failure: source item with id="
                + caeMap.getSrcEntryId() + " not found in source catalog id="
                + srcCtg.getId());
            failedEntries.add(currentCaEntry);
            continue;
          }
          try {
            // recategorization
            if (bRecategorization) {
              for (int ctr = 0; ctr < trees.size(); ctr++) {
                ICategoryTree ctgTree = (ICategoryTree) trees.get(ctr);
                // take the categories from the CA entry
                srcEntry
                    .recategorizeToCategoriesWithinCtr(
                        ctgTree,
                        ((IItem) currentCaEntry)
                            .getCategoriesForCategoryTreeId(ctgTree.getId()));
              }
            }
            // Copies only the collected node ids; other attributes of the source are left as they
            // are.
            srcEntry.copyAttributes(currentCaEntry, attsNodeIds);
            alValidateMsgs = new ArrayList();
            iRet = srcEntry.toDB(DatabaseActionEnum.UPDATE, alValidateMsgs, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
            // A return of -1 (or LOCKED) with no validation messages is not treated as a failure.
            // The entry still counts as passed.
            if (iRet == -1 || iRet == IEntry.LOCKED) {
              logger.debug("Source item not modified.");
              if (alValidateMsgs.size() > 0) {
                logger.debug("..because it has validation errors");
                logError(currentCaEntry, alValidateMsgs);
                validationFailure = true;
              }
            }
          }
          catch (AustinException e) {
            validationFailure = true;
            System.out.println(e);
            e.printStackTrace();
          }
        }
        else {
          logger
              .debug("INFO: source Entry for CA entry id=" +
                  currentCaEntry.getId() +
                  " not found, so cloning CA entry over to source ctg");
          // The new source item starts with an empty stamp, since it was never checked out.
          srcEntry = (IItem) currentCaEntry.cloneEntry(false, srcCtg);
          srcEntry.setColAreaInfoString("");
          alValidateMsgs = new ArrayList();
          // Unlike the update path, an exception here is not caught per entry and ends the whole
          // check-in.
          iRet = srcEntry.toDB(DatabaseActionEnum.INSERT, alValidateMsgs, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
          if (iRet == -1 || iRet == IEntry.LOCKED) {
            logger.debug("Cloned Item not added to the src ctg.");
            if (alValidateMsgs.size() > 0) {
              logger.debug("..because it has validation errors.");
              logError(currentCaEntry, alValidateMsgs);
              validationFailure = true;
            }
          }
        }
        if (validationFailure == false) {
          passedEntries.add(currentCaEntry);
        }
        else
          failedEntries.add(currentCaEntry);
      }
      else {
        // category tree container
        currentCaEntry = (ICategory) it.next();
        // Category entries follow the same pattern, with the category default id marking a copy
        // that has no source.
        caeMap = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx,
            getCompanyId(), getId(), currentCaEntry.getId());
        validationFailure = false;
        alValidateMsgs = new ArrayList();
        if (caeMap.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE) {
          // lookup source category, copy over attribs, save.
          ICategory srcCategory = ((ICategoryTree) srcCtg).getCategory(caeMap
              .getSrcEntryId());
          if (srcCategory == null) {
            logger.error("Checkin failure: source category with id="
                + caeMap.getSrcEntryId()
                + " not found in source category tree id=" + srcCtg.getId());
            failedEntries.add(currentCaEntry);
            continue;
          }
          srcCategory.copyAttributes(currentCaEntry, attsNodeIds);
          // Marks the category so the tree save writes its attributes.
          srcCategory.markForAttribUpdate();
          try {
            ICategoryTree ctr = srcCategory.getCategoryTree();
            iRet = ctr.toDB(DatabaseActionEnum.UPDATE, alValidateMsgs, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
            // A return of -1 fails the entry only if the save also left validation messages. Any
            // exception from the tree save fails it.
          }
          catch (Exception e) {
            iRet = -1;
            validationFailure = true;
          }
          if (iRet == -1) {
            logger.debug("Source category not modified.");
            if (alValidateMsgs.size() > 0) {
              logger.debug("..because it has validation errors");
              logError(currentCaEntry, alValidateMsgs);
              validationFailure = true;
            }
          }
        }
        else {
          logger
              .debug("INFO: source Entry for CA entry id=" +
                  currentCaEntry.getId() +
                  " not found, so cloning CA entry over to source ctg");
          ICategory srcCategory = (ICategory) currentCaEntry.cloneEntry(false,
              srcCtg);
          srcCategory.setColAreaInfoString("");
          // The tree save uses the literal action code 2 here, where the other saves name a
          // DatabaseActionEnum constant.
          srcCategory.getCategoryTree().toDB(
              2, alValidateMsgs, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
          // Any validation message fails the clone, whatever the tree save returned.
          if (alValidateMsgs.size() > 0) {
            logger
                .debug("Cloned CA entry not saved in source category tree because has validation errors");
            logError(currentCaEntry, alValidateMsgs);
            validationFailure = true;
          }
        }
        if (validationFailure == false) {
          passedEntries.add(currentCaEntry);
        }
        else
          failedEntries.add(currentCaEntry);
      }
    }
    // failed entries are routed to the fix-it step, passed ones are dropped
    if (failedEntries.size() > 0) {
      // Failed entries move from the workflow success step into its fix-it step through one event.
      IStepAtPath fromStepAtPath = StepAtPath.getWorkflowSuccessStep(m_ctx, getWorkflow());
      IEntrySet movingEntries = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), (IEntry[]) failedEntries
          .toArray(new IEntry[] {}));
      IStepAtPath[] toStepPaths = new IStepAtPath[]{StepAtPath
          .getWorkflowFixitStep(m_ctx, getWorkflow())};
      EnterStepsEvent movedToEvent = new EnterStepsEvent(m_ctx, this, movingEntries, "", fromStepAtPath, toStepPaths);
      logger.debug("CollaborationArea failed checkin, evt=" + movedToEvent);
      m_ctx.getWorkflowMgr().postEvent(movedToEvent);
    }
    // The return value is -1 when nothing passed, otherwise the count returned by dropEntries.
    if (passedEntries.size() > 0) {
      iFailCount = dropEntries(AbstractEntrySet.getEntrySet(m_ctx, getContainer(), (IEntry[]) passedEntries.toArray(new IEntry[] {})));
    }
    return iFailCount;
    }catch (Exception e) {
      e.printStackTrace();
      // Any exception is printed and wrapped, so callers see one AustinException type.
      throw new AustinException(e);
    }
  }

  /**
   * For each area entry, strips this area's stamp from its source, removes the mapping and step
   * rows and deletes the copy. The counter is increased once per processed entry and returned. A
   * category area's tree is saved once after the loop, and the area deletes itself afterwards when
   * empty and flagged delete-on-exit.
   */
  public int dropEntries(IEntrySet allEntries)
  {
    int iFailCount = 0;
    try {
      GenWflCemCollEntryMapping caeMap = null;
      String sSql = "";
      IAttributes collInfoAtts2 = null;
      IUnique srcCtg = getSrcContainer();
      Iterator it = allEntries.getIterator();
      IEntry currentCaEntry = null;
      IItem currentItem = null;
      ICategory currentCat = null;
      while (it.hasNext()) {
        currentCaEntry = (IEntry) it.next();
        // The mapping is read first because it is deleted further down in the same iteration.
        caeMap = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, getCompanyId(), getId(),
              currentCaEntry.getId());
        if (m_bCatalogContainer) {
          if (caeMap.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE) {
            currentItem = ((ICatalog) srcCtg).getItemById(caeMap.getSrcEntryId());
            if (currentItem != null) {
              collInfoAtts2 = currentItem.getColAreaInfoGroups();
              // Removes this area's group keys, or only its id under the default node key, leaving
              // stamps of other areas in place.
              delColAreaInfo(collInfoAtts2);
              String sColAreaInfo = collInfoAtts2.flatten(true);
              // Writes just the stamp column of the source's latest-version row, as checkout did.
              sSql = "\nUPDATE TCTG_ITM_ITEM \n  SET ITM_COLLAB_INFO = '" + quoteSqlLiteral(sColAreaInfo) + "' "
                  + "\n" + "WHERE ITM_COMPANY_ID = " + m_ctx.getCompanyId() + "\n"
                  + "  AND ITM_ID = " + currentItem.getId() + "\n" + "  AND ITM_CONTAINER_ID = "
                  + srcCtg.getId() + "\n" + "  AND ITM_NEXT_VERSION_ID = "
                  + CatalogMgr.LATEST_VERSION;
              m_ctx.getDBContext().executeUpdate(sSql);
            }
          }
        }
        else {
          if (caeMap.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE) {
            currentCat = ((ICategoryTree) srcCtg).getCategory(caeMap.getSrcEntryId());
            if (currentCat != null) {
              collInfoAtts2 = currentCat.getColAreaInfoGroups();
              delColAreaInfo(collInfoAtts2);
              String sColAreaInfo = collInfoAtts2.flatten(true);
              sSql = "\nUPDATE TCTG_CAT_CATEGORY \n  SET CAT_COLLAB_INFO = '" + quoteSqlLiteral(sColAreaInfo) + "' "
                  + "\n" + "WHERE CAT_COMPANY_ID = " + m_ctx.getCompanyId() + "\n"
                  + "  AND CAT_ID = " + currentCat.getId() + "\n" + "  AND CAT_CONTAINER_ID = "
                  + srcCtg.getId() + "\n" + "  AND CAT_NEXT_VERSION_ID = "
                  + CatalogMgr.LATEST_VERSION;
              m_ctx.getDBContext().executeUpdate(sSql);
            }
          }
        }
        // Mapping row, step row and copy are removed in this order for every entry, whether or not
        // its source was found.
        GenWflCemCollEntryMappingTable.delByCaEntryId(m_ctx, getCompanyId(), getId(), currentCaEntry.getId());
        GenWflCaeCollAreaEntryTable.delByCaEntryId(m_ctx, getCompanyId(), getId(), currentCaEntry.getId());
        deleteEntry(currentCaEntry);
        iFailCount++;
      }
      // The tree is saved once more after all category deletions.
      if (!m_bCatalogContainer) {
        ICategoryTree tree = (ICategoryTree) getContainer();
        tree.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new AustinException(e);
    }

    try {
      // Runs once the entries are dropped. An area that is empty and flagged delete-on-exit deletes
      // itself through toDB(DatabaseActionEnum.DELETE).
      if (!hasEntries() && getDeleteOnExitFlag()) {
        toDB(DatabaseActionEnum.DELETE);
      }
    }catch (Exception e) {
      System.out.println("exception caught in dropEntries");
      e.printStackTrace();
    }
    return iFailCount;
  }

  /**
   * Collects the mapped source entries of the given area entries; unmapped entries are left out
   * and missing sources are logged and left out, so the result can be smaller than the input.
   */
  public IEntrySet getSrcEntries(IEntrySet allEntries) throws AustinException
  {
    ArrayList retEntries = new ArrayList();
    IContainer srcCtg = getSrcContainer();
    Iterator it = allEntries.getIterator();
    while (it.hasNext()) {
      IUnique currentEntry = (IEntry) it.next();
      GenWflCemCollEntryMapping caeMap = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx,
          getCompanyId(), getId(), currentEntry.getId());
      IUnique srcEntry = null;
      // The item default id is compared for both container kinds.
      if (caeMap.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE) {
        if (getSrcContainer() instanceof ICatalog) {
          srcEntry = ((ICatalog) srcCtg).getItemById(caeMap.getSrcEntryId());
        }
        else if (getSrcContainer() instanceof ICategoryTree) {
          srcEntry = ((ICategoryTree) srcCtg).getCategory(caeMap.getSrcEntryId());
        }
        if (srcEntry == null) {
          logger.error("CA.getSrcEntries, source entry lookup failure: source entry id="
              + caeMap.getSrcEntryId() + " not found in source container id=" + srcCtg.getId());
        }
        else {
          retEntries.add(srcEntry);
        }
      }
    }
    return AbstractEntrySet.getEntrySet(m_ctx, srcCtg, retEntries);
  }
  
  /**
   * Items lose their category mappings, item row and attribute rows. A category with children is
   * kept. Otherwise it is deleted, the tree saved, and each non-root parent not recorded as
   * checked out into this area and left without children is deleted too.
   */
  private void deleteEntry(IEntry entry) throws AustinException {
    if (m_bCatalogContainer) {
      // delete category mappings
      GenCtgIcmItemCategoryMapTable.delByItemId(m_ctx, getCompanyId(), entry.getId()); 
      // delete item
      GenCtgItmItemTable.delById(m_ctx, getCompanyId(), entry.getId());
      // delete attribs
      GenCtgItaItemAttributesTable.delByItem(m_ctx, getCompanyId(), entry.getId());
    }
    else {
      ICategory currentCat = (ICategory) entry;
      if (currentCat.hasChildren()) {
        return;
      }
      // Parent ids are read before the delete, since they are needed afterwards.
      int parentIds[] = currentCat.getParentIds().toArrayInt();
      ICategoryTree tree = currentCat.getCategoryTree();
      int iRootId = tree.getRootCategory().getId();
      currentCat.delete();
      tree.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
      if (parentIds != null && parentIds.length > 0) {
        for (int indx = 0; indx < parentIds.length; indx++) {
          int parentId = parentIds[indx];
          // The root is never removed.
          if (iRootId != parentId) {
            // delete parentId if it is NOT part of the original category tree,
            // i.e. it is created as part of the checkout,
            // otherwise leave it intact
            int[] params = new int[2];
            params[0] = getId();
            params[1] = parentId;
            // Asks whether this area has the parent recorded as a checked-out category; only
            // parents with no such record are candidates for deletion.
            IQuery q = m_ctx.getDBContext().newQuery(QueryXML.IS_CHECKED_OUT_CATEGORY, params, null);
            q.setErrMsg("Failed to find out if the category is a checked out category or not: " + parentId);

            int[] checkedOutParentIds = (int[]) q.execute(Int1DProcessor.inst());
            if (null == checkedOutParentIds || checkedOutParentIds.length <= 0) {
              ICategory parentCategory = tree.getCategory(parentId);
              // A parent with remaining children stays.
              if (parentCategory.hasChildren()) {
                System.out.println("parentCategory: " + parentCategory.getName() + " has children");
              }
              else {
                parentCategory.delete();
                tree.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Joins the messages with ", " into one string stored under "ERRORS" and logs a failed-checkin
   * history event with the area name, workflow name and the label "Checkin". A null list logs
   * nothing.
   */
  private void logError(IEntry failEntry, List failMsgs)
      throws AustinException
  {
    if (failMsgs == null) {
      return;
    }
    StringBuffer errs = new StringBuffer();
    Iterator it = failMsgs.iterator();
    ValidationError errObjt = null;
    boolean firstEntry = true;
    while (it.hasNext()) 
    {
      if (!firstEntry) {
        errs.append(", ");
      }
      errObjt = (ValidationError) it.next();
      errs.append(errObjt.toString(m_ctx));
      firstEntry = false;
    }
    HashMap moreInfo = new HashMap(1);
    ArrayList failMsgs2 = new ArrayList();
    failMsgs2.add(errs.toString());
    moreInfo.put("ERRORS", failMsgs2);
    ColAreaHistory.logColAreaEntryEvent(
        m_ctx, ColAreaEventTypeEnum.FAILEDCHECKIN_ENUM, failEntry
            .getPrimaryKey(), getName(), getWorkflow().getName(),
        "Checkin", moreInfo);
  }

  /**
   * True when the count of entry rows for this area is above zero.
   */
  public boolean hasEntries() throws AustinException{
    if (getAllEntriesCount() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Re-applies source settings to the area container while keeping its spec, recreates the views,
   * saves the container according to the source type and copies the inheritance rules again.
   */
  public void refresh() throws AustinException{
    populateContainer(getContainer(), true);
    copyCtgViews();
    if (getSrcContainer() instanceof ICatalog) {
      ((ICatalog) getContainer()).toDB(DatabaseActionEnum.UPDATE);
    }
    else if (getSrcContainer() instanceof ICategoryTree) {
      ((CategoryTree)getContainer()).toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
    }
    updateInheritanceForCollaborationArea();
  }

    /**
     * Creates, updates or deletes the area. Catalog and tree paths both populate the container
     * from the source, save it, then save the row through saveCollaborationArea; views are copied
     * after that and inheritance rules only on INSERT. Any exception is logged and wrapped in
     * AustinException.
     */
    public void toDB(int action) throws AustinException
    {
      IContainer contColArea = null;
        try {
          // The source container's kind decides which path runs.
          if (getSrcContainer() instanceof ICatalog) {
            // "&&" binds tighter than "||": a new container is created for INSERT, or for UPDATE
            // while this area has no valid id yet.
            if (action == DatabaseActionEnum.INSERT || action == DatabaseActionEnum.UPDATE && !Checks.isCollaborationAreaIdValid(getId())) {
              // create new collaboration catalog
              contColArea = m_ctx.getCatalogMgr().newCatalog();
              // Only a new area checks names, against both collaboration areas and plain catalogs.
              if (m_ctx.getCatalogMgr().doesCatalogDuplicateNameExist(getName(), CatalogTypeEnum.COLLABORATION_AREA_ENUM) ||
                  m_ctx.getCatalogMgr().doesCatalogDuplicateNameExist(getName(), CatalogTypeEnum.CATALOG_ENUM))
                throw new AustinException("Catalog or Col Area :[" + getName() + "] already exists");
            }
            else {
              // get collaboration catalog
              contColArea = getContainer();
              // Delete removes the area from the cache and its row, commits, then deletes the
              // catalog and returns without touching views.
              if (action == DatabaseActionEnum.DELETE) {
                //delete collaboration area
                m_ctx.getWorkflowMgr().uncacheCollaborationArea(this);
                GenWflCoaCollaborationAreaTable.delById(m_ctx, getCompanyId(), getId());
                m_ctx.getDBContext().commit();
                ((ICatalog) contColArea).deleteCatalog();
                return;
              }
              // An area without a container gets a new catalog even on update.
              if (null == contColArea)
                contColArea = m_ctx.getCatalogMgr().newCatalog();
            }
            ((ICatalog) contColArea).setName (getName());
            // Set before populateContainer because copyLinkedCatalogs reads the container id from
            // the field.
            setContainer(contColArea);
            
            populateContainer(contColArea, false);
            // Same precedence: a container that has never been saved is always inserted with
            // INSERT, even when UPDATE was asked for.
            if (!Checks.isCatalogIdValid(contColArea.getId()) && action == DatabaseActionEnum.UPDATE || action == DatabaseActionEnum.INSERT) {
              ((ICatalog) contColArea).toDB(DatabaseActionEnum.INSERT);
              // A newly inserted catalog gets its linked-catalog rows only now, once it has an id.
              copyLinkedCatalogs();
            }
            else {
              ((ICatalog) contColArea).toDB(action);
            }
            // Runs after the container save so the row stores the container's real id.
            saveCollaborationArea(contColArea, action);
          }
          else if (getSrcContainer() instanceof ICategoryTree) {
            ICategoryTree counterpart = null;
            if (action == DatabaseActionEnum.INSERT || action == DatabaseActionEnum.UPDATE && !Checks.isCollaborationAreaIdValid(getId())) {
              // create new collaboration category tree
              ICategoryTree ctgTree = (ICategoryTree) getSrcContainer();
              // The new tree mirrors the source's spec, display and path attributes, tree type and
              // object group, and then gets its own new root.
              counterpart = m_ctx.getCatalogMgr().newCategoryTree();
              counterpart.setName(getName());
              counterpart.setSpec(ctgTree.getSpec());
              counterpart.setDisplayAttribute(ctgTree.getDisplayAttribute());
              counterpart.setPathAttribute(ctgTree.getPathAttribute());
              counterpart.setCategoryTreeTypeEnum(ctgTree.getCategoryTreeTypeEnum());
              counterpart.setObjectGroupId(ctgTree.getObjectGroupId());
              
              // the new tree takes over the source tree's inheritance option
              CategoryTree rid = (CategoryTree) ctgTree;
              // Only the value "Y" turns inheritance on; null or any other value turns it off.
              String sIsOwn = rid.getInheritanceOption();
              counterpart.setInheritanceOption(sIsOwn != null && sIsOwn.equals("Y") ? true : false);
              
              // new root
              counterpart.setNewRootCategory();
              if (m_ctx.getCatalogMgr().doesCategoryTreeDuplicateNameExist(getName(), CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM) ||
                  m_ctx.getCatalogMgr().doesCategoryTreeDuplicateNameExist(getName(), CategoryTreeTypeEnum.CATEGORY_TREE_ENUM))
                throw new AustinException("CategoryTree or Col Area :[" + getName() + "] already exists");  
            }
            else {
              // get collaboration category tree
              counterpart = (ICategoryTree) getContainer();
              if (null == counterpart)
                counterpart = m_ctx.getCatalogMgr().newCategoryTree();
              // Delete here removes the area from the cache, deletes its row and deletes the tree,
              // but performs no commit.
              if (action == DatabaseActionEnum.DELETE) {
                //delete collaboration area
                m_ctx.getWorkflowMgr().uncacheCollaborationArea(this);
                GenWflCoaCollaborationAreaTable.delById(m_ctx, getCompanyId(), getId());
                counterpart.toDB(action, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                return;
              }
            }
            counterpart.setName(getName());
            setContainer(counterpart);
            populateContainer( counterpart, false);
            
            // Same precedence rule as the catalog branch, here checked on the tree's id with the
            // collaboration area id check.
            if (!Checks.isCollaborationAreaIdValid(counterpart.getId()) && action == DatabaseActionEnum.UPDATE || action == DatabaseActionEnum.INSERT)
              counterpart.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
            else
              counterpart.toDB(action, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
            saveCollaborationArea(counterpart, action); // generic save for both catalogs and category trees
          }
          // Views are recreated for every non-delete action, both kinds.
          copyCtgViews();
          if (action == DatabaseActionEnum.INSERT) {
            updateInheritanceForCollaborationArea();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          logger.error("CollaborationArea::toDB Failed ", e);
          throw new AustinException(e);
        }
    }
    
    /**
     * Deletes all views of the area container, then for every source view creates one copy per
     * view kind, copies missing tabs, and finally copies the source view's default-view user rows
     * to the new view id.
     */
    private void copyCtgViews() throws AustinException {
      GenSecCviCtgView[] oldViews = GenSecCviCtgViewTable.getByCmpObject(m_ctx, getCompanyId(), getContainer().getId(), getContainer().getType());
      for (int i = 0; i < oldViews.length; i++) {
        int viewId = oldViews[i].getViewId();
        m_ctx.getCtgViewMgr().delById(viewId);
      }
      
      GenSecCviCtgView[] srcViews = GenSecCviCtgViewTable.getByCmpObject(m_ctx, getCompanyId(), getSrcContainer().getId(), getSrcContainer().getType());
      
      // Catalog sources copy item views; any other source copies category views.
      CatalogViewEnum[] cves = 
        SessionBeanEnum.CTG_ENUM.db.equals(getSrcContainer().getType()) ? subViewEnumsCtg : subViewEnumsCtr;
      for (int i = 0; i < srcViews.length; i++) {
        int viewId = srcViews[i].getViewId();
        // Starts at -1 for the first view kind; after each kind it takes the saved view's id, so
        // the next kinds save into that same view.
        int copyViewId = -1;
        String viewName = srcViews[i].getViewName();
        for (int k = 0; k < cves.length; k++) {
          CatalogViewEnum cve = cves[k];
          ICtgView view = m_ctx.getCtgViewMgr().getById(getSrcContainer(), viewId, cve, true);
          HashMap hmAttrGroupHolder = view.getHmAttrGroupHolder();
          // new HashMap copies only the map, so the AttrGroupHolder objects are shared with the
          // source view's map.
          HashMap hmAttrGroupHolderClone = new HashMap(hmAttrGroupHolder);
          Map.Entry entry = null;
          String groupId = null;
          AttrGroupHolder agh = null;
          for (Iterator it = hmAttrGroupHolderClone.entrySet().iterator(); it.hasNext();) {
            entry = (Map.Entry) it.next();
            groupId = (String) entry.getKey();
            agh = (AttrGroupHolder) entry.getValue();
            // Every attribute group of the copy is set to the viewable flag 'E'; because the
            // holders are shared, the source view's holders change in memory too.
            agh.setViewable('E');
          }
          ICtgView copyView = new CtgView(m_ctx, copyViewId, viewName, getContainer(), cve, null, hmAttrGroupHolderClone, null, false);
          copyView.toDB(DatabaseActionEnum.UPDATE);
          
          ArrayList alTabs = view.getTabs();
          for (int t = 0; t < alTabs.size(); t++) {
            CtgTab tab = (CtgTab) alTabs.get(t);
            // Tabs already present by name on the copy are not added again.
            if (copyView.getTabByName(tab.getTabName()) == null) {
              CtgTab copyTab = new CtgTab(
                  m_ctx,
                  Checks.TAB_VIEW_ID_DEFAULT_VALUE,
                  tab.getTabOrder(),
                  tab.getTabName(),
                  copyView,
                  tab.getOrderedAttrGroupList(),
                  tab.getOrderedTabRow());
              // Both flags are set so tabsToDB writes the new tab and its rows.
              copyTab.flagRowsForSave();
              copyTab.flagForSave();
              copyView.addCtgTab(copyTab);
            }
          }
          copyView.tabsToDB();
          
          copyViewId = copyView.getViewId();
          copyView = null;
          view = null;
          hmAttrGroupHolderClone = null;
          entry = null;
          groupId = null;
          agh = null;
        }
        
        // Duplicates each user default row of the source view with the area container id and the
        // copied view id, within the current company.
        StringBuffer copyViewSql = new StringBuffer(
        "\n INSERT INTO tsec_cdu_default_view_user \n      SELECT cdu_company_id, cdu_user_id, ")
           .append(getContainer().getId())
           .append(", cdu_object_type, ")
           .append(copyViewId)
           .append("\n")
           .append("        FROM tsec_cdu_default_view_user ")
           .append("\n")
           .append("       WHERE cdu_view_id = ")
           .append(viewId)
           .append("\n")
           .append("         AND cdu_company_id = ")
           .append(m_ctx.getCompanyId());
        m_ctx.getDBContext().executeUpdate(copyViewSql.toString());
      }
    }

    /**
     * Copies the source's settings onto the area container. Catalogs get type, name, spec (skipped
     * on refresh), object group, primary tree, tree list, script and core-group attributes and the
     * inheritance key; trees get type, name, the source's attributes, object group and inheritance
     * option.
     */
    private void populateContainer(IContainer container, boolean isRefresh) throws AustinException {
      if (container instanceof ICatalog) {
        ICatalog collAreaCatalog = (ICatalog) container;
        ISpecDriven sourceCat = getSrcContainer();
        collAreaCatalog.setCatalogType(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db);
        collAreaCatalog.setName(getName());
        if (!isRefresh)
          collAreaCatalog.setSpec(sourceCat.getSpec());
        
        collAreaCatalog.setObjectGroupId(getObjectGroupId());
        // copy the source catalog's primary category tree
        collAreaCatalog.setPrimaryCategoryTree (((ICatalog) sourceCat).getPrimaryCategoryTree());
        // The tree list is copied only when the source has one.
        if (((ICatalog)sourceCat).getCategoryTreeListIds() != null)
          collAreaCatalog.setAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, ((ICatalog)sourceCat).getCategoryTreeListIds());
        collAreaCatalog.setAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db,
            ((ICatalog)sourceCat).getAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db));
        collAreaCatalog.setAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db,
            ((ICatalog)sourceCat).getAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db));
        collAreaCatalog.setAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db,
            ((ICatalog)sourceCat).getAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db));
        collAreaCatalog.setAttributeValue(CatalogAttributeEnum.PREVIEW_SCRIPT_NAME_ENUM.db,
            ((ICatalog)sourceCat).getAttributeValue(CatalogAttributeEnum.PREVIEW_SCRIPT_NAME_ENUM.db));

        collAreaCatalog.setAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db,
            ((ICatalog) sourceCat).getAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db));

        collAreaCatalog.setAttributeValue(CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db,
            ((ICatalog)sourceCat).getAttributeValue(CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db));

        // An unsaved catalog gets its linked catalogs in toDB after its insert instead.
        if (Checks.isCatalogIdValid(collAreaCatalog.getId()))
          copyLinkedCatalogs ();
      }
      else if (container instanceof ICategoryTree) {
        ICategoryTree ctrContainer = (ICategoryTree) container;
        IContainer sourceCtr = getSrcContainer();
        
        ctrContainer.setCategoryTreeType(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db);
        ctrContainer.setName(getName());

        ICategoryTree ctrSource = ((ICategoryTree) sourceCtr);
        HashMap ctrAtts  = ctrSource.getAttributes();
        Set keys = ctrAtts.keySet();
        Iterator it = keys.iterator();
        String key = null;
        ArrayList alValues = null;
        while (it.hasNext()) {
          key = (String) it.next();
          alValues = (ArrayList) ctrAtts.get(key);
          // Root category id and spec id are skipped because the area tree keeps its own root and
          // spec.
          if (alValues != null && key != null
              && (!key.equals(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db))
              && (!key.equals(ContainerAttributeEnum.SPEC_ID_ENUM.db)))
            ctrContainer.setAttributeValues(key, alValues);
        }
        
        ctrContainer.setObjectGroupId(getObjectGroupId());
        
        ctrContainer.setInheritanceOption(sourceCtr.hasInheritanceDefined());
      }
      
    }
    
    /**
     * Replaces the area catalog's linked-catalog mappings with the source catalog's rows whose
     * next version id is CatalogMgr.LATEST_VERSION, put under the area catalog's id.
     */
    private void copyLinkedCatalogs () throws AustinException {
      // Reads the container field, so setContainer must have run and the container must already
      // have an id.
      int caCatalogId = m_colArea.getId();
      // Old rows are deleted first, so calling this again does not duplicate mappings.
      GenCtgCgmCatalogCatalogMapTable.delBySrcCtgId(m_ctx, m_ctx.getCompanyId(), caCatalogId);
      StringBuffer insertSql = new StringBuffer(
      "\n INSERT INTO tctg_cgm_catalog_catalog_map\n     (SELECT   cgm_company_id,\n               ")
         .append(caCatalogId).append(",")
         .append("\n")
         .append("               cgm_src_node_id,")
         .append("\n")
         .append("               cgm_dst_ctg_id,")
         .append("\n")
         .append("               cgm_dst_node_id,")
         .append("\n")
         .append("               cgm_version_id,")
         .append("\n")
         .append("               cgm_next_version_id")
         .append("\n")
         .append("        FROM   tctg_cgm_catalog_catalog_map")
         .append("\n")
         .append("        WHERE  cgm_company_id = ")
         .append(m_ctx.getCompanyId())
         .append("\n")
         .append("        AND    cgm_next_version_id = ")
         .append(CatalogMgr.LATEST_VERSION)
         .append("\n")
         .append("        AND    cgm_src_ctg_id = ")
         .append(m_srcContainer.getId())
         .append(")");
      // m_srcContainer is read directly, so getSrcContainer must have loaded it before this runs.
      m_ctx.getDBContext().executeUpdate(insertSql.toString());
    }
    
    /**
     * Deletes the inheritance rules of the area container and copies the source's rules for this
     * area. Catalog ids go in the catalog positions and tree ids in the tree positions, with -1 in
     * the unused ones.
     */
    private void updateInheritanceForCollaborationArea() throws AustinException {
      IUnique iCtg, iSrcCtg;
      if (getContainer() instanceof ICatalog) {
        iCtg = (ICatalog) getContainer();
        iSrcCtg = getSrcContainer();
        m_ctx.getInheritanceRulesMgr().deleteInheritanceRuleForContainer(iCtg.getId(), -1);
        m_ctx.getInheritanceRulesMgr().copyInheritanceRuleForCollab(getId(), 
            iSrcCtg.getId(), -1, iCtg.getId(), -1);
      }
      else if (getContainer() instanceof ICategoryTree) {
        iCtg = (ICategoryTree) getContainer();
        iSrcCtg = getSrcContainer();
        m_ctx.getInheritanceRulesMgr().deleteInheritanceRuleForContainer(-1, iCtg.getId());
        m_ctx.getInheritanceRulesMgr().copyInheritanceRuleForCollab(getId(), 
            -1, iSrcCtg.getId(), -1, iCtg.getId());
      }
    }
    
    /**
     * Builds a fresh row and inserts it; on update the old row is deleted first and the new one
     * keeps the same id. The area must have at least one admin user or role, else an exception is
     * thrown.
     */
    private void saveCollaborationArea(IContainer contColArea, int action) throws AustinException {
      IUnique sourceCtg = null;
      String srcContainerType = "";
      if (contColArea instanceof ICatalog) {
        sourceCtg = getSrcContainer();
        srcContainerType = ContainerTypeEnum.CATALOG_ENUM.db;
      }
      else if (contColArea instanceof ICategoryTree) {
        sourceCtg = getSrcContainer();
        srcContainerType = ContainerTypeEnum.CATEGORY_TREE_ENUM.db;
      }
      
      // setup col area table
      GenWflCoaCollaborationArea coaObject = new GenWflCoaCollaborationArea();
      coaObject.setName(getName());
      // Same precedence as in toDB: a new id comes from the sequence on INSERT, or on UPDATE while
      // the area id is invalid.
      if (action == DatabaseActionEnum.INSERT || action == DatabaseActionEnum.UPDATE && !Checks.isCollaborationAreaIdValid(getId())) {
        coaObject.setId(GenWflCoaCollaborationAreaTable.getSequence(m_ctx));
      }
      else {
        GenWflCoaCollaborationAreaTable.delById(m_ctx, m_ctx.getCompanyId(), getId());
        coaObject.setId(getId());
      }
      coaObject.setCmpId(m_ctx.getCompanyId());
      coaObject.setContainerType(srcContainerType);
      coaObject.setSrcContainerId(sourceCtg.getId());
      coaObject.setDstContainerId(contColArea.getId());
      coaObject.setWflId(getWorkflow().getId());
      coaObject.setDesc(getDesc());
      // COA deadlines
      if (null != getDeadline()) {
        // Both deadline fields are set here; the type-specific block below sets one of them again.
        coaObject.setDeadlineDuration(getDeadline().getDuration());
        coaObject.setDeadlineDate(getDeadline().getDate());
      } else {
        WorkflowDeadline wflDeadline = new WorkflowDeadline();
        coaObject.setDeadlineDuration(wflDeadline.getDuration());
        coaObject.setDeadlineDate(wflDeadline.getDate());
      }
      coaObject.setDeleteOnEmpty(getDeleteOnExitFlag() ? 'Y' : 'N');
      // The id is stored on the instance here, before the performer check below.
      m_iColAreaId = coaObject.getId();

      String sPerformers = "";
      ArrayList performers = getAdminPerformers();
      if (performers.size() < 1)
        throw new AustinException("Cannot save a collaboration area without performers");
      ArrayList alUsers = new ArrayList();
      ArrayList alRoles = new ArrayList();
      for (int i = 0; i < performers.size(); i++) {
        WorkflowPerformer nextPerformer = (WorkflowPerformer) performers.get(i);
        if (nextPerformer.getType() == WorkflowPerformerTypeEnum.USER_ENUM) {
          alUsers.add(nextPerformer.getId() + "");
        }
        else if (nextPerformer.getType() == WorkflowPerformerTypeEnum.ROLE_ENUM) {
          alRoles.add(nextPerformer.getId() + "");
        }
      }
      // Users and roles are stored as comma lists, the format getByContainer and
      // buildAdminPerformers parse.
      sPerformers = DelimitedStringTools.arrayListToDelim(alUsers, ",");
      coaObject.setAdminUsers(sPerformers);
      sPerformers = DelimitedStringTools.arrayListToDelim(alRoles, ",");
      coaObject.setAdminRoles(sPerformers);
      coaObject.setObjectGroupId(getObjectGroupId());

      WorkflowDeadline deadline = getDeadline();
      if (deadline != null) {
        if (WorkflowDeadlineTypeEnum.DURATION_ENUM == deadline.getType()) {
          coaObject.setDeadlineDuration(deadline.getDuration());
        }
        else if (WorkflowDeadlineTypeEnum.DATE_ENUM == deadline.getType()) {
          coaObject.setDeadlineDate(deadline.getDate());
        }
      }
      
      // The cached row is replaced by the one just inserted.
      GenWflCoaCollaborationAreaTable.insertAll(m_ctx, coaObject);
      m_genCoa = coaObject;
    }
    
    /**
     * displays information about the collaboration area.
     * 
     * @return the simple collaboration area information string.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        ArrayList alNodes = getAttributeIds();
        for (int i = 0; i < alNodes.size(); i++)
        {
            sb.append((String) alNodes.get(i)).append(",");
        }
        StringBuffer sbReturn = new StringBuffer();
        // Shows name, source and area containers.
        sbReturn.append("<== object 'CollaborationArea'").append("\n");
        sbReturn.append("name [").append(m_sColAreaName).append("]").append("\n");
        sbReturn.append("src ctg: ").append(m_srcContainer).append("\n");
        sbReturn.append("col area ctg: ").append(m_colArea).append("\n");
        sbReturn.append("==>").append("\n");
        return sbReturn.toString();
    }
    
  /**
   * Prints the usage instructions for this command module.
   */
  public static void printUsage(int iCode)
  {
    // Prints usage and then ends the process with the given exit code.
    System.out
        .println("Usage:\n"
                 +"-collaboration_area_name=xxx "
                 +"-source_catalog_id=yyy "
                 +"-workflow_id=zzz "
                 +"-node_id=aaa "
                 +"-object_group_id=bbb "
                 +"-company_id=ccc\n"
                 +"--help");
    System.exit(iCode);
  }
 
  /**
   * Stamps attrib with this area's id under each workflow attribute group id, plus the
   * recategorization key when any step can recategorize. For example area 7 with groups ["12",
   * "15"] gets {12 -> 7, 15 -> 7}. With no groups, the id is added under the default node key
   * instead, where several areas can be listed.
   */
  public void addColAreaInfoGroups(IAttributes attrib)
  {
    ArrayList alGroups = getAttributeGroupIds();
    String id = getId()+"";
    logger.debug("addColAreaInfoGroups for caId=" + id + " gets alGroups=" + alGroups);
    int size = alGroups.size();
    if (size == 0) {
      // addToValues adds to the existing values, so other areas listed under the default key stay.
      attrib.addToValues(Checks.NODE_ID_DEFAULT_VALUE+"", id);
      return;
    }
    String nextGroupId = null;
    for (int i = 0; i < size; i++) {
      nextGroupId = (String) alGroups.get(i);
      if (nextGroupId != null)
        attrib.setValue(nextGroupId, id);
    }
    if (getWorkflow().canAnyStepRecategorize())
      attrib.setValue(RECATEGORIZATION_NODE_ID+"", id);
  }


  /**
   * Mirror of addColAreaInfoGroups: with no groups only this area's id is removed from the default
   * key; otherwise each group key is deleted whole, along with the recategorization key when it
   * applies.
   */
  private void delColAreaInfo(IAttributes attributes)
  {
    ArrayList alGroups = getAttributeGroupIds();
    int size = alGroups.size();
    if (size == 0) {
      attributes.deleteValue(Checks.NODE_ID_DEFAULT_VALUE + "", getId() + "");
      return;
    }
    for (int i = 0; i < size; i++) {
      attributes.deleteAttribute((String) alGroups.get(i));
    }
    if (getWorkflow().canAnyStepRecategorize())
      attributes.deleteAttribute(RECATEGORIZATION_NODE_ID+"");
  }

  /**
   * True when any key of the stamp holds this area's id; an empty stamp gives false.
   */
  private boolean isAlreadyCheckedOut(IAttributes attributes)
  {
    Set keys = attributes.getAllNames();
    if (keys.size() == 0) {
      return false;
    }
    String nextValue = null;
    Iterator it = keys.iterator();
    while (it.hasNext()) {
      nextValue = attributes.getValue((String) it.next());
      if (nextValue.equals(getId() + ""))
        return true;
    }
    return false;
  }

  /**
   * Locked when the default node key holds this area's id, when any area has stamped the
   * recategorization key, or when any of this workflow's node ids appears as a key.
   */
  private boolean isAnyAttributeLocked(IAttributes attributes)
  {
    Set keys = attributes.getAllNames();
    if (  (keys.contains(Checks.NODE_ID_DEFAULT_VALUE + "") &&
           attributes.getValue(Checks.NODE_ID_DEFAULT_VALUE + "").equals(getId() + ""))
        || keys.contains(RECATEGORIZATION_NODE_ID+"") ) {
      return true;
    }
    return isAnyNodeCheckedOut(keys);
  }

  private boolean isAnyNodeCheckedOut(Set hsNodeIds)
  {
    return isAnyNodeCheckedOut(hsNodeIds, getAttributeIds());
  }
  /**
   * True on the first node id in alNodes that is also a key of the stamp.
   */
  public static boolean isAnyNodeCheckedOut(Set hsNodeIds, ArrayList alNodes)
  {
    logger.debug("isAnyNodeCheckedOut, hsNodeIds(current collab_info)=" + hsNodeIds
        + ", alNodes(new CA's Nodes)=" + alNodes);
    int iSize = alNodes.size();
    String key = null;
    for (int i = 0; i < iSize; i++) {
      key = (String) alNodes.get(i);
      if (hsNodeIds.contains(key)) {
        return true;
      }
    }
    return false;
  }

  public void insertIntoCem(int caId, int entryId,
      int srcCtgId, int srcEntryId) throws AustinException
  {
    GenWflCemCollEntryMapping caeMap = null;
    // One row maps the area entry to its source container and source entry, under the area
    // container's company.
    caeMap = 
      new GenWflCemCollEntryMapping(getCompanyId(), caId, entryId, srcCtgId, srcEntryId);
    GenWflCemCollEntryMappingTable.insert(m_ctx, caeMap);
  }
  
  public IEntrySet getAllEntriesInStep(IStepAtPath stepPath) throws AustinException
  {
    // Looks up the step's entry rows by the step's path id.
    GenWflCaeCollAreaEntry[] caes = GenWflCaeCollAreaEntryTable.getByCaStepPathId(
      m_ctx, getCompanyId(), getId(), stepPath.getPathDb().getId());
    // Items are loaded one by one by id; categories are passed as an id array to the set.
    if (m_bCatalogContainer) {
      IItem[] items = new IItem[caes.length];
      for (int i = 0; i < caes.length; i++) {
        items[i] = ((ICatalog) getContainer()).getItemById(caes[i].getEntryId());
      }
      return new ItemSet(m_ctx, (ICatalog) getContainer(), items, false);
    } 
    else {
      int[] entryIds = new int[caes.length];
      for (int i = 0; i < caes.length; i++) {
        entryIds[i] = caes[i].getEntryId();
      }
      return new CategorySet(m_ctx, (ICategoryTree) getContainer(), entryIds, false);
    }
  }
  
  public int getAllEntriesCount() throws AustinException
  {
    // Counts entry rows for this area in the current company.
    return QueryExec.getCaEntryCount(m_ctx, m_ctx.getCompanyId(), getId());
  }
  
  public int getStepEntriesCount(IStepAtPath stepPath) throws AustinException
  {
    // Same count limited to one step path.
    return QueryExec.getCaStepEntryCount(m_ctx, m_ctx.getCompanyId(), getId(), stepPath.getPathDb().getId());
  }
  
  private GenWflCoaCollaborationArea getGenCoa() {
    // Null until the area is loaded from or saved to the table.
    return this.m_genCoa;
  }

  // doubles single quotes so the value can be placed inside a quoted SQL string literal
  private static String quoteSqlLiteral(String value) {
    // String.valueOf turns null into "null"; each quote is doubled, so O'Brien becomes O''Brien.
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * Command-line entry: checks in entries of the named area, saves the area, then commits. Fewer
   * than five arguments or --help prints usage and exits with 0.
   */
  public static void main(String[] args) {
    logger.error("CollaborationArea.main was here");
    if (args.length < 5 || "--help".equals(args[0])) {
      printUsage(0);
    }
    
    austin.context.AustinContext ctx = null;
    try {
      // Uses a fixed company and user name to build the context; on failure the process exits with
      // 0.
      ctx = austin.context.AustinContext
      .getInitializedContext("trigo", "Admin");
    }
    catch (Exception e) {
      System.out.println("getInitializedContext failed: " + e);
      System.exit(0);
    }
    HashMap hmInput = TestUtils.parseInputParameters(args);
    // Turns transactions on so the rollback below can undo a partial check-in.
    ctx.getDBContext().useTransaction(true);
    try {
      
      // read input
      String name = (String) hmInput.get("collaboration_area_name");
      String compId = (String) hmInput.get("company_id");
      int iCompId = Integer.parseInt(compId);
      // The company from the arguments becomes the effective company for the lookups below.
      ctx.getSecurityContext().setEffCmpId(iCompId);
      CollaborationArea collAreaObj = null;
      
      collAreaObj = (CollaborationArea) ctx.getWorkflowMgr().getCollaborationAreaByName(name);
      String nextNodeId = (String) hmInput.get("node_id");
      int iCurrentNode = Integer.parseInt(nextNodeId);
      
      ArrayList nodes = new ArrayList();
      nodes.add(iCurrentNode + "");
      AbstractEntrySet eSet;
      // Catalog areas check in all their items; category areas check in a set built from the
      // single node_id.
      if (collAreaObj.isContainerTypeCatalog()) {
        ICatalog catalog = (ICatalog) collAreaObj.getContainer();
        eSet = new ItemSet(ctx, catalog, true);
      }
      else {
        ICategoryTree tree = (ICategoryTree) collAreaObj.getContainer();
        eSet = new CategorySet(ctx, tree, nodes, false);
      }
      collAreaObj.checkInEntries(eSet);
      
      // The area is saved again after the check-in.
      collAreaObj.toDB(DatabaseActionEnum.UPDATE);
      
      ctx.getDBContext().commit();
      
      // The workflow id is parsed and loaded only when it is neither missing nor the text "null".
      String wflId = (String) hmInput.get("workflow_id");
      Workflow wfl = null;
      if (wflId != null && !wflId.equals("null")) {
        int iWflId = Integer.parseInt(wflId);
        if (Checks.isWorkflowIdValid(iWflId)) {
          wfl = Workflow.getById(ctx, iWflId);
        }
      }
    }
    catch (Exception e) {
      // Any failure rolls back the check-in and the save; cleanup runs either way.
      ctx.getDBContext().rollback();
      System.out.println("Failed to create Collaboration Area: " + e);
      e.printStackTrace();
    }
    finally {
      ctx.getDBContext().cleanUp();
    }
    System.exit(0);
  }
}
