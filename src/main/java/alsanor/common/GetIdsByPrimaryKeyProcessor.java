/*
 * Reads rows of item id and primary key, adding every id to the caller's MultiTypeList. When a
 * primary-key-to-item map was given, it also records key to id string in the key-to-id map and
 * sets the id on the matching Item. Results reach the caller only through the collections passed
 * to the constructor, and process returns null.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.util.MultiTypeList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

class GetIdsByPrimaryKeyProcessor
    implements IRsProcessor {
    private MultiTypeList m_itemIds;    
    /**
     * Written to only when the key-to-item map is non-null, so it must be non-null in that case or
     * the put throws.
     */
    private HashMap m_hmPrimaryKeyToId;
    private HashMap m_hmPrimaryKeyToItem;
    
    public GetIdsByPrimaryKeyProcessor(MultiTypeList aItemIds, 
                                       HashMap aMapPrimaryKeyToId,
                                       HashMap aMapPrimaryKeyToItem) {
        m_itemIds = aItemIds;
        m_hmPrimaryKeyToId = aMapPrimaryKeyToId;
        m_hmPrimaryKeyToItem = aMapPrimaryKeyToItem;
    }

    public Object process(AustinContext aContext, 
                          ResultSet rs) 
    throws AustinException, 
           SQLException {
        // columns: item id, primary key
        String perfIterationName = "ItemSet::GetIdsByPrimaryKeyProcessor::ReadingResultSet";        
        aContext.getPerfLog().beginIteration(perfIterationName);
        while (rs.next()) {
            int itemId = rs.getInt(1);
            m_itemIds.addInt(itemId);
            String itemIdStr = new StringBuffer().append(itemId).append("").toString();
            String primaryKeyStr = rs.getString(2);
            // Without an item map the ids are still collected, but neither map is read or written.
            if (null != m_hmPrimaryKeyToItem) {
                m_hmPrimaryKeyToId.put(primaryKeyStr, itemIdStr);
                Item item = (Item) m_hmPrimaryKeyToItem.get(primaryKeyStr);
                // Keys with no matching Item are still recorded in the key-to-id map.
                if (null != item) {
                    item.setId(itemId);
                }
            }
        }        
        aContext.getPerfLog().endIteration(perfIterationName);
        return null;        
    }
}
