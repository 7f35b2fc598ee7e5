package fenririo.security;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.util.DelimitedStringTools;

import java.util.Map;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

/**
 * Supplies GenSecObgObjectGroup rows for the given group ids, one page at a time, in the order of
 * the ids.
 */
public class ACGSet extends AbstractTrigoObjectSet {

   public ACGSet(AustinContext ctx, int[] ids, boolean bReadOnly)	throws AustinException  {
      m_ctx=ctx;
      setReadOnly(bReadOnly);
      m_idSource = new ArrayIdSource(ids);
   }

   /**
    * Queries all rows of TSEC_OBG_OBJECT_GROUP for the current company.
    * @param bundleIdsList the list of Ids; not used to restrict the query
    * @return Map a Map containing pair <ACG Id, ACG object>
    */
   private Map populateTrigoObjectMap(String bundleIdsList) throws AustinException {

      // Every group of the company is read on each page fetch, and the requested ids are then
      // picked out of the map.
      String sql =
         new StringBuffer()

                    .append("\n SELECT * ")

                    .append("\n   FROM TSEC_OBG_OBJECT_GROUP ")

                    .append("\n  WHERE OBG_COMPANY_ID = " + m_ctx.getCompanyId())
                   
                    .toString();

      return (Map)(new Query(m_ctx, sql, null)).execute(new GetGenACGByIdProcessor());
   }

   /**
    *
    * This method gets the trigoObjects and populates them into the trigoObjectArray
    * @param nFrom   the starting index (inclusive)
    * @param nCount  the total number of TrigoObjects to be fetched from the starting index.
    * @exception AustinException
    */
   protected void fetchTrigoObjects(int nFrom, int nCount)	throws AustinException {

      int[] ids = m_idSource.getIds(nFrom, nCount);
      Map aMap = populateTrigoObjectMap(DelimitedStringTools.arrayToDelim(ids, ","));
      m_trigoObjectArray = null;

      m_trigoObjectArray = new GenSecObgObjectGroup[ids.length];

      for (int i = 0; i < ids.length; i++) {
         // An id with no matching row leaves a null slot. For example, ids {3, 9} are looked up
         // under the keys "3" and "9".
         m_trigoObjectArray[i] = (GenSecObgObjectGroup) (aMap.get(ids[i] + ""));
      }

      aMap = null;
      return;
   }

}
