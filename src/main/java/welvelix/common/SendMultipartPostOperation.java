/*
 * Sends an HTTP request to a URL and returns the open response reader together with the response
 * header fields. For POST, it writes a multipart/form-data body by hand. The body starts with an
 * opening delimiter, then one part per stored document (sendDoc), then the form parameters
 * (sendParam), and ends with a closing delimiter. The boundary string is kept in an instance field
 * shared by _invoke and sendDoc. An "invoking_user" parameter is added on every call. Any failure
 * closes the output stream, disconnects and is rethrown as AustinException.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.BitMapUtils;
import austin.util.FileUtils;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import selnovel.interfaces.IDoc;

public class SendMultipartPostOperation
    extends COperation
{

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SendMultipartPostOperation.java#2 $";
    private final static String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(SendMultipartPostOperation.class.getName());

    protected IOperation m_iopSUrl = null;
    protected IOperation m_iopHmRequestProperties = null;
    protected IOperation m_iopHmParameters = null;
    protected IOperation m_iopSRequestMethod = null;
    protected IOperation m_iopUseMultipart = null;
    protected IOperation m_iopPostIDocs = null;
    /**
     * Set at the start of each _invoke and read by sendDoc to write the delimiter after every file
     * part.
     */
    protected String boundary;

    /**
     * Five positions are read unconditionally: URL, request-header map, parameter map, method and
     * document map. The list must hold at least five entries, and the document operation is
     * skipped later only if that entry itself is null.
     */
    protected void _init(ArrayList al)
        throws AustinException
    {
        m_iopSUrl = (IOperation)al.get(0);
        m_iopHmRequestProperties = (IOperation)al.get(1);
        m_iopHmParameters = (IOperation)al.get(2);
        m_iopSRequestMethod = (IOperation)al.get(3);
        m_iopPostIDocs = (IOperation)al.get(4);
    }

    protected Object _invoke(HashMap hmVariables)
        throws AustinException
    {
        String sUrl = (String)m_iopSUrl.invoke(hmVariables);
        HashMap hmRequestProperties = (HashMap)m_iopHmRequestProperties.invoke(hmVariables);
        HashMap hmParameters = (HashMap)m_iopHmParameters.invoke(hmVariables);
        String sRequestMethod = (String)m_iopSRequestMethod.invoke(hmVariables);
        BufferedReader in = null;
        AustinContext austinContext = (AustinContext) getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);

        // The boundary is a run of dashes, then the hex form of a fixed marker, then the hex of
        // hashCode plus a random int seeded from hashCode. The int sum may wrap: 0x7fffffff plus 1
        // gives 0x80000000, written as "80000000".
        Random rand = new Random(this.hashCode());
        boundary = "----------------" + BitMapUtils.convertStringToHexString(austinContext, "THIS_STRING_SEPARATES") + Integer.toHexString(this.hashCode() + rand.nextInt());

        // response header fields
        HashMap hmResponseHeaderFields = new HashMap();
        HttpURLConnection huc = null;
        DataOutputStream dos = null;
        try {

            // add the invoking_user
            if (null==hmParameters)
                hmParameters = new HashMap();
            // Sets or overwrites "invoking_user" as username/companyCode. This makes the parameter
            // map non-empty, so the closing delimiter is always written for POST.
            hmParameters.put("invoking_user",austinContext.getSecurityContext().getUsername()+"/"+austinContext.getSecurityContext().getCompanyCode());

            {
                // use multimarker marking
                // for file use fileN=<stuff>
                URL url = new URL(sUrl);

                huc = (HttpURLConnection) url.openConnection();
                huc.setDoOutput(true);
                huc.setRequestMethod(sRequestMethod);

                // Set the headers
                String sKey;
                String sProperty;
                // Every entry becomes a request header, with its key and value turned into strings
                // by concatenation, so a null value is sent as "null". The header map must not be
                // null.
                for (Iterator it = hmRequestProperties.keySet().iterator(); it.hasNext(); ) {
                    sKey = "" + it.next();
                    sProperty = "" + hmRequestProperties.get(sKey);
                    huc.setRequestProperty(sKey, sProperty);
                }
                // end Set the headers
                if (sRequestMethod.equals("POST")) {
                    // The content type must be set before getOutputStream, because
                    // HttpURLConnection does not accept request properties once the connection is
                    // open.
                    huc.setRequestProperty("content-type", "multipart/form-data; boundary=" + boundary);
                    dos = new DataOutputStream(huc.getOutputStream());
                    // The opening delimiter is written first. Each file part then ends with the
                    // next delimiter, so parameters follow directly.
                    dos.writeBytes("--" + boundary + "\r\n");

                    //send files
                    if (null != m_iopPostIDocs) {
                        HashMap hmPostIDocs = (HashMap) m_iopPostIDocs.invoke(hmVariables);
                        int i = 1;
                        String fileWildCard;
                        IDoc iDoc;
                        // Keys are document-store keys and values are MIME types, with null or
                        // blank defaulting to text/plain. Field names are numbered only for
                        // documents that are found: of three keys where the second is missing, the
                        // two found become file1 and file2, in HashMap iteration order.
                        for (Iterator iter = hmPostIDocs.keySet().iterator(); iter.hasNext(); ) {
                            String idocKey = (String) iter.next();

                            String mimeType = (String) hmPostIDocs.get(idocKey);
                            iDoc = austinContext.getDocStoreMgr().get(idocKey);
                            if ((null==mimeType) || (mimeType.trim().equals("")))
                                mimeType = "text/plain";
                            if (null != iDoc) {
                                fileWildCard = "file" + (i++);
                                sendDoc(austinContext, dos, mimeType, iDoc, fileWildCard);
                            }
                        }
                    }

                    // send parameters
                    if (null != hmParameters) {
                        if (hmParameters.size() > 0) {
                            for (Iterator iter = hmParameters.keySet().iterator(); iter.hasNext(); ) {
                                String key = (String) iter.next();
                                String value = (String) hmParameters.get(key);
                                sendParam(austinContext, dos, key, value);
                                // A delimiter goes between parameters only. After the last one,
                                // the closing "--boundary--" line ends the body.
                                if (iter.hasNext())
                                    dos.writeBytes("--" + boundary + "\r\n");
                            }
                            dos.writeBytes("--" + boundary + "--" + "\r\n");
                        } // if
                    } // if

                    dos.flush();
                    dos.close();
                } // if POST

                String charSet = StringUtils.checkString("UTF-8","");
                in = new BufferedReader(new InputStreamReader(huc.getInputStream(), charSet));

                //////////////////////////////////////
                // Header code
                //////////////////////////////////////
                int i = 0;
                String key = null;
                String value = null;
                boolean endHeaders = false;

                // Header indexes are read from 0 until the first null value. Each value is stored
                // under its key, and the null key that HttpURLConnection reports for the status
                // line is kept as well.
                while (endHeaders == false) {
                    value = huc.getHeaderField(i);
                    endHeaders = (value == null);

                    if (endHeaders == false) {
                        key = huc.getHeaderFieldKey(i);
                        hmResponseHeaderFields.put(key, value);
                    } // if
                    i++;
                } // while (endHeaders == false)
            }
           
        } catch (Throwable t) {
            // The close error is ignored so that the original Throwable is the one wrapped and
            // thrown.
            if (null != dos)
                try { dos.close(); } catch (Exception e) { }
            if (null != huc)
                huc.disconnect();
            throw new AustinException(t);
        }

        // Save response reader for future processing
        HashMap map = new HashMap();                
        // The reader is returned still open, and the caller reads the response body from it.
        map.put("RESPONSE_READER", in);
        map.put("RESPONSE_HEADER_FIELDS", hmResponseHeaderFields);
        return map;
    }

    /**
     * Writes one form field as a part header, a blank line, and the value followed by CRLF; a null
     * value is written as "null". The following delimiter comes from _invoke. A null key writes
     * nothing, and write errors are logged and wrapped.
     */
    private void sendParam(AustinContext context, DataOutputStream out, String key, String value)
        throws AustinException
    {
        if (null != key) {
            try {
                out.writeBytes("content-disposition: form-data; name=\"" + key + "\"\r\n");
                out.writeBytes("\r\n");
                out.writeBytes(value + "\r\n");

            } catch (Exception e) {
                logger.error("Error sending file to outstream", e);
                throw new AustinException(e);
            }
        }
    }

    private void sendDoc(AustinContext context, DataOutputStream out, String mimeType, IDoc iDoc, String fileWildCard)
        throws AustinException
    {
        // A document with no stored path is skipped, and no part is written for it.
        if (iDoc.getPath() == null)
            return;

        InputStream in1 = null;
        String fileName = null;
        try {
            // The document is downloaded into the company's temporary directory before its bytes
            // are copied into the request body.
            String tempDir = FileUtils.getDirOffSupplierBase(context, context.getCompanyId(), DirectoriesEnum.TMP_DIR_ENUM.str);
            String filePath = StringUtils.getNameFromPath(iDoc.getPath());
            fileName = tempDir + filePath;

            // A random number from 0 to 9999 is appended to the local name, so "report.pdf"
            // becomes, for example, "report.pdf4821". This makes it less likely that two downloads
            // of the same name share a path.
            String strNewFileName = "" + (((int) (Math.random() * 10000)));
            fileName = fileName + strNewFileName;
            context.getDocStoreMgr().download(iDoc, fileName);
            byte[] buffer = new byte[1024];
            int read = -1;

            // copy the bytes from a file to the socket
            in1 = new FileInputStream(fileName);
            // part header: field name and filename, then content type, blank line, data
            out.writeBytes("content-disposition: form-data; name=\"" + fileWildCard + "\"; filename=\"" + filePath + "\";\r\n");
            out.writeBytes("content-type: " + mimeType + "\r\n");
            out.writeBytes("\r\n");
            // The file is copied into the body in chunks of up to 1024 bytes.
            while ((read = in1.read(buffer)) != -1)
                out.write(buffer, 0, read);
            out.writeBytes("\r\n");
            // Every file part ends with a delimiter, so the next file or the first parameter can
            // follow at once.
            out.writeBytes("--" + boundary + "\r\n");
            out.flush();
            in1.close();
            File delFile = new File(fileName);
            // A failed delete of the temporary copy is only logged; the part has already been
            // sent.
            if (!delFile.delete())
                logger.error("Unable to delete file : " + delFile.getName());
        } catch (Exception e) {
            // The temporary file is deleted here only if the input stream had been opened. A
            // failure during the download leaves no cleanup at this point.
            if (null != in1) {
                try { in1.close(); } catch (Exception e2) { }
                new File(fileName).delete();
            }
            logger.error("Error sending file to outstream", e);
            throw new AustinException(e);
        }
    }
}
