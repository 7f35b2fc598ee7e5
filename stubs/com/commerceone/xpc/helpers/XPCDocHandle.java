/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xpc.helpers;

import com.commerceone.xdk.swi.metadox.meta.Document;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes values into a document by path: Root/Child/... from the root element, each step the first child element
 * of that name (made when missing).
 */
public class XPCDocHandle {

    private final Document m_doc;

    public XPCDocHandle(Object doc) {
        m_doc = (Document) doc;
    }

    public void set(String path, String value) {
        String[] steps = path.split("/");
        Element e = m_doc.getDOM().getDocumentElement();
        if (!e.getTagName().equals(steps[0])) {
            throw new IllegalArgumentException("path " + path + " does not start at " + e.getTagName());
        }
        for (int i = 1; i < steps.length; i++) {
            Element next = null;
            for (Node n = e.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals(steps[i])) {
                    next = (Element) n;
                }
            }
            if (next == null) {
                next = (Element) e.appendChild(e.getOwnerDocument().createElement(steps[i]));
            }
            e = next;
        }
        e.setTextContent(value);
    }
}
