package alsanor.interfaces;

import austin.error.AustinException;

import cyvalor.interfaces.IEntrySet;

/**
 * A set of items of one catalog, read in batches as it is walked.
 */
public interface IItemSet extends IEntrySet {
    public void sortItemIds() throws AustinException;
    public boolean containsByPrimaryKey( String primaryKey ) throws AustinException;
    public void setFetchLinkedItems( Boolean fetch );
    public void setFetchCategorySpecificAttributes( Boolean fetch );
    public void setFetchSize( Integer size );
    public void associateCategoryCache( ICategoryCache cache );
}
