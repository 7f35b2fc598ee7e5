package fenririo.collaboration_area;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenWflCoaCollaborationArea;
import austin.gendb.GenWflCoaCollaborationAreaTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Implementation of the IRsProcessor interface.
 */

class GetGenCoaByIdProcessor
    implements IRsProcessor
{

    /**
     * This method is used to process the result set and map the
     * collaboration areas by their id
     *
     * @param ctx Austin Context
     * @param rs result set to be processed
     * @exception AustinException error while processing the data
     * @exception SQLException error while getting the data
     */
    public Object
    process(
        AustinContext ctx,
        ResultSet     rs)
        throws
            AustinException,
            SQLException
    {
        String sBlock = "CollaborationAreaSet::GetGenCoaByIdProcessor::ReadingResultSet";

        ctx.getPerfLog().beginIteration(sBlock);

        // An empty result set gives an empty map, never null.
        Map map = new HashMap();

        while (rs.next())
        {
            GenWflCoaCollaborationAreaTable table =
                    (GenWflCoaCollaborationAreaTable) 
                    GenWflCoaCollaborationAreaTable.inst();

            GenWflCoaCollaborationArea coa = GenWflCoaCollaborationAreaTable.processRecord(ctx, rs);

            // Records that come back as null are skipped, so the map can hold fewer entries than
            // the rows read.
            if (null != coa)
            {
                // Keys are the id as a String, e.g. id 42 is stored under "42", so callers must
                // look up with String keys. A repeated id replaces the earlier entry.
                map.put(coa.getId()+"", coa);
            }
        }

        ctx.getPerfLog().endIteration(sBlock);

        return map;
    }
}
