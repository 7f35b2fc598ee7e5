/*
 * Script operation that fetches a catalog view for a container, by name when one is given and
 * otherwise the container's default view. The view type comes from an optional string operand
 * mapped through CatalogViewEnum.getEnumFromDbName. The context's view manager does the lookup.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;

public class GenGetCtgViewByNameOperation extends COperation {
	protected IOperation m_iopContainer = null;
	protected IOperation m_iopSViewName = null;
	protected IOperation m_iopSViewType = null;

	/**
	 * Only the container is required; name and type are optional positions 1 and 2 and stay null
	 * when absent.
	 */
	protected void _init(ArrayList operandList) throws AustinException {
		m_iopContainer = (IOperation) operandList.get(0);
		if (operandList.size() > 1) {
			m_iopSViewName = (IOperation) operandList.get(1);
		}
		if (operandList.size() > 2) {
			m_iopSViewType = (IOperation) operandList.get(2);
		}
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		AustinContext ctx = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		IContainer container = m_iopContainer != null ? (IContainer) m_iopContainer.invoke(hmLocalVariable) : null;
		String sViewName = m_iopSViewName != null ? (String) m_iopSViewName.invoke(hmLocalVariable) : null;
		String sViewType = m_iopSViewType != null ? (String) m_iopSViewType.invoke(hmLocalVariable) : null;

		// determine view
		CatalogViewEnum cve = null;
		
		if(null != sViewType) {
			cve = CatalogViewEnum.getEnumFromDbName(sViewType);
		}
		
		// A missing type, or one that getEnumFromDbName maps to null, falls back by container
		// kind: a catalog gets the item edit view type and any other container gets the category
		// edit type.
		if(null == cve) {
			if(container instanceof ICatalog) {
				cve = CatalogViewEnum.ITEM_EDIT_ENUM;
			} else {
				cve = CatalogViewEnum.CATEGORY_EDIT_ENUM;
			}
		}

		// A non-null name goes to getByName with the resolved type; a null name falls through to
		// getDefault.
		if(null != sViewName) {
			return ctx.getCtgViewMgr().getByName(container, sViewName, cve);
		} 
		return ctx.getCtgViewMgr().getDefault(container, cve);
		
	}

}
