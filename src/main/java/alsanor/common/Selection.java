/*
 * Wraps a stored selection. It keeps the selection's database row in m_db_sel and delegates
 * behaviour to a concrete ISelection in m_selection. The concrete class comes from the row's type:
 * static, dynamic, or entire catalog. The entire-catalog class is also used when the id is the
 * default value. Every loading path ends in getById(ctx, ctg, db_sel), which sets the row, catalog
 * and context and picks the delegate. Name, id, type and hidden flag are read from the row, while
 * setters, delete, toDB and the item-id source go to the delegate. The context-only constructor
 * leaves the delegate null, so delegating calls need a selection to be loaded first.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.locale.ResourceList;
import austin.util.Checks;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;

/**
 * Utility wrapper class for Selection interface. Use this class only when
 * ISelection or its implementations do not suffice.
 * @see ISelection
 */
public class Selection implements ISelection
{
    /**
     * Row metadata for the selection. getType, getId, getName and getHiddenFlag read from it.
     */
    GenCtgSelSelection m_db_sel;

    /**
     * The concrete selection that item lists, SQL, setters and persistence calls are forwarded to.
     */
    ISelection m_selection;
    AustinContext m_ctx;
    ICatalog m_ctg;

    /**
     * Public and mutable; getTopWithClause returns whatever it currently holds.
     */
    public String _topWithClause = "\n ";

    public Selection( AustinContext ctx ) {
        // this is a wrapper, so here wrapping null selection
        m_ctx = ctx;
        // Builds placeholder metadata with empty names and version -1. m_selection is left null
        // until a selection is loaded.
        m_db_sel = new GenCtgSelSelection( ctx.getCompanyId(), Checks.checkCatalogId(null), -1, "", Checks.checkSelectionId(null), "", GenCtgCtrCategoryTreeTable.ID_DEFAULT_VALUE, "", m_ctx.getSecurityContext().getDefaultObjectGroupId());
        // Gives getCatalog, getCatalogId and getVersionId a catalog object to read before any
        // selection is loaded.
        m_ctg = m_ctx.getCatalogMgr().newCatalog();
        m_selection = null;

    }

    /**
     * Attempt to load the specified selection
     */
    public Selection(AustinContext ctx, int id) throws AustinException {
        // Sets no fields itself; getById fills m_db_sel, m_ctg and m_ctx through the
        // three-argument overload.
        getById(ctx, id);
    }

    public void getById(AustinContext ctx, int id) throws AustinException {
        GenCtgSelSelection db_sel;

        // Without a catalog there is nothing to default to, so an invalid id is an error here. The
        // catalog overload builds an entire-catalog row instead.
        if (! Checks.isSelectionIdValid(id)) {
            throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_NOT_ENOUGH_INFO, null));
        }

        db_sel = GenCtgSelSelectionTable.getById(ctx, ctx.getCompanyId(), id);

        if (db_sel==null) {
            throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_FAILED_TO_FIND_SELECTION, null));
        }
        
        // Loads the catalog at the version stored in the selection row, not necessarily its latest
        // version.
        ICatalog ctg = ctx.getCatalogMgr().getCatalogByIdVersion( db_sel.getCatalogId(), db_sel.getVersionId());
        getById(ctx, ctg, db_sel);
    }

    public static ISelection getByName( AustinContext ctx, String name ) throws AustinException {
        GenCtgSelSelection[] arr_db_sels = GenCtgSelSelectionTable.getByName(ctx, ctx.getCompanyId(), name);
        // Returns a selection only for exactly one name match; no match or several matches give
        // null. The match is then reloaded by its id.
        if( arr_db_sels != null && arr_db_sels.length == 1 ) {
            return new Selection(ctx, arr_db_sels[0].getSelectionId());
        }
        return null;
    }

    /**
     * Load the specified selection for a catalog
     * @param id - either an id of an existing connector or ITEM_SELECTION_ID_DEFAULT_VALUE
     */
    public Selection( AustinContext ctx, ICatalog ctg, int id) throws AustinException
    {
        getById(ctx, ctg, id);
    }

    /**
     * Load the specified (or a default) selection for a catalog
     * @param id - either an id of an existing connector or ITEM_SELECTION_ID_DEFAULT_VALUE
     */
    public void getById( AustinContext ctx, ICatalog ctg, int id) throws AustinException
    {
        GenCtgSelSelection db_sel;

        if (! Checks.isSelectionIdValid(id)) {
            // Builds an in-memory entire-catalog row from the catalog's id, version and primary
            // category tree, with a localized name and an object group of -1. Nothing is read from
            // the database.
            db_sel = new GenCtgSelSelection(
                        ctx.getCompanyId(),
                        ctg.getId(),
                        ctg.getVersionId(),
                        ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATALOG, null),
                        Checks.checkSelectionId(null),
                        SelectionTypeEnum.ENTIRECATALOG_ENUM.db,
                        ctg.getPrimaryCategoryTreeId(),
                        SelectionTypeEnum.VISIBLESELECTION_ENUM.db,
                        -1
                    );
        } else {
            db_sel = GenCtgSelSelectionTable.getById(ctx, ctx.getCompanyId(), id);
        }

        if (db_sel==null) {
            throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_FAILED_TO_FIND_SELECTION, null));
        }

        // Rejects a stored selection that belongs to another catalog. A synthesized row always
        // passes because it is built from ctg.
        if (ctg.getId() != db_sel.getCatalogId()) {
            throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_DOES_NOT_MATCH_SELECTION, null));
        }

        getById( ctx, ctg, db_sel);
    }

    /**
     * Load the specified  selection for a catalog
     * @param db_sel - either a selection metadata bean associated with a selection of a catalog
     */
    public void getById(AustinContext ctx, ICatalog ctg, GenCtgSelSelection db_sel) throws AustinException {
        m_db_sel = db_sel;
        m_ctg = ctg;
        m_ctx = ctx;

        // Static and dynamic delegates are loaded by this row's selection id. The entire-catalog
        // branch is taken when the type says so or when the id equals the default value.
        if ( SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(this.getType()) ) {
            m_selection = StaticSelectionBean.getById(ctx, this.getId());
        } else if (SelectionTypeEnum.DYNAMICSELECTION_ENUM.db.equals(this.getType())) {
            m_selection = DynamicSelectionRule.getById(ctx, ctg, this.getId());
        } else if ( this.getType().equals(SelectionTypeEnum.ENTIRECATALOG_ENUM.db)  ||
                this.getId() == GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE  ) {
            m_selection = new EntireCatalogSelection(ctx, ctg );
        } else {
            throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_UNKNOWN_SELECTION, null));
        }

    }

    /**
     * All three branches make the same call. They only decide whether to call it at all, and the
     * last branch throws when the delegate is neither kind and the row does not mark an entire
     * catalog.
     */
    public int[] getItemList() throws AustinException {
        int[] itemIds;
        if (m_selection instanceof DynamicSelectionRule) {
            itemIds = m_selection.getItemList();
        } else if (m_selection instanceof StaticSelectionBean) {
            itemIds = m_selection.getItemList();
        } else if ( this.getType().equals(SelectionTypeEnum.ENTIRECATALOG_ENUM.db)  ||
                this.getId() == GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE  ) {
            itemIds = m_selection.getItemList();
        } else {
            throw new AustinException("Unknown selection.");
        }
        return itemIds;
    }

    public String toSql() throws AustinException {
        String connector;

        if (m_selection instanceof DynamicSelectionRule) {
            connector = m_selection.toSql();
        } else if (m_selection instanceof StaticSelectionBean) {
            connector = m_selection.toSql();
        } else if ( this.getType().equals(SelectionTypeEnum.ENTIRECATALOG_ENUM.db)  ||
                this.getId() == GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE  ) {
            connector = m_selection.toSql() ;
        } else {
            throw new AustinException("Unknown selection.");
        }

        return connector;
    }

    public String getTopWithClause() throws AustinException
    {
        return _topWithClause;
    }

    public IItemSet getItemSet(boolean isReadOnly) throws AustinException {
        // Computes the item list again on each call and wraps it in a new ItemSet.
        return new ItemSet(m_ctx, m_ctg, getItemList(), isReadOnly);
    }

    // ISelection interface
    public String getType() {
        return m_db_sel.getSelectionType();
    }

    public int getId() {
        return m_db_sel.getSelectionId();
    }

    public String getName() {
        return m_db_sel.getSelectionName();
    }

    public String getHiddenFlag() {
        return m_db_sel.getHiddenFlag();
    }

    public ISelection getSelection() {
        return m_selection;
    }

    public ICatalog getCatalog() {
        return m_ctg;
    }

    public int getCatalogId() {
        return m_ctg.getId();
    }

    public int getVersionId() {
        return m_ctg.getVersionId();
    }

    public int getCompanyId() {
        return m_ctx.getCompanyId();
    }

    /**
     * Writes only to the delegate, so getId still reads the old id from m_db_sel.
     */
    public void setId( int id ) {
        m_selection.setId(id);
    }

    /**
     * As with setId, getName keeps returning the row's name.
     */
    public void setName( String name ) {
        m_selection.setName(name);
    }

    /**
     * @param n the id of the object group associated with this selection
     */
    public void setObjectGroupId(int n) {
        // -1 is ignored, the same value the synthesized entire-catalog row uses for its object
        // group.
        if (-1!=n) m_selection.setObjectGroupId(n);
    }

    /**
     * @return the id of the object group associated with this selection
     */
    public int getObjectGroupId() throws AustinException {
        return m_selection.getObjectGroupId();
    }

    public int delete() throws AustinException {
        return this.delete(true);
    }

    public int delete( boolean check_permissions ) throws AustinException {
        // The cache is cleared before the delegate runs, so it is cleared even if the delete
        // throws.
        CtgView.clearSelectionACGCache();
        return m_selection.delete(check_permissions);
    }

    public ItemIdSource getItemIdSource() {
        return m_selection.getItemIdSource();
    }

    public void toDB() throws AustinException
    {
        // Clears the cache before saving, for the same reason as in delete.
        CtgView.clearSelectionACGCache();
        m_selection.toDB();
    }
}
