/*
 * Part of the stand-in for the IBM WebSphere MQ client (com.ibm.mq, com.ibm.mq.jms): where the queue managers are.
 * A queue manager is an ActiveMQ 5 broker of the same name. The first connection in a JVM to a queue manager on
 * this machine whose port nobody listens on starts it in this JVM (messages kept in memory, a TCP listener on the
 * port so other programs on the machine reach it); later connections use it, in-JVM or over TCP. A queue manager on
 * another host is reached over TCP at its host and port. Not an IBM class.
 */
package com.ibm.mq;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

public final class EmbeddedQueueManager {

    private static final HashMap s_brokers = new HashMap();

    private EmbeddedQueueManager() {
    }

    /** a JMS connection factory of the queue manager at host:port (port 0: only in this JVM) **/
    public static synchronized ActiveMQConnectionFactory factory(String name, String host, int port) throws Exception {
        String url;
        if (s_brokers.containsKey(name)) {
            url = "vm://" + name + "?create=false";
        } else if (port > 0 && (!isLocal(host) || listening(host, port))) {
            url = "tcp://" + host + ":" + port;
        } else {
            BrokerService b = new BrokerService();
            b.setBrokerName(name);
            b.setPersistent(false);
            b.setUseJmx(false);
            b.setUseShutdownHook(true);
            if (port > 0) {
                b.addConnector("tcp://" + host + ":" + port);
            }
            b.start();
            b.waitUntilStarted();
            s_brokers.put(name, b);
            url = "vm://" + name + "?create=false";
        }
        ActiveMQConnectionFactory f = new ActiveMQConnectionFactory(url);
        // messages stay on the queue until a receiver takes one, so selectors see all of them
        f.getPrefetchPolicy().setAll(0);
        return f;
    }

    private static boolean isLocal(String host) {
        try {
            InetAddress a = InetAddress.getByName(host);
            return a.isLoopbackAddress() || a.isAnyLocalAddress() || a.equals(InetAddress.getLocalHost());
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean listening(String host, int port) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 1000);
            s.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
