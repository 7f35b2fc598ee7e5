package alsanor.interfaces;

import austin.enum_.gen.CatalogTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgOrdOrdering;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
*   The ICatalog interface
*   ---
*       Represents a Catalog in Trigo.  Probably the most important object in
        Trigo<br>
<li>@Rules_GS4
<ul>"Contains" an ICategoryTree object and is responsible for setting the pathKey
of all the items in the catalog
<li>Returned from CatalogMgr
<ul>Returned from ORB, given an oID
*/

public
interface ICatalog
extends IContainer {

    // ////////////////////////////////////////////////// //
    // //////////////----- Initialization -----////////// //
    // ////////////////////////////////////////////////// //

    public static final ICatalog[] EMPTY_ARRAY = new ICatalog[0];

    // ////////////////////////////////////////////////// //
    // //////////////----- Methods -----////////////////// //
    // ////////////////////////////////////////////////// //

    /*
     *  item handling
     *  ---
     *      item creation and retrieval.  In this method item retrieval
     *      options will be implied by content manager preferences.  For
     *      example a content manager may prefer to have all items updated
     *      in any changes made to categories, then the item retrieval
     *      methods of ICatalog will apply the category changes to the
     *      items.  This makes item maintenance is consistent for the API.
     */

    public IItem newItem () throws AustinException;
    /**
     * The flags say whether the new item is made in a collaboration context and whether it is
     * loaded from a file.
     */
    public IItem newItem ( boolean bCollabContext, boolean bFromFile ) throws AustinException;

    public CatalogTypeEnum               getCatalogTypeEnum ();
    public ICategoryTree                 getPrimaryCategoryTree () throws AustinException;
    public int                           getPrimaryCategoryTreeId () throws AustinException;
    /**
     * Returns a raw ArrayList of ids; the signature does not fix the element type.
     */
    public ArrayList                     getCategoryTreeListIds () throws AustinException;
    public ArrayList                     getCategoryTreeList () throws AustinException;
    public ICategoryTree                 getCategoryTree ( int a_ctgTreeId ) throws AustinException;
    public HashMap                       getUserVisibleAttributes ();
    public boolean                       getOrdered () throws AustinException;
    /**
     * Ordering is asked for per category tree, since a catalog can carry several trees (see
     * getCategoryTreeList).
     */
    public GenCtgOrdOrdering             getOrdering ( ICategoryTree a_tree ) throws AustinException;
    public String [][]                   getCategorySpecs () throws AustinException;
    public String [][]                   getCategorySpecs ( int a_branchId ) throws AustinException;
    /**
     * Takes a batch of item ids, so spec ids for many items come back from one call.
     */
    public int []                        getCategorySpecIdsForItems ( int [] a_itemIds ) throws AustinException;
    public ArrayList                     getCategorySecondaryAttributes () throws AustinException;
    public ArrayList                     getCategorySpecificAttributes () throws AustinException;
    public ArrayList                     getCategoryTreeSpecificAttributes () throws AustinException;

    public void    setName ( String a_name ) throws AustinException;

    public void setCatalogType ( String a_catalogType ) throws AustinException;
    public void setCatalogTypeEnum ( CatalogTypeEnum a_catalogType ) throws AustinException;

    public void setSpec ( ISpec a_spec ) throws AustinException;
    public void    addToCategoryTreeList ( ICategoryTree a_tree ) throws AustinException;
    public void    removeFromCategoryTreeList ( ICategoryTree a_tree ) throws AustinException;

    /**
     * Unlike setAttributeValue, this bulk setter and the attribute calls below it declare no
     * AustinException.
     */
    public void    setAttributes ( HashMap a_attributes );
    public void    setAttributeValue ( String a_attrName, String a_att ) throws AustinException;
    public void    addToAttributeValues ( String a_attrName, String a_attrValue );
    public void    setAttributeValues ( String a_attrName, ArrayList a_attrValues );
    public void    deleteAttribute ( String a_attrName );

    public void    setObjectGroupId ( int a_ogId );
    public void    setOrdered ( boolean a_ordered ) throws AustinException;
    /**
     * The primary tree set here is read back through getPrimaryCategoryTree and
     * getPrimaryCategoryTreeId.
     */
    public void    setPrimaryCategoryTree ( ICategoryTree a_tree ) throws AustinException;

    public void          toDB ( int a_action ) throws AustinException;

    public boolean isModifiable () throws AustinException;
    public boolean isLocked () throws AustinException;
    public boolean isCatalog () throws AustinException;
    public boolean isLkp () throws AustinException;

    public IItem getItemById ( int a_id ) throws AustinException;
    public IItemSet getItemSetByAttributeValue ( String a_attrName, String a_value, boolean a_active ) throws AustinException;
    public IItemSet getItemSet ( boolean a_active ) throws AustinException;

    /**
     *   Item by key
     *   ---
     *      Test to see if this catalog contains an item with the
     *      given key.
     */

    public boolean containsByPrimaryKey ( String a_key ) throws AustinException;
    /**
     * The int return has no declared value for a missing key; use containsByPrimaryKey to test
     * whether the key is present.
     */
    public int     getItemIdByPrimaryKey ( String a_key ) throws AustinException;

    public INode getLinkingNode ( ICatalog a_linkedCatalog ) throws AustinException;
    /**
     * Plural form of getLinkingNode, for when more than one node links to a_linkedCatalog.
     */
    public ArrayList getLinkingNodes ( ICatalog a_linkedCatalog ) throws AustinException;

    public ICatalog getLinkedCatalogById ( int a_id ) throws AustinException;
    public ICatalog getLinkedCatalogByName ( String a_name ) throws AustinException;
    public HashMap getLinkedCatalogs () throws AustinException;
    /**
     * These are raw HashMap views of the linked catalogs, so the signature fixes neither key nor
     * value types.
     */
    public HashMap getLinkedCatalogsWithId () throws AustinException;
    public HashMap getLinkedCatalogsWithName () throws AustinException;
    public HashMap getCatalogMap () throws AustinException;

    public void    addLinkedCatalog ( int a_catalogId,
                                       int a_nodeId, int a_linkType ) throws AustinException;
    /**
     * This overload records the link by key and description rather than by node id and link type.
     */
    public void    addLinkedCatalog ( int a_catalogId,
                                       String a_linkKey, String a_linkDesc ) throws AustinException;
    public void     deleteLinkedCatalog ( int a_catalogId ) throws AustinException;
    public boolean  hasLinkedCatalogs() throws AustinException;
    public ICatalog getLinkedCatalogForNode ( int a_nodeId ) throws AustinException;

    //return whether a category for an item can be updated
    public boolean      bLockCategoriesForItemSave();

    //inheritance methods
    public int     getInheritanceKeyNodeId () throws AustinException;
    public void    setInheritanceKeyNodeId ( int a_primaryKeyId ) throws AustinException;
    public boolean hasInheritanceDefined () throws AustinException;
    /**
     * Compares the catalog's primary key with the inheritance key set through
     * setInheritanceKeyNodeId.
     */
    public boolean arePrimaryKeyInhertanceKeySame () throws AustinException;

    //delete catalog
    public boolean deleteCatalog () throws AustinException;

    /**
     * Neither the setter nor the getter for the category spec map declares AustinException, unlike
     * most catalog setters.
     */
    public void   setCategorySpecMap ( HashMap a_CategorySpecMap );
    public HashMap getCategorySpecMap ();

}
