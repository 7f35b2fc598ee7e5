/*
 * Builds and runs a SQL query that lists specification names for the current company, using a map
 * of script filters. _invoke reads the database context from the stack and evaluates the filter
 * operand. It then adds WHERE conditions in this order: the base version and TYPE attribute join,
 * an optional LOCALIZED subquery, a name pattern, a set of spec types, a set of spec ids from a
 * container, and last a row limit clause. The names come back as a String array, and
 * ScriptUtils.buildHashMapFromArray builds the result from them.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Query;
import austin.db.String1DProcessor;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.AustinTokenizer;
import austin.util.DBConst;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IContainer;

public class GenGetSpecNameListOperation
    extends
        COperation
{
    /**
     * This operand evaluates to a HashMap whose recognized keys are PATTERN, CONTAINER, SPECTYPE
     * and LOCALIZED. Other keys are ignored.
     */
    protected IOperation m_iopFilters = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopFilters = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        AustinContext p_oContext = (AustinContext)getVariable(p_hmStk, ScriptContextEnum.CTX_ENUM.db);
        // The filter map is first read inside the try below. A null map therefore ends in a caught
        // exception and an unset result, not in a thrown error.
        HashMap hmFilters = (m_iopFilters != null) ? (HashMap)m_iopFilters.invoke(p_hmStk) : null;
        String [] oSpecNames = null;
        try
        {
            // Without a PATTERN entry the pattern stays "*", which later becomes LIKE '%' and
            // matches any name.
            String sPattern = "*";
            if(hmFilters.get("PATTERN") != null)
                sPattern = (String)hmFilters.get("PATTERN");
            IContainer oContainer = null;
            Object oObj = hmFilters.get("CONTAINER");
            // A CONTAINER value of any other type is ignored, so no spec id restriction is added.
            if(oObj != null && oObj instanceof IContainer)
                oContainer = (IContainer)oObj;
            ArrayList vSpecType = new ArrayList();
            if(hmFilters.get("SPECTYPE") != null)
            {
                String sSpecType = (String)hmFilters.get("SPECTYPE");
                // SPECTYPE is a comma-separated list, and each trimmed token maps to its quoted
                // database code; for example, "PRIMARY_SPEC, FILE_SPEC" gives two quoted entries.
                // Unknown tokens become the literal 'INVALID_SPEC_TYPE' rather than being dropped,
                // so the IN list is still added for them.
                AustinTokenizer oSpecTokenizer = new AustinTokenizer(sSpecType, ',');
                while(oSpecTokenizer.hasMoreTokens())
                {
                    String sToken = oSpecTokenizer.nextToken().trim();
                    if("SUB_SPEC".equals(sToken))
                        vSpecType.add( "'" +SpecTypeEnum.SUB_SPEC_ENUM.db+ "'" );
                    else if("PRIMARY_SPEC".equals(sToken))
                        vSpecType.add( "'" +SpecTypeEnum.PRIMARY_SPEC_ENUM.db+ "'" );
                    else if("SECONDARY_SPEC".equals(sToken))
                        vSpecType.add( "'" +SpecTypeEnum.SECONDARY_SPEC_ENUM.db+ "'" );
                    else if("LOOKUPTABLE_SPEC".equals(sToken))
                        vSpecType.add( "'" +SpecTypeEnum.LKP_SPEC_ENUM.db+ "'" );
                    else if("FILE_SPEC".equals(sToken))
                        vSpecType.add( "'" +SpecTypeEnum.FILE_SPEC_ENUM.db+ "'" );
                    else
                    	vSpecType.add("'INVALID_SPEC_TYPE'");
                }
            }
            String strLocalized = "";
            // LOCALIZED "yes" keeps only specs that have a latest LOCALIZED attribute equal to
            // yes, and "no" keeps only specs without one; the comparison ignores case. Any other
            // value adds no condition.
            if (hmFilters.get("LOCALIZED") != null) {
                String oLocalized = (String) hmFilters.get("LOCALIZED");
                if (oLocalized.equalsIgnoreCase("yes")) {
                    strLocalized = "\n  AND EXISTS ( SELECT 1 \n" +
                                   "                 FROM TCTG_SPA_SPEC_ATTRIBUTES A \n" +
                                   "                WHERE A.SPA_COMPANY_ID = " + p_oContext.getCompanyId() + "\n" +
                                   "                  AND A.SPA_NAME = 'LOCALIZED' " + "\n" +
                                   "                  AND A.SPA_VALUE = 'yes' " + "\n" +
                                   "                  AND A.SPA_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION + "\n" +
                                   "                  AND A.SPA_SPEC_ID = SPC_ID) ";
                } else if (oLocalized.equalsIgnoreCase("no")) {
                    strLocalized = "\n  AND NOT EXISTS ( SELECT 1 \n" +
                                   "                     FROM TCTG_SPA_SPEC_ATTRIBUTES A\n" +                     
                                   "                    WHERE A.SPA_COMPANY_ID = " + p_oContext.getCompanyId() + "\n" +
                                   "                      AND A.SPA_NAME = 'LOCALIZED' " + "\n" +
                                   "                      AND A.SPA_VALUE = 'yes' " + "\n" +
                                   "                      AND A.SPA_NEXT_VERSION_ID = " + CatalogMgr.LATEST_VERSION + "\n" +
                                   "                      AND A.SPA_SPEC_ID = SPC_ID) ";
                }
            }
            // The base query joins each spec to its TYPE attribute row whose version range spans
            // CatalogMgr.LATEST_VERSION, restricted to the context's company on both tables. The
            // spa_value of that TYPE row is what the SPECTYPE IN list is compared with.
            String sFlatten = "\nselect spc_name\n" +
                              "from tctg_spc_specification, spa\n" +
                              "where spa_spec_id = spc_id \n" +
                              "  and spa_name = 'TYPE' \n" +
                              "  and spc_company_id = " + p_oContext.getCompanyId() + "\n" +
                              "  and spa_company_id = " + p_oContext.getCompanyId() + "\n" +
                              "  and spa_version_id <= " + CatalogMgr.LATEST_VERSION + "\n" +
                              "  and spa_next_version_id >= " + CatalogMgr.LATEST_VERSION +
                              strLocalized;

            // When StringUtils.isEmpty reports the pattern empty, no name condition is added.
            if(!StringUtils.isEmpty(sPattern))
            {
            	// quotes in the pattern are doubled so they stay inside the SQL literal
            	String sSafePattern = StringUtils.replaceString(sPattern, "'", "''");
            	// Asterisks become SQL % wildcards after the quotes are doubled, so the pattern
            	// O'Neil* becomes like 'O''Neil%'.
            	sFlatten = new StringBuffer(sFlatten).append("\n  AND spc_name like '"+StringUtils.replaceString(sSafePattern, "*", "%")+"' ").toString();
            }
            if(vSpecType != null && vSpecType.size() > 0)
            {
            	// The entries are already quoted, so joining them with commas gives an IN list of
            	// quoted codes.
            	sFlatten = new StringBuffer(sFlatten).append("\n  AND spa_value in( "+DelimitedStringTools.arrayListToDelim(vSpecType, ",")+") ").toString();
            }
            if(oContainer != null)
            {
                ArrayList vSecondarySpecIds = oContainer.getSecondarySpecIds();
                if(vSecondarySpecIds != null && vSecondarySpecIds.size() > 0)
                {
                	// The container's own spec id is appended to the list returned by
                	// getSecondarySpecIds, so the IN list covers that spec and its secondary
                	// specs. A container with no secondary ids adds no spc_id condition at all.
                	vSecondarySpecIds.add(""+oContainer.getSpecId());
                	sFlatten = new StringBuffer(sFlatten).append("\n  AND spc_id in( "+DelimitedStringTools.arrayListToDelim(vSecondarySpecIds, ",")+") ").toString();
                }
            }
            // The limit clause comes from DBConst.getLimitRowsClause2 with 100 and is appended
            // last, after every condition.
            sFlatten = new StringBuffer(sFlatten).append("\n"+DBConst.getLimitRowsClause2(100)).toString();

            IQuery query = new Query(p_oContext, sFlatten, null);
            query.setErrMsg( "Failed to execute Spec Name Search query" );
            oSpecNames = (String [])query.execute(String1DProcessor.inst());
        }
        catch(Exception oIgnore)
        {
            // Any failure, including a query error labelled by setErrMsg, is only printed.
            // oSpecNames then stays null, and that null is what gets passed on below.
            oIgnore.printStackTrace();
        }
        return ScriptUtils.buildHashMapFromArray(oSpecNames);
    }
}
