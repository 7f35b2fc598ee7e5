/*
 * Rebuilds the parsed XML as a string from SAX events, writing every element and attribute under
 * its local name so that prefixes disappear. Any parser warning or error is rethrown, which stops
 * the parse. getXML returns the text gathered since the last startDocument, so one instance can
 * serve several parses in turn.
 */
package cyveza.providers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class NamespaceHandler extends DefaultHandler {

    public static final String SINGLE_QUOTE = "\"";
    public static final String ATTRIBUTE_ASSIGNMENT = "=";
    public static final String XMLNS = "xmlns";
    public static final String SINGLE_WHITESPACE = " ";
    public static final String OPEN_END_TAG = "</";
    public static final String CLOSE_TAG = ">";
    public static final String OPEN_START_TAG = "<";
    protected StringBuffer accumulator= new StringBuffer();

    public String getXML(){
        return accumulator.toString();
    }

    public NamespaceHandler(){
    }

    public void startDocument(){
        accumulator= new StringBuffer();
    }

    public void characters(char[] ch, int start, int length){
        // Text is escaped with & handled first, so "a<b&c" becomes "a&lt;b&amp;c" without
        // double-escaping the entity produced for <.
        accumulator.append(escapeXml(new String(ch, start, length)));
    }

    private static String escapeXml(String text){
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes){
        accumulator.append(OPEN_START_TAG);
        accumulator.append(localName);
        for(int i = 0; i < attributes.getLength(); i++){
            // Adds each attribute
            accumulator.append(SINGLE_WHITESPACE);
            accumulator.append(attributes.getLocalName(i));
            accumulator.append(ATTRIBUTE_ASSIGNMENT);
            accumulator.append(SINGLE_QUOTE);
            // Values are wrapped in the SINGLE_QUOTE constant, and any occurrence of that
            // character inside a value is written as &quot;, e.g. say "hi" becomes say
            // &quot;hi&quot;.
            accumulator.append(escapeXml(attributes.getValue(i)).replace(SINGLE_QUOTE, "&quot;"));
            accumulator.append(SINGLE_QUOTE);
        }
        accumulator.append(CLOSE_TAG);
    }

    public void endElement(String uri, String localName, String qName){
        accumulator.append(OPEN_END_TAG);
        accumulator.append(localName);
        accumulator.append(CLOSE_TAG);
    }

    public void endDocument(){
    }

    public void warning(SAXParseException e) throws SAXParseException {
        throw e;
    }

    public void error(SAXParseException e) throws SAXParseException {
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }
}
