package alsanor.interfaces;

import austin.error.AustinException;
import austin.util.Debug;

import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ICacheable;
import cyvalor.interfaces.ISpecDriven;
import cyvalor.interfaces.IVersioned;

public interface ILookupTable
        extends ISpecDriven, IVersioned, ICacheable
{
    public String getName();

    /**Returns a ordared list of keys that have values
     * Keys are parsed strings that are in the searchable attribute data
     */
    public String[] getKeys();

    /**ordered values corresponding to keys as they appear in the table
     *Use getKeys() get know what the keys are.
     */
    public LkpValues[] getValues();

    /**Returns LkpValues which has a valueForNodeId or valueForColPos to lookup
     * the particular value corresponding to a column.
     */
    public LkpValues getValuesForKey(String key)
            throws AustinException;

    public String[] lookup(String alphaSearch)
            throws AustinException;

    /*Number of columns in the table*/
    public int getColumnCount();

    /**Returns names of the nodes that correspond to columns in the table
     * Each node is a descendand of the SpecGroup that defines the look-up table.
     */
    public String[]	getColumnNames()
            throws AustinException;

    /**Returns a position/column in this table for a particular
     * childId
     */
    public int getColumnForNodeId(int nodeId);

    /**Returns the node id for a particular position/column in this table
     */
    public int getNodeIdForColumn(int column);

    /**
     * Given a map of values find their matching keys.
     * The keys are used for an alpha search lookup
     */
    public HashMap getKeysUsingValues(HashMap lookupValuesWthKeys)
            throws AustinException;

    /**
     * Last update in millis on this table's date
     */
    public long getLastUpdate();

    /**Holds the values of one key of the table, keyed by node id, and maps
     * column positions to node ids.
     */
    public static class LkpValues
    {

        /** Mapping of column position to node id */
        private TIntIntHashMap _colPosToNodeIdMap;

        /** String values keyed by node id */
        private TIntObjectHashMap _nodIdToValueMap;

        /** Item ID of this key */
        private int _itm_id;

        /** key for the value set */
        private String _key;

        /**
         * The given map is read as column position to node id and is kept as is, not copied, so
         * later changes to it change column lookups. The value map always starts empty.
         */
        public LkpValues(TIntIntHashMap nodeIdToColPosMap, int itemId, String key)
        {
            this._colPosToNodeIdMap = nodeIdToColPosMap;
            _nodIdToValueMap = new TIntObjectHashMap();
            this._itm_id = itemId;
            this._key = key;
        }

        public int getItemId()
        {
            return _itm_id;
        }

        public String getKey()
        {
            return _key;
        }

        public String toString()
        {
            return new StringBuffer("LKPVALUES for ").append(_key).append(" \n")
                    .append(Debug.toStr(getStringArray())).append("\n").toString();
        }

        public String[] getStringArray()
        {
            // A null column map gives an empty array. The value map is never null after
            // construction.
            if (_nodIdToValueMap != null && _colPosToNodeIdMap != null)
            {
                ArrayList listOfAllRelevantValues = new ArrayList();
                // Assumes the column map's keys are exactly 0 to size()-1. For example, with 3
                // columns, positions 0, 1 and 2 are read in order.
                for (int range = 0; range < _colPosToNodeIdMap.size(); range++)
                {
                    int nodId = _colPosToNodeIdMap.get(range);
                    // A node with no value comes back as the text "null" rather than an empty
                    // string. This is because StringBuffer appends a null object as "null".
                    listOfAllRelevantValues.add(new StringBuffer("").append(_nodIdToValueMap.get(nodId)).toString());
                }
                return (String[]) listOfAllRelevantValues.toArray(new String[0]);
            }
            else
            {
                return new String[0];
            }
        }

        public void addValue(int workAttrId, String value)
        {
            // A second value for the same node id replaces the first.
            _nodIdToValueMap.put(workAttrId, value);
        }

        public String getValueForNodeId(int nodeId)
        {
            // Returns null when no value was added for the node. The cast holds because addValue
            // only stores Strings.
            return (String) _nodIdToValueMap.get(nodeId);
        }

        public String getValueForColPos(int pos)
        {
            // Resolves the position through the column map first, then reads the value for that
            // node id.
            return (String) _nodIdToValueMap.get(_colPosToNodeIdMap.get(pos));
        }
    }
}
