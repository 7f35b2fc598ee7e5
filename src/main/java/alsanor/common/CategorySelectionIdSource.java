/*
 * Pages through a selection's category ids. getIds runs the selection's row SQL (toSql(false)) for
 * the low..high page and reads one int column; size runs the count form (toSql(true)) and caches
 * the number. Both put the selection's top-with clause before the SQL, and a null SQL gives an
 * empty page or zero.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import cyvalor.common.AbstractEntryIdSource;
import cyvalor.interfaces.IEntrySelection;

/**
 * Supplies the category ids of a category selection, paged by low and high (the twin of
 * ItemSelectionIdSource, without sorting by attribute value).
 */
class CategorySelectionIdSource
   extends AbstractEntryIdSource
{
   private static Logger logger = Logger.getLogger(CategorySelectionIdSource.class.getName());

   /**
    * -1 means not counted yet; a counted 0 is cached like any other value.
    */
   private int _size = -1;
   private IEntrySelection _selection;

   CategorySelectionIdSource(AustinContext ctx, IEntrySelection selection)
   {
      super(ctx, selection.getContainer());
      _selection = selection;
   }

   public int[] getIds(int low, int high) throws AustinException
   {
      String s = _selection.toSql(false);
      if (null == s)
         return new int[]{};
      IQuery q = _ctx.getDBContext().newQuery(_selection.getTopWithClause(), s, low, high);
      logger.debug("category selection query -> " + q);
      return (int[]) q.execute(Int1DProcessor.inst(true));
   }

   public int size() throws AustinException
   {
      if (_size == -1)
      {
         String sql = _selection.toSql(true);
         // Returns 0 without caching, so the next call asks the selection again.
         if (null == sql)
            return 0;
         String[][] s = _ctx.getDBContext().executeQuery(_selection.getTopWithClause() + sql);
         // Reads the first cell of the count query's result; a null cell counts as 0.
         _size = Integer.parseInt(StringUtils.checkString(s[0][0], "0"));
      }
      return _size;
   }
}
