package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation of IRsProcessor for reading rs to get HashMap results
 *  of category specific attribute names by category id
 * 
 */
class GetCSMProcessor implements IRsProcessor {
  /* Single instance of this class */
  private static IRsProcessor _inst = new GetCSMProcessor();

  /**
   * Return instance of GetCSMProcessor
   *
   * @return instance of GetCSMProcessor
   */
  public static IRsProcessor inst() {
    // One shared instance; process keeps all of its state in locals.
    return _inst;
  }

  /**
   * Process the ResultSet rs and get a HashMap with Category ids as keys and 
   *  list (ArrayList) of list element names (i.e. Strings) as values.
   *
   * @param ctx - AustinContext
   * @param rs - raw result set that contains categoryID, element_attr_name
   *
   * @return HashMap with Category ids as keys and list (ArrayList) of list element names as values
   *
   * @throws AustinException
   * @throws SQLException - It rethrows SQLException thrown by ResultSet. 
   * @see austin.db.IRsProcessor#process()
   */
  public Object process(AustinContext ctx, ResultSet rs) throws AustinException, 
                                                                SQLException {
    String perfIterName = "ItemSet::GetCSMProcessor::ReadingResultSet";
    // An SQLException from the result set propagates before endIteration is reached.
    ctx.getPerfLog().beginIteration(perfIterName);

    HashMap categorySpecificAttribs = new HashMap();

    // Rows are grouped by column 1, read as a string. Each list keeps result-set order and any
    // duplicates. For example, rows (10,a), (10,b), (11,a) give {"10":[a,b], "11":[a]}. An empty
    // result gives an empty map, never null.
    while(rs.next()) {
      // get categoryId
      String categoryId = rs.getString(1);
      // get element_attr_name for current row     
      String attr_name = rs.getString(2);

      // check if categoryId exists in the set
      ArrayList attrbList = (ArrayList) categorySpecificAttribs.get(categoryId);

      if(null == attrbList) {
        attrbList = new ArrayList();
        categorySpecificAttribs.put(categoryId, attrbList);
      }
      attrbList.add(attr_name);
    }

    ctx.getPerfLog().endIteration(perfIterName);
    return categorySpecificAttribs;
  }

}
