package austin.util;

/**
 * SQL shared by item and category code.
 */
public class SQLCommonConst {

    /** the search column holds the value in capitals, as far as the column holds **/
    static final int SEARCH_COLUMN_LENGTH = 4000;

    public static String getItaValueStringSearchForInsertion(String value) {
        if (value == null) {
            return null;
        }
        String s = value.toUpperCase();
        return s.length() > SEARCH_COLUMN_LENGTH ? s.substring(0, SEARCH_COLUMN_LENGTH) : s;
    }

    /** (item id, node id) of the catalog version's attribute rows meeting the condition **/
    public static String getUnqKeysQueryStrItem(int catalogId, int versionId, String condition) {
        return "SELECT ita_item_id, ita_node_id FROM tctg_ita_item_attributes"
            + "\n WHERE ita_catalog_id = " + catalogId
            + "\n   AND ita_version_id <= " + versionId
            + "\n   AND ita_next_version_id >= " + versionId
            + "\n   AND ( " + condition + " )";
    }

    /** (category id, node id) of the category tree version's attribute rows meeting the condition **/
    public static String getUnqKeysQueryStrCategory(int categoryTreeId, int versionId, String condition) {
        return "SELECT cab_category_id, cab_node_id FROM tctg_cab_category_attributes"
            + "\n WHERE cab_category_tree_id = " + categoryTreeId
            + "\n   AND cab_version_id <= " + versionId
            + "\n   AND cab_next_version_id >= " + versionId
            + "\n   AND ( " + condition + " )";
    }
}
