package alsanor.interfaces;

import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * IItem interface defines an interface to access methods and properties
 * common to the working item and DB resident item.
 *
 * @see IEntry
 */

public interface IItem extends IEntry
{
    /**
     * The id and the object are separate accessors, and neither declares AustinException.
     */
    public int getCatalogId();

    public ICatalog getCatalog();

    /**
     * Unlike setId, primary key access and assignment can throw AustinException.
     */
    public String getPrimaryKey(boolean generate) throws AustinException;

    public boolean hasCategories() throws AustinException;

    public boolean hasCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException;

    public ArrayList getCategories() throws AustinException;

    public ArrayList getCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException;

    /**
     * The same lookup as the overload above, with a caller-supplied ICategoryCache.
     */
    public ArrayList getCategoriesForCategoryTreeId(int categoryTreeId, ICategoryCache categoryCache) throws AustinException;

    /**
     * Unlike the other category queries, this declares no checked exception, so callers need no
     * try block.
     */
    public boolean containsCategory(int categoryId);

    public MultiTypeList getCategoryIds() throws AustinException;

    public List getParentCategoryIds() throws AustinException;

    public ArrayList getCategoryIdsForCategoryTreeId(int categoryTreeId) throws AustinException;

    public ArrayList getCategoryPaths(String categoryDelimitor, boolean includeCategoryTree) throws AustinException;

    public ArrayList getCategoryPathsForCategoryTreeId(int categoryTreeId, String categoryDelimitor, boolean includeCategoryTree) throws AustinException;

    public AttrValue getAttributeValue(int attributePathId) throws AustinException;

    public ArrayList getAttributeValues(int attributePathId) throws AustinException;

    public AttrValue getAttributeValueForMappedSpecAttributePath(ISpecMap specMap, String attributePath) throws AustinException;

    public ArrayList getAttributeValuesForMappedSpecAttributePath(ISpecMap specMap, String attributePath) throws AustinException;

    public HashSet getChangedEntryNodes() throws AustinException;

    public HashSet getChangedEntryNodes(boolean suppressDoctabs) throws AustinException;

    /**
     * Returns ArrayList of <code>WorkAtribute</code> objects which are behind
     * spec attribute paths which point to specific category.
     * @return ArrayList of <code>WorkAttribute</code> objects pointed to by  specific category
     */
    public ArrayList getOrderedCategorySpecificAttributeList() throws AustinException;

    public ArrayList getOrderedCategorySpecificAttributeNodeList() throws AustinException;

    public ArrayList getOrderedCategorySpecificAttributePathList() throws AustinException;

    public void setId(int id);

    public void setPrimaryKey(String primaryKey) throws AustinException;

    public void removeFromCategoryMap(ArrayList categoryIds) throws AustinException;

    /**
     * Takes a category object even though the parameter is named categoryId. The list overload
     * takes ids.
     */
    public void removeFromCategoryMap(ICategory categoryId) throws AustinException;

    /**
     * Each add-to-map form comes as a single category or a list. It may also take an
     * overrideInheritance flag, which the shorter overloads leave out.
     */
    public void addToCategoryMapAndCCMCategories(ArrayList categoryIds) throws AustinException;

    public void addToCategoryMapAndCCMCategories(ICategory categoryId) throws AustinException;

    public void addToCategoryMapAndCCMCategories(ArrayList categoryIds, boolean overrideInheritance) throws AustinException;

    public void addToCategoryMapAndCCMCategories(ICategory categoryId, boolean overrideInheritance) throws AustinException;

    /**
     * A separate operation from addToCategoryMapAndCCMCategories above, taking only a single
     * category.
     */
    public void addToCategoryMap(ICategory category) throws AustinException;

    public void moveToCategories(ArrayList categories) throws AustinException;

    public void recategorizeToCategoriesWithinCtr(ICategoryTree categoryTree, ArrayList categoryIds) throws AustinException;

    /**
     * a_action is the DatabaseActionEnum int (INSERT, UPDATE or DELETE). Only the four-argument overload exposes
     * skip_validation. Each save returns an int.
     */
    public int toDB(int a_action, List a_errors, SaveEventTypeEnum eventTypeEnum) throws AustinException;

    public int toDB(int a_action, List a_errors, boolean skip_validation, SaveEventTypeEnum eventTypeEnum) throws AustinException;

    public int toDB(int a_action, SaveEventTypeEnum eventTypeEnum) throws AustinException;

    public ArrayList getCategorySpecs() throws AustinException;

    public MultiTypeList getCategorySpecIdsList() throws AustinException;

    /**
     * Retrieves all valid linked items together with attribute path attached to them
     */
    public HashMap getLinkedItems() throws AustinException;

    /**
     * Retrieves all valid linked items together with category tree name attached to them
     */
    public HashMap getCtgNameToLinkedItemHashMap() throws AustinException;

    public IItem getLinkedItemByCatalogName(String catalogName) throws AustinException;

    /**
     * Sets a named attribute's value.
     */
    public void setAttributeValueUsingPath(String attributePath, String values) throws AustinException;

    /**
     * Sets an attribute's value by attribute path id.
     */
    public void setAttributeValue(int nAttrPathId, AttrValue values) throws AustinException;

    public void setAttributeForMappedSpecAttributePath(ISpecMap specMap, String attributePath, String values) throws AustinException;

    /**
     * Retrieves the items linked to this item
     */
    public ArrayList getItemsLinkedToThisItem() throws AustinException;

    /**
     * Retrieves item linked to this item using a given node id (specNodeId)
     */
    public IItem getLinkedItemForNode(int specNodeId) throws AustinException;

    /**
     * Retrieves item linked to this item using a given spec path
     */
    public IItem getLinkedItemForNode(String specPath) throws AustinException;

    /**
     * Retrieves item linked to this item using a given node id (specNodeId) and catalog id
     */
    public IItem getLinkedItemForNode(int specNodeId, int catalogId) throws AustinException;

    /**
     * The parameter is named unMergeDbIcm while the getter reads the merge flag. Callers pass the
     * value that getMergeDbIcmFlag later returns.
     */
    public void setMergeDbIcmFlag(boolean unMergeDbIcm);

    public boolean getMergeDbIcmFlag();

    public void setIgnoreCategorySpecificAttributes(boolean ignoreFlag);

    public boolean canRecategorize();

}
