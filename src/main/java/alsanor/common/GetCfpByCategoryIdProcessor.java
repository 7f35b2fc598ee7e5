package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgCfpCatFullPaths;
import austin.gendb.GenCtgCfpCatFullPathsTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * GetCfpByCategoryIdProcessor is implementation of IRsProcessor 
 * that processes raw result set to get category full paths grouped by category id
 * 
 */
class GetCfpByCategoryIdProcessor implements IRsProcessor {
  /* Single instance of this class */
  private static IRsProcessor _inst = new GetCfpByCategoryIdProcessor();

  /**
   * Return instance of GetCfpByCategoryIdProcessor
   *
   * @return instance of GetCfpByCategoryIdProcessor
   */
  public static IRsProcessor inst() {
    // One shared instance. process keeps all of its state in locals, so the same instance serves
    // every call.
    return _inst;
  }

  /**
   * The private constructor means inst() is the only way to get an instance.
   */
  private GetCfpByCategoryIdProcessor() {}

  /** 
   * Process the ResultSet to create HashMap that maps "Category Id" to 
   *   list of GenCtgCfpCatFullPaths objects.
   * @param ctx - AustinContext instance
   * @param rs - raw result set having category full paths
   *
   * @return HashMap, it maps "CategoryID"->"GenCtgCfpCatFullPathsList"
   * @see austin.db.IRsProcessor#process(AustinContext, ResultSet)
   */
  public Object process(AustinContext ctx,
                        ResultSet rs) throws AustinException, SQLException {
    String perfIterName = 
        "ItemSet::GetCfpByCategoryIdProcessor::ReadingResultSet";
    ctx.getPerfLog().beginIteration(perfIterName);

    GenCtgCfpCatFullPathsTable p = 
      (GenCtgCfpCatFullPathsTable)GenCtgCfpCatFullPathsTable.inst();
    //Map containing list of GenCtgCfpCatFullPaths objects by category ids
    HashMap categoryId_shortKey_CtgMapList = new HashMap();

    // read and process each row of result set
    while(rs.next()) {
      GenCtgCfpCatFullPaths cfpObject = 
          GenCtgCfpCatFullPathsTable.processRecord(ctx, rs);

      // Keys are the category id as a string, so lookups must use "42", not an Integer.
      String categoryId = cfpObject.getCategoryId() + "";
      // get full paths list for the category id
      ArrayList cfpList = 
          (ArrayList)categoryId_shortKey_CtgMapList.get(categoryId);

      // create new if does not exist
      if (null == cfpList) {
        cfpList = new ArrayList(1);
      }

      // Paths for a category stay in result-set order. An empty result gives an empty map.
      cfpList.add(cfpObject);

      // The put is needed for a new list. For an existing list it only replaces the entry with the
      // same list.
      categoryId_shortKey_CtgMapList.put(categoryId, cfpList);
    }

    // An SQLException while reading skips this call and propagates to the caller.
    ctx.getPerfLog().endIteration(perfIterName);

    return categoryId_shortKey_CtgMapList;
  }

}
