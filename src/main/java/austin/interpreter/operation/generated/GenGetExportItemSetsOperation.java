/*
 * Takes no arguments. It reads the item-set array stored in the script variables and returns it as
 * a HashMap built by ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItemSet;

public class GenGetExportItemSetsOperation extends COperation {

  protected void _init(ArrayList O_IopArguments) throws AustinException {
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_tabTree = null;

    // The stored variable must be an IItemSet array; any other type makes this cast throw a
    // ClassCastException.
    IItemSet[] items =  (IItemSet[])COperation.getVariable(structScriptVariables, ScriptContextEnum.ITEMS_ENUM.db);

    HashMap mapPair = ScriptUtils.buildHashMapFromArray(items);   

    O_tabTree = mapPair;

    return O_tabTree;
  }
}
