/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xdk.swi.metadox.meta;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The envelope of a request the host received: its correlation id (the request's file is
 * filestore/request/R_<correlation id>.xml under the host's root) and the documents attached to it.
 */
public class Envelope {

    private final Object m_correlationId;
    private final Vector m_attachments = new Vector();

    public Envelope(Object correlationId) {
        m_correlationId = correlationId;
    }

    public Object getCorrelationId() {
        return m_correlationId;
    }

    public void addAttachment(Document doc) {
        m_attachments.add(doc);
    }

    public Enumeration getAttachments() {
        return m_attachments.elements();
    }
}
