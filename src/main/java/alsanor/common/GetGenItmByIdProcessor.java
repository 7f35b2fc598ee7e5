/*
 * Turns a result set into a map from each item id, written as a decimal string, to a DbEntry built
 * from columns one to six. Each entry also gets the context's company id, the catalog id given to
 * the constructor and the item entry type. The reading loop is timed as one perf-log iteration.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.enum_.gen.EntryTypeEnum;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import cyvalor.common.DbEntry;

class GetGenItmByIdProcessor 
implements IRsProcessor {
    /**
     * Catalog id stamped on every DbEntry, since the rows themselves carry no catalog column.
     */
    int m_catalog_id;
    public GetGenItmByIdProcessor(int catalog_id) {
        m_catalog_id = catalog_id;
    }
    public Object process(AustinContext aContext, ResultSet rs)   
    throws AustinException, SQLException {
        String perfIterationName = "ItemSet::GetGenItmByIdProcessor::ReadingResultSet";

        aContext.getPerfLog().beginIteration(perfIterationName);
        Map gen_item_map = new HashMap();
        // A later row with the same id replaces the earlier entry, and an empty result set yields
        // an empty map.
        while (rs.next()) {
            gen_item_map.put((new StringBuffer().append(rs.getInt(1)).append(""))
              .toString(), new DbEntry(aContext.getCompanyId(),
                                       rs.getInt(1),     // id
                                       this.m_catalog_id, 
                                       rs.getString(2), 
                                       rs.getInt(3), 
                                       rs.getInt(4),
                                       rs.getString(5),
                                       rs.getString(6), 
                                       EntryTypeEnum.ITEM_ENUM.db));
        }

        aContext.getPerfLog().endIteration(perfIterationName);
        return gen_item_map;        
    }
}
