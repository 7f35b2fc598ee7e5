package fenririo.catalog;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgCaaCatalogAttributes;
import austin.gendb.GenCtgCaaCatalogAttributesTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of iRsProcessor class used to retrieve the genctgcaa objects from
 * database. 
 */
class GetGenCaaByCtgIdProcessor implements IRsProcessor {

    
    /**
     * @param ctx context used for performance logging and record processing
     * @param rs ResultSet object to get the data from result set.
     *
     * @return Map object containing the resultSet (genCtgCaa objects) obtained by the 
     * query to the database.
     * @exception AustinException
     * @exception SQLException
     */
    public Object process(AustinContext ctx, ResultSet rs)
                          throws AustinException, SQLException {

        // The name pairs beginIteration with endIteration. If an exception leaves the loop,
        // endIteration is not reached.
        String procedureName = "CatalogSet::GetGenCaaByCtgIdProcessor::ReadingResultSet";
        ctx.getPerfLog().beginIteration(procedureName);

        //create a new map to hold all the genCtgCaa objects by id.
        Map caaMap = new HashMap();
        
        while (rs.next()) {
            // get genCtgCaa object
            GenCtgCaaCatalogAttributesTable genCaaTbl = (GenCtgCaaCatalogAttributesTable)GenCtgCaaCatalogAttributesTable.inst();

            // Rows for which processRecord returns null are skipped.
            GenCtgCaaCatalogAttributes genCaa = genCaaTbl.processRecord(ctx, rs);

            // Store it in a map of id vs ArrayList
            if (null != genCaa) {
                // Keys are decimal strings that match CatalogSet's "" + id lookups. Each list
                // keeps the result set order, so the query's ORDER BY carries through.
                String catalogId = "" + genCaa.getCatalogId();

                ArrayList caaList = (ArrayList)caaMap.get(catalogId);

                if (caaList == null) {
                    // new list
                    caaList = new ArrayList();
                    caaMap.put(catalogId, caaList);
                }

                // add it to the list
                caaList.add(genCaa);
            }
        }

        ctx.getPerfLog().endIteration(procedureName);

        // return the object
        return caaMap;
    }
}
