/*
 * Supplies the ids of the items matched by an entry selection, one page at a time, and counts how
 * many there are. getIds runs the selection's own SQL when no sort order is set; otherwise it
 * builds SQL that orders the ids by the value of one attribute, using the sort order, node type
 * and node id fields inherited from the superclass. size runs a separate count query once and
 * keeps the result for every later call.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import cyvalor.common.AbstractEntryIdSource;
import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntrySelection;

// ------------------------------------------------------------------------------------------------------------------
// ItemSelectionIdSource class
// ------------------------------------------------------------------------------------------------------------------

class ItemSelectionIdSource
   extends AbstractEntryIdSource
{
   private static Logger logger = Logger.getLogger(ItemSelectionIdSource.class.getName());
   /**
    * Cached item count; -1 means it has not been computed yet, and nothing in this class resets it
    * once it is set.
    */
   private int _size = -1;
   private IEntrySelection _selection;

   ItemSelectionIdSource(AustinContext ctx, IEntrySelection selection)
   {
      super(ctx, selection.getContainer());
      _selection = selection;
   }

   public int[] getIds(int low, int high) throws AustinException
   {
      // Passing false asks the selection for its id query. A null result means the selection has
      // no SQL, so an empty array is returned and no query is run.
      String s = _selection.toSql(false);
      if (null == s)
         return new int[]{};

      int[] ids = null;
      boolean needSorting = _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;

      if (needSorting)
      {
        // When the selection covers the whole catalog the itm_id IN filter is left empty;
        // otherwise the ids are limited to those returned by the selection query s. The temporary
        // name is built from the selection's hash code.
        String topWithClause = SQLConstJava.getIdsItemSelectionIdSourceTopWithClause(
                                    AttrValue.getColumnNameForType(_nodeType),
                                    _nodeId,
                                    _selection.getCompanyId(),
                                    _selection.getContainer().getId(),
                                    _selection.getVersionId(),
                                    SelectionTypeEnum.ENTIRECATALOG_ENUM.db.equals(_selection.getType()) ? "" : new StringBuffer().append("         AND itm_id IN ( ")
                                                                                                                                       .append(s).append(" ) ").toString(),
                                    AttrValue.getDbNullValueForType(_nodeType),
				    new StringBuffer().append("TEMP_").append(_selection.hashCode()).toString(),
			            _selection.getTopWithClause()
                                   );

        // For VARCHAR2 attributes the sort uses UPPER(value), so the ordering ignores case; " DESC
        // " is appended only for descending order.
        String rawSQL = SQLConstJava.getIdsItemSelectionIdSource(
                                    AttrValue.getColumnNameForType(_nodeType),
                                    _nodeId,
                                    _selection.getCompanyId(),
                                    _selection.getContainer().getId(),
                                    _selection.getVersionId(),
                                    SelectionTypeEnum.ENTIRECATALOG_ENUM.db.equals(_selection.getType()) ? "" : new StringBuffer().append("         AND itm_id IN ( ")
                                                                                                                                       .append(s).append(" ) ").toString(),
                                    AttrValue.getDbNullValueForType(_nodeType),
                                    s,
				    _nodeType == DbTypeEnum.VARCHAR2_ENUM ? "UPPER(value)" : "value",
                                    _sortOrder == SortingOrderEnum.DESCENDING_ENUM ? " DESC " : ""
                                   );
         // low and high are handed to the query, so only that slice of the sorted ids is returned.
         IQuery q = _ctx.getDBContext().newQuery(topWithClause, rawSQL, low, high);
         ids = (int[])q.execute(Int1DProcessor.inst(true));
         logger.info(new StringBuffer().append(" Search Query -> ").append(q).toString());
      }
      else
      {
        // No sort order is set, so the selection's own SQL runs unchanged with its top-with clause
        // and the same paging bounds.
        IQuery q = _ctx.getDBContext().newQuery(_selection.getTopWithClause(), s, low, high);
        logger.info(new StringBuffer().append(" Search Query -> ").append(q).toString());
        ids = (int[])q.execute(Int1DProcessor.inst(true));
         
      }

      return ids;
   }

   public int size() throws AustinException
   {
      String[][] s;

      if (_size == -1)
      {
         // Passing true asks for the count form of the selection query. A null result returns 0
         // without caching it, so the next call tries again.
         String sql = _selection.toSql(true);

         if (null == sql)
            return 0;

         String query = new StringBuffer().append(_selection.getTopWithClause()).append(sql).toString();

         s = _ctx.getDBContext().executeQuery(query);
         // The count is read from the first cell of the result, with "0" given to checkString as
         // the fallback; a cell of "42" stores 42.
         _size = Integer.parseInt(StringUtils.checkString(s[0][0], "0"));
      }

      return _size;
   }
}
