/*
 * Uploads one file per putFile call to an FTP server. The call connects, checks the server's
 * greeting, logs in, switches to passive mode, sets the file type, changes to the remote folder
 * and stores the file. Each call creates its own FTPClient, so no connection outlives a call. The
 * only state kept between calls is m_sMessage, which putFile sets on every path and getMessage
 * reads.
 */
package austin.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Uploads files of a company to an FTP server. A failure is reported by putFile's false result,
 * with the reason in getMessage.
 */
public class FTPBean {

    private final int m_companyId;
    private final String m_sHost;
    private final int m_iPort;
    /**
     * Holds the outcome of the last putFile call and is overwritten by each call.
     */
    private String m_sMessage = "";

    public FTPBean(int companyId, String host, String port) {
        m_companyId = companyId;
        m_sHost = host;
        // Port text that does not read as a number falls back to the standard FTP port.
        m_iPort = StringUtils.checkInt(port, FTP.DEFAULT_PORT);
    }

    /**
     * Sends localDir/fileName to remoteDir/fileName on the server, in "BINARY" or "ASCII" mode;
     * false when it could not.
     */
    public boolean putFile(String user, String password, String mode, String localDir, String remoteDir, String fileName) {
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(m_sHost, m_iPort);
            // The greeting's reply code is checked before login, because a connection can be made
            // while the server still refuses service.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
                m_sMessage = "login refused by " + m_sHost + ": " + ftp.getReplyString();
                return false;
            }
            ftp.enterLocalPassiveMode();
            // Any mode other than "ASCII" in any letter case, null included, means binary.
            ftp.setFileType("ASCII".equalsIgnoreCase(mode) ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
            // An empty remoteDir stores the file into the folder the login starts in.
            if (!StringUtils.isEmpty(remoteDir) && !ftp.changeWorkingDirectory(remoteDir)) {
                m_sMessage = "no folder " + remoteDir + " on " + m_sHost + ": " + ftp.getReplyString();
                return false;
            }
            // A missing local file throws here, and the IOException handler puts the exception
            // text in the message.
            InputStream in = new FileInputStream(StringUtils.concatPath(localDir, fileName));
            try {
                if (!ftp.storeFile(fileName, in)) {
                    m_sMessage = "upload of " + fileName + " refused: " + ftp.getReplyString();
                    return false;
                }
            } finally {
                in.close();
            }
            ftp.logout();
            m_sMessage = "sent " + fileName + " to " + m_sHost + " for company " + m_companyId;
            return true;
        } catch (IOException e) {
            m_sMessage = e.toString();
            return false;
        } finally {
            // This runs on every return path, the early false returns included, and closes any
            // connection still open.
            try {
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
            } catch (IOException e) {
                // already failed or done: nothing left to report
            }
        }
    }

    public String getMessage() {
        return m_sMessage;
    }
}
