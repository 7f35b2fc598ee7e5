/*
 * Loads item selection rows as String[] for a list of ids, one range at a time. The ids given to
 * the constructor form an ArrayIdSource. fetchTrigoObjects takes the ids for a start index and row
 * count and loads their rows in one query built by SQLConstJava. It then stores the rows in
 * m_trigoObjectArray in the order of those ids. ItemSelectionConsole reads each row through the
 * column index constants.
 */
package fenririo.item;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.util.DelimitedStringTools;
import austin.util.SQLConstJava;

import java.util.HashMap;
import java.util.Map;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

public class ItemSelectionSet extends AbstractTrigoObjectSet {

    // Column indexes in a selection row
    public static final int SEL_SELECTION_ID      = 0;
    public static final int SEL_SELECTION_NAME    = 1;
    public static final int SEL_SELECTION_TYPE    = 2;
    public static final int CTG_NAME              = 3;
    public static final int VER_NAME              = 4;
    public static final int SEL_OBJECT_GROUP_ID   = 5;
    public static final int SEL_VERSION_ID        = 6;
    public static final int SEL_CATALOG_ID        = 7;
    public static final int CTG_OBJECT_GROUP_ID   = 8;

   public ItemSelectionSet(AustinContext austinContext, int[] aiButtons, boolean readOnly) throws AustinException {

       // Set Austin Context
       this.m_ctx = austinContext;

       // Set Read Only Flag
       this.setReadOnly(readOnly);

       // Set up the id source
       this.m_idSource = new ArrayIdSource(aiButtons);
   }

   /**
    * Populates Trigo Object Map
    *
    * @param strDelimitedIds
    */
   private Map populateTrigoObjectMap(String strDelimitedIds) throws AustinException {

       // The company id here comes from m_ctx.getCompanyId(), and strDelimitedIds is the
       // comma-joined range of ids, e.g. "7,3".
       String strQuery = SQLConstJava.itemSelectionSetPopulateTrigoObjectMap(m_ctx.getCompanyId(), strDelimitedIds);

       Query selectQuery = new Query(m_ctx, strQuery, null);

       String[][] iQueryResults = selectQuery.execute();

       Map mapTrigoObjects = new HashMap();
       for (int i = 0; i < iQueryResults.length; i++) {
           String row[] = iQueryResults[i];
           // Rows are keyed by the text of their id column; a repeated id keeps the last row.
           mapTrigoObjects.put(row[SEL_SELECTION_ID], row);
       }

       return mapTrigoObjects;
   }

   protected void fetchTrigoObjects(int iStartIndex,
                                    int iNumRows) throws AustinException {

       int[] iaButtonIds = m_idSource.getIds(iStartIndex, iNumRows);
       String strDelimitedIds = DelimitedStringTools.arrayToDelim(iaButtonIds, ",");
       Map mapTrigoObjects = populateTrigoObjectMap(strDelimitedIds);

       // Re-order the objects, so order is consistent with requested indexes
       m_trigoObjectArray = new String[iaButtonIds.length][];
       for (int i = 0; i < iaButtonIds.length; i++) {
           // Lookup turns the int id into text, so the id column must read exactly that way, e.g.
           // 7 as "7". For ids [7,3] with the query returning 3 then 7, the array becomes [row 7,
           // row 3]; an id with no row stays null, which processTrigoObject renders as a row of
           // null cells.
           m_trigoObjectArray[i] = (String[])mapTrigoObjects.get(iaButtonIds[i] + "");
       }
       mapTrigoObjects = null;
   }
}
