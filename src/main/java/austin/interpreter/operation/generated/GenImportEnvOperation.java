/*
 * Script operation that imports an environment document from a file path through
 * EnvironmentImporter. It evaluates the path from its child operation and builds a string
 * parameter map holding the company code and that path. It then runs the importer with the script
 * context and returns the debug log of the context's schedule performance log.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.IProgress;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvironmentImporter;

/**
 * This transaction is used to import environment information contained in an xml document into Austin.
 */
public class GenImportEnvOperation extends COperation {

	/**
	 * The absolute path to an environment document.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopSDocFilePath = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopSDocFilePath = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);
		IProgress progress = (IProgress) getVariable(inputScopeVars, ScriptContextEnum.PROGRESS_ENUM.db);

		String str1 = null;

		str1 = (m_iopSDocFilePath != null) ? ((String) m_iopSDocFilePath.invoke(inputScopeVars)) : null;
		EnvironmentImporter environmentImporter = new EnvironmentImporter();
		HashMap<String, String> environmentImporterParams = new HashMap<String, String>();
		// The parameters are passed by string key, and the company code comes from the current
		// security context, not from the script's inputs.
		environmentImporterParams.put("companycode",
																	context.getSecurityContext().getCompanyCode());
		environmentImporterParams.put("doc_store_path", str1);
		environmentImporter.execute(context, environmentImporterParams);

		// The debug log is fetched only after execute has returned.
		return context.getPerfLog().getSchedulePerfLog().getDebugLog();
	}
}
