package fenririo.catalog;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgCtgCatalogTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import cyvalor.common.DbContainer;

/**
 * An implementation of iRsProcessor class used to retrieve the genctg objects from
 * database. 
 */
class GetGenCtgByIdProcessor implements IRsProcessor {

    
    /**
     * @param ctx context used for performance logging and record processing
     * @param rs ResultSet object to get the data from result set.
     *
     * @return Map object containing the resultSet (genCtg objects) obtained by the 
     * query to the database.
     * @exception AustinException
     * @exception SQLException
     */
    public Object process(AustinContext ctx, ResultSet rs)
                          throws AustinException, SQLException {

        // The name pairs beginIteration with endIteration. If an exception leaves the loop,
        // endIteration is not reached.
        String procedureName = "CatalogSet::GetGenCtgByIdProcessor::ReadingResultSet";
        ctx.getPerfLog().beginIteration(procedureName);

        //create a new map to hold all the genCtg objects by id.
        Map ctgMap = new HashMap();
        
        while (rs.next()) {
            // get genCtg object
            GenCtgCtgCatalogTable genCtgTbl = (GenCtgCtgCatalogTable)GenCtgCtgCatalogTable.inst();

            // Rows for which processRecord returns null are skipped.
            DbContainer dbObject = genCtgTbl.processRecord(ctx, rs);

            // Store it in a map of id vs DbContainer
            if (null != dbObject) {
                // Keys are decimal strings that match CatalogSet's "" + id lookups. A later row
                // with the same id replaces the earlier one.
                String catalogId = "" + dbObject.getId();
                ctgMap.put(catalogId, dbObject);
            }
        }

        ctx.getPerfLog().endIteration(procedureName);

        // return the object
        return ctgMap;
    }
}
