/*
 * Translates between company names, ids and codes by looking them up in GenSecCmpCompanyTable,
 * throwing AustinException when no row matches. The name "**All Companies**" and id -2 form a pair
 * that is handled without any lookup. Named company attributes are read and written for the
 * company id held by the given context.
 */
package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecCotCompanyAttrib;
import austin.gendb.GenSecCotCompanyAttribTable;
import austin.locale.ResourceList;

public class Companies {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/util/Companies.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Tells whether a company id is valid
     */
    public static boolean isValid(int cmpId) {
        // This is only a comparison with the table's default id; it does not check that a company
        // row exists.
        return (cmpId != GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE);
    }

    /**
     * Validates a cmpId as a number
     */
    public static int check(String s_cmpId) {
        // The fallback passed here is the same default that isValid rejects, so a result equal to
        // it fails isValid.
        return StringUtils.checkInt(s_cmpId, GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE);
    }

    public static int getCmpIdFromName(AustinContext context, String name) throws AustinException {

        int cmpId = GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE;

        // Calling equals on the constant lets a null name skip this branch and go to the table
        // lookup. getCmpNameFromId maps -2 back to this name, so the two methods must use the same
        // pair.
        if ("**All Companies**".equals(name)) {
            cmpId = -2;
        } else {
            GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByName(context, name);
            if (null == cmp) {
                // An unknown name is an error here, not a default id, so callers get either a real
                // id or -2.
                throw new AustinException(context.getMessage(ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_ID, new Object[]{name}));
            }
            cmpId = cmp.getCompanyId();
        }

        return cmpId;
    }

    public static String getCmpNameFromId(AustinContext context, int cmpId) throws AustinException {

        String cmpName = "";

        // This is the reverse of the sentinel in getCmpIdFromName, and no lookup is made for -2.
        if (-2 == cmpId) {
            cmpName = "**All Companies**";
        } else {
            GenSecCmpCompany cmp = GenSecCmpCompanyTable.getById(context, cmpId);
            if (null == cmp) {

                throw new AustinException(context.getMessage(ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_NAME, new Object[]{"" + cmpId}));
            }
            cmpName = cmp.getCompanyName();
        }

        return cmpName;
    }
    
    public static int getCmpIdFromCode(AustinContext context, String code) throws AustinException {
    	GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(context, code);
    	if (null == cmp) {
    		// Unlike the name and id lookups, this message is a fixed string and is not taken from
    		// ResourceList.
    		throw new AustinException("Could not find company with code "+code);
    	}
    	return cmp.getCompanyId();
    }
    
    public static void setCompanyAttribute(AustinContext context, String name, String value) throws AustinException {
    	GenSecCotCompanyAttrib attrib = new GenSecCotCompanyAttrib(context.getCompanyId(), name, value);
        // Deleting before inserting makes this an overwrite: an existing value under this name for
        // the context's company is removed first. Both calls use the same company id that the new
        // attribute carries.
        GenSecCotCompanyAttribTable.delByCompanyAttribName(context, context.getCompanyId(), name);
    	GenSecCotCompanyAttribTable.insert(context, attrib);
    }
    
    public static String getCompanyAttribute(AustinContext context, String name) throws AustinException {
    	String ret = null;
    	GenSecCotCompanyAttrib myAttrib  = GenSecCotCompanyAttribTable.getByCompanyAttribName(context, context.getCompanyId(), name);
    	if (myAttrib == null) {
    		// thats ok. some company attributes might not exist if not specified.
    		// return null in that case
    	} else {
    		ret = myAttrib.getAttribValue();
    	}
    	return ret;
    }

}
