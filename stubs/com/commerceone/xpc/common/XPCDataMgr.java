/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xpc.common;

import java.util.HashMap;

/** the named documents the host hands a component and takes back from it **/
public class XPCDataMgr {

    private final HashMap m_data = new HashMap();

    public Object get(String name) {
        return m_data.get(name);
    }

    public void set(String name, Object value) {
        m_data.put(name, value);
    }
}
