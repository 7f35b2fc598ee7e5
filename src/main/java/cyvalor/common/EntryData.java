package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import cyvalor.interfaces.INode;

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

    /**
     * Puts the attribute rows into an entry (see AbstractEntry.loadValue); the chunks of a long
     * string (same node and order, row order 1, 2, ...) are joined.
     */
    public void loadInto(AustinContext ctx, AbstractEntry entry) throws AustinException {
        for (int i = 0; i < m_rows.size(); i++) {
            String[] row = (String[])m_rows.get(i);
            String string = row[2];
            while (i + 1 < m_rows.size()) {
                String[] next = (String[])m_rows.get(i + 1);
                if (StringUtils.checkInt(next[6], -1) <= 0 || !next[0].equals(row[0]) || !next[4].equals(row[4]))
                    break;
                string = StringUtils.checkString(string, "") + StringUtils.checkString(next[2], "");
                i++;
            }
            INode node = entry.getNode(StringUtils.checkInt(row[0], -1));
            if (node == null)
                continue;
            Object value;
            int dbType = AttrValue.getDbTypeFor(node.getAttrType()).num;
            if ((dbType == 1 || dbType == 2) && row[1] != null)
                value = new BigDecimal(row[1].trim());
            else if (dbType == 4 && row[3] != null)
                value = ctx.getDateContext().dateFromDB(row[3]);
            else
                value = string;
            entry.loadValue(node, StringUtils.checkInt(row[4], -1), StringUtils.checkInt(row[5], -1), new AttrValue(node.getAttrType(), value));
        }
    }
}
