/*
 * Returns the item specs of a category, flattened into a script map. The first argument yields the
 * category and an optional second one yields a catalog, and whether a catalog was given decides
 * which source supplies the specs.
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

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;

public class GenGetItemSecondarySpecsForCategoryOperation extends COperation {

    protected IOperation m_iopCategory = null;

	protected IOperation m_iopCtg = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {

		m_iopCategory = 
    			(IOperation) in_alArgs.get(0);

		if(in_alArgs.size() > 1) {
			m_iopCtg = 
				(IOperation) in_alArgs.get(1);
		}
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		AustinContext context = 
			(AustinContext) COperation.getVariable(
				in_hmInData, ScriptContextEnum.CTX_ENUM.db);

		ICategory categoryObj = (m_iopCategory != null? 
				(ICategory)m_iopCategory.invoke(in_hmInData) : null);

		ICatalog ctg = 
			(m_iopCtg != null? 
				(ICatalog) m_iopCtg.invoke(in_hmInData) : null);

		ArrayList secSpecs = null;
		// With a catalog, the category's own getItemSpecs is asked with the flag true; without
		// one, the catalog manager bulk-loads the specs by the category's item spec ids at the
		// category's version id.
		if(ctg != null)
			secSpecs = categoryObj.getItemSpecs(ctg, true);
		else {
			secSpecs = context.getCatalogMgr().bulkGetSpecs(
				categoryObj.getItemSpecIds().toArrayInt(), categoryObj.getVersionId());
		}
		return ScriptUtils.buildHashMapFromArray(secSpecs);
    }
}
