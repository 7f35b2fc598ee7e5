/*
 * Writes a user-defined log to a writer in a chosen format. It binds four required argument
 * operations and two optional ones and evaluates them all on each call. The optional node-tag map
 * is converted to an array with ScriptUtils.buildArrayFromHashMap, and everything is passed to the
 * log's dump method.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

public class GenDumpUserDefinedLogOperation extends COperation {

    protected IOperation m_iopUdl = null;
    protected IOperation m_iopOut = null;
    protected IOperation m_iopDelim = null;
    protected IOperation m_iopOutputType = null;
    protected IOperation m_iopDocTag = null;
    protected IOperation m_iopHmNodeTags = null;

    protected void _init(ArrayList ial) throws AustinException {
        m_iopUdl = (IOperation) ial.get( 0 );
        m_iopOut = (IOperation) ial.get( 1 );
        m_iopDelim = (IOperation) ial.get( 2 );
        m_iopOutputType = (IOperation) ial.get( 3 );
        // Arguments five and six are optional. When they are absent, the document tag is null and
        // a null map is handed to buildArrayFromHashMap.
        if( ial.size() > 4 ){
            m_iopDocTag = (IOperation) ial.get( 4 );
        }
         if( ial.size() > 5 ){
            m_iopHmNodeTags = (IOperation) ial.get( 5 );
        }
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {

        UserDefinedLog udl = (UserDefinedLog)( m_iopUdl != null ? m_iopUdl.invoke(hmContext):null); 
        PrintWriter out = (PrintWriter) ( m_iopOut != null ? m_iopOut.invoke(hmContext):null);
	String delim =  ( m_iopDelim != null ? (String)m_iopDelim.invoke(hmContext):null);
	String outputType =  ( m_iopOutputType != null ? (String)m_iopOutputType.invoke(hmContext):null);
        String docTag = ( m_iopDocTag != null ? (String) m_iopDocTag.invoke(hmContext):null);
	// The map is converted even when it is absent, so whatever buildArrayFromHashMap returns for
	// null becomes the last dump argument.
	Object[] hmNodeTags = ScriptUtils.buildArrayFromHashMap( ( m_iopHmNodeTags != null ? (HashMap) m_iopHmNodeTags.invoke(hmContext):null));
        // Output goes to the given PrintWriter, which this operation neither flushes nor closes,
        // and null is returned.
        udl.dump( out, delim , outputType, docTag, hmNodeTags);
        return null;
    }
}
