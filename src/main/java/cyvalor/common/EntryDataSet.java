package cyvalor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCntEemEntryEntryMap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

/**
 * Gathers the stored data of several entries of a container from two queries: one of attribute
 * rows (entry id, node id, numeric, string and date values, order, parent order, row order) read
 * with getProcessor(), one of entry-to-entry map rows (the tcnt_eem columns) read with
 * getEEMProcessor(). getEntryData(id) then gives one entry's data.
 */
public class EntryDataSet {

    private IContainer m_container;
    /** entry id (Integer) to EntryData */
    private HashMap m_data = new HashMap();

    public EntryDataSet(IContainer container) {
        m_container = container;
    }

    public IContainer getContainer() {
        return m_container;
    }

    private EntryData data(int entryId) {
        Integer key = new Integer(entryId);
        EntryData d = (EntryData)m_data.get(key);
        if (d == null)
            m_data.put(key, d = new EntryData(entryId));
        return d;
    }

    public IRsProcessor getProcessor() {
        return new IRsProcessor() {
            public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
                int n = 0;
                while (rs.next()) {
                    String[] row = new String[7];
                    for (int i = 0; i < 7; i++)
                        row[i] = rs.getString(i + 2);
                    data(rs.getInt(1)).addRow(row);
                    n++;
                }
                return new Integer(n);
            }
        };
    }

    public IRsProcessor getEEMProcessor() {
        return new IRsProcessor() {
            public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
                int n = 0;
                while (rs.next()) {
                    DbEntryToEntryMap map = new DbEntryToEntryMap(new GenCntEemEntryEntryMap(rs.getInt(1), rs.getInt(2), rs.getInt(3),
                        rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getString(8)));
                    data(map.getSrcEntryId()).addMap(map);
                    n++;
                }
                return new Integer(n);
            }
        };
    }

    /**
     * The data gathered for an entry (empty when the queries gave none).
     */
    public EntryData getEntryData(int entryId) {
        return data(entryId);
    }

    public void cleanUp() {
        m_data.clear();
    }
}
