package cyveza.test;

import austin.error.AustinException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.axis.client.AdminClient;
import org.apache.axis.utils.Options;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import cyveza.common.SOAPWebService;

/**
 * A utility run from the command line that deletes all user-defined Web Services from the 
 * Axis servlet.  
 */
public class DeleteUtility {

    /**
     * Main method that deletes web services.
     * @param args If arg[0] is specified, then it is the services URL (ending in /services) to query.  If it 
     * is not specified, then the value returned from the call to the method 
     * {@link SOAPWebService#getSoapBaseUrl()} is used.
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {

        String baseUrl = null;
        if (args.length > 0) {
            baseUrl = args[0];
        } else {
            baseUrl = SOAPWebService.getSoapBaseUrl();
        }
        // An empty first argument also ends up here. The message names the system property
        // whichever source supplied the URL.
        if (baseUrl == null || baseUrl.length() == 0) {
            throw new AustinException("The system property 'trigo_url' is not set.");
        }

        System.out.println(
                         "This utility will delete all the user-defined Web Services from "
                        + baseUrl 
                        + ".  DO NOT use this utility unless it is impossible to "
                        + "delete these services from the Trigo Web Services Console.  "
                        + "Are you sure you want to continue? (y/N)");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        // readLine returns null once input is exhausted, so trim throws then. Only "y", ignoring
        // case and surrounding spaces, continues; "yes" exits.
        String answer = reader.readLine().trim().toLowerCase();
        if (!"y".equals(answer)) {
            System.out.println("Exiting.");
            System.exit(0);
        }

        // Get back a list of all the services
        Options options = new Options(new String[] {"-l", baseUrl + "/AdminService"});
        AdminClient adminClient = new AdminClient();
        DOMParser parser = new DOMParser();
        // The service list comes from the network; refuse DOCTYPEs so no external entities are resolved
        parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        String result = adminClient.list(options);
        // A listing that contains a DOCTYPE makes this parse throw, because of the feature set
        // above.
        parser.parse(new InputSource(new StringReader(result)));

        // Loop through all the services and delete them.
        Node root = parser.getDocument().getDocumentElement();
        NodeList services = root.getChildNodes();
        // Only direct children of the root are scanned, and text nodes between them are skipped.
        for (int i = 0; i < services.getLength(); i++) {
            Node service = services.item(i);
            if (service.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) service;
                if (!"service".equals(e.getLocalName())) {
                    continue;
                }
                // Each service element is expected to carry a name attribute; without one,
                // nameAttr is null.
                Node nameAttr = e.getAttributes().getNamedItem("name");
                String nodeValue = nameAttr.getNodeValue();
                System.out.print("Found service called '" + nodeValue + "'.  ");
                // These two are left deployed; every other listed name is undeployed.
                if ("AdminService".equals(nodeValue) || "Version".equals(nodeValue)) {
                    System.out.println("Not a user-defined service.");
                    continue;
                }
                // One WSDD undeployment document per service, so each deletion is a separate admin
                // request.
                String deploy =
                    "<undeployment xmlns='http://xml.apache.org/axis/wsdd/'>"
                        + "  <service name='" + nodeValue + "'/>"
                        + "</undeployment>";
                // Reuses the same options, so the request goes to the AdminService URL used for
                // listing. getBytes uses the platform default charset.
                adminClient.process(options, new ByteArrayInputStream(deploy.getBytes()));
                System.out.println("Deleted.");
            }
        }
    }
}
