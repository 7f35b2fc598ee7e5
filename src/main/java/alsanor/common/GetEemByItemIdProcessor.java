package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgIcmItemCategoryMapTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.DbEntryToEntryMap;

/**
 * Implementation of IRsProcessor for reading rs to get HashMap results
 * of entry to entry maps by item id
 * 
 */
class GetEemByItemIdProcessor implements IRsProcessor {
  /* Single instance of this class */
  private static IRsProcessor _inst = new GetEemByItemIdProcessor();

  /**
   * Return instance of GetEemByItemIdProcessor
   *
   * @return instance of GetEemByItemIdProcessor
   */
  public static IRsProcessor inst() {
    // One shared instance. process keeps all of its state in locals, so the same instance serves
    // every call.
    return _inst;
  }

  /**
   * Process the ResultSet rs and get a HashMap with item ids as keys and 
   *  list (ArrayList) of DbEntryToEntryMap objects as values.
   *
   * @param ctx - AustinContext
   * @param rs - raw result set containing item category map rows
   *
   * @return HashMap with item ids as keys and list (ArrayList) of 
   *   DbEntryToEntryMap objects as values
   *
   * @throws AustinException
   * @throws SQLException - It rethrows SQLException thrown by ResultSet. 
   * @see austin.db.IRsProcessor#process()
   */
  public Object process(AustinContext ctx, ResultSet rs) throws AustinException, 
                                                                SQLException {
    String perfIterName = "ItemSet::GetEemByItemIdProcessor::ReadingResultSet";
    ctx.getPerfLog().beginIteration(perfIterName);

    HashMap eemByItemId = new HashMap();

    GenCtgIcmItemCategoryMapTable w = (GenCtgIcmItemCategoryMapTable)
                      GenCtgIcmItemCategoryMapTable.inst();

    while(rs.next()) {
      // read the map record and use its source item id as key
      DbEntryToEntryMap a_eem = GenCtgIcmItemCategoryMapTable.processRecord(ctx, rs);
      // Keys are the map's source entry id as a string. For example, an item 7 mapped to two
      // categories gives "7" -> [map1, map2].
      String itemId = a_eem.getSrcEntryId() + "";
      // get map list for the item id
      ArrayList eemList = (ArrayList)eemByItemId.get(itemId);

      // create new if does not exist
      if (null == eemList) {
        eemList = new ArrayList(15);
      }

      // Maps stay in result-set order and duplicates are kept. An empty result gives an empty map,
      // never null.
      eemList.add(a_eem);
      // The put is needed for a new list. For an existing list it only replaces the entry with the
      // same list.
      eemByItemId.put(itemId, eemList);
    }

    // An SQLException from the result set skips this and propagates to the caller.
    ctx.getPerfLog().endIteration(perfIterName);

    return eemByItemId;
  }

}
