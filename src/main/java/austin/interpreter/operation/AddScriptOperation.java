/*
 * Script operation that gives a workflow step a script: it takes the text from a supplied writer
 * or the workflow's default script for steps, copies it into two new script files, stores one
 * under scripts/workflow/<workflow>/<step> in the doc store, and points the step at that path. The
 * second copy is returned to the caller. dumpWriter does all copying by rereading a writer's file
 * from disk; toDB checks the text parses and creates the doc through a separate context set to the
 * caller's company.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptFileTools;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.TmpFileWriter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * Creates the script of a workflow step, stores it in the doc store
 * and returns a writer holding a copy of it.
 */
public class AddScriptOperation extends COperation
{
    private static final String cvsHeader = "$Header: /cvs/repo/austin/src/java/austin/interpreter/operation/Attic/AddScriptOperation.java,v 1.1.2.1 2003/07/24 20:08:10 devuser Exp $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Operand that evaluates to the IWorkflowStep whose script is created.
     */
    protected IOperation m_iopWflStep = null;
    /**
     * Optional operand giving a TmpFileWriter that holds the source text; when null the workflow's
     * default step script is used.
     */
    protected IOperation m_iopSourceScriptWriter = null;
    
    public AddScriptOperation()
    {
    }

    protected void _init(ArrayList params) throws AustinException
    {
        m_iopWflStep = (IOperation)params.get(0);
        if(params.size() > 1){
            m_iopSourceScriptWriter = (IOperation)params.get(1);
        }
    }

    protected Object _invoke(HashMap varTable) throws AustinException
    {
        TmpFileWriter sourceScriptWriter = null;
        TmpFileWriter newScriptWriter = null;
        TmpFileWriter returnWriter = null;
        try{
            // The charset comes from the variable table, else the default download charset, and is
            // used for every writer made here.
            String charset = StringUtils.checkString(
                (String)varTable.get(ScriptContextEnum.CHARSET_ENUM.db), 
                Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
            IWorkflowStep wfstep = (IWorkflowStep)m_iopWflStep.invoke(varTable);
            IWorkflow wfl = wfstep.getWorkflow();
            String wfname = wfl.getName();
            // Built from the workflow name; the step name completes the doc path.
            String docBase = "scripts/workflow/"+wfname+"/";
            String basename = wfstep.getName();
            if (null != m_iopSourceScriptWriter){
                sourceScriptWriter = (TmpFileWriter)m_iopSourceScriptWriter.invoke(varTable);
            } else {
                sourceScriptWriter = new TmpFileWriter(charset);
                sourceScriptWriter.write(wfl.getDefaultScriptForStep());
            }

            newScriptWriter = ScriptFileTools.newScriptFile(
                varTable,
                basename+"",
                basename,
                null,
                charset);

            String returnScriptName = "addScriptReturn_"+basename;
            returnWriter = ScriptFileTools.newScriptFile(
                varTable,
                returnScriptName,
                returnScriptName,
                null,
                charset);

            // The source is read twice from its file, once per copy, so both writers hold the same
            // text.
            dumpWriter(sourceScriptWriter, newScriptWriter);
            dumpWriter(sourceScriptWriter, returnWriter);
            
            // update the new script to DB
            int companyId = (
                (AustinContext) this.getVariable(varTable, ScriptContextEnum.CTX_ENUM.db))
                    .getSecurityContext().getCompanyId();
            // Storing uses a separate context. Company 1 is set before switching to the caller's
            // company, and an unknown company id fails the operation.
            AustinContext contextWithoutTransaction = new AustinContext();
            contextWithoutTransaction.getSecurityContext().setCompanyId(1);
            if (!contextWithoutTransaction.getSecurityContext().setEffCmpUsingId(companyId))
            {
                System.err.println("--- Unknown company id <" + companyId + ">");
                throw new IllegalArgumentException("Unknown company id <" + companyId + ">");
            }
            
            // The step keeps this path without a leading slash, while the doc is created at the
            // same path with one.
            String dbPath = docBase+basename;
            toDB(
                contextWithoutTransaction,
                newScriptWriter,
                '/'+dbPath);
            // Called only after toDB has read the file's content.
            ScriptFileTools.deleteScriptFile(varTable, newScriptWriter); // delete the temporary script file
            
            wfstep.setScriptPath(dbPath);
            // Saves the workflow so the step's new script path is kept.
            wfl.toDB(2);
        } catch (Exception e) {
            throw new AustinException(e);
        } finally {
            // the writer made here for the default script is only a source: close and delete it
            if (null == m_iopSourceScriptWriter && null != sourceScriptWriter) {
                sourceScriptWriter.delete();
            }
        }
        // The caller gets the copy named "addScriptReturn_" plus the step name.
        return returnWriter;
    }

    // update the new script to DB
    public void toDB(
        AustinContext contextWithoutTransaction,
        TmpFileWriter scriptWriter,
        String scriptDocPath)
        throws AustinException{

        // A null destination makes dumpWriter return the whole text.
        String result = dumpWriter(scriptWriter, null);
        // A newline is added, and that same text is both checked and stored.
        String resultForDMS = result+"\n";
        Script.getScript(contextWithoutTransaction, new StringReader(resultForDMS), false);//check validity
        IDoc docScript = contextWithoutTransaction.getDocStoreMgr().create(scriptDocPath, false);
        // Content and charset are set only when the doc store returns a doc.
        if (null != docScript){
            docScript.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
            docScript.setContent(resultForDMS);
        }
    }

    /**
     * Copies the file behind source into dest, or, when dest is null, returns its text as a
     * String; a null source returns null. The file is read by path in 1024-character chunks, so
     * source must be flushed first, which this method does. Any failure is printed and rethrown as
     * AustinException.
     */
    protected String dumpWriter(TmpFileWriter source, TmpFileWriter dest) throws AustinException {
        if(source == null) return null;
        String result = "";
        try {
            String srcFileName = source.getPath();
            String srcEncoding = source.getEncoding();
            source.flush();
            char[] cbuf = new char[1024];
            int len = -1;
            FileInputStream fstream = new FileInputStream(srcFileName);
            InputStreamReader ireader = new InputStreamReader(fstream, srcEncoding);
            BufferedReader reader = new BufferedReader(ireader);
            while((len = reader.read(cbuf)) != -1){
                if(dest != null){
                    dest.write(cbuf, 0, len);
                } else {
                    result = result + new String(cbuf, 0, len);
                }
            }
            reader.close();
        } catch (Exception e){
           e.printStackTrace();
           throw new AustinException(e);
        }
       // When copying into a writer the text is not kept, so null is returned.
       if (dest != null){
           return null;
       } else {
           return result;
       }
    }
}
