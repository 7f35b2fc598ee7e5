package alsanor.common;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.SelectFromWhere;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.TestCase;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.view.TrigoTreeView;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.IUnique;

/**
 * ISelection of Category Items
 *
 */
public class CategorySelection implements ISelection {

  private AustinContext _ctx;
  private ICatalog _ctg;
  private String _name;
  private int _catId;
  private int _ctrId;

  /**
   * Public and returned unchanged by getTopWithClause; it defaults to a newline and a space.
   */
  public String _topWithClause = "\n ";

  /**
   * Constructor CategorySelection
   *
   * @param ctx
   * @param ctg
   * @param cat - the given category
   *
   */
  public CategorySelection(AustinContext ctx, ICatalog ctg, ICategory cat) {
    // The tree id is taken from the given category, so both ids always refer to the same tree.
    this(ctx, ctg, cat.getCategoryTree().getId(), cat.getId());
  }

  /**
   * Constructor CategorySelection
   *
   * @param ctx
   * @param ctgPassed
   * @param ctrId
   * @param catId
   *
   */
  public CategorySelection(AustinContext ctx, ICatalog ctgPassed, int ctrId, int catId) {
    _ctx = ctx;
    _ctg = ctgPassed;
    _ctrId = ctrId;
    _catId = catId;
  }

  /**
   * Get List of item Ids
   *
   * @return int[]
   *
   * @throws AustinException passed through
   *
   */
  public int[] getItemList() throws AustinException {
    //todo: implement, REMIND: this may duplicate the count logic
    throw new RuntimeException("not yet implemented");
  }
  
  /**
   * @param shouldUseCount
   * @return IItemSet for this ISelection 
   * @throws AustinException
   */
  public IItemSet getItemSet(boolean shouldUseCount) throws AustinException {
    throw new RuntimeException("not yet implemented");
  }

  /**
   * Get ItemIdSource
   *
   * @return ItemIdSource
   */
  public ItemIdSource getItemIdSource() {

    return new ItemIdSource(_ctx, _ctg) {
      // -1 means not counted yet. Once counted, the value is kept for the lifetime of this source,
      // even if the mapping table changes.
      private int _size = -1;

      /**
       * Number of item ids, counted once and cached
       */
      public int size() throws AustinException {
        if (_size == -1) {
          SelectFromWhere sql = CategorySelection.this.getSql();
          String query = sql.getCountQuery(); // default count query
          // Reads the first cell of the count query result, with "0" given to checkString as the
          // fallback before parsing.
          _size = Integer.parseInt(StringUtils.checkString(_ctx.getDBContext().executeQuery(query)[0][0], "0"));
        }
        return _size;
      }

      /**
       * Item ids in the given range, sorted if sort parameters are set
       */
      public int[] getIds(int start, int end) throws AustinException {

        // The sort fields (_sortOrder, _nodeType, _nodeId) come from setSortParameters. Without a
        // call, the order stays UNDEFINED and the plain selection query is used.
        boolean shouldSort = _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;
        String idsQuery;

        SelectFromWhere sql = CategorySelection.this.getSql();

        // get query for sort or no sort
        if (shouldSort) {

          int catalogId = _ctg.getId();
          int versionId = _ctg.getVersionId();
          int nextVersionId = _ctg.getVersionId();
          String columnName = AttrValue.getColumnNameForType(_nodeType);
          String supportFunction = AttrValue.getDbNullValueForType(_nodeType);

          String tables = sql.getFrom();
          // The selection's where clause is prefixed with "and ", or is empty when the selection
          // has none.
          String condition = sql.getWhere() != null ? "and " + sql.getWhere() : "";
          String fileIdsLookup = sql.getQuery();

          // VARCHAR2 values are compared in upper case, so text sorts without regard to case.
          String columns = _nodeType == DbTypeEnum.VARCHAR2_ENUM ? "UPPER(value)" : "value";
          // Only DESCENDING adds DESC; any other defined order leaves the database's default
          // ascending order.
          String sortOrder = _sortOrder == SortingOrderEnum.DESCENDING_ENUM ? " DESC " : "";

          idsQuery =
            SQLConstJava.getIdsQueryItemsCategorySelection(
                columnName,
                tables,
                catalogId,
                nextVersionId,
                versionId,
                condition,
                supportFunction,
                fileIdsLookup,
                _nodeId,
                columns,
                sortOrder);

        }
        else {
          // get data in basic order;
          idsQuery = sql.getQuery();
        }

        // Only ids in the requested start/end range are fetched, not the whole selection.
        int[] ids = (int[]) _ctx.getDBContext().newQuery(idsQuery, start, end).execute(Int1DProcessor.inst(true));
        return ids;
      }
    };
  }

  /**
   * Get Selection
   *
   * @return ISelection
   *
   */
  public ISelection getSelection() {
    return this;
  }


  /**
   * toSql
   *
   * @return the query of this selection
   *
   */
  public String toSql() throws AustinException {
    return getSql().getQuery();
  }


  /**
   * Get TopWithClause
   *
   * @return String
   *
   * @throws AustinException passed through
   *
   */
  public String getTopWithClause() throws AustinException {
    return _topWithClause;
  }

  /**
   * getSql
   *
   * @return SelectFromWhere
   */
  public SelectFromWhere getSql() {

    boolean hasItemSelectionCriteria = false;

    // The loop body runs exactly once, because of the unconditional break.
    while(true) {
      // Security for ItemSelection (READ + CATALOG United)

      int userId = _ctx.getSecurityContext().getUserId();

      // If user does not have CATALOG - View Items, restrict them by the security sub query
      if (!_ctx.getSecurityContext().hasAccessToObjectActionForUser(userId, _ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items, getCatalog().getObjectGroupId()) ) {
        // Users without the catalog's view-items permission on its object group get an extra
        // security subquery that limits which items they see.
        hasItemSelectionCriteria = true;
      }
      break;
    }

    // Selects items mapped to this category of this tree and catalog within the company, for rows
    // valid at the catalog's version. For example, a row with version 3 and next version 5 matches
    // catalog versions 3 to 5. The ids are appended straight into the SQL text.
    SelectFromWhere selectFromWhere =
      new SelectFromWhere(
          "icm_item_id AS itm_id",
          "tctg_icm_item_category_map",
          new StringBuffer()
          .append( "icm_company_id = " ).append( _ctx.getCompanyId()).append("\n")
          .append( "   AND icm_catalog_id = " ).append( _ctg.getId() ) .append("\n")
          .append( "   AND icm_cat_tree_id = " ).append( _ctrId ).append( "\n" )
          .append( "   AND icm_category_id = " ).append( _catId ).append( "\n" )
          .append( "   AND icm_version_id <= " ).append( _ctg.getVersionId() ).append("\n")
          .append( "   AND icm_next_version_id >= " ).append( _ctg.getVersionId() )
          .append( hasItemSelectionCriteria
              ? new StringBuffer()
                  .append("               AND icm_item_id in ( ")
                  .append( TrigoTreeView.getSecuritySubQueryForItems(_ctx, _ctg.getId(), _ctrId, getVersionId() ))
                  .append( " ) ")
                  .toString()
                  :
                    "" )
              .toString() );

    return selectFromWhere;

  }

  /**
   * Get Type
   *
   * @return String
   */
  public String getType() {
    //todo: improve/remove, do we need this if we have subclasses?
    throw new RuntimeException("not yet implemented");
  }

  /**
   * Get Name
   *
   * @return String
   *
   */
  public String getName() {
    // Null until setName is called.
    return _name;
  }

  /**
   * Get Hidden Flag
   *
   * @return String
   *
   */
  public String getHiddenFlag() {
    throw new RuntimeException("not yet implemented");
  }

  /**
   * Get Catalog
   *
   * @return Catalog
   *
   */
  public ICatalog getCatalog() {
    return _ctg;
  }

  /**
   * Get CatalogId
   * wrapper for _ctg.getId()
   *
   * @return int
   *
   */
  public int getCatalogId() {
    return _ctg.getId();
  }

  /**
   * Get Version Id. The version that this selection is attached to.
   * wrapper for _ctg.getVersionId()
   *
   * @return int
   */
  public int getVersionId() {
    return _ctg.getVersionId();
  }

  /**
   * getCompanyId
   *
   * @return int
   */
  public int getCompanyId() {
    return _ctx.getCompanyId();
  }

  /**
   * setName
   * @param sPassedName
   */
  public void setName(String sPassedName) {
    _name = sPassedName;
  }

  /**
   * Get Id
   *
   * @return int
   */
  public int getId() {
    //todo: improve/remove, do we need this if we have subclasses?
    throw new RuntimeException("not yet implemented");
  }

  /**
   * Set Id
   *
   * @param iPassedId
   */
  public void setId(int iPassedId) {
    //todo: improve/remove, do we need this if we have subclasses?
    throw new RuntimeException("not yet implemented");
  }

  /**
   * set object group instance id
   */
  public void setObjectGroupId(int aObjectGroupId) {
      // not implemented
  }

  /**
   * get object group instance id
   */
  public int getObjectGroupId() throws AustinException {
      // Always -1, since setObjectGroupId stores nothing.
      return -1;
  }

  /**
   * Delete
   *
   * @param bCommit
   */
  public int delete(boolean bCommit) throws AustinException {
    //todo: improve/remove, do we need this?
    throw new RuntimeException("not yet implemented");
  }
  
  /**
   * Delete
   */
  public int delete() throws AustinException {
    //todo: improve/remove, do we need this?
    throw new RuntimeException("not yet implemented");
  }

  /**
   * toDB
   */
	public void toDB() throws AustinException {
		throw new RuntimeException("not yet implemented");
	}
  
//   ------------------------------------------
//   RAW JUNIT TEST
//   ------------------------------------------

  /**
   * UnitTest01  - for humanly running tests
   */
  public static class UnitTest01 extends TestCase {

    /**
     * Empty by default; they are used as the catalog name, tree name, node path and category path
     * by the tests below.
     */
    String paramCtgName = "";
    String paramCtrName = "";
    String paramNodePath = "";
    String paramCatPath = "";

    private AustinContext m_ctx;

    /**
     * Create the test case
     * @param testName name of the test case
     */
    public UnitTest01( String testName ) {
      super(testName);
    }

    /**
     * setUp - the junit TestCase base class calls this method before each test call
     *
     */
    public void setUp() {
      try {
        m_ctx = AustinContext.getInitializedContext("democo", "Admin");
      } catch (AustinException ae) {
        // The test fails at once if no context can be obtained.
        Assert.fail();
      }
    }

    /**
     * runs the selection for every attribute path of the catalog
     */
    public void testSelectionAllNodes() {
      try {
        ICatalog selCtg = m_ctx.getCatalogMgr().getCatalogByName(paramCtgName);

        // list of nodepaths to test with
        ArrayList alNodePaths = selCtg.getSpec().getOrderedAttributePathList();

        // Runs each attribute path twice, once unsorted and once sorted descending.
        for( Iterator i = alNodePaths.iterator(); i.hasNext(); ){
          String path = (String) i.next();

          System.err.println(" running selection for path ["+path+"]");
          // TODO - test for categories as well
          runSelection(paramCtgName, paramCtrName, path, paramCatPath, null);

          // test with desc sort
          runSelection(paramCtgName, paramCtrName, path, paramCatPath, SortingOrderEnum.DESCENDING_ENUM);
        }

      } catch (AustinException ae) {
        System.err.println(ae);
        Assert.fail();		    	
      }

    }

    /**
     * runs the selection for the configured node path
     */
    public void testSelection() {
      // test for no sort
      runSelection(paramCtgName, paramCtrName, paramNodePath, paramCatPath, null);

      // test with desc sort
      runSelection(paramCtgName, paramCtrName, paramNodePath, paramCatPath, SortingOrderEnum.DESCENDING_ENUM);
    }

    private void runSelection( String ctgName, String ctrName, String nodePath, String catPath, SortingOrderEnum sortOrder) {

      try {

        ICatalog selCtg = m_ctx.getCatalogMgr().getCatalogByName(ctgName);

        // Category tree selection info
        ICategoryTree selCtr = m_ctx.getCatalogMgr().getCategoryTreeByName(ctrName);
        IUnique selCat = selCtr.getCategoryByPath(catPath, "/");

        CategorySelection catSelection = new CategorySelection(m_ctx, selCtg, selCtr.getId(), (null == selCat) ? -3 : selCat.getId());
        ItemIdSource itemIdSource = catSelection.getItemIdSource();

        // attributes used for display columns
        INode selNode = selCtg.getSpec().getINode(nodePath);

        // Sort parameters are set only when both a sort order and a node path are given; otherwise
        // the ids come back unsorted.
        if (null != sortOrder && null != nodePath) {
          itemIdSource.setSortParameters( selNode.getId(), AttrValue.getDbTypeFor( selNode.getAttrType()), sortOrder );
        }

        itemIdSource.getIds();

      } catch (AustinException ae) {
        // Any AustinException from lookup or query fails the test without reporting the cause.
        Assert.fail();
      }

    }

  }

}
