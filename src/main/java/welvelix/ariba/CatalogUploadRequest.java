/*
 * Builds a cXML CatalogUploadRequest document and posts it, with a catalog file, to an HTTP
 * address as a two-part multipart/related body. buildRequest must run before send on the same
 * object: it stores the attachment content id that the request's cid: URL points to, and send's
 * call to setAttachment reuses that id for the file part's Content-ID header. send writes the XML
 * part, then the file part, then reads the reply into m_sResponse, m_xmlResponse and
 * m_nResponseCode. When the remote_message_delivery option is off, send only logs and returns
 * without contacting the server.
 */
package welvelix.ariba;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.XMLUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class to build a cXml CatalogUploadRequest message and send it,
 * with the catalog file attached, as a multipart request.
 */
public class CatalogUploadRequest {
    // cvs keywords
    private static final String cvsHeader =
            "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/ariba/CatalogUploadRequest.java#2 $";
    private static final String cvsTagName = "$Name$";

    static final String DEFAULT_ERROR = "Error parsing cXML Header";

    /**
     * Read once when the class loads; later changes to the option are not seen here.
     */
    static private boolean m_bRemoteMessageDelivery =
            Configuration.isOptionOn("remote_message_delivery");
    /**
     * Set by buildRequest and read by setAttachment, tying the cid: URL in the XML to the file
     * part's Content-ID header.
     */
    public String m_attachmentContentID;
    /**
     * A HashMap, so the attachment headers are written in no fixed order.
     */
    private java.util.HashMap attachmentHeaders = new java.util.HashMap();
    private byte attachment[] = null;
    protected String m_sResponse = "";
    protected Document m_xmlResponse = null;
    /**
     * Stays -1 until a send reaches the server and reads a status code.
     */
    protected int m_nResponseCode = -1;

    private static Logger logger = Logger.getLogger(CatalogUploadRequest.class.getName());

    public CatalogUploadRequest() {
    }

    /* 
     * Create the cif piece of the request as an attachment to the cXML part 
     */
    public void setAttachment(
            String contentType,
            File file) throws java.io.IOException {
        String fileName = file.getName();
        // Taken from the id buildRequest generated, not from a fresh one.
        String contentId = m_attachmentContentID;

        attachment = CxmlUtils.getFile(file);
        attachmentHeaders.put("Content-ID", "<" + contentId + ">");
        attachmentHeaders.put(
                "Content-Disposition",
                "attachment; filename=" + fileName);
        attachmentHeaders.put("Content-transfer-encoding", "binary");
        // The length comes from File.length while the body bytes come from the read above.
        attachmentHeaders.put("Content-Length", String.valueOf(file.length()));
        attachmentHeaders.put("Content-Type", contentType);
    }

    /* Builds a content id from the part number, the current time
     and the local host name.
    */
    public String generateAttachmentContentID(int partNumber) {
        // Example: part 1 at time 1000 on host h gives "part1.1000@h". If the host name cannot be
        // resolved, "localhost" is used as the host part.
        String randomID = "";
        try {

            randomID =
                    "part"
                            + partNumber
                            + "."
                            + new Date().getTime()
                            + "@"
                            + java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException e) {
            e.printStackTrace();
            randomID = "part" + partNumber + "." + new Date().getTime() + "@localhost";
        }
        return randomID;
    }

    /*  Build the cXml to initiate a ciff update */
    public Document buildRequest(
            String sCatalogNameI,
            String sDescriptionI,
            String sFromDomainI,
            String sFromIdentityI,
            String sFromSharedSecretI,
            String sOperationI,
            /* eg, new */
            String bAutoPublishI
            /* "true" or "false" */
    )

    {
        // Default values
        String sFromDomain = sFromDomainI;
        // From and Sender credentials carry the same domain and identity; only the Sender also
        // gets the shared secret.
        String sSenderDomain = sFromDomainI;
        // The To credential is fixed and not taken from the parameters.
        String sToDomain = "NetworkID";

        String sFromIdentity = sFromIdentityI;
        String sSenderIdentity = sFromIdentityI;
        String sToIdentity = "AN01000000001";

        String sUserAgent = "Example Software Corp";
        String sCategory = "44"; // Default commodity code

        // set up the XML DOM
        DocumentImpl d = new DocumentImpl();
        Element root = d.createElement("cXML");
        d.appendChild(root);

        // Puts the payloadID and timestamp values from CxmlUtils on the root; the returned node is
        // what the Header and Request elements are added under.
        Node cxml = XMLUtils.setElement(
                        root,
                        null,
                        new String[] { "payloadID", "timestamp", },
                        new String[] {CxmlUtils.newPayloadId(), CxmlUtils.Now()},
                        null);

        Node header = XMLUtils.addElement(cxml, "Header");
        Node from = XMLUtils.addElement(header, "From");
        Node c = XMLUtils.addElement(
                         from,
                         "Credential",
                         null,
                         new String[] { "domain", },
                         new String[] {sFromDomain},
                         null);

        Node node = XMLUtils.addElement(c, "Identity", sFromIdentity);

        Node to = XMLUtils.addElement(header, "To");
        c =
                XMLUtils.addElement(
                        to,
                        "Credential",
                        null,
                        new String[] { "domain", },
                        new String[] {sToDomain},
                        null);
        node = XMLUtils.addElement(c, "Identity", sToIdentity);

        Node sender = XMLUtils.addElement(header, "Sender");
        c =
                XMLUtils.addElement(
                        sender,
                        "Credential",
                        null,
                        new String[] { "domain", },
                        new String[] {sSenderDomain},
                        null);

        node = XMLUtils.addElement(c, "Identity", sSenderIdentity);
        node = XMLUtils.addElement(c, "SharedSecret", sFromSharedSecretI);
        node = XMLUtils.addElement(sender, "UserAgent", sUserAgent);

        // Create the request node
        node = XMLUtils.addElement(cxml, "Request");
        // The operation attribute comes from sOperationI, for example "new" as main passes.
        c =
                XMLUtils.addElement(
                        node,
                        "CatalogUploadRequest",
                        null,
                        new String[] { "operation", },
                        new String[] {sOperationI},
                        null);

        node =
                XMLUtils.addElement(
                        c,
                        "CatalogName",
                        sCatalogNameI,
                        new String[] { "xml:lang", },
                        new String[] {"en"},
                        null);
        node =
                XMLUtils.addElement(
                        c,
                        "Description",
                        sDescriptionI,
                        new String[] { "xml:lang", },
                        new String[] {"en"},
                        null);

        node = XMLUtils.addElement(c, "Attachment");
        // Part number 1 labels the file part while send uses part 0 for the XML part, so the two
        // ids differ even when generated in the same millisecond.
        m_attachmentContentID = generateAttachmentContentID(1);
        XMLUtils.addElement(node, "URL", "cid:" + m_attachmentContentID);
        
        // Commodities
        Node comms = XMLUtils.addElement(c, "Commodities");
        // Every request carries the single default commodity code set above.
        node = XMLUtils.addElement(comms, "CommodityCode", sCategory);
        
        // AutoPublish
        XMLUtils.addElement(
            c, 
            "AutoPublish", 
            null,
            new String[] {"enabled"},
            new String[] {bAutoPublishI},
            null);
            
            
        // Notification settings are fixed: one email address, with URL posting disabled.
        node = XMLUtils.addElement(c, "Notification");
        XMLUtils.addElement(node, "Email", "catalog.admin@mail.example");
        XMLUtils.addElement(node, "URLPost", null, new String[] { "enabled", },new String[] {"false"},null);

        return d;
    }
    
    // sends the message with the file sFilename attached to the url sDestination
    public int send(Document request, String sFilename, String sDestination) throws AustinException {
        // With delivery off, nothing is read or sent and the current response code is returned, -1
        // on a fresh object.
        if (!m_bRemoteMessageDelivery) {
            logger.warn("Remote message delivery off: should send XMLConnect (file: '"
                + sFilename + "') to '" + sDestination + "'");
            return m_nResponseCode;
        }

        HttpURLConnection http = null;
        BufferedReader input = null;
        try {
            // The boundary is a fixed string, so it must not occur inside the XML or the catalog
            // file bytes.
            String m_boundary = "kdflkajfdksadjfklasdjfkljdfdsfdkf";

            StringWriter w = new StringWriter();

            XMLUtils.write(request, w, "http://xml.cXML.org/schemas/cXML/1.2.004/cXML.dtd");

            // The XML is encoded as UTF-8 bytes so that Content-Length counts bytes, matching the
            // charset declared in the part header.
            byte xml[] = w.toString().getBytes("UTF-8");
            String m_MimeBound = "--" + m_boundary;

            // The angle-bracketed id is used twice: as this part's Content-ID and as the start
            // parameter of the request's Content-Type, marking the XML as the root part.
            String contentId =
                "<" + generateAttachmentContentID(0) + ">";
            java.util.HashMap headers = new java.util.HashMap();
            headers.put("Content-ID", contentId);
            headers.put("Content-Length", String.valueOf(xml.length));
            headers.put("Content-Type", "text/xml; charset=\"UTF-8\"");

            java.net.URL url = new java.net.URL(sDestination);

            http = (HttpURLConnection)url.openConnection();

            http.setRequestMethod("POST");
            http.setUseCaches(false);
            http.setDoInput(true);
            http.setDoOutput(true);

            // Build the content type header

            String ct =
                "multipart/related; boundary=\""
                    + m_boundary
                    + "\""
                    + "; type=\"text/xml\"; start=\""
                    + contentId
                    + "\"";

            http.setRequestProperty("Content-Type", ct);
            http.setRequestProperty("MIME-Version", "1.0");

            http.connect();

            DataOutputStream d = new DataOutputStream(http.getOutputStream());

            // PrintStream.print encodes the header text with the platform default charset, while
            // the XML and file bodies are written as raw bytes.
            PrintStream ps = new PrintStream(d);

            // Send the cXML part
            ps.print(m_MimeBound + "\r\n");

            for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
                String k = (String)it.next();
                String v = (String)headers.get(k);

                ps.print(k + ": " + v + "\r\n");
            }

            ps.print("\r\n");
            ps.write(xml, 0, xml.length);
            ps.print("\r\n");
            // A boundary line separates the XML part from the file part.
            ps.print(m_MimeBound + "\r\n");

            // Send the attachments

            this.setAttachment("application/octet-stream", new File(sFilename));
            // setAttachment above reads the whole file into memory and fills attachmentHeaders; a
            // missing file ends up as the AustinException thrown below.
            for (Iterator it = attachmentHeaders.keySet().iterator();
                it.hasNext();
                ) {
                String k = (String)it.next();
                String v = (String)attachmentHeaders.get(k);

                ps.print(k + ": " + v + "\r\n");
            }

            ps.print("\r\n");
            ps.write(attachment, 0, attachment.length);

            ps.print("\r\n");
            // The boundary followed by "--" closes the multipart body.
            ps.print(m_MimeBound + "--\r\n");
            ps.flush();
            // Closing the stream finishes the request body; only then is the response status read.
            ps.close();

            // Read the response
            m_nResponseCode = http.getResponseCode();
            // For an HTTP error status getInputStream throws an IOException, so m_nResponseCode
            // keeps that status while the method ends by throwing.
            input =
                new BufferedReader(
                        new InputStreamReader(http.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer("");
            inputLine = "";

            // Blank lines are dropped and every other line gets a trailing newline, so the stored
            // text can differ from the raw body.
            while (null != ((inputLine = input.readLine()))) {
                if ("".equals(inputLine)) {
                    continue;
                }
                response.append(inputLine);
                response.append("\n");
            }
            m_sResponse = response.toString();
            logger.info("Response xml:\n" + m_sResponse);
            // Create DOM tree
            m_xmlResponse =
                    XMLUtils.read(new StringReader(m_sResponse),
                            false);
            

        } catch (Exception e) {
            // Any failure in connecting, writing or parsing is thrown to the caller.
            throw new AustinException("Could not send the catalog " + sFilename + " to " + sDestination, e);
        } finally {
            // Closing the reader and disconnecting run whether or not the send succeeded.
            if (input != null) {
                try {
                    input.close();
                } catch (java.io.IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (http != null) {
                http.disconnect();
            }
        }

        // Returns the HTTP status code of the reply.
        return m_nResponseCode;
    }

    /** Test method - sends the catalog file 'catalog.cif' to the Ariba
     * catalog upload url.
     * 
     */
    public static void main(String[] args) {
        // Any failure is only printed, and the JVM then exits with status 0 in either case.
        try {
            // the marketplace's catalog upload address (setting ariba_catalog_upload_url)
            String sDestination = Configuration.getValue("ariba_catalog_upload_url");
            
            // the catalog file to attach
            String sFilename = "catalog.cif";
            
            // now build the cXML header and send the file
            CatalogUploadRequest cu = new CatalogUploadRequest();
            // Passes "new" as the operation and "false" for auto-publish, with "NetworkID" as the
            // sender domain.
            Document request =
                    cu.buildRequest(
                            "Test Auto Up Ctg",
                            "some description",
                            "NetworkID",
                            "YOUR_NETWORK_ID",
                            "YOUR_SHARED_SECRET",
                            "new",
                            "false");
                            
           // The send result is ignored; with remote delivery off this only logs a warning.
           cu.send(request, sFilename, sDestination);        
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

}
