/*
 * Serves a document-style SOAP operation by handing the body's payload XML to a script and putting
 * the script's XML reply into the response body. invoke drives the path: processRequest serializes
 * the first body child, validates it against the first XML Schema in the WSDL document kept under
 * the "WSDL" context property and strips its prefixes through NamespaceHandler. It then calls
 * _callTrigoScript with the service name, the body element's local name and its prefix. The
 * returned string is validated against the same schema and parsed into a DOM before it is added to
 * the response. Each invocation registers its thread with FuzaoThread under a counter-based name
 * and unregisters it in a finally block.
 */
package cyveza.providers;

import austin.util.FuzaoThread;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Service that delegates invocation to trigo's fuzao using the document model
 */
public class DocumentTrigoScriptProvider extends AbstractTrigoScriptProvider
{

    /**
     * Shared by all instances of this class and read only through the synchronized
     * getThreadCounter, so concurrent requests each get a distinct suffix.
     */
    private static int threadCounter = 0;

    /**
     * generateWSDL runs before either validation step reads the "WSDL" context property, which
     * both of them cast to a Document.
     */
    public void invoke(MessageContext messageContext) throws AxisFault {
        generateWSDL(messageContext);

        SOAPService soapService = messageContext.getService();
        // The thread name is the service name plus the counter, e.g. "Orders_0" and then
        // "Orders_1" on the next call; unregisterThread in the finally releases it even when a
        // fault is thrown below.
        FuzaoThread.registerThreadWithPool(soapService.getName() + "_" + getThreadCounter(),
                                           "default",
                                           false);
        try {
        Message responseMsg = messageContext.getResponseMessage();
        SOAPEnvelope resEnv;
        // Reuses a response message already set on the context; otherwise builds one with the
        // context's SOAP constants and schema version and stores it there.
        if (responseMsg == null) {
            resEnv = new SOAPEnvelope(messageContext.getSOAPConstants(),
                                      messageContext.getSchemaVersion());
            responseMsg = new Message(resEnv);
            messageContext.setResponseMessage(responseMsg);
        }
        else {
            resEnv = responseMsg.getSOAPEnvelope();
        }

        Message reqMsg = messageContext.getRequestMessage();
        SOAPEnvelope reqEnv = reqMsg.getSOAPEnvelope();

        // Despite its name, this holds the script's reply XML; a null reply leaves the response
        // body empty.
        String request = processRequest(reqMsg, messageContext, soapService);

        // add the response body
        if (request != null)
        {
            // The reply is checked against the schema before it is parsed, so a reply the schema
            // rejects ends as an AxisFault rather than as a body element.
            if ( validateAgainstWSDL( request, messageContext )) {
                resEnv.addBodyElement(new SOAPBodyElement(stringToDocument(request).getDocumentElement()));
            } else {
                throw new AxisFault("Outgoing response is invalid!");
            }
        }

        } finally {
            FuzaoThread.unregisterThread();
        }
    }

    /**
     * The payload is validated and stripped first, but the namespace and operation name are read
     * from a fresh DOM of the original envelope, so they still see the prefix that validateRequest
     * removes from the payload.
     */
    protected String processRequest(Message reqMsg, MessageContext messageContext, SOAPService soapService)
            throws AxisFault
    {
        String message = getRequestString(reqMsg);
        message = validateRequest(message,messageContext);
        String namespace = getNamespace(reqMsg);
        String operationName=getOperationName(reqMsg);
        // The script's return is cast to String, so a script returning any other type causes a
        // ClassCastException here.
        return (String)this._callTrigoScript(soapService.getName(),operationName,message,namespace);
    }

    protected String removeNamespace(Message message) throws AxisFault {
        return stripNamespace(getRequestNode(message));
    }

    /**
     * Returns true once the whole document parses under the schema; ExceptionErrorHandler rethrows
     * warnings as well as errors, so any schema complaint ends as an AxisFault whose message
     * starts with "Could not validate against WSDL:".
     */
    protected boolean validateAgainstWSDL(String xml, MessageContext messageContext) throws AxisFault {
        Document wsdl = (Document) messageContext.getProperty("WSDL");
        NodeList schemas = wsdl.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "schema");
        // Only the first xsd:schema element of the WSDL is used; further schema blocks are not
        // consulted.
        Node schemaNode = schemas.item(0);

        // create a String out of the schema object so it can be passed to the parser
        StringWriter schemaWriter = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(schemaNode),
                                new StreamResult(schemaWriter));
        } catch (TransformerConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (TransformerException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (TransformerFactoryConfigurationError e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        }

        String schemaStringXML = schemaWriter.toString();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // Validation combined with the JAXP schemaLanguage and schemaSource properties makes the
        // parser check against the serialized XML Schema instead of a DTD.
        factory.setValidating(true);

        try {
            SAXParser parser = factory.newSAXParser();

            parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                    "http://www.w3.org/2001/XMLSchema");

            parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource",
                    new InputSource(new StringReader(schemaStringXML)));

            ExceptionErrorHandler ExceptionErrorHandler = new ExceptionErrorHandler();
            parser.parse(new InputSource(new StringReader(xml)), ExceptionErrorHandler);
        } catch (ParserConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (SAXException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (IOException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        }
        logger.debug("parsing a valid message was successful");
        return true;
    }

    /**
     * Same schema setup as validateAgainstWSDL, but the parse feeds NamespaceHandler, so one pass
     * both validates the request and rebuilds it; the returned string replaces the caller's
     * request, with element and attribute names reduced to their local names.
     */
    private String validateRequest(String request, MessageContext messageContext) throws AxisFault {
        Document wsdl = (Document) messageContext.getProperty("WSDL");
        NodeList schemas = wsdl.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "schema");
        Node schemaNode = schemas.item(0);

        // create a String out of the schema object so it can be passed to the parser
        StringWriter schemaWriter = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(schemaNode),
                                new StreamResult(schemaWriter));
        } catch (TransformerConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (TransformerException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (TransformerFactoryConfigurationError e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        }

        String schemaStringXML = schemaWriter.toString();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);

        try {
            SAXParser parser = factory.newSAXParser();

            parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                    "http://www.w3.org/2001/XMLSchema");

            parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource",
                    new InputSource(new StringReader(schemaStringXML)));

            NamespaceHandler namespaceHandler = new NamespaceHandler();
            parser.parse(new InputSource(new StringReader(request)), namespaceHandler);
            request = namespaceHandler.getXML();
        } catch (ParserConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (SAXException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        } catch (IOException e) {
            throw new AxisFault("Could not validate against WSDL:" + e.getMessage());
        }

        logger.debug("parsing a valid request was successful");

        return request;
    }

    /**
     * Rethrows an AxisFault unchanged and wraps any other failure in a new AxisFault that carries
     * only its message.
     */
    private Document messageToDocument(Message message) throws AxisFault {
        Document doc;
        try {
            SOAPEnvelope envelope = message.getSOAPEnvelope();
            doc = envelope.getAsDocument();
        } catch (org.apache.axis.AxisFault axisFault) {
            throw axisFault;
        } catch (Exception e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        }
        return doc;
    }

    private Document stringToDocument(String xml) throws AxisFault {
        try {
            return org.apache.axis.utils.XMLUtils.newDocument(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        } catch (SAXException e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        } catch (IOException e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        }
    }

    /**
     * Identity transform of the node to text; the cause is only logged, and callers receive a
     * generic "Could not execute service" fault.
     */
    private String nodeToString(Node node) throws AxisFault {
        Transformer transformer = null;
        try {
            StringWriter strWriter = new StringWriter();
            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(node), new StreamResult(strWriter));
            return strWriter.toString();
        } catch (TransformerConfigurationException e) {
            logger.error("Problem", e);
            throw new AxisFault("Could not execute service");
        } catch (TransformerException e) {
            logger.error("Problem", e);
            throw new AxisFault("Could not execute service");
        } catch (TransformerFactoryConfigurationError e) {
            logger.error("Problem", e);
            throw new AxisFault("Could not execute service");
        }
    }

    private String getRequestString(Message reqMsg) throws AxisFault {
        String message;
        try {
            // Takes only the first child of the SOAP body and relies on its toString for the XML
            // text; an empty body makes next() throw NoSuchElementException, which is not caught
            // here.
            SOAPBody body = reqMsg.getSOAPEnvelope().getBody();
            Object bodyElement = body.getChildElements().next();
            message = bodyElement.toString();
        } catch (SOAPException e) {
            logger.error("Problem getting SOAPBody as String", e);
            throw new AxisFault("Invalid request");
        }
        return message;
    }

    /**
     * Converts the whole envelope to a DOM on every call, then returns the first child of the
     * first Body element in the SOAP 1.1 envelope namespace; when no such Body exists, the null
     * access is wrapped in an AxisFault.
     */
    private Node getRequestNode(Message message) throws AxisFault {
        Document doc;
        Node node;
        try {
            SOAPEnvelope envelope = message.getSOAPEnvelope();
            doc = envelope.getAsDocument();
            NodeList nodes = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            node = nodes.item(0).getFirstChild();
        } catch (org.apache.axis.AxisFault axisFault) {
            throw axisFault;
        } catch (Exception e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        }
        return node;
    }

    /**
     * The request element's local name, e.g. "getPrice" for <ns:getPrice>, is used as the
     * operation name.
     */
    private String getOperationName(Message reqMsg) throws AxisFault {
        return getRequestNode(reqMsg).getLocalName();
    }

    /**
     * Returns the node's prefix, e.g. "ns" for <ns:getPrice>, or null when it has none, not its
     * namespace URI; this prefix is what the script receives as its namespace argument.
     */
    private String getNamespace(Message reqMsg) throws AxisFault {
        Node node = getRequestNode(reqMsg);
        return getNamespace(node);
    }

    private String getNamespace(Node node) throws AxisFault {
        try {
            return node.getPrefix();
        }
        catch (Exception e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        }
    }

    private String stripNamespace(Node node) throws AxisFault {
        return stripNamespaceByParsing(node);
    }

    /**
     * Serializes the node and re-parses it with a Xerces SAX reader so NamespaceHandler can
     * rebuild it without prefixes; parse errors and warnings are wrapped in an AxisFault.
     */
    private String stripNamespaceByParsing(Node node) throws AxisFault {
        XMLReader reader = new org.apache.xerces.parsers.SAXParser();
        NamespaceHandler namespaceHandler = new NamespaceHandler();
        reader.setContentHandler(namespaceHandler);
        reader.setErrorHandler(namespaceHandler);
        InputSource source = new InputSource(new StringReader(nodeToString(node)));
        try {
            reader.parse(source);
        } catch (IOException e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        } catch (SAXException e) {
            throw new org.apache.axis.AxisFault(e.getMessage());
        }
        return namespaceHandler.getXML();
    }

    /**
     * Walks the tree depth first and clears the prefix only on nodes without children; nodes that
     * have children keep theirs.
     */
    private void stripNamespaceByNode(Node node) {
        if (node.hasChildNodes()) {
            for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                Node childNode = node.getChildNodes().item(i);
                stripNamespaceByNode(childNode);
            }
        } else {
            node.setPrefix(NAMESPACE_EMPTY);
        }
    }

    /**
     * Turns every parser problem callback, warnings included, into a thrown exception, so parsing
     * stops at the first one.
     */
    public static class ExceptionErrorHandler extends DefaultHandler {

        public ExceptionErrorHandler() {
        }

        public void warning(SAXParseException e) throws SAXException {
            throw e;
        }

        public void error(SAXParseException e) throws SAXException {
            throw e;
        }

        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }
    }

    /**
     * A null prefix passed to setPrefix means the node has no prefix.
     */
    private static final String NAMESPACE_EMPTY = null;

    /**
     * Post-increment returns the old value, so the first caller gets 0; once Integer.MAX_VALUE has
     * been handed out, the counter wraps to negative numbers.
     */
    private static synchronized int getThreadCounter(){
        return threadCounter++;
    }

}
