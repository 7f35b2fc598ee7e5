package welvelix.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.gendb.GenCtgFenFileEntry;
import austin.gendb.GenCtgFenFileEntryTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A record of files a job generated (a catalog export's output, for example), kept as named
 * attributes (FileEnum's ATTR_ names) in tctg_fen_file_entry.
 */
public class FileEntry
{
  /**
   * Creates an entry with the attributes (names to values) and returns its id.
   */
  public static int create(AustinContext ctx, HashMap attrs) throws AustinException
  {
    IQuery iq = ctx.getDBContext().newQuery(QueryXML.CTG_FEN_GETSEQUENCE, null, null);
    iq.setErrMsg("Failed to get an id for a file entry.");
    int id = ((int[]) iq.execute(Int1DProcessor.inst()))[0];
    insertAttrs(ctx, id, attrs);
    return id;
  }

  /**
   * Replaces the attributes of the entry.
   */
  public static void update(AustinContext ctx, int id, HashMap attrs) throws AustinException
  {
    GenCtgFenFileEntryTable.delByFileId(ctx, ctx.getCompanyId(), id);
    insertAttrs(ctx, id, attrs);
  }

  private static void insertAttrs(AustinContext ctx, int id, HashMap attrs) throws AustinException
  {
    for (Iterator it = attrs.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      GenCtgFenFileEntryTable.insert(ctx, new GenCtgFenFileEntry(id, ctx.getCompanyId(), (String) e.getKey(),
          e.getValue() == null ? null : e.getValue().toString()));
    }
  }
}
