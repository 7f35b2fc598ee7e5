/*
 * Serves an organization explorer by answering its requests about users placed in organizations:
 * it reads request parameters, runs queries and updates, and writes JavaScript for the client page
 * to evaluate. A user's membership is an entry-to-entry map row of the UOM map type: the source
 * entry is the user id, the destination entry is the organization (category) id, and current rows
 * carry CatalogMgr.LATEST_VERSION as their next version. The activate, delete, copy, move and
 * remove actions commit or roll back, then return a call to a CatalogExplorer callback with a
 * message that is empty on success. The rendering methods emit tree-model statements, using -3 as
 * the category id when no organization is given.
 */
package alsanor.view;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.db.String2DProcessor;
import austin.enum_.gen.CatalogExplorerServerEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCntEemEntryEntryMapTable;
import austin.gendb.GenCtgSelSelectionTable;
import austin.security.ObjectActionInfo;
import austin.security.common.User;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.util.Checks;
import austin.util.DelimitedStringTools;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISelection;

import cyvalor.common.DbEntryToEntryMap;

/**
 * Specializes the catalog explorer so that its items are users and its categories are
 * organizations; most request handling works through the overridden hooks below.
 */
public class OrganizationExplorerServer extends CatalogExplorerServer {

  /**
   * Sets the lower-case and capitalized item labels to "user" and "User" for the inherited code
   * that uses them.
   */
  public OrganizationExplorerServer(AustinContext _ctx, HttpServletRequest request) {
    super(_ctx, request);
    m_itemNameLowerCase = "user";
    m_itemNameCapitalized = "User";
  }

  /**
   * Returns true only for SET_USER_ACTIVE, after writing its script; any other verb returns false
   * and writes nothing.
   */
  protected boolean myGenJavaScript(JspWriter out, CatalogExplorerServerEnum verb) throws IOException {
    switch (verb.num) {
      case CatalogExplorerServerEnum.SET_USER_ACTIVE:
        out.write(setUserActive());
        return true;
    }
    return false;
  }
  /**
   * Changes a user's active flag and commits. It always returns a callback with the item id, the
   * category id, the flag the client should now show, and an error message that is empty on
   * success.
   */
  private String setUserActive() {
    String ctgExplorerId = request.getParameter("ctgExplorerId");
    int catId = Checks.checkCategoryId(request.getParameter("catId"));
    String active = request.getParameter("active");
    int itemId = Checks.checkItemId(request.getParameter("itemId"));
    String message = "";
    try {
      ctx.getSecurityContext().setActiveForUser(itemId, active);
      ctx.getDBContext().commit();
    } catch (Throwable t) {
      message = "Failed to change active status to " + active + ". Unexpected error occurred.";
      active = active.equals("Y") ? "N" : "Y"; // we didn't actually succeed in changing the active setting (so send the original to the client)
      logger.debug(message, t);
      ctx.getDBContext().rollback();
    }
    return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onSetUserActive(" + itemId + ", " + catId + ",'" + StringUtils.escapeForJS(active) + "', '" +  StringUtils.escapeForJS(message) + "');";
  }

  /**
   * Turns a possibly null string into a JavaScript literal: null becomes the bare word null, and
   * "ab" becomes 'ab' with its characters escaped for JavaScript.
   */
  private static String jsStringOrNull(String value) {
    if (value == null) {
      return "null";
    }
    return "'" + StringUtils.escapeForJS(value) + "'";
  }

  /**
   * Looks up the user's organizations in the given tree at the given version through User; the
   * catalog argument is not passed on.
   */
  protected List getCategoriesForItem(ICatalog catalog,
                                              int categoryTreeId,
                                              int itemId,
                                              int version){

    return User.getCategoriesForCategoryTreeId(ctx,categoryTreeId,itemId,version);
  }

  /**
   * Deletes the security user and then its UOM membership rows in one commit. If either step
   * throws, both are rolled back and the callback carries the failure message.
   */
  protected String deleteItem() {
    // parameters
    String ctgExplorerId = request.getParameter("ctgExplorerId");
    int itemId = Checks.checkItemId(request.getParameter("itemId"));

    // local variables
    String message = "";

    // delete the user
    try {
      ctx.getSecurityContext().deleteUser(itemId);
      QueryExec.delEemBySrcEntry(ctx, itemId, MapTypeEnum.UOM_ENUM.db);
      ctx.getDBContext().commit();
    }
    catch (Throwable t) {
      message = "Failed to delete user: Unexpected error occurred";
      logger.debug(message, t);
      ctx.getDBContext().rollback();
    }

    return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemDelete(" + itemId + ", '" + StringUtils.escapeForJS(message) + "');";
  }

  protected String moveItem() {
    return copyOrMoveOrRemoveUser(true,true);
  }

  protected String copyItem() {
    return copyOrMoveOrRemoveUser(true,false);
  }

  /**
   * The flags pick the action: (true, true) is a move, (true, false) is a copy and (false, true)
   * is a remove. Any message set along the way rolls the whole transaction back, and the flags
   * also pick which client callback is returned.
   */
  private String copyOrMoveOrRemoveUser(boolean iShouldAdd, boolean iShouldRemove) {
    // parameters
    String ctgExplorerId = request.getParameter("ctgExplorerId");
    int itemId = Checks.checkItemId(request.getParameter("itemId"));
    int dstCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
    int dstCtrId = Checks.checkCategoryTreeId(request.getParameter("dstCtrId"));
    int srcCtrId = Checks.checkCategoryTreeId(request.getParameter("srcCtrId"));
    int srcCatId = Checks.checkCategoryId(request.getParameter("srcCatId"));
    String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");

    // local variables
    String message = "";
    int companyId;
    int catalogVersion;

    // move/copy/remove
    try{
      // required info
      companyId = ctx.getCompanyId();
      catalogVersion = ctx.getCatalogMgr().getCurrentVersion();
      // Opens the transaction before any write, so that the insert and the version update below
      // commit or roll back together.
      ctx.getDBContext().useTransaction();
      // insert into target organization if necessary
      if (iShouldAdd) {
        // Refuses a second current membership in the same organization. If the user already
        // belongs there, the message is set and the remove step below is skipped.
        if (! doesUserHaveParentOrganization(itemId,dstCatId,dstCtrId,CatalogMgr.LATEST_VERSION)) {
          // The new row starts at the current catalog version and stays open, with LATEST_VERSION
          // as its next version.
          DbEntryToEntryMap map = new DbEntryToEntryMap(companyId,itemId,-1,dstCatId,dstCtrId,catalogVersion,CatalogMgr.LATEST_VERSION,MapTypeEnum.UOM_ENUM.db);
          GenCntEemEntryEntryMapTable.insert(ctx,map);
        }
        else {
          message = "User already belongs to organization. Cannot add again.";
        }
      }
      // Remove from source organization if necessary
      if (iShouldRemove && message.length()==0) {
        boolean ok2Remove = true;
        // A move has just added a destination membership, so only a plain remove has to prove that
        // the user stays in some other organization.
        if (!iShouldAdd) {
          ok2Remove = userInAnotherOrg(itemId,srcCatId,srcCtrId);
        }
        if (ok2Remove) {
          // Ends the user's source membership by passing catalogVersion - 1 as its version; for
          // example, at catalog version 12 the rows get 11.
          QueryExec.updEemVersionIdBySrcEntryTypeAndDstEntryId(ctx, catalogVersion - 1, itemId, srcCatId, srcCtrId, MapTypeEnum.UOM_ENUM.db);
        }
        else {
          message = "Cannot remove user from only organization";
        }
      }
      // A non-empty message here means a rule refused the action, so the rollback also discards
      // any row inserted above.
      if (message.length()==0) {
        ctx.getDBContext().commit();
      }
      else {
        ctx.getDBContext().rollback();
      }
    } catch(Throwable t) {
      ctx.getDBContext().rollback();
      message = "Failed to copy, move, or remove user: Unexpected error occurred.";
      logger.debug(message, t);
    }

    if (iShouldAdd && iShouldRemove) {
      return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemMove(" + itemId + "," + srcCatId + ", " + dstCatId + ", " + jsStringOrNull(srcCtgExplorerId) + ", '" + StringUtils.escapeForJS(message) + "');";
    }
    else if (iShouldAdd && ! iShouldRemove) {
      return  "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemCopy(" + itemId + ", " + dstCatId + ", " + jsStringOrNull(srcCtgExplorerId) + ", '" + StringUtils.escapeForJS(message) + "');";
    }
    else {
      // The remove callback always passes false as its third argument.
      return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemRemove(" + itemId + ", " + srcCatId + ", " + false + ", '" + StringUtils.escapeForJS(message) + "');";
    }
  }

  protected boolean hasUnassignedCategory(){
    return false;
  }

  /**
   * Queries with the same version as both bounds. Any returned row, with -1 in the slot this query
   * uses, counts as an existing membership.
   */
  private boolean doesUserHaveParentOrganization(int userId, int orgId, int orgTreeId, int version) {
    return (QueryExec.eemExists(ctx,ctx.getCompanyId(),userId,-1,orgId,orgTreeId,version,version).length > 0);
  }

  /**
   * True when the user has any current UOM membership whose destination differs from orgId1. For
   * example, a user in organizations 5 and 7 checked against 5 finds the row for 7 and returns
   * true. The tree id is not used in the query.
   */
  private boolean userInAnotherOrg(int userId, int orgId1, int orgTreeId1) {
    StringBuffer query = new StringBuffer();
    query.append("select 1 from dual where exists (select * from eem where eem_src_entry_id = ").
        append(userId).
        append(" and eem_dst_entry_id != ").
        append(orgId1).
        append(" and eem_next_version_id = ").
        append(CatalogMgr.LATEST_VERSION).
        append(" and eem_map_type = '").
        append(MapTypeEnum.UOM_ENUM.db).
        append("')");

    String[][] userCount = (String[][])ctx.getDBContext().newQuery(query.toString()).execute(String2DProcessor.inst());
    // A null or empty result means the exists check found no row, so removing the user would leave
    // them in no organization.
    return(userCount != null && userCount.length > 0);
  }

  protected String removeItem() {
    return copyOrMoveOrRemoveUser(false,true);
  }

  /**
   * Category-tree searches go to the superclass. Every other type searches users by user name
   * within one organization tree and writes an itemMatches array followed by an onItemSearch call.
   */
  protected void entrySearch(Writer out, ContainerTypeEnum ctgType) throws IOException {
    if (ctgType == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
      super.entrySearch(out,ctgType);
      return;
    }
    try {
      // parameters
      String searchStr = request.getParameter("searchStr");
      int ctrId = Integer.parseInt(request.getParameter("ctrId"));
      // Upper-cases the input and escapes SQL LIKE wildcards before anything else. Only after that
      // are the asterisks turned into %, so that a user's "*" acts as a wildcard: "ab*" becomes
      // "AB%".
      String subSearchStr = StringUtils.escapeSqlLike(StringUtils.toSqlUpperCase(searchStr));
      subSearchStr = subSearchStr.trim().replace('*', '%');

      // build the query
      StringBuffer query_str = new StringBuffer();
      // DISTINCT collapses a user who belongs to several organizations of the same tree into one
      // match. The ordering and row cap come from the SQLConstJava helper.
      query_str.append("select id, user_name, full_name from \n").
        append("(SELECT DISTINCT SCU_USER_ID id, SCU_USERNAME user_name, SCU_FIRST_NAME || ' ' || SCU_LAST_NAME full_name").append("\n").
        append("  FROM TSEC_SCU_USER,").append("\n").
        append("       TCNT_EEM_ENTRY_ENTRY_MAP").append("\n").
        append(" WHERE EEM_DST_CONTAINER_ID = ").append(ctrId).append("\n").
        append("   AND EEM_MAP_TYPE = '").append(MapTypeEnum.UOM_ENUM.db).append("'").append("\n").
        append("   AND SCU_USER_ID = EEM_SRC_ENTRY_ID ").append("\n").
        append("   AND UPPER(SCU_USERNAME) LIKE '").append(subSearchStr).append("'").
        append(SQLConstJava.organizationExplorerServerEntrySearchOrderByLimitRowsClause(102, "user_name"));

      // run the query
      logger.debug("query_str is [" + query_str + "]");
      String[][] results = (String[][])ctx.getDBContext().newQuery(query_str.toString()).execute(String2DProcessor.inst());

      // write out the results
      out.write("var " + "itemMatches" + " = new Array(");
      // Each match becomes new window.parent.Item(id, 'username (full name) '), with a comma and a
      // newline between matches.
      for (int i=0; i < results.length; i++) {
        if (i>0){
          out.write(",\n");
        }
        String userName = results[i][1];
        String fullName = results[i][2];
        String displayName = userName + " (" + fullName + ") ";
        out.write("new window.parent.Item(" + results[i][0] + ", '" + StringUtils.escapeForJS(displayName) + "')");
      }
      out.write(");\n");
      out.write("ctgExplorer.onItemSearch(" + "itemMatches" + ", " + "true" + ");\n");

    }catch(Throwable t){
      logger.error("Error when searching for users.",t);
      // Any failure, including a missing or non-numeric ctrId, answers the client with a null list
      // and false, so the search still completes on the page.
      out.write("ctgExplorer.onItemSearch(null, false);");
    }
    return;
  }

  //----------------------------------------------------------------------
  //--Get the portion of the tree that can be viewed in the CatalogExplorer
  //----------------------------------------------------------------------
  protected void displayTreeSpecific(Writer out,
                                     ICategoryTree categoryTree,
                                     ICatalog catalog,
                                     int catalogVersion)
      throws IOException, AustinException{
    categoryTree.getName();
    out.write("topCategory.isOrg = " + true + ";\n");

    // Writes counts for the root before the per-organization counts. The root always shows zero
    // items because users hang from organizations and not from the root.
    int categoryTreeId = categoryTree.getId();
    int rootCategoryId = categoryTree.getRootCategoryId();
    int categoryInTree = QueryExec.getCatCountInCategory(ctx, rootCategoryId, catalogVersion, catalogVersion, categoryTreeId);

    out.write("treeModel.getCategory(" + rootCategoryId + ").nbItems = " + 0 + ";\n");
    out.write("treeModel.getCategory(" + rootCategoryId + ").nbCats = " + categoryInTree + ";\n");

    // user counts per organization
    String[][] nbItemsPerCatRows = getItemCountsForCategories(ctx, "-3, " + rootCategoryId);
    int len = nbItemsPerCatRows.length;
    for (int i = 0; i < len; i++) {
      out.write("treeModel.getCategory(" + nbItemsPerCatRows[i][0] + ").nbItems = " + nbItemsPerCatRows[i][1] + ";\n");
    }

    // create root category
    String[][] matrix = QueryExec.isLeafCategoryQ (ctx,rootCategoryId,categoryTree.getId(),ctx.getCompanyId(),catalogVersion,catalogVersion).execute();
    // The root is flagged as a leaf exactly when the leaf query returns one row.
    boolean isLeaf = matrix.length == 1 ? true : false;
    // Builds a synthetic node with id 0 named 'Root' and puts the tree's top category under it, so
    // the top organization shows as a child.
    out.write("treeModel.rootNode = treeModel.newCategory(" +
              0 + ", 'Root', " +
              "'Root', 'Root', " + isLeaf + ");\n");
    out.write("treeModel.rootNode.isOrg = true;\n");
    out.write("treeModel.rootNode.addCategory(topCategory);\n");

    // render security specific UI code
    ISecurityAccessHandler security = ctx.getSecurityContext();
    catalog.getObjectGroupId();
    int categoryTreeObjectGroup = categoryTree.getObjectGroupId();

    // permissions for managing users
    out.write("ctgExplorer.security.modifyUsers = " + security.hasAccess(ObjectActionInfo.Security__modify_users) + ";\n");
    out.write("ctgExplorer.security.addUsers = " + security.hasAccess(ObjectActionInfo.Security__modify_users) + ";\n");
    out.write("ctgExplorer.security.searchUsers = " + security.hasAccess(ObjectActionInfo.Security__modify_users) + ";\n");
    out.write("ctgExplorer.security.deleteUsers = " + security.hasAccess(ObjectActionInfo.Security__modify_users) + ";\n");
    out.write("ctgExplorer.security.recategorizeUsers = " + security.hasAccess(ObjectActionInfo.Security__modify_users) + ";\n");

    // permissions for managing organizations
    out.write("ctgExplorer.security.editCategoryTreeAttributes = " + security.hasAccess(ObjectActionInfo.Hierarchy__attributes, categoryTreeObjectGroup) + ";\n");
    out.write("ctgExplorer.security.addCategories = " + security.hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, categoryTreeObjectGroup) + ";\n");
    out.write("ctgExplorer.security.deleteCategories = " + security.hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, categoryTreeObjectGroup) + ";\n");
    out.write("ctgExplorer.security.recategorizeCategories = " + security.hasAccess(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes, categoryTreeObjectGroup) + ";\n");

    // Disable the advanced searches if inappropriate security
    out.write("if(!ctgExplorer.security.searchUsers){ ctgExplorer.search.disableItemSearch();}\n");


    // build the organization explorer tree model
    out.write("tree.rootNode = treeModel.buildView(treeModel.rootNode);\n");
    out.write("ctgExplorer.setTree(tree);\n");
  }

  /**
   * Get the number of users in each of the given organizations
   * @param ctx
   * @param catIdList - delimited list of category ids
   * @return a 2d string array.  The first column is the category id.  The
   * second column is the number of items in the category.
   * @throws AustinException
   */
  protected String[][] getItemCountsForCategories(AustinContext ctx, String catIdList) throws AustinException {
    // Build the query...
    // In the case of organization counts, the src entry ids are user ids and dst entry ids are org ids
    StringBuffer query = new StringBuffer();

    // Counts only current memberships. The IN condition is built by DelimitedStringTools from the
    // delimited id list.
    query.append("\n")
        .append("SELECT EEM_DST_ENTRY_ID, count(EEM_SRC_ENTRY_ID)").append("\n")
        .append("  FROM TCNT_EEM_ENTRY_ENTRY_MAP").append("\n")
        .append(" WHERE EEM_MAP_TYPE = '").append(MapTypeEnum.UOM_ENUM.db).append("'").append("\n")
        .append("   AND EEM_NEXT_VERSION_ID = ").append(CatalogMgr.LATEST_VERSION).append("\n")
        .append("   AND ").append(DelimitedStringTools.fixInStatementMaxExpression("EEM_DST_ENTRY_ID in", catIdList, false)).append("\n");
    query.append(" GROUP BY EEM_DST_ENTRY_ID ");

    // ...and run it, returning the results
    return ctx.getDBContext().executeQuery(query.toString());

  }

  protected void browseToCategoryPath(Writer out) {
    try{
    int ctgId = Integer.parseInt(request.getParameter("ctgId"));
    int ctrId = Integer.parseInt(request.getParameter("ctrId"));
    int verId = Integer.parseInt(request.getParameter("verId"));
    String path = request.getParameter("path");
    boolean showChildren = StringUtils.checkBoolean(request.getParameter("showChildren"),false);
    int selectionId = StringUtils.checkInt(request.getParameter("selId"),GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
    boolean fruitful = StringUtils.checkString(request.getParameter("fruitful"),"false").equalsIgnoreCase("true");
    ISelection sel = Checks.isSelectionIdValid(selectionId)?ctx.getCatalogMgr().getSelection(ctx,selectionId):null;

    ICatalog ctlg = getCatalog(ctx,ctgId,verId);

    // A catalog that can no longer be found is reported as deleted, and nothing else is written.
    if(ctlg == null){
      reportDeletedCatalog(out);
      return;
    }

    ICategoryTree ctrTree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId,verId);

    ArrayList aPath = StringUtils.deserialize(path,"\uF8FF");

    displayTree(out);

    out.write("var tree = ctgExplorer.tree;" +
              "var treeModel = ctgExplorer.treeModel;"+
              "var nid = ctgExplorer.treeModel.rootNode.categories[0].nodes[0].eltId\n");

    String subPath = "";
    ICategory cat = null;
    for(int i = 0; i < aPath.size(); ++i){

      subPath += ((i>0)?("\uF8FF"):("")) + aPath.get(i);
      cat = ctrTree.getCategoryByPath(subPath,"\uF8FF");

      // When showChildren is false, the last level of the path is resolved but not expanded.
      if((!showChildren) && (i == aPath.size() - 1))
        continue;

      TrigoTreeView.renderCatNodes(ctx,out,ctrTree,cat.getId(),ctlg,verId,fruitful,sel,true);
      
      renderUsersForOrg(ctx,out,cat,ctlg,ctrTree,verId,sel);

      // The newest node of each category is marked populated and expanded, so the client shows the
      // path open without fetching it again.
      out.write("\n var nodes = treeModel.getCategory(" + cat.getId() + ").nodes; " +
                "\n var node = nodes[nodes.length-1]; " +
                "\n node.obj.isPopulated = true; " +
                "\n node.isExpanded=true; " +
                "\n");

    }

    // An empty path stands for the category with id -3, so its users are loaded with no selection
    // and its node is expanded.
    if(path.length() == 0){ //case of an unasigned category...

      renderUsersForOrg(ctx,out,(ICategory)null,ctlg,ctrTree,verId,null);

      out.write("\n var nodes = treeModel.getCategory(-3).nodes; " +
                "\n var node = nodes[nodes.length-1]; " +
                "\n node.obj.isPopulated = true; " +
                "\n node.isExpanded=true; " +
                "\n");
    }

    out.write("ctgExplorer.setTree(tree);");

    }catch(Throwable t){
      logger.error("Error when browsing to organization path.", t);
      try { reportError(out, "Unexpected Error Occurred"); } catch (IOException ioe) { logger.error("Error when browsing to organization path.", ioe); }
    }

  }

  //----------------------------------------------------------------------
  //--Get the portion of the tree that can be viewed in the CatalogExplorer
  //----------------------------------------------------------------------
  protected void browseCategory(Writer out)
      throws AustinException, IOException{

     // Loads one organization node on demand: its child organizations, then its users. It then
     // tells the client to repaint the children of node nId.
     int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
     int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
     int catId = Checks.checkCategoryId(request.getParameter("catId"));
     int verId = Integer.parseInt(request.getParameter("verId"));
     int nId = Integer.parseInt(request.getParameter("nid"));
     int selectionId = StringUtils.checkInt(request.getParameter("selId"),GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
     boolean fruitful = StringUtils.checkString(request.getParameter("fruitful"),"false").equalsIgnoreCase("true");
     ISelection sel = Checks.isSelectionIdValid(selectionId)?ctx.getCatalogMgr().getSelection(ctx,selectionId):null;

     out.write("var nId = '" + nId + "';\n");
     out.write("var tree = ctgExplorer.tree;\n");
     out.write("var treeModel = ctgExplorer.treeModel;\n");

     ICatalog ctlg = getCatalog(ctx,ctgId,verId);
     if(ctlg == null){
       reportDeletedCatalog(out);
       return;
     }

     ICategoryTree ctrTree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId,verId);

     TrigoTreeView.renderCatNodes(ctx,out,ctrTree,catId,ctlg,verId,fruitful,sel,true);
     ICategory cat = null;
     // -3 has no tree category, so cat stays null and renderUsersForOrg falls back to -3.
     if(-3 != catId)
       cat = ctrTree.getCategory(catId);
     renderUsersForOrg(ctx,out,cat,ctlg,ctrTree,verId,sel);

     out.write("tree.repaintChildren(nId);\n");

   }

  /**
   * Organization explorers render no trees.
   */
  protected void renderTrees(Writer out, ICatalog ctlg)
      throws IOException, AustinException
  {
    out.write("var trees = null;\n");
  }
  /**
   * Writes a null selection list in place of any selections.
   */
  protected void renderSelections(Writer out, ICatalog ctlg) throws IOException {
    // Organization explorers render no selections.
    out.write("var selections = null;\n");
  }

  /**
   * Writes one tree item for each user currently mapped to the category, ordered by upper-cased
   * user name. A null category means id -3. The tree and selection arguments are not used here.
   */
  protected void renderUsersForOrg(AustinContext ctx, Writer out, ICategory category, ICatalog ctlg, ICategoryTree tree, int version, ISelection sel) 
      throws AustinException, IOException {

    int catId = null==category ? -3 : category.getId();

    String[][] results = null;

    // Build the query...
    StringBuffer query = new StringBuffer();

    query.append("\n")
         .append("SELECT SCU_USER_ID, SCU_USERNAME, SCU_ACTIVE").append("\n")
         .append("  FROM TSEC_SCU_USER,").append("\n")
         .append("       TCNT_EEM_ENTRY_ENTRY_MAP").append("\n")
         .append(" WHERE EEM_DST_ENTRY_ID = ").append(catId).append("\n")
         .append("   AND EEM_MAP_TYPE = '").append(MapTypeEnum.UOM_ENUM.db).append("'").append("\n")
         .append("   AND SCU_USER_ID = EEM_SRC_ENTRY_ID").append("\n")
         .append("   AND EEM_NEXT_VERSION_ID = ").append(version).append("\n")
         .append("   ORDER BY UPPER(SCU_USERNAME)");

    // ...and run it
    results = ctx.getDBContext().newQuery(query.toString()).execute();

    // then write it out, a user at a time
    int nbRows = results.length;
    // Binds parentCat once, so every item emitted below is added to the same category.
    out.write("var parentCat = treeModel.getCategory(" + catId + ");\n");
    for (int iRow = 0; iRow < nbRows; iRow++) {
      String[] strings = results[iRow];
      out.write("newItem = treeModel.newItem(" +
                strings[0] + ", \"" +
                StringUtils.escapeForJS(strings[1]) +
                "\", " + "\"\", " + "null);\n");
      out.write("newItem.isUser = true;\n");
      // Any user whose active flag is other than "Y", null included, is shown as disabled.
      if (!"Y".equals(strings[2])) {
        out.write("newItem.isDisabled = true;\n");
      }
      out.write("parentCat.addItem(newItem);\n");
      // When the hundredth row is written, the category is flagged as overflowing; any later rows
      // are still written.
      if (iRow == 99) {
        out.write("parentCat.overflow = true;\n");
      }
    }

  }

}
