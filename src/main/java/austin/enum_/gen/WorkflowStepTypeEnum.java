/*
 * Defines sixteen fixed workflow step types as single shared instances, all built once in the
 * static initializer from three parallel arrays of database names, message resource keys and
 * integer codes. Position i in each array describes the same instance, so the arrays and the int
 * constants must keep the same order. Lookups by database name or by integer code go through two
 * hash maps filled at class load. Lookups by label scan the resource keys and resolve each one
 * through the caller's context. Drop-down controls are built from those resolved labels paired
 * with the database names in the same order.
 */
package austin.enum_.gen;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class WorkflowStepTypeEnum
  extends austin.enum_.Enum
{
  /**
   * Database names in position order; these also serve as the keys of dbNameToEnum.
   */
  public static final String[] dbNames;
  /**
   * Message resource keys, one for each position, resolved through AustinContext.getMessage to get
   * display labels.
   */
  public static final int[] strIndices;
  public static final int[] intValues;
  private static final WorkflowStepTypeEnum[] enums;
  /**
   * Each constant equals the matching intValues entry and enums position, for example WAIT is 11,
   * intValues[11] is 11 and enums[11] is WAIT_ENUM.
   */
  public static final int INITIAL = 0; public static final int FAILURE = 1; public static final int SUCCESS = 2; public static final int FIXIT = 3; public static final int AND_APPROVAL = 4; public static final int OR_APPROVAL = 5; public static final int MODIFY = 6; public static final int DISPATCH = 7; public static final int MERGE = 8; public static final int GENERAL = 9; public static final int AUTOMATED = 10; public static final int WAIT = 11; public static final int MAKE_UNIQUE = 12; public static final int PARTIAL_UNDO = 13; public static final int CONDENSER = 14; public static final int NESTED_WORKFLOW = 15;
  public static final WorkflowStepTypeEnum INITIAL_ENUM; public static final WorkflowStepTypeEnum FAILURE_ENUM; public static final WorkflowStepTypeEnum SUCCESS_ENUM; public static final WorkflowStepTypeEnum FIXIT_ENUM; public static final WorkflowStepTypeEnum AND_APPROVAL_ENUM; public static final WorkflowStepTypeEnum OR_APPROVAL_ENUM; public static final WorkflowStepTypeEnum MODIFY_ENUM; public static final WorkflowStepTypeEnum DISPATCH_ENUM; public static final WorkflowStepTypeEnum MERGE_ENUM; public static final WorkflowStepTypeEnum GENERAL_ENUM; public static final WorkflowStepTypeEnum AUTOMATED_ENUM; public static final WorkflowStepTypeEnum WAIT_ENUM; public static final WorkflowStepTypeEnum MAKE_UNIQUE_ENUM; public static final WorkflowStepTypeEnum PARTIAL_UNDO_ENUM; public static final WorkflowStepTypeEnum CONDENSER_ENUM; public static final WorkflowStepTypeEnum NESTED_WORKFLOW_ENUM;
  /**
   * Keyed by database name string.
   */
  private static Map dbNameToEnum;
  /**
   * Keyed by the decimal string of the integer code, for example "11" rather than the int 11.
   */
  private static Map intValueToEnum;
  
  /**
   * Private, so the static initializer makes the only instances and identity comparison between
   * them holds; the resource key, not the position, goes into the superclass's index argument.
   */
  private WorkflowStepTypeEnum(String sDbName, int iIndex, int iValue)
  {
    super(sDbName, iIndex, iValue);
  }
  
  /**
   * Passing null leaves the control without a preset value.
   */
  public static final SelectInputCtrl newDropDown(AustinContext context, String sName)
  {
    return newDropDown(context, sName, null);
  }
  
  public static final SelectInputCtrl newDropDown(AustinContext context, String sName, String sSelectedValue)
  {
    // Labels are resolved through the given context on every call, not cached, and line up by
    // position with getDbNames().
    SelectInputCtrl ctrl = new SelectInputCtrl(context, sName, getStrValues(context), getDbNames());
    
    // A null selection skips setValue so the control keeps its default.
    if (sSelectedValue != null) {
      ctrl.setValue(sSelectedValue);
    }
    return ctrl;
  }
  
  public static final WorkflowStepTypeEnum[] getEnums()
  {
    return enums;
  }
  
  public static final String[] getDbNames() {
    return dbNames;
  }
  
  public static final int[] getIntValues() {
    return intValues;
  }
  
  /**
   * Gives null for a name that is not one of the sixteen, including null itself.
   */
  public static final WorkflowStepTypeEnum getEnumFromDbName(String sDbName) {
    return (WorkflowStepTypeEnum)dbNameToEnum.get(sDbName);
  }
  



  /**
   * The int is turned into a string to match the map keys, so 7 becomes "7" and gives
   * DISPATCH_ENUM; any value outside 0 to 15 gives null.
   */
  public static final WorkflowStepTypeEnum getEnumFromIntValue(int sIntValue)
  {
    return (WorkflowStepTypeEnum)intValueToEnum.get(sIntValue + "");
  }
  



  /**
   * Result index i holds the label for enums[i], in the same order as dbNames.
   */
  public static final String[] getStrValues(AustinContext context)
  {
    String[] sStrValues = new String[strIndices.length];
    
    for (int i = 0; i < strIndices.length; i++) {
      sStrValues[i] = context.getMessage(strIndices[i], null);
    }
    return sStrValues;
  }
  





  /**
   * Linear scan with an exact, case-sensitive equals against each resolved label; the first match
   * wins.
   */
  public static final WorkflowStepTypeEnum getEnumFromStrValue(AustinContext context, String sStrValue)
    throws AustinException
  {
    for (int i = 0; i < strIndices.length; i++) {
      if (context.getMessage(strIndices[i], null).equals(sStrValue)) {
        return enums[i];
      }
    }
    
    // Reached when no label matches, including when sStrValue is null, since equals(null) is
    // false.
    throw new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { sStrValue }));
  }
  
  /**
   * Order matters here: the arrays must exist before enums is built, and enums before the named
   * constants and maps read from it.
   */
  static
  {
    dbNames = new String[] { "INITIAL", "FAILURE", "SUCCESS", "FIXIT", "AND_APPROVAL", "OR_APPROVAL", "MODIFY", "DISPATCH", "MERGE", "GENERAL", "AUTOMATED", "WAIT", "MAKE_UNIQUE", "PARTIAL_UNDO", "CONDENSER", "NESTED_WORKFLOW" };
    



    strIndices = new int[] { ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_INITIAL, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_FAILURE, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_SUCCESS, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_FIXIT, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_AND_APPROVAL, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_OR_APPROVAL, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_MODIFY, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_DISPATCH, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_MERGE, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_GENERAL, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_AUTOMATED, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_WAIT, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_MAKE_UNIQUE, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_PARTIAL_UNDO, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_CONDENSER, ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_NESTED_WORKFLOW };
    





    intValues = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
    






    // Each instance takes its three values from the same position in the three arrays.
    enums = new WorkflowStepTypeEnum[] { new WorkflowStepTypeEnum(dbNames[0], strIndices[0], intValues[0]), new WorkflowStepTypeEnum(dbNames[1], strIndices[1], intValues[1]), new WorkflowStepTypeEnum(dbNames[2], strIndices[2], intValues[2]), new WorkflowStepTypeEnum(dbNames[3], strIndices[3], intValues[3]), new WorkflowStepTypeEnum(dbNames[4], strIndices[4], intValues[4]), new WorkflowStepTypeEnum(dbNames[5], strIndices[5], intValues[5]), new WorkflowStepTypeEnum(dbNames[6], strIndices[6], intValues[6]), new WorkflowStepTypeEnum(dbNames[7], strIndices[7], intValues[7]), new WorkflowStepTypeEnum(dbNames[8], strIndices[8], intValues[8]), new WorkflowStepTypeEnum(dbNames[9], strIndices[9], intValues[9]), new WorkflowStepTypeEnum(dbNames[10], strIndices[10], intValues[10]), new WorkflowStepTypeEnum(dbNames[11], strIndices[11], intValues[11]), new WorkflowStepTypeEnum(dbNames[12], strIndices[12], intValues[12]), new WorkflowStepTypeEnum(dbNames[13], strIndices[13], intValues[13]), new WorkflowStepTypeEnum(dbNames[14], strIndices[14], intValues[14]), new WorkflowStepTypeEnum(dbNames[15], strIndices[15], intValues[15]) };
    







    INITIAL_ENUM = enums[0];
    FAILURE_ENUM = enums[1];
    SUCCESS_ENUM = enums[2];
    FIXIT_ENUM = enums[3];
    AND_APPROVAL_ENUM = enums[4];
    OR_APPROVAL_ENUM = enums[5];
    MODIFY_ENUM = enums[6];
    DISPATCH_ENUM = enums[7];
    MERGE_ENUM = enums[8];
    GENERAL_ENUM = enums[9];
    AUTOMATED_ENUM = enums[10];
    WAIT_ENUM = enums[11];
    MAKE_UNIQUE_ENUM = enums[12];
    PARTIAL_UNDO_ENUM = enums[13];
    CONDENSER_ENUM = enums[14];
    NESTED_WORKFLOW_ENUM = enums[15];
    




    dbNameToEnum = new HashMap();
    intValueToEnum = new HashMap();
    
    // Both maps hold all sixteen entries, each pointing at the same instance as enums[i].
    for (int i = 0; i < dbNames.length; i++) {
      dbNameToEnum.put(dbNames[i], enums[i]);
      intValueToEnum.put(intValues[i] + "", enums[i]);
    }
  }
}
