/*
 * Groups rows by the item key in column one into a map from key string to a list of DbEntry
 * objects. Each entry is built from columns two to eight, with the context's company id and the
 * item entry type. As a side effect, every linked item id is appended to the caller's StringBuffer
 * as a comma-separated list, so the buffer can be used after process returns.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.enum_.gen.EntryTypeEnum;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.DbEntry;

class GetMasterGenItmByIdProcessor 
implements IRsProcessor {
    StringBuffer m_linkedItemIds;
    public GetMasterGenItmByIdProcessor(StringBuffer linkedItemIds) {
        m_linkedItemIds = linkedItemIds;
    }
    public Object process(AustinContext aContext, ResultSet rs)   
    throws AustinException, SQLException {
// first column -> item key the entries are grouped by, 
// second column -> linked item id
        String perfIterationName = "ItemSet::GetMasterGenItmByIdProcessor::ReadingResultSet";        

        aContext.getPerfLog().beginIteration(perfIterationName);
        HashMap gen_item_map = new HashMap();
        Object tmp_obj = null;
        ArrayList tmp_glist;
        // Starting with -1 keeps the list valid when no rows come back and lets each id be
        // prefixed with ", ". For example, ids 7 and 9 give "-1, 7, 9", and any text already in
        // the buffer stays ahead of it.
        m_linkedItemIds.append("-1");
        while (rs.next()) {
            int itemKey = rs.getInt(1);
            int itemId = rs.getInt(2);
            String itemKeyStr = (new StringBuffer().append(itemKey).append("")).toString();
            DbEntry raw_item;
            raw_item = new DbEntry(aContext.getCompanyId(),
                                   itemId,  // id
                                   rs.getInt(3),
                                   rs.getString(4), 
                                   rs.getInt(5), 
                                   rs.getInt(6),
                                   rs.getString(7),
                                   rs.getString(8),
                                   EntryTypeEnum.ITEM_ENUM.db);
                                   
            // The first row for a key creates its list, and rows keep their result-set order
            // within each list.
            tmp_glist = (ArrayList) gen_item_map.get(itemKeyStr);
            if (null == tmp_glist) {
                tmp_glist = new ArrayList();
            }
            tmp_glist.add(raw_item);
            gen_item_map.put(itemKeyStr, tmp_glist);            

            m_linkedItemIds.append((new StringBuffer().append(", ").append(itemId)).toString());
        }

        aContext.getPerfLog().endIteration(perfIterationName);
        return gen_item_map;        
    }
}
