/*
 * Script operation that builds the set of categories below a given category. _init stores the
 * category operation and an optional read-only flag operation. _invoke evaluates both, runs a
 * descendant-id query on the category's tree and version, and wraps the returned ids in a
 * CategorySet on that tree.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CategorySet;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.ArrayIdSource;

/*
	Get the set of descendent categories, given a category
*/
public class GenGetDescendentCategorySetForCategoryOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopCat = null;
	/**
	 * Set only when a second argument is supplied, otherwise it stays null.
	 */
	protected IOperation m_iopBReadOnly = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		m_iopCat = (IOperation) parms.get (0);
		// check optional parameters
		if (parms.size() > 1)
		{
			m_iopBReadOnly = (IOperation) parms.get (1);
		}
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		alsanor.interfaces.ICategory category = (null != m_iopCat) ? (alsanor.interfaces.ICategory) m_iopCat.invoke(ctx) : null;
		// optional read-only flag, defaults to false
		Boolean bReadOnly = (null != m_iopBReadOnly) ? (Boolean) m_iopBReadOnly.invoke(ctx) : null;
		// An omitted flag, or one that evaluates to null, becomes false, so the set is writable by
		// default.
		if (null == bReadOnly)
			bReadOnly = Boolean.FALSE;
		

		//Invoke the real method that does the work
		alsanor.common.CategorySet rt = null;

		ICategoryTree tree = category.getCategoryTree();
		int treeid=tree.getId();
		int companyId = db.getCompanyId();
		int versionId = tree.getVersionId();
		int categoryId = (category.getId());

		// The query takes the company, tree and version twice over, once for each part of the
		// query, with the same version filling every version slot; Int1DProcessor turns the rows
		// into a flat int array.
		int[] ids = (int[]) QueryExec.getDescendentCatIdsQ(db,
									companyId,
									treeid, versionId,versionId,
									companyId,
									treeid, 
									categoryId, versionId,versionId).execute(Int1DProcessor.inst());
		
		// The ids become the source the category set draws its members from.
		ArrayIdSource source = new ArrayIdSource(ids);
		
		// The set is bound to the category's own tree and carries the resolved read-only flag.
		rt = new CategorySet(db, tree, source,bReadOnly.booleanValue());
		return rt;
	}
}
