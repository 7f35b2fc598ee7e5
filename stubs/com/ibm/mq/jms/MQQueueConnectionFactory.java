/*
 * Stand-in for the IBM WebSphere MQ classes for JMS (com.ibm.mq.jms): the queue connection factory of a queue
 * manager (see MQConnectionFactory).
 */
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;

public class MQQueueConnectionFactory extends MQConnectionFactory implements QueueConnectionFactory {

    public QueueConnection createQueueConnection() throws JMSException {
        return target().createQueueConnection();
    }

    public QueueConnection createQueueConnection(String user, String password) throws JMSException {
        return target().createQueueConnection(user, password);
    }
}
