/*
 * Uploads one or more stored documents to an FTP server. _invoke evaluates host, port, user,
 * password and remote path into instance fields, then builds an FTPBean from the effective company
 * id, host and port. Each document goes through sendFtp, which downloads it to a local staging
 * directory, uploads it with putFile and deletes the local copy. sendFtp reads the user, password,
 * path and host fields, so it depends on _invoke setting them first. Upload failures are logged
 * and never thrown, sendFtp's boolean result is ignored, and _invoke returns null.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.Const;
import austin.util.FTPBean;
import austin.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class SendFtpOperation
extends COperation {

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SendFtpOperation.java#1 $";

    private final static String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(SendFtpOperation.class.getName());

    IOperation m_iopFTPHostname = null, m_iopFTPPort = null, m_iopFTPUserid = null,
    m_iopFTPPassword = null, m_iopFTPPath = null, m_iopFTPIDocs = null;

    String m_ftpHostname = null, m_ftpPort = null, m_ftpUserid = null;

    String m_ftpPassword = null, m_ftpPath = null;

    /**
     * Exactly six arguments are read, in fixed positions: host, port, user, password, remote path
     * and documents. A shorter list throws.
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopFTPHostname = (IOperation) al.get(0);
        m_iopFTPPort = (IOperation) al.get(1);
        m_iopFTPUserid = (IOperation) al.get(2);
        m_iopFTPPassword = (IOperation) al.get(3);
        m_iopFTPPath = (IOperation) al.get(4);
        m_iopFTPIDocs = (IOperation) al.get(5);

    }

    protected Object _invoke(HashMap hmVariables) throws AustinException
    {
        AustinContext austinContext = (AustinContext) getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        m_ftpHostname = (String) m_iopFTPHostname.invoke(hmVariables);
        m_ftpPort = (String) m_iopFTPPort.invoke(hmVariables);
        m_ftpUserid = (String) m_iopFTPUserid.invoke(hmVariables);
        m_ftpPassword = (String) m_iopFTPPassword.invoke(hmVariables);
        m_ftpPath = (String) m_iopFTPPath.invoke(hmVariables);

        FTPBean ftpBean = new FTPBean(austinContext.getSecurityContext().getEffCmpId(),
                m_ftpHostname, m_ftpPort);

        // The documents operation is evaluated twice on each path, once for the type test and once
        // for the value. A map is walked by the keys "0" to size-1, and a null entry reaches
        // sendFtp, which skips it.
        if (m_iopFTPIDocs.invoke(hmVariables) instanceof HashMap) {

            HashMap hm = (HashMap) m_iopFTPIDocs.invoke(hmVariables);
            for (int i = 0; i < hm.size(); i++)
            {
                IDoc idoc = (IDoc) hm.get(i + "");
                sendFtp(austinContext, ftpBean, idoc);
            }
        } else {
            sendFtp(austinContext, ftpBean, (IDoc) m_iopFTPIDocs.invoke(hmVariables));
        }
        
        return null;
       
    }

    private boolean sendFtp(AustinContext context, FTPBean ftpBean, IDoc idoc)
    {
        boolean bFlag = false;

        // A null document, or one with no stored path, is not sent and yields false.
        if (idoc == null || idoc.getPath() == null)
            return false;

        try {

            // The staging directory is also passed as the local directory to putFile. The uploaded
            // name is the last element of the document's path.
            String remoteDir = Const.TOP + "/public_html/created_files/distributor/";
            String filePath = StringUtils.getNameFromPath(idoc.getPath());
            String fileName = remoteDir + filePath;
            new File(remoteDir).mkdirs();

            try {
                context.getDocStoreMgr().download(idoc, fileName);
                bFlag = ftpBean.putFile(m_ftpUserid, m_ftpPassword, "BINARY",
                        remoteDir, m_ftpPath, filePath);
            } finally {
                new File(fileName).delete();
            }

            // A false result from putFile is only logged, together with the FTPBean message.
            if (!bFlag) {
                logger.error("error sending file via ftp to : " + m_ftpHostname
                        + "\n Reason: " + (ftpBean != null ? ftpBean.getMessage() : ""));
            }
        } catch (Exception e) {
            // Any exception is logged with its cause and turns into a false return instead of
            // propagating.
            logger.error("error sending file via ftp to : " + m_ftpHostname
                    + "\n Reason: " + (ftpBean != null ? ftpBean.getMessage() : ""), e);
            bFlag = false;

        }

        return bFlag;
    }
}
