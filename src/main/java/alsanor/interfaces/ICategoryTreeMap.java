package alsanor.interfaces;

import austin.error.AustinException;
import austin.util.MultiTypeList;

import java.util.List;

/**
 * The mapping of the categories of one tree onto the categories of another; setMappings writes
 * it at once.
 */
public interface ICategoryTreeMap {

    public int getCompanyId();
    public ICategoryTree getSrc();
    public int getSrcId();
    public ICategoryTree getDst();
    public int getDstId();
    public MultiTypeList getDstCategoryIdList( int srcCategoryId ) throws AustinException;
    public void setMappings( ICategory srcCategory, List dstCategories ) throws AustinException;
}
