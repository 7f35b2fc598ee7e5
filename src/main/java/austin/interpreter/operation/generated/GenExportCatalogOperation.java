/*
 * Exports a catalog through the context's catalog manager. The catalog, an export spec and a spec
 * map are evaluated, and a CSV content script is generated from the export spec with
 * GenerateExportScript. These go to a catalog generator together with the catalog's primary
 * category tree, its item set and the script's charset. The run is bracketed by begin and end
 * calls on the performance log under the key Script::run::exportCatalog.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.generation.GenerateExportScript;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.ISpec;

public class GenExportCatalogOperation extends COperation {

    protected IOperation   m_iopCatalog   = null;
    protected IOperation   m_iopExportSpec= null;
    protected IOperation   m_iopSpecMap   = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopCatalog        = (IOperation)ial.get(0);
           m_iopExportSpec     = (IOperation)ial.get(1);
           m_iopSpecMap        = (IOperation)ial.get(2);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext context = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);

        ICatalog catalog       = (ICatalog) ((m_iopCatalog != null) ? m_iopCatalog.invoke( hmContext): null);
        ISpec    exportSpec    = (ISpec)       ((m_iopExportSpec != null) ? m_iopExportSpec.invoke(hmContext): null);
        ISpecMap specMap       = (ISpecMap)((m_iopSpecMap != null) ? m_iopSpecMap.invoke(hmContext): null);

        context.getPerfLog().begin("Script::run::exportCatalog");
        GenerateExportScript eScript = new GenerateExportScript( context, exportSpec );
        // The script is generated first because its text is one of the catalog generator's inputs.
        String csvScript = eScript.generateContentScriptCSV(false);
        // The catalog name passed to the generator is always an empty string.
        String catalogName = "";
        ICategoryTree cTree = catalog.getPrimaryCategoryTree();
        // The generator takes an array of item sets, and here the array holds just the catalog's
        // own item set.
        IItemSet[] itemSetArray = new IItemSet[1];
        itemSetArray[0] = catalog.getItemSet( true );
        // The charset comes from the script context, and checkString supplies
        // Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE as the fallback.
        String charset = StringUtils.checkString( (String) getVariable( hmContext, ScriptContextEnum.CHARSET_ENUM.contextName ), Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
        context.getCatalogMgr().getCatalogGenerator( catalog, cTree, itemSetArray, exportSpec, specMap, csvScript, catalogName, charset, null, null, null).generate();
        // There is no finally block, so if generation throws, this end call is not reached.
        context.getPerfLog().end("Script::run::exportCatalog");

        return null;
        
    }
}
