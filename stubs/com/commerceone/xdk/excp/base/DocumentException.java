/*
 * Stand-in for the Commerce One marketplace host SDK (com.commerceone.*), in which the purchase-order forwarder
 * (welvelix.c1.XPCPOIntegratorForwarder) runs as a component. A plain stand-in that lets that component run outside
 * the host: only the members it calls.
 */
package com.commerceone.xdk.excp.base;

/** a document could not be read or written **/
public class DocumentException extends Exception {
}
