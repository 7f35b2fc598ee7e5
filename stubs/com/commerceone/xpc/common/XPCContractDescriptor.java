/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xpc.common;

/** one named, typed input or output of a component's method **/
public class XPCContractDescriptor {

    private final String m_name;
    private final Class m_type;

    public XPCContractDescriptor(String name, Class type) {
        m_name = name;
        m_type = type;
    }
}
