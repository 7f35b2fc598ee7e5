/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.CBL.CBL_sox;

import com.commerceone.xdk.swi.metadox.meta.Document;

/**
 * The purchase order response document (root element PurchaseOrderResponse).
 */
public class PurchaseOrderResponse extends Document {

    public PurchaseOrderResponse(org.w3c.dom.Document dom) {
        super(dom, "text/xml");
        if (!"PurchaseOrderResponse".equals(dom.getDocumentElement().getTagName())) {
            throw new IllegalArgumentException("not a PurchaseOrderResponse: " + dom.getDocumentElement().getTagName());
        }
    }
}
