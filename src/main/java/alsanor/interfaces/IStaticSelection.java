package alsanor.interfaces;

import austin.error.AustinException;
import austin.util.MultiTypeList;

/**
 * A selection that lists its items (and categories) by id.
 */
public interface IStaticSelection extends ISelection {

    public MultiTypeList getItemIds();
    public MultiTypeList getCategoryIds();
    public void addItemId( int itemId );
    public void addCategoryId( int categoryId );
    public ICategoryTree getCategoryTree() throws AustinException;
    public void setCategoryTree( ICategoryTree categoryTree );
}
