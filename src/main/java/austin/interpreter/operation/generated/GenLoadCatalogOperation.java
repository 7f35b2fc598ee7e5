package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.generation.GenerateImportScript;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.DataImporter;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.ISpec;

//will load the catalog from file-based feed info and import the generated trigo import script

public class GenLoadCatalogOperation extends COperation {

	protected IOperation m_iopCatalog = null;
	protected IOperation m_iopSDocPath = null;
	protected IOperation m_iopFileSpec = null;
	protected IOperation m_iopSpecMap = null;
	protected IOperation m_iopSFeedType = null;

	/**
	 * All five operands are required, in this order: catalog, document path, file spec, spec map
	 * and feed type.
	 */
	protected void _init(ArrayList inList) throws AustinException {
		m_iopCatalog = (IOperation)inList.get(0);
		m_iopSDocPath = (IOperation)inList.get(1);
		m_iopFileSpec = (IOperation)inList.get(2);
		m_iopSpecMap = (IOperation)inList.get(3);
		m_iopSFeedType = (IOperation)inList.get(4);
	}

	protected Object _invoke(HashMap context) throws AustinException {

		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		ICatalog catalog = m_iopCatalog != null ? (ICatalog)m_iopCatalog.invoke(context) : null;
		String sDocPath = m_iopSDocPath != null ? (String)m_iopSDocPath.invoke(context) : null;
		ISpec fileSpec = m_iopFileSpec != null ? (ISpec)m_iopFileSpec.invoke(context) : null;
		ISpecMap specMap = m_iopSpecMap != null ? (ISpecMap)m_iopSpecMap.invoke(context) : null;
		String sFeedType = m_iopSFeedType != null ? (String)m_iopSFeedType.invoke(context) : null;
		// This timing section must close with the same label below.
		ctx.getPerfLog().begin("Script::run::loadCatalog");		
		// The feed type is upper-cased before it is resolved by database name, so the script's
		// letter case does not matter.
		sFeedType = sFeedType.toUpperCase();
		
		// The import script is generated from the file spec alone, in the generator's default
		// form.
		String script = new GenerateImportScript(ctx, fileSpec).generateDefault();
		
		//now build a DataImporter and do the load
		DataImporter importer = new DataImporter(ctx);
		try {
		// The timing section is closed on failure as well. The operation returns null only
		// when the load succeeded.
		importer.importCatalog("$loadCatalog", script, "", sDocPath, catalog, catalog.getPrimaryCategoryTree(), specMap,
				6, "/", FeedTypeEnum.getEnumFromDbName(sFeedType), null);
		} catch (Exception e) {
			// import failures close the timing section and are passed on to the caller
			ctx.getPerfLog().end("Script::run::loadCatalog");
			if (e instanceof AustinException) {
				throw (AustinException) e;
			}
			throw new RuntimeException(e);
		}
		ctx.getPerfLog().end("Script::run::loadCatalog");		
		return null;
	}
}
