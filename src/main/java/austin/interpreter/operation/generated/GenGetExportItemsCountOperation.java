/*
 * Takes no arguments and returns, as an Integer, the total size of all item sets stored in the
 * script variables.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItemSet;

public class GenGetExportItemsCountOperation extends COperation {

  protected void _init(ArrayList O_IopArguments) throws AustinException {
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {

    Object O_Returned = null;

    IItemSet[] items =  (IItemSet[])COperation.getVariable(structScriptVariables, ScriptContextEnum.ITEMS_ENUM.db);

    int Count=0;
    // Sizes are summed across every set, so sets of 3 and 5 give 8; the array must be present, and
    // an empty one gives 0.
    for(int Cpt=0;Cpt<items.length;Cpt++){
      Count = Count + items[Cpt].getSize();
    }

    O_Returned = new java.lang.Integer(Count);

    return O_Returned;
  }
}
