/*
 * Returns the secondary specs that define a category's attributes, as a script map built from an
 * array. The category argument is evaluated, its secondary spec ids are turned into an int array,
 * and the catalog manager loads all of them in one bulk call.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenGetSecondarySpecsForCategoryOperation extends COperation {

  protected IOperation m_iopCategory = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopCategory = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    ICategory category = (null != this.m_iopCategory
        ? (ICategory)this.m_iopCategory.invoke(context) : null);
    int[] specIds = category.getSecondarySpecIdsDefiningMyAttrs().toArrayInt();
    // The specs are loaded for the category's version id.
    return ScriptUtils.buildHashMapFromArray(ctx.getCatalogMgr().bulkGetMutableSpecs(specIds, category.getVersionId()));
  }
}
