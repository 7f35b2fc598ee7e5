/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xpc.abs;

/**
 * The base of a component the host runs; its log goes to the host's output.
 */
public abstract class XPCAbstractComponent {

    public void logError(String message) {
        System.err.println("[" + getClass().getName() + "] ERROR " + message);
    }

    public void logMessage(String message) {
        System.out.println("[" + getClass().getName() + "] " + message);
    }
}
