/*
 * Models a catalog whose core row (name, type, object group) sits in m_db and whose other
 * properties sit in m_attributes, a map of attribute name to a list of String values read at one
 * version. The tree id list, primary tree id and inheritance key all live in that map, so the
 * getters derive their answers from it. Trees and links are loaded lazily into fields; changing
 * the tree list clears the tree cache, and link edits change only the cached list. toDB inserts or
 * updates the row, refreshes the core attribute group, then writes the attribute differences and
 * the links, stamped with the catalog manager's current version. Item and link queries filter on
 * company, catalog id and the catalog's version.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCaaCatalogAttributes;
import austin.gendb.GenCtgCgmCatalogCatalogMap;
import austin.gendb.GenCtgCgmCatalogCatalogMapTable;
import austin.gendb.GenCtgCtgCatalogTable;
import austin.gendb.GenCtgOrdOrdering;
import austin.gendb.GenCtgOrdOrderingTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;

import cyvalor.common.AbstractContainer;
import cyvalor.common.DbContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

import calrenor.interfaces.ICollaborationArea;

/**
 * A catalog: a container of items that follow one spec. Its row in tctg_ctg_catalog holds the
 * name, type and object group; its other properties are versioned name/value rows of
 * tctg_caa_catalog_attributes (the spec id, the ids of its category trees - the primary one
 * first -, the inheritance key node, scripts, ...). Catalogs of type lookup table and
 * collaboration area are catalogs too.
 */
public class Catalog extends AbstractContainer implements ICatalog
{
    private static Logger logger = Logger.getLogger(Catalog.class.getName());

    /** the attribute MutableLookupTable maintains on its own connection */
    private static final String LAST_MODIFIED = CatalogAttributeEnum.LAST_MODIFIED_ENUM.db;

    /** the attribute row of the primary tree's id, which the catalog console searches and sorts by */
    private static final String PRIMARY_CATEGORY_TREE_ID = "PRIMARY_CATEGORY_TREE_ID";

    /**
     * Lazy cache filled by getCategoryTreeList; null means "rebuild", and each method that edits
     * the tree id list sets it back to null.
     */
    private ArrayList m_trees = null;
    /**
     * Held only for its setter and getter; nothing else in this class reads or fills it.
     */
    private HashMap m_categorySpecMap = null;
    /**
     * Lazy list of link rows filled by getLinks; the add and delete methods change only this list,
     * and toDB persists it through writeLinks. While it is null, writeLinks leaves the stored link
     * rows as they are.
     */
    private ArrayList m_linkedCatalogs = null;

    /**
     * A new catalog of the context's company, not yet saved.
     */
    public Catalog(AustinContext ctx)
    {
        // Id -1 and an empty name mark the catalog as unsaved; toDB sees the negative id and
        // inserts it.
        super(ctx, new DbContainer(ctx.getCompanyId(), -1, "", CatalogTypeEnum.CATALOG_ENUM.db,
                                   ctx.getSecurityContext().getDefaultObjectGroupId()));
        m_versionId = CatalogMgr.LATEST_VERSION;
    }

    /**
     * The catalog of the given row with its attributes as they were at a_version.
     */
    public Catalog(AustinContext ctx, DbContainer db, GenCtgCaaCatalogAttributes[] attributes, int version)
    {
        super(ctx, db);
        m_versionId = version;
        // A null attributes array is allowed and simply leaves the catalog with no attributes.
        for (int i = 0; attributes != null && i < attributes.length; i++)
        {
            // LAST_MODIFIED never enters m_attributes, so writeAttributes, which also ignores
            // stored rows of that name, never writes it.
            if (!LAST_MODIFIED.equals(attributes[i].getName()))
            {
                // Appending gathers several rows of one name, such as the tree ids, into one list
                // in the order the query returns them; the first tree id is taken as the primary
                // one.
                addToAttributeValues(attributes[i].getName(), attributes[i].getValue());
            }
        }
    }

    /**
     * The catalog of that id in the context's company at a version, or null.
     */
    static Catalog load(AustinContext ctx, int id, int version) throws AustinException
    {
        // No row for this id in the context's company gives null instead of an exception.
        DbContainer db = GenCtgCtgCatalogTable.getById(ctx, ctx.getCompanyId(), id);
        if (db == null)
        {
            return null;
        }
        return new Catalog(ctx, db, readAttributes(ctx, id, version), version);
    }

    static GenCtgCaaCatalogAttributes[] readAttributes(AustinContext ctx, int id, int version) throws AustinException
    {
        // The version is bound twice into the query; the returned columns are name, value and two
        // integers.
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CAA_GET_BY_CATALOG_VERSION,
            new int[] {ctx.getCompanyId(), id, version, version}, null);
        GenCtgCaaCatalogAttributes[] attributes = new GenCtgCaaCatalogAttributes[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            // The integer columns become -1 when empty or non-numeric.
            attributes[i] = new GenCtgCaaCatalogAttributes(ctx.getCompanyId(), id, rows[i][0], rows[i][1],
                StringUtils.checkInt(rows[i][2], -1), StringUtils.checkInt(rows[i][3], -1));
        }
        return attributes;
    }

    public static int getIdByName(AustinContext ctx, String name) throws AustinException
    {
        return ctx.getCatalogMgr().getCatalogIdByName(name);
    }

    // ------------------------------------------------------------------------------------------
    // identity and type
    // ------------------------------------------------------------------------------------------

    public String getType()
    {
        return m_db.getType();
    }

    public CatalogTypeEnum getCatalogTypeEnum()
    {
        return CatalogTypeEnum.getEnumFromDbName(m_db.getType());
    }

    public void setName(String a_name) throws AustinException
    {
        m_db.setName(a_name);
    }

    public void setCatalogType(String a_catalogType) throws AustinException
    {
        m_db.setType(a_catalogType);
    }

    public void setCatalogTypeEnum(CatalogTypeEnum a_catalogType) throws AustinException
    {
        m_db.setType(a_catalogType.db);
    }

    public void setSpec(ISpec a_spec) throws AustinException
    {
        super.setSpec(a_spec);
    }

    public void setObjectGroupId(int a_ogId)
    {
        m_db.setObjectGroupId(a_ogId);
    }

    public ContainerTypeEnum getContainerType()
    {
        return ContainerTypeEnum.CATALOG_ENUM;
    }

    public SessionBeanEnum getTypeEnum()
    {
        return SessionBeanEnum.CTG_ENUM;
    }

    public boolean isCatalog() throws AustinException
    {
        // True only for the plain catalog type; lookup tables and collaboration areas answer false
        // here.
        return CatalogTypeEnum.CATALOG_ENUM.db.equals(m_db.getType());
    }

    public boolean isLkp() throws AustinException
    {
        return isLookupTable();
    }

    public boolean isLookupTable()
    {
        return CatalogTypeEnum.LOOKUP_TABLE_ENUM.db.equals(m_db.getType());
    }

    public boolean isCollaborationArea()
    {
        return CatalogTypeEnum.COLLABORATION_AREA_ENUM.db.equals(m_db.getType());
    }

    /**
     * A catalog can be changed at its latest version only, and not while another thread holds
     * its master lock.
     */
    public boolean isModifiable() throws AustinException
    {
        return isLatest() && !isReadOnly() && !isLocked();
    }

    public boolean isLocked() throws AustinException
    {
        // Any master lock on this catalog id counts, so isModifiable refuses changes while it is
        // held.
        return m_ctx.getLockMgr().isMasterLocked(LockObjectEnum.CATALOG_ENUM, getId());
    }

    public int getCurrentVersion() throws AustinException
    {
        return m_ctx.getCatalogMgr().getCurrentVersion();
    }

    public ICollaborationArea[] getCollaborationAreas() throws AustinException
    {
        return m_ctx.getWorkflowMgr().getCollaborationAreasBySrcContainer(this);
    }

    // ------------------------------------------------------------------------------------------
    // attributes
    // ------------------------------------------------------------------------------------------

    public void setAttributes(HashMap a_attributes)
    {
        // putAll copies the map entries but not the value lists, so later edits to the caller's
        // lists show up here too.
        m_attributes.clear();
        m_attributes.putAll(a_attributes);
    }

    public void setAttributeValue(String a_attrName, String a_att) throws AustinException
    {
        // Replaces any earlier values of the name with a one-element list.
        ArrayList values = new ArrayList(1);
        values.add(a_att);
        m_attributes.put(a_attrName, values);
    }

    public void addToAttributeValues(String a_attrName, String a_attrValue)
    {
        // Appends without a duplicate check; callers such as addToCategoryTreeList test for
        // duplicates first.
        ArrayList values = (ArrayList) m_attributes.get(a_attrName);
        if (values == null)
        {
            values = new ArrayList(1);
            m_attributes.put(a_attrName, values);
        }
        values.add(a_attrValue);
    }

    public void setAttributeValues(String a_attrName, ArrayList a_attrValues)
    {
        // Stores a copy, so later changes to the caller's list do not reach the catalog's
        // attributes.
        m_attributes.put(a_attrName, new ArrayList(a_attrValues));
    }

    public void deleteAttribute(String a_attrName)
    {
        m_attributes.remove(a_attrName);
    }

    /**
     * The attributes a user sets and sees: all but the spec, trees and key the catalog keeps on
     * its own.
     */
    public HashMap getUserVisibleAttributes()
    {
        // The map is copied so the removals below hide these keys from the caller without touching
        // m_attributes.
        HashMap visible = new HashMap(m_attributes);
        visible.remove(ContainerAttributeEnum.SPEC_ID_ENUM.db);
        visible.remove(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db);
        visible.remove(PRIMARY_CATEGORY_TREE_ID);
        visible.remove(CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db);
        return visible;
    }

    // ------------------------------------------------------------------------------------------
    // category trees
    // ------------------------------------------------------------------------------------------

    public ArrayList getCategoryTreeListIds() throws AustinException
    {
        // A copy, so callers can edit the result without changing the stored tree ids.
        return new ArrayList(getAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db));
    }

    /**
     * The catalog's trees at the catalog's version, the primary one first.
     */
    public ArrayList getCategoryTreeList() throws AustinException
    {
        // Built once per cache reset, at the catalog's own version rather than the latest version.
        if (m_trees == null)
        {
            ArrayList trees = new ArrayList();
            ArrayList ids = getCategoryTreeListIds();
            for (int i = 0; i < ids.size(); i++)
            {
                // Ids are stored as Strings; a bad id becomes -1, and trees not found are skipped,
                // so this list can be shorter than the id list.
                ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(StringUtils.checkInt((String) ids.get(i), -1), getVersionId());
                if (ctr != null)
                {
                    trees.add(ctr);
                }
            }
            // The field is assigned only after the whole list is built.
            m_trees = trees;
        }
        return m_trees;
    }

    public ICategoryTree getCategoryTree(int a_ctgTreeId) throws AustinException
    {
        ArrayList trees = getCategoryTreeList();
        for (int i = 0; i < trees.size(); i++)
        {
            if (((ICategoryTree) trees.get(i)).getId() == a_ctgTreeId)
            {
                return (ICategoryTree) trees.get(i);
            }
        }
        return null;
    }

    public ICategoryTree getPrimaryCategoryTree() throws AustinException
    {
        ArrayList trees = getCategoryTreeList();
        // The first entry is the primary tree because setPrimaryCategoryTree always puts the
        // primary tree's id first.
        return trees.isEmpty() ? null : (ICategoryTree) trees.get(0);
    }

    public int getPrimaryCategoryTreeId() throws AustinException
    {
        ArrayList ids = getCategoryTreeListIds();
        // Read from the ids rather than the tree list, so it reports the first id even when that
        // tree could not be loaded; -1 when the list is empty.
        return ids.isEmpty() ? -1 : StringUtils.checkInt((String) ids.get(0), -1);
    }

    public void setPrimaryCategoryTree(ICategoryTree a_tree) throws AustinException
    {
        ArrayList values = getAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db);
        // Example: ids ["5","7","9"] with tree 9 give ["9","5","7"]; a tree not yet in the list is
        // added at the front, and a null tree keeps the old order.
        ArrayList ordered = new ArrayList();
        if (a_tree != null)
        {
            ordered.add(a_tree.getId() + "");
        }
        for (int i = 0; i < values.size(); i++)
        {
            if (a_tree == null || !values.get(i).equals(a_tree.getId() + ""))
            {
                ordered.add(values.get(i));
            }
        }
        setAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, ordered);
        // Clears the cache so the next getCategoryTreeList reloads the trees in the new order.
        m_trees = null;
    }

    public void addToCategoryTreeList(ICategoryTree a_tree) throws AustinException
    {
        ArrayList values = getAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db);
        // Ids are compared as Strings, so adding a tree already in the list changes nothing and
        // keeps the cache.
        if (!values.contains(a_tree.getId() + ""))
        {
            addToAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, a_tree.getId() + "");
            m_trees = null;
        }
    }

    /**
     * The primary tree cannot be taken away.
     */
    public void removeFromCategoryTreeList(ICategoryTree a_tree) throws AustinException
    {
        // Checked before any change, so a refused removal leaves the list untouched.
        if (a_tree.getId() == getPrimaryCategoryTreeId())
        {
            throw new AustinException("The primary category tree [" + a_tree.getName() + "] cannot be removed");
        }
        ArrayList values = getAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db);
        // Removes the first String equal to the id; setAttributeValues then stores a copy of the
        // edited list.
        values.remove(a_tree.getId() + "");
        setAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, values);
        m_trees = null;
    }

    // ------------------------------------------------------------------------------------------
    // ordering of items within categories
    // ------------------------------------------------------------------------------------------

    public boolean getOrdered() throws AustinException
    {
        ICategoryTree ctr = getPrimaryCategoryTree();
        // A catalog without a primary tree always reads as unordered.
        return ctr != null && getOrdering(ctr) != null;
    }

    /**
     * Switching ordering on gives the primary tree an ordering row; switching it off ends it.
     */
    public void setOrdered(boolean a_ordered) throws AustinException
    {
        ICategoryTree ctr = getPrimaryCategoryTree();
        // Does nothing for an unsaved catalog, a catalog without a primary tree, or when the state
        // already matches.
        if (ctr == null || getId() < 0 || a_ordered == getOrdered())
        {
            return;
        }
        int version = getCurrentVersion();
        if (a_ordered)
        {
            // The new ordering row starts at the current version and stays open, with
            // LATEST_VERSION as its end.
            GenCtgOrdOrderingTable.insertAll(m_ctx, new GenCtgOrdOrdering(m_ctx.getCompanyId(), GenCtgOrdOrderingTable.getSequence(m_ctx),
                                                                         getId(), ctr.getId(), version, CatalogMgr.LATEST_VERSION));
        }
        else
        {
            // The ordering ends at version - 1, so from the current version on the catalog reads
            // as unordered.
            m_ctx.getDBContext().executeUpdate(QueryXML.ORD_CLOSE, new int[] {version - 1, m_ctx.getCompanyId(), getId(), ctr.getId()}, null);
        }
    }

    public GenCtgOrdOrdering getOrdering(ICategoryTree a_tree) throws AustinException
    {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ORD_GET_BY_CATALOG_TREE,
            new int[] {m_ctx.getCompanyId(), getId(), a_tree.getId(), getVersionId(), getVersionId()}, null);
        // No row means no ordering, which getOrdered reports as false.
        if (rows.length == 0)
        {
            return null;
        }
        // Non-numeric columns become -1.
        return new GenCtgOrdOrdering(m_ctx.getCompanyId(), StringUtils.checkInt(rows[0][0], -1), getId(), a_tree.getId(),
                                     StringUtils.checkInt(rows[0][1], -1), StringUtils.checkInt(rows[0][2], -1));
    }

    // ------------------------------------------------------------------------------------------
    // item specs of the categories (secondary specs)
    // ------------------------------------------------------------------------------------------

    /**
     * Rows of (category id, spec id) of the item specs the categories of the primary tree give
     * this catalog's items.
     */
    public String[][] getCategorySpecs() throws AustinException
    {
        ICategoryTree ctr = getPrimaryCategoryTree();
        if (ctr == null)
        {
            // Without a primary tree the result is an empty array rather than null, so callers can
            // loop over it safely.
            return new String[0][];
        }
        // Filtered by the tree's version, not the catalog's.
        return m_ctx.getDBContext().executeQuery(QueryXML.CSM_GET_BY_TREE_CATALOG,
            new int[] {m_ctx.getCompanyId(), ctr.getId(), getId(), ctr.getVersionId(), ctr.getVersionId()}, null);
    }

    /**
     * As getCategorySpecs, for the categories below the category a_branchId.
     */
    public String[][] getCategorySpecs(int a_branchId) throws AustinException
    {
        // When there is no primary tree the array is empty, so the loop below never dereferences
        // the null tree.
        String[][] all = getCategorySpecs();
        ICategoryTree ctr = getPrimaryCategoryTree();
        ArrayList kept = new ArrayList();
        for (int i = 0; i < all.length; i++)
        {
            int catId = StringUtils.checkInt(all[i][0], -1);
            alsanor.interfaces.ICategory cat = ctr.getCategory(catId);
            // Keeps a row when its category is the branch itself or a descendant of the branch in
            // the primary tree; categories or branches not found in the tree are dropped.
            if (catId == a_branchId || (cat != null && ctr.getCategory(a_branchId) != null && ctr.getCategory(a_branchId).hasDescendent(catId)))
            {
                kept.add(all[i]);
            }
        }
        return (String[][]) kept.toArray(new String[kept.size()][]);
    }

    public int[] getCategorySpecIdsForItems(int[] a_itemIds) throws AustinException
    {
        // The TreeSet removes duplicates and sorts; example: items with spec ids {4,2} and {2,8}
        // give [2,4,8].
        java.util.TreeSet ids = new java.util.TreeSet();
        for (int i = 0; i < a_itemIds.length; i++)
        {
            // Ids of items that cannot be loaded are skipped rather than failing.
            IItem item = getItemById(a_itemIds[i]);
            if (item != null)
            {
                austin.util.MultiTypeList specIds = item.getCategorySpecIdsList();
                for (int j = 0; j < specIds.size(); j++)
                {
                    ids.add(new Integer(specIds.getInt(j)));
                }
            }
        }
        int[] result = new int[ids.size()];
        int n = 0;
        for (Iterator it = ids.iterator(); it.hasNext();)
        {
            result[n++] = ((Integer) it.next()).intValue();
        }
        return result;
    }

    public ArrayList getCategorySecondaryAttributes() throws AustinException
    {
        return getSecondaryAttributeNodes();
    }

    /**
     * The nodes of the item specs the categories give (their ids or paths name item attributes
     * that only some items have).
     */
    public ArrayList getCategorySpecificAttributes() throws AustinException
    {
        ArrayList nodes = new ArrayList();
        String[][] specs = getCategorySpecs();
        java.util.HashSet seen = new java.util.HashSet();
        for (int i = 0; i < specs.length; i++)
        {
            // Deduplicates by spec id, so a spec shared by several categories adds its nodes only
            // once.
            if (seen.add(specs[i][1]))
            {
                ISpec spec = m_ctx.getCatalogMgr().getSpecById(StringUtils.checkInt(specs[i][1], -1));
                if (spec != null)
                {
                    nodes.addAll(spec.getNodeList());
                }
            }
        }
        return nodes;
    }

    /**
     * The nodes of the specs of this catalog's category trees.
     */
    public ArrayList getCategoryTreeSpecificAttributes() throws AustinException
    {
        ArrayList nodes = new ArrayList();
        ArrayList trees = getCategoryTreeList();
        for (int i = 0; i < trees.size(); i++)
        {
            // Trees without a spec add no nodes.
            ISpec spec = ((ICategoryTree) trees.get(i)).getSpec();
            if (spec != null)
            {
                nodes.addAll(spec.getNodeList());
            }
        }
        return nodes;
    }

    public void setCategorySpecMap(HashMap a_CategorySpecMap)
    {
        m_categorySpecMap = a_CategorySpecMap;
    }

    public HashMap getCategorySpecMap()
    {
        return m_categorySpecMap;
    }

    // ------------------------------------------------------------------------------------------
    // items
    // ------------------------------------------------------------------------------------------

    public IItem newItem() throws AustinException
    {
        return newItem(false, false);
    }

    public IItem newItem(boolean bCollabContext, boolean bFromFile) throws AustinException
    {
        // Both flags are ignored; every new item is bound to this catalog.
        return new Item(m_ctx, this);
    }

    /**
     * The item at the catalog's version, or null.
     */
    public IItem getItemById(int a_id) throws AustinException
    {
        return Item.load(m_ctx, this, a_id);
    }

    public IEntry getEntryByPrimaryKey(String primaryKeyValue) throws AustinException
    {
        int id = getItemIdByPrimaryKey(primaryKeyValue);
        // A negative id from the key lookup means "not found" and gives null.
        return (id < 0) ? null : getItemById(id);
    }

    public boolean containsByPrimaryKey(String a_key) throws AustinException
    {
        return getItemIdByPrimaryKey(a_key) >= 0;
    }

    public int getItemIdByPrimaryKey(String a_key) throws AustinException
    {
        // The key is bound as a String parameter; when several rows match, the first row's id is
        // used.
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ITM_GET_ID_BY_PRIMARY_KEY,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, new String[] {a_key});
        return (rows.length == 0) ? -1 : StringUtils.checkInt(rows[0][0], -1);
    }

    public IItemSet getItemSet(boolean a_active) throws AustinException
    {
        return new ItemSet(m_ctx, this, a_active);
    }

    /**
     * The items whose attribute at the path a_attrName has the value a_value.
     */
    public IItemSet getItemSetByAttributeValue(String a_attrName, String a_value, boolean a_active) throws AustinException
    {
        // The attribute path is resolved through the catalog's spec; an unknown path yields an
        // empty set rather than an exception.
        INode node = getSpec().getINode(a_attrName);
        if (node == null)
        {
            return new ItemSet(m_ctx, this, new int[0], a_active);
        }
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ITA_GET_ITEM_IDS_BY_VALUE,
            new int[] {m_ctx.getCompanyId(), getId(), node.getId(), getVersionId(), getVersionId()}, new String[] {a_value});
        return new ItemSet(m_ctx, this, toIds(rows), a_active);
    }

    public int[] getEntryIds() throws AustinException
    {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ITM_GET_IDS_BY_CATALOG_VERSION,
            new int[] {m_ctx.getCompanyId(), getId(), getVersionId(), getVersionId()}, null);
        return toIds(rows);
    }

    public IEntrySet getEntrySet() throws AustinException
    {
        return getItemSet(false);
    }

    public IEntrySet getEntrySet(int[] entryIds) throws AustinException
    {
        return new ItemSet(m_ctx, this, entryIds, false);
    }

    /**
     * The items whose primary keys are the first values of the rows.
     */
    public IEntrySet getEntrySet(String[][] keys) throws AustinException
    {
        return m_ctx.getCatalogMgr().getItemSet(this, keys, false);
    }

    /**
     * Each row's first column is parsed; a non-numeric value becomes -1.
     */
    static int[] toIds(String[][] rows)
    {
        int[] ids = new int[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            ids[i] = StringUtils.checkInt(rows[i][0], -1);
        }
        return ids;
    }

    // ------------------------------------------------------------------------------------------
    // linked catalogs: a node of this catalog's items holds the primary key of an item of another
    // catalog (tctg_cgm_catalog_catalog_map)
    // ------------------------------------------------------------------------------------------

    private ArrayList getLinks() throws AustinException
    {
        // Loaded once; an unsaved catalog (negative id) gets an empty list without running a
        // query.
        if (m_linkedCatalogs == null)
        {
            m_linkedCatalogs = new ArrayList();
            if (getId() >= 0)
            {
                GenCtgCgmCatalogCatalogMap[] maps = GenCtgCgmCatalogCatalogMapTable.getBySrcCtgId(m_ctx, m_ctx.getCompanyId(), getId(),
                                                                                                     getVersionId(), getVersionId());
                for (int i = 0; i < maps.length; i++)
                {
                    m_linkedCatalogs.add(maps[i]);
                }
            }
        }
        return m_linkedCatalogs;
    }

    public boolean hasLinkedCatalogs() throws AustinException
    {
        return !getLinks().isEmpty();
    }

    public INode getLinkingNode(ICatalog a_linkedCatalog) throws AustinException
    {
        ArrayList nodes = getLinkingNodes(a_linkedCatalog);
        // Only the first matching node is returned when several nodes link to the same catalog.
        return nodes.isEmpty() ? null : (INode) nodes.get(0);
    }

    public ArrayList getLinkingNodes(ICatalog a_linkedCatalog) throws AustinException
    {
        ArrayList nodes = new ArrayList();
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            GenCtgCgmCatalogCatalogMap map = (GenCtgCgmCatalogCatalogMap) links.get(i);
            // Several nodes can link to one catalog, so every matching link contributes its node.
            if (map.getDstCtgId() == a_linkedCatalog.getId())
            {
                // The node is found by id in this catalog's spec; links whose node is no longer in
                // the spec are dropped.
                INode node = getSpec().getINode(map.getSrcNodeId());
                if (node != null)
                {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    public ICatalog getLinkedCatalogById(int a_id) throws AustinException
    {
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            // The catalog is returned only if a link to it exists; an existing but unlinked
            // catalog still gives null.
            if (((GenCtgCgmCatalogCatalogMap) links.get(i)).getDstCtgId() == a_id)
            {
                return m_ctx.getCatalogMgr().getCatalogById(a_id);
            }
        }
        return null;
    }

    public ICatalog getLinkedCatalogByName(String a_name) throws AustinException
    {
        return getLinkedCatalogById(m_ctx.getCatalogMgr().getCatalogIdByName(a_name));
    }

    public ICatalog getLinkedCatalogForNode(int a_nodeId) throws AustinException
    {
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            GenCtgCgmCatalogCatalogMap map = (GenCtgCgmCatalogCatalogMap) links.get(i);
            // The first link whose source node matches decides the result.
            if (map.getSrcNodeId() == a_nodeId)
            {
                return m_ctx.getCatalogMgr().getCatalogById(map.getDstCtgId());
            }
        }
        return null;
    }

    /**
     * Source node id (as a String) -> linked catalog.
     */
    public HashMap getLinkedCatalogs() throws AustinException
    {
        HashMap map = new HashMap();
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            GenCtgCgmCatalogCatalogMap link = (GenCtgCgmCatalogCatalogMap) links.get(i);
            // A later link with the same source node replaces the earlier entry in the map.
            map.put(link.getSrcNodeId() + "", m_ctx.getCatalogMgr().getCatalogById(link.getDstCtgId()));
        }
        return map;
    }

    /**
     * Linked catalog id (as a String) -> linked catalog.
     */
    public HashMap getLinkedCatalogsWithId() throws AustinException
    {
        HashMap map = new HashMap();
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            int id = ((GenCtgCgmCatalogCatalogMap) links.get(i)).getDstCtgId();
            // Several links to one catalog collapse into one entry.
            map.put(id + "", m_ctx.getCatalogMgr().getCatalogById(id));
        }
        return map;
    }

    /**
     * Linked catalog name -> linked catalog.
     */
    public HashMap getLinkedCatalogsWithName() throws AustinException
    {
        HashMap map = new HashMap();
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            // Linked catalogs that cannot be loaded are left out.
            ICatalog ctg = m_ctx.getCatalogMgr().getCatalogById(((GenCtgCgmCatalogCatalogMap) links.get(i)).getDstCtgId());
            if (ctg != null)
            {
                map.put(ctg.getName(), ctg);
            }
        }
        return map;
    }

    /**
     * Source node id (as a String) -> destination node id (as a String) of each link.
     */
    public HashMap getCatalogMap() throws AustinException
    {
        HashMap map = new HashMap();
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++)
        {
            GenCtgCgmCatalogCatalogMap link = (GenCtgCgmCatalogCatalogMap) links.get(i);
            map.put(link.getSrcNodeId() + "", link.getDstNodeId() + "");
        }
        return map;
    }

    public void addLinkedCatalog(int a_catalogId, int a_nodeId, int a_linkType) throws AustinException
    {
        ICatalog linked = m_ctx.getCatalogMgr().getCatalogById(a_catalogId);
        // The destination node is the linked catalog's primary key attribute, or -1 when that
        // catalog or its spec is missing.
        int dstNodeId = (linked == null || linked.getSpec() == null) ? -1 : linked.getSpec().getPrimaryKeyAttribute();
        // Only the cached list changes; toDB writes it, and writeLinks sets the source id and
        // version then, so links can be added before the catalog is first saved.
        getLinks().add(new GenCtgCgmCatalogCatalogMap(m_ctx.getCompanyId(), getId(), a_nodeId, a_catalogId, dstNodeId,
                                                     -1, CatalogMgr.LATEST_VERSION));
    }

    /**
     * The node at the path a_linkKey of this catalog's spec links to the node at a_linkDesc of
     * the other catalog's spec.
     */
    public void addLinkedCatalog(int a_catalogId, String a_linkKey, String a_linkDesc) throws AustinException
    {
        ICatalog linked = m_ctx.getCatalogMgr().getCatalogById(a_catalogId);
        INode src = getSpec().getINode(a_linkKey);
        // A missing linked catalog leaves dst null, which the check below turns into an exception.
        INode dst = (linked == null) ? null : linked.getSpec().getINode(a_linkDesc);
        if (src == null || dst == null)
        {
            throw new AustinException("Cannot link [" + a_linkKey + "] to [" + a_linkDesc + "]");
        }
        getLinks().add(new GenCtgCgmCatalogCatalogMap(m_ctx.getCompanyId(), getId(), src.getId(), a_catalogId, dst.getId(),
                                                     -1, CatalogMgr.LATEST_VERSION));
    }

    public void deleteLinkedCatalog(int a_catalogId) throws AustinException
    {
        ArrayList links = getLinks();
        // Walks backwards so removing an entry does not skip the one after it.
        for (int i = links.size() - 1; i >= 0; i--)
        {
            if (((GenCtgCgmCatalogCatalogMap) links.get(i)).getDstCtgId() == a_catalogId)
            {
                links.remove(i);
            }
        }
    }

    public boolean bLockCategoriesForItemSave()
    {
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // inheritance
    // ------------------------------------------------------------------------------------------

    public int getInheritanceKeyNodeId() throws AustinException
    {
        // An absent or non-numeric value gives -1, which hasInheritanceDefined treats as no
        // inheritance.
        return StringUtils.checkInt(getAttributeValue(CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db), -1);
    }

    public void setInheritanceKeyNodeId(int a_primaryKeyId) throws AustinException
    {
        setAttributeValue(CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db, a_primaryKeyId + "");
    }

    public boolean hasInheritanceDefined() throws AustinException
    {
        return getInheritanceKeyNodeId() >= 0 && super.hasInheritanceDefined();
    }

    public boolean arePrimaryKeyInhertanceKeySame() throws AustinException
    {
        return getSpec() != null && getInheritanceKeyNodeId() == getSpec().getPrimaryKeyAttribute();
    }

    // ------------------------------------------------------------------------------------------
    // saving
    // ------------------------------------------------------------------------------------------

    /**
     * a_action INSERT inserts the catalog (a name already used by a catalog or lookup table is refused),
     * UPDATE updates it, DELETE deletes it with all its items.
     */
    public void toDB(int a_action) throws AustinException
    {
        // DELETE returns straight after the delete; no attributes or links are written.
        if (a_action == DatabaseActionEnum.DELETE)
        {
            deleteCatalog();
            return;
        }
        int companyId = m_ctx.getCompanyId();
        // A negative id also forces the insert path, so an unsaved catalog is inserted even when
        // UPDATE is passed.
        if (a_action == DatabaseActionEnum.INSERT || getId() < 0)
        {
            // The duplicate check is by name and catalog type.
            if (m_ctx.getCatalogMgr().doesCatalogDuplicateNameExist(getName(), getCatalogTypeEnum()))
            {
                throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME, new Object[] {getName()}));
            }
            m_db.setCompanyId(companyId);
            // The id comes from the sequence before the insert; the lock entry is set up
            // afterwards, once the id exists.
            m_db.setId(GenCtgCtgCatalogTable.getSequence(m_ctx));
            GenCtgCtgCatalogTable.insertAll(m_ctx, m_db);
            m_ctx.getLockMgr().initForEntity(LockObjectEnum.CATALOG_ENUM, getId());
        }
        else
        {
            // Only the latest version can be updated; older versions are refused.
            if (!isLatest())
            {
                throw new AustinException("Catalog [" + getName() + "] can only be changed at its latest version");
            }
            // Unlike the insert path, this check is by name only: any other catalog of that name
            // blocks the rename.
            int other = m_ctx.getCatalogMgr().getCatalogIdByName(getName());
            if (other >= 0 && other != getId())
            {
                throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME, new Object[] {getName()}));
            }
            m_ctx.getDBContext().executeUpdate(QueryXML.CTG_UPDATE, new int[] {m_db.getObjectGroupId(), companyId, getId()},
                                               new String[] {m_db.getName(), m_db.getType()});
        }
        // Runs after the row is written so a new catalog already has its id; it can set
        // CORE_ATTRIBUTE_GROUP in m_attributes, which writeAttributes below then saves.
        writeCoreAttributeGroup(m_ctx, this, "catalog");
        // Keeps PRIMARY_CATEGORY_TREE_ID in step with the first tree id; with no trees the
        // attribute is removed, so writeAttributes ends its stored rows.
        if (getPrimaryCategoryTreeId() >= 0)
        {
            setAttributeValue(PRIMARY_CATEGORY_TREE_ID, getPrimaryCategoryTreeId() + "");
        }
        else
        {
            deleteAttribute(PRIMARY_CATEGORY_TREE_ID);
        }
        writeAttributes(m_ctx, QueryXML.CAA_GET_BY_CATALOG_VERSION, QueryXML.CAA_CLOSE_NAME, QueryXML.CAA_DELETE_NAME,
                        QueryXML.CAA_INSERT, getId(), m_attributes);
        // Runs last, so a newly inserted catalog already has the id that writeLinks copies into
        // each link.
        writeLinks();
    }

    /**
     * The container's core attribute group (its CORE_ATTRIBUTE_GROUP attribute, which its system
     * view shows): every node of its spec. It is made at the first save of a container with a
     * spec, and filled again when the container has another spec.
     */
    static void writeCoreAttributeGroup(AustinContext ctx, AbstractContainer container, String kind) throws AustinException
    {
        // A container without a spec gets no core attribute group.
        ISpec spec = container.getSpec();
        if (spec == null)
        {
            return;
        }
        // A negative id means the container has no group yet.
        int groupId = container.getDefaultCoreAttributeGroupId();
        if (groupId < 0)
        {
            cyvalor.common.AttrGroup group = new cyvalor.common.AttrGroup(ctx.getCompanyId(),
                ISpec.GENERATED_GROUP_NAME + kind + " " + container.getName(), austin.enum_.gen.AttributeGroupTypeEnum.GENERAL_ENUM, "");
            group.save(ctx);
            groupId = group.getId();
            // Only the in-memory attribute is set; the caller must save the attributes afterwards,
            // as toDB does.
            container.setAttributeValue(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db, groupId + "");
        }
        else
        {
            // Only the first held node's spec id is checked; if it matches the current spec, the
            // group is left as it is, while an empty group is refilled.
            Collection held = cyvalor.common.AttrGroup.getIncludedSpecNodeIds(ctx, groupId, CatalogMgr.LATEST_VERSION);
            if (!held.isEmpty() && ((cyvalor.common.SpecNodeId) held.iterator().next()).getSpecId() == spec.getId())
            {
                return;
            }
            // The old nodes are cleared before the new spec's nodes are added.
            cyvalor.common.AttrGroup.removeAll(ctx, groupId);
        }
        ArrayList nodes = spec.getNodeList();
        for (int i = 0; i < nodes.size(); i++)
        {
            cyvalor.common.AttrGroup.add(ctx, groupId, new cyvalor.common.SpecNodeId(spec.getId(), ((INode) nodes.get(i)).getId()), false);
        }
        // Clears the view cache of the group so views show the new node set.
        ctx.getCtgViewMgr().cleanCacheForAttrGroup(groupId);
    }

    /**
     * Writes the attributes that differ from the stored ones: the stored rows of a changed name
     * end at the current version (or go, when written in it) and the new values are inserted.
     * Shared by catalogs (caa) and category trees (cta).
     */
    static void writeAttributes(AustinContext ctx, int getQuery, int closeQuery, int deleteQuery, int insertQuery,
                                int ownerId, HashMap attributes) throws AustinException
    {
        int companyId = ctx.getCompanyId();
        int version = ctx.getCatalogMgr().getCurrentVersion();
        // The map is compared with the latest stored rows, not with the rows at the owner's loaded
        // version.
        String[][] rows = ctx.getDBContext().executeQuery(getQuery,
            new int[] {companyId, ownerId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION}, null);
        HashMap stored = new HashMap();
        for (int i = 0; i < rows.length; i++)
        {
            // LAST_MODIFIED rows are ignored, just as the constructor ignores them.
            if (LAST_MODIFIED.equals(rows[i][0]))
            {
                continue;
            }
            ArrayList values = (ArrayList) stored.get(rows[i][0]);
            if (values == null)
            {
                values = new ArrayList();
                stored.put(rows[i][0], values);
            }
            values.add(rows[i][1]);
        }
        // The union of the stored and new names covers names that were added, changed or removed.
        java.util.HashSet names = new java.util.HashSet(stored.keySet());
        names.addAll(attributes.keySet());
        for (Iterator it = names.iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            ArrayList oldValues = (ArrayList) stored.get(name);
            ArrayList newValues = (ArrayList) attributes.get(name);
            // Unchanged names are skipped. List equality follows order, so stored ["5","7"]
            // against new ["7","5"] is rewritten; a name that is not stored and has an empty new
            // list is skipped.
            if (oldValues == null ? (newValues == null || newValues.isEmpty()) : oldValues.equals(newValues))
            {
                continue;
            }
            if (oldValues != null)
            {
                // Rows already written at the current version are deleted before the older rows
                // are closed at version - 1, so a second save in the same version leaves no extra
                // rows.
                ctx.getDBContext().executeUpdate(deleteQuery, new int[] {companyId, ownerId, version}, new String[] {name});
                ctx.getDBContext().executeUpdate(closeQuery, new int[] {version - 1, companyId, ownerId}, new String[] {name});
            }
            // A removed name (newValues null) only has its rows ended; nothing is inserted.
            for (int i = 0; newValues != null && i < newValues.size(); i++)
            {
                ctx.getDBContext().executeUpdate(insertQuery, new int[] {companyId, ownerId, version},
                                                 new String[] {name, (String) newValues.get(i)});
            }
        }
    }

    private void writeLinks() throws AustinException
    {
        // Links that were never loaded are left as stored.
        if (m_linkedCatalogs == null)
        {
            return;
        }
        // the rows of earlier versions stay, the open ones closed at current - 1; the list is
        // written as the current version's rows
        int version = getCurrentVersion();
        GenCtgCgmCatalogCatalogMap[] stored = GenCtgCgmCatalogCatalogMapTable.getBySrcCtgId(m_ctx, m_ctx.getCompanyId(), getId(),
                                                                                              CatalogMgr.LATEST_VERSION, 0);
        // Every stored row is deleted; the loop below reinserts the history.
        GenCtgCgmCatalogCatalogMapTable.delBySrcCtgId(m_ctx, m_ctx.getCompanyId(), getId());
        for (int i = 0; i < stored.length; i++)
        {
            // Rows from the current version are dropped because the list replaces them; an older
            // row still open at the current version is closed at version - 1. Example: current
            // version 12, a row with version 10 and an open end gets end 11, and a row with
            // version 12 is not reinserted.
            if (stored[i].getVersionId() < version)
            {
                if (stored[i].getNextVersionId() >= version)
                {
                    stored[i].setNextVersionId(version - 1);
                }
                GenCtgCgmCatalogCatalogMapTable.insert(m_ctx, stored[i]);
            }
        }
        for (int i = 0; i < m_linkedCatalogs.size(); i++)
        {
            GenCtgCgmCatalogCatalogMap map = (GenCtgCgmCatalogCatalogMap) m_linkedCatalogs.get(i);
            // Sets the source id so links added before the first insert carry the new catalog id.
            map.setSrcCtgId(getId());
            // Every cached link, old or new, is written as a row of the current version.
            map.setVersionId(getCurrentVersion());
            GenCtgCgmCatalogCatalogMapTable.insert(m_ctx, map);
        }
    }

    /**
     * Removes the catalog with its items and their history.
     */
    public boolean deleteCatalog() throws AustinException
    {
        // The whole deletion is handed to DeleteRollbackCatalog; this method always answers true.
        new DeleteRollbackCatalog(m_ctx, this).deleteCatalog();
        return true;
    }

    public String toString()
    {
        return "Catalog [" + getName() + "] id [" + getId() + "] version [" + getVersionId() + "]";
    }
}
