/*
 * Models one category tree at one version and keeps its link graph in memory: loadStructure reads
 * the stored child-to-parent links and each category's code once, and path lookups, levels and
 * descendants are computed from those maps and the categories held here. Categories made through
 * the tree get negative ids and wait in m_toCommit. toDB validates, inserts the tree row when it
 * has no id yet, renumbers new categories, writes attributes, category rows, changed links and the
 * paths of every touched category and its descendants, then releases the tree lock.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CategoryAttributeEnum;
import austin.enum_.gen.CategoryTreeAttributeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.logger.Logger;
import austin.util.MultiTypeList;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.ICategorySet;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICategoryTreeMap;

import cyvalor.common.AbstractContainer;
import cyvalor.common.DbContainer;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

import calrenor.interfaces.ICollaborationArea;

/**
 * A category tree (hierarchy). Its row in tctg_ctr_category_tree holds name, type and object
 * group; its properties (spec, root category, path and display attributes, ...) are versioned
 * rows of tctg_cta_categ_tree_attribute. Its categories form a graph of parent links
 * (tctg_chi_category_hierarchy) under one root category that bears the tree's name; each
 * category's full paths (the codes from the root down, joined by ICategory.m_DB_INTERNAL_DELIM,
 * without the tree name) are kept in tctg_cfp_cat_full_paths to find it by path.
 *
 * The tree holds the link graph and the paths of its version in memory. Categories created,
 * changed, moved or deleted through it wait in it until toDB writes them.
 */
public class CategoryTree extends AbstractContainer implements ICategoryTree
{
    private static Logger logger = Logger.getLogger(CategoryTree.class.getName());

    /**
     * Paths are kept, stored and compared with this internal delimiter; public methods take the
     * caller's delimiter and toInternalPath converts to this one.
     */
    static final String DELIM = ICategory.m_DB_INTERNAL_DELIM;
    /**
     * Selects the full-path rows among the stored path rows, both when loading codes and when
     * finding a category by path.
     */
    static final String PATH_TYPE = CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db;

    /** category id -> Category, the categories read or created through this tree */
    private HashMap m_categories = new HashMap();
    /** categories waiting for toDB, in the order they were touched */
    private LinkedHashMap m_toCommit = new LinkedHashMap();
    /** child id -> ArrayList of parent ids (Integer), the present links */
    private HashMap m_parents = null;
    /** the links as stored */
    private HashMap m_dbParents = null;
    /** category id -> code (the name of the category in its paths) */
    private HashMap m_codes = null;
    /**
     * Unsaved categories get ids counting down from -100 (-100, -101, ...), so they never clash
     * with stored ids and getCategory never tries to load them from the database.
     */
    private int m_nextNewId = -100;
    /**
     * Progress of delete and rollbackToVersion, from 0 to 100.
     */
    private int m_percentCompleted = 0;

    public CategoryTree(AustinContext ctx)
    {
        // A new tree starts with id -1 and an empty name in the context's company and default
        // object group; the row is inserted by the first save.
        super(ctx, new DbContainer(ctx.getCompanyId(), -1, "", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db,
                                   ctx.getSecurityContext().getDefaultObjectGroupId()));
        // A new tree is created at the latest version so that save accepts it.
        m_versionId = CatalogMgr.LATEST_VERSION;
        // Empty, non-null maps mark the structure as already loaded, so loadStructure never
        // queries for a tree that has no row yet.
        m_parents = new HashMap();
        m_dbParents = new HashMap();
        m_codes = new HashMap();
    }

    public CategoryTree(AustinContext ctx, DbContainer db, String[][] attributes, int version)
    {
        super(ctx, db);
        m_versionId = version;
        // Each attribute row is (name, value); the loop stops at once when attributes is null.
        for (int i = 0; attributes != null && i < attributes.length; i++)
        {
            // Several rows with the same name collect into one list in row order, so multi-valued
            // attributes keep all their values.
            ArrayList values = (ArrayList) m_attributes.get(attributes[i][0]);
            if (values == null)
            {
                values = new ArrayList();
                m_attributes.put(attributes[i][0], values);
            }
            values.add(attributes[i][1]);
        }
    }

    /**
     * The tree of that id in the context's company at a version, or null.
     */
    static CategoryTree load(AustinContext ctx, int id, int version) throws AustinException
    {
        DbContainer db = GenCtgCtrCategoryTreeTable.getById(ctx, id);
        // A tree of another company is treated like a missing one and yields null.
        if (db == null || db.getCompanyId() != ctx.getCompanyId())
        {
            return null;
        }
        // The same version fills both version parameters, as in every versioned query of this
        // class.
        String[][] attributes = ctx.getDBContext().executeQuery(QueryXML.CTA_GET_BY_TREE_VERSION,
            new int[] {ctx.getCompanyId(), id, version, version}, null);
        return new CategoryTree(ctx, db, attributes, version);
    }

    // ------------------------------------------------------------------------------------------
    // identity and properties
    // ------------------------------------------------------------------------------------------

    public String getType()
    {
        return m_db.getType();
    }

    public ContainerTypeEnum getContainerType()
    {
        return ContainerTypeEnum.CATEGORY_TREE_ENUM;
    }

    public SessionBeanEnum getTypeEnum()
    {
        return SessionBeanEnum.CATTREE_ENUM;
    }

    public CategoryTreeTypeEnum getCategoryTreeTypeEnum()
    {
        return CategoryTreeTypeEnum.getEnumFromDbName(m_db.getType());
    }

    public void setCategoryTreeType(String type)
    {
        // Without a type the tree falls back to a plain category tree.
        m_db.setType(StringUtils.checkString(type, CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db));
    }

    public void setCategoryTreeTypeEnum(CategoryTreeTypeEnum type)
    {
        m_db.setType(type.db);
    }

    public void setName(String name)
    {
        m_db.setName(name);
    }

    public void setSpec(ISpec spec)
    {
        super.setSpec(spec);
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_db.setObjectGroupId(objectGroupId);
    }

    public boolean isLookupTable()
    {
        return false;
    }

    public boolean isCollaborationArea()
    {
        // Decided only by the stored type string, compared with the collaboration-area type.
        return CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db.equals(m_db.getType());
    }

    public int getCurrentVersion() throws AustinException
    {
        return m_ctx.getCatalogMgr().getCurrentVersion();
    }

    public ICollaborationArea[] getCollaborationAreas() throws AustinException
    {
        return m_ctx.getWorkflowMgr().getCollaborationAreasBySrcContainer(this);
    }

    public void setAttributeValue(String attrName, String value)
    {
        // Replaces any previous values of that attribute with this single value.
        ArrayList values = new ArrayList(1);
        values.add(value);
        m_attributes.put(attrName, values);
    }

    public void setAttributeValues(String attrName, ArrayList values)
    {
        // The list is copied, so later changes to the caller's list do not reach the tree.
        m_attributes.put(attrName, new ArrayList(values));
    }

    /**
     * The node whose values name the categories in their paths (kept as its id, or a path), or
     * null when the codes are kept without a spec.
     */
    public INode getPathAttribute() throws AustinException
    {
        String path = getAttributeValue(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db);
        if (path == null || getSpec() == null)
        {
            return null;
        }
        // The stored value is read as a number with -1 as fallback: a positive value such as "12"
        // is looked up as node id 12, anything else is looked up as a node path.
        int id = StringUtils.checkInt(path, -1);
        return (id > 0) ? getSpec().getINode(id) : getSpec().getINode(path);
    }

    public void setPathAttribute(INode pathAttribute)
    {
        if (pathAttribute == null)
        {
            // Clearing removes the attribute instead of storing an empty value, so
            // getPathAttribute returns null afterwards.
            m_attributes.remove(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db);
        }
        else
        {
            setAttributeValue(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db, pathAttribute.getId() + "");
        }
    }

    public boolean itemsOnlyOnLeaves()
    {
        // Only the exact value "Y" counts; a missing attribute means items may sit on any
        // category.
        return "Y".equals(getAttributeValue(CategoryTreeAttributeEnum.ITEMS_ONLY_ON_LEAVES_ENUM.db));
    }

    public void itemsOnlyOnLeaves(boolean onlyOnLeaves)
    {
        setAttributeValue(CategoryTreeAttributeEnum.ITEMS_ONLY_ON_LEAVES_ENUM.db, onlyOnLeaves ? "Y" : "N");
    }

    /**
     * "Y" when the tree's categories pass values on to their items, "N" or null otherwise.
     */
    public String getInheritanceOption()
    {
        return getAttributeValue(CategoryTreeAttributeEnum.INHERITANCE_ON_ENUM.db);
    }

    public void setInheritanceOption(boolean inheritance)
    {
        setAttributeValue(CategoryTreeAttributeEnum.INHERITANCE_ON_ENUM.db, inheritance ? "Y" : "N");
    }

    public int getPercentCompleted()
    {
        return m_percentCompleted;
    }

    // ------------------------------------------------------------------------------------------
    // the link graph and the codes
    // ------------------------------------------------------------------------------------------

    private void loadStructure() throws AustinException
    {
        // Loads once per tree object; m_parents being non-null is the loaded flag, so later calls
        // return at once.
        if (m_parents != null)
        {
            return;
        }
        HashMap parents = new HashMap();
        HashMap codes = new HashMap();
        // An unsaved tree (negative id) has nothing stored, and its maps stay empty.
        if (getId() >= 0)
        {
            String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CHI_GET_BY_TREE_VERSION,
                new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, null);
            for (int i = 0; i < rows.length; i++)
            {
                // Each row is (parent id, child id); a child with several parents ends up with
                // several entries in its list.
                Integer child = new Integer(StringUtils.checkInt(rows[i][1], -1));
                ArrayList list = (ArrayList) parents.get(child);
                if (list == null)
                {
                    list = new ArrayList(1);
                    parents.put(child, list);
                }
                list.add(new Integer(StringUtils.checkInt(rows[i][0], -1)));
            }
            rows = m_ctx.getDBContext().executeQuery(QueryXML.CFP_GET_BY_TREE_VERSION,
                new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, new String[] {PATH_TYPE});
            for (int i = 0; i < rows.length; i++)
            {
                String path = StringUtils.checkString(rows[i][1], "");
                // The code is the part after the last delimiter, and a top-level path with no
                // delimiter is its own code, since lastIndexOf gives -1 and substring starts at 0;
                // a later row for the same id overwrites an earlier one.
                codes.put(new Integer(StringUtils.checkInt(rows[i][0], -1)), path.substring(path.lastIndexOf(DELIM) + 1));
            }
        }
        m_parents = parents;
        m_codes = codes;
        // Each list is copied, so links changed later in m_parents leave this snapshot of the
        // stored links intact for writeLinks to compare against.
        m_dbParents = new HashMap();
        for (Iterator it = parents.keySet().iterator(); it.hasNext();)
        {
            Object child = it.next();
            m_dbParents.put(child, new ArrayList((ArrayList) parents.get(child)));
        }
    }

    ArrayList getParentIds(int categoryId) throws AustinException
    {
        loadStructure();
        ArrayList list = (ArrayList) m_parents.get(new Integer(categoryId));
        // A stored list is returned live and link and unlink change it in place; a child without
        // links gets a fresh list that is not in the map.
        return (list == null) ? new ArrayList() : list;
    }

    ArrayList getChildIds(int categoryId) throws AustinException
    {
        loadStructure();
        ArrayList children = new ArrayList();
        Integer parent = new Integer(categoryId);
        // Children are found by scanning every child's parent list, so the cost grows with the
        // size of the tree.
        for (Iterator it = m_parents.keySet().iterator(); it.hasNext();)
        {
            Integer child = (Integer) it.next();
            if (((ArrayList) m_parents.get(child)).contains(parent))
            {
                children.add(child);
            }
        }
        // Sorted ascending so callers see children in a stable order.
        java.util.Collections.sort(children);
        return children;
    }

    void link(Category parent, Category child) throws AustinException
    {
        loadStructure();
        ArrayList list = getParentIds(child.getId());
        // A link already present is not added twice.
        if (!list.contains(new Integer(parent.getId())))
        {
            list.add(new Integer(parent.getId()));
            // Needed because getParentIds returns a detached list for a child that had no parents
            // yet.
            m_parents.put(new Integer(child.getId()), list);
        }
        // The child is queued even when the link already existed, so its paths are rewritten on
        // save.
        addToCommit(child);
    }

    void unlink(Category parent, Category child) throws AustinException
    {
        loadStructure();
        // The Integer argument selects remove(Object), so the parent id is removed by value rather
        // than taken as a list index; the child is queued even if no such link existed.
        getParentIds(child.getId()).remove(new Integer(parent.getId()));
        addToCommit(child);
    }

    /**
     * The code of a category: the one it was made or renamed with, else its value of the path
     * attribute (a category made without a code takes it from there), else the stored one.
     */
    String getCode(int categoryId) throws AustinException
    {
        // Three sources in order: the code the category was made or renamed with, then its value
        // of the path attribute, then the stored code from loadStructure.
        loadStructure();
        Category cat = (Category) m_categories.get(new Integer(categoryId));
        if (cat != null && cat.getOwnCode() != null)
        {
            return cat.getOwnCode();
        }
        INode pathNode = getPathAttribute();
        // The root is excluded, so it never takes its code from the path attribute; its path is
        // empty in any case.
        if (cat != null && pathNode != null && categoryId != getRootCategoryId())
        {
            String value = cat.getAttributeValue(pathNode.getPath());
            if (!StringUtils.isEmpty(value))
            {
                return value;
            }
        }
        return (String) m_codes.get(new Integer(categoryId));
    }

    /**
     * Only changes the in-memory code; it reaches the database when paths are written on save.
     */
    void setCode(int categoryId, String code) throws AustinException
    {
        loadStructure();
        m_codes.put(new Integer(categoryId), code);
    }

    /**
     * The paths of a category (codes from the root's child down, joined by delim), one per way
     * up to the root; the root's path is empty.
     */
    ArrayList getPathsOf(int categoryId, String delim) throws AustinException
    {
        ArrayList paths = new ArrayList();
        // The visiting set is shared by the whole recursion and tracks the categories on the
        // current way up.
        collectPaths(categoryId, delim, paths, new HashSet());
        return paths;
    }

    private void collectPaths(int categoryId, String delim, ArrayList paths, HashSet visiting) throws AustinException
    {
        // Reaching the root ends a way up with the empty path, onto which the codes below are
        // appended.
        if (categoryId == getRootCategoryId())
        {
            paths.add("");
            return;
        }
        // A category already on the current way up yields nothing, so a cycle of links cannot
        // recurse forever.
        if (!visiting.add(new Integer(categoryId)))
        {
            return;
        }
        // A category without a code still contributes an empty segment, so its paths keep the
        // right number of parts.
        String code = StringUtils.checkString(getCode(categoryId), "");
        ArrayList parents = getParentIds(categoryId);
        // One set of paths per parent: with root -> x -> y and y also directly under root, y gets
        // the paths "x" DELIM "y" and "y"; a category with no parents and not the root gets no
        // paths at all.
        for (int i = 0; i < parents.size(); i++)
        {
            ArrayList parentPaths = new ArrayList();
            collectPaths(((Integer) parents.get(i)).intValue(), delim, parentPaths, visiting);
            for (int j = 0; j < parentPaths.size(); j++)
            {
                String p = (String) parentPaths.get(j);
                // An empty parent path means the parent is the root, so no leading delimiter is
                // written.
                paths.add(p.length() == 0 ? code : p + delim + code);
            }
        }
        // Removed again on the way back, so a category shared by two branches is still reached
        // through both.
        visiting.remove(new Integer(categoryId));
    }

    int getLevel(int categoryId) throws AustinException
    {
        ArrayList paths = getPathsOf(categoryId, DELIM);
        if (paths.isEmpty())
        {
            // -1 marks a category with no way up to the root, such as one made with an empty path
            // and never attached.
            return -1;
        }
        String path = (String) paths.get(0);
        // Depth is the number of codes in the first path only: the root is 0, a child of the root
        // 1, and a path of codes a, b is 2.
        return (path.length() == 0) ? 0 : StringUtils.deserialize(path, DELIM).size();
    }

    /**
     * The ids of the categories below a category, each once.
     */
    HashSet getDescendantIds(int categoryId) throws AustinException
    {
        HashSet ids = new HashSet();
        ArrayList todo = getChildIds(categoryId);
        while (!todo.isEmpty())
        {
            Integer id = (Integer) todo.remove(todo.size() - 1);
            // A shared descendant is expanded only the first time it is added, which also stops
            // loops.
            if (ids.add(id))
            {
                todo.addAll(getChildIds(id.intValue()));
            }
        }
        return ids;
    }

    void addToCommit(Category category)
    {
        // A repeated put keeps the category's first position in the LinkedHashMap, so the save
        // order stays the order in which categories were first touched.
        m_toCommit.put(new Integer(category.getId()), category);
        // Also registered in m_categories, so lookups and getCode find the pending category before
        // it is saved.
        m_categories.put(new Integer(category.getId()), category);
    }

    // ------------------------------------------------------------------------------------------
    // categories
    // ------------------------------------------------------------------------------------------

    public int getRootCategoryId()
    {
        // -1 when the tree has no root recorded yet.
        return StringUtils.checkInt(getAttributeValue(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db), -1);
    }

    public ICategory getRootCategory() throws AustinException
    {
        return getRootCategory(false);
    }

    public ICategory getRootCategory(boolean light) throws AustinException
    {
        return getCategory(getRootCategoryId());
    }

    /**
     * A tree saved without a root gets one (the root bears the tree's name).
     */
    public void setNewRootCategory() throws AustinException
    {
        // The root's code is the tree's name; its id is negative until save renumbers it, which
        // also updates this attribute.
        Category root = new Category(m_ctx, this, nextNewId(), getName());
        addToCommit(root);
        setAttributeValue(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db, root.getId() + "");
    }

    int nextNewId()
    {
        // Post-decrement hands out the current value and then lowers it, so each call gets a
        // distinct id.
        return m_nextNewId--;
    }

    public ICategory getCategory(int id) throws AustinException
    {
        return getCategory(id, false, false);
    }

    /**
     * The category of that id at the tree's version, or null.
     */
    public ICategory getCategory(int id, boolean light, boolean readOnly) throws AustinException
    {
        Category cat = (Category) m_categories.get(new Integer(id));
        // Only non-negative ids of a saved tree are loaded from the database; pending categories
        // with negative ids resolve only from memory.
        if (cat == null && id >= 0 && getId() >= 0)
        {
            cat = Category.load(m_ctx, this, id);
            if (cat != null)
            {
                m_categories.put(new Integer(id), cat);
            }
        }
        // A deleted category stays in m_categories for save to handle, but reads as null to
        // callers.
        return (cat == null || cat.isDeleted()) ? null : cat;
    }

    /**
     * The path of codes, beginning with the tree's name (which may be left out), joined by
     * delim; the tree's name alone names the root.
     */
    public ICategory getCategoryByPath(String path, String delim) throws AustinException
    {
        return getCategoryByPath(path, delim, false, false);
    }

    public ICategory getCategoryByPath(String path, String delim, boolean light, boolean readOnly) throws AustinException
    {
        int id = getCategoryIdByPath(path, delim);
        return (id == -1) ? null : getCategory(id, light, readOnly);
    }

    /**
     * -1 when no category has that path.
     */
    public int getCategoryIdByPath(String path, String delim) throws AustinException
    {
        String internal = toInternalPath(path, delim);
        if (internal == null)
        {
            // A null path names no category.
            return -1;
        }
        if (internal.length() == 0)
        {
            // An empty internal path names the root; this may itself be -1 when no root is
            // recorded.
            return getRootCategoryId();
        }
        loadStructure();
        // Pending categories are checked first, since their paths exist only in memory and are
        // recomputed here from the link graph.
        for (Iterator it = m_toCommit.values().iterator(); it.hasNext();)
        {
            Category cat = (Category) it.next();
            if (!cat.isDeleted() && getPathsOf(cat.getId(), DELIM).contains(internal))
            {
                return cat.getId();
            }
        }
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CFP_GET_CATEGORY_BY_PATH,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, new String[] {PATH_TYPE, internal});
        for (int i = 0; i < rows.length; i++)
        {
            int id = StringUtils.checkInt(rows[i][0], -1);
            Category cat = (Category) m_categories.get(new Integer(id));
            // a category moved or deleted in memory no longer answers to its stored path
            if (cat == null || (!cat.isDeleted() && getPathsOf(id, DELIM).contains(internal)))
            {
                // A stored match that is not held in memory is trusted as stored; one held in
                // memory must still have the path after its in-memory changes.
                return id;
            }
        }
        return -1;
    }

    /**
     * The path below the root with the internal delimiter; "" for the root, null for an empty
     * path.
     */
    String toInternalPath(String path, String delim) throws AustinException
    {
        if (path == null)
        {
            return null;
        }
        // Without a delimiter "/" is used.
        ArrayList parts = StringUtils.deserialize(path, StringUtils.checkString(delim, "/"));
        // The tree's name is dropped once when it leads the path: for tree "Shoes", both
        // "Shoes/Men/Boots" and "Men/Boots" give Men DELIM Boots, and "Shoes" alone gives "" for
        // the root.
        if (!parts.isEmpty() && getName().equals(parts.get(0)))
        {
            parts.remove(0);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.size(); i++)
        {
            if (i > 0)
            {
                sb.append(DELIM);
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    public ICategory newCategory(String path, String delim) throws AustinException
    {
        return newCategory(path, delim, false);
    }

    /**
     * A new category at the path; its parent (the path without its last code) must exist. An
     * empty path gives an unattached category (no parent, no code yet).
     */
    public ICategory newCategory(String path, String delim, boolean bFromFile) throws AustinException
    {
        String internal = toInternalPath(path, delim);
        // A null or empty path gives a category that is only held in m_categories: it has no
        // parent, no code and is not queued for commit.
        if (internal == null || internal.length() == 0)
        {
            Category cat = new Category(m_ctx, this, nextNewId(), null);
            m_categories.put(new Integer(cat.getId()), cat);
            return cat;
        }
        // A path that already resolves, pending or stored, is rejected before anything is created.
        if (getCategoryIdByPath(internal, DELIM) != -1)
        {
            throw new AustinException("Category [" + path + "] already exists in hierarchy [" + getName() + "]");
        }
        int cut = internal.lastIndexOf(DELIM);
        // The parent path is everything before the last delimiter: Men DELIM Boots has parent Men
        // and code Boots, and a single code has the root ("") as its parent.
        String parentPath = (cut < 0) ? "" : internal.substring(0, cut);
        ICategory parent = getCategoryByPath(parentPath, DELIM);
        if (parent == null)
        {
            // The message shows the parent path with the caller's delimiter again.
            throw new AustinException("Parent category [" + parentPath.replace(DELIM, delim) + "] of [" + path
                                      + "] does not exist in hierarchy [" + getName() + "]");
        }
        Category cat = new Category(m_ctx, this, nextNewId(), internal.substring(cut + 1));
        // The new category is attached by the parent's addChild.
        parent.addChild(cat);
        return cat;
    }

    /**
     * The category at the path, created with the missing categories above it; a new last
     * category gets primaryValue as its primary key when one is given.
     */
    public ICategory scriptBuildCategory(String path, String delim, String primaryValue) throws AustinException
    {
        String internal = toInternalPath(path, delim);
        ICategory current = getRootCategory();
        // A null or empty path builds nothing and returns the root.
        if (internal == null || internal.length() == 0)
        {
            return current;
        }
        ArrayList codes = StringUtils.deserialize(internal, DELIM);
        String sofar = "";
        for (int i = 0; i < codes.size(); i++)
        {
            // sofar grows one code at a time, so each prefix is looked up before going deeper.
            sofar = (i == 0) ? (String) codes.get(0) : sofar + DELIM + codes.get(i);
            ICategory next = getCategoryByPath(sofar, DELIM);
            // Only missing levels are created: for a, b, c with a existing, b is made under a and
            // c under b.
            if (next == null)
            {
                Category cat = new Category(m_ctx, this, nextNewId(), (String) codes.get(i));
                current.addChild(cat);
                // The primary key is set only on a newly made last category; an existing one keeps
                // its key.
                if (i == codes.size() - 1 && primaryValue != null)
                {
                    cat.setPrimaryKey(primaryValue);
                }
                next = cat;
            }
            current = next;
        }
        return current;
    }

    /**
     * A category of the paths being committed (or stored) with the given path.
     */
    public ICategory getCategoryByPathInsideOfCategoriesToCommit(String path) throws AustinException
    {
        return getCategoryByPath(path, DELIM);
    }

    /**
     * The path with its first code (a tree name) replaced by the name of ctr.
     */
    public static String getChangedPathInCtr(CategoryTree ctr, String path)
    {
        int cut = path.indexOf(DELIM);
        // Everything up to the first delimiter is replaced: Old DELIM a DELIM b becomes New DELIM
        // a DELIM b, and a path without a delimiter becomes the new name alone.
        return (cut < 0) ? ctr.getName() : ctr.getName() + path.substring(cut);
    }

    /**
     * For each category id (a String or Integer) its paths at a version as pairs of (path of
     * display values joined by displayDelim, path of codes joined by pathDelim), both starting
     * with the tree's name.
     */
    public static List getDisplayPathsForCategories(AustinContext ctx, List categoryIds, int version, String displayDelim,
                                                    String pathDelim) throws AustinException
    {
        ArrayList result = new ArrayList();
        // Trees are cached by id, so each tree is loaded at most once however many of its
        // categories are listed.
        HashMap trees = new HashMap();
        for (int i = 0; i < categoryIds.size(); i++)
        {
            // An id that is not a number becomes -1.
            int catId = StringUtils.checkInt(String.valueOf(categoryIds.get(i)), -1);
            String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CAT_GET_TREE_ID,
                new int[] {ctx.getCompanyId(), catId, version, version}, null);
            // Ids with no category at that version are skipped without an entry.
            if (rows.length == 0)
            {
                continue;
            }
            Integer treeId = new Integer(StringUtils.checkInt(rows[0][0], -1));
            CategoryTree ctr = (CategoryTree) trees.get(treeId);
            if (ctr == null)
            {
                ctr = (CategoryTree) ctx.getCatalogMgr().getCategoryTreeByIdVersion(treeId.intValue(), version);
                trees.put(treeId, ctr);
            }
            Category cat = (ctr == null) ? null : (Category) ctr.getCategory(catId);
            if (cat == null)
            {
                continue;
            }
            // One pair for each path of the category, so a category with several parents yields
            // several pairs.
            ArrayList paths = ctr.getPathsOf(catId, DELIM);
            for (int p = 0; p < paths.size(); p++)
            {
                String path = (String) paths.get(p);
                // For tree T, path a DELIM b and pathDelim "/", the second element is "T/a/b"; for
                // the root it is just "T".
                result.add(new String[] {ctr.toDisplayPath(path, displayDelim),
                                         ctr.getName() + (path.length() == 0 ? "" : pathDelim + path.replace(DELIM, pathDelim))});
            }
        }
        return result;
    }

    /**
     * An internal path with each code replaced by its category's display value.
     */
    String toDisplayPath(String internalPath, String delim) throws AustinException
    {
        // The display path always starts with the tree's name.
        StringBuffer sb = new StringBuffer(getName());
        if (internalPath.length() == 0)
        {
            return sb.toString();
        }
        ArrayList codes = StringUtils.deserialize(internalPath, DELIM);
        String sofar = "";
        for (int i = 0; i < codes.size(); i++)
        {
            sofar = (i == 0) ? (String) codes.get(0) : sofar + DELIM + codes.get(i);
            // Each prefix is resolved to its category, so every level shows its own display value.
            ICategory cat = getCategoryByPath(sofar, DELIM);
            String display = (cat == null) ? null : cat.getDisplayValueForLocale();
            // A level with no category or an empty display value shows its code instead.
            sb.append(delim).append(StringUtils.isEmpty(display) ? (String) codes.get(i) : display);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // category sets
    // ------------------------------------------------------------------------------------------

    public int[] getEntryIds() throws AustinException
    {
        return Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.CAT_GET_IDS_BY_TREE_VERSION,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, null));
    }

    public ICategorySet getCategorySet(boolean readOnly) throws AustinException
    {
        return new CategorySet(m_ctx, this, getEntryIds(), readOnly);
    }

    /**
     * The categories whose attribute at the path attrPath has the value.
     */
    public ICategorySet getCategorySetByAttributeValue(String attrPath, String value, boolean readOnly) throws AustinException
    {
        // Without a spec or without a node at that path, an empty set is returned and nothing is
        // queried.
        INode node = (getSpec() == null) ? null : getSpec().getINode(attrPath);
        if (node == null)
        {
            return new CategorySet(m_ctx, this, new int[0], readOnly);
        }
        return new CategorySet(m_ctx, this, Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.CAB_GET_CATEGORY_IDS_BY_VALUE,
            new int[] {m_ctx.getCompanyId(), getId(), node.getId(), getVersionId(), getVersionId()}, new String[] {value})), readOnly);
    }

    /**
     * The categories at a depth (1 = children of the root).
     */
    public ICategorySet getCategorySetByLevel(Integer level, boolean readOnly) throws AustinException
    {
        int[] all = getEntryIds();
        ArrayList ids = new ArrayList();
        for (int i = 0; i < all.length; i++)
        {
            // A null level matches nothing, so the set is empty; the level of each category is
            // computed from its paths, one category at a time.
            if (level != null && getLevel(all[i]) == level.intValue())
            {
                ids.add(new Integer(all[i]));
            }
        }
        return new CategorySet(m_ctx, this, ids, readOnly);
    }

    public ICategorySet getCategorySetByPrimaryKey(String primaryKey, boolean readOnly) throws AustinException
    {
        return new CategorySet(m_ctx, this, Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.CAT_GET_ID_BY_PRIMARY_KEY,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, new String[] {primaryKey})), readOnly);
    }

    public ICategorySet getCategorySetByFullNamePath(List paths, String delim) throws AustinException
    {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < paths.size(); i++)
        {
            // Paths that resolve to no category are skipped, so the set can be smaller than the
            // list.
            int id = getCategoryIdByPath((String) paths.get(i), delim);
            if (id != -1)
            {
                ids.add(new Integer(id));
            }
        }
        return new CategorySet(m_ctx, this, ids, false);
    }

    /**
     * The categories that give their items the spec.
     */
    public ICategorySet getCategoriesHavingItemSecondarySpec(int specId) throws AustinException
    {
        return new CategorySet(m_ctx, this, Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.CSM_GET_CATEGORY_IDS_BY_SPEC,
            new int[] {m_ctx.getCompanyId(), getId(), specId, getVersionId(), getVersionId()}, null)), false);
    }

    /**
     * The categories whose own attributes the spec defines.
     */
    public ICategorySet getCategoriesHavingStandAloneSpec(int specId) throws AustinException
    {
        return new CategorySet(m_ctx, this, Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.CSA_GET_CATEGORY_IDS_BY_VALUE,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()},
            new String[] {CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db, specId + ""})), false);
    }

    public ICategoryCache getCategoryCache(Integer size, Boolean allCategories) throws AustinException
    {
        // The cache is built at this tree's own version.
        CategoryCache cache = new CategoryCache(m_ctx, this, getVersionId(), false);
        if (size != null)
        {
            cache.setFetchSizeForBulkGet(size);
        }
        // Only when allCategories is true is every category of the tree read into the cache at
        // once; otherwise it fills on demand.
        if (allCategories != null && allCategories.booleanValue())
        {
            int[] ids = getEntryIds();
            ArrayList list = new ArrayList(ids.length);
            for (int i = 0; i < ids.length; i++)
            {
                list.add(new Integer(ids[i]));
            }
            cache.addToCache(list);
        }
        return cache;
    }

    public IEntrySet getEntrySet() throws AustinException
    {
        return getCategorySet(false);
    }

    public IEntrySet getEntrySet(int[] entryIds) throws AustinException
    {
        return new CategorySet(m_ctx, this, entryIds, false);
    }

    public IEntrySet getEntrySet(String[][] keys) throws AustinException
    {
        ArrayList pks = new ArrayList();
        for (int i = 0; i < keys.length; i++)
        {
            // Only the first column of each key row is used as the primary key.
            pks.add(keys[i][0]);
        }
        return CategorySet.getCategorySetForPrimaryKeys(m_ctx, this, pks, Boolean.FALSE);
    }

    public IEntry getEntryByPrimaryKey(String primaryKeyValue) throws AustinException
    {
        int[] ids = Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.CAT_GET_ID_BY_PRIMARY_KEY,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, new String[] {primaryKeyValue}));
        // When several categories have that key, the first id returned wins.
        return (ids.length == 0) ? null : getCategory(ids[0]);
    }

    // ------------------------------------------------------------------------------------------
    // mappings to other trees
    // ------------------------------------------------------------------------------------------

    public ICategoryTreeMap getCategoryTreeMap(ICategoryTree dst) throws AustinException
    {
        return new CategoryTreeMap(m_ctx, this, dst, getVersionId());
    }

    public ICategoryTreeMap getCategoryTreeMapByVersion(ICategoryTree dst, int version) throws AustinException
    {
        return new CategoryTreeMap(m_ctx, this, dst, version);
    }

    /**
     * This tree and the trees its categories are mapped to.
     */
    public ArrayList getMappedCategoryTreeList() throws AustinException
    {
        ArrayList trees = new ArrayList();
        // This tree always comes first.
        trees.add(this);
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CCM_GET_DST_TREES,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, null);
        for (int i = 0; i < rows.length; i++)
        {
            ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(StringUtils.checkInt(rows[i][0], -1), getVersionId());
            // Trees not found at this version and this tree itself are left out.
            if (ctr != null && ctr.getId() != getId())
            {
                trees.add(ctr);
            }
        }
        return trees;
    }

    // ------------------------------------------------------------------------------------------
    // saving
    // ------------------------------------------------------------------------------------------

    public int toDB(int action, ArrayList errors, SaveEventTypeEnum eventType) throws AustinException
    {
        // Defaults: the waiting categories are saved and validation is on.
        return toDB(action, errors, null, true, eventType);
    }

    /**
     * action INSERT inserts the tree (with its root category), UPDATE saves its changes and waiting
     * categories (or those of categoriesToCommit, id -> category), DELETE deletes it. Problems
     * (a name another tree has, invalid categories) go to errors and nothing is written; the
     * result is the number of categories written, -1 when nothing was.
     */
    /**
     * A tree saved without a spec gets one of its own, named after it ("<tree> Spec"), whose one
     * string node keys and names its categories: the screens read every tree's categories through
     * its spec's primary key and path attribute.
     */
    private void ensureSpec() throws AustinException
    {
        // A tree that already has a spec keeps it.
        if (getSpec() != null)
        {
            return;
        }
        String name = getName() + " Spec";
        // A spec with that name in the company is reused before a new one is made.
        ISpec spec = m_ctx.getCatalogMgr().getSpecByName(name, m_ctx.getCompanyId());
        if (spec == null)
        {
            cyvalor.interfaces.IMutableSpec mutable = m_ctx.getCatalogMgr().newSpec();
            mutable.setName(name);
            mutable.setType(austin.enum_.gen.SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
            mutable.newNode(name + ISpec.m_delim + "Path");
            mutable.setPrimaryKeyAttributePath(name + ISpec.m_delim + "Path");
            mutable.toDB(DatabaseActionEnum.INSERT);
            // Re-read by name after the insert so the tree holds the spec as stored.
            spec = m_ctx.getCatalogMgr().getSpecByName(name, m_ctx.getCompanyId());
        }
        setSpec(spec);
        // The spec's primary-key node becomes the path attribute only when none is set.
        if (getPathAttribute() == null)
        {
            setPathAttribute(spec.getPrimaryKeyNode());
        }
    }

    public int toDB(int action, ArrayList errors, HashMap categoriesToCommit, boolean validate, SaveEventTypeEnum eventType)
        throws AustinException
    {
        try
        {
            // With action INSERT, UPDATE or DELETE, problems go to errors and nothing is written;
            // the result is the number of categories written, -1 when nothing was, and 0 after a
            // delete.
            return save(action, errors, categoriesToCommit, validate);
        }
        finally
        {
            // the tree lock a category save took (Category.obtainNecessaryLocks) ends with the save
            if (getId() >= 0)
            {
                // Runs in finally, so the lock is released even when the save fails; after an
                // insert the tree has its id, so a new tree's lock is released too.
                m_ctx.getLockMgr().releaseMasterLockForThread(LockObjectEnum.CATEGORY_TREE_ENUM, getId());
            }
        }
    }

    private int save(int action, ArrayList errors, HashMap categoriesToCommit, boolean validate) throws AustinException
    {
        if (action == DatabaseActionEnum.DELETE)
        {
            // delete either returns true or throws, so a delete that returns yields 0.
            return delete() ? 0 : -1;
        }
        if (!isLatest())
        {
            errors.add(new ValidationError(m_ctx, "Hierarchy [" + getName() + "] can only be changed at its latest version"));
            // Saving a tree read at an older version is refused before anything is written.
            return -1;
        }
        int companyId = m_ctx.getCompanyId();
        int other = m_ctx.getCatalogMgr().getCategoryTreeIdByName(getName());
        // An empty name, or a name another tree has, is refused; finding this tree's own id is
        // allowed.
        if (StringUtils.isEmpty(getName()) || (other >= 0 && other != getId()))
        {
            errors.add(new ValidationError(m_ctx, "A hierarchy named [" + getName() + "] already exists"));
            return -1;
        }
        // Copied into a new list, so renumbering and dequeuing during the save do not disturb the
        // collection being walked.
        Collection categories = (categoriesToCommit != null) ? new ArrayList(categoriesToCommit.values())
                                                             : new ArrayList(m_toCommit.values());
        if (categoriesToCommit == null)
        {
            // categories whose values were changed (setCategoryAttrib...) are saved with the tree
            for (Iterator it = m_categories.values().iterator(); it.hasNext();)
            {
                Category cat = (Category) it.next();
                // Only stored categories (positive ids) with changed values are added; new ones
                // are already queued.
                if (!categories.contains(cat) && cat.getId() > 0 && !cat.getChangedEntryNodes().isEmpty())
                {
                    categories.add(cat);
                }
            }
        }
        if (validate)
        {
            // Only errors added by this validation count, so errors already in the list do not
            // block the save.
            int before = errors.size();
            for (Iterator it = categories.iterator(); it.hasNext();)
            {
                Category cat = (Category) it.next();
                if (!cat.isDeleted())
                {
                    cat.checkBeforeSave(errors);
                }
            }
            if (errors.size() > before)
            {
                return -1;
            }
        }
        // Loaded before anything is written, so the snapshot of stored links is there for
        // writeLinks.
        loadStructure();
        if (getId() < 0)
        {
            ensureSpec();
            m_db.setCompanyId(companyId);
            // A new tree takes its id from the sequence, and its lock entry is set up right after
            // the row exists.
            m_db.setId(GenCtgCtrCategoryTreeTable.getSequence(m_ctx));
            GenCtgCtrCategoryTreeTable.insertAll(m_ctx, m_db);
            m_ctx.getLockMgr().initForEntity(LockObjectEnum.CATEGORY_TREE_ENUM, getId());
            // A new tree without a root gets one, added to the categories being saved so its rows
            // are written in this pass.
            if (getRootCategory() == null)
            {
                setNewRootCategory();
                categories.add(m_categories.get(new Integer(getRootCategoryId())));
            }
        }
        else
        {
            // Existing trees get name, type and object group rewritten.
            m_ctx.getDBContext().executeUpdate(QueryXML.CTR_UPDATE, new int[] {m_db.getObjectGroupId(), companyId, getId()},
                                               new String[] {m_db.getName(), m_db.getType()});
        }
        // Every row written in this save carries the same current version.
        int version = getCurrentVersion();
        int written = 0;
        // new categories first get their ids, so that links and paths can name them
        for (Iterator it = categories.iterator(); it.hasNext();)
        {
            Category cat = (Category) it.next();
            if (cat.getId() < 0 && !cat.isDeleted())
            {
                // renumber moves the category from its negative id to its assigned id in all the
                // maps, so later steps can find it by its real id.
                int oldId = cat.getId();
                cat.assignId();
                renumber(oldId, cat.getId());
            }
        }
        // Attributes are written after renumbering, so the root id attribute already holds the
        // root's real id.
        Catalog.writeCoreAttributeGroup(m_ctx, this, "hierarchy");
        Catalog.writeAttributes(m_ctx, QueryXML.CTA_GET_BY_TREE_VERSION, QueryXML.CTA_CLOSE_NAME, QueryXML.CTA_DELETE_NAME,
                                QueryXML.CTA_INSERT, getId(), m_attributes);
        HashSet pathsToWrite = new HashSet();
        for (Iterator it = categories.iterator(); it.hasNext();)
        {
            Category cat = (Category) it.next();
            if (cat.isDeleted())
            {
                // A deleted category's descendants have paths through it, so they are queued for
                // rewriting; its own links are dropped so that writeLinks closes them.
                pathsToWrite.addAll(getDescendantIds(cat.getId()));
                cat.deleteRows(version);
                m_parents.remove(new Integer(cat.getId()));
            }
            else
            {
                cat.writeRows(version);
                pathsToWrite.add(new Integer(cat.getId()));
                // A change to a category can change the paths of everything below it, so all
                // descendants are rewritten too.
                pathsToWrite.addAll(getDescendantIds(cat.getId()));
            }
            // Deleted and written categories both count towards the result.
            written++;
        }
        // Links are written before paths, matching the order of the in-memory graph the paths are
        // computed from.
        writeLinks(version);
        for (Iterator it = pathsToWrite.iterator(); it.hasNext();)
        {
            int id = ((Integer) it.next()).intValue();
            // getCategory reads deleted categories as null, so no paths are written for them.
            Category cat = (Category) getCategory(id);
            if (cat != null)
            {
                cat.writePaths(version);
            }
        }
        for (Iterator it = categories.iterator(); it.hasNext();)
        {
            // Dequeued by their now real ids, since renumber has rekeyed m_toCommit.
            m_toCommit.remove(new Integer(((Category) it.next()).getId()));
        }
        return written;
    }

    private void renumber(int oldId, int newId)
    {
        Integer oldKey = new Integer(oldId);
        Integer newKey = new Integer(newId);
        Object cat = m_categories.remove(oldKey);
        m_categories.put(newKey, cat);
        if (m_toCommit.containsKey(oldKey))
        {
            // A LinkedHashMap key cannot be renamed in place, so the map is rebuilt with the new
            // key at the same position, keeping the save order.
            LinkedHashMap copy = new LinkedHashMap();
            for (Iterator it = m_toCommit.keySet().iterator(); it.hasNext();)
            {
                Object key = it.next();
                copy.put(key.equals(oldKey) ? newKey : key, m_toCommit.get(key));
            }
            m_toCommit = copy;
        }
        Object parents = m_parents.remove(oldKey);
        if (parents != null)
        {
            m_parents.put(newKey, parents);
        }
        // Links that name the old id as a parent are rewritten too, so children of a new category
        // stay attached.
        for (Iterator it = m_parents.values().iterator(); it.hasNext();)
        {
            ArrayList list = (ArrayList) it.next();
            int at = list.indexOf(oldKey);
            if (at >= 0)
            {
                list.set(at, newKey);
            }
        }
        Object code = m_codes.remove(oldKey);
        if (code != null)
        {
            m_codes.put(newKey, code);
        }
        // If the renumbered category is the root, the root attribute follows: "-100" becomes the
        // assigned id.
        if (String.valueOf(oldId).equals(getAttributeValue(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db)))
        {
            setAttributeValue(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db, newId + "");
        }
    }

    /**
     * Writes the parent links that differ from the stored ones.
     */
    private void writeLinks(int version) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        // Children that only had stored links, and those that only have new ones, are both
        // visited.
        HashSet children = new HashSet(m_parents.keySet());
        children.addAll(m_dbParents.keySet());
        for (Iterator it = children.iterator(); it.hasNext();)
        {
            Integer child = (Integer) it.next();
            ArrayList now = (ArrayList) m_parents.get(child);
            ArrayList before = (ArrayList) m_dbParents.get(child);
            now = (now == null) ? new ArrayList() : now;
            before = (before == null) ? new ArrayList() : before;
            for (int i = 0; i < before.size(); i++)
            {
                if (!now.contains(before.get(i)))
                {
                    int parent = ((Integer) before.get(i)).intValue();
                    // A removed link loses any row of this version and has its earlier row closed
                    // at version - 1; with stored parent 3 and present parent 4, link 3 is closed
                    // and link 4 inserted.
                    m_ctx.getDBContext().executeUpdate(QueryXML.CHI_DELETE_CURRENT,
                        new int[] {companyId, getId(), parent, child.intValue(), version}, null);
                    m_ctx.getDBContext().executeUpdate(QueryXML.CHI_CLOSE,
                        new int[] {version - 1, companyId, getId(), parent, child.intValue()}, null);
                }
            }
            for (int i = 0; i < now.size(); i++)
            {
                if (!before.contains(now.get(i)))
                {
                    m_ctx.getDBContext().executeUpdate(QueryXML.CHI_INSERT,
                        new int[] {companyId, getId(), ((Integer) now.get(i)).intValue(), child.intValue(), version}, null);
                }
            }
            // The snapshot is brought up to date, so a second save writes no link twice.
            m_dbParents.put(child, new ArrayList(now));
        }
    }

    /**
     * Deletes the tree with its categories when no catalog uses it.
     */
    private boolean delete() throws AustinException
    {
        String[][] users = m_ctx.getDBContext().executeQuery(QueryXML.CAA_GET_CATALOG_IDS_BY_NAME_VALUE,
            new int[] {m_ctx.getCompanyId(), CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION},
            new String[] {austin.enum_.gen.CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, getId() + ""});
        // A tree that some catalog refers to at the latest version is not deleted, and nothing is
        // removed.
        if (users.length > 0)
        {
            throw new AustinException("Hierarchy [" + getName() + "] is used by " + users.length + " catalog(s)");
        }
        m_percentCompleted = 10;
        int[] ints = new int[] {m_ctx.getCompanyId(), getId()};
        // The dependent tables come before the tree row itself.
        int[] queries = new int[] {QueryXML.CAB_DELETE_TREE, QueryXML.CSA_DELETE_TREE, QueryXML.CSM_DELETE_TREE,
                                   QueryXML.CFP_DELETE_TREE, QueryXML.CHI_DELETE_TREE, QueryXML.CAT_DELETE_TREE,
                                   QueryXML.CCM_DELETE_TREE, QueryXML.CTA_DELETE_TREE, QueryXML.CTR_DELETE};
        for (int i = 0; i < queries.length; i++)
        {
            m_ctx.getDBContext().executeUpdate(queries[i], ints, null);
            // Progress runs from 10 by tenths of the remaining 90 per table: 20 after the first of
            // the nine, 100 after the last.
            m_percentCompleted = 10 + 90 * (i + 1) / queries.length;
        }
        // The version tags of the tree are deleted and its lock entry is cleaned up after the rows
        // are gone.
        m_ctx.getDBContext().executeUpdate(QueryXML.VER_DELETE_AFTER, new int[] {m_ctx.getCompanyId(), getId(), 0},
                                           new String[] {SessionBeanEnum.CATTREE_ENUM.db});
        m_ctx.getLockMgr().cleanupForEntity(LockObjectEnum.CATEGORY_TREE_ENUM, getId());
        return true;
    }

    /**
     * Brings the tree back to what it was at versionId: rows written after it go, rows that
     * ended after it are current again, and the tags after it are dropped.
     */
    public void rollbackToVersion(int versionId) throws AustinException
    {
        int[] ints = new int[] {m_ctx.getCompanyId(), getId(), versionId};
        int[] deletes = new int[] {QueryXML.CAB_ROLLBACK_DELETE, QueryXML.CSA_ROLLBACK_DELETE, QueryXML.CSM_ROLLBACK_DELETE,
                                   QueryXML.CFP_ROLLBACK_DELETE, QueryXML.CHI_ROLLBACK_DELETE, QueryXML.CAT_ROLLBACK_DELETE,
                                   QueryXML.CCM_ROLLBACK_DELETE, QueryXML.CTA_ROLLBACK_DELETE};
        int[] reopens = new int[] {QueryXML.CAB_ROLLBACK_REOPEN, QueryXML.CSA_ROLLBACK_REOPEN, QueryXML.CSM_ROLLBACK_REOPEN,
                                   QueryXML.CFP_ROLLBACK_REOPEN, QueryXML.CHI_ROLLBACK_REOPEN, QueryXML.CAT_ROLLBACK_REOPEN,
                                   QueryXML.CCM_ROLLBACK_REOPEN, QueryXML.CTA_ROLLBACK_REOPEN};
        for (int i = 0; i < deletes.length; i++)
        {
            // For each table, the rows written after versionId are deleted before those that ended
            // after it are reopened.
            m_ctx.getDBContext().executeUpdate(deletes[i], ints, null);
            m_ctx.getDBContext().executeUpdate(reopens[i], ints, null);
            // Integer progress over the eight tables: 12, 25, 37, 50, 62, 75, 87, then 100.
            m_percentCompleted = 100 * (i + 1) / deletes.length;
        }
        ((CatalogMgr) m_ctx.getCatalogMgr()).deleteVersionsAfter(this, versionId);
    }

    public String toString()
    {
        return "CategoryTree [" + getName() + "] id [" + getId() + "] version [" + getVersionId() + "]";
    }
}
