/*
 * Exports a collection of environment objects to a document file. The context and the progress
 * tracker are read from the script context, and the object container and the target path are
 * evaluated. An EnvironmentExporter is then run over them. The return value is the schedule
 * performance log's debug log, not a value from the export itself.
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

import elderix.common.EnvObjectContainer;
import elderix.common.EnvironmentExporter;

public class GenExportEnvOperation extends COperation {

    protected IOperation   m_iopEnvObjList  = null;
    protected IOperation   m_iopSDocFilePath  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopEnvObjList = (IOperation)ial.get(0);
           m_iopSDocFilePath   = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext context = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);
        // The progress tracker comes from the script context, not from an argument, so the export
        // reports through the caller's tracker.
        IProgress    progress = (IProgress)      getVariable(hmContext, ScriptContextEnum.PROGRESS_ENUM.contextName);

        EnvObjectContainer  envObjList    = (EnvObjectContainer) ( ( m_iopEnvObjList != null ) ? m_iopEnvObjList.invoke( hmContext ) : null );
        String                    docFilePath = (String) ( ( m_iopSDocFilePath != null ) ? m_iopSDocFilePath.invoke( hmContext ) : null );
        // A new exporter is created on each call, so no exporter state carries over between
        // invocations.
        EnvironmentExporter envExporter = new EnvironmentExporter();
        envExporter.startExport( context, envObjList, docFilePath, progress );

        return context.getPerfLog().getSchedulePerfLog().getDebugLog();

    }
}
