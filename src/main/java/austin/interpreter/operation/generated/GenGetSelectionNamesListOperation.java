/*
 * Lists the names of all selections of a catalog for the current company, as a script map. A query
 * returns rows of strings, and the first column of each row is copied in order into a list that is
 * then turned into the map.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetSelectionNamesListOperation extends COperation {

  protected IOperation m_iopCatalog = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopCatalog = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    ICatalog catalog = (null != this.m_iopCatalog
        ? (ICatalog)this.m_iopCatalog.invoke(context) : null);
    // Rows are scoped by the context's company id and the catalog's id; only column 0 of each row
    // is kept below.
    String[][] namesList = QueryExec.getSelectionsList(ctx, ctx.getCompanyId(), catalog.getId());
    java.util.ArrayList namesAr = new java.util.ArrayList(namesList.length);
    for (int i = 0; i < namesList.length; i++) {
      namesAr.add(namesList[i][0]);
    }
    return ScriptUtils.buildHashMapFromArray(namesAr);
  }
}
