package austin.enum_.gen;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-entry enum. A position in dbNames, strIndices and intValues ties one db name, one message
 * index and one int to one instance, so the three lists must keep the same length and order.
 */
public final class WebServiceProtocolEnum extends austin.enum_.Enum {

	/*
	 * Place all enumeration category string values in resource list
	 * WEBSERVICEPROTOCOLENUM_ENUM_STR_XXXX.
	 */

	/**
	 * Warning:  Do not change the order or values in the following four lists unless
	 * you understand very, very well the benefits and pitfalls associated with doing so.
	 * These four lists must always be kept in sync.
	 */

	/**
	 * The 'getDbNames()' method relies on this list.
	 */
	public static final String [] dbNames = new String[] { "SOAP_HTTP" };

	/**
	 * The 'getStrValues(AustinContext context)' method relies on this list.
	 */
	public static final int [] strIndices = new int [] { ResourceList.WEBSERVICEPROTOCOLENUM_ENUM_STR_SOAP_HTTP };
	
	/**
	 * Integer equivalents of the enumeration categories.
	 * Needs to be here and remain in sync with the other lists.
	 */
	public static final int [] intValues = new int [] { 0 };

	/********************************************************************************************
	*********************************************************************************************
	********************************************************************************************/
	

	/**
	 * Defines the enumeration categories, their database names, string names, and integer equivalents.
	 * Rem:  This trick does not result in optimal list declaration for all enumerations, hence
	 *       the constants are still necessary to ensure the class works properly.
	 */
	private static final WebServiceProtocolEnum [] enums = new WebServiceProtocolEnum [] {
		new WebServiceProtocolEnum(dbNames[0], strIndices[0], intValues[0])
	};

	/********************************************************************************************
	*********************************************************************************************
	********************************************************************************************/
	
	
    /**
     * Constants are important for the enumeration types. Readability
     * may suffer somewhat, but better clarity is retained in the source.
     * This should make it easier to change the enumerations later on if 
     * necessary.
     */
	public static final int SOAP_HTTP = 0;

    /**
     * Final but assigned in the static block below, because enums must already be built; it is the
     * same instance as enums[SOAP_HTTP].
     */
    public static final WebServiceProtocolEnum SOAP_HTTP_ENUM;

    private static Map dbNameToEnum;

    private static Map intValueToEnum;

    /**
     * Assign the enumeration constants
     */
    static {
        // This block runs after the enums initializer only because it comes later in the file.
        // Placed above it, enums would still be null and this line would throw.
        SOAP_HTTP_ENUM = enums[SOAP_HTTP];

        dbNameToEnum = new HashMap();
        intValueToEnum = new HashMap();
        for ( int entry = 0 ; entry < dbNames.length ; entry++ ) {
            dbNameToEnum.put(dbNames[entry], enums[entry]);
            // Int keys are stored as decimal strings, so 0 becomes "0". getEnumFromIntValue must
            // build its key the same way or every lookup misses.
            intValueToEnum.put(""+intValues[entry], enums[entry]);
        }
    }


	/**
	 * Private, so the entries in enums are the only instances and can be compared by identity.
	 */
	private WebServiceProtocolEnum(String arg0, int arg1, int arg2) {
		super(arg0, arg1, arg2);
	}
	

	// ----------------------------------------------------------------------
	
	/**
	 * Generates and returns a single value SelectInputCtrl drop-down
	 * control representing the current enum values for selection.
	 * @param context
	 * @param selName
	 * @return
	 */
	public static final SelectInputCtrl newDropDown(AustinContext context, String selName) {
		return newDropDown(context, selName, null);
	}
	
	/**
	 * Generates and returns a single value SelectInputCtrl drop-down
	 * control representing the current enum values for selection.
	 * @param context
	 * @param selName
	 * @param defValue
	 * @return
	 */
	public static final SelectInputCtrl newDropDown(AustinContext context, String selName, String defValue) {
		// Labels come from getStrValues and keys from getDbNames, paired by position. setValue is
		// skipped for null, so the control keeps its own default.
		SelectInputCtrl newSel = new SelectInputCtrl(context, selName, WebServiceProtocolEnum.getStrValues(context), WebServiceProtocolEnum.getDbNames());
		if ( defValue != null ) newSel.setValue(defValue);
		return newSel;
	}
	
	/**
	 * Returns a 1:1 relationship to the ordering of ENUM_XXX_ENUM->ENUM_XXX
	 * static constants.
	 * @return
	 */
	public static final WebServiceProtocolEnum[] getEnums() {
		// Returns the shared array itself, not a copy, so a write through it changes what every
		// caller sees.
		return enums;
	}

	public static final String [] getDbNames() {
		return dbNames;
	}

	public static final int [] getIntValues() {
		return intValues;
	}

	public static final WebServiceProtocolEnum getEnumFromDbName(String dbName) {
		// Returns null for any name not in dbNames, including null.
		return (WebServiceProtocolEnum)dbNameToEnum.get(dbName);
	}
	
    public static final WebServiceProtocolEnum getEnumFromIntValue(int intValue) {
        return (WebServiceProtocolEnum)intValueToEnum.get("" + intValue);
    }
	

	public static final String [] getStrValues(AustinContext context) {
		String [] res = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++) {
			res[i] = context.getMessage(strIndices[i], null);
		}
		return res;
	}

	public static final WebServiceProtocolEnum getEnumFromStrValue(AustinContext context, String strValue)
	throws AustinException {
		for (int i = 0; i < strIndices.length; i++) {
			// Compares against the exact text context.getMessage returns, so strValue must be in
			// that same text. The first matching entry wins.
			if ( context.getMessage(strIndices[i], null).equals(strValue) ) {
				return enums[i];
			}
		}
		// Reached for an unmatched or null strValue; the offending value is passed into the error
		// message.
		throw new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strValue }));
	}
	
}
