package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.RelationshipDirectionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.TrigoEntityEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgItmItemTable;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.MultiTypeList;
import austin.util.SQLCommonConst;
import austin.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICategoryTreeMap;
import alsanor.interfaces.IItem;
import alsanor.interfaces.ISpecMap;

import cyvalor.common.AbstractEntry;
import cyvalor.common.AttrValue;
import cyvalor.common.ContainerEntryId;
import cyvalor.common.DbEntry;
import cyvalor.common.DbEntryToEntryMap;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * An item of a catalog. Its row in tctg_itm_item holds the id and the primary key; its values are
 * rows of tctg_ita_item_attributes (one per attribute occurrence, long strings in several chunks)
 * and its place in the category trees of its catalog rows of tctg_icm_item_category_map (category
 * -3 marks an item without a category in a tree). All rows follow the versioning of CatalogMgr.
 */
public class Item extends AbstractEntry implements IItem
{
    private static Logger logger = Logger.getLogger(Item.class.getName());

    /** category id of the row that says "in no category of this tree" */
    public static final int UNASSIGNED = -3;

    /** longest string kept in one ita row; longer values are split */
    private static final int CHUNK = 1000;

    /** tree id -> ArrayList of category ids (Integer) */
    private HashMap m_categoryMap = new HashMap();
    /** the stored primary key, to see a change of key */
    private String m_dbPrimaryKey = null;
    private boolean m_mergeDbIcm = false;
    /** whether the item was read from the database (or saved there) */
    private boolean m_stored = false;
    private boolean m_ignoreCategorySpecificAttributes = false;
    private ArrayList m_parentCategoryIds = new ArrayList();
    private StringBuffer m_scriptResults = new StringBuffer();

    /**
     * A new item of the catalog; it gets its id when it is saved.
     */
    public Item(AustinContext ctx, ICatalog catalog)
    {
        super(ctx, catalog);
        m_id = -1;
        m_versionId = catalog.getVersionId();
    }

    /**
     * The item of that id as it was at the catalog's version, or null.
     */
    static Item load(AustinContext ctx, ICatalog catalog, int id) throws AustinException
    {
        DbEntry db = GenCtgItmItemTable.getByIdCtgVersion(ctx, ctx.getCompanyId(), catalog.getId(), id,
                                                          catalog.getVersionId(), catalog.getVersionId());
        if (db == null)
        {
            return null;
        }
        Item item = new Item(ctx, catalog);
        item.fill(db);
        return item;
    }

    /**
     * Loads the values and the category maps of the stored item db into this object.
     */
    void fill(DbEntry db) throws AustinException
    {
        int version = getContainer().getVersionId();
        m_id = db.getId();
        m_dbPrimaryKey = db.getPrimaryKey();
        m_status = db.getStatus();
        setColAreaInfoString(StringUtils.checkString(db.getCollabInfo(), ""));
        loadValues(m_ctx, this, QueryXML.ITA_GET_BY_ITEM_VERSION, m_id, version);
        m_categoryMap.clear();
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ICM_GET_BY_ITEM_VERSION,
            new int[] {m_ctx.getCompanyId(), getCatalogId(), m_id, version, version}, null);
        for (int i = 0; i < rows.length; i++)
        {
            int catId = StringUtils.checkInt(rows[i][1], UNASSIGNED);
            if (catId != UNASSIGNED)
            {
                getCategoryIdList(StringUtils.checkInt(rows[i][0], -1)).add(new Integer(catId));
            }
        }
        markClean();
        m_mergeDbIcm = true;
        m_stored = true;
    }

    /**
     * The entry this one's changes are measured against: the one set, else (for an item read
     * from the database) the stored item as it was before this object's first save; null for a
     * new item.
     */
    public IEntry getOriginalEntry() throws AustinException
    {
        IEntry original = super.getOriginalEntry();
        if (original == null && m_stored)
        {
            ICatalog latest = m_ctx.getCatalogMgr().getCatalogById(getCatalogId());
            original = (latest == null) ? null : latest.getItemById(m_id);
            setOriginalEntry(original);
        }
        return original;
    }

    /**
     * Reads the stored values of an entry (item or category) at a version into its entry nodes.
     * The rows come in node order, the chunks of a long string in row order.
     */
    static void loadValues(AustinContext ctx, AbstractEntry entry, int queryId, int entryId, int version) throws AustinException
    {
        String[][] rows = ctx.getDBContext().executeQuery(queryId,
            new int[] {ctx.getCompanyId(), entryId, version, version}, null);
        for (int i = 0; i < rows.length; i++)
        {
            int nodeId = StringUtils.checkInt(rows[i][0], -1);
            int order = StringUtils.checkInt(rows[i][4], -1);
            int parentOrder = StringUtils.checkInt(rows[i][5], -1);
            String string = rows[i][2];
            // chunks of one long string: same node and order, row order 0, 1, 2, ...
            while (i + 1 < rows.length && StringUtils.checkInt(rows[i + 1][6], -1) > 0
                   && rows[i + 1][0].equals(rows[i][0]) && rows[i + 1][4].equals(rows[i][4]))
            {
                i++;
                string = StringUtils.checkString(string, "") + StringUtils.checkString(rows[i][2], "");
            }
            INode node = entry.getNode(nodeId);
            if (node == null)
            {
                logger.debug("entry " + entryId + ": node " + nodeId + " is not in its specs");
                continue;
            }
            Object value;
            int dbType = AttrValue.getDbTypeFor(node.getAttrType()).num;
            if ((dbType == 1 || dbType == 2) && rows[i][1] != null)
            {
                value = new BigDecimal(rows[i][1]);
            }
            else if (dbType == 4 && rows[i][3] != null)
            {
                value = ctx.getDateContext().dateFromDB(rows[i][3]);
            }
            else
            {
                value = string;
            }
            entry.loadValue(node, order, parentOrder, new AttrValue(node.getAttrType(), value));
        }
    }

    // ------------------------------------------------------------------------------------------
    // identity
    // ------------------------------------------------------------------------------------------

    public void setId(int id)
    {
        m_id = id;
    }

    public String getType()
    {
        return EntryTypeEnum.ITEM_ENUM.db;
    }

    public EntryTypeEnum getEntryType()
    {
        return EntryTypeEnum.ITEM_ENUM;
    }

    public TrigoEntityEnum getTrigoEntityType()
    {
        return TrigoEntityEnum.ITEM_ENUM;
    }

    public LockObjectEnum getLockEntityType()
    {
        return LockObjectEnum.ITEM_ENUM;
    }

    public ScriptContextEnum getScriptContextType()
    {
        return ScriptContextEnum.CURRENT_ITEM_ENUM;
    }

    public int getCatalogId()
    {
        return getContainer().getId();
    }

    public ICatalog getCatalog()
    {
        return (ICatalog) getContainer();
    }

    public int getContainerId()
    {
        return getContainer().getId();
    }

    public boolean isNew()
    {
        return m_id < 0;
    }

    /**
     * The value of the catalog spec's primary key node.
     */
    public String getPrimaryKey() throws AustinException
    {
        AttrValue value = getPrimaryKeyValue();
        return (value == null || value.isNull()) ? null : value.getValueString();
    }

    /**
     * With a_generate set, an item without a key gets one from the key node's sequence.
     */
    public String getPrimaryKey(boolean a_generate) throws AustinException
    {
        String key = getPrimaryKey();
        if (key == null && a_generate)
        {
            getContainer().getEntryPopulator().populateEntry(this, new ArrayList());
            key = getPrimaryKey();
        }
        return key;
    }

    /**
     * Sets the value of the catalog spec's primary key node.
     */
    public void setPrimaryKey(String primaryKey)
    {
        try
        {
            ISpec spec = getContainer().getSpec();
            setAttributeValueUsingPath(spec.getPrimaryKeyAttributePath(), primaryKey);
        }
        catch (AustinException e)
        {
            throw new AustinException("cannot set the primary key of item " + m_id + ": " + e.getMessage(), e);
        }
    }

    /**
     * The catalog spec and the item specs the item's categories add.
     */
    public ArrayList getSpecsDefiningMyAttrs() throws AustinException
    {
        ArrayList specs = new ArrayList();
        if (getContainer().getSpec() != null)
        {
            specs.add(getContainer().getSpec());
        }
        if (!m_ignoreCategorySpecificAttributes)
        {
            specs.addAll(getCategorySpecs());
        }
        return specs;
    }

    public IEntry cloneEntry(boolean cloneId)
    {
        return cloneEntry(cloneId, getContainer());
    }

    /**
     * A copy of the item's values and categories in a_container (a catalog with the same spec),
     * as a new item: the work list's Clone and cloneItem (cloneId true) and the check-outs into
     * and out of collaboration areas (false, the container given) all save the copy as an item
     * of its own.
     */
    public IEntry cloneEntry(boolean cloneId, IContainer container)
    {
        Item copy = new Item(m_ctx, (ICatalog) container);
        try
        {
            copy.copyAttributes(this, null);
        }
        catch (AustinException e)
        {
            throw new AustinException("cannot copy item " + m_id + ": " + e.getMessage(), e);
        }
        if (container.getId() == getContainerId())
        {
            for (Iterator it = m_categoryMap.keySet().iterator(); it.hasNext();)
            {
                Object tree = it.next();
                copy.m_categoryMap.put(tree, new ArrayList((ArrayList) m_categoryMap.get(tree)));
            }
        }
        return copy;
    }

    /**
     * The categories of organization trees the item is in.
     */
    public ArrayList getOrganizations() throws AustinException
    {
        ArrayList orgs = new ArrayList();
        ArrayList categories = getCategories();
        for (int i = 0; i < categories.size(); i++)
        {
            ICategory cat = (ICategory) categories.get(i);
            if (cat.getCategoryTree().getCategoryTreeTypeEnum() == austin.enum_.gen.CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM)
            {
                orgs.add(cat);
            }
        }
        return orgs;
    }

    public StringBuffer getScriptResults()
    {
        return m_scriptResults;
    }

    private int setResult(int result)
    {
        setSaveResult(result);
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // categories
    // ------------------------------------------------------------------------------------------

    private ArrayList getCategoryIdList(int treeId)
    {
        Integer key = new Integer(treeId);
        ArrayList ids = (ArrayList) m_categoryMap.get(key);
        if (ids == null)
        {
            ids = new ArrayList();
            m_categoryMap.put(key, ids);
        }
        return ids;
    }

    public boolean hasCategories() throws AustinException
    {
        return getCategoryIds().size() > 0;
    }

    public boolean hasCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException
    {
        return !getCategoryIdList(categoryTreeId).isEmpty();
    }

    public ArrayList getCategories() throws AustinException
    {
        ArrayList categories = new ArrayList();
        for (Iterator it = m_categoryMap.keySet().iterator(); it.hasNext();)
        {
            categories.addAll(getCategoriesForCategoryTreeId(((Integer) it.next()).intValue()));
        }
        return categories;
    }

    public ArrayList getCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException
    {
        return getCategoriesForCategoryTreeId(categoryTreeId, null);
    }

    public ArrayList getCategoriesForCategoryTreeId(int categoryTreeId, ICategoryCache categoryCache) throws AustinException
    {
        ArrayList categories = new ArrayList();
        ArrayList ids = getCategoryIdList(categoryTreeId);
        ICategoryTree ctr = null;
        for (int i = 0; i < ids.size(); i++)
        {
            int catId = ((Integer) ids.get(i)).intValue();
            ICategory cat = null;
            if (categoryCache != null && categoryCache.getCategoryTree().getId() == categoryTreeId)
            {
                cat = categoryCache.getCategory(catId);
            }
            else
            {
                if (ctr == null)
                {
                    ctr = getCatalog().getCategoryTree(categoryTreeId);
                    if (ctr == null)
                    {
                        ctr = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(categoryTreeId, getVersionId());
                    }
                }
                cat = (ctr == null) ? null : ctr.getCategory(catId);
            }
            if (cat != null)
            {
                categories.add(cat);
            }
        }
        return categories;
    }

    public boolean containsCategory(int categoryId)
    {
        for (Iterator it = m_categoryMap.values().iterator(); it.hasNext();)
        {
            if (((ArrayList) it.next()).contains(new Integer(categoryId)))
            {
                return true;
            }
        }
        return false;
    }

    public MultiTypeList getCategoryIds() throws AustinException
    {
        MultiTypeList ids = new MultiTypeList();
        for (Iterator it = m_categoryMap.values().iterator(); it.hasNext();)
        {
            ArrayList list = (ArrayList) it.next();
            for (int i = 0; i < list.size(); i++)
            {
                ids.addInt(((Integer) list.get(i)).intValue());
            }
        }
        return ids;
    }

    /**
     * Ids of categories the item was put in while they were not saved yet.
     */
    public List getParentCategoryIds() throws AustinException
    {
        return m_parentCategoryIds;
    }

    public ArrayList getCategoryIdsForCategoryTreeId(int categoryTreeId) throws AustinException
    {
        return new ArrayList(getCategoryIdList(categoryTreeId));
    }

    public ArrayList getCategoryPaths(String categoryDelimitor, boolean includeCategoryTree) throws AustinException
    {
        ArrayList paths = new ArrayList();
        ArrayList categories = getCategories();
        for (int i = 0; i < categories.size(); i++)
        {
            paths.addAll(((ICategory) categories.get(i)).getFullPaths(categoryDelimitor, includeCategoryTree));
        }
        return paths;
    }

    public ArrayList getCategoryPathsForCategoryTreeId(int categoryTreeId, String categoryDelimitor, boolean includeCategoryTree) throws AustinException
    {
        ArrayList paths = new ArrayList();
        ArrayList categories = getCategoriesForCategoryTreeId(categoryTreeId);
        for (int i = 0; i < categories.size(); i++)
        {
            paths.addAll(((ICategory) categories.get(i)).getFullPaths(categoryDelimitor, includeCategoryTree));
        }
        return paths;
    }

    /**
     * The category paths (in a_treeId, or in all trees of the catalog when it is -1) of the item
     * whose primary key is a_primaryKey in the catalog a_catalogId.
     */
    public static ArrayList getCategoryPathsForPrimaryKey(AustinContext ctx, String a_primaryKey, Object a_catalog,
                                                          int a_treeId, String a_delim, boolean a_includeTree) throws AustinException
    {
        ICatalog ctg = (a_catalog instanceof ICatalog) ? (ICatalog) a_catalog
                     : ctx.getCatalogMgr().getCatalogByName(String.valueOf(a_catalog));
        IItem item = (IItem) ctg.getEntryByPrimaryKey(a_primaryKey);
        if (item == null)
        {
            return new ArrayList();
        }
        return (a_treeId < 0) ? item.getCategoryPaths(a_delim, a_includeTree)
                              : item.getCategoryPathsForCategoryTreeId(a_treeId, a_delim, a_includeTree);
    }

    public void removeFromCategoryMap(ArrayList categoryIds) throws AustinException
    {
        for (Iterator it = m_categoryMap.values().iterator(); it.hasNext();)
        {
            ArrayList list = (ArrayList) it.next();
            for (int i = 0; i < categoryIds.size(); i++)
            {
                list.remove(new Integer(StringUtils.checkInt(String.valueOf(categoryIds.get(i)), -1)));
            }
        }
    }

    public void removeFromCategoryMap(ICategory category) throws AustinException
    {
        getCategoryIdList(category.getCategoryTreeId()).remove(new Integer(category.getId()));
    }

    /**
     * Puts the item in the category; a tree that keeps items on its leaves refuses a category
     * with children.
     */
    public void addToCategoryMap(ICategory category) throws AustinException
    {
        if (category.getCategoryTree().itemsOnlyOnLeaves() && category.hasChildren())
        {
            throw new AustinException("Category [" + category.getCode() + "] is not a leaf: the items of hierarchy ["
                                      + category.getCategoryTree().getName() + "] go on leaves only");
        }
        if (category.isNewCategory())
        {
            m_parentCategoryIds.add(new Integer(category.getId()));
            return;
        }
        ArrayList ids = getCategoryIdList(category.getCategoryTreeId());
        if (!ids.contains(new Integer(category.getId())))
        {
            ids.add(new Integer(category.getId()));
        }
    }

    public void addToCategoryMapAndCCMCategories(ArrayList categoryIds) throws AustinException
    {
        addToCategoryMapAndCCMCategories(categoryIds, false);
    }

    public void addToCategoryMapAndCCMCategories(ICategory category) throws AustinException
    {
        addToCategoryMapAndCCMCategories(category, false);
    }

    /**
     * The ids name categories of the catalog's trees.
     */
    public void addToCategoryMapAndCCMCategories(ArrayList categoryIds, boolean overrideInheritance) throws AustinException
    {
        for (int i = 0; i < categoryIds.size(); i++)
        {
            Object o = categoryIds.get(i);
            ICategory category = (o instanceof ICategory) ? (ICategory) o : findCategory(StringUtils.checkInt(String.valueOf(o), -1));
            if (category != null)
            {
                addToCategoryMapAndCCMCategories(category, overrideInheritance);
            }
        }
    }

    /**
     * Puts the item in the category and in the categories of other trees of the catalog that the
     * category is mapped to.
     */
    public void addToCategoryMapAndCCMCategories(ICategory category, boolean overrideInheritance) throws AustinException
    {
        addToCategoryMap(category);
        ArrayList trees = getCatalog().getCategoryTreeList();
        for (int i = 0; i < trees.size(); i++)
        {
            ICategoryTree dst = (ICategoryTree) trees.get(i);
            if (dst.getId() == category.getCategoryTreeId())
            {
                continue;
            }
            ICategoryTreeMap map = category.getCategoryTree().getCategoryTreeMap(dst);
            MultiTypeList dstIds = map.getDstCategoryIdList(category.getId());
            for (int j = 0; j < dstIds.size(); j++)
            {
                ICategory mapped = dst.getCategory(dstIds.getInt(j));
                if (mapped != null)
                {
                    addToCategoryMap(mapped);
                }
            }
        }
    }

    private ICategory findCategory(int categoryId) throws AustinException
    {
        ArrayList trees = getCatalog().getCategoryTreeList();
        for (int i = 0; i < trees.size(); i++)
        {
            ICategory cat = ((ICategoryTree) trees.get(i)).getCategory(categoryId);
            if (cat != null)
            {
                return cat;
            }
        }
        return null;
    }

    /**
     * The item leaves its categories in the trees of the given categories and goes to these.
     */
    public void moveToCategories(ArrayList categories) throws AustinException
    {
        HashSet trees = new HashSet();
        for (int i = 0; i < categories.size(); i++)
        {
            trees.add(new Integer(((ICategory) categories.get(i)).getCategoryTreeId()));
        }
        for (Iterator it = trees.iterator(); it.hasNext();)
        {
            getCategoryIdList(((Integer) it.next()).intValue()).clear();
        }
        for (int i = 0; i < categories.size(); i++)
        {
            addToCategoryMap((ICategory) categories.get(i));
        }
    }

    /**
     * The item leaves its categories in the tree and goes to the given categories (ICategory) of it.
     */
    public void recategorizeToCategoriesWithinCtr(ICategoryTree categoryTree, ArrayList categories) throws AustinException
    {
        getCategoryIdList(categoryTree.getId()).clear();
        for (int i = 0; i < categories.size(); i++)
        {
            addToCategoryMap((ICategory) categories.get(i));
        }
    }

    public boolean canRecategorize()
    {
        return getContainer().isLatest() && !getContainer().isReadOnly();
    }

    public void setMergeDbIcmFlag(boolean unMergeDbIcm)
    {
        m_mergeDbIcm = unMergeDbIcm;
    }

    public boolean getMergeDbIcmFlag()
    {
        return m_mergeDbIcm;
    }

    /**
     * The item-to-category maps (source item, destination tree and category) as queued for the
     * database; a tree without a category of the item gives an unassigned map.
     */
    public ArrayList getEntryToEntryMaps()
    {
        ArrayList maps = new ArrayList();
        try
        {
            ArrayList ids = getCatalog().getCategoryTreeListIds();
            for (int t = 0; t < ids.size(); t++)
            {
                int treeId = StringUtils.checkInt((String) ids.get(t), -1);
                ArrayList cats = getCategoryIdList(treeId);
                if (cats.isEmpty())
                {
                    maps.add(new DbEntryToEntryMap(m_ctx.getCompanyId(), m_id, getCatalogId(), UNASSIGNED, treeId,
                                                   getVersionId(), CatalogMgr.LATEST_VERSION, null));
                }
                for (int i = 0; i < cats.size(); i++)
                {
                    maps.add(new DbEntryToEntryMap(m_ctx.getCompanyId(), m_id, getCatalogId(),
                                                   ((Integer) cats.get(i)).intValue(), treeId, getVersionId(),
                                                   CatalogMgr.LATEST_VERSION, null));
                }
            }
        }
        catch (AustinException e)
        {
            logger.error("cannot read the trees of catalog " + getCatalogId(), e);
            throw e;
        }
        return maps;
    }

    /**
     * Related items: for RelationshipDirectionEnum's first direction the items the item's linking
     * nodes point to, otherwise the items whose linking nodes point to it.
     */
    public IEntrySet getRelatedEntries(RelationshipDirectionEnum direction, IContainer relatedContainer, MapTypeEnum mapType)
        throws AustinException
    {
        ArrayList items = (direction != null && direction.num == RelationshipDirectionEnum.FROM) ? new ArrayList(getLinkedItems().values())
                                                                    : getItemsLinkedToThisItem();
        ArrayList kept = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            IItem item = (IItem) items.get(i);
            if (relatedContainer == null || item.getCatalogId() == relatedContainer.getId())
            {
                kept.add(item);
            }
        }
        ICatalog ctg = (relatedContainer instanceof ICatalog) ? (ICatalog) relatedContainer : getCatalog();
        return new ItemSet(m_ctx, ctg, (IItem[]) kept.toArray(new IItem[kept.size()]), true);
    }

    // ------------------------------------------------------------------------------------------
    // category specific attributes
    // ------------------------------------------------------------------------------------------

    /**
     * The item specs of the item's categories (through tctg_csm_category_spec_map).
     */
    public ArrayList getCategorySpecs() throws AustinException
    {
        ArrayList specs = new ArrayList();
        MultiTypeList ids = getCategorySpecIdsList();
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

    public MultiTypeList getCategorySpecIdsList() throws AustinException
    {
        MultiTypeList ids = new MultiTypeList();
        MultiTypeList catIds = getCategoryIds();
        for (int i = 0; i < catIds.size(); i++)
        {
            String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CSM_GET_SPEC_IDS_BY_CATEGORY,
                new int[] {m_ctx.getCompanyId(), catIds.getInt(i), getCatalogId(), getVersionId(), getVersionId()}, null);
            for (int j = 0; j < rows.length; j++)
            {
                int specId = StringUtils.checkInt(rows[j][0], -1);
                if (!ids.containsInt(specId))
                {
                    ids.addInt(specId);
                }
            }
        }
        return ids;
    }

    public ArrayList getOrderedCategorySpecificAttributeList() throws AustinException
    {
        ArrayList list = new ArrayList();
        ArrayList nodes = getOrderedCategorySpecificAttributeNodeList();
        for (int i = 0; i < nodes.size(); i++)
        {
            list.add(((INode) nodes.get(i)).getName());
        }
        return list;
    }

    public ArrayList getOrderedCategorySpecificAttributeNodeList() throws AustinException
    {
        ArrayList nodes = new ArrayList();
        ArrayList specs = getCategorySpecs();
        for (int i = 0; i < specs.size(); i++)
        {
            nodes.addAll(((ISpec) specs.get(i)).getOrderedNodeList());
        }
        return nodes;
    }

    public ArrayList getOrderedCategorySpecificAttributePathList() throws AustinException
    {
        ArrayList list = new ArrayList();
        ArrayList nodes = getOrderedCategorySpecificAttributeNodeList();
        for (int i = 0; i < nodes.size(); i++)
        {
            list.add(((INode) nodes.get(i)).getPath());
        }
        return list;
    }

    public void setIgnoreCategorySpecificAttributes(boolean ignoreFlag)
    {
        m_ignoreCategorySpecificAttributes = ignoreFlag;
    }

    // ------------------------------------------------------------------------------------------
    // attribute access by node id and through spec maps
    // ------------------------------------------------------------------------------------------

    public AttrValue getAttributeValue(int attributePathId) throws AustinException
    {
        INode node = getNode(attributePathId);
        return (node == null) ? null : getAttributeValueUsingPath(node.getPath());
    }

    public ArrayList getAttributeValues(int attributePathId) throws AustinException
    {
        INode node = getNode(attributePathId);
        return (node == null) ? new ArrayList() : getAttributeValuesUsingPath(node.getPath());
    }

    public void setAttributeValue(int nAttrPathId, AttrValue values) throws AustinException
    {
        INode node = getNode(nAttrPathId);
        if (node == null)
        {
            throw new AustinException("Item " + m_id + " has no attribute " + nAttrPathId);
        }
        setAttributeValueUsingPath(node.getPath(), values);
    }

    public void setAttributeValueUsingPath(String attributePath, String values) throws AustinException
    {
        super.setAttributeValueUsingPath(attributePath, values);
    }

    /**
     * The path of this item's spec that a_specMap maps to a_attributePath of the other side.
     */
    private String getMappedPath(ISpecMap specMap, String attributePath) throws AustinException
    {
        return (specMap instanceof SpecMap) ? ((SpecMap) specMap).getMappedPath(attributePath) : null;
    }

    public AttrValue getAttributeValueForMappedSpecAttributePath(ISpecMap specMap, String attributePath) throws AustinException
    {
        String path = getMappedPath(specMap, attributePath);
        return (path == null) ? null : getAttributeValueUsingPath(path);
    }

    public ArrayList getAttributeValuesForMappedSpecAttributePath(ISpecMap specMap, String attributePath) throws AustinException
    {
        String path = getMappedPath(specMap, attributePath);
        return (path == null) ? new ArrayList() : getAttributeValuesUsingPath(path);
    }

    public void setAttributeForMappedSpecAttributePath(ISpecMap specMap, String attributePath, String values) throws AustinException
    {
        String path = getMappedPath(specMap, attributePath);
        if (path != null)
        {
            setAttributeValueUsingPath(path, values);
        }
    }

    /**
     * The entry nodes changed since the item was read (or all, for a new item).
     */
    public HashSet getChangedEntryNodes() throws AustinException
    {
        return getChangedEntryNodes((IEntry) null);
    }

    public HashSet getChangedEntryNodes(boolean suppressDoctabs) throws AustinException
    {
        return getChangedEntryNodes();
    }

    // ------------------------------------------------------------------------------------------
    // linked items
    // ------------------------------------------------------------------------------------------

    /**
     * Source node id (as a String) -> the item of the linked catalog whose primary key the node
     * holds.
     */
    public HashMap getLinkedItems() throws AustinException
    {
        HashMap items = new HashMap();
        HashMap links = getCatalog().getCatalogMap();
        for (Iterator it = links.keySet().iterator(); it.hasNext();)
        {
            String nodeId = (String) it.next();
            IItem linked = getLinkedItemForNode(StringUtils.checkInt(nodeId, -1));
            if (linked != null)
            {
                items.put(nodeId, linked);
            }
        }
        return items;
    }

    public HashMap getCtgNameToLinkedItemHashMap() throws AustinException
    {
        HashMap items = new HashMap();
        HashMap linked = getLinkedItems();
        for (Iterator it = linked.values().iterator(); it.hasNext();)
        {
            IItem item = (IItem) it.next();
            items.put(item.getCatalog().getName(), item);
        }
        return items;
    }

    public IItem getLinkedItemByCatalogName(String catalogName) throws AustinException
    {
        return (IItem) getCtgNameToLinkedItemHashMap().get(catalogName);
    }

    /**
     * The items of catalogs linked to this one whose linking node holds this item's key.
     */
    public ArrayList getItemsLinkedToThisItem() throws AustinException
    {
        ArrayList items = new ArrayList();
        String key = getPrimaryKey();
        if (key == null)
        {
            return items;
        }
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CGM_GET_BY_DST_CTG,
            new int[] {m_ctx.getCompanyId(), getCatalogId()}, null);
        for (int i = 0; i < rows.length; i++)
        {
            ICatalog src = m_ctx.getCatalogMgr().getCatalogById(StringUtils.checkInt(rows[i][0], -1));
            if (src == null)
            {
                continue;
            }
            String[][] ids = m_ctx.getDBContext().executeQuery(QueryXML.ITA_GET_ITEM_IDS_BY_VALUE,
                new int[] {m_ctx.getCompanyId(), src.getId(), StringUtils.checkInt(rows[i][1], -1), src.getVersionId(), src.getVersionId()},
                new String[] {key});
            for (int j = 0; j < ids.length; j++)
            {
                IItem item = src.getItemById(StringUtils.checkInt(ids[j][0], -1));
                if (item != null)
                {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public IItem getLinkedItemForNode(int specNodeId) throws AustinException
    {
        ICatalog linked = getCatalog().getLinkedCatalogForNode(specNodeId);
        return (linked == null) ? null : getLinkedItemForNode(specNodeId, linked.getId());
    }

    public IItem getLinkedItemForNode(String specPath) throws AustinException
    {
        INode node = getNode(specPath);
        return (node == null) ? null : getLinkedItemForNode(node.getId());
    }

    public IItem getLinkedItemForNode(int specNodeId, int catalogId) throws AustinException
    {
        AttrValue key = getAttributeValue(specNodeId);
        if (key == null || key.isNull())
        {
            return null;
        }
        ICatalog linked = m_ctx.getCatalogMgr().getCatalogById(catalogId);
        return (linked == null) ? null : (IItem) linked.getEntryByPrimaryKey(key.getValueString());
    }

    // ------------------------------------------------------------------------------------------
    // merging with the stored item (imports)
    // ------------------------------------------------------------------------------------------

    /**
     * The stored item a loaded item was read from, or the stored item of this key.
     */
    public IEntry getLatestDatabaseVersion() throws AustinException
    {
        if (m_id >= 0)
        {
            ICatalog latest = m_ctx.getCatalogMgr().getCatalogById(getCatalogId());
            return (latest == null) ? null : latest.getItemById(m_id);
        }
        String key = getPrimaryKey();
        return (key == null) ? null : getCatalog().getEntryByPrimaryKey(key);
    }

    /**
     * The stored item this one replaces: its values are what this item's changes are measured
     * against, and its categories are kept when the item gets none.
     */
    public void setOldEntry(Item oldItem)
    {
        setOriginalEntry(oldItem);
        if (oldItem != null)
        {
            m_dbPrimaryKey = oldItem.m_dbPrimaryKey;
            if (m_mergeDbIcm || !hasCategories())
            {
                for (Iterator it = oldItem.m_categoryMap.keySet().iterator(); it.hasNext();)
                {
                    Object tree = it.next();
                    ArrayList mine = getCategoryIdList(((Integer) tree).intValue());
                    ArrayList theirs = (ArrayList) oldItem.m_categoryMap.get(tree);
                    for (int i = 0; i < theirs.size(); i++)
                    {
                        if (!mine.contains(theirs.get(i)))
                        {
                            mine.add(theirs.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes over the stored item's values that this item does not set (an update feed); a feed
     * that replaces or deletes keeps this item as it is.
     */
    public void mergeWithExistingItem(DatabaseActionEnum action) throws AustinException
    {
        if (!hasOriginalEntry() || action == DatabaseActionEnum.FEED_DELETE_ENUM)
        {
            return;
        }
        IEntry old = getOriginalEntry();
        HashSet own = new HashSet();
        for (Iterator it = getAttributeSet().iterator(); it.hasNext();)
        {
            EntryNode en = (EntryNode) it.next();
            if (en.hasLocalizedValue())
            {
                own.add(en.getExactPath());
            }
        }
        mergeAttributes(own, old.getAttributeSet());
    }

    /**
     * Gives every entry node its final order and parent order before the rows are written.
     */
    public void rebuildSaveOrdering() throws AustinException
    {
        rebuildOrdering();
    }

    /**
     * Runs the catalog's post-save script with the item in its context.
     */
    public void runPostSaveScript(SaveEventTypeEnum eventType) throws AustinException
    {
        Script script = getContainer().getScript(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM);
        if (script == null)
        {
            return;
        }
        HashMap variables = new HashMap();
        variables.put(ScriptContextEnum.CURRENT_ITEM_ENUM.db, this);
        variables.put(ScriptContextEnum.CTG_ENUM.db, getCatalog());
        variables.put(ScriptContextEnum.ACTION_ENUM.db, eventType.db);
        script.run(m_ctx, variables);
    }

    // ------------------------------------------------------------------------------------------
    // saving
    // ------------------------------------------------------------------------------------------

    public int toDB(int a_action, SaveEventTypeEnum eventTypeEnum) throws AustinException
    {
        return toDB(a_action, new ArrayList(), false, eventTypeEnum);
    }

    public int toDB(int a_action, List a_errors, SaveEventTypeEnum eventTypeEnum) throws AustinException
    {
        return toDB(a_action, a_errors, false, eventTypeEnum);
    }

    /**
     * Saves the item: a_action INSERT inserts, UPDATE updates (an item without an id is inserted either
     * way), DELETE deletes. Validation errors (and a primary key another item of the catalog already
     * has) are added to a_errors and nothing is written. Returns IEntry.ADDED, MODIFIED, DELETED
     * or NOCHANGE, LOCKED when another thread holds the item's lock, -1 when nothing was written.
     */
    public int toDB(int a_action, List a_errors, boolean skip_validation, SaveEventTypeEnum eventTypeEnum) throws AustinException
    {
        ICatalog ctg = getCatalog();
        if (!ctg.isLatest() || ctg.isReadOnly())
        {
            a_errors.add(new ValidationError(m_ctx, "Catalog [" + ctg.getName() + "] cannot be changed at this version"));
            return setResult(-1);
        }
        int lock = m_ctx.getLockMgr().acquireMasterLockForItemWorker(this);
        if (lock == norvano.interfaces.ILockMgr.DID_NOT_GET_ITEM_LOCK)
        {
            a_errors.add(new ValidationError(m_ctx, "Item [" + getPrimaryKey() + "] is locked"));
            return setResult(LOCKED);
        }
        try
        {
            if (a_action == DatabaseActionEnum.DELETE)
            {
                return setResult((delete() ? DELETED : -1));
            }
            int errors = a_errors.size();
            if (!skip_validation)
            {
                validate(a_errors);
            }
            String key = getPrimaryKey();
            if (key == null || key.length() == 0)
            {
                a_errors.add(new ValidationError(m_ctx, "The primary key of the item is empty"));
            }
            else
            {
                int other = ctg.getItemIdByPrimaryKey(key);
                if (other >= 0 && other != m_id)
                {
                    a_errors.add(new ValidationError(m_ctx, "Primary key [" + key + "] is not unique in catalog [" + ctg.getName() + "]"));
                }
            }
            if (a_errors.size() > errors)
            {
                return setResult(-1);
            }
            boolean isNew = m_id < 0;
            // the state before the save, for the callers that compare with it afterwards
            getOriginalEntry();
            int version = m_ctx.getCatalogMgr().getCurrentVersion();
            boolean changed = writeItemRow(key, version);
            changed |= writeValues(version) > 0;
            changed |= writeCategoryMaps(version);
            runPostSaveScript(eventTypeEnum);
            markClean();
            m_mergeDbIcm = true;
            m_stored = true;
            notifySaved(true);
            return setResult((isNew ? ADDED : (changed ? MODIFIED : NOCHANGE)));
        }
        finally
        {
            if (lock == norvano.interfaces.ILockMgr.GOT_ITEM_LOCK_FOR_NEW_ITEM)
            {
                m_ctx.getLockMgr().releaseLocksForThread();
            }
            else
            {
                m_ctx.getLockMgr().releaseMasterLockForThread(LockObjectEnum.ITEM_ENUM, m_id);
            }
        }
    }

    /**
     * Inserts the item row of a new item, or a new row when the primary key changed.
     */
    private boolean writeItemRow(String key, int version) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        if (m_id < 0)
        {
            m_id = GenCtgItmItemTable.getSequence(m_ctx);
        }
        else if (key.equals(m_dbPrimaryKey))
        {
            return false;
        }
        else
        {
            closeRows(QueryXML.ITM_DELETE_CURRENT, QueryXML.ITM_CLOSE, version);
        }
        GenCtgItmItemTable.insertAll(m_ctx, new DbEntry(companyId, m_id, getCatalogId(), key, version, CatalogMgr.LATEST_VERSION,
                                                        StringUtils.checkString(m_status, ""), getColAreaInfoString(),
                                                        EntryTypeEnum.ITEM_ENUM.db));
        m_dbPrimaryKey = key;
        return true;
    }

    /**
     * Ends the item's rows of one table at the current version: rows written in it go, the
     * others get it minus one as their next version.
     */
    private void closeRows(int deleteQuery, int closeQuery, int version) throws AustinException
    {
        m_ctx.getDBContext().executeUpdate(deleteQuery, new int[] {m_ctx.getCompanyId(), getCatalogId(), m_id, version}, null);
        m_ctx.getDBContext().executeUpdate(closeQuery, new int[] {version - 1, m_ctx.getCompanyId(), getCatalogId(), m_id}, null);
    }

    /**
     * Writes the changed values as tctg_ita rows; returns how many were written.
     */
    private int writeValues(int version) throws AustinException
    {
        rebuildSaveOrdering();
        return writeValueRows(m_ctx, this, getChangedEntryNodes(), getCatalogId(), m_id, version,
                              QueryXML.ITA_DELETE_CURRENT, QueryXML.ITA_CLOSE, QueryXML.ITA_INSERT);
    }

    /**
     * Writes changed entry nodes of an item or category: the row of the node occurrence ends
     * at the version and the new value, if any, is inserted (long strings in chunks); a removed
     * occurrence (detached from the entry) only loses its row. Inherited and not persisted nodes
     * are left out.
     */
    static int writeValueRows(AustinContext ctx, AbstractEntry entry, Collection changedNodes, int containerId, int entryId,
                              int version, int deleteQuery, int closeQuery, int insertQuery) throws AustinException
    {
        int count = 0;
        int companyId = ctx.getCompanyId();
        int userId = ctx.getSecurityContext().getUserId();
        for (Iterator it = changedNodes.iterator(); it.hasNext();)
        {
            EntryNode en = (EntryNode) it.next();
            INode node = en.getNode();
            if (node == null || en.isValueInherited() || node.isNonPersisted()
                || !entry.getContainer().isAttributeToBeProcessed(node))
            {
                continue;
            }
            AttrValue lv = en.getLocalizedValue();
            ctx.getDBContext().executeUpdate(deleteQuery, new int[] {companyId, containerId, entryId, node.getId(), en.getOrder(), version}, null);
            ctx.getDBContext().executeUpdate(closeQuery, new int[] {version - 1, companyId, containerId, entryId, node.getId(), en.getOrder()}, null);
            // a removed occurrence (detached from the entry) only loses its row
            if (en.getParent() == null
                || (node.isLeaf() && (lv == null || (lv.isNull() && !lv.isReallyNull()))))
            {
                continue;
            }
            String numeric = null;
            String date = null;
            ArrayList strings = new ArrayList();
            int dbType = (lv == null) ? 3 : lv.getDbType().num;
            if (lv != null && !lv.isNull())
            {
                if (dbType == 1)
                {
                    numeric = BigDecimal.valueOf(lv.getValueDouble()).toPlainString();
                }
                else if (dbType == 2)
                {
                    numeric = Long.toString(lv.getValueLong());
                }
                else if (dbType == 4)
                {
                    date = ctx.getDateContext().formatJava4DBDateTime(lv.getValueDate());
                }
                else
                {
                    String s = lv.getValueString();
                    for (int i = 0; i < s.length(); i += CHUNK)
                    {
                        strings.add(s.substring(i, Math.min(s.length(), i + CHUNK)));
                    }
                }
            }
            if (strings.isEmpty())
            {
                strings.add(null);
            }
            for (int i = 0; i < strings.size(); i++)
            {
                String search = (i == 0 && lv != null && dbType == 3 && !lv.isNull())
                              ? SQLCommonConst.getItaValueStringSearchForInsertion(lv.getValueString()) : null;
                ctx.getDBContext().executeUpdate(insertQuery,
                    new int[] {companyId, containerId, entryId, node.getId(), version, en.getOrder(), en.getParentOrder(),
                               strings.size() == 1 ? -1 : i, userId},
                    new String[] {numeric, (String) strings.get(i), search, date});
            }
            count++;
        }
        return count;
    }

    /**
     * Writes the item's category maps where they differ from the stored ones.
     */
    private boolean writeCategoryMaps(int version) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ICM_GET_BY_ITEM_VERSION,
            new int[] {companyId, getCatalogId(), m_id, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION}, null);
        HashSet stored = new HashSet();
        for (int i = 0; i < rows.length; i++)
        {
            stored.add(new ContainerEntryId(Integer.parseInt(rows[i][0]), Integer.parseInt(rows[i][1])));
        }
        HashSet wanted = new HashSet();
        ArrayList maps = getEntryToEntryMaps();
        for (int i = 0; i < maps.size(); i++)
        {
            DbEntryToEntryMap map = (DbEntryToEntryMap) maps.get(i);
            wanted.add(new ContainerEntryId(map.getDstContainerId(), map.getDstEntryId()));
        }
        boolean changed = false;
        for (Iterator it = stored.iterator(); it.hasNext();)
        {
            ContainerEntryId pair = (ContainerEntryId) it.next();
            if (!wanted.contains(pair))
            {
                m_ctx.getDBContext().executeUpdate(QueryXML.ICM_DELETE_CURRENT, new int[] {companyId, getCatalogId(), m_id, pair.getContainerId(), pair.getEntryId(), version}, null);
                m_ctx.getDBContext().executeUpdate(QueryXML.ICM_CLOSE, new int[] {version - 1, companyId, getCatalogId(), m_id, pair.getContainerId(), pair.getEntryId()}, null);
                changed |= pair.getEntryId() != UNASSIGNED;
            }
        }
        for (Iterator it = wanted.iterator(); it.hasNext();)
        {
            ContainerEntryId pair = (ContainerEntryId) it.next();
            if (!stored.contains(pair))
            {
                m_ctx.getDBContext().executeUpdate(QueryXML.ICM_INSERT, new int[] {companyId, getCatalogId(), m_id, pair.getContainerId(), pair.getEntryId(), version}, null);
                changed |= pair.getEntryId() != UNASSIGNED;
            }
        }
        return changed;
    }

    /**
     * Ends the item, its values and its category maps at the current version.
     */
    private boolean delete() throws AustinException
    {
        if (m_id < 0)
        {
            return false;
        }
        int version = m_ctx.getCatalogMgr().getCurrentVersion();
        closeRows(QueryXML.ITM_DELETE_CURRENT, QueryXML.ITM_CLOSE, version);
        closeRows(QueryXML.ITA_DELETE_ITEM_CURRENT, QueryXML.ITA_CLOSE_ITEM, version);
        closeRows(QueryXML.ICM_DELETE_ITEM_CURRENT, QueryXML.ICM_CLOSE_ITEM, version);
        notifySaved(true);
        return true;
    }

    // ------------------------------------------------------------------------------------------
    // access through selections, collaboration info
    // ------------------------------------------------------------------------------------------

    public boolean isAccessibleAfterFilteredWithSelectionACGs()
    {
        return isAccessibleAfterFilteredWithSelectionACGs(austin.security.ObjectActionInfo.SelectionMembers__view_items);
    }

    /**
     * The user may do the action on the item: through the catalog's object group, or through a
     * selection holding the item whose object group grants it.
     */
    public boolean isAccessibleAfterFilteredWithSelectionACGs(int action)
    {
        try
        {
            return m_ctx.getSecurityContext().hasAccess(action, getContainer().getObjectGroupId())
                || (m_id >= 0 && CtgView.doesEntryHaveAccess(m_ctx, this, action));
        }
        catch (AustinException e)
        {
            logger.error("cannot check the access to item " + m_id, e);
            return false;
        }
    }

    /**
     * The ids (Integers) of the static selections that list the item or one of its categories.
     */
    public List getBasicSelectionIdList() throws AustinException
    {
        ArrayList ids = new ArrayList();
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SIT_GET_SELECTIONS_BY_ITEM, new int[] {m_ctx.getCompanyId(), m_id}, null);
        for (int i = 0; i < rows.length; i++)
        {
            ids.add(new Integer(StringUtils.checkInt(rows[i][0], -1)));
        }
        MultiTypeList cats = getCategoryIds();
        for (int c = 0; c < cats.size(); c++)
        {
            rows = m_ctx.getDBContext().executeQuery(QueryXML.SCA_GET_SELECTIONS_BY_CATEGORY, new int[] {m_ctx.getCompanyId(), cats.getInt(c)}, null);
            for (int i = 0; i < rows.length; i++)
            {
                Integer id = new Integer(StringUtils.checkInt(rows[i][0], -1));
                if (!ids.contains(id))
                {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    public void updateColAreaInfoFromDb()
    {
        try
        {
            DbEntry db = GenCtgItmItemTable.getByIdVersion(m_ctx, m_ctx.getCompanyId(), m_id, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
            if (db != null)
            {
                setColAreaInfoString(StringUtils.checkString(db.getCollabInfo(), ""));
            }
        }
        catch (AustinException e)
        {
            logger.error("cannot read the collaboration info of item " + m_id, e);
        }
    }

    public String toString()
    {
        String key;
        try
        {
            key = getPrimaryKey();
        }
        catch (Exception e)
        {
            key = "?";
        }
        return "Item [" + key + "] id [" + m_id + "] of catalog [" + getCatalogId() + "]";
    }
}
