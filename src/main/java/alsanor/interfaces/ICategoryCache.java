package alsanor.interfaces;

import austin.error.AustinException;

import java.util.ArrayList;

/**
 * Holds the categories of one tree (at one version) so that items can reach their categories
 * without a query each.
 */
public interface ICategoryCache {

    public ICategoryTree getCategoryTree();
    public ICategory getCategory( int categoryId ) throws AustinException;
    public void addToCache( ArrayList categoryIds ) throws AustinException;
    public void setFetchSizeForBulkGet( Integer size );
}
