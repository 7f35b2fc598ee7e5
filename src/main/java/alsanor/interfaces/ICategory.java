package alsanor.interfaces;

import austin.error.AustinException;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.ISpec;

/**
*   The ICategory interface
*   ---
*       Represents a GS4 Category used within category trees (CTree).<br>
<li>@Rules_GS4
<ul>External code cannot get or set the Category id
<li>Returned from CTree
<ul>(chaining..)  Returned from Catalog
<ul>(chaining..)  Returned from ORB, given an oID
<li>Wraps ICTreeNode, which is an extension of the Tree DSA
<ul>Can get "child" Categories, i.e. provides a non-single-parent facade
Provides a facade over ICTreeNode and contains the ICTreeNode "fingerprint" to
detect if a Category is WebDNA or Java.
<ul>"(WebDNA Categories have 1 Category.)  In Java, Categories have 1 ICTreeNode.
<li>Serves as a factory for getting Items
<ul>Provides up the Hierarchy (Parents/Children) getPathKey methods
Add/Remove child methods
Obtain and cache getPathKey item spec ids 
3.5.2.1.3	Category
Category is an entry in a category tree. Category is the unit of compilation/validation when saving items.
A category refers to all descendants in a tree.

Each category is also assigned with attribute values and item specs.

3.5.2.1.3.1	Operations
-	add/remove child	<< Add/remove child categories
-	enqueue item for save 	<< adds/deletes trigodb sql queries for an item save
-	move to	<< move this node to other parents
3.5.2.1.3.2	Relationship
Category is a node in the CategoryTree. Each category must be associated with an CategoryTree
Each category links to associated ItemSpec
A category is linked to Items together with ItemSpec
A category is linked to other Categories via Category linkage. Categories fall 2 types: category and linked category.
A category links to 0 to many sub-categories
A category is 0 to many linked categories.
*/
public
interface ICategory extends IEntry {

    // ////////////////////////////////////////////////// //
    // //////////////----- Initialization -----////////// //
    // ////////////////////////////////////////////////// //
    
    public static final String m_DB_INTERNAL_DELIM                     = "\uF8FF";
    public static final String m_ALL_CATALOG_ITEM_SPEC                 = "-3";  // All Catalog Item Spec, used for joins
    public static final String m_CATEGORY_SPEC_CATALOG_PREFIX          = "spec_ctg_";
    public static final String m_LOCALE_DISPLAY_NAME_PREFIX            = "locale_display_name_";

    // ////////////////////////////////////////////////// //
    // //////////////----- Methods -----////////////////// //
    // ////////////////////////////////////////////////// //

    /*
     *  basic info
     */
    public String        getCode ();
    public int           getCategoryTreeId ();
    public ICategoryTree getCategoryTree ();
    public String        getCollabInfo ();

    /**
     *  returns low ascii delimited pretty path "/" may be part of name
     * @return the pretty name
     * @throws AustinException
     */
    public String getPrettyName () throws AustinException;

    /**
     *   Category@getChildrenIds
     *   ---
     *      Returns a MultiTypeList of int's.
     *      how to convert to String[]:
     *      <pre>
     *          String [] ids;
     *          m.toStringArray ( ids );
     *      </pre>
     *
     */
    public MultiTypeList getChildrenIds ();

    /**
     *   Category@getParentIds
     *   ---
     *      Returns a MultiTypeList of int's.
     *      how to convert to String[]:
     *      <pre>
     *          String [] ids;
     *          m.toStringArray ( ids );
     *      </pre>
     *
     */
    public MultiTypeList getParentIds ();

    /**
     * Declares no AustinException, so it can be called before the throwing getChildren calls.
     */
    public boolean hasChildren ();
    public HashMap getChildren () throws AustinException;
    /**
     * Returns an ArrayList filtered by active state, catalog and lookup flag, instead of the
     * HashMap the no-argument form returns.
     */
    public ArrayList getChildren ( boolean a_active, ICatalog a_catalog, boolean a_lkp ) throws AustinException;
    public HashMap getParents () throws AustinException;
    /**
     * Takes an ICategoryCache so that parents can be read from the cache instead of through a
     * fresh lookup.
     */
    public HashMap getParents ( ICategoryCache a_cache ) throws AustinException;

    public HashSet getChangedEntryNodes () throws AustinException;

    /**
     *  ItemSpecIds ...
     *  ---
     *       Returns a MultiTypeList of the item spec ids for the
     *       applicable catalog.
     *
     */
    public MultiTypeList getItemSpecIds ();
    public MultiTypeList getItemSpecIds ( ICatalog a_catalog );
    /**
     * Checks one spec id against all categories; getCtgIdsForItemSpecId lists the categories that
     * hold it.
     */
    public boolean isItemSpecValidForAllCtgs ( int a_specId );
    public ArrayList getCtgIdsForItemSpecId ( int a_specId );

    /**
     *  uniqueness
     *  ---
     *       Returns whether this category is new.
     */
    public boolean isNewCategory ();

    /*
     *  item specs
     */
    public ArrayList getItemSpecs () throws AustinException;
    /**
     * a_bIncludeIncomplete chooses whether incomplete specs are part of the result.
     */
    public ArrayList getItemSpecs ( ICatalog a_catalog, boolean a_bIncludeIncomplete ) throws AustinException;

    /*
     *  items
     */
    public IItemSet getItems ( ICatalog a_catalog ) throws AustinException;

    /*
     *  hierarchy
     */
    public ArrayList getLevels ();
    /**
     * delim separates path levels; includeCatalog chooses whether the catalog name appears in each
     * path.
     */
    public ArrayList getFullPaths ( String delim, boolean includeCatalog ) throws AustinException;
    /**
     * locale picks the display names; the result pairs display paths with raw paths and comes back
     * sorted.
     */
    public List getFullDisplayPathsAndRawPathsSorted ( String delim, String locale ) throws AustinException;

    /*
     *  manipulations
     */
    public void setIdForClone () throws AustinException;

    public void addChild ( ICategory child ) throws AustinException;
    /**
     * relinking flags this add as part of a relink; the one-argument form sets no such flag.
     */
    public void addChild ( ICategory child, boolean relinking ) throws AustinException;
    public void removeItemSpecById ( int itemSpecId ) throws AustinException;
    public void removeItemSpec ( ISpec itemSpec ) throws AustinException;
    public void addItemSpec ( ISpec itemSpec, ArrayList crossLinkedCatalogs ) throws AustinException;
    public void addItemSpecById ( int itemSpecId, ArrayList crossLinkedCatalogs ) throws AustinException;

    public ArrayList getSecondarySpecsDefiningMyAttrs () throws AustinException;
    public MultiTypeList getSecondarySpecIdsDefiningMyAttrs ();
    public void addSecondarySpecDefiningMyAttr ( ISpec spec ) throws AustinException;
    public void addSecondarySpecDefiningMyAttr ( ISpec spec, boolean relinking ) throws AustinException;
    public void addSecondarySpecDefiningMyAttrById ( int specId ) throws AustinException;
    public void addSecondarySpecDefiningMyAttrById ( int specId,  boolean relinking ) throws AustinException;
    public void removeSecondarySpecDefiningMyAttrsById ( int theSpecId ) throws AustinException;
    public void removeSecondarySpecDefiningMyAttrs ( ISpec spec ) throws AustinException;
    /**
     * Returns a String rather than a boolean; call it before delete to learn whether deletion is
     * allowed.
     */
    public String checkCanDelete () throws AustinException;
    public void delete () throws AustinException;
    /**
     * markForAttribUpdate and markForPathUpdate only mark the category and declare no
     * AustinException.
     */
    public void markForAttribUpdate ();
    public void markForPathUpdate ( boolean recurseDone );

    public void removeChild ( ICategory child ) throws AustinException;
    public MultiTypeList getMappedCategoryIds () throws AustinException;
    public ArrayList getMappedCategories () throws AustinException;
    public ArrayList getMappedCategoriesForCategoryTreeId ( int categoryTreeId ) throws AustinException;

    //doesn't handle categories in own category tree
    //assumption is that this a category derived from a collab catalog
    //and it is ok to store values on itself
    public void deleteSysAttribute ( String name );
    public void addToSysAttributeValues ( String name, String value );
    public void setSysAttributeValue ( String name, String value );
    public void setSysAttributeValues ( String name, ArrayList values );
    public String getSysAttributeValue ( String name );
    public ArrayList getSysAttributeValues ( String name );

    public boolean hasDescendent ( ICategory category ) throws AustinException;
    /**
     * The category and id forms run the same descendant test.
     */
    public boolean hasDescendent ( int categoryId ) throws AustinException;
    public boolean isRoot () throws AustinException;
    /**
     * The onSave hooks take the related category or spec as input and declare no AustinException.
     */
    public void onSaveCopyItemsFrom ( ICategory parent );
    public void onSavePushItemSpecToCousins ( ISpec itemSpec );
    public void onSavePushItemSpecToChildren ( ISpec itemSpec );
    public void revert () throws AustinException;

    public void setPathAttribute ( String path );

    /**
     * Reads back the path attribute set by setPathAttribute.
     */
    public String getPathAttributeValue ();

    /**
     * includeB2BCategories chooses whether B2B categories are mapped as well; no AustinException
     * is declared.
     */
    public void mapToCategories ( Collection categories, boolean includeB2BCategories );

}
