/*
 * Returns the last lines of a log file in the logs folder under Const.TOP. The given name is
 * reduced to its file-name part, and the system tail command is run on that file with the
 * requested line count. The command's output is read line by line into a buffer, and each line is
 * passed through getRidOfLessThan and ended with a newline.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GenDumpSystemLogOperation extends COperation {

    protected IOperation   m_iopSName = null;
    protected IOperation   m_iopNbLines = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopSName       = (IOperation)ial.get(0);
           m_iopNbLines = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {

        String sName= (String) ((m_iopSName!=null)?m_iopSName.invoke(hmContext):null);
        Integer nbLines= (Integer) ((m_iopNbLines!=null)?m_iopNbLines.invoke(hmContext):null);

        StringBuffer  sbResult = new StringBuffer();
        DataInputStream dis = null;
        try {
            // The argument is reduced to its name part before it is joined onto the logs
            // directory.
            sName = StringUtils.getNameFromPath( sName );
            String myString = "";
            // pass the file name as a single argument so it cannot add options to tail
            String[] cmd = { "tail", "-" + nbLines, Const.TOP + "/logs/" + sName };

            Process theProcess = Runtime.getRuntime().exec(cmd);

            dis = new DataInputStream(theProcess.getInputStream());


            while( ( myString = dis.readLine()) != null ) {

                sbResult.append( StringUtils.getRidOfLessThan( myString ) );
                sbResult.append( "\n" );
            }
            // waitFor is called only after all the output is read, so the child process is not
            // left blocked on a full output pipe.
            theProcess.waitFor();

        }catch(Exception e){
            // Failures are only printed, and the method then returns whatever lines were read
            // before the error.
            e.printStackTrace();
        }finally{
            // The stream is closed in finally, so it is released even when reading fails.
            if (dis != null) {
                try { dis.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }

        return sbResult.toString();
    }
}
