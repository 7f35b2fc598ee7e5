/*
 * Reads, searches, builds and writes W3C DOM trees on top of the Xerces parser and serializer.
 * Lookups look only at the direct children or attributes of the node passed in. A missing item
 * becomes a default, null, or an AustinException, depending on a required flag. New elements are
 * always created through the owner document of the node they join, then appended. Parsing sets up
 * a DOMParser, gathers error text in a buffer, and turns failures into an exception or null.
 * Writing pretty-prints without line wrapping, and flatten turns a tree into path keys made unique
 * by incrementName.
 */
package austin.util;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLUtils {
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/util/XMLUtils.java#1 $";
	private static final String cvsTagName = "$Name$";
	public static final boolean DISABLE_NAMESPACES = true;
	public static final boolean VALIDATE = true;
	private static Logger logger = Logger.getLogger(XMLUtils.class.getName());
    public static final boolean IGNORE_SAX_EXCEPTION = true;
	
    /**
     * Optional lookup: a missing attribute yields the empty string rather than an exception.
     */
    public static String getAttribute(Node node, String aName) throws AustinException {
        return getAttribute(node,aName,false);    
    }

	/**
	 * The node must be an Element or null, because getAttributes returns null for other DOM node
	 * types. A null node and a missing attribute are handled the same way.
	 */
	public static String getAttribute(Node node, String aName, boolean aRequired) throws AustinException {
        String value = null;

        if (node != null) {
	   		Node itemNode = node.getAttributes().getNamedItem(aName);
	        
	        if (itemNode != null) {
	            value = itemNode.getNodeValue();
	        }   
        }    
        
        // An attribute that is present but empty returns "" and is not treated as missing, so a
        // required check cannot tell an empty value from a default.
        if (value == null) {
        	if (aRequired) {
            	throw new AustinException("attribute '" + aName + "' missing");
        	} else {
        		value = "";
        	}
        }
        
        return value;
    }
    
	public static Node findNode(Node parent, String nodeName) throws AustinException {
        return findNode(parent,nodeName,false);
    }
    /**
     * Searches only direct children, not the whole subtree, and returns the first match in
     * document order. Names are compared by getNodeName, so a prefixed name such as "x:item" only
     * matches the exact string "x:item".
     */
    public static Node findNode(Node parent, String aName, boolean aRequired)
        throws AustinException {
        Node returnValue = null;
        
        if(null != parent)
        {
            NodeList nodeList = parent.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node currentNode = nodeList.item(i);
                if (currentNode.getNodeName().equals(aName)) {
                    returnValue = currentNode;
                    break;
                }
            }
        }
        
        if (returnValue == null && aRequired) {
            throw new AustinException("node '" + aName + "' missing");
        }
        return returnValue;
    }
    
        
	public static ArrayList findNodes(Node parent, String nodeName) throws AustinException {
        return findNodes(parent, nodeName, false);
    }

	public static ArrayList findNodes(Node parent, String aName, boolean aRequired)
    	throws AustinException {
    	return findNodes(parent, aName, aRequired, false);
    }

	/**
	 * A non-null parent always yields a list, empty when nothing matches. So aRequired raises an
	 * exception only when parent is null.
	 */
	public static ArrayList findNodes(Node parent, String aName, boolean aRequired, boolean searchAttributesToo)
        throws AustinException {
        ArrayList returnValue = null;
        
        if(null != parent) {
            returnValue = new ArrayList();
            NodeList nodeList = parent.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node currentNode = nodeList.item(i);
                if (currentNode.getNodeName().equals(aName)) {
                    returnValue.add(currentNode);
                }
            }

        	// The matching attribute, if any, is appended after all matching child nodes. Callers
        	// indexing the list see elements first, then the attribute. The parent must be an
        	// Element for getAttributes to be non-null.
        	if (searchAttributesToo) {
	        	Node n = parent.getAttributes().getNamedItem(aName);
	        	if (n != null) {
	            	returnValue.add(n);
	        	}
        	}
        }
        if (returnValue == null && aRequired) {
            throw new AustinException("node '" + aName + "' missing");
        }
        return returnValue;
    }
    
    /**
     * Keeps the input order and matches the attribute value exactly, case included. A null list
     * returns null rather than an empty list. Every entry must be an Element node, since
     * getAttributes is read without a null check.
     */
    public static ArrayList findNodeWithAttrValue(ArrayList nodes, String attrName, String attrValue) {
    	ArrayList foundNodes = null;
    	if (nodes != null) { 
      		foundNodes = new ArrayList();
      		for (int i=0; i<nodes.size(); i++) {
      			Node n = (Node)nodes.get(i);
      			Node attributeNode = n.getAttributes().getNamedItem(attrName);
      			if (attributeNode != null && attributeNode.getNodeValue().equals(attrValue)) {
      				foundNodes.add(n);
      			}
      		}
      	}
      	return foundNodes;
    }
    
    /**
     * A null parent or a missing child both fall back to defaultValue. The text is then read by
     * the single-node overload.
     */
    public static String getNodeValue(Node parent, String nodeName, String defaultValue) throws AustinException {
        if(null == parent) return defaultValue;
        else
        {
            return getNodeValue(findNode(parent,nodeName), defaultValue);
        }
    }
     /**
      * Only the first child is read. For <a>x<b/>y</a> the result is "x", and if the first child
      * is a comment its value is what gets passed on. The value is checked against the default
      * through StringUtils.checkString.
      */
     public static String getNodeValue(Node node, String defaultValue) {
         if(null == node) return defaultValue;
         // an empty element has no text child
         Node firstChild = node.getFirstChild();
         if(null == firstChild) return defaultValue;
         else return StringUtils.checkString(firstChild.getNodeValue(),defaultValue);
     }
  
    /**
     * Builds slash-separated keys by appending each element name to the parent path. For
     * <a><b>1</b><b>2</b><b>3</b></a> started with an empty path, the entries are /a/b=1, /a/b_2=2
     * and /a/b_3=3. Only non-blank text is stored, so an element with no text never registers its
     * path. A later sibling with the same name therefore reuses that path instead of getting a
     * suffix.
     */
    public static void flatten(Hashtable hash,Node currentNode,String path)
    {
        path += "/" + currentNode.getNodeName();
        NodeList nodeList=currentNode.getChildNodes();
        
        // see if path already exists
        while(null != hash.get(path))
        {   
            path=incrementName(path);
        }        
        for(int i=0;i<nodeList.getLength();i++)
        {
            Node childNode=nodeList.item(i);
            switch(childNode.getNodeType())
            {
                case Node.ELEMENT_NODE:
                    flatten(hash,childNode,path);
                    break;
                case Node.TEXT_NODE:
                {
                    // Whitespace-only text, such as the indentation between tags, is ignored.
                    // Several non-blank text children of one element each overwrite the same key,
                    // so the last one wins.
                    if(!"".equals(childNode.getNodeValue().trim()))
                        hash.put(path,childNode.getNodeValue());
                    break;
                }
                case Node.ATTRIBUTE_NODE:
                    hash.put(path+"/" + childNode.getNodeName(),childNode.getNodeValue());
            }
            
        }
    }    
    /**
     * Treats everything after the last underscore as a counter. "x" becomes "x_2" and "x_2"
     * becomes "x_3". For "/a_b" the text after the underscore is not a number, so the exception
     * leaves index at 1 and retval unchanged, giving "/a_b_2".
     */
    public static String incrementName(String value)
    {
        // does this value end with a _?
        // _\d
        int index=1;
        String retval=value;
        
        try {
            int prevIndex=value.lastIndexOf("_");
            if(prevIndex>=0)
            {
                index=Integer.parseInt(value.substring(prevIndex+1));
                // This runs only after a successful parse, so a failed parse keeps the full value
                // as the base.
                retval=value.substring(0,prevIndex);
            }
        } catch (NumberFormatException nfEx) {
        }
        return retval + "_" + (index+1);
    }
    /**
     * names, values and booleans are parallel arrays, and values must be non-null and at least as
     * long as names. An attribute is written when its value is non-empty, or when the matching
     * booleans entry is true, which forces even an empty attribute. Attribute values and the text
     * both pass through StringUtils.getRidOfLessThan. The same element is returned.
     */
    public static Node setElement(Element newElement,String value, String names[],String values[],boolean booleans[])
    {
        Document factory=newElement.getOwnerDocument();
        if(null !=names)
        {
            for(int i=0;i<names.length;i++)
            {
                if(!values[i].equals("") || (null != booleans && booleans[i])) newElement.setAttribute(names[i],StringUtils.getRidOfLessThan(values[i]));
            }
        }
        if(null != value)
            newElement.appendChild(factory.createTextNode(StringUtils.getRidOfLessThan(value)));
            
        return newElement;
    }
    
    public static Node createElement(Document document,String elementName,String value,
                                    String names[],String values[],boolean booleans[])
    {
        // The element comes from the given document, so it can be appended anywhere in that
        // document's tree.
        return setElement(document.createElement(elementName),value,names,values,booleans);
    }
    /**
     * The parent must not be a Document itself, since getOwnerDocument returns null for a Document
     * node.
     */
    public static Node addElement(Node parent,String elementName,String value,
                                String names[],String values[],boolean booleans[])
    {
        
        Node newElement=createElement(parent.getOwnerDocument(),elementName,value,names,values,booleans);
        parent.appendChild(newElement);    
        
        return newElement;
    }
    
    public static Node addElement(Node parent,String elementName) {
        return addElement(parent,elementName,null,null,null,null);
    }
    public static Node addElement(Node parent,String elementName,String value) {
        return addElement(parent,elementName,value,null,null,null);
    }
    
	/**
	 * Returns null when an optional child is missing, but "" when the child exists and has no
	 * text.
	 */
	public static  String getSimpleXMLValue(Node root, String name, boolean isMandatory) throws AustinException {
         Node node = XMLUtils.findNode(root,name,isMandatory);
         if(null==node) return null;
         else return XMLUtils.getNodeValue(node,"");
    }
    public static Document read(Reader aReader, boolean aValidating,
            boolean aReturnNullOnError) throws AustinException {
        return read(aReader, aValidating, aReturnNullOnError, null);
    }
    
    public static Document read(Reader aReader, boolean aValidating,
            boolean aReturnNullOnError, StringBuffer errorMessages)
            throws AustinException {
        return read(aReader, aValidating, aReturnNullOnError, errorMessages,
                false);
    }
    
    /**
     * The shorter overloads pass false for disableNamespaces, so namespace processing stays on
     * unless a caller asks otherwise.
     */
    public static Document read(Reader aReader, boolean aValidating,
            boolean aReturnNullOnError, StringBuffer errorMessages,
            boolean disableNamespaces)
    throws AustinException {
        final DOMParser parser = new DOMParser();
        AustinXMLHandler handler = new AustinXMLHandler();
        
        try
        {
            // Collects messages from the error handler. It is copied into errorMessages only when
            // parse returns normally, not when a SAXException is caught.
            final StringBuffer errorSB = new StringBuffer(1024);
            parser.setErrorHandler(handler);        
            // disable looking for namespaces
            if (disableNamespaces)
                parser.setFeature("http://xml.org/sax/features/namespaces",
                        false);
            // Validation and both DTD-loading features follow aValidating. A non-validating parse
            // therefore neither validates nor loads an external DTD.
            parser.setFeature("http://xml.org/sax/features/validation",
                    aValidating);
            parser.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    aValidating);
            parser.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-dtd-grammar",
                    aValidating);
            // never resolve external entities from the document
            parser.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            parser.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
            
            parser.setErrorHandler(new ErrorHandler()
            {
                public void error(SAXParseException ex) throws SAXException
                {
                    errorSB.append("XML parsing error at ["
                            + ex.getLineNumber() + ":"
                            + ex.getColumnNumber() + "] - "
                            + ex.toString());
                    logger.error("XML parsing error at [" + ex.getLineNumber()
                    + ":" + ex.getColumnNumber() + "] - "
                    + ex.toString());
                }
                
                public void fatalError(SAXParseException ex)
                throws SAXException
                {
                    logger.error(StringUtils.getStackTrace());
                    logger.error("fatal error at [" + ex.getLineNumber()
                    + ":" + ex.getColumnNumber() + "]");
                }
                
                public void warning(SAXParseException ex) throws SAXException
                {
                    errorSB.append("XML parsing warning at ["
                            + ex.getLineNumber()
                            + ":" + ex.getColumnNumber() + "]");
                    logger.warn("XML parsing warning at ["
                            + ex.getLineNumber()
                            + ":" + ex.getColumnNumber() + "]");
                }
            });
            
            // Each setErrorHandler call replaces the previous handler, so this one is in force
            // during parse. Unlike the one before it, its fatalError also records the message in
            // errorSB.
            parser.setErrorHandler(new ErrorHandler()
            {
                public void error(SAXParseException ex) throws SAXException
                {
                    errorSB.append("XML parsing error at ["
                            + ex.getLineNumber() + ":"
                            + ex.getColumnNumber() + "] - "
                            + ex.toString());
                    logger.error("XML parsing error at [" + ex.getLineNumber()
                    + ":" + ex.getColumnNumber() + "] - "
                    + ex.toString());
                }
                
                public void fatalError(SAXParseException ex)
                throws SAXException
                {
                    errorSB.append("XML parsing fatal error at ["
                            + ex.getLineNumber() + ":"
                            + ex.getColumnNumber() + "]");
                    logger.error("XML parsing fatal error at ["
                            + ex.getLineNumber() + ":"
                            + ex.getColumnNumber() + "]");
                }
                
                public void warning(SAXParseException ex) throws SAXException
                {
                    errorSB.append("XML parsing warning at ["
                            + ex.getLineNumber() + ":"
                            + ex.getColumnNumber() + "]");
                    logger.warn("XML parsing warning at ["
                            + ex.getLineNumber() + ":"
                            + ex.getColumnNumber() + "]");
                }
            });
            
            parser.parse(new InputSource(aReader));
            if (errorMessages != null)
                errorMessages.append(errorSB.toString());
        }
        catch(SAXException e)
        {
            // When the helper handler reports errors, its warning, error and fatal text is logged
            // before deciding whether to rethrow.
            if (handler.bError)  //log this error
            {
                final String s = handler.sWarning + handler.sError + handler.sFatal;
                logger.error(s);
            }
            
            // With aReturnNullOnError the caller gets null and no exception. Otherwise the SAX
            // message is wrapped with the original as cause.
            if(!aReturnNullOnError) throw new AustinException("Encountered error while processing an XML data structure:\n" + e.getMessage(),e);
            return null;
        }
        catch(IOException e) {
            // I/O failures always throw, whatever aReturnNullOnError says.
            throw new AustinException("Error reading XML file.", e);
        }
        
        // Even after parse returns, a set bError turns the result into an exception carrying the
        // handler's collected text.
        if(handler.bError)
        {
            final String s = handler.sWarning + handler.sError + handler.sFatal;
            throw new AustinException("Error parsing XML:" + s);
        }
        return parser.getDocument();
    }
    
    /**
     * Strict form: any parse failure throws, and namespaces stay enabled.
     */
    public static Document read(Reader aReader, boolean aValidating) throws AustinException
    {
        return read(aReader, aValidating, false, null, false);
    }
    /**
     * The caller's writer is wrapped, flushed but not closed, so the caller still owns and must
     * close it. A non-null dtd becomes the DOCTYPE system identifier with no public identifier.
     */
    public static void write(Document toWrite,Writer outputStream,String dtd, boolean useCDATA) throws AustinException {
    	PrintWriter writer = new PrintWriter(outputStream);
        OutputFormat fmt=new OutputFormat(toWrite);
        if(null != dtd) fmt.setDoctype(null,dtd);
        fmt.setIndenting(true);
        // A line width of zero turns off wrapping, so long text and attribute values stay on one
        // line while elements are still indented.
        fmt.setLineWidth(0);
        BaseMarkupSerializer serializer=new XMLSerializer(fmt);
        serializer.setOutputCharStream(writer);
        try {
        	serializer.serialize(toWrite);
        } catch(IOException e) {
            throw new AustinException("Error writing XML file",e);     
        }
        writer.flush();
    }
    /**
     * Uses the same formatting as write but writes no DOCTYPE, and returns the whole document as a
     * string.
     */
    public static String docToString(Document toWrite){
  
      StringWriter writer = new StringWriter();
    
      OutputFormat fmt=new OutputFormat(toWrite);
      fmt.setIndenting(true);
      fmt.setLineWidth(0);
      BaseMarkupSerializer serializer=new XMLSerializer(fmt);
      serializer.setOutputCharStream(writer);
      try {
        	serializer.serialize(toWrite);
      } catch(IOException e) {
        throw new AustinException("Error writing XML file to String", e);
      }
      
      return writer.toString();
   
    }
    public static void write(Document toWrite,Writer outputStream,String dtd) throws AustinException {
    	write( toWrite, outputStream,dtd,false );
    
    }
    public static void write(Document toWrite,Writer outputStream) throws AustinException {
   		write( toWrite, outputStream,null,false );
    }
    /**
     * The root element is appended at once, so the returned document is never empty.
     */
    public static Document createDocument(String rootName) {
        Document doc=new org.apache.xerces.dom.DocumentImpl();
        Node root=doc.createElement(rootName);
        doc.appendChild(root);
        return doc;
    }
    /**
     * Small demo: sets text and an attribute on the root, adds two child elements, then prints the
     * document with a DOCTYPE to standard output.
     */
    public static void main(String[] args) throws Exception {
        Document doc=new org.apache.xerces.dom.DocumentImpl();
        Node root=doc.createElement("cXML");
        doc.appendChild(root);
        setElement((Element)root,"ahahah",new String[] {"name"},new String[] {"jordan"},null);
        addElement((Element)root,"name","jordan");
        addElement((Element)root,"last","sample");
        
        write(doc,new PrintWriter(System.out),"http://xml.cXML.org/schemas/cXML/1.1.007/cXML.dtd");
        System.exit(0);
        
    }

	static Class cachedClass;

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Only the message is carried over; the ClassNotFoundException is not attached as the
			// cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    
}
