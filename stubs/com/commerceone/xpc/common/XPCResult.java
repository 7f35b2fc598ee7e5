/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xpc.common;

/** a component's outcome: a code (0 = done) and a text **/
public class XPCResult {

    private final int m_code;
    private String m_text;

    public XPCResult(int code) {
        m_code = code;
    }

    public String getResultString() {
        return m_text;
    }

    public void setResultString(String text) {
        m_text = text;
    }
}
