/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xdk.swi.metadox.meta;

import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * A business document of the host: an XML document of a document type, sent with a MIME type.
 */
public class Document {

    /** the name of a document type **/
    public static class Name {
        private final String m_localName;

        Name(String localName) {
            m_localName = localName;
        }

        public String getLocalName() {
            return m_localName;
        }
    }

    /** the kind of a document: its MIME type and its document type name **/
    public static class Type {
        private final String m_mimeType;
        private final Name m_documentType;

        Type(String mimeType, Name documentType) {
            m_mimeType = mimeType;
            m_documentType = documentType;
        }

        public String getMimeType() {
            return m_mimeType;
        }

        public Name getDocumentType() {
            return m_documentType;
        }
    }

    private final org.w3c.dom.Document m_dom;
    private final Type m_type;

    public Document(org.w3c.dom.Document dom, String mimeType) {
        m_dom = dom;
        String name = dom.getDocumentElement().getLocalName();
        m_type = new Type(mimeType, new Name(name == null ? dom.getDocumentElement().getTagName() : name));
    }

    public Type getType() {
        return m_type;
    }

    /** the XML tree of the document **/
    public org.w3c.dom.Document getDOM() {
        return m_dom;
    }

    /** writes the document as XML **/
    public void toStream(OutputStream out) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(m_dom), new StreamResult(out));
    }

    public String toString() {
        return m_type.getDocumentType().getLocalName() + " (" + m_type.getMimeType() + ")";
    }
}
