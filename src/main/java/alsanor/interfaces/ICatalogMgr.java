/*
 * Declares the manager contract for looking up, creating and versioning content: catalogs,
 * category trees, item and category sets, specs, spec maps, selections and version records. Most
 * lookups come in pairs, one by numeric id and one by name, and many variants add a version number
 * argument. Id-to-name and name-to-id converters let a caller holding one key get the other. Most
 * methods declare AustinException, though some do not, including newCatalog, the newCategoryTree
 * overload with arguments and getAttrGroupById.
 */
package alsanor.interfaces;

import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;
import austin.context.interfaces.IManager;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import welvelix.interfaces.ICatalogGenerator;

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

import calrenor.interfaces.ICollaborationArea;

/**
 *   The ICatalogMgr interface
 *   ---
 *       Implemented by ORBHookAdapters which return ICatalog objects.  CatalogMgrs manage all
 *       content in trigo, likely in conjunction with ORBHookAdapter.
 */

public
interface ICatalogMgr
    extends IManager {

    // ////////////////////////////////////////////////// //
    // //////////////----- Methods -----////////////////// //
    // ////////////////////////////////////////////////// //

    //  catalogs
    public ICatalog newCatalog ();
    /**
     * The ...Version variants take the same key plus an a_ctoVersion number.
     */
    public ICatalog getCatalogById ( int a_catalogId ) throws AustinException;
    public ICatalog getCatalogByIdVersion ( int a_catalogId, int a_ctoVersion ) throws AustinException;
    public ICatalog getCatalogByName ( String a_catalogName ) throws AustinException;
    public ICatalog getCatalogByNameVersion ( String a_catalogName, int a_ctoVersion ) throws AustinException;
    /**
     * Unlike the other catalog lookups, this returns an untyped ArrayList and takes an attribute
     * name, a value and a version together.
     */
    public ArrayList  getCatalogsByAttributeValue ( String a_name, String a_value, int a_version ) throws AustinException;
    /**
     * Returns the spec as an int id, not as an ISpec.
     */
    public int        getCatalogSpecById ( int a_catalogId ) throws AustinException;
    /**
     * These converters let a caller holding one key get the other before calling the object
     * lookups; getCatalogIdByItemId goes from an item id to a catalog id.
     */
    public int        getCatalogIdByName ( String a_catalogName ) throws AustinException;
    public String     getCatalogNameById ( int a_catalogId ) throws AustinException;
    public int        getCatalogIdByItemId ( int a_itemId ) throws AustinException;

    //  category trees
    public ICategoryTree newCategoryTree () throws AustinException;
    /**
     * This overload takes the context, name, tree type as a String, spec, two nodes, an ordering
     * flag and an a_uID directly, and unlike the no-argument form it declares no checked
     * exception.
     */
    public ICategoryTree newCategoryTree ( AustinContext a_mgr, String a_name, String a_categoryTreeType, ISpec a_spec,
                                           INode a_primaryNode, INode a_itemSpecNode, boolean a_ordered, int a_uID );
    public ICategoryTree getCategoryTreeById ( int a_categoryTreeId ) throws AustinException;
    public ICategoryTree getCategoryTreeByIdVersion ( int a_categoryTreeId, int a_ctoVersion ) throws AustinException;
    public ICategoryTree getCategoryTreeByName ( String a_categoryTreeName ) throws AustinException;
    public ICategoryTree getCategoryTreeByNameVersion ( String a_categoryTreeName, int a_ctoVersion ) throws AustinException;
    /**
     * Returns an array, not a list, filtered by a CategoryTreeTypeEnum.
     */
    public ICategoryTree [] getCategoryTreesByType ( CategoryTreeTypeEnum a_categoryTreeTypeEnum ) throws AustinException;
    /**
     * The three overloads add flags one at a time: none, then one for inactive trees, then also
     * one for organization trees. Each returns an untyped ArrayList.
     */
    public ArrayList      getCategoryTreeSummary () throws AustinException;
    public ArrayList      getCategoryTreeSummary ( boolean a_includeInactive ) throws AustinException;
    public ArrayList      getCategoryTreeSummary ( boolean a_includeInactive, boolean a_includeOrganizationTrees ) throws AustinException;
    public int            getCategoryTreeIdByName ( String a_categoryTreeName ) throws AustinException;
    public String         getCategoryTreeNameById ( int a_categoryTreeId ) throws AustinException;

    //  item sets
    public IItemSet newItemSet ( ICatalog a_catalog, boolean a_includeInactive ) throws AustinException;
    /**
     * All getItemSet overloads take the include-inactive flag last. They differ in how the items
     * are named: by catalog alone, by category (optionally with a lookup flag), by ids as
     * String[], int[] or ArrayList, by key-value pairs as String[][], by a HashMap, by an IItem
     * array, or by a selection with no catalog argument.
     */
    public IItemSet getItemSet ( ICatalog a_catalog, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, ICategory a_category, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, ICategory a_category, boolean a_includeInactive, boolean a_lkp ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, String [] a_itemIds, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, String [][] a_keyValues, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, ArrayList a_itemIds, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, HashMap a_itemMap, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, int [] a_itemIds, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ICatalog a_catalog, IItem [] a_itemArray, boolean a_includeInactive ) throws AustinException;
    public IItemSet getItemSet ( ISelection a_selection, boolean a_includeInactive ) throws AustinException;
    /**
     * Returns primary keys as Strings for a lookup catalog and a category; unlike the getItemSet
     * overloads it declares no checked exception.
     */
    public String [] getItemPrimaryKeys ( ICatalog a_lkp, ICategory a_ctg, boolean a_includeInactive );

    //  category sets
    public ICategorySet getCategorySet ( ICategoryTree a_tree, int [] a_categoryIds ) throws AustinException;
    public ICategorySet getCategorySet ( ICategoryTree a_tree, ICategory [] a_categories ) throws AustinException;
	/**
	 * The cache is requested for a tree and a version number, with an a_useDeleted flag.
	 */
	public ICategoryCache getCategoryCache ( ICategoryTree a_tree, int a_version, boolean a_useDeleted ) throws AustinException;

    //  specs
    public IMutableSpec newSpec () throws AustinException;
    /**
     * Bulk fetches accept spec ids as either a Collection or an int array, each with a version
     * number. The Mutable variants correspond to IMutableSpec, as getMutableSpecById does.
     */
    public ArrayList bulkGetSpecs ( Collection a_specIds, int a_ctoVersion ) throws AustinException;
    public ArrayList bulkGetSpecs ( int[] a_specIds, int a_ctoVersion ) throws AustinException;
    public ArrayList bulkGetMutableSpecs ( Collection a_specIds, int a_ctoVersion ) throws AustinException;
    public ArrayList bulkGetMutableSpecs ( int[] a_specIds, int a_ctoVersion ) throws AustinException;
    public ISpec getSpecById ( int a_specId ) throws AustinException;
    public IMutableSpec getMutableSpecById ( int a_specId ) throws AustinException;
    public ISpec getSpecByIdVersion ( int a_specId, int a_ctoVersion ) throws AustinException;
    /**
     * Reaches the spec through a node id rather than a spec id.
     */
    public ISpec getSpecByNodeIdVersion ( int a_nodeId, int a_ctoVersion ) throws AustinException;
    public ISpec getSpecByName ( String a_specName, int a_ctoVersion ) throws AustinException;
    public IMutableSpec getMutableSpecByName ( String a_specName, int a_ctoVersion ) throws AustinException;
    /**
     * Takes two version numbers: a_specVersion for the spec and a_ctoVersion, as the other lookups
     * do.
     */
    public ISpec getSpecByNameVersion ( String a_specName, int a_specVersion, int a_ctoVersion ) throws AustinException;
    public String getSpecNameById ( int specId ) throws AustinException;
    public int        getSpecIdByName ( String a_specName ) throws AustinException;
    /**
     * Both the type filter and the result are untyped Collections.
     */
    public Collection getSpecIdsByType ( Collection a_types, boolean a_onlyActive ) throws AustinException;
    public Collection getAllSpecIds () throws AustinException;

    // spec view, node view
    public ISpecView getSpecView ( IMutableSpec a_spec, boolean a_resolveMapNode ) throws AustinException;
    public INodeView getNodeView ( IMutableNode a_node, boolean a_resolveMapNode ) throws AustinException;

    // spec map
    /**
     * A new map of the type (a SpecMapType db name) between the two; its name is set apart (setName).
     */
    public ISpecMap newSpecMap ( String a_type, ISpecDriven a_root, ISpecDriven a_to ) throws AustinException;
    /**
     * Spec map lookups follow the same id, name and version pattern as the catalog and category
     * tree lookups.
     */
    public ISpecMap getSpecMapById ( int a_id ) throws AustinException;
    public ISpecMap getSpecMapByIdVersion ( int a_id, int a_ctoVersion ) throws AustinException;
    public ISpecMap getSpecMapByName ( String a_name ) throws AustinException;
    public ISpecMap getSpecMapByNameVersion ( String a_name, int a_ctoVersion ) throws AustinException;

    //  util
    public boolean doesCategoryTreeDuplicateNameExist ( String a_name, CategoryTreeTypeEnum a_type ) throws AustinException;
    /**
     * Both duplicate-name checks take a type enum alongside the name.
     */
    public boolean doesCatalogDuplicateNameExist ( String a_catName, CatalogTypeEnum a_catType ) throws AustinException;

    //  selection
    public ISelection getSelection ( AustinContext a_scrollableRs, ICatalog a_catalog, int a_selId ) throws AustinException;
    /**
     * The AustinContext parameter is named a_scrollableRs; this overload names the selection by id
     * with no catalog.
     */
    public ISelection getSelection ( AustinContext a_scrollableRs, int a_selId ) throws AustinException;
    public IStaticSelection buildStaticSelection ( AustinContext a_scrollableRs, ICatalog a_catalog, String a_name ) throws AustinException;
    /**
     * A dynamic selection takes a query String in addition to a name, while a static one takes
     * only the name.
     */
    public IDynamicSelection buildDynamicSelection ( AustinContext a_scrollableRs, ICatalog a_catalog, String a_name, String a_query ) throws AustinException;
    public ISelection getSelectionByName ( String a_selName ) throws AustinException;

    //  attr group
    public IAttrGroup getAttrGroupById ( int a_id );

    //  catalog generation
    public ICatalogGenerator getCatalogGenerator ( ICatalog a_catalog, ICategoryTree a_tree, IItemSet [] a_items, ISpec a_spec, ISpecMap a_specMap,
            String a_format, String a_locale, String a_scope, GenCtgVerVersion a_fromVersion, GenCtgVerVersion a_toVersion,
            HashMap a_params ) throws AustinException;
    /**
     * Takes the two versions as CatalogVersionBean, whereas getCatalogGenerator takes them as
     * GenCtgVerVersion.
     */
    public ICatalogDifferences getCatalogDifferences ( ICatalog a_catalog, CatalogVersionBean a_fromVersion, CatalogVersionBean a_toVersion ) throws AustinException;

    // catalog versioning
    public GenCtgVerVersion getVerByIdForObject ( IUnique a_object, int a_verId );
    /**
     * A display name can come from an object and a version id, or from a version record directly;
     * neither overload declares a checked exception.
     */
    public String getVersionDisplayName ( IUnique a_object, int a_verId );
	/**
	 * @code
	 * Note that a staged spec's version name displays the edit time of the spec as stored
	 * in GEN_CTG_SPECS, while the version name of all other objects i.e. items, nodes
	 * and catalogs displays 'v1'.
	 * @endcode
	 */
	public String getVersionDisplayName ( GenCtgVerVersion a_version );
    public int getCurrentVersion () throws AustinException;
    /**
     * The insert methods take the object, a name and comments and return a GenCtgVerVersion;
     * confirmRollbackTag takes the object and a target version instead.
     */
    public GenCtgVerVersion insertNewVersion ( IUnique a_object, String a_name, String a_comments ) throws AustinException;
    public GenCtgVerVersion insertNewRollbackTag ( IUnique a_object, String a_name, String a_comments ) throws AustinException;
    public void confirmRollbackTag ( IUnique a_object, GenCtgVerVersion a_targetVersion ) throws AustinException;
    public GenCtgVerVersion insertNewVersionBeforeLastValidVersion ( IUnique a_object, String a_name, String a_comments ) throws AustinException;
    public ArrayList getVersionSummaryForObject ( IUnique a_object ) throws AustinException;
    public GenCtgVerVersion [] getDescOrderedVersionListForObject ( IUnique a_object ) throws AustinException;
    /**
     * Returns an int, not the renamed version record.
     */
    public int renameVersion ( IUnique a_object, int a_versionId, String a_newName ) throws AustinException;

    //  collab
    public ICatalog []            getCatalogs () throws AustinException;
    public ICategoryTree []       getCategoryTrees () throws AustinException;
    public ICatalog []            getLookupTables () throws AustinException;
    public ICollaborationArea []  getCollaborationAreas () throws AustinException;
    public IContainer []          getCollaborationAreaContainers () throws AustinException;
    public IContainer []          getCollaborationAreaContainers ( String command ) throws AustinException;

    //  installs
    public ISequence getSequenceByName ( String name ) throws AustinException;

    /**
     * A general container lookup by id or by name, where ContainerTypeEnum picks the kind of
     * container returned as IContainer.
     */
    public IContainer getContainerByIdType ( int id, ContainerTypeEnum containerType ) throws AustinException;
    public IContainer getContainerByNameType ( String name, ContainerTypeEnum containerType ) throws AustinException;

    //  security
    public String [][] filterCatalogsForAccess ( String [][] candidateCatalogs, int theAccessLevel );
    public String getAttributeIdQueryForAttrGroupIds ( int[] a_attributeIds );           //  creates a query of the form "1,2,3," for limiting attributes in catalog view
    /**
     * The String counterpart, taking the attribute ids already joined into one String instead of
     * an int array.
     */
    public String getAttributeIdQueryForAttrGroupIdsString ( String a_attributeIds );

}
