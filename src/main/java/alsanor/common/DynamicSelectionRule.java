/*
 * Keeps one dynamic selection of a catalog as a selection row plus a rule string stored apart from
 * it, keyed by company and selection id. The constructor builds an unsaved row; getById loads the
 * stored row and its rule, and returns null for rows of another type or catalog. The member items
 * are found each time by turning the rule into SQL and running it. toDB translates the rule first,
 * so a rule that does not parse throws before anything is written; it then writes the row and
 * replaces the rule.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.util.Checks;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IDynamicSelection;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.selections.SelectionSqlVisitor;

/**
 * A dynamic selection of a catalog: the items that satisfy its rule, a selection expression
 * such as  [ctg:Spec/color] = 'red' AND NOT [ctg:Spec/name] CONTAINS 'x'. The rule is kept in
 * tctg_sru_selection_rule under the selection's row of tctg_sel_selection.
 */
public class DynamicSelectionRule implements IDynamicSelection
{
    private AustinContext m_ctx;
    /**
     * Holds the id, name, type, hidden flag and object group; the getters and setters go through
     * it rather than through fields of their own.
     */
    private GenCtgSelSelection m_db_sel;
    private ICatalog m_ctg;
    private String m_rule;

    /**
     * A new, unsaved selection of the catalog.
     */
    public DynamicSelectionRule(AustinContext ctx, ICatalog ctg, String name, String rule) throws AustinException
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_rule = rule;
        // A fresh row is typed dynamic and visible and takes the catalog's primary category tree
        // and object group.
        m_db_sel = new GenCtgSelSelection(ctx.getCompanyId(), ctg.getId(), ctg.getVersionId(), name, Checks.checkSelectionId(null),
                                          SelectionTypeEnum.DYNAMICSELECTION_ENUM.db, ctg.getPrimaryCategoryTreeId(),
                                          SelectionTypeEnum.VISIBLESELECTION_ENUM.db, ctg.getObjectGroupId());
    }

    /**
     * The stored dynamic selection of that id over the catalog, or null.
     */
    public static ISelection getById(AustinContext ctx, ICatalog ctg, int id) throws AustinException
    {
        GenCtgSelSelection db_sel = GenCtgSelSelectionTable.getById(ctx, ctx.getCompanyId(), id);
        // A missing row, a row of another selection type or a row of another catalog all give
        // null, so a static selection's id never yields this class.
        if (db_sel == null || !SelectionTypeEnum.DYNAMICSELECTION_ENUM.db.equals(db_sel.getSelectionType())
            || db_sel.getCatalogId() != ctg.getId())
        {
            return null;
        }
        // The constructor builds a new row; replacing it with the stored one keeps the stored id,
        // hidden flag and object group.
        DynamicSelectionRule sel = new DynamicSelectionRule(ctx, ctg, db_sel.getSelectionName(), readRule(ctx, id));
        sel.m_db_sel = db_sel;
        return sel;
    }

    static String readRule(AustinContext ctx, int selectionId) throws AustinException
    {
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.SRU_GET, new int[] {ctx.getCompanyId(), selectionId}, null);
        // Without a rule row the rule is empty; only the first column of the first row is read.
        return (rows.length == 0) ? "" : rows[0][0];
    }

    static void writeRule(AustinContext ctx, int selectionId, String rule) throws AustinException
    {
        // Delete then insert, so a saved rule replaces whatever rule rows the selection had.
        ctx.getDBContext().executeUpdate(QueryXML.SRU_DELETE, new int[] {ctx.getCompanyId(), selectionId}, null);
        ctx.getDBContext().executeUpdate(QueryXML.SRU_INSERT, new int[] {ctx.getCompanyId(), selectionId}, new String[] {rule});
    }

    public String getRule()
    {
        return m_rule;
    }

    public int[] getItemList() throws AustinException
    {
        // The SQL runs on every call, so the ids reflect the data at call time.
        return Catalog.toIds(m_ctx.getDBContext().executeQuery(toSql()));
    }

    /**
     * The rule as SQL; a rule that does not parse throws.
     */
    public String toSql() throws AustinException
    {
        return SelectionSqlVisitor.toSql(m_ctx, m_ctg, m_rule);
    }

    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    public IItemSet getItemSet(boolean asRefsFlag) throws AustinException
    {
        return new ItemSet(m_ctx, m_ctg, getItemList(), asRefsFlag);
    }

    public ItemIdSource getItemIdSource()
    {
        return new SelectionIdSource(m_ctx, this);
    }

    public ISelection getSelection()
    {
        return this;
    }

    public String getType()
    {
        return m_db_sel.getSelectionType();
    }

    public int getId()
    {
        return m_db_sel.getSelectionId();
    }

    public void setId(int id)
    {
        m_db_sel.setSelectionId(id);
    }

    public String getName()
    {
        return m_db_sel.getSelectionName();
    }

    public void setName(String name)
    {
        m_db_sel.setSelectionName(name);
    }

    public String getHiddenFlag()
    {
        return m_db_sel.getHiddenFlag();
    }

    public ICatalog getCatalog()
    {
        return m_ctg;
    }

    public int getCatalogId()
    {
        return m_ctg.getId();
    }

    public int getVersionId()
    {
        return m_ctg.getVersionId();
    }

    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public void setObjectGroupId(int objectGroupId)
    {
        // -1 leaves the current object group unchanged.
        if (objectGroupId != -1)
        {
            m_db_sel.setObjectGroupId(objectGroupId);
        }
    }

    public int getObjectGroupId() throws AustinException
    {
        return m_db_sel.getObjectGroupId();
    }

    public int delete() throws AustinException
    {
        // The one-argument delete asks for the usage check.
        return delete(true);
    }

    public int delete(boolean checkUsage) throws AustinException
    {
        return StaticSelectionBean.deleteSelection(m_ctx, getId(), checkUsage);
    }

    /**
     * Saves the selection; a rule that does not parse is refused.
     */
    public void toDB() throws AustinException
    {
        // The SQL is discarded; the call only makes a rule that does not parse throw before any
        // row is written.
        toSql();
        StaticSelectionBean.writeSelectionRow(m_ctx, m_db_sel);
        // The rule is stored under the id the row has once it is written.
        writeRule(m_ctx, getId(), m_rule);
    }
}
