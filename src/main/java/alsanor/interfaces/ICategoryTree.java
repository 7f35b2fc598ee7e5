/*
 * Declares a category tree as a container whose categories are found by id or by a path split on a
 * caller-given delimiter. Categories are created with newCategory or scriptBuildCategory. They are
 * read singly, as sets for walking, or through a cache, and are mapped onto other trees. The
 * tree's properties are set here and written with toDB, and it can be rolled back to an earlier
 * version.
 */
package alsanor.interfaces;

import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * A category tree (hierarchy): a container of categories, each found by its id or by its path of
 * primary keys from the root.
 */
public interface ICategoryTree extends IContainer {

    //  categories
    public ICategory newCategory( String path, String delim ) throws AustinException;
    /**
     * Same as the two-argument form, with an extra bFromFile flag for the caller to pass.
     */
    public ICategory newCategory( String path, String delim, boolean bFromFile ) throws AustinException;
    public ICategory scriptBuildCategory( String path, String delim, String primaryValue ) throws AustinException;
    public ICategory getCategory( int id ) throws AustinException;
    /**
     * The light and readOnly flags are passed on by the caller; the one-argument form takes
     * neither.
     */
    public ICategory getCategory( int id, boolean light, boolean readOnly ) throws AustinException;
    public ICategory getCategoryByPath( String path, String delim ) throws AustinException;
    public ICategory getCategoryByPath( String path, String delim, boolean light, boolean readOnly ) throws AustinException;
    /**
     * Gives only the id for a path, for callers that do not need the category itself.
     */
    public int getCategoryIdByPath( String path, String delim ) throws AustinException;
    public ICategory getRootCategory() throws AustinException;
    public ICategory getRootCategory( boolean light ) throws AustinException;
    public int getRootCategoryId() throws AustinException;
    /**
     * Takes no arguments; the tree decides the new root category itself.
     */
    public void setNewRootCategory() throws AustinException;

    //  category sets and caches
    public ICategorySet getCategorySet( boolean readOnly ) throws AustinException;
    public ICategorySet getCategorySetByAttributeValue( String attrPath, String value, boolean readOnly ) throws AustinException;
    public ICategorySet getCategorySetByLevel( Integer level, boolean readOnly ) throws AustinException;
    public ICategorySet getCategorySetByPrimaryKey( String primaryKey, boolean readOnly ) throws AustinException;
    /**
     * All paths in the list are split with the same delimiter.
     */
    public ICategorySet getCategorySetByFullNamePath( List paths, String delim ) throws AustinException;
    public ICategorySet getCategoriesHavingItemSecondarySpec( int specId ) throws AustinException;
    public ICategorySet getCategoriesHavingStandAloneSpec( int specId ) throws AustinException;
    /**
     * The size and the allCategories flag are boxed, so the caller may pass null for either.
     */
    public ICategoryCache getCategoryCache( Integer size, Boolean allCategories ) throws AustinException;

    //  mappings to other trees
    public ICategoryTreeMap getCategoryTreeMap( ICategoryTree dst ) throws AustinException;
    /**
     * Like getCategoryTreeMap, but for a given version of the mapping.
     */
    public ICategoryTreeMap getCategoryTreeMapByVersion( ICategoryTree dst, int version ) throws AustinException;
    public ArrayList getMappedCategoryTreeList() throws AustinException;

    //  properties
    public CategoryTreeTypeEnum getCategoryTreeTypeEnum();
    /**
     * The type can be set from its String form or from the enum; getCategoryTreeTypeEnum reads it
     * back only as the enum.
     */
    public void setCategoryTreeType( String type ) throws AustinException;
    public void setCategoryTreeTypeEnum( CategoryTreeTypeEnum type ) throws AustinException;
    public void setName( String name ) throws AustinException;
    public void setSpec( ISpec spec ) throws AustinException;
    public void setObjectGroupId( int objectGroupId );
    public INode getPathAttribute() throws AustinException;
    public void setPathAttribute( INode pathAttribute );
    public void setAttributeValue( String attrName, String value ) throws AustinException;
    public void setAttributeValues( String attrName, ArrayList values );
    public boolean itemsOnlyOnLeaves() throws AustinException;
    /**
     * The setter and the getter share the name itsOnlyOnLeaves and differ only in their arguments
     * and return type.
     */
    public void itemsOnlyOnLeaves( boolean onlyOnLeaves );
    public void setInheritanceOption( boolean inheritance );
    public boolean isLatest();

    //  persistence and versions
    public int toDB( int action, ArrayList errors, SaveEventTypeEnum eventType ) throws AustinException;
    /**
     * The longer form also takes the categories to commit and a validate flag. Both forms take an
     * action code and an errors list from the caller, and return an int.
     */
    public int toDB( int action, ArrayList errors, HashMap categoriesToCommit, boolean validate, SaveEventTypeEnum eventType ) throws AustinException;
    /**
     * Takes the id of the version to return to.
     */
    public void rollbackToVersion( int versionId ) throws AustinException;
    public int getPercentCompleted();
}
