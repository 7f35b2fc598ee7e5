/*
 * Loads syndication rows in pages for a fixed array of ids. fetchTrigoObjects takes a slice of ids
 * from the id source, fetches the matching company rows in one query, and stores them in
 * m_trigoObjectArray in the slice's order. An id with no row for this company leaves a null slot.
 */
package fenririo.export;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.gendb.GenCtgSynSyndication;
import austin.util.DelimitedStringTools;

import java.util.Map;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

public class ExportSet
    extends AbstractTrigoObjectSet {

    public ExportSet(AustinContext context, int [] ids, boolean readOnly)
        throws AustinException {

       m_ctx = context;

       setReadOnly(readOnly);

       // The ids are served in the order given; fetchTrigoObjects asks for them by start position
       // and size.
       m_idSource = new ArrayIdSource(ids);
    }




    /**
     * The condition is built from the comma list by fixInStatementMaxExpression. The company
     * filter is added on top, so ids belonging to other companies return nothing. The processor's
     * map is read by the id as a string.
     */
    private Map populateTrigoObjectMap(String stringOfCommaSeparatedIds)
        throws AustinException {
        String query = "\n SELECT * " +
                       "\n   FROM TCTG_SYN_SYNDICATION " +
                       "\n  WHERE " + DelimitedStringTools.fixInStatementMaxExpression(
                                         "SYN_SYNDICATION_ID IN", stringOfCommaSeparatedIds, false
                                       ) + "\n" +
                       "    AND SYN_COMPANY_ID = " + m_ctx.getCompanyId()
                       ;

        Query queryObject = new Query(m_ctx, query, null);

        //execute the query and put the result into a map
        return (Map)queryObject.execute(new GenCtgSynSyndicationByIdProcessor());
    }



    protected void fetchTrigoObjects(int iStart, int iSize)
        throws AustinException {

        //get the ids of the requested range
        int ids[] = m_idSource.getIds(iStart, iSize);

        //build the comma separated id list
        String stringOfCommaSeparatedIds = DelimitedStringTools.arrayToDelim(ids, ",");

        Map idMap = populateTrigoObjectMap(stringOfCommaSeparatedIds);

        //fill the object array in id order
        m_trigoObjectArray = null;
        // Position i holds the row for ids[i], so the page keeps the id source's order, which may
        // be a sorted order, rather than the order of the query result.
        m_trigoObjectArray = new GenCtgSynSyndication[ids.length];
        for(int single_id = 0; single_id < ids.length; single_id++)
            m_trigoObjectArray[single_id] = (GenCtgSynSyndication) idMap.get(ids[single_id] + "");

        Map tmp = null;
    }




}
