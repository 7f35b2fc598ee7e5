package cyvalor.interfaces;

import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

// source of entry ids for a container
public interface IEntryIdSource extends IIdSource{

// fake node ids for category attributes
    public static final int FAKE_NODE_ID_CATEGORY_NAME_PATH = -101;
    public static final int FAKE_NODE_ID_CATEGORY_LEVEL = -104;

    public IContainer getContainer();

    public boolean isSortOrderDefined();

    public int getSortingNodeId();

    public SortingOrderEnum getSortingOrder();

    /**
     * Sets node, database type and order in one call. isSortOrderDefined and the sort getters read
     * these values back.
     */
    public void setSortParameters( int specNodeId, DbTypeEnum dbType, SortingOrderEnum bSortingOrder );
   
}
