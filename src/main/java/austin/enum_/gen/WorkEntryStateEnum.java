package austin.enum_.gen;

import austin.context.AustinContext;
import austin.enum_.NonLocalizedEnum;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Nineteen-state enum whose display strings are fixed text rather than message indices, so
 * converting between a state and its string needs no context.
 */
public final class WorkEntryStateEnum extends NonLocalizedEnum {

    /**
     * Warning: Do not change the order or values in the following four lists unless you
     * understand very, very well the benefits and pitfalls associated with doing so. These four
     * lists must always be kept in sync.
     */

    /**
     * The 'getDbNames()' method relies on this list.
     */
    public static final String[] dbNames = new String[] { "DIRTY", "VALIDATION_FAILED", "ENTRY_LOCKED",
            "SAVE_FAILED", "DB_SYNC", "PROCESSING", "NEW", "RESERVE_SUCCESSFUL", "RESERVE_FAILED", "ALREADY_RESERVED",
            "RELEASE_SUCCESSFUL", "RELEASE_FAILED", "CHECKOUT_SUCCESSFUL", "CHECKOUT_FAILED",
            "ALREADY_CHECKEDOUT", "LOCKED", "ATTRIBUTE_LOCKED", "ENTRY_EXISTS", "MOVEOUT_FAILED" };

    /**
     * Non-localized display strings. The 'getStrValues()' method relies on this list.
     */
    public static final String[] nonLocalizedStrValues = new String[] { "DIRTY", "VALIDATION_FAILED", "ENTRY_LOCKED",
            "SAVE_FAILED", "DB_SYNC", "PROCESSING", "NEW", "RESERVE_SUCCESSFUL", "RESERVE_FAILED", "ALREADY_RESERVED",
            "RELEASE_SUCCESSFUL", "RELEASE_FAILED", "CHECKOUT_SUCCESSFUL", "CHECKOUT_FAILED",
            "ALREADY_CHECKEDOUT", "LOCKED", "ATTRIBUTE_LOCKED", "ENTRY_EXISTS", "MOVEOUT_FAILED" };

    /**
     * Each value equals its position, 0 to 18. This lets the int constants below index enums
     * directly and serve as int values too; changing one without the other splits those two
     * meanings.
     */
    public static final int[] intValues = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };

    /********************************************************************************************
     * ********************************************************************************************
     * *******************************************************************************************
     */

    /**
     * Defines the enumeration categories, their database names, string names, and integer
     * equivalents. Rem: This trick does not result in optimal list declaration for all enumerations,
     * hence the constants are still necessary to ensure the class works properly.
     */
    private static final WorkEntryStateEnum[] enums = new WorkEntryStateEnum[] {
            new WorkEntryStateEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
            new WorkEntryStateEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
            new WorkEntryStateEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
            new WorkEntryStateEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
            new WorkEntryStateEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
            new WorkEntryStateEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
            new WorkEntryStateEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
            new WorkEntryStateEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
            new WorkEntryStateEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
            new WorkEntryStateEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
            new WorkEntryStateEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
            new WorkEntryStateEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
            new WorkEntryStateEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
            new WorkEntryStateEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
            new WorkEntryStateEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
            new WorkEntryStateEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
            new WorkEntryStateEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
            new WorkEntryStateEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
            new WorkEntryStateEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]) };

    /********************************************************************************************
     * ********************************************************************************************
     * *******************************************************************************************
     */

    /**
     * Constants are important for the enumeration types. Readability may suffer somewhat, but
     * better clarity is retained in the source. This should make it easier to change the
     * enumerations later on if necessary.
     */
    public static final int DIRTY = 0;

    public static final int VALIDATION_FAILED = 1;

    public static final int ENTRY_LOCKED = 2;

    public static final int SAVE_FAILED = 3;
    
    public static final int DB_SYNC = 4;
    
    public static final int PROCESSING = 5;
    
    public static final int NEW = 6;
    
    public static final int RESERVE_SUCCESSFUL = 7;
    
    public static final int RESERVE_FAILED = 8;
    
    public static final int ALREADY_RESERVED = 9;
    
    public static final int RELEASE_SUCCESSFUL = 10;
    
    public static final int RELEASE_FAILED = 11;
    
    public static final int CHECKOUT_SUCCESSFUL = 12;
    
    public static final int CHECKOUT_FAILED = 13;
    
    public static final int ALREADY_CHECKEDOUT = 14;
    
    public static final int LOCKED = 15;
    
    public static final int ATTRIBUTE_LOCKED = 16;
    
    public static final int ENTRY_EXISTS = 17;
    
    /**
     * Last index, 18. A new state needs an entry at the same position in all four lists and a
     * constant equal to that position.
     */
    public static final int MOVEOUT_FAILED = 18;
    
    /**
     * These finals are assigned in the static block, which needs enums to be built first.
     */
    public static final WorkEntryStateEnum DIRTY_ENUM;

    public static final WorkEntryStateEnum VALIDATION_FAILED_ENUM;

    public static final WorkEntryStateEnum ENTRY_LOCKED_ENUM;

    public static final WorkEntryStateEnum SAVE_FAILED_ENUM;
    
    public static final WorkEntryStateEnum DB_SYNC_ENUM;
    
    public static final WorkEntryStateEnum PROCESSING_ENUM;
    
    public static final WorkEntryStateEnum NEW_ENUM;
    
    public static final WorkEntryStateEnum RESERVE_SUCCESSFUL_ENUM;
    
    public static final WorkEntryStateEnum RESERVE_FAILED_ENUM;
    
    public static final WorkEntryStateEnum ALREADY_RESERVED_ENUM;
    
    public static final WorkEntryStateEnum RELEASE_SUCCESSFUL_ENUM;
    
    public static final WorkEntryStateEnum RELEASE_FAILED_ENUM;
    
    public static final WorkEntryStateEnum CHECKOUT_SUCCESSFUL_ENUM;
    
    public static final WorkEntryStateEnum CHECKOUT_FAILED_ENUM;
    
    public static final WorkEntryStateEnum ALREADY_CHECKEDOUT_ENUM;
    
    public static final WorkEntryStateEnum LOCKED_ENUM;
    
    public static final WorkEntryStateEnum ATTRIBUTE_LOCKED_ENUM;
    
    public static final WorkEntryStateEnum ENTRY_EXISTS_ENUM;
    
    public static final WorkEntryStateEnum MOVEOUT_FAILED_ENUM;
    

    private static Map dbNameToEnum;

    private static Map intValueToEnum;

    /**
     * Filled once in the static block from nonLocalizedStrValues; later writes to that public
     * array do not reach this map.
     */
    private static Map strValueToEnum;

    /**
     * Assign the enumeration constants
     */
    static {
        // Runs after the enums initializer only because it comes later in the file. Placed above
        // it, enums would still be null here.
        DIRTY_ENUM = enums[DIRTY];

        VALIDATION_FAILED_ENUM = enums[VALIDATION_FAILED];

        ENTRY_LOCKED_ENUM = enums[ENTRY_LOCKED];

        SAVE_FAILED_ENUM = enums[SAVE_FAILED];
        
        DB_SYNC_ENUM = enums[DB_SYNC];
        
        PROCESSING_ENUM = enums[PROCESSING];
        
        NEW_ENUM = enums[NEW];
        
        RESERVE_SUCCESSFUL_ENUM = enums[RESERVE_SUCCESSFUL];
        
        RESERVE_FAILED_ENUM = enums[RESERVE_FAILED];
        
        ALREADY_RESERVED_ENUM = enums[ALREADY_RESERVED];
        
        RELEASE_SUCCESSFUL_ENUM = enums[RELEASE_SUCCESSFUL];
        
        RELEASE_FAILED_ENUM = enums[RELEASE_FAILED];
        
        CHECKOUT_SUCCESSFUL_ENUM = enums[CHECKOUT_SUCCESSFUL];
        
        CHECKOUT_FAILED_ENUM = enums[CHECKOUT_FAILED];
        
        ALREADY_CHECKEDOUT_ENUM = enums[ALREADY_CHECKEDOUT];
        
        LOCKED_ENUM = enums[LOCKED];
        
        ATTRIBUTE_LOCKED_ENUM = enums[ATTRIBUTE_LOCKED];
        
        ENTRY_EXISTS_ENUM = enums[ENTRY_EXISTS];
        
        MOVEOUT_FAILED_ENUM = enums[MOVEOUT_FAILED];
        
        
        

        dbNameToEnum = new HashMap();
        intValueToEnum = new HashMap();
        for (int entry = 0; entry < dbNames.length; entry++) {
            dbNameToEnum.put(dbNames[entry], enums[entry]);
            // Keys are decimal strings, so state 18 is stored as "18". This must match the
            // conversion in getEnumFromIntValue.
            intValueToEnum.put("" + intValues[entry], enums[entry]);
        }
        
    	strValueToEnum = new HashMap();
    	// Bounded by dbNames.length, so nonLocalizedStrValues must be at least as long. A repeated
    	// string would leave only the later entry in the map.
    	for (int entry = 0; entry < dbNames.length; entry++) {
    		strValueToEnum.put(nonLocalizedStrValues[entry],enums[entry]);
    	}
    }


    /**
     * Constructor
     * 
     * @param dbName Name of the enum in the database.
     * @param nonLocalizedStrValue non-localized string value
     * @param intValue corresponding numeric value
     */
    private WorkEntryStateEnum(String dbName, String nonLocalizedStrValue, int intValue) {
        // Private, so the nineteen entries in enums are the only instances.
        super(dbName, nonLocalizedStrValue, intValue);
    }


    // ----------------------------------------------------------------------

    /**
     * Generates and returns a single pick list control representing the current enum values for
     * selection.
     * 
     * @param context Context
     * @param selName The name of the control
     * @return SelectInputCtrl
     */
    public static final SelectInputCtrl newDropDown(AustinContext context, String selName) {
        return newDropDown(context, selName, null);
    }


    /**
     * Generates and returns a single pick list control representing the current enum values for
     * selection.
     * 
     * @param context Context
     * @param selName
     * @param defValue
     * @return
     */
    public static final SelectInputCtrl newDropDown(AustinContext context, String selName, String defValue) {
        // No context is needed for labels here. Labels and db names pair by position and are
        // currently the same text.
        SelectInputCtrl newSel = new SelectInputCtrl(context, selName, WorkEntryStateEnum.getStrValues(),
                WorkEntryStateEnum.getDbNames());
        if (defValue != null) newSel.setValue(defValue);
        return newSel;
    }


    /**
     * Returns a 1:1 relationship to the ordering of ENUM_XXX_ENUM->ENUM_XXX static constants.
     * 
     * @return Array containing the set of enums
     */
    public static final WorkEntryStateEnum[] getEnums() {
        // Shared array, not a copy; writes through it affect every caller.
        return enums;
    }


    public static final String[] getDbNames() {
        return dbNames;
    }


    public static final int[] getIntValues() {
        return intValues;
    }


    public static final WorkEntryStateEnum getEnumFromDbName(String dbName) {
        return (WorkEntryStateEnum) dbNameToEnum.get(dbName);
    }


    public static final WorkEntryStateEnum getEnumFromIntValue(int intValue) {
        // Returns null for any int outside 0 to 18.
        return (WorkEntryStateEnum) intValueToEnum.get("" + intValue);
    }

    public static final String[] getStrValues() {
    	// Returns the public array itself. A write through it changes the labels every drop-down
    	// shows, but not strValueToEnum.
    	return nonLocalizedStrValues;
    }
    
    public static final WorkEntryStateEnum getEnumFromStrValue(String strValue) {
    	// Exact, case-sensitive match on the fixed text. It returns null on a miss or null input
    	// instead of throwing.
    	return (WorkEntryStateEnum)strValueToEnum.get(strValue);
    }
}
