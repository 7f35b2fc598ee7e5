/*
 * Represents every item of one catalog version as an ISelection whose SQL and item list are built
 * on demand. The constructor creates a generated selection record and keeps the catalog and the
 * context. toSql composes the item query and adds a security subquery when the user lacks the
 * view-items permission. getItemList runs that query, and getItemSet builds on the list. toDB
 * writes nothing and both delete methods throw. A nested JUnit test compares the id source's count
 * with each catalog's item count.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.util.Checks;

import junit.framework.Assert;
import junit.framework.TestCase;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.view.TrigoTreeView;

/**
 * EntireCatalogSelection represents the entire catalog selection
 */
public class EntireCatalogSelection implements ISelection {

  private static final String cvsHeader = 
      "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/common/EntireCatalogSelection.java#1 $";

  private static final String cvsTagName = "$Name:  $";

  /**
   * This public, mutable value is what getTopWithClause returns; it holds a newline and a space.
   */
  public String _topWithClause = "\n ";

  /**
   * These fields have package access and are assigned only in the constructor; getType, getId,
   * getName and getHiddenFlag all read m_db_sel.
   */
  AustinContext m_ctx;
  GenCtgSelSelection m_db_sel;

  ICatalog m_ctg;

  public EntireCatalogSelection(AustinContext ctx, 
                                ICatalog catalog) throws AustinException {
    // The record gets a localized name, a selection id from Checks.checkSelectionId(null), the
    // catalog's primary category tree id and the entire-catalog and visible type codes.
    m_db_sel = new GenCtgSelSelection(ctx.getCompanyId(), 
                      catalog.getId(), 
                      catalog.getVersionId(), 
                      ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATALOG, 
                                     null), 
                      Checks.checkSelectionId(null), 
                      SelectionTypeEnum.ENTIRECATALOG_ENUM.db, 
                      catalog.getPrimaryCategoryTreeId(), 
                      SelectionTypeEnum.VISIBLESELECTION_ENUM.db, 
                      catalog.getObjectGroupId());

    m_ctg = catalog;
    m_ctx = ctx;
  }

  /**
   * Runs the SQL from toSql and reads one int per row. Any exception, including one from toSql or
   * from the message lookup, is rethrown as an AustinException with a generic localized message
   * and the original cause.
   */
  public int[] getItemList() throws AustinException {
    int[] itemIds = null;
    String errMsg = null;
    try {
      // The message is fetched before the query is built so that it can be attached to the query
      // for database errors.
      errMsg = 
          m_ctx.getMessage(ResourceList.CATALOG_ERROR_FAILED_TO_RETRIEVE_ITEM_SELECTION_LIST, 
                           null);
      IQuery q = m_ctx.getDBContext().newQuery(this.toSql());
      q.setErrMsg(errMsg);
      itemIds = (int[])q.execute(Int1DProcessor.inst());
    } catch (Exception e) {
      throw 
          new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_FAILED_ITEM_SELECTION_LIST_GENERATION, 
                                              null), 
                             e);
    }
    return itemIds;
  }

  public String toSql() throws AustinException {
    // apply security filter
    boolean addSecFilter = false;
    // The permission is checked against the catalog's object group for the current user and
    // company; without it, addSecFilter adds the security subquery.
    if (!m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(), 
                                                                   m_ctx.getCompanyId(), 
                                                                   ObjectActionInfo.Catalog__view_items, 
                                                                   getCatalog().getObjectGroupId()))
      addSecFilter = true;
    // An item row counts for version V when ITM_VERSION_ID <= V <= ITM_NEXT_VERSION_ID. For V = 5,
    // a row spanning 3..7 is selected and one spanning 6..9 is not.
    String sql = "\n SELECT ITM_ID " + "\n" + "   FROM TCTG_ITM_ITEM " + "\n" + 
        "   WHERE ITM_COMPANY_ID = " + getCompanyId() + "\n" + 
        "   AND ITM_CONTAINER_ID = " + getCatalogId() + "\n" + 
        "   AND ITM_VERSION_ID <= " + getVersionId() + "\n" + 
        "   AND ITM_NEXT_VERSION_ID >= " + getVersionId() + 
        (addSecFilter ? 
         "               AND itm_id in ( " + 
         TrigoTreeView.getSecuritySubQueryForItems(m_ctx, 
                                                   getCatalogId(), 
                                                   Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, 
                                                   getVersionId()) + 
         " ) " : "");
    return sql;
  }

  public String getTopWithClause() throws AustinException {
    return _topWithClause;
  }

  public IItemSet getItemSet(boolean defaultIfNot) throws AustinException {
    // Each call runs the item query again; defaultIfNot is passed to ItemSet unchanged.
    return new ItemSet(m_ctx, m_ctg, getItemList(), defaultIfNot);
  }

  // implementation of ISelection::getType()
  public String getType() {
    return m_db_sel.getSelectionType();
  }

  // implementation of ISelection::getId()
  public int getId() {
    return m_db_sel.getSelectionId();
  }

  // implementation of ISelection::getName()
  public String getName() {
    return m_db_sel.getSelectionName();
  }

  // implementation of ISelection::getHiddenFlag()
  public String getHiddenFlag() {
    return m_db_sel.getHiddenFlag();
  }

  public ICatalog getCatalog() {
    return m_ctg;
  }

  public int getCatalogId() {
    return m_ctg.getId();
  }

  public ISelection getSelection() {
    // The selection acts as its own ISelection.
    return this;
  }

  public int getVersionId() {
    return m_ctg.getVersionId();
  }

  public int getCompanyId() {
    return m_ctx.getCompanyId();
  }

  /**
   * getId therefore keeps returning the id assigned in the constructor.
   */
  public void setId(int selectionId) {
    // explicitly ignored
  }

  public void setName(String name) {
    // implementation of ISelection::setName()
    // explicitly ignored
  }

  public void setObjectGroupId(int objectGroupId) {
    // A value of -1 leaves the record's object group unchanged.
    if (-1 != objectGroupId) {
      m_db_sel.setObjectGroupId(objectGroupId);
    }
  }

  public int getObjectGroupId() throws AustinException {
    return m_db_sel.getObjectGroupId();
  }

  /**
   * toDB does nothing, so this selection is never stored by this call.
   */
  public void toDB() throws AustinException {}

  public int delete(boolean deleteAll) throws AustinException {
    // Throws an unchecked RuntimeException, not an AustinException.
    throw new RuntimeException("not yet implemented");
  }

  public int delete() throws AustinException {
    throw new RuntimeException("not yet implemented");
  }

  public ItemIdSource getItemIdSource() {
    // Each call returns a new SelectionIdSource over this selection.
    return new SelectionIdSource(m_ctx, this);
  }

  /**
   * Unit test checking the item id source of EntireCatalogSelection
   * against the item count of each catalog
   */
  public static class UnitTest01 extends TestCase {
    private AustinContext m_ctx;

    public UnitTest01(String name) {
      super(name);
    }

    /** Performs test class initialization */
    public void setUp() {
      try {
        // The test context is built for the trigo user Admin; if that fails, the test fails at
        // once.
        m_ctx = 
            AustinContext.getInitializedContext("trigo", "Admin");
      } catch (AustinException e) {
        Assert.fail();
      }
    }

    /** test function */
    public void testIdSource() {
      try {
        ICatalog[] catalogs = m_ctx.getCatalogMgr().getCatalogs();
        for (int i = 0; i < catalogs.length; i++) {
          ICatalog catalog = catalogs[i];
          // The expected count comes from a separate count query for the catalog and version;
          // itemCounts[0] assumes the query returns at least one row.
          IQuery q = 
              QueryExec.getItemCountInCtgVerQ(m_ctx, m_ctx.getCompanyId(), 
                                              catalog.getId(), 
                                              catalog.getVersionId(), 
                                              CatalogMgr.LATEST_VERSION);
          int[] itemCounts = (int[])q.execute(Int1DProcessor.inst());
          int expectedItemCount = itemCounts[0];

          EntireCatalogSelection cs = 
            new EntireCatalogSelection(m_ctx, catalog);
          // The actual count is the number of ids the selection's id source returns, so both paths
          // must agree for each catalog.
          int actualItemCount = 
              cs.getItemIdSource().getIds().length;
          Assert.assertEquals("Got unexpected item count for catalog [" + 
                              catalog.getName() + "] having id [" + 
                              catalog.getId() + "]", 
                              expectedItemCount, actualItemCount);
        }
      } catch (AustinException e) {
        Assert.fail("" + e + "");
      }
    }
  }

}
