package cyvalor.common;

import java.util.ArrayList;

/**
 * The stored data of one entry, as an EntryDataSet gathered it: its attribute rows (node id,
 * numeric, string and date values, order, parent order, row order) and its entry-to-entry maps.
 */
public class EntryData {

    private int m_entryId;
    /** String[] { node id, numeric, string, date, order, parent order, row order } */
    private ArrayList m_rows = new ArrayList();
    private ArrayList m_maps = new ArrayList();

    public EntryData(int entryId) {
        m_entryId = entryId;
    }

    public int getEntryId() {
        return m_entryId;
    }

    public ArrayList getAttributeRows() {
        return m_rows;
    }

    public ArrayList getEntryToEntryMaps() {
        return m_maps;
    }

    void addRow(String[] row) {
        m_rows.add(row);
    }

    void addMap(DbEntryToEntryMap map) {
        m_maps.add(map);
    }
}
