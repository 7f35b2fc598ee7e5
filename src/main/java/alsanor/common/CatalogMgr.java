/*
 * Finds, creates, loads and versions a company's catalogs, category trees, item and category sets,
 * specs, spec maps and selections for one AustinContext. Most lookups run a QueryXML query on the
 * context's database with the company id as the first int parameter, read ids or names from the
 * first column, and hand them to the owning class's static loader at a normalized version. Version
 * tags are stored through GenCtgVerVersionTable under the type that getVersionObjectType picks,
 * and the latest state is added to each history as a synthesized entry. The instance methods need
 * initContext to have run first; the static methods at the end take their own context and filter
 * access lists by object group.
 */
package alsanor.common;

import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.gendb.GenCtgVerVersionTable;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import welvelix.interfaces.ICatalogGenerator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICatalogDifferences;
import alsanor.interfaces.ICatalogMgr;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryCache;
import alsanor.interfaces.ICategorySet;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IDynamicSelection;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.ISpecMap;
import alsanor.interfaces.IStaticSelection;

import cyvalor.common.AttrGroup;
import cyvalor.common.MutableSpec;
import cyvalor.common.Sequence;
import cyvalor.common.SpecLoader;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.INodeView;
import cyvalor.interfaces.ISequence;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.ISpecDriven;
import cyvalor.interfaces.ISpecView;
import cyvalor.interfaces.IUnique;
import cyvalor.view.CatalogNodeView;
import cyvalor.view.CategorySpecNodeView;
import cyvalor.view.FileNodeView;
import cyvalor.view.HierarchalNodeView;
import cyvalor.view.InputParamsNodeView;
import cyvalor.view.LookupNodeView;
import cyvalor.view.SubSpecNodeView;
import cyvalor.view.SpecView;

import calrenor.interfaces.ICollaborationArea;

/**
 * The catalog manager behind AustinContext.getCatalogMgr(): finds, creates and versions catalogs,
 * category trees, their items and categories, specs, spec maps and selections of the context's
 * company.
 *
 * Versions: a row of a versioned table is visible at version v when its version id is at most v
 * and its next version id at least v; 999999999 stands for the current state. The current version
 * (getCurrentVersion) is one above the last version tag in tctg_ver_version: a save writes its new
 * rows with the current version and closes the rows it replaces at the current version minus one,
 * so a tag (insertNewVersion) freezes everything saved up to it.
 */
public class CatalogMgr implements ICatalogMgr
{
    /**
     * Only three methods use it: getItemPrimaryKeys, getAttrGroupById and getVerByIdForObject,
     * which log an AustinException and return a fallback instead of throwing it.
     */
    private static Logger logger = Logger.getLogger(CatalogMgr.class.getName());

    /**
     * Every by-id and by-name form without a version argument passes this value, version() maps
     * rejected ids to it, and it is the id of the synthesized latest entry; because it is above
     * the tag ids, that entry sorts first in descending version lists.
     */
    public static final int LATEST_VERSION = 999999999;

    /** the class of the catalog generator (export and syndication) */
    public static final String CATALOG_GENERATOR_CLASS = "welvelix.common.CatalogGenerator";

    /**
     * Null until initContext runs, so any instance method that reads it throws a
     * NullPointerException before then; the static access-list methods take their own context
     * instead.
     */
    private AustinContext m_ctx;

    /**
     * Replaces the context outright; later calls read company id, database, session and security
     * from the new one.
     */
    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    // ------------------------------------------------------------------------------------------
    // catalogs
    // ------------------------------------------------------------------------------------------

    public ICatalog newCatalog()
    {
        return new Catalog(m_ctx);
    }

    public ICatalog getCatalogById(int a_catalogId) throws AustinException
    {
        // Same as the versioned form at LATEST_VERSION, so the catalog is loaded in its current
        // state.
        return getCatalogByIdVersion(a_catalogId, LATEST_VERSION);
    }

    /**
     * Null when the company has no catalog of that id.
     */
    public ICatalog getCatalogByIdVersion(int a_catalogId, int a_ctoVersion) throws AustinException
    {
        // The version goes through version() first, so a rejected version id loads the current
        // state rather than reaching Catalog.load unchanged.
        return Catalog.load(m_ctx, a_catalogId, version(a_ctoVersion));
    }

    /**
     * A version that names none (-1, as a full export keeps it) means the latest one.
     */
    private static int version(int a_version)
    {
        // Any id that Checks accepts passes through as it is; any id it rejects becomes
        // LATEST_VERSION, so callers never need to special-case an unset version.
        return austin.util.Checks.isVersionIdValid(a_version) ? a_version : LATEST_VERSION;
    }

    public ICatalog getCatalogByName(String a_catalogName) throws AustinException
    {
        return getCatalogByNameVersion(a_catalogName, LATEST_VERSION);
    }

    /**
     * null for an unknown name.
     */
    public ICatalog getCatalogByNameVersion(String a_catalogName, int a_ctoVersion) throws AustinException
    {
        int id = getCatalogIdByName(a_catalogName);
        // A -1 from the name lookup returns null without calling the loader at all.
        return (id < 0) ? null : getCatalogByIdVersion(id, a_ctoVersion);
    }

    public ArrayList getCatalogsByAttributeValue(String a_name, String a_value, int a_version) throws AustinException
    {
        // The version is bound twice, once for each bound of the row-visibility test, after the
        // company id; the two strings are the attribute name and value the query matches on.
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CAA_GET_CATALOG_IDS_BY_NAME_VALUE,
            new int[] {m_ctx.getCompanyId(), a_version, a_version}, new String[] {a_name, a_value});
        ArrayList list = new ArrayList(rows.length);
        // Each id is loaded at the same version the query used; an id that fails to parse gets the
        // -1 fallback passed to checkInt, and any catalog that does not load is left out, so the
        // list can be shorter than the row count.
        for (int i = 0; i < rows.length; i++)
        {
            ICatalog ctg = getCatalogByIdVersion(StringUtils.checkInt(rows[i][0], -1), a_version);
            if (ctg != null)
            {
                list.add(ctg);
            }
        }
        return list;
    }

    public int getCatalogSpecById(int a_catalogId) throws AustinException
    {
        ICatalog ctg = getCatalogById(a_catalogId);
        // A missing catalog gives -1, the same sentinel the other id lookups use, rather than an
        // exception.
        return (ctg == null) ? -1 : ctg.getSpecId();
    }

    /**
     * -1 for an unknown name.
     */
    public int getCatalogIdByName(String a_catalogName) throws AustinException
    {
        // queryId turns an empty result or a null first cell into -1; callers such as the
        // duplicate-name check and getCatalogByNameVersion rely on that sentinel.
        return queryId(QueryXML.CTG_GET_ID_BY_NAME, new int[] {m_ctx.getCompanyId()}, new String[] {a_catalogName});
    }

    public String getCatalogNameById(int a_catalogId) throws AustinException
    {
        // queryString returns the first cell of the first row, or null when no row matches the
        // company and id.
        return queryString(QueryXML.CTG_GET_NAME_BY_ID, new int[] {m_ctx.getCompanyId(), a_catalogId}, null);
    }

    public int getCatalogIdByItemId(int a_itemId) throws AustinException
    {
        // Looks up the owning catalog of an item; -1 when the item is unknown for the company.
        return queryId(QueryXML.ITM_GET_CATALOG_ID, new int[] {m_ctx.getCompanyId(), a_itemId}, null);
    }

    // ------------------------------------------------------------------------------------------
    // category trees
    // ------------------------------------------------------------------------------------------

    public ICategoryTree newCategoryTree() throws AustinException
    {
        return new CategoryTree(m_ctx);
    }

    /**
     * A tree of the given type whose categories follow a_spec: the display attribute and the path
     * attribute (the node whose values name the categories in their paths) are nodes of it, and
     * a_uID is the object group.
     */
    public ICategoryTree newCategoryTree(AustinContext a_mgr, String a_name, String a_categoryTreeType, ISpec a_spec,
                                         INode a_primaryNode, INode a_itemSpecNode, boolean a_ordered, int a_uID)
    {
        // The tree is built on the context passed in, not on m_ctx, and nothing is saved; the
        // caller stores it.
        CategoryTree ctr = new CategoryTree(a_mgr);
        ctr.setName(a_name);
        ctr.setCategoryTreeType(a_categoryTreeType);
        ctr.setSpec(a_spec);
        // The display attribute is set only for a non-null node, so a null leaves whatever the new
        // tree starts with; the path attribute is set even when null.
        if (a_primaryNode != null)
        {
            ctr.setDisplayAttribute(a_primaryNode);
        }
        ctr.setPathAttribute(a_itemSpecNode);
        ctr.setInheritanceOption(a_ordered);
        ctr.setObjectGroupId(a_uID);
        return ctr;
    }

    public ICategoryTree getCategoryTreeById(int a_categoryTreeId) throws AustinException
    {
        return getCategoryTreeByIdVersion(a_categoryTreeId, LATEST_VERSION);
    }

    /**
     * Null when the company has no tree of that id.
     */
    public ICategoryTree getCategoryTreeByIdVersion(int a_categoryTreeId, int a_ctoVersion) throws AustinException
    {
        // Like the catalog load, the version is normalized before CategoryTree.load.
        return CategoryTree.load(m_ctx, a_categoryTreeId, version(a_ctoVersion));
    }

    public ICategoryTree getCategoryTreeByName(String a_categoryTreeName) throws AustinException
    {
        return getCategoryTreeByNameVersion(a_categoryTreeName, LATEST_VERSION);
    }

    /**
     * An unknown name throws.
     */
    public ICategoryTree getCategoryTreeByNameVersion(String a_categoryTreeName, int a_ctoVersion) throws AustinException
    {
        // Both an unknown name (-1) and a tree that fails to load end in the same exception,
        // unlike getCatalogByNameVersion, which returns null.
        int id = getCategoryTreeIdByName(a_categoryTreeName);
        ICategoryTree ctr = (id < 0) ? null : getCategoryTreeByIdVersion(id, a_ctoVersion);
        if (ctr == null)
        {
            throw new AustinException("No category tree named [" + a_categoryTreeName + "]");
        }
        return ctr;
    }

    public ICategoryTree[] getCategoryTreesByType(CategoryTreeTypeEnum a_categoryTreeTypeEnum) throws AustinException
    {
        // The enum's db name selects the tree type; loadTrees then loads each id at the latest
        // version and drops any that do not load.
        return loadTrees(m_ctx.getDBContext().executeQuery(QueryXML.CTR_GET_IDS_BY_TYPE,
            new int[] {m_ctx.getCompanyId()}, new String[] {a_categoryTreeTypeEnum.db}));
    }

    public ArrayList getCategoryTreeSummary() throws AustinException
    {
        return getCategoryTreeSummary(false);
    }

    public ArrayList getCategoryTreeSummary(boolean a_includeInactive) throws AustinException
    {
        return getCategoryTreeSummary(a_includeInactive, false);
    }

    /**
     * The company's category trees sorted by name; a_includeInactive adds the collaboration
     * areas' trees, a_includeOrganizationTrees the organization trees.
     */
    public ArrayList getCategoryTreeSummary(boolean a_includeInactive, boolean a_includeOrganizationTrees) throws AustinException
    {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList; without the
        // copy the addAll calls below would throw UnsupportedOperationException.
        ArrayList list = new ArrayList(Arrays.asList(getCategoryTreesByType(CategoryTreeTypeEnum.CATEGORY_TREE_ENUM)));
        if (a_includeInactive)
        {
            list.addAll(Arrays.asList(getCategoryTreesByType(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM)));
        }
        if (a_includeOrganizationTrees)
        {
            list.addAll(Arrays.asList(getCategoryTreesByType(CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM)));
        }
        // Collections.sort is stable, so trees whose names differ only in case keep their appended
        // order: category trees, then collaboration-area trees, then organization trees.
        java.util.Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return ((ICategoryTree) o1).getName().compareToIgnoreCase(((ICategoryTree) o2).getName());
            }
        });
        return list;
    }

    public int getCategoryTreeIdByName(String a_categoryTreeName) throws AustinException
    {
        // -1 for an unknown name, through queryId.
        return queryId(QueryXML.CTR_GET_ID_BY_NAME, new int[] {m_ctx.getCompanyId()}, new String[] {a_categoryTreeName});
    }

    public String getCategoryTreeNameById(int a_categoryTreeId) throws AustinException
    {
        return queryString(QueryXML.CTR_GET_NAME_BY_ID, new int[] {m_ctx.getCompanyId(), a_categoryTreeId}, null);
    }

    // ------------------------------------------------------------------------------------------
    // item sets (the boolean of each form is the read-only flag of the set)
    // ------------------------------------------------------------------------------------------

    public IItemSet newItemSet(ICatalog a_catalog, boolean a_includeInactive) throws AustinException
    {
        // An empty id array gives a set that starts with no items; the boolean is passed to
        // ItemSet unchanged.
        return new ItemSet(m_ctx, a_catalog, new int[0], a_includeInactive);
    }

    public IItemSet getItemSet(ICatalog a_catalog, boolean a_includeInactive) throws AustinException
    {
        // This form passes no ids at all, so ItemSet decides on its own which items of the catalog
        // it holds.
        return new ItemSet(m_ctx, a_catalog, a_includeInactive);
    }

    public IItemSet getItemSet(ICatalog a_catalog, ICategory a_category, boolean a_includeInactive) throws AustinException
    {
        return getItemSet(a_catalog, a_category, a_includeInactive, false);
    }

    /**
     * The items of a_catalog mapped to a_category (the category itself, not its descendants).
     */
    public IItemSet getItemSet(ICatalog a_catalog, ICategory a_category, boolean a_includeInactive, boolean a_lkp) throws AustinException
    {
        // The ids come from getItemIdsInCategory at the catalog's own version, so only direct
        // mappings to this category are included.
        return new ItemSet(m_ctx, a_catalog, getItemIdsInCategory(a_catalog, a_category), a_includeInactive);
    }

    public IItemSet getItemSet(ICatalog a_catalog, String[] a_itemIds, boolean a_includeInactive) throws AustinException
    {
        // Each string is parsed with -1 as the fallback for checkInt, so an unparseable entry
        // still fills its slot and the array keeps the input's length and order.
        int[] ids = new int[a_itemIds.length];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = StringUtils.checkInt(a_itemIds[i], -1);
        }
        return new ItemSet(m_ctx, a_catalog, ids, a_includeInactive);
    }

    /**
     * Each row's first value is an item's primary key.
     */
    public IItemSet getItemSet(ICatalog a_catalog, String[][] a_keyValues, boolean a_includeInactive) throws AustinException
    {
        // Only the first value of each row is used, as a map key with a null value; null or empty
        // rows are skipped, duplicate keys collapse into one, and the HashMap keeps no input
        // order.
        HashMap keys = new HashMap();
        for (int i = 0; i < a_keyValues.length; i++)
        {
            if (a_keyValues[i] != null && a_keyValues[i].length > 0)
            {
                keys.put(a_keyValues[i][0], null);
            }
        }
        return new ItemSet(m_ctx, a_catalog, keys, a_includeInactive);
    }

    public IItemSet getItemSet(ICatalog a_catalog, ArrayList a_itemIds, boolean a_includeInactive) throws AustinException
    {
        return new ItemSet(m_ctx, a_catalog, a_itemIds, a_includeInactive);
    }

    /**
     * The keys of a_itemMap are primary keys.
     */
    public IItemSet getItemSet(ICatalog a_catalog, HashMap a_itemMap, boolean a_includeInactive) throws AustinException
    {
        return new ItemSet(m_ctx, a_catalog, a_itemMap, a_includeInactive);
    }

    public IItemSet getItemSet(ICatalog a_catalog, int[] a_itemIds, boolean a_includeInactive) throws AustinException
    {
        return new ItemSet(m_ctx, a_catalog, a_itemIds, a_includeInactive);
    }

    public IItemSet getItemSet(ICatalog a_catalog, IItem[] a_itemArray, boolean a_includeInactive) throws AustinException
    {
        return new ItemSet(m_ctx, a_catalog, a_itemArray, a_includeInactive);
    }

    public IItemSet getItemSet(ISelection a_selection, boolean a_includeInactive) throws AustinException
    {
        // The selection builds its own item set; this manager's context is not involved.
        return a_selection.getItemSet(a_includeInactive);
    }

    /**
     * The primary keys of the items of a_lkp in a_ctg, sorted; an empty array on failure.
     */
    public String[] getItemPrimaryKeys(ICatalog a_lkp, ICategory a_ctg, boolean a_includeInactive)
    {
        try
        {
            // The company, catalog and category ids come first, then the catalog's version id four
            // times to fill the query's version bounds; the keys are taken from the first column
            // of each row.
            String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.ICM_GET_ITEM_KEYS_IN_CATEGORY,
                new int[] {m_ctx.getCompanyId(), a_lkp.getId(), a_ctg.getId(), a_lkp.getVersionId(), a_lkp.getVersionId(),
                           a_lkp.getVersionId(), a_lkp.getVersionId()}, null);
            String[] keys = new String[rows.length];
            for (int i = 0; i < rows.length; i++)
            {
                keys[i] = rows[i][0];
            }
            return keys;
        }
        catch (AustinException e)
        {
            // The error is logged and an empty array returned, so a caller sees the same result
            // for a failed query as for a category with no items.
            logger.error("could not read the item keys of category " + a_ctg.getId(), e);
            return new String[0];
        }
    }

    int[] getItemIdsInCategory(ICatalog a_catalog, ICategory a_category) throws AustinException
    {
        // Same binding pattern as getItemPrimaryKeys with the version bound twice; Catalog.toIds
        // turns the rows into item ids.
        return Catalog.toIds(m_ctx.getDBContext().executeQuery(QueryXML.ICM_GET_ITEM_IDS_IN_CATEGORY,
            new int[] {m_ctx.getCompanyId(), a_catalog.getId(), a_category.getId(), a_catalog.getVersionId(),
                       a_catalog.getVersionId()}, null));
    }

    // ------------------------------------------------------------------------------------------
    // category sets and caches
    // ------------------------------------------------------------------------------------------

    public ICategorySet getCategorySet(ICategoryTree a_tree, int[] a_categoryIds) throws AustinException
    {
        // Both CategorySet forms pass false as the last constructor argument.
        return new CategorySet(m_ctx, a_tree, a_categoryIds, false);
    }

    public ICategorySet getCategorySet(ICategoryTree a_tree, ICategory[] a_categories) throws AustinException
    {
        return new CategorySet(m_ctx, a_tree, a_categories, false);
    }

    public ICategoryCache getCategoryCache(ICategoryTree a_tree, int a_version, boolean a_useDeleted) throws AustinException
    {
        // The version and the flag go to CategoryCache as given; they are not normalized through
        // version().
        return new CategoryCache(m_ctx, a_tree, a_version, a_useDeleted);
    }

    // ------------------------------------------------------------------------------------------
    // specs (the int that the ...ByName forms take is the company of the caller, as every caller
    // passes it)
    // ------------------------------------------------------------------------------------------

    public IMutableSpec newSpec() throws AustinException
    {
        return new MutableSpec(m_ctx);
    }

    public ArrayList bulkGetSpecs(Collection a_specIds, int a_ctoVersion) throws AustinException
    {
        // toIntArray turns Numbers and their string forms into ints, so the collection may hold
        // either.
        return bulkGetSpecs(toIntArray(a_specIds), a_ctoVersion);
    }

    public ArrayList bulkGetSpecs(int[] a_specIds, int a_ctoVersion) throws AustinException
    {
        // Each spec is looked up one by one; missing specs are dropped, so list positions need not
        // line up with the input ids.
        ArrayList list = new ArrayList(a_specIds.length);
        for (int i = 0; i < a_specIds.length; i++)
        {
            ISpec spec = getSpecByIdVersion(a_specIds[i], a_ctoVersion);
            if (spec != null)
            {
                list.add(spec);
            }
        }
        return list;
    }

    public ArrayList bulkGetMutableSpecs(Collection a_specIds, int a_ctoVersion) throws AustinException
    {
        return bulkGetMutableSpecs(toIntArray(a_specIds), a_ctoVersion);
    }

    public ArrayList bulkGetMutableSpecs(int[] a_specIds, int a_ctoVersion) throws AustinException
    {
        ArrayList list = new ArrayList(a_specIds.length);
        for (int i = 0; i < a_specIds.length; i++)
        {
            // Mutable specs come straight from SpecLoader rather than through getSpecByIdVersion,
            // and missing ones are dropped the same way.
            IMutableSpec spec = SpecLoader.getMutableById(m_ctx, a_specIds[i], a_ctoVersion);
            if (spec != null)
            {
                list.add(spec);
            }
        }
        return list;
    }

    public ISpec getSpecById(int a_specId) throws AustinException
    {
        return getSpecByIdVersion(a_specId, LATEST_VERSION);
    }

    public IMutableSpec getMutableSpecById(int a_specId) throws AustinException
    {
        return SpecLoader.getMutableById(m_ctx, a_specId, LATEST_VERSION);
    }

    public ISpec getSpecByIdVersion(int a_specId, int a_ctoVersion) throws AustinException
    {
        return SpecLoader.getByIdVersion(m_ctx, a_specId, a_ctoVersion);
    }

    public ISpec getSpecByNodeIdVersion(int a_nodeId, int a_ctoVersion) throws AustinException
    {
        // A node with no known spec (a negative id) gives null without a spec load.
        int specId = SpecLoader.getSpecIdForNode(m_ctx, a_nodeId);
        return (specId < 0) ? null : SpecLoader.getByIdVersion(m_ctx, specId, a_ctoVersion);
    }

    public ISpec getSpecByName(String a_specName, int a_ctoVersion) throws AustinException
    {
        return SpecLoader.getByName(m_ctx, a_specName, a_ctoVersion);
    }

    public IMutableSpec getMutableSpecByName(String a_specName, int a_ctoVersion) throws AustinException
    {
        return SpecLoader.getMutableByName(m_ctx, a_specName, a_ctoVersion);
    }

    public ISpec getSpecByNameVersion(String a_specName, int a_specVersion, int a_ctoVersion) throws AustinException
    {
        return SpecLoader.getByNameVersion(m_ctx, a_specName, a_specVersion);
    }

    public String getSpecNameById(int specId) throws AustinException
    {
        return SpecLoader.getNameById(m_ctx, specId);
    }

    public int getSpecIdByName(String a_specName) throws AustinException
    {
        // The company id is taken from the manager's context, not passed by the caller.
        return SpecLoader.getIdByName(m_ctx, a_specName, m_ctx.getCompanyId());
    }

    /**
     * The ids of the specs whose type is one of a_types (SpecTypeEnum constants or db names).
     */
    public Collection getSpecIdsByType(Collection a_types, boolean a_onlyActive) throws AustinException
    {
        // Enum constants contribute their db name; any other object its String.valueOf form, so a
        // null element becomes the text "null".
        ArrayList types = new ArrayList();
        for (Iterator it = a_types.iterator(); it.hasNext();)
        {
            Object type = it.next();
            types.add((type instanceof austin.enum_.Enum) ? ((austin.enum_.Enum) type).db : String.valueOf(type));
        }
        return SpecLoader.getSpecIdsByType(m_ctx, types);
    }

    public Collection getAllSpecIds() throws AustinException
    {
        return SpecLoader.getAllSpecIds(m_ctx);
    }

    public ISpecView getSpecView(IMutableSpec a_spec, boolean a_resolveMapNode) throws AustinException
    {
        return new SpecView(m_ctx, a_spec, a_resolveMapNode);
    }

    /**
     * The editor of a node, of the kind its spec's type asks for; a_resolveMapNode is the
     * read-only flag the spec view passes on. The session keeps it (whether the node is expanded)
     * under "Spec::" and the spec's id, which a node view forgets when an action changes the spec.
     */
    public INodeView getNodeView(IMutableNode a_node, boolean a_resolveMapNode) throws AustinException
    {
        // The key joins the spec id (-1 when the node has no spec), the node object's identity
        // hash and the flag; for spec 42 and flag true it reads "Spec::42::<hash>::true". Two
        // distinct node objects of the same spec therefore get separate views, while the same node
        // object reuses its cached one.
        String sKey = "Spec::" + ((a_node.getSpec() == null) ? -1 : a_node.getSpec().getId()) + "::" + System.identityHashCode(a_node) + "::"
                      + a_resolveMapNode;
        // The view is built and stored only on a miss, so later calls in the same session get the
        // same view object and keep its expanded state.
        INodeView view = (INodeView) m_ctx.getSessionContext().getFromSession(sKey);
        if (view == null)
        {
            view = newNodeView(a_node, a_resolveMapNode);
            m_ctx.getSessionContext().saveIntoSession(sKey, view);
        }
        return view;
    }

    private INodeView newNodeView(IMutableNode a_node, boolean a_resolveMapNode) throws AustinException
    {
        // A node without a spec has a null type and matches none of the branches below.
        SpecTypeEnum type = (a_node.getSpec() == null) ? null : a_node.getSpec().getSpecType();
        if (type == SpecTypeEnum.PRIMARY_SPEC_ENUM)
        {
            return new CatalogNodeView(m_ctx, a_node, a_resolveMapNode);
        }
        if (type == SpecTypeEnum.LKP_SPEC_ENUM)
        {
            return new LookupNodeView(m_ctx, a_node, a_resolveMapNode);
        }
        if (type == SpecTypeEnum.FILE_SPEC_ENUM)
        {
            return new FileNodeView(m_ctx, a_node, a_resolveMapNode);
        }
        if (type == SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM)
        {
            return new InputParamsNodeView(m_ctx, a_node, a_resolveMapNode);
        }
        if (type == SpecTypeEnum.SUB_SPEC_ENUM)
        {
            return new SubSpecNodeView(m_ctx, a_node, a_resolveMapNode);
        }
        if (type == SpecTypeEnum.SECONDARY_SPEC_ENUM)
        {
            return new CategorySpecNodeView(m_ctx, a_node, a_resolveMapNode);
        }
        // Any spec type not tested above, and a node without a spec, gets the hierarchal view.
        return new HierarchalNodeView(m_ctx, a_node, a_resolveMapNode);
    }

    // ------------------------------------------------------------------------------------------
    // spec maps
    // ------------------------------------------------------------------------------------------

    /**
     * a_type is the map's type (a SpecMapType db name); the map takes its name when it is set.
     */
    public ISpecMap newSpecMap(String a_type, ISpecDriven a_root, ISpecDriven a_to) throws AustinException
    {
        // The new map is not stored here; the type string and both ends go to SpecMap unchanged.
        return new SpecMap(m_ctx, a_type, a_root, a_to);
    }

    public ISpecMap getSpecMapById(int a_id) throws AustinException
    {
        return getSpecMapByIdVersion(a_id, LATEST_VERSION);
    }

    public ISpecMap getSpecMapByIdVersion(int a_id, int a_ctoVersion) throws AustinException
    {
        return SpecMap.getByIdVersion(m_ctx, a_id, a_ctoVersion);
    }

    public ISpecMap getSpecMapByName(String a_name) throws AustinException
    {
        return getSpecMapByNameVersion(a_name, LATEST_VERSION);
    }

    public ISpecMap getSpecMapByNameVersion(String a_name, int a_ctoVersion) throws AustinException
    {
        return SpecMap.getByNameVersion(m_ctx, a_name, a_ctoVersion);
    }

    // ------------------------------------------------------------------------------------------
    // names
    // ------------------------------------------------------------------------------------------

    public boolean doesCategoryTreeDuplicateNameExist(String a_name, CategoryTreeTypeEnum a_type) throws AustinException
    {
        // Only the name is checked; any tree of that name counts, whatever its type.
        return getCategoryTreeIdByName(a_name) >= 0;
    }

    /**
     * Catalogs and lookup tables (and collaboration areas) share one name space.
     */
    public boolean doesCatalogDuplicateNameExist(String a_catName, CatalogTypeEnum a_catType) throws AustinException
    {
        // The check is true as soon as the name lookup finds any id.
        return getCatalogIdByName(a_catName) >= 0;
    }

    // ------------------------------------------------------------------------------------------
    // selections
    // ------------------------------------------------------------------------------------------

    public ISelection getSelection(AustinContext a_scrollableRs, ICatalog a_catalog, int a_selId) throws AustinException
    {
        // The selection is built on the context passed in, not on m_ctx.
        return new Selection(a_scrollableRs, a_catalog, a_selId);
    }

    public ISelection getSelection(AustinContext a_scrollableRs, int a_selId) throws AustinException
    {
        return new Selection(a_scrollableRs, a_selId);
    }

    /**
     * A new, unsaved static selection of a_catalog named a_itemIds (the name it is saved under).
     */
    public IStaticSelection buildStaticSelection(AustinContext a_scrollableRs, ICatalog a_catalog, String a_name) throws AustinException
    {
        // Like the other selection builders, it uses the passed context and saves nothing.
        return new StaticSelectionBean(a_scrollableRs, a_catalog, a_name);
    }

    public IDynamicSelection buildDynamicSelection(AustinContext a_scrollableRs, ICatalog a_catalog, String a_name, String a_query) throws AustinException
    {
        return new DynamicSelectionRule(a_scrollableRs, a_catalog, a_name, a_query);
    }

    public ISelection getSelectionByName(String a_selName) throws AustinException
    {
        // Unlike the builders above, the name lookup runs on the manager's own context.
        return Selection.getByName(m_ctx, a_selName);
    }

    public IAttrGroup getAttrGroupById(int a_id)
    {
        try
        {
            // A failed load is logged and reported as null, the same result the caller would get
            // for no group.
            return AttrGroup.getById(m_ctx, a_id);
        }
        catch (AustinException e)
        {
            logger.error("could not load attribute group " + a_id, e);
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // generation and differences
    // ------------------------------------------------------------------------------------------

    public ICatalogGenerator getCatalogGenerator(ICatalog a_catalog, ICategoryTree a_tree, IItemSet[] a_items, ISpec a_spec,
                                                 ISpecMap a_specMap, String a_format, String a_locale, String a_scope,
                                                 GenCtgVerVersion a_fromVersion, GenCtgVerVersion a_toVersion,
                                                 HashMap a_params) throws AustinException
    {
        // The generator belongs to the export part; it is found by name like the context's managers.
        try
        {
            // Loading the class by name means this class compiles without the generator; the
            // constructor must take exactly these twelve types in this order, or getConstructor
            // throws NoSuchMethodException.
            Class c = Class.forName(CATALOG_GENERATOR_CLASS);
            java.lang.reflect.Constructor k = c.getConstructor(new Class[] {AustinContext.class, ICatalog.class,
                ICategoryTree.class, IItemSet[].class, ISpec.class, ISpecMap.class, String.class, String.class, String.class,
                GenCtgVerVersion.class, GenCtgVerVersion.class, HashMap.class});
            // The arguments must follow the order of the Class array above, with m_ctx first.
            return (ICatalogGenerator) k.newInstance(new Object[] {m_ctx, a_catalog, a_tree, a_items, a_spec, a_specMap,
                a_format, a_locale, a_scope, a_fromVersion, a_toVersion, a_params});
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            throw new AustinException("catalog generation failed", e.getTargetException());
        }
        catch (Exception e)
        {
            throw new AustinException("no catalog generator available: " + CATALOG_GENERATOR_CLASS, e);
        }
    }

    public ICatalogDifferences getCatalogDifferences(ICatalog a_catalog, CatalogVersionBean a_fromVersion,
                                                     CatalogVersionBean a_toVersion) throws AustinException
    {
        // The differences object gets the catalog and both version beans only; no context is
        // passed.
        return new CatalogDifferences(a_catalog, a_fromVersion, a_toVersion);
    }

    // ------------------------------------------------------------------------------------------
    // versions
    // ------------------------------------------------------------------------------------------

    /**
     * The version tag a_verId of a_object, or a stand-in for the latest state when a_verId is
     * 999999999; null for an unknown tag.
     */
    public GenCtgVerVersion getVerByIdForObject(IUnique a_object, int a_verId)
    {
        // Any id that version() rejects also lands here, so an unset id such as -1 yields the
        // synthesized latest entry with the present date instead of a null.
        if (version(a_verId) == LATEST_VERSION)
        {
            return new GenCtgVerVersion(m_ctx.getCompanyId(), a_object.getId(), getVersionObjectType(a_object), LATEST_VERSION,
                                        "Latest Version", "LATEST_VERSION", new java.util.Date());
        }
        try
        {
            // The descending list holds the latest entry plus every stored tag, and the loop
            // returns the first id match; with tags 3 and 7, asking for 7 returns the second
            // entry.
            GenCtgVerVersion[] versions = getDescOrderedVersionListForObject(a_object);
            for (int i = 0; i < versions.length; i++)
            {
                if (versions[i].getId() == a_verId)
                {
                    return versions[i];
                }
            }
        }
        catch (AustinException e)
        {
            // A read failure is logged and, like an unknown id, ends in null.
            logger.error("could not read the versions of " + a_object.getName(), e);
        }
        return null;
    }

    public String getVersionDisplayName(IUnique a_object, int a_verId)
    {
        GenCtgVerVersion version = getVerByIdForObject(a_object, a_verId);
        // An unknown tag shows as its bare number; for an id of 17 the text is "17".
        return (version == null) ? ("" + a_verId) : getVersionDisplayName(version);
    }

    /**
     * The version's name followed by the date it was taken; the latest state shows its name only.
     */
    public String getVersionDisplayName(GenCtgVerVersion a_version)
    {
        // The latest entry and any tag without a date show only their name, so the synthesized
        // latest entry never shows a date.
        if (a_version.getId() == LATEST_VERSION || a_version.getDate() == null)
        {
            return a_version.getName();
        }
        // The date is formatted through the context's date context.
        return a_version.getName() + " on " + m_ctx.getDateContext().formatJava4HtmlDateTime(a_version.getDate());
    }

    public int getCurrentVersion() throws AustinException
    {
        // The query has no parameters; an empty result or a value below 1 both give 1, so a
        // company without tags starts at version 1.
        int[] ints = (int[]) m_ctx.getDBContext().newQuery(QueryXML.VER_GET_CURRENT, null, null)
            .execute(austin.db.Int1DProcessor.inst());
        // For example, a result of 6 returns 6, while a result of 0 returns 1.
        return (ints.length == 0 || ints[0] < 1) ? 1 : ints[0];
    }

    /**
     * Tags the present state of a_object: the tag gets the current version as its id (what was
     * saved up to now belongs to it) and later saves get the next version. a_name is the tag's
     * type (a CtgVersionEnum db name), a_comments its name.
     */
    public GenCtgVerVersion insertNewVersion(IUnique a_object, String a_name, String a_comments) throws AustinException
    {
        // The tag id is read from getCurrentVersion at call time, so two calls before any new tag
        // is stored get the same id.
        GenCtgVerVersion version = new GenCtgVerVersion(m_ctx.getCompanyId(), a_object.getId(), getVersionObjectType(a_object),
                                                        getCurrentVersion(), a_comments, a_name, new java.util.Date());
        // The tag is stored before it is returned, so the returned object matches the stored row.
        GenCtgVerVersionTable.insertAll(m_ctx, version);
        return version;
    }

    /**
     * A rollback tag marks the state a rollback is about to leave; confirmRollbackTag then drops
     * the tags taken after the version the object went back to.
     */
    public GenCtgVerVersion insertNewRollbackTag(IUnique a_object, String a_name, String a_comments) throws AustinException
    {
        return insertNewVersion(a_object, a_name, a_comments);
    }

    public void confirmRollbackTag(IUnique a_object, GenCtgVerVersion a_targetVersion) throws AustinException
    {
        // Tags are deleted by id relative to the target, through deleteVersionsAfter.
        deleteVersionsAfter(a_object, a_targetVersion.getId());
    }

    /**
     * The latest state stays the last entry of the object's history, so the new tag simply freezes
     * the present state as insertNewVersion does.
     */
    public GenCtgVerVersion insertNewVersionBeforeLastValidVersion(IUnique a_object, String a_name, String a_comments) throws AustinException
    {
        return insertNewVersion(a_object, a_name, a_comments);
    }

    /**
     * The object's versions, latest first: the latest state (999999999), then the version tags.
     */
    public ArrayList getVersionSummaryForObject(IUnique a_object) throws AustinException
    {
        // The array is copied into an ArrayList, so callers may add to or remove from the list.
        return new ArrayList(Arrays.asList(getDescOrderedVersionListForObject(a_object)));
    }

    public GenCtgVerVersion[] getDescOrderedVersionListForObject(IUnique a_object) throws AustinException
    {
        // Only the stored tags of this company, object id and version type are read; the latest
        // entry is added separately.
        GenCtgVerVersion[] tags = GenCtgVerVersionTable.getByObjectIdType(m_ctx, m_ctx.getCompanyId(), a_object.getId(),
                                                                          getVersionObjectType(a_object));
        // One slot more than the tags: slot 0 gets the synthesized latest entry, and the tags are
        // copied after it.
        GenCtgVerVersion[] versions = new GenCtgVerVersion[tags.length + 1];
        versions[0] = getVerByIdForObject(a_object, LATEST_VERSION);
        System.arraycopy(tags, 0, versions, 1, tags.length);
        // The comparator subtracts the first id from the second, giving descending order; with
        // tags 3 and 7 the result is [999999999, 7, 3].
        Arrays.sort(versions, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return ((GenCtgVerVersion) o2).getId() - ((GenCtgVerVersion) o1).getId();
            }
        });
        return versions;
    }

    public int renameVersion(IUnique a_object, int a_versionId, String a_newName) throws AustinException
    {
        GenCtgVerVersion version = getVerByIdForObject(a_object, a_versionId);
        // An unknown tag and the latest entry are both left unchanged and report 0; otherwise the
        // result is whatever updById returns.
        if (version == null || a_versionId == LATEST_VERSION)
        {
            return 0;
        }
        version.setName(a_newName);
        return GenCtgVerVersionTable.updById(m_ctx, version);
    }

    /**
     * Drops the tags of a_object above a_versionId (after a rollback to it).
     */
    int deleteVersionsAfter(IUnique a_object, int a_versionId) throws AustinException
    {
        // The company, object id and version id are bound as ints and the version type as a
        // string; the return value is the update count from executeUpdate.
        return m_ctx.getDBContext().executeUpdate(QueryXML.VER_DELETE_AFTER,
            new int[] {m_ctx.getCompanyId(), a_object.getId(), a_versionId}, new String[] {getVersionObjectType(a_object)});
    }

    /**
     * The object type a version tag is kept under: the session bean name of catalogs, category
     * trees and specs, the object's own type otherwise.
     */
    static String getVersionObjectType(IUnique a_object)
    {
        // The instanceof tests run in order, so an object that is both a catalog and a tree is
        // filed as a catalog.
        if (a_object instanceof ICatalog)
        {
            return SessionBeanEnum.CTG_ENUM.db;
        }
        if (a_object instanceof ICategoryTree)
        {
            return SessionBeanEnum.CATTREE_ENUM.db;
        }
        if (a_object instanceof ISpec)
        {
            return SessionBeanEnum.SPEC_ENUM.db;
        }
        // Any other object is filed under the type it reports itself.
        return a_object.getType();
    }

    // ------------------------------------------------------------------------------------------
    // all containers
    // ------------------------------------------------------------------------------------------

    public ICatalog[] getCatalogs() throws AustinException
    {
        // Only rows of the catalog type are loaded; lookup tables and collaboration areas are
        // separate queries, and all are loaded at the latest version.
        return loadCatalogs(m_ctx.getDBContext().executeQuery(QueryXML.CTG_GET_IDS_BY_TYPE,
            new int[] {m_ctx.getCompanyId()}, new String[] {CatalogTypeEnum.CATALOG_ENUM.db}));
    }

    public ICategoryTree[] getCategoryTrees() throws AustinException
    {
        return getCategoryTreesByType(CategoryTreeTypeEnum.CATEGORY_TREE_ENUM);
    }

    public ICatalog[] getLookupTables() throws AustinException
    {
        // Same query as getCatalogs with the lookup-table type.
        return loadCatalogs(m_ctx.getDBContext().executeQuery(QueryXML.CTG_GET_IDS_BY_TYPE,
            new int[] {m_ctx.getCompanyId()}, new String[] {CatalogTypeEnum.LOOKUP_TABLE_ENUM.db}));
    }

    public ICollaborationArea[] getCollaborationAreas() throws AustinException
    {
        // A container that the workflow manager maps to no collaboration area is left out, so the
        // result can be shorter than the container list.
        IContainer[] containers = getCollaborationAreaContainers();
        ArrayList areas = new ArrayList(containers.length);
        for (int i = 0; i < containers.length; i++)
        {
            ICollaborationArea area = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(containers[i]);
            if (area != null)
            {
                areas.add(area);
            }
        }
        return (ICollaborationArea[]) areas.toArray(new ICollaborationArea[areas.size()]);
    }

    public IContainer[] getCollaborationAreaContainers() throws AustinException
    {
        return getCollaborationAreaContainers(null);
    }

    /**
     * The containers of the collaboration areas; a command of "catalog" or "category_tree" keeps
     * only the areas of that kind.
     */
    public IContainer[] getCollaborationAreaContainers(String command) throws AustinException
    {
        ArrayList list = new ArrayList();
        // Matching is case-insensitive: null or any other text includes both kinds,
        // "category_tree" skips catalogs, and "catalog" skips trees.
        if (command == null || !"category_tree".equalsIgnoreCase(command))
        {
            // Catalog containers are added before tree containers, so the array lists them in that
            // order.
            list.addAll(Arrays.asList(loadCatalogs(m_ctx.getDBContext().executeQuery(QueryXML.CTG_GET_IDS_BY_TYPE,
                new int[] {m_ctx.getCompanyId()}, new String[] {CatalogTypeEnum.COLLABORATION_AREA_ENUM.db}))));
        }
        if (command == null || !"catalog".equalsIgnoreCase(command))
        {
            list.addAll(Arrays.asList(getCategoryTreesByType(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM)));
        }
        return (IContainer[]) list.toArray(new IContainer[list.size()]);
    }

    public ISequence getSequenceByName(String name) throws AustinException
    {
        return Sequence.getSequenceByName(m_ctx, name);
    }

    public IContainer getContainerByIdType(int id, ContainerTypeEnum containerType) throws AustinException
    {
        // Any type other than the tree constant, including null, is looked up as a catalog.
        if (containerType == ContainerTypeEnum.CATEGORY_TREE_ENUM)
        {
            return getCategoryTreeById(id);
        }
        return getCatalogById(id);
    }

    public IContainer getContainerByNameType(String name, ContainerTypeEnum containerType) throws AustinException
    {
        // An unknown tree name throws through getCategoryTreeByName, while an unknown catalog name
        // returns null.
        if (containerType == ContainerTypeEnum.CATEGORY_TREE_ENUM)
        {
            return getCategoryTreeByName(name);
        }
        return getCatalogByName(name);
    }

    // ------------------------------------------------------------------------------------------
    // security
    // ------------------------------------------------------------------------------------------

    /**
     * Keeps the candidates (rows of company id, id, name, type, object group id) whose object
     * group grants the access level to the user.
     */
    public String[][] filterCatalogsForAccess(String[][] candidateCatalogs, int theAccessLevel)
    {
        ArrayList kept = new ArrayList();
        for (int i = 0; i < candidateCatalogs.length; i++)
        {
            // The object group is read from the fifth column; a value that fails to parse reaches
            // hasAccess as -1.
            int objectGroupId = StringUtils.checkInt(candidateCatalogs[i][4], -1);
            if (m_ctx.getSecurityContext().hasAccess(theAccessLevel, objectGroupId))
            {
                kept.add(candidateCatalogs[i]);
            }
        }
        // Kept rows are the same array objects as the input, in input order.
        return (String[][]) kept.toArray(new String[kept.size()][]);
    }

    /**
     * "1,2,3," from {1, 2, 3}: the ids of attributes that limit a catalog view.
     */
    public String getAttributeIdQueryForAttrGroupIds(int[] a_attributeIds)
    {
        // Each id is followed by a comma, including the last; an empty array gives an empty
        // string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < a_attributeIds.length; i++)
        {
            sb.append(a_attributeIds[i]).append(',');
        }
        return sb.toString();
    }

    public String getAttributeIdQueryForAttrGroupIdsString(String a_attributeIds)
    {
        // Pieces are trimmed, blank ones are skipped, and the rest are parsed with -1 as the
        // fallback; for the pieces "4", " " and "9" the result is "4,9,".
        ArrayList ids = StringUtils.deserialize(a_attributeIds, ",");
        int[] ints = new int[ids.size()];
        int n = 0;
        for (int i = 0; i < ids.size(); i++)
        {
            String id = ((String) ids.get(i)).trim();
            if (id.length() > 0)
            {
                ints[n++] = StringUtils.checkInt(id, -1);
            }
        }
        // The array was sized for every piece, so it is cut to the n ids actually kept before the
        // list is built.
        int[] trimmed = new int[n];
        System.arraycopy(ints, 0, trimmed, 0, n);
        return getAttributeIdQueryForAttrGroupIds(trimmed);
    }

    // ------------------------------------------------------------------------------------------
    // statics: the catalogs and trees a user may list (rows of company id, id, name, type,
    // object group id, sorted by name)
    // ------------------------------------------------------------------------------------------

    /**
     * The company's catalogs (not lookup tables nor collaboration areas) whose object group is
     * one of a_objectGroupIds (comma separated), or all of them when a_all is set.
     */
    public static String[][] getCtgAccessibleByCompany(AustinContext ctx, int a_companyId, String a_objectGroupIds, boolean a_all)
        throws AustinException
    {
        // The rows are all of the company's catalog-type entries; the object-group filter is
        // applied afterwards in memory.
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CTG_GET_ROWS_BY_TYPE,
            new int[] {a_companyId}, new String[] {CatalogTypeEnum.CATALOG_ENUM.db});
        return filterByObjectGroup(rows, a_objectGroupIds, a_all);
    }

    /**
     * As getCtgAccessibleByCompany, for the catalogs whose spec is a_specId.
     */
    public static String[][] getCtgAccessibleBySpecId(AustinContext ctx, int a_companyId, int a_specId, String a_objectGroupIds, boolean a_all)
        throws AustinException
    {
        // The spec id and the spec attribute's db name narrow the rows to catalogs using that spec
        // before the same filter runs.
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CTG_GET_ROWS_BY_TYPE_SPEC,
            new int[] {a_companyId, a_specId}, new String[] {CatalogTypeEnum.CATALOG_ENUM.db, ContainerAttributeEnum.SPEC_ID_ENUM.db});
        return filterByObjectGroup(rows, a_objectGroupIds, a_all);
    }

    public static String[][] getCatalogsAccessible(AustinContext ctx, int a_companyId, String a_objectGroupIds, boolean a_all)
        throws AustinException
    {
        return getCtgAccessibleByCompany(ctx, a_companyId, a_objectGroupIds, a_all);
    }

    /**
     * The company's category trees (not organization trees nor collaboration areas) the user may
     * list, as getCtgAccessibleByCompany.
     */
    public static String[][] getCategoryTreesAccessible(AustinContext ctx, int a_companyId, String a_objectGroupIds, boolean a_all)
        throws AustinException
    {
        // Only category-tree-type rows are read, then filtered like the catalogs.
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CTR_GET_ROWS_BY_TYPE,
            new int[] {a_companyId}, new String[] {CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db});
        return filterByObjectGroup(rows, a_objectGroupIds, a_all);
    }

    private static String[][] filterByObjectGroup(String[][] rows, String a_objectGroupIds, boolean a_all)
    {
        // With a_all set, the query rows are returned as they are, without reading
        // a_objectGroupIds.
        if (a_all)
        {
            return rows;
        }
        // A null list of ids is turned into the fallback given to checkString before splitting,
        // and each piece is trimmed.
        HashSet groups = new HashSet();
        ArrayList ids = StringUtils.deserialize(StringUtils.checkString(a_objectGroupIds, ""), ",");
        for (int i = 0; i < ids.size(); i++)
        {
            groups.add(((String) ids.get(i)).trim());
        }
        ArrayList kept = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            // The fifth column is compared as text against the trimmed ids, so it must match a
            // listed id character for character.
            if (groups.contains(rows[i][4]))
            {
                kept.add(rows[i]);
            }
        }
        return (String[][]) kept.toArray(new String[kept.size()][]);
    }

    // ------------------------------------------------------------------------------------------
    // helpers
    // ------------------------------------------------------------------------------------------

    private ICatalog[] loadCatalogs(String[][] idRows) throws AustinException
    {
        // Ids come from the first column with -1 as the parse fallback; each is loaded at the
        // latest version, and catalogs that do not load are skipped.
        ArrayList list = new ArrayList(idRows.length);
        for (int i = 0; i < idRows.length; i++)
        {
            ICatalog ctg = getCatalogById(StringUtils.checkInt(idRows[i][0], -1));
            if (ctg != null)
            {
                list.add(ctg);
            }
        }
        return (ICatalog[]) list.toArray(new ICatalog[list.size()]);
    }

    private ICategoryTree[] loadTrees(String[][] idRows) throws AustinException
    {
        // Same pattern for trees: ids that fail to load are skipped rather than left as nulls in
        // the array.
        ArrayList list = new ArrayList(idRows.length);
        for (int i = 0; i < idRows.length; i++)
        {
            ICategoryTree ctr = getCategoryTreeById(StringUtils.checkInt(idRows[i][0], -1));
            if (ctr != null)
            {
                list.add(ctr);
            }
        }
        return (ICategoryTree[]) list.toArray(new ICategoryTree[list.size()]);
    }

    private int queryId(int queryId, int[] ints, String[] strs) throws AustinException
    {
        // Only the first cell of the first row is read; no rows, a null cell or an unparseable
        // value all give -1.
        String[][] rows = m_ctx.getDBContext().executeQuery(queryId, ints, strs);
        return (rows.length == 0 || rows[0][0] == null) ? -1 : StringUtils.checkInt(rows[0][0], -1);
    }

    private String queryString(int queryId, int[] ints, String[] strs) throws AustinException
    {
        // Null when no row matches; otherwise the first cell as stored, which may itself be null.
        String[][] rows = m_ctx.getDBContext().executeQuery(queryId, ints, strs);
        return (rows.length == 0) ? null : rows[0][0];
    }

    private static int[] toIntArray(Collection c)
    {
        int[] ints = new int[c.size()];
        int i = 0;
        for (Iterator it = c.iterator(); it.hasNext();)
        {
            Object o = it.next();
            // Numbers are narrowed with intValue, and anything else is parsed from its String form
            // with -1 as the fallback, so "12" becomes 12.
            ints[i++] = (o instanceof Number) ? ((Number) o).intValue() : StringUtils.checkInt(String.valueOf(o), -1);
        }
        return ints;
    }
}
