/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq): a connection to a queue manager. It hands on to
 * the queue manager's embedded ActiveMQ broker (EmbeddedQueueManager) through JMS.
 */
package com.ibm.mq;

import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

public class MQQueueManager {

    public String name;
    private Connection m_connection;
    private Session m_session;

    /** connects to the queue manager at the properties' host name and port (MQC.*_PROPERTY) **/
    public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
        name = queueManagerName;
        Object host = properties.get(MQC.HOST_NAME_PROPERTY);
        Object port = properties.get(MQC.PORT_PROPERTY);
        try {
            m_connection = EmbeddedQueueManager.factory(queueManagerName, host == null ? "localhost" : host.toString(),
                                                        port == null ? 0 : Integer.parseInt(port.toString()))
                                               .createConnection();
            m_connection.start();
            m_session = m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        } catch (Exception e) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_Q_MGR_NOT_AVAILABLE, e);
        }
    }

    Session session() throws MQException {
        if (m_session == null) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_CONNECTION_BROKEN, null);
        }
        return m_session;
    }

    public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
        if (queueName == null || queueName.trim().length() == 0) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_UNKNOWN_OBJECT_NAME, null);
        }
        return new MQQueue(this, queueName.trim(), openOptions);
    }

    public void disconnect() throws MQException {
        try {
            if (m_connection != null) {
                m_connection.close();
            }
        } catch (JMSException e) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_CONNECTION_BROKEN, e);
        } finally {
            m_connection = null;
            m_session = null;
        }
    }
}
