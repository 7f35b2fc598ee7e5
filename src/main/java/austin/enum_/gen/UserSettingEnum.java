/*
 * Defines a fixed set of 39 user-setting entries, each built from parallel static arrays, so that
 * position i in dbNames, strIndices and intValues together describes the i-th instance in enums.
 * Class initialization runs in textual order: first the arrays, then the instances, then the named
 * int constants and instance fields, and last the two lookup maps, which the static block fills.
 * Callers reach an entry in four ways: by database name or integer through those maps, by
 * localized display string through a linear scan of message lookups, or directly through the
 * public fields. newDropDown turns the whole set into a select control built from the localized
 * labels and the database names.
 */
package austin.enum_.gen;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Typesafe enumeration of the user settings.
 * Each entry has a database name, a message index for its localized
 * display string, and an integer value.
 */
public final class UserSettingEnum extends austin.enum_.Enum  {
    
    /**
     * This array stores the database names.
     */
   public static final String[] dbNames =     {
        "TIMEZONE"                                                                      
      , "DISPLAY_LOOK"                                                                  
      , "FULL_SCREEN"                                                                   
      , "TOOLBAR_POS"                                                                   
      , "LOCALE"                                                                        
      , "ALERT_EMAIL_NOTIFY"                                                            
      , "LOGO_NAME"                                                                     
      , "SPEC_DISPLAY_TYPE"                                                             
      , "ATTRIB_DISPLAY_TYPE"                                                           
      , "USE_DATA_ENTRY"                                                                
      , "SHOW_LOADING"                                                                  
      , "SPEC_DISPLAY_FANCY"                                                            
      , "LAST_SAVED_CATEGORY_TREE"                                                      
      , "TABLE_ROWS_PER_PAGE"                                                           
      , "MULTIVALUED_ATTRIBUTE_DISPLAY"                                                 
      , "GROUPED_ATTRIBUTE_DISPLAY"                                                     
      , "SPEC_ATTRIBUTE_DISPLAY"                                                        
      , "TEXT_FIELD_THRESHHOLD"                                                         
      , "MULTIEDIT_ATTRIB_COUNT"                                                        
      , "BASE_FONT_SIZE"                                                                
      , "MULTIEDIT_DROPDOWN_THRESHHOLD"                                                 
      , "MULTIEDIT_SORT_IN_PAGE"                                                        
      , "SORT_ITEM_LIST_BY_DEFAULT"                                                     
      , "ITEM_CATEGORY_DISPLAY_LOCALE"                                                  
      , "RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE"                             
      , "USE_ONE_ITEM_LIST"                                                             
      , "DATAENTRY_SYNC_THRESHOLD"                                                      
      , "DATAENTRY_SAVE_THRESHOLD"                                                      
      , "SHOW_LOCK_ICON_ON_CONSOLES"                                                    
      , "SHOW_UOM_BROWSER"                                                              
      , "HIDE_EMPTY_STEPS_ON_CA_CONSOLE"                                                
      , "HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE"                                         
      , "HIDE_EMPTY_CAS_ON_CA_CONSOLE"                                                  
      , "ALWAYS_DISPLAY_HELP_TEXT"                                                      
      , "TRIGO_APPLICATIONS_AS_START_PAGE"                                              
      , "REMEMBER_LOOKUP_TABLE_SORTS"                                                   
      , "REMEMBERED_CATEGORY_TREE_ID"                                                   
      , "HIDE_LEFT_NAV_PANE"                                                            
      , "SHOW_CATEGORY_SPECS_MULTI_EDIT"                                                

   };
   
   
   /**
    * This array stores the string indices.
    */
   public static final int[] strIndices = {
        ResourceList.USERSETTINGENUM_ENUM_STR_TIMEZONE
      , ResourceList.USERSETTINGENUM_ENUM_STR_DISPLAY_LOOK
      , ResourceList.USERSETTINGENUM_ENUM_STR_FULL_SCREEN
      , ResourceList.USERSETTINGENUM_ENUM_STR_TOOLBAR_POS
      , ResourceList.USERSETTINGENUM_ENUM_STR_LOCALE
      , ResourceList.USERSETTINGENUM_ENUM_STR_ALERT_EMAIL_NOTIFY
      , ResourceList.USERSETTINGENUM_ENUM_STR_LOGO_NAME
      , ResourceList.USERSETTINGENUM_ENUM_STR_SPEC_DISPLAY_TYPE
      , ResourceList.USERSETTINGENUM_ENUM_STR_ATTRIB_DISPLAY_TYPE
      , ResourceList.USERSETTINGENUM_ENUM_STR_USE_DATA_ENTRY
      , ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_LOADING
      , ResourceList.USERSETTINGENUM_ENUM_STR_SPEC_DISPLAY_FANCY
      , ResourceList.USERSETTINGENUM_ENUM_STR_LAST_SAVED_CATEGORY_TREE
      , ResourceList.USERSETTINGENUM_ENUM_STR_TABLE_ROWS_PER_PAGE
      , ResourceList.USERSETTINGENUM_ENUM_STR_MULTIVALUED_ATTRIBUTE_DISPLAY
      , ResourceList.USERSETTINGENUM_ENUM_STR_GROUPED_ATTRIBUTE_DISPLAY
      , ResourceList.USERSETTINGENUM_ENUM_STR_SPEC_ATTRIBUTE_DISPLAY
      , ResourceList.USERSETTINGENUM_ENUM_STR_TEXT_FIELD_THRESHHOLD
      , ResourceList.USERSETTINGENUM_ENUM_STR_MULTIEDIT_ATTRIB_COUNT
      , ResourceList.USERSETTINGENUM_ENUM_STR_BASE_FONT_SIZE
      , ResourceList.USERSETTINGENUM_ENUM_STR_MULTIEDIT_DROPDOWN_THRESHHOLD
      , ResourceList.USERSETTINGENUM_ENUM_STR_MULTIEDIT_SORT_IN_PAGE
      , ResourceList.USERSETTINGENUM_ENUM_STR_SORT_ITEM_LIST_BY_DEFAULT
      , ResourceList.USERSETTINGENUM_ENUM_STR_ITEM_CATEGORY_DISPLAY_LOCALE
      , ResourceList.USERSETTINGENUM_ENUM_STR_RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE
      , ResourceList.USERSETTINGENUM_ENUM_STR_USE_ONE_ITEM_LIST
      , ResourceList.USERSETTINGENUM_ENUM_STR_DATAENTRY_SYNC_THRESHOLD
      , ResourceList.USERSETTINGENUM_ENUM_STR_DATAENTRY_SAVE_THRESHOLD
      , ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_LOCK_ICON_ON_CONSOLES
      , ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_UOM_BROWSER
      , ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_EMPTY_STEPS_ON_CA_CONSOLE
      , ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE
      , ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_EMPTY_CAS_ON_CA_CONSOLE
      , ResourceList.USERSETTINGENUM_ENUM_STR_ALWAYS_DISPLAY_HELP_TEXT
      , ResourceList.USERSETTINGENUM_ENUM_STR_TRIGO_APPLICATIONS_AS_START_PAGE
      , ResourceList.USERSETTINGENUM_ENUM_STR_REMEMBER_LOOKUP_TABLE_SORTS
      , ResourceList.USERSETTINGENUM_ENUM_STR_REMEMBERED_CATEGORY_TREE_ID
      , ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_LEFT_NAV_PANE
      , ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_CATEGORY_SPECS_MULTI_EDIT

   };
   
   /**
    * Integer value of each entry, at the same position as its database name and string index. Each
    * value here equals its own index, so TIMEZONE (0) and intValues[0] agree, as do
    * SHOW_CATEGORY_SPECS_MULTI_EDIT (38) and intValues[38]. getEnumFromIntValue looks values up
    * through intValueToEnum, not by array position, so the value rather than the index is what
    * matters. Two equal values would leave only the later entry reachable through that map.
    */
   public static final int [] intValues = {
        0
      , 1
      , 2
      , 3
      , 4
      , 5
      , 6
      , 7
      , 8
      , 9
      , 10
      , 11
      , 12
      , 13
      , 14
      , 15
      , 16
      , 17
      , 18
      , 19
      , 20
      , 21
      , 22
      , 23
      , 24
      , 25
      , 26
      , 27
      , 28
      , 29
      , 30
      , 31
      , 32
      , 33
      , 34
      , 35
      , 36
      , 37
      , 38

  };
   
   

   
   /**
    * This array stores the values.
    */
   private static final UserSettingEnum[] enums =  {
     new UserSettingEnum(dbNames[0], strIndices[0], intValues[0])
      , new UserSettingEnum(dbNames[1], strIndices[1], intValues[1])
      , new UserSettingEnum(dbNames[2], strIndices[2], intValues[2])
      , new UserSettingEnum(dbNames[3], strIndices[3], intValues[3])
      , new UserSettingEnum(dbNames[4], strIndices[4], intValues[4])
      , new UserSettingEnum(dbNames[5], strIndices[5], intValues[5])
      , new UserSettingEnum(dbNames[6], strIndices[6], intValues[6])
      , new UserSettingEnum(dbNames[7], strIndices[7], intValues[7])
      , new UserSettingEnum(dbNames[8], strIndices[8], intValues[8])
      , new UserSettingEnum(dbNames[9], strIndices[9], intValues[9])
      , new UserSettingEnum(dbNames[10], strIndices[10], intValues[10])
      , new UserSettingEnum(dbNames[11], strIndices[11], intValues[11])
      , new UserSettingEnum(dbNames[12], strIndices[12], intValues[12])
      , new UserSettingEnum(dbNames[13], strIndices[13], intValues[13])
      , new UserSettingEnum(dbNames[14], strIndices[14], intValues[14])
      , new UserSettingEnum(dbNames[15], strIndices[15], intValues[15])
      , new UserSettingEnum(dbNames[16], strIndices[16], intValues[16])
      , new UserSettingEnum(dbNames[17], strIndices[17], intValues[17])
      , new UserSettingEnum(dbNames[18], strIndices[18], intValues[18])
      , new UserSettingEnum(dbNames[19], strIndices[19], intValues[19])
      , new UserSettingEnum(dbNames[20], strIndices[20], intValues[20])
      , new UserSettingEnum(dbNames[21], strIndices[21], intValues[21])
      , new UserSettingEnum(dbNames[22], strIndices[22], intValues[22])
      , new UserSettingEnum(dbNames[23], strIndices[23], intValues[23])
      , new UserSettingEnum(dbNames[24], strIndices[24], intValues[24])
      , new UserSettingEnum(dbNames[25], strIndices[25], intValues[25])
      , new UserSettingEnum(dbNames[26], strIndices[26], intValues[26])
      , new UserSettingEnum(dbNames[27], strIndices[27], intValues[27])
      , new UserSettingEnum(dbNames[28], strIndices[28], intValues[28])
      , new UserSettingEnum(dbNames[29], strIndices[29], intValues[29])
      , new UserSettingEnum(dbNames[30], strIndices[30], intValues[30])
      , new UserSettingEnum(dbNames[31], strIndices[31], intValues[31])
      , new UserSettingEnum(dbNames[32], strIndices[32], intValues[32])
      , new UserSettingEnum(dbNames[33], strIndices[33], intValues[33])
      , new UserSettingEnum(dbNames[34], strIndices[34], intValues[34])
      , new UserSettingEnum(dbNames[35], strIndices[35], intValues[35])
      , new UserSettingEnum(dbNames[36], strIndices[36], intValues[36])
      , new UserSettingEnum(dbNames[37], strIndices[37], intValues[37])
      , new UserSettingEnum(dbNames[38], strIndices[38], intValues[38])

    };
    
    /*-----------------------------------------------------------------------
     * Constants
     *-----------------------------------------------------------------------*/
    
   public static final int  TIMEZONE                                        = 0;    
   /**
    * Each int constant equals both its entry's position in the arrays and its intValues element.
    * For example, DISPLAY_LOOK = 1 selects dbNames[1] "DISPLAY_LOOK", and getEnumFromIntValue(1)
    * returns enums[1]. Adding a setting means appending to dbNames, strIndices, intValues and
    * enums at the same new position and adding a matching constant here.
    */
   public static final int  DISPLAY_LOOK                                    = 1;    
   public static final int  FULL_SCREEN                                     = 2;    
   public static final int  TOOLBAR_POS                                     = 3;    
   public static final int  LOCALE                                          = 4;    
   public static final int  ALERT_EMAIL_NOTIFY                              = 5;    
   public static final int  LOGO_NAME                                       = 6;    
   public static final int  SPEC_DISPLAY_TYPE                               = 7;    
   public static final int  ATTRIB_DISPLAY_TYPE                             = 8;    
   public static final int  USE_DATA_ENTRY                                  = 9;    
   public static final int  SHOW_LOADING                                    = 10;    
   public static final int  SPEC_DISPLAY_FANCY                              = 11;    
   public static final int  LAST_SAVED_CATEGORY_TREE                        = 12;    
   public static final int  TABLE_ROWS_PER_PAGE                             = 13;    
   public static final int  MULTIVALUED_ATTRIBUTE_DISPLAY                   = 14;    
   public static final int  GROUPED_ATTRIBUTE_DISPLAY                       = 15;    
   public static final int  SPEC_ATTRIBUTE_DISPLAY                          = 16;    
   public static final int  TEXT_FIELD_THRESHHOLD                           = 17;    
   public static final int  MULTIEDIT_ATTRIB_COUNT                          = 18;    
   public static final int  BASE_FONT_SIZE                                  = 19;    
   public static final int  MULTIEDIT_DROPDOWN_THRESHHOLD                   = 20;    
   public static final int  MULTIEDIT_SORT_IN_PAGE                          = 21;    
   public static final int  SORT_ITEM_LIST_BY_DEFAULT                       = 22;    
   public static final int  ITEM_CATEGORY_DISPLAY_LOCALE                    = 23;    
   public static final int  RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE = 24;    
   public static final int  USE_ONE_ITEM_LIST                               = 25;    
   public static final int  DATAENTRY_SYNC_THRESHOLD                        = 26;    
   public static final int  DATAENTRY_SAVE_THRESHOLD                        = 27;    
   public static final int  SHOW_LOCK_ICON_ON_CONSOLES                      = 28;    
   public static final int  SHOW_UOM_BROWSER                                = 29;    
   public static final int  HIDE_EMPTY_STEPS_ON_CA_CONSOLE                  = 30;    
   public static final int  HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE           = 31;    
   public static final int  HIDE_EMPTY_CAS_ON_CA_CONSOLE                    = 32;    
   public static final int  ALWAYS_DISPLAY_HELP_TEXT                        = 33;    
   public static final int  TRIGO_APPLICATIONS_AS_START_PAGE                = 34;    
   public static final int  REMEMBER_LOOKUP_TABLE_SORTS                     = 35;    
   public static final int  REMEMBERED_CATEGORY_TREE_ID                     = 36;    
   public static final int  HIDE_LEFT_NAV_PANE                              = 37;    
   /**
    * Highest index in use, so each of the four parallel arrays must hold exactly 39 elements
    * (indices 0 through 38).
    */
   public static final int  SHOW_CATEGORY_SPECS_MULTI_EDIT                  = 38;    

    
   /**
    * The enum instance for each constant.
    */
      public static final UserSettingEnum  TIMEZONE_ENUM = enums[0];    
      /**
       * These fields are assigned after enums has been built, because static initializers run in
       * textual order. They refer to the very objects the lookup maps and getEnums return, so
       * comparing a lookup result with one of them by == works.
       */
      public static final UserSettingEnum  DISPLAY_LOOK_ENUM = enums[1];    
      public static final UserSettingEnum  FULL_SCREEN_ENUM = enums[2];    
      public static final UserSettingEnum  TOOLBAR_POS_ENUM = enums[3];    
      public static final UserSettingEnum  LOCALE_ENUM = enums[4];    
      public static final UserSettingEnum  ALERT_EMAIL_NOTIFY_ENUM = enums[5];    
      public static final UserSettingEnum  LOGO_NAME_ENUM = enums[6];    
      public static final UserSettingEnum  SPEC_DISPLAY_TYPE_ENUM = enums[7];    
      public static final UserSettingEnum  ATTRIB_DISPLAY_TYPE_ENUM = enums[8];    
      public static final UserSettingEnum  USE_DATA_ENTRY_ENUM = enums[9];    
      public static final UserSettingEnum  SHOW_LOADING_ENUM = enums[10];    
      public static final UserSettingEnum  SPEC_DISPLAY_FANCY_ENUM = enums[11];    
      public static final UserSettingEnum  LAST_SAVED_CATEGORY_TREE_ENUM = enums[12];    
      public static final UserSettingEnum  TABLE_ROWS_PER_PAGE_ENUM = enums[13];    
      public static final UserSettingEnum  MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM = enums[14];    
      public static final UserSettingEnum  GROUPED_ATTRIBUTE_DISPLAY_ENUM = enums[15];    
      public static final UserSettingEnum  SPEC_ATTRIBUTE_DISPLAY_ENUM = enums[16];    
      public static final UserSettingEnum  TEXT_FIELD_THRESHHOLD_ENUM = enums[17];    
      public static final UserSettingEnum  MULTIEDIT_ATTRIB_COUNT_ENUM = enums[18];    
      public static final UserSettingEnum  BASE_FONT_SIZE_ENUM = enums[19];    
      public static final UserSettingEnum  MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM = enums[20];    
      public static final UserSettingEnum  MULTIEDIT_SORT_IN_PAGE_ENUM = enums[21];    
      public static final UserSettingEnum  SORT_ITEM_LIST_BY_DEFAULT_ENUM = enums[22];    
      public static final UserSettingEnum  ITEM_CATEGORY_DISPLAY_LOCALE_ENUM = enums[23];    
      public static final UserSettingEnum  RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM = enums[24];    
      public static final UserSettingEnum  USE_ONE_ITEM_LIST_ENUM = enums[25];    
      public static final UserSettingEnum  DATAENTRY_SYNC_THRESHOLD_ENUM = enums[26];    
      public static final UserSettingEnum  DATAENTRY_SAVE_THRESHOLD_ENUM = enums[27];    
      public static final UserSettingEnum  SHOW_LOCK_ICON_ON_CONSOLES_ENUM = enums[28];    
      public static final UserSettingEnum  SHOW_UOM_BROWSER_ENUM = enums[29];    
      public static final UserSettingEnum  HIDE_EMPTY_STEPS_ON_CA_CONSOLE_ENUM = enums[30];    
      public static final UserSettingEnum  HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE_ENUM = enums[31];    
      public static final UserSettingEnum  HIDE_EMPTY_CAS_ON_CA_CONSOLE_ENUM = enums[32];    
      public static final UserSettingEnum  ALWAYS_DISPLAY_HELP_TEXT_ENUM = enums[33];    
      public static final UserSettingEnum  TRIGO_APPLICATIONS_AS_START_PAGE_ENUM = enums[34];    
      public static final UserSettingEnum  REMEMBER_LOOKUP_TABLE_SORTS_ENUM = enums[35];    
      public static final UserSettingEnum  REMEMBERED_CATEGORY_TREE_ID_ENUM = enums[36];    
      public static final UserSettingEnum  HIDE_LEFT_NAV_PANE_ENUM = enums[37];    
      /**
       * Last named instance; a new entry appended at index 39 would need its own field here
       * alongside its int constant.
       */
      public static final UserSettingEnum  SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM = enums[38];    

    /**
     * HashMap of dbNames to enums
     */
    private static Map dbNameToEnum = new HashMap();
    
    /**
     * HashMap of int values to enums
     */
    private static Map intValueToEnum = new HashMap();
    
    /***************************************************************************
     * Static Initializer 
     **************************************************************************/
    static {
        // Runs after both maps have been created, because the static block comes after their
        // declarations in the text. Moving it above them would have it call put on maps that do
        // not exist yet. The loop is bounded by dbNames.length, so if enums or intValues were
        // shorter, class initialization would fail with an index error.
        for (int i = 0; i < dbNames.length; i++) {
            // A repeated database name would overwrite the earlier mapping, leaving only the later
            // entry reachable by that name.
            dbNameToEnum.put(dbNames[i], enums[i]);  
            // Keys are the decimal string of each value, for example 5 becomes "5", rather than
            // boxed integers. Every lookup must therefore build the key the same way, as
            // getEnumFromIntValue does.
            intValueToEnum.put("" + intValues[i], enums[i]);
        }
    }     
    /***************************************************************************
     * Constructors
     **************************************************************************/
    private UserSettingEnum(String dbName, int strIndex, int intValue) {
        // The constructor is private, so the only instances are the ones in the enums initializer.
        // That keeps the lookup maps and public fields pointing at a closed set that cannot grow
        // at run time.
        super(dbName, strIndex, intValue);
    }
    
    /*-------------------------------------------------------------------------
     * Public Methods
     *-------------------------------------------------------------------------*/
    /**
     * Creates a new select input control with no value set.
     * @param context the context.
     * @param name the control name.
     * @return the new select input control
     */    
    public static final SelectInputCtrl newDropDown(AustinContext context, String name) {
        // Passing null makes the three-argument overload skip setValue, so the control keeps
        // whatever initial selection it starts with.
        return newDropDown(context, name, null);
    }
    
    /**
     * Creates a new select input control, defaulted to the specified entry.
     * @param context the context.
     * @param name the control name.
     * @param value the value of the control; pass null to leave it unset.
     * @return the new select input control
     */ 
    public static final SelectInputCtrl newDropDown(AustinContext context, String name, String value) {
        // Labels are resolved through the given context on every call, so two contexts can produce
        // differently localized controls. The label array and the database-name array are passed
        // in the same order, so label i and name i describe the same entry.
        SelectInputCtrl ctrl = new SelectInputCtrl(
             context, name, getStrValues(context), getDbNames());
        // Only a non-null value is applied. The value is handed to the control unchanged, with no
        // check that it is one of the database names.
        if (value != null) {
            ctrl.setValue(value);
        }
        // Each call returns a new control; nothing about it is cached in this class.
        return ctrl; 
    }
    
    /**
     * Gets all the enum objects. 
     * @return the array of enums
     */
    public static final UserSettingEnum[] getEnums() {
        // Returns the class's own array rather than a copy, so a caller writing into it would
        // change what every later caller of getEnums sees. Callers must treat it as read-only. The
        // named fields and lookup maps were filled at initialization and keep their original
        // instances.
        return enums;
    }
    
    /**
     * Gets the database names for the enums. 
     * @return the database names
     */
    public static final String[] getDbNames() {
        // Same shared array that newDropDown passes to every control it builds. Callers must not
        // modify it, or later drop-downs would carry the altered names.
        return dbNames;
    }
    
    /**
     * Gets the integer values for the enums. 
     * @return the array of int values.
     */ 
    public static final int[] getIntValues() {
        // The shared values array, also returned without copying; writes to it would not update
        // intValueToEnum, which was filled once at class initialization.
        return intValues;
    }
    
    /**
     * Gets enum for the given database name--return null if not found. 
     * @param dbName the name used in the database
     * @return the matching enum
     */
    public static final UserSettingEnum getEnumFromDbName(String dbName) {
        // A plain map lookup by exact, case-sensitive name. An unknown name returns null, and
        // because a HashMap with no null key simply misses, so does a null name.
        return (UserSettingEnum)dbNameToEnum.get(dbName);
    }
    
    /**
     * Gets enum for the given integer value--return null if not found.
     * @param intValue the integer value of the enum
     * @return the matching enum
     */
    public static final UserSettingEnum getEnumFromIntValue(int intValue) {
        // Builds the same decimal-string key the static block used. For example, 13 becomes "13",
        // which yields TABLE_ROWS_PER_PAGE_ENUM. Any value outside 0 to 38, including negatives,
        // returns null rather than throwing.
        return (UserSettingEnum)intValueToEnum.get("" + intValue);
    }
    
    /**
     * Creates an array of all the possible string values for the enum.
     * @param context the context
     * @return the array of string values for all enums in this class
     */
    public static final String[] getStrValues(AustinContext context) {
        // A new array is built on every call, so callers may change it without affecting this
        // class.
        String[] strValues = new String[strIndices.length];
        // Iterates in strIndices order, so strValues[i] is the label of enums[i] and lines up with
        // dbNames[i].
        for (int i = 0; i < strIndices.length; i++) {
            // Passes null as the second argument, while the error message thrown by
            // getEnumFromStrValue passes an argument array there. The result is whatever text the
            // given context returns for that index.
            strValues[i] = context.getMessage(strIndices[i], null);
        }
        // The returned labels follow the context they were resolved with, so they must not be
        // compared against labels resolved through a different context.
        return strValues;
    }

    /**
     * Gets enum for the given string value. 
     * @param context the context.
     * @param strValue the value for the string that is being looked for.
     * @return the matching enum
     * @throws AustinException if the string value is not found.
     */
    public static final UserSettingEnum getEnumFromStrValue(
            AustinContext context, String strValue) throws AustinException {
        // Linear scan that resolves one message per entry until a match is found. In the worst
        // case, an unknown string, that means 39 message lookups per call.
        for (int i = 0; i < strIndices.length; i++) {
            // The comparison is exact and case-sensitive, so a label that differs only in case or
            // surrounding whitespace does not match. A null strValue never matches, because
            // String.equals(null) is false, so null always ends in the exception below. If two
            // entries resolve to the same text, the one with the lower index wins.
            if (context.getMessage(strIndices[i], null).equals(strValue)) {
                // The position found in strIndices selects the entry. For example, a match at
                // index 3 returns enums[3], TOOLBAR_POS_ENUM.
                return enums[i];
            }
        }
        // Reached only when no label matched. Unlike the null-returning lookups by name and
        // integer, this method throws, and the error message is built through the same context
        // with the unmatched string as its argument.
        throw new AustinException(context.getMessage(
         ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] {strValue}));
    }
    
} // UserSettingEnum
