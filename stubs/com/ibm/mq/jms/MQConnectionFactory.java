/*
 * Stand-in for the IBM WebSphere MQ classes for JMS (com.ibm.mq.jms): the connection factory of a queue manager,
 * set by its name, host, port and channel. Connections hand on to the queue manager's ActiveMQ broker
 * (com.ibm.mq.EmbeddedQueueManager).
 */
package com.ibm.mq.jms;

import com.ibm.mq.EmbeddedQueueManager;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSContext;
import javax.jms.JMSException;
import javax.jms.JMSRuntimeException;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQConnectionFactory implements ConnectionFactory {

    private int m_transport = JMSC.MQJMS_TP_BINDINGS_MQ;
    private String m_queueManager = "";
    private String m_host = "localhost";
    private String m_channel = "";
    private int m_port = 1414;

    public void setTransportType(int type) {
        m_transport = type;
    }

    public void setQueueManager(String name) {
        m_queueManager = name;
    }

    public void setHostName(String host) {
        m_host = host;
    }

    /**
     * The channel is kept but never used, while a real client connection goes through this
     * server-connection channel.
     */
    public void setChannel(String channel) {
        m_channel = channel;
    }

    public void setPort(int port) {
        m_port = port;
    }

    /** the queue manager's broker: over the network for client transport, else only in this JVM **/
    ActiveMQConnectionFactory target() throws JMSException {
        try {
            // Bindings transport passes port 0 and so reaches only a broker in this JVM, where
            // real bindings mode reaches a queue manager in another process on the machine.
            return EmbeddedQueueManager.factory(m_queueManager, m_host, m_transport == JMSC.MQJMS_TP_CLIENT_MQ_TCPIP ? m_port : 0);
        } catch (JMSException e) {
            throw e;
        } catch (Exception e) {
            JMSException j = new JMSException("queue manager " + m_queueManager + " not available: " + e);
            j.setLinkedException(e);
            throw j;
        }
    }

    public Connection createConnection() throws JMSException {
        return target().createConnection();
    }

    public Connection createConnection(String user, String password) throws JMSException {
        return target().createConnection(user, password);
    }

    public JMSContext createContext() {
        return createContext(JMSContext.AUTO_ACKNOWLEDGE);
    }

    public JMSContext createContext(String user, String password) {
        return createContext(user, password, JMSContext.AUTO_ACKNOWLEDGE);
    }

    public JMSContext createContext(String user, String password, int mode) {
        try {
            return target().createContext(user, password, mode);
        } catch (JMSException e) {
            throw new JMSRuntimeException(e.getMessage(), e.getErrorCode(), e);
        }
    }

    public JMSContext createContext(int mode) {
        try {
            return target().createContext(mode);
        } catch (JMSException e) {
            throw new JMSRuntimeException(e.getMessage(), e.getErrorCode(), e);
        }
    }
}
