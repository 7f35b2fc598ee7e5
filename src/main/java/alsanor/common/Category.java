/*
 * Holds one category of a category tree in memory: its temporary or stored id, its code, its new
 * and deleted flags, its system attributes and its item specs per catalog filter. Each of the last
 * two is paired with a copy of what was last read or written, so a save can skip sets that did not
 * change. Questions about the hierarchy (parents, children, paths, levels, descendants, codes) go
 * to the owning CategoryTree. Each change registers the category with the tree through
 * addToCommit. The tree's save then drives checkBeforeSave, writeRows, writePaths and deleteRows,
 * and each of these replaces the rows already at the version being written and closes the rows
 * still open at the version before it.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CategoryAttributeEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.RelationshipDirectionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.TrigoEntityEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCatCategoryTable;
import austin.gendb.GenCtgCfpCatFullPaths;
import austin.gendb.GenCtgCfpCatFullPathsTable;
import austin.logger.Logger;
import austin.util.MultiTypeList;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import norvano.common.LockInfo;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;

import cyvalor.common.AbstractEntry;
import cyvalor.common.DbEntry;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * A category of a category tree. Its row in tctg_cat_category holds id and primary key; its
 * values are rows of tctg_cab_category_attributes; its system attributes (the specs of its own
 * attributes among them) rows of tctg_csa_cat_sys_attr; the item specs it gives the items in it
 * rows of tctg_csm_category_spec_map. Its parents and paths are kept by its tree.
 *
 * Its code is the name it has in its paths: the value of the tree's path attribute when the tree
 * has one, else the name it was created with. Without a primary key of its own a category is
 * keyed by its first path ("/" between the codes).
 */
public class Category extends AbstractEntry implements ICategory
{
    private static Logger logger = Logger.getLogger(Category.class.getName());

    /**
     * The owning tree keeps the parent links, codes and paths of all its categories; every
     * hierarchy call here goes through it.
     */
    private CategoryTree m_tree;
    /**
     * The code given at creation or by setPathAttribute or a rename in writeRows. getCode returns
     * it only when reading the tree fails, and writeRows copies it into an empty path attribute.
     */
    private String m_code;
    /**
     * True from the package constructor or setIdForClone until writeRows finishes. While it is set
     * there are no stored rows, so deleteRows does nothing, revert marks the category deleted, and
     * getLatestDatabaseVersion returns null.
     */
    private boolean m_new = false;
    /**
     * Set by delete on the category and on the loaded categories below it, and by revert of a new
     * category; revert of a stored category clears it.
     */
    private boolean m_deleted = false;
    /**
     * The key in the stored category row. writeRows compares the key it computes with this one to
     * decide whether the category row must be closed and inserted again. It is null for a category
     * built by the package constructor.
     */
    private String m_dbPrimaryKey = null;
    /** system attribute name -> ArrayList of values */
    private HashMap m_sysAttributes = new HashMap();
    /**
     * Copy of the system attributes as last loaded or written. writeSysAttributes writes nothing
     * while the live map equals it; HashMap and ArrayList equality compares contents, and the
     * order of values counts.
     */
    private HashMap m_dbSysAttributes = new HashMap();
    /** catalog id filter (-1 for all) -> ArrayList of item spec ids */
    private HashMap m_itemSpecs = null;
    /**
     * Copy of the item spec map as last loaded or written; writeItemSpecs compares the live map
     * against it.
     */
    private HashMap m_dbItemSpecs = new HashMap();

    /**
     * A new category of the tree with a temporary (negative) id.
     */
    Category(AustinContext ctx, CategoryTree tree, int newId, String code)
    {
        super(ctx, tree);
        m_tree = tree;
        // A new category is known by a negative temporary id until assignId gives it a sequence
        // value at save time.
        m_id = newId;
        m_code = code;
        m_new = true;
        // Both constructors take the version from the tree, so every query below reads at the
        // tree's version.
        m_versionId = tree.getVersionId();
        // An empty map rather than null, so getItemSpecMap does not try to read rows for a
        // category that has none stored.
        m_itemSpecs = new HashMap();
        // The code is put into the tree so that path lookups and getCode find it before any path
        // attribute value exists; a null code skips this.
        if (code != null)
        {
            try
            {
                tree.setCode(newId, code);
            }
            catch (AustinException e)
            {
                // The failure is only logged and construction goes on; m_code still holds the
                // code, and getCode falls back to it when reading the tree fails.
                logger.error("cannot keep the code of a new category", e);
            }
        }
    }

    /**
     * Builds a stored category from its category row: id, stored key and status. load fills the
     * system attributes and values afterwards, and the item specs stay null so getItemSpecMap
     * reads them on first use.
     */
    private Category(AustinContext ctx, CategoryTree tree, DbEntry db)
    {
        super(ctx, tree);
        m_tree = tree;
        m_id = db.getId();
        m_versionId = tree.getVersionId();
        m_dbPrimaryKey = db.getPrimaryKey();
        m_status = db.getStatus();
    }

    /**
     * The category of that id at the tree's version, or null.
     */
    static Category load(AustinContext ctx, CategoryTree tree, int id) throws AustinException
    {
        // Reads the category row valid at the tree's version, which is passed for both version
        // arguments; no row gives null.
        DbEntry db = GenCtgCatCategoryTable.getByIdVersion(ctx, ctx.getCompanyId(), id, tree.getId(), tree.getVersionId(),
                                                           tree.getVersionId());
        if (db == null)
        {
            return null;
        }
        Category cat = new Category(ctx, tree, db);
        // A missing collaboration info becomes "".
        cat.setColAreaInfoString(StringUtils.checkString(db.getCollabInfo(), ""));
        // Each row holds a system attribute name in column 0 and a value in column 1.
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CSA_GET_BY_CATEGORY_VERSION,
            new int[] {ctx.getCompanyId(), id, tree.getVersionId(), tree.getVersionId()}, null);
        for (int i = 0; i < rows.length; i++)
        {
            // Each row is added to both the live map and the stored copy, so a freshly loaded
            // category compares equal and writeSysAttributes writes nothing until something
            // changes.
            addTo(cat.m_sysAttributes, rows[i][0], rows[i][1]);
            addTo(cat.m_dbSysAttributes, rows[i][0], rows[i][1]);
        }
        // The attribute values are read through Item's shared loader, with the category query, the
        // category id and the tree's version.
        Item.loadValues(ctx, cat, QueryXML.CAB_GET_BY_CATEGORY_VERSION, id, tree.getVersionId());
        // Called last, so that the values just loaded do not count as changes.
        cat.markClean();
        return cat;
    }

    /**
     * Appends value to the list under name and creates the list on first use; duplicates are kept,
     * so adding "x" twice under "A" gives ["x", "x"].
     */
    private static void addTo(HashMap map, String name, Object value)
    {
        ArrayList values = (ArrayList) map.get(name);
        if (values == null)
        {
            values = new ArrayList();
            map.put(name, values);
        }
        values.add(value);
    }

    // ------------------------------------------------------------------------------------------
    // identity
    // ------------------------------------------------------------------------------------------

    public String getType()
    {
        // The database code of the category entry type; getEntryType returns the enum it comes
        // from.
        return EntryTypeEnum.CATEGORY_ENUM.db;
    }

    public EntryTypeEnum getEntryType()
    {
        return EntryTypeEnum.CATEGORY_ENUM;
    }

    public TrigoEntityEnum getTrigoEntityType()
    {
        return TrigoEntityEnum.CATEGORY_ENUM;
    }

    public LockObjectEnum getLockEntityType()
    {
        return LockObjectEnum.CATEGORY_ENUM;
    }

    public ScriptContextEnum getScriptContextType()
    {
        return ScriptContextEnum.CURRENT_CATEGORY_ENUM;
    }

    public int getContainerId()
    {
        // A category's container is its tree, so this value is the same as getCategoryTreeId.
        return m_tree.getId();
    }

    public int getCategoryTreeId()
    {
        return m_tree.getId();
    }

    public ICategoryTree getCategoryTree()
    {
        return m_tree;
    }

    public boolean isNew()
    {
        return m_new;
    }

    public boolean isNewCategory()
    {
        return m_new;
    }

    boolean isDeleted()
    {
        return m_deleted;
    }

    public boolean isRoot() throws AustinException
    {
        // Compares with the tree's root id; a failure of the tree propagates.
        return m_id == m_tree.getRootCategoryId();
    }

    public String getCollabInfo()
    {
        return getColAreaInfoString();
    }

    String getOwnCode()
    {
        // The stored field only, unlike getCode, which prefers the path attribute and the tree.
        return m_code;
    }

    /**
     * The name of the category in its paths.
     */
    public String getCode()
    {
        try
        {
            // A non-empty value of the tree's path attribute takes precedence over any stored
            // code.
            INode pathNode = m_tree.getPathAttribute();
            if (pathNode != null)
            {
                String value = getAttributeValue(pathNode.getPath());
                if (!StringUtils.isEmpty(value))
                {
                    return value;
                }
            }
            // The root takes the tree's name as its code.
            if (isRoot())
            {
                return m_tree.getName();
            }
            // Otherwise the code the tree keeps for this id, with null turned into "".
            return StringUtils.checkString(m_tree.getCode(m_id), "");
        }
        catch (AustinException e)
        {
            // A failure to read the tree is logged and the code given at creation is used, or ""
            // when there is none.
            logger.error("cannot read the code of category " + m_id, e);
            return StringUtils.checkString(m_code, "");
        }
    }

    public String getName()
    {
        // Name and code are the same here.
        return getCode();
    }

    /**
     * The display value, or the code when there is none.
     */
    public String getPrettyName() throws AustinException
    {
        // Example: with no display value for the locale, a category coded "Shoes" returns "Shoes".
        String display = getDisplayValueForLocale();
        return StringUtils.isEmpty(display) ? getCode() : display;
    }

    /**
     * The value of the tree spec's primary key node, else the key the category was stored with,
     * else its first path.
     */
    public String getPrimaryKey() throws AustinException
    {
        // First source: the value of the spec's primary key node, used only when it is non-empty.
        if (m_tree.getSpec() != null && m_tree.getSpec().getPrimaryKeyNode() != null)
        {
            String value = getAttributeValue(m_tree.getSpec().getPrimaryKeyNode().getPath());
            if (!StringUtils.isEmpty(value))
            {
                return value;
            }
        }
        // Second source: the key read from or last written to the category row.
        if (m_dbPrimaryKey != null)
        {
            return m_dbPrimaryKey;
        }
        // Third source: the first path, with "/" between codes and without the tree's name; for
        // example, B below A below the root gives "A/B".
        ArrayList paths = getFullPaths("/", false);
        // the root's path is empty: its key is its code (the tree's name)
        return (paths.isEmpty() || StringUtils.isEmpty((String) paths.get(0))) ? getCode() : (String) paths.get(0);
    }

    public void setPrimaryKey(String primaryKey)
    {
        try
        {
            // When the spec has a primary key node, the key is also written there, so
            // getPrimaryKey finds it in the attribute first.
            if (m_tree.getSpec() != null && m_tree.getSpec().getPrimaryKeyNode() != null)
            {
                setAttributeValueUsingPath(m_tree.getSpec().getPrimaryKeyNode().getPath(), primaryKey);
            }
            // The key is also kept in the field that getPrimaryKey falls back to, and the category
            // is registered for the next save.
            m_dbPrimaryKey = primaryKey;
            m_tree.addToCommit(this);
        }
        catch (AustinException e)
        {
            // The error is thrown again with the category id added to the message.
            throw new AustinException("cannot set the primary key of category " + m_id + ": " + e.getMessage(), e);
        }
    }

    /**
     * The tree's spec and the specs added for this category's own attributes.
     */
    public ArrayList getSpecsDefiningMyAttrs() throws AustinException
    {
        // The tree's spec comes first when there is one, followed by the specs named in the
        // CATEGORY_SPEC_ID system attribute; ids that do not resolve at this version are dropped.
        ArrayList specs = new ArrayList();
        if (m_tree.getSpec() != null)
        {
            specs.add(m_tree.getSpec());
        }
        specs.addAll(getSecondarySpecsDefiningMyAttrs());
        return specs;
    }

    public IEntry cloneEntry(boolean cloneId)
    {
        // Copies into this category's own tree.
        return cloneEntry(cloneId, m_tree);
    }

    /**
     * A copy of the category's values in the tree container, as a new category (see
     * Item.cloneEntry); in another tree (the check-outs into and out of collaboration areas) it
     * goes below the categories at its parents' paths there, made where missing.
     */
    public IEntry cloneEntry(boolean cloneId, IContainer container)
    {
        // The container must be a CategoryTree; any other container fails the cast.
        CategoryTree tree = (CategoryTree) container;
        // The copy gets the target tree's next temporary id and this category's resolved code, and
        // it is new until saved.
        Category copy = new Category(m_ctx, tree, tree.nextNewId(), getCode());
        try
        {
            // Copies this category's attribute values into the copy.
            copy.copyAttributes(this, null);
            // In the same tree no parents are linked, so the caller must link the copy, or
            // checkBeforeSave reports it as having no parent.
            ArrayList paths = (tree.getId() != m_tree.getId()) ? getPaths() : new ArrayList();
            for (int i = 0; i < paths.size(); i++)
            {
                String path = (String) paths.get(i);
                // The paths start with the tree's name; the parent path is everything before the
                // last delimiter. Example: "T<DELIM>A<DELIM>B" gives "T<DELIM>A". The root's path
                // has no delimiter, so cut is not positive and the path is skipped.
                int cut = path.lastIndexOf(CategoryTree.DELIM);
                if (cut > 0)
                {
                    // The parent path is passed through getChangedPathInCtr for the target tree,
                    // built there by scriptBuildCategory, and the copy is added as that category's
                    // child.
                    tree.scriptBuildCategory(CategoryTree.getChangedPathInCtr(tree, path.substring(0, cut)), CategoryTree.DELIM, null).addChild(copy);
                }
            }
        }
        catch (AustinException e)
        {
            throw new AustinException("cannot copy category " + m_id + ": " + e.getMessage(), e);
        }
        // Each list of values is copied separately, so later changes to either category do not
        // reach the other. The copy's stored map stays empty, so its first save writes all of its
        // system attributes.
        copy.m_sysAttributes = new HashMap();
        for (Iterator it = m_sysAttributes.keySet().iterator(); it.hasNext();)
        {
            Object name = it.next();
            copy.m_sysAttributes.put(name, new ArrayList((ArrayList) m_sysAttributes.get(name)));
        }
        return copy;
    }

    /**
     * A new category gets its real id when its tree is saved.
     */
    void assignId() throws AustinException
    {
        // Replaces the negative temporary id with the next value of the category table's sequence.
        int newId = GenCtgCatCategoryTable.getSequence(m_ctx);
        m_id = newId;
    }

    // ------------------------------------------------------------------------------------------
    // hierarchy
    // ------------------------------------------------------------------------------------------

    public MultiTypeList getChildrenIds()
    {
        // Goes through safeChildIds, so a failure of the tree gives an empty list instead of an
        // exception.
        return toList(safeChildIds());
    }

    private ArrayList safeChildIds()
    {
        try
        {
            // The child ids come from the tree as Integers.
            return m_tree.getChildIds(m_id);
        }
        catch (AustinException e)
        {
            // The failure is logged and reported as "no children".
            logger.error("cannot read the children of category " + m_id, e);
            return new ArrayList();
        }
    }

    public MultiTypeList getParentIds()
    {
        try
        {
            // A failure is logged and gives an empty list.
            return toList(m_tree.getParentIds(m_id));
        }
        catch (AustinException e)
        {
            logger.error("cannot read the parents of category " + m_id, e);
            return new MultiTypeList();
        }
    }

    private static MultiTypeList toList(List ids)
    {
        MultiTypeList list = new MultiTypeList();
        for (int i = 0; i < ids.size(); i++)
        {
            // Each Integer id is unboxed into the MultiTypeList.
            list.addInt(((Integer) ids.get(i)).intValue());
        }
        return list;
    }

    public boolean hasChildren()
    {
        // Only ids that resolve to a category count as children; null lookups are skipped.
        ArrayList ids = safeChildIds();
        for (int i = 0; i < ids.size(); i++)
        {
            try
            {
                if (m_tree.getCategory(((Integer) ids.get(i)).intValue()) != null)
                {
                    return true;
                }
            }
            catch (AustinException e)
            {
                // A failed lookup counts as a child, so checkCanDelete refuses rather than allows
                // the delete.
                return true;
            }
        }
        return false;
    }

    /**
     * Child id (as a String) -> child.
     */
    public HashMap getChildren() throws AustinException
    {
        // The map is keyed by the id as a String; ids the tree cannot resolve are left out.
        HashMap children = new HashMap();
        ArrayList ids = m_tree.getChildIds(m_id);
        for (int i = 0; i < ids.size(); i++)
        {
            ICategory child = m_tree.getCategory(((Integer) ids.get(i)).intValue());
            if (child != null)
            {
                children.put(child.getId() + "", child);
            }
        }
        return children;
    }

    /**
     * The children, ordered by code; with a_catalog set only those in which (or below which)
     * a_active asks for items of that catalog.
     */
    public ArrayList getChildren(boolean a_active, ICatalog a_catalog, boolean a_lkp) throws AustinException
    {
        // Sorted with String.compareTo on the codes, so the order is case-sensitive.
        ArrayList list = new ArrayList(getChildren().values());
        java.util.Collections.sort(list, new java.util.Comparator() {
            public int compare(Object o1, Object o2)
            {
                return ((ICategory) o1).getCode().compareTo(((ICategory) o2).getCode());
            }
        });
        // Filtering happens only when a catalog is given and a_active is set; otherwise all
        // children are returned.
        if (a_catalog != null && a_active)
        {
            // Walking backwards keeps the indexes still to be visited valid as elements are
            // removed.
            for (int i = list.size() - 1; i >= 0; i--)
            {
                Category child = (Category) list.get(i);
                if (!child.hasItemsBelow(a_catalog))
                {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    private boolean hasItemsBelow(ICatalog catalog) throws AustinException
    {
        // Depth first: the category's own item set is checked first, and the search stops at the
        // first category with items. A subtree with no items queries the item set of every
        // category in it.
        if (getItems(catalog).getSize() > 0)
        {
            return true;
        }
        HashMap children = getChildren();
        for (Iterator it = children.values().iterator(); it.hasNext();)
        {
            if (((Category) it.next()).hasItemsBelow(catalog))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Parent id (as a String) -> parent.
     */
    public HashMap getParents() throws AustinException
    {
        return getParents(null);
    }

    public HashMap getParents(ICategoryCache a_cache) throws AustinException
    {
        // Each parent id is resolved through the cache when one is given, otherwise through the
        // tree; ids that do not resolve are left out.
        HashMap parents = new HashMap();
        ArrayList ids = m_tree.getParentIds(m_id);
        for (int i = 0; i < ids.size(); i++)
        {
            int id = ((Integer) ids.get(i)).intValue();
            ICategory parent = (a_cache != null) ? a_cache.getCategory(id) : m_tree.getCategory(id);
            if (parent != null)
            {
                parents.put(parent.getId() + "", parent);
            }
        }
        return parents;
    }

    public boolean hasDescendent(ICategory category) throws AustinException
    {
        return hasDescendent(category.getId());
    }

    public boolean hasDescendent(int categoryId) throws AustinException
    {
        // Answered from the tree's set of all ids below this category.
        return m_tree.getDescendantIds(m_id).contains(new Integer(categoryId));
    }

    public void addChild(ICategory child) throws AustinException
    {
        addChild(child, false);
    }

    /**
     * Makes child a child of this category besides its other parents (a move is addChild then
     * removeChild on the old parent); relinking marks an add that is part of such a relink. A
     * category cannot go below itself.
     */
    public void addChild(ICategory child, boolean relinking) throws AustinException
    {
        Category c = (Category) child;
        // Rejects this category itself and any of its ancestors, which would make a cycle.
        // Example: with A above B, B.addChild(A) finds B among A's descendants and throws.
        if (c.getId() == m_id || c.hasDescendent(m_id))
        {
            throw new AustinException("Category [" + child.getCode() + "] cannot be put below itself");
        }
        // The link is added alongside the child's existing parents, and the child's paths are
        // marked for rewriting.
        m_tree.link(this, c);
        c.markForPathUpdate(true);
    }

    public void removeChild(ICategory child) throws AustinException
    {
        removeChild((Category) child, false);
    }

    /**
     * Ends the link to child; a child left without parents is deleted when a_deleteOrphan is set
     * and goes under the root otherwise.
     */
    public void removeChild(Category child, boolean a_deleteOrphan) throws AustinException
    {
        // Unlinking comes first so that the parent count below already reflects the removal.
        m_tree.unlink(this, child);
        if (m_tree.getParentIds(child.getId()).isEmpty())
        {
            // An orphan is either deleted together with everything below it, or linked under the
            // root so that it keeps a path.
            if (a_deleteOrphan)
            {
                child.delete();
            }
            else
            {
                m_tree.link((Category) m_tree.getRootCategory(), child);
            }
        }
        // The child is marked in every case: its paths changed, or it is deleted.
        child.markForPathUpdate(true);
    }

    public ArrayList getLevels()
    {
        ArrayList levels = new ArrayList();
        try
        {
            // A level is the number of DELIM-separated codes in a path, and the root's empty path
            // is level 0. Example: "A<DELIM>B" gives 2; a category with two paths gets two levels.
            ArrayList paths = m_tree.getPathsOf(m_id, CategoryTree.DELIM);
            for (int i = 0; i < paths.size(); i++)
            {
                String path = (String) paths.get(i);
                levels.add(new Integer(path.length() == 0 ? 0 : StringUtils.deserialize(path, CategoryTree.DELIM).size()));
            }
        }
        catch (AustinException e)
        {
            // The failure is logged and the levels collected so far are returned.
            logger.error("cannot read the levels of category " + m_id, e);
        }
        return levels;
    }

    /**
     * One path per way up to the root: the codes joined by delim, beginning with the tree's
     * name when includeCatalog is set.
     */
    public ArrayList getFullPaths(String delim, boolean includeCatalog) throws AustinException
    {
        // The tree gives one path per way up, relative to the root, and the root's own path is
        // empty.
        ArrayList paths = m_tree.getPathsOf(m_id, delim);
        ArrayList full = new ArrayList(paths.size());
        for (int i = 0; i < paths.size(); i++)
        {
            String path = (String) paths.get(i);
            if (includeCatalog)
            {
                // The root's empty path becomes just the tree name. Example: tree "T" and path
                // "A/B" with delim "/" give "T/A/B".
                full.add(path.length() == 0 ? m_tree.getName() : m_tree.getName() + delim + path);
            }
            else
            {
                full.add(path);
            }
        }
        return full;
    }

    /**
     * The full paths with the internal delimiter, beginning with the tree's name.
     */
    public ArrayList getPaths() throws AustinException
    {
        return getFullPaths(CategoryTree.DELIM, true);
    }

    /**
     * Pairs of (display path, path) sorted by display path; display paths use the categories'
     * display values in the locale.
     */
    public List getFullDisplayPathsAndRawPathsSorted(String delim, String locale) throws AustinException
    {
        ArrayList ids = new ArrayList();
        ids.add(m_id + "");
        List pairs = new ArrayList();
        // The paths use the internal delimiter; each pair holds the display path built by the tree
        // and the raw path with the tree's name in front and delim in place of DELIM.
        ArrayList paths = m_tree.getPathsOf(m_id, CategoryTree.DELIM);
        for (int i = 0; i < paths.size(); i++)
        {
            String path = (String) paths.get(i);
            pairs.add(new String[] {m_tree.toDisplayPath(path, delim),
                                    m_tree.getName() + (path.length() == 0 ? "" : delim + path.replace(CategoryTree.DELIM, delim))});
        }
        // Pairs are sorted by display path only, so two paths with the same display path keep no
        // defined order relative to each other.
        java.util.Collections.sort(pairs, new java.util.Comparator() {
            public int compare(Object o1, Object o2)
            {
                return ((String[]) o1)[0].compareTo(((String[]) o2)[0]);
            }
        });
        return pairs;
    }

    /**
     * The full paths of the categories of ids at a version, the tree's name first when
     * withRoot is set.
     */
    public static String[] getFullPaths(AustinContext ctx, int version, MultiTypeList ids, String delim, boolean withRoot)
        throws AustinException
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < ids.size(); i++)
        {
            // Looks up the tree of each category id at the given version; an id with no row is
            // skipped.
            String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CAT_GET_TREE_ID,
                new int[] {ctx.getCompanyId(), ids.getInt(i), version, version}, null);
            if (rows.length == 0)
            {
                continue;
            }
            // The tree id in column 0 becomes -1 when it is not a number, and a tree or category
            // that does not resolve is skipped.
            ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(StringUtils.checkInt(rows[0][0], -1), version);
            ICategory cat = (ctr == null) ? null : ctr.getCategory(ids.getInt(i));
            if (cat != null)
            {
                list.addAll(cat.getFullPaths(delim, withRoot));
            }
        }
        // Each category may give several paths, so the array can be longer or shorter than ids.
        return (String[]) list.toArray(new String[list.size()]);
    }

    public void markForAttribUpdate()
    {
        // Only registers the category; the tree's save decides what to write.
        m_tree.addToCommit(this);
    }

    /**
     * The category's paths (and those of the categories below it) are written again with the
     * tree.
     */
    public void markForPathUpdate(boolean recurseDone)
    {
        m_tree.addToCommit(this);
    }

    public void setPathAttribute(String path)
    {
        try
        {
            // The path attribute is set only when the tree has one, while the code is always kept
            // both locally and in the tree, so getCode resolves it either way.
            INode pathNode = m_tree.getPathAttribute();
            if (pathNode != null)
            {
                setAttributeValueUsingPath(pathNode.getPath(), path);
            }
            m_code = path;
            m_tree.setCode(m_id, path);
            markForPathUpdate(true);
        }
        catch (AustinException e)
        {
            throw new AustinException("cannot set the path of category " + m_id + ": " + e.getMessage(), e);
        }
    }

    public String getPathAttributeValue()
    {
        return getCode();
    }

    /**
     * A leaf with no items can go; otherwise the reason why not.
     */
    public String checkCanDelete() throws AustinException
    {
        // The checks run in this order, and the first one that fails gives the reason; null means
        // the category may be deleted.
        if (isRoot())
        {
            return "The root category cannot be deleted";
        }
        if (hasChildren())
        {
            return "Category [" + getCode() + "] has child categories";
        }
        // Counts the item assignments to this category.
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ICM_COUNT_IN_CATEGORY,
            new int[] {m_ctx.getCompanyId(), m_id}, null);
        // The count is in column 0; no row or a value that is not a number counts as 0.
        if (rows.length > 0 && StringUtils.checkInt(rows[0][0], 0) > 0)
        {
            return "Category [" + getCode() + "] has items";
        }
        return null;
    }

    /**
     * Marks the category and the categories below it deleted; the tree's toDB ends them and
     * puts their items out of them.
     */
    public void delete() throws AustinException
    {
        if (isRoot())
        {
            throw new AustinException("The root category of [" + m_tree.getName() + "] cannot be deleted");
        }
        // The descendant ids are taken before any flag is set; each one is resolved through the
        // tree, and ids that give null are not flagged.
        HashSet below = m_tree.getDescendantIds(m_id);
        m_deleted = true;
        m_tree.addToCommit(this);
        for (Iterator it = below.iterator(); it.hasNext();)
        {
            Category child = (Category) m_tree.getCategory(((Integer) it.next()).intValue());
            if (child != null)
            {
                child.m_deleted = true;
                m_tree.addToCommit(child);
            }
        }
    }

    /**
     * Forgets the changes not yet saved.
     */
    public void revert() throws AustinException
    {
        // A new category has nothing stored to return to, so reverting it marks it deleted.
        if (m_new)
        {
            m_deleted = true;
            return;
        }
        // Reads the category again at the tree's version; when it is no longer stored, nothing
        // changes.
        Category stored = load(m_ctx, m_tree, m_id);
        if (stored != null)
        {
            copyAttributes(stored, null);
            // Takes over the reloaded map object itself, and resets the item specs to null so they
            // are read again on next use.
            m_sysAttributes = stored.m_sysAttributes;
            m_itemSpecs = null;
            m_deleted = false;
            markClean();
        }
    }

    public void setIdForClone() throws AustinException
    {
        // A fresh temporary id and the new flag make the next save insert rows for it instead of
        // updating the old ones.
        m_id = m_tree.nextNewId();
        m_new = true;
        m_tree.addToCommit(this);
    }

    // ------------------------------------------------------------------------------------------
    // items
    // ------------------------------------------------------------------------------------------

    /**
     * The items of the catalog mapped to this category.
     */
    public IItemSet getItems(ICatalog a_catalog) throws AustinException
    {
        return m_ctx.getCatalogMgr().getItemSet(a_catalog, this, false);
    }

    /**
     * The items of the parent go with this new category when it is saved (a category that
     * splits its parent takes its items over).
     */
    public void onSaveCopyItemsFrom(ICategory parent)
    {
        // The parent's id is kept as a system attribute marker. writeRows reads it, removes it
        // before the system attributes are written, so it is never stored, and then copies the
        // parent's item assignments to this category.
        setSysAttributeValue(COPY_ITEMS_FROM, parent.getId() + "");
    }

    /**
     * Name of the marker system attribute used by onSaveCopyItemsFrom and writeRows.
     */
    private static final String COPY_ITEMS_FROM = "COPY_ITEMS_FROM";

    public void onSavePushItemSpecToCousins(ISpec itemSpec)
    {
        // Does the same as onSavePushItemSpecToChildren.
        onSavePushItemSpecToChildren(itemSpec);
    }

    /**
     * The item spec is given to this category and every category below it.
     */
    public void onSavePushItemSpecToChildren(ISpec itemSpec)
    {
        try
        {
            // This category first, then each loaded category below it; the null catalog list gives
            // the spec for all catalogs ("-1").
            addItemSpec(itemSpec, null);
            HashSet below = m_tree.getDescendantIds(m_id);
            for (Iterator it = below.iterator(); it.hasNext();)
            {
                ICategory child = m_tree.getCategory(((Integer) it.next()).intValue());
                if (child != null)
                {
                    child.addItemSpec(itemSpec, null);
                }
            }
        }
        catch (AustinException e)
        {
            // The failure is logged, and categories that already got the spec keep it.
            logger.error("cannot push item spec " + itemSpec.getName() + " below category " + m_id, e);
        }
    }

    /**
     * Maps this category to categories of other trees (tctg_ccm_category_category_map).
     */
    public void mapToCategories(Collection categories, boolean includeB2BCategories)
    {
        try
        {
            // Target categories are grouped by tree id, so that one CategoryTreeMap is made per
            // target tree.
            HashMap byTree = new HashMap();
            for (Iterator it = categories.iterator(); it.hasNext();)
            {
                ICategory dst = (ICategory) it.next();
                Integer tree = new Integer(dst.getCategoryTreeId());
                ArrayList list = (ArrayList) byTree.get(tree);
                if (list == null)
                {
                    list = new ArrayList();
                    byTree.put(tree, list);
                }
                list.add(dst);
            }
            for (Iterator it = byTree.values().iterator(); it.hasNext();)
            {
                ArrayList list = (ArrayList) it.next();
                // The map goes from this tree to the tree of the group's first category, at this
                // tree's version.
                CategoryTreeMap map = new CategoryTreeMap(m_ctx, m_tree, ((ICategory) list.get(0)).getCategoryTree(), m_tree.getVersionId());
                map.setMappings(this, list);
            }
        }
        catch (AustinException e)
        {
            // The error is thrown again with the category id added to the message.
            throw new AustinException("cannot map category " + m_id + ": " + e.getMessage(), e);
        }
    }

    public MultiTypeList getMappedCategoryIds() throws AustinException
    {
        MultiTypeList ids = new MultiTypeList();
        // Each mapping row has the target tree id in column 0 and the target category id in column
        // 1.
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CCM_GET_BY_SRC_CATEGORY,
            new int[] {m_ctx.getCompanyId(), m_tree.getId(), m_id, getVersionId(), getVersionId()}, null);
        for (int i = 0; i < rows.length; i++)
        {
            // An id that is not a number is added as -1.
            ids.addInt(StringUtils.checkInt(rows[i][1], -1));
        }
        return ids;
    }

    public ArrayList getMappedCategories() throws AustinException
    {
        return getMappedCategoriesForCategoryTreeId(-1);
    }

    public ArrayList getMappedCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException
    {
        ArrayList list = new ArrayList();
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CCM_GET_BY_SRC_CATEGORY,
            new int[] {m_ctx.getCompanyId(), m_tree.getId(), m_id, getVersionId(), getVersionId()}, null);
        for (int i = 0; i < rows.length; i++)
        {
            int treeId = StringUtils.checkInt(rows[i][0], -1);
            // -1 asks for the mapped categories of all trees.
            if (categoryTreeId != -1 && treeId != categoryTreeId)
            {
                continue;
            }
            // Trees and categories are resolved at this category's version; those that do not
            // resolve are skipped.
            ICategoryTree dst = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(treeId, getVersionId());
            ICategory cat = (dst == null) ? null : dst.getCategory(StringUtils.checkInt(rows[i][1], -1));
            if (cat != null)
            {
                list.add(cat);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------------------------------
    // item specs (tctg_csm) and the specs of the category's own attributes (system attribute
    // CATEGORY_SPEC_ID)
    // ------------------------------------------------------------------------------------------

    private HashMap getItemSpecMap() throws AustinException
    {
        // The map is read once, on first use; revert sets it back to null to force a new read.
        if (m_itemSpecs == null)
        {
            m_itemSpecs = new HashMap();
            // A negative id has never been stored, so there are no rows to read.
            if (m_id >= 0)
            {
                String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CSM_GET_BY_CATEGORY,
                    new int[] {m_ctx.getCompanyId(), m_id, getVersionId(), getVersionId()}, null);
                for (int i = 0; i < rows.length; i++)
                {
                    // Column 1 holds the catalog filter as a String and column 0 the spec id; both
                    // maps are filled so that an unchanged map compares equal at save time.
                    addTo(m_itemSpecs, rows[i][1], new Integer(StringUtils.checkInt(rows[i][0], -1)));
                    addTo(m_dbItemSpecs, rows[i][1], new Integer(StringUtils.checkInt(rows[i][0], -1)));
                }
            }
        }
        return m_itemSpecs;
    }

    public MultiTypeList getItemSpecIds()
    {
        return getItemSpecIds(null);
    }

    /**
     * The item specs for the items of a_catalog (all catalogs when null).
     */
    public MultiTypeList getItemSpecIds(ICatalog a_catalog)
    {
        MultiTypeList ids = new MultiTypeList();
        try
        {
            HashMap map = getItemSpecMap();
            for (Iterator it = map.keySet().iterator(); it.hasNext();)
            {
                String filter = (String) it.next();
                // With no catalog every filter matches; otherwise the "-1" filter and the filter
                // equal to the catalog's id match.
                if (a_catalog == null || "-1".equals(filter) || filter.equals(a_catalog.getId() + ""))
                {
                    ArrayList list = (ArrayList) map.get(filter);
                    for (int i = 0; i < list.size(); i++)
                    {
                        int id = ((Integer) list.get(i)).intValue();
                        // Duplicates are skipped; a spec listed under both "-1" and "5" appears
                        // once.
                        if (!ids.containsInt(id))
                        {
                            ids.addInt(id);
                        }
                    }
                }
            }
        }
        catch (AustinException e)
        {
            // A failure is logged, and the ids collected so far are returned.
            logger.error("cannot read the item specs of category " + m_id, e);
        }
        return ids;
    }

    /**
     * True when the spec is given for the items of every catalog.
     */
    public boolean isItemSpecValidForAllCtgs(int a_specId)
    {
        try
        {
            // Only the "-1" list counts; a spec listed under every catalog id one by one still
            // gives false.
            ArrayList list = (ArrayList) getItemSpecMap().get("-1");
            return list != null && list.contains(new Integer(a_specId));
        }
        catch (AustinException e)
        {
            // A failed read answers false.
            return false;
        }
    }

    /**
     * The catalog ids (-1 for all) the spec is given for.
     */
    public ArrayList getCtgIdsForItemSpecId(int a_specId)
    {
        ArrayList ids = new ArrayList();
        try
        {
            HashMap map = getItemSpecMap();
            for (Iterator it = map.keySet().iterator(); it.hasNext();)
            {
                String filter = (String) it.next();
                // Returns the filter strings, for example ["-1", "5"] for a spec given for all
                // catalogs and for catalog 5.
                if (((ArrayList) map.get(filter)).contains(new Integer(a_specId)))
                {
                    ids.add(filter);
                }
            }
        }
        catch (AustinException e)
        {
            logger.error("cannot read the item specs of category " + m_id, e);
        }
        return ids;
    }

    public ArrayList getItemSpecs() throws AustinException
    {
        // Reads the specs for all catalogs.
        return getItemSpecs(null, true);
    }

    public ArrayList getItemSpecs(ICatalog a_catalog, boolean a_bIncludeIncomplete) throws AustinException
    {
        ArrayList specs = new ArrayList();
        MultiTypeList ids = getItemSpecIds(a_catalog);
        for (int i = 0; i < ids.size(); i++)
        {
            // Each id is resolved at this category's version, and ids that do not resolve are
            // dropped.
            ISpec spec = m_ctx.getCatalogMgr().getSpecByIdVersion(ids.getInt(i), getVersionId());
            if (spec != null)
            {
                specs.add(spec);
            }
        }
        return specs;
    }

    public void addItemSpec(ISpec itemSpec, ArrayList crossLinkedCatalogs) throws AustinException
    {
        addItemSpecById(itemSpec.getId(), crossLinkedCatalogs);
    }

    /**
     * Gives the items in this category the spec: for the catalogs listed (catalogs or their ids),
     * or for all catalogs when the list is null or empty.
     */
    public void addItemSpecById(int itemSpecId, ArrayList crossLinkedCatalogs) throws AustinException
    {
        // The map is loaded first, so that the stored specs are kept beside the added one.
        HashMap map = getItemSpecMap();
        ArrayList filters = new ArrayList();
        if (crossLinkedCatalogs == null || crossLinkedCatalogs.isEmpty())
        {
            filters.add("-1");
        }
        else
        {
            for (int i = 0; i < crossLinkedCatalogs.size(); i++)
            {
                Object o = crossLinkedCatalogs.get(i);
                // Catalogs become their id as a String; any other element goes through
                // String.valueOf, so an Integer 5 becomes "5".
                filters.add((o instanceof ICatalog) ? ((ICatalog) o).getId() + "" : String.valueOf(o));
            }
        }
        for (int i = 0; i < filters.size(); i++)
        {
            ArrayList list = (ArrayList) map.get(filters.get(i));
            // A spec already listed under a filter is not added there again.
            if (list == null || !list.contains(new Integer(itemSpecId)))
            {
                addTo(map, (String) filters.get(i), new Integer(itemSpecId));
            }
        }
        // Registered even when nothing was added.
        m_tree.addToCommit(this);
    }

    public void removeItemSpecById(int itemSpecId) throws AustinException
    {
        HashMap map = getItemSpecMap();
        // Removes the first occurrence from every filter's list, and lists left empty stay in the
        // map.
        for (Iterator it = map.values().iterator(); it.hasNext();)
        {
            ((ArrayList) it.next()).remove(new Integer(itemSpecId));
        }
        m_tree.addToCommit(this);
    }

    public void removeItemSpec(ISpec itemSpec) throws AustinException
    {
        removeItemSpecById(itemSpec.getId());
    }

    public MultiTypeList getSecondarySpecIdsDefiningMyAttrs()
    {
        MultiTypeList ids = new MultiTypeList();
        // The CATEGORY_SPEC_ID values are spec ids as Strings; a value that is not a number gives
        // -1.
        ArrayList values = getSysAttributeValues(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db);
        for (int i = 0; values != null && i < values.size(); i++)
        {
            ids.addInt(StringUtils.checkInt((String) values.get(i), -1));
        }
        return ids;
    }

    public ArrayList getSecondarySpecsDefiningMyAttrs() throws AustinException
    {
        ArrayList specs = new ArrayList();
        MultiTypeList ids = getSecondarySpecIdsDefiningMyAttrs();
        for (int i = 0; i < ids.size(); i++)
        {
            ISpec spec = m_ctx.getCatalogMgr().getSpecByIdVersion(ids.getInt(i), getVersionId());
            if (spec != null)
            {
                specs.add(spec);
            }
        }
        return specs;
    }

    public void addSecondarySpecDefiningMyAttr(ISpec spec) throws AustinException
    {
        addSecondarySpecDefiningMyAttrById(spec.getId(), false);
    }

    public void addSecondarySpecDefiningMyAttr(ISpec spec, boolean relinking) throws AustinException
    {
        addSecondarySpecDefiningMyAttrById(spec.getId(), relinking);
    }

    public void addSecondarySpecDefiningMyAttrById(int specId) throws AustinException
    {
        addSecondarySpecDefiningMyAttrById(specId, false);
    }

    public void addSecondarySpecDefiningMyAttrById(int specId, boolean relinking) throws AustinException
    {
        // Adds only ids not already listed; addToSysAttributeValues registers the category for the
        // next save.
        if (!getSecondarySpecIdsDefiningMyAttrs().containsInt(specId))
        {
            addToSysAttributeValues(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db, specId + "");
        }
    }

    public void removeSecondarySpecDefiningMyAttrsById(int theSpecId) throws AustinException
    {
        ArrayList values = getSysAttributeValues(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db);
        if (values != null)
        {
            // Removes the first value equal to the id's String form; when there is no list,
            // nothing is registered.
            values.remove(theSpecId + "");
            m_tree.addToCommit(this);
        }
    }

    public void removeSecondarySpecDefiningMyAttrs(ISpec spec) throws AustinException
    {
        removeSecondarySpecDefiningMyAttrsById(spec.getId());
    }

    // ------------------------------------------------------------------------------------------
    // system attributes
    // ------------------------------------------------------------------------------------------

    public void deleteSysAttribute(String name)
    {
        // Removes every value under the name.
        m_sysAttributes.remove(name);
        m_tree.addToCommit(this);
    }

    public void addToSysAttributeValues(String name, String value)
    {
        addTo(m_sysAttributes, name, value);
        m_tree.addToCommit(this);
    }

    public void setSysAttributeValue(String name, String value)
    {
        // Replaces all values under the name with the single value.
        ArrayList values = new ArrayList(1);
        values.add(value);
        m_sysAttributes.put(name, values);
        m_tree.addToCommit(this);
    }

    public void setSysAttributeValues(String name, ArrayList values)
    {
        // Stores a copy, so later changes to the caller's list do not reach the category.
        m_sysAttributes.put(name, new ArrayList(values));
        m_tree.addToCommit(this);
    }

    public String getSysAttributeValue(String name)
    {
        ArrayList values = (ArrayList) m_sysAttributes.get(name);
        // The first value, or null when the name has no values.
        return (values == null || values.isEmpty()) ? null : (String) values.get(0);
    }

    public ArrayList getSysAttributeValues(String name)
    {
        // Returns the live list, not a copy, so a change to it is not registered for commit unless
        // the caller does that itself, as removeSecondarySpecDefiningMyAttrsById does.
        return (ArrayList) m_sysAttributes.get(name);
    }

    public HashSet getChangedEntryNodes() throws AustinException
    {
        // The cast selects the overload that takes an entry.
        return getChangedEntryNodes((IEntry) null);
    }

    /**
     * The organization categories this category is mapped to.
     */
    public ArrayList getOrganizations() throws AustinException
    {
        ArrayList orgs = new ArrayList();
        // Reads all mapped categories and keeps those whose tree is an organization tree.
        ArrayList mapped = getMappedCategories();
        for (int i = 0; i < mapped.size(); i++)
        {
            ICategory cat = (ICategory) mapped.get(i);
            if (cat.getCategoryTree().getCategoryTreeTypeEnum() == austin.enum_.gen.CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM)
            {
                orgs.add(cat);
            }
        }
        return orgs;
    }

    // ------------------------------------------------------------------------------------------
    // relations, locks
    // ------------------------------------------------------------------------------------------

    /**
     * The items in this category (the direction and map type are those of item-category maps).
     */
    public IEntrySet getRelatedEntries(RelationshipDirectionEnum direction, IContainer relatedContainer, MapTypeEnum mapType)
        throws AustinException
    {
        // Only a catalog yields entries, namely its items in this category; any other container
        // gives an empty CategorySet.
        if (relatedContainer instanceof ICatalog)
        {
            return getItems((ICatalog) relatedContainer);
        }
        return new CategorySet(m_ctx, m_tree, new int[0], true);
    }

    public ArrayList getEntryToEntryMaps()
    {
        // Always an empty list.
        return new ArrayList();
    }

    /**
     * The master lock of the category's tree, which every change of a category takes.
     */
    /**
     * Takes the master lock of the category's tree (the tree's save gives it back); null when it
     * was got, the refused lock otherwise.
     */
    public LockInfo obtainNecessaryLocks() throws AustinException
    {
        // A write lock on the whole tree, keyed by the tree's id, not on the category.
        LockInfo info = new LockInfo(m_tree.getId(), LockObjectEnum.CATEGORY_TREE_ENUM, LockInfo.WRITE_LOCK);
        // acquireLock answering true gives null; otherwise the refused request is returned so the
        // caller can report it.
        return m_ctx.getLockMgr().acquireLock(info) ? null : info;
    }

    /**
     * The entry this one's changes are measured against: the one set, else (for a stored
     * category) the stored category as it was before this object's first save.
     */
    public IEntry getOriginalEntry() throws AustinException
    {
        // An original already set is used as it is.
        IEntry original = super.getOriginalEntry();
        if (original == null && !m_new)
        {
            // Read only for a stored category, and kept through setOriginalEntry, so later calls,
            // including the one writeRows makes before writing, see the state from before the
            // save.
            original = getLatestDatabaseVersion();
            setOriginalEntry(original);
        }
        return original;
    }

    /**
     * The stored state of the category.
     */
    public IEntry getLatestDatabaseVersion() throws AustinException
    {
        if (m_new)
        {
            return null;
        }
        // Reads the tree by id alone, not at this object's version, and then looks up the category
        // with the same id.
        ICategoryTree latest = m_ctx.getCatalogMgr().getCategoryTreeById(m_tree.getId());
        return (latest == null) ? null : latest.getCategory(m_id);
    }

    // ------------------------------------------------------------------------------------------
    // saving (called by the tree's toDB)
    // ------------------------------------------------------------------------------------------

    /**
     * Validation (of the attributes, when the tree has a spec with a path attribute), a code, and
     * a primary key no other category of the tree has.
     */
    void checkBeforeSave(List errors) throws AustinException
    {
        // Attribute validation runs only when the tree has both a spec and a path attribute.
        if (m_tree.getSpec() != null && m_tree.getPathAttribute() != null)
        {
            validate(errors);
        }
        // A missing name ends the checks, since the checks that follow rely on the code.
        if (!isRoot() && StringUtils.isEmpty(getCode()))
        {
            errors.add(new ValidationError(m_ctx, "A category of [" + m_tree.getName() + "] has no name"));
            return;
        }
        // Only the root may be without parents.
        if (!isRoot() && m_tree.getParentIds(m_id).isEmpty())
        {
            errors.add(new ValidationError(m_ctx, "Category [" + getCode() + "] has no parent"));
            return;
        }
        // Each path is looked up in the tree; finding another id means two categories would share
        // that path.
        ArrayList paths = getFullPaths(CategoryTree.DELIM, false);
        for (int i = 0; i < paths.size(); i++)
        {
            int other = m_tree.getCategoryIdByPath((String) paths.get(i), CategoryTree.DELIM);
            if (other != -1 && other != m_id)
            {
                errors.add(new ValidationError(m_ctx, "Category path [" + ((String) paths.get(i)).replace(CategoryTree.DELIM, "/")
                                                      + "] already exists in [" + m_tree.getName() + "]"));
            }
        }
        // A tree with a negative id has no stored rows yet, so the key query is skipped.
        if (m_tree.getId() >= 0)
        {
            String key = getPrimaryKey();
            // Reads the ids of rows with this key at the latest version.
            String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CAT_GET_ID_BY_PRIMARY_KEY,
                new int[] {m_ctx.getCompanyId(), m_tree.getId(), CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION},
                new String[] {key});
            for (int i = 0; i < rows.length; i++)
            {
                // One error is added per row that belongs to another category.
                if (StringUtils.checkInt(rows[i][0], -1) != m_id)
                {
                    errors.add(new ValidationError(m_ctx, "Primary key [" + key + "] is not unique in [" + m_tree.getName() + "]"));
                }
            }
        }
    }

    void writeRows(int version) throws AustinException
    {
        // the state before the save, for the callers that compare with it afterwards
        getOriginalEntry();
        int companyId = m_ctx.getCompanyId();
        // The key is computed before the path attribute may be filled or renamed below.
        String key = getPrimaryKey();
        INode pathNode = m_tree.getPathAttribute();
        // An empty path attribute gets the code, so the stored value and the code agree.
        if (pathNode != null && m_code != null && StringUtils.isEmpty(getAttributeValue(pathNode.getPath())))
        {
            setAttributeValueUsingPath(pathNode.getPath(), m_code);
        }
        else if (pathNode != null && !isRoot())
        {
            // a new value of the path attribute renames the category in its paths
            String code = getAttributeValue(pathNode.getPath());
            // A non-empty value that differs from the tree's code renames the category in the
            // tree.
            if (!StringUtils.isEmpty(code) && !code.equals(m_tree.getCode(m_id)))
            {
                m_code = code;
                m_tree.setCode(m_id, code);
            }
        }
        // The category row is written only for a new category or a changed key.
        if (m_new || !key.equals(m_dbPrimaryKey))
        {
            if (!m_new)
            {
                // The stored row is closed first, so that only one row stays open.
                closeRows(QueryXML.CAT_DELETE_CURRENT, QueryXML.CAT_CLOSE, version);
            }
            // The new row runs from this version to the latest version marker.
            GenCtgCatCategoryTable.insertAll(m_ctx, new DbEntry(companyId, m_id, m_tree.getId(), key, version, CatalogMgr.LATEST_VERSION,
                                                                StringUtils.checkString(m_status, ""), getColAreaInfoString(),
                                                                EntryTypeEnum.CATEGORY_ENUM.db));
            m_dbPrimaryKey = key;
        }
        rebuildOrdering();
        // Only the changed attribute nodes are written, through Item's shared writer with the
        // category queries.
        Item.writeValueRows(m_ctx, this, getChangedEntryNodes(), m_tree.getId(), m_id, version,
                            QueryXML.CAB_DELETE_CURRENT, QueryXML.CAB_CLOSE, QueryXML.CAB_INSERT);
        // The copy-items marker is read and then removed before the system attributes are written,
        // so it is never stored.
        String copyFrom = getSysAttributeValue(COPY_ITEMS_FROM);
        m_sysAttributes.remove(COPY_ITEMS_FROM);
        // The level is recomputed on every save, so the system attribute map differs from the
        // stored copy whenever the level changed.
        setSysLevel();
        writeSysAttributes(version);
        writeItemSpecs(version);
        // The parent's item assignments are copied to this category at this version only after its
        // own rows are written.
        if (copyFrom != null)
        {
            m_ctx.getDBContext().executeUpdate(QueryXML.ICM_COPY_TO_CATEGORY,
                new int[] {m_id, version, companyId, StringUtils.checkInt(copyFrom, -1)}, null);
        }
        // Called last, after every write succeeded; a failure earlier leaves the category new and
        // dirty.
        m_new = false;
        markClean();
    }

    private void setSysLevel() throws AustinException
    {
        ArrayList values = new ArrayList(1);
        // The tree's level as a String, replacing any earlier value.
        values.add(m_tree.getLevel(m_id) + "");
        m_sysAttributes.put(CategoryAttributeEnum.LEVEL_ENUM.db, values);
    }

    private void closeRows(int deleteQuery, int closeQuery, int version) throws AustinException
    {
        // Rows already at this version are deleted, so that writing the same version again
        // replaces them instead of duplicating them.
        m_ctx.getDBContext().executeUpdate(deleteQuery, new int[] {m_ctx.getCompanyId(), m_tree.getId(), m_id, version}, null);
        // Rows still open are closed with version - 1; for example, a write at version 7 passes 6.
        m_ctx.getDBContext().executeUpdate(closeQuery, new int[] {version - 1, m_ctx.getCompanyId(), m_tree.getId(), m_id}, null);
    }

    private void writeSysAttributes(int version) throws AustinException
    {
        // An unchanged map costs no database work.
        if (m_sysAttributes.equals(m_dbSysAttributes))
        {
            return;
        }
        // Every system attribute row is replaced, not only the rows of names that changed.
        closeRows(QueryXML.CSA_DELETE_CURRENT, QueryXML.CSA_CLOSE, version);
        for (Iterator it = m_sysAttributes.keySet().iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            ArrayList values = (ArrayList) m_sysAttributes.get(name);
            // One row per value, so a name with three values gets three rows.
            for (int i = 0; i < values.size(); i++)
            {
                m_ctx.getDBContext().executeUpdate(QueryXML.CSA_INSERT,
                    new int[] {m_ctx.getCompanyId(), m_tree.getId(), m_id, version}, new String[] {name, (String) values.get(i)});
            }
        }
        // The snapshot gets its own lists; sharing them would let addTo's in-place appends change
        // the snapshot too, and the equality check would then never see a change.
        m_dbSysAttributes = new HashMap();
        for (Iterator it = m_sysAttributes.keySet().iterator(); it.hasNext();)
        {
            Object name = it.next();
            m_dbSysAttributes.put(name, new ArrayList((ArrayList) m_sysAttributes.get(name)));
        }
    }

    private void writeItemSpecs(int version) throws AustinException
    {
        // Null means the specs were never read, so nothing changed.
        if (m_itemSpecs == null || m_itemSpecs.equals(m_dbItemSpecs))
        {
            return;
        }
        closeRows(QueryXML.CSM_DELETE_CURRENT, QueryXML.CSM_CLOSE, version);
        for (Iterator it = m_itemSpecs.keySet().iterator(); it.hasNext();)
        {
            String filter = (String) it.next();
            ArrayList ids = (ArrayList) m_itemSpecs.get(filter);
            for (int i = 0; i < ids.size(); i++)
            {
                m_ctx.getDBContext().executeUpdate(QueryXML.CSM_INSERT,
                    new int[] {m_ctx.getCompanyId(), m_tree.getId(), m_id, ((Integer) ids.get(i)).intValue(),
                               StringUtils.checkInt(filter, -1), version}, null);
            }
        }
        // Own copies of the lists, for the same reason as in writeSysAttributes.
        m_dbItemSpecs = new HashMap();
        for (Iterator it = m_itemSpecs.keySet().iterator(); it.hasNext();)
        {
            Object filter = it.next();
            m_dbItemSpecs.put(filter, new ArrayList((ArrayList) m_itemSpecs.get(filter)));
        }
    }

    /**
     * Writes the category's paths again.
     */
    void writePaths(int version) throws AustinException
    {
        // The old paths are closed first, so that paths removed by relinking do not stay open.
        closeRows(QueryXML.CFP_DELETE_CURRENT, QueryXML.CFP_CLOSE, version);
        // The root's path is empty, so it gets no path rows.
        if (isRoot())
        {
            return;
        }
        ArrayList paths = m_tree.getPathsOf(m_id, CategoryTree.DELIM);
        for (int i = 0; i < paths.size(); i++)
        {
            // One row per path, each open up to the latest version marker.
            GenCtgCfpCatFullPathsTable.insert(m_ctx, new GenCtgCfpCatFullPaths(m_ctx.getCompanyId(), m_tree.getId(), m_id,
                                              CategoryTree.PATH_TYPE, (String) paths.get(i), version, CatalogMgr.LATEST_VERSION));
        }
    }

    /**
     * Ends the category's rows and takes its items out of it.
     */
    void deleteRows(int version) throws AustinException
    {
        // A category that was never stored has no rows to end.
        if (m_new)
        {
            return;
        }
        // Delete-current and close query pairs for the category row, its values, its system
        // attributes, its item specs, its paths and its child links, each run through closeRows.
        int[][] pairs = new int[][] {{QueryXML.CAT_DELETE_CURRENT, QueryXML.CAT_CLOSE}, {QueryXML.CAB_DELETE_ITEM_CURRENT, QueryXML.CAB_CLOSE_ITEM},
                                     {QueryXML.CSA_DELETE_CURRENT, QueryXML.CSA_CLOSE}, {QueryXML.CSM_DELETE_CURRENT, QueryXML.CSM_CLOSE},
                                     {QueryXML.CFP_DELETE_CURRENT, QueryXML.CFP_CLOSE}, {QueryXML.CHI_DELETE_CHILD_CURRENT, QueryXML.CHI_CLOSE_CHILD}};
        for (int i = 0; i < pairs.length; i++)
        {
            closeRows(pairs[i][0], pairs[i][1], version);
        }
        // items left in no category of the tree are unassigned there
        m_ctx.getDBContext().executeUpdate(QueryXML.ICM_INSERT_UNASSIGNED_FOR_CATEGORY, new int[] {version, m_ctx.getCompanyId(), m_id}, null);
        // The item assignments are ended the same way as in closeRows, but keyed by the category
        // alone.
        m_ctx.getDBContext().executeUpdate(QueryXML.ICM_DELETE_CATEGORY_CURRENT, new int[] {m_ctx.getCompanyId(), m_id, version}, null);
        m_ctx.getDBContext().executeUpdate(QueryXML.ICM_CLOSE_CATEGORY, new int[] {version - 1, m_ctx.getCompanyId(), m_id}, null);
    }

    // ------------------------------------------------------------------------------------------
    // access through selections, collaboration info
    // ------------------------------------------------------------------------------------------

    public boolean isAccessibleAfterFilteredWithSelectionACGs()
    {
        // Checks the default action of viewing hierarchy nodes.
        return isAccessibleAfterFilteredWithSelectionACGs(austin.security.ObjectActionInfo.SelectionMembers__view_hierarchy_nodes);
    }

    /**
     * The user may do the action on the category: through the catalog's object group, or through a
     * selection holding the category whose object group grants it.
     */
    public boolean isAccessibleAfterFilteredWithSelectionACGs(int action)
    {
        try
        {
            // Access through the container's object group is checked first; the selection check
            // runs only when that fails.
            return m_ctx.getSecurityContext().hasAccess(action, getContainer().getObjectGroupId())
                || (m_id >= 0 && CtgView.doesEntryHaveAccess(m_ctx, this, action));
        }
        catch (AustinException e)
        {
            logger.error("cannot check the access to category " + m_id, e);
            // A failed check denies access.
            return false;
        }
    }

    /**
     * The ids (Integers) of the static selections that list the category.
     */
    public List getBasicSelectionIdList() throws AustinException
    {
        ArrayList ids = new ArrayList();
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SCA_GET_SELECTIONS_BY_CATEGORY, new int[] {m_ctx.getCompanyId(), m_id}, null);
        for (int i = 0; i < rows.length; i++)
        {
            // An id that is not a number is added as -1.
            ids.add(new Integer(StringUtils.checkInt(rows[i][0], -1)));
        }
        return ids;
    }

    public void updateColAreaInfoFromDb()
    {
        try
        {
            // Reads the row at the latest version, not at the tree's version.
            DbEntry db = GenCtgCatCategoryTable.getByCatIdVersion(m_ctx, m_ctx.getCompanyId(), m_id, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
            // When no row is found, the current info is kept.
            if (db != null)
            {
                setColAreaInfoString(StringUtils.checkString(db.getCollabInfo(), ""));
            }
        }
        catch (AustinException e)
        {
            logger.error("cannot read the collaboration info of category " + m_id, e);
        }
    }

    public String toString()
    {
        // getCode may read the tree, and a failure there is logged and falls back to the stored
        // code.
        return "Category [" + getCode() + "] id [" + m_id + "] of tree [" + m_tree.getName() + "]";
    }
}
