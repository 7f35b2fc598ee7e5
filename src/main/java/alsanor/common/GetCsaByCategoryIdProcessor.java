package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgCsaCatSysAttr;
import austin.gendb.GenCtgCsaCatSysAttrTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * GetCsaByCategoryIdProcessor is implementation of IRsProcessor 
 * that processes raw result set to get category system attributes grouped by category id
 * 
 */
class GetCsaByCategoryIdProcessor implements IRsProcessor {
  /* Single instance of this class */
  private static IRsProcessor _inst = new GetCsaByCategoryIdProcessor();

  /**
   * Return instance of GetCsaByCategoryIdProcessor
   *
   * @return instance of GetCsaByCategoryIdProcessor
   */
  public static IRsProcessor inst() {
    // One shared instance. process keeps all of its state in locals, so the same instance serves
    // every call.
    return _inst;
  }

  /**
   * The private constructor means inst() is the only way to get an instance.
   */
  private GetCsaByCategoryIdProcessor() {}

  /** 
   * Process the ResultSet to create HashMap that maps "category Id" to 
   *   list of GenCtgCsaCatSysAttr objects.
   * @param ctx - AustinContext instance
   * @param rs - raw result set having category system attributes
   *
   * @return HashMap, it maps "category Id"->"GenCtgCsaCatSysAttrList"
   * @see austin.db.IRsProcessor#process(AustinContext, ResultSet)
   */
  public Object process(AustinContext ctx,
                        ResultSet rs) throws AustinException, SQLException {
    String perfIterName = 
        "ItemSet::GetCsaByCategoryIdProcessor::ReadingResultSet";
    ctx.getPerfLog().beginIteration(perfIterName);

    //Map containing list of GenCtgCsaCatSysAttr objects by category ids
    HashMap categoryId_shortKey_CtgMapList = new HashMap();

    GenCtgCsaCatSysAttrTable csaWorker = (GenCtgCsaCatSysAttrTable)GenCtgCsaCatSysAttrTable.inst();

    // read and process each row of result set
    while(rs.next()) {
      GenCtgCsaCatSysAttr csaObject = GenCtgCsaCatSysAttrTable.processRecord(ctx, rs);

      // Keys are the category id as a string, so callers must look up "42", not an Integer.
      String categoryId = csaObject.getCategoryId() + "";
      // get attribute list for the category id
      ArrayList csaList = 
          (ArrayList)categoryId_shortKey_CtgMapList.get(categoryId);

      // create new if does not exist
      if (null == csaList) {
        csaList = new ArrayList(5);
      }

      // Attributes stay in result-set order, duplicates included. An empty result gives an empty
      // map.
      csaList.add(csaObject);

      // The put is needed for a new list. For an existing list it replaces the entry with the same
      // list.
      categoryId_shortKey_CtgMapList.put(categoryId, csaList);
    }

    // If reading the result set throws, this is skipped and the exception goes to the caller.
    ctx.getPerfLog().endIteration(perfIterName);

    return categoryId_shortKey_CtgMapList;
  }

}
