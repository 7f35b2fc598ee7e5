package austin.enum_.gen;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-value enum. A position in dbNames, strIndices and intValues ties one db name, one message
 * index and one int to one instance, so the lists must keep the same length and order.
 */
public final class WebServiceStyleEnum extends austin.enum_.Enum {

	/*
	 * Place all enumeration category string values in resource list
	 * WEBSERVICESTYLEENUM_ENUM_STR_XXXX.
	 */

	/**
	 * Warning:  Do not change the order or values in the following four lists unless
	 * you understand very, very well the benefits and pitfalls associated with doing so.
	 * These four lists must always be kept in sync.
	 */

	/**
	 * The 'getDbNames()' method relies on this list.
	 */
	public static final String [] dbNames = new String[] { "RPC_ENCODED", "DOCUMENT_LITERAL" };

	/**
	 * The 'getStrValues(AustinContext context)' method relies on this list.
	 */
	public static final int [] strIndices = new int [] { 
		ResourceList.WEBSERVICESTYLEENUM_ENUM_STR_SOAP_STYLE_RPC_ENCODED, 
		ResourceList.WEBSERVICESTYLEENUM_ENUM_STR_SOAP_STYLE_DOCUMENT_LITERAL 
	};
	
	/**
	 * Integer equivalents of the enumeration categories.
	 * Needs to be here and remain in sync with the other lists.
	 */
	public static final int [] intValues = new int [] { 0, 1 };

	/********************************************************************************************
	*********************************************************************************************
	********************************************************************************************/
	

	/**
	 * Defines the enumeration categories, their database names, string names, and integer equivalents.
	 * Rem:  This trick does not result in optimal list declaration for all enumerations, hence
	 *       the constants are still necessary to ensure the class works properly.
	 */
	private static final WebServiceStyleEnum [] enums = new WebServiceStyleEnum [] {
		new WebServiceStyleEnum(dbNames[0], strIndices[0], intValues[0]),
		new WebServiceStyleEnum(dbNames[1], strIndices[1], intValues[1])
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
    public static final int SOAP_STYLE_RPC_ENCODED = 0;
    /**
     * Each constant is both an index into enums and, since intValues equals the index here, that
     * entry's int value. For example, 1 selects DOCUMENT_LITERAL and getEnumFromIntValue(1)
     * returns the same instance.
     */
    public static final int SOAP_STYLE_DOCUMENT_LITERAL = 1;

    /**
     * Final but assigned in the static block below, which needs enums to exist first.
     */
    public static final WebServiceStyleEnum SOAP_STYLE_RPC_ENCODED_ENUM;
    public static final WebServiceStyleEnum SOAP_STYLE_DOCUMENT_LITERAL_ENUM;

    private static Map dbNameToEnum;

    private static Map intValueToEnum;

    /**
     * Assign the enumeration constants
     */
    static {
        // Runs after the enums initializer only because it follows it in the file. Placed earlier,
        // enums would be null here.
        SOAP_STYLE_RPC_ENCODED_ENUM = enums[SOAP_STYLE_RPC_ENCODED];
        SOAP_STYLE_DOCUMENT_LITERAL_ENUM = enums[SOAP_STYLE_DOCUMENT_LITERAL];

        dbNameToEnum = new HashMap();
        intValueToEnum = new HashMap();
        for ( int entry = 0 ; entry < dbNames.length ; entry++ ) {
            dbNameToEnum.put(dbNames[entry], enums[entry]);
            // Keys are decimal strings, so 1 is stored as "1". getEnumFromIntValue converts its
            // argument the same way.
            intValueToEnum.put(""+intValues[entry], enums[entry]);
        }
    }


	/**
	 * Private, so the two entries in enums are the only instances.
	 */
	private WebServiceStyleEnum(String arg0, int arg1, int arg2) {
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
		// Labels are fetched through the context on every call and pair with getDbNames by
		// position. A null defValue leaves the control's selection untouched.
		SelectInputCtrl newSel = new SelectInputCtrl(context, selName, WebServiceStyleEnum.getStrValues(context), WebServiceStyleEnum.getDbNames());
		if ( defValue != null ) newSel.setValue(defValue);
		return newSel;
	}
	
	/**
	 * Returns a 1:1 relationship to the ordering of ENUM_XXX_ENUM->ENUM_XXX
	 * static constants.
	 * @return
	 */
	public static final WebServiceStyleEnum[] getEnums() {
		// The shared array itself is returned; writes through it change what every caller sees.
		return enums;
	}

	public static final String [] getDbNames() {
		return dbNames;
	}

	public static final int [] getIntValues() {
		return intValues;
	}

	public static final WebServiceStyleEnum getEnumFromDbName(String dbName) {
		return (WebServiceStyleEnum)dbNameToEnum.get(dbName);
	}
	
    public static final WebServiceStyleEnum getEnumFromIntValue(int intValue) {
        // Returns null for any int outside intValues, for example 2.
        return (WebServiceStyleEnum)intValueToEnum.get("" + intValue);
    }
	

	public static final String [] getStrValues(AustinContext context) {
		String [] res = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++) {
			res[i] = context.getMessage(strIndices[i], null);
		}
		return res;
	}

	public static final WebServiceStyleEnum getEnumFromStrValue(AustinContext context, String strValue)
	throws AustinException {
		for (int i = 0; i < strIndices.length; i++) {
			// Matches the exact message text for each entry, RPC_ENCODED first. A null or
			// unmatched strValue falls through to the exception.
			if ( context.getMessage(strIndices[i], null).equals(strValue) ) {
				return enums[i];
			}
		}
		throw new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strValue }));
	}
}
