package austin.enum_.gen;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-value enum for deadline kinds. A position in dbNames, strIndices and intValues ties one db
 * name, one message index and one int to one instance, so the lists must stay aligned.
 */
public final class WorkflowDeadlineTypeEnum extends austin.enum_.Enum {

	/*
	 * Place all enumeration category string values in resource list
	 * WORKFLOWDEADLINETYPEENUM_ENUM_STR_XXXX.
	 */

	/**
	 * Warning:  Do not change the order or values in the following four lists unless
	 * you understand very, very well the benefits and pitfalls associated with doing so.
	 * These four lists must always be kept in sync.
	 */

	/**
	 * The 'getDbNames()' method relies on this list.
	 */
	public static final String [] dbNames = new String[] { "DATE", "DURATION" };

	/**
	 * The 'getStrValues(AustinContext context)' method relies on this list.
	 */
	public static final int [] strIndices = new int [] { 
		ResourceList.WORKFLOWDEADLINETYPEENUM_ENUM_STR_DATE, 
		ResourceList.WORKFLOWDEADLINETYPEENUM_ENUM_STR_DURATION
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
	private static final WorkflowDeadlineTypeEnum [] enums = new WorkflowDeadlineTypeEnum [] {
		new WorkflowDeadlineTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new WorkflowDeadlineTypeEnum(dbNames[1], strIndices[1], intValues[1])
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
	public static final int DATE = 0;

	/**
	 * DURATION is 1 both as an index into enums and as intValues[1], so DURATION_ENUM and
	 * getEnumFromIntValue(1) are the same instance.
	 */
	public static final int DURATION = 1;

    /**
     * Final but assigned in the static block below, which needs enums to exist first.
     */
    public static final WorkflowDeadlineTypeEnum DATE_ENUM;

    public static final WorkflowDeadlineTypeEnum DURATION_ENUM;

    private static Map dbNameToEnum;

    private static Map intValueToEnum;

    /**
     * Assign the enumeration constants
     */
    static {
        // Runs after the enums initializer only because it follows it in the file; placed earlier,
        // enums would be null.
        DATE_ENUM = enums[DATE];

        DURATION_ENUM = enums[DURATION];

        dbNameToEnum = new HashMap();
        intValueToEnum = new HashMap();
        for ( int entry = 0 ; entry < dbNames.length ; entry++ ) {
            dbNameToEnum.put(dbNames[entry], enums[entry]);
            // Keys are decimal strings, "0" and "1", matching the conversion in
            // getEnumFromIntValue.
            intValueToEnum.put(""+intValues[entry], enums[entry]);
        }
    }


	/**
	 * Private, so the two entries in enums are the only instances.
	 */
	private WorkflowDeadlineTypeEnum(String arg0, int arg1, int arg2) {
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
		// Labels are fetched through the context on each call and pair with getDbNames by
		// position. A null defValue leaves the selection unset.
		SelectInputCtrl newSel = new SelectInputCtrl(context, selName, WorkflowDeadlineTypeEnum.getStrValues(context), WorkflowDeadlineTypeEnum.getDbNames());
		if ( defValue != null ) newSel.setValue(defValue);
		return newSel;
	}
	
	/**
	 * Returns a 1:1 relationship to the ordering of ENUM_XXX_ENUM->ENUM_XXX
	 * static constants.
	 * @return
	 */
	public static final WorkflowDeadlineTypeEnum[] getEnums() {
		// The shared array itself is returned; writes through it change what all callers see.
		return enums;
	}

	public static final String [] getDbNames() {
		return dbNames;
	}

	public static final int [] getIntValues() {
		return intValues;
	}

	public static final WorkflowDeadlineTypeEnum getEnumFromDbName(String dbName) {
		// Returns null for a name other than DATE or DURATION, including null.
		return (WorkflowDeadlineTypeEnum)dbNameToEnum.get(dbName);
	}
	
    public static final WorkflowDeadlineTypeEnum getEnumFromIntValue(int intValue) {
        return (WorkflowDeadlineTypeEnum)intValueToEnum.get("" + intValue);
    }
	

	public static final String [] getStrValues(AustinContext context) {
		// A new array on each call, with one message lookup per entry: two lookups here.
		String [] res = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++) {
			res[i] = context.getMessage(strIndices[i], null);
		}
		return res;
	}

	public static final WorkflowDeadlineTypeEnum getEnumFromStrValue(AustinContext context, String strValue)
	throws AustinException {
		for (int i = 0; i < strIndices.length; i++) {
			// Compares exact message text, DATE first, so if both entries resolve to the same
			// text, DATE wins. A null or unmatched value ends in the exception.
			if ( context.getMessage(strIndices[i], null).equals(strValue) ) {
				return enums[i];
			}
		}
		throw new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strValue }));
	}
}
