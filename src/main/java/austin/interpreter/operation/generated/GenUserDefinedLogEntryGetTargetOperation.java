/*
 * Resolves the object that a user-log row points at. The row's stored container type name is
 * mapped to a ContainerTypeEnum. For a catalog container, the item with the row's entry id is
 * looked up in the catalog with the row's container id. Every other container type is looked up as
 * a category tree, where the entry id selects a category. Both lookups go through the catalog
 * manager of the script context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;

public class GenUserDefinedLogEntryGetTargetOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdle = (IOperation) listArguments.get(0);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		// The context is read from the variable map under the CTX variable's db name, and that
		// variable must be set for either lookup.
		AustinContext austinContextResult = (AustinContext) getVariable(
				hmVariables, ScriptContextEnum.CTX_ENUM.db);
		GenCtgUleUserLogEntry udle = null;
		if (m_iopUdle != null) {
			Object obj = m_iopUdle.invoke(hmVariables);
			udle = (GenCtgUleUserLogEntry) obj;
		}
		// The row stores the type by its db name, so the name is turned back into an enum whose
		// num can be compared.
		ContainerTypeEnum catalog = ContainerTypeEnum.getEnumFromDbName(udle
				.getContainerType());
		// a CATALOG container holds items of a catalog, anything else a category tree
		if (catalog.num == ContainerTypeEnum.CATALOG) {
			// For a row with container type CATALOG, container id 7 and entry id 30, this returns
			// item 30 of catalog 7; with any other type it returns category 30 of category tree 7.
			return austinContextResult.getCatalogMgr().getCatalogById(
					udle.getContainerId()).getItemById(udle.getEntryId());
		}
		return austinContextResult.getCatalogMgr().getCategoryTreeById(
				udle.getContainerId()).getCategory(udle.getEntryId());
	}

	protected IOperation m_iopUdle;

	public GenUserDefinedLogEntryGetTargetOperation() {
		m_iopUdle = null;
	}
}
