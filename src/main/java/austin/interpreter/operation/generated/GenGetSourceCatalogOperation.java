/*
 * Returns the source catalog stored in the script context map under its enum key; it takes no
 * arguments, so init does nothing.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetSourceCatalogOperation extends COperation {

  protected void _init(ArrayList al) throws AustinException {
  }

  protected Object _invoke(HashMap context) throws AustinException {
    // The cast fails at run time if the stored value is not a catalog; null passes through.
    return (ICatalog)COperation.getVariable(context, ScriptContextEnum.SOURCE_CATALOG_ENUM.db);
  }
}
