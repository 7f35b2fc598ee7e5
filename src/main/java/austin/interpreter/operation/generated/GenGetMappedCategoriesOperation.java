/*
 * Finds the categories of a destination category tree that a source category is mapped to. The
 * source category's own tree supplies the tree map towards the destination tree, at the version id
 * the source tree reports. That map lists destination category ids for the source id, and each id
 * is resolved in the destination tree.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

public class GenGetMappedCategoriesOperation extends COperation
{
	protected IOperation	m_iopSrcCateg	= null;
	protected IOperation	m_iopDstCtr	= null;
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopSrcCateg = (IOperation)inputParams.get(0);
		m_iopDstCtr = (IOperation)inputParams.get(1);
	}
	
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext austinContext = (AustinContext) getVariable(scriptContext,
			ScriptContextEnum.CTX_ENUM.db);
		java.lang.Object ret = null;
		alsanor.interfaces.ICategory SrcCateg = null;
		alsanor.interfaces.ICategoryTree DstCtr = null;
		java.util.HashMap categoryMap = new HashMap();
		alsanor.interfaces.ICategory mappedCategory = null;
		alsanor.interfaces.ICategoryTreeMap categoryTreeMap = null;
		austin.util.MultiTypeList dstCategories = null;
		int dstCategoryId;

		if (m_iopSrcCateg != null)
			SrcCateg = (alsanor.interfaces.ICategory) m_iopSrcCateg
				.invoke(scriptContext);

		if (m_iopDstCtr != null)
			DstCtr = (alsanor.interfaces.ICategoryTree) m_iopDstCtr
				.invoke(scriptContext);

		ICategoryTree categoryTree = SrcCateg.getCategoryTree();

		// The map is chosen by the source tree's version id, so only mappings recorded for that
		// version are used.
		categoryTreeMap = categoryTree.getCategoryTreeMapByVersion(DstCtr,
			categoryTree.getVersionId());
		dstCategories = categoryTreeMap
			.getDstCategoryIdList(SrcCateg.getId());

		for (int x = 0; x < dstCategories.size(); x++) {
			dstCategoryId = dstCategories.getInt(x);
			mappedCategory = DstCtr.getCategory(dstCategoryId);
			// Keys are list positions as strings, in list order: ids [12, 40] give "0" for
			// category 12 and "1" for category 40.
			categoryMap.put("" + x, mappedCategory);
		}
		ret = categoryMap;
		return ret;

	}

}
