/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq): a queue opened on a queue manager. A put sends
 * the message to the JMS queue of that name, its descriptor in message properties (a message of the string format
 * as a JMS text message, others as bytes, so JMS programs on the queue manager read the text); a get takes the
 * first message whose ids match, waiting when asked, a text message of a JMS program too.
 */
package com.ibm.mq;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.TextMessage;

public class MQQueue {

    static final String MSGID = "MQ_MSGID";
    static final String CORRELID = "MQ_CORRELID";

    private final MQQueueManager m_qmgr;
    private final String m_name;
    private final int m_openOptions;

    MQQueue(MQQueueManager qmgr, String name, int openOptions) {
        m_qmgr = qmgr;
        m_name = name;
        m_openOptions = openOptions;
    }

    /**
     * Any name gives a queue here, because the ActiveMQ broker makes a queue on first use, while a
     * real queue manager refuses to open a queue that is not defined, with reason 2085
     * (MQRC_UNKNOWN_OBJECT_NAME).
     */
    private Queue queue() throws JMSException, MQException {
        return m_qmgr.session().createQueue(m_name);
    }

    public void put(MQMessage msg, MQPutMessageOptions pmo) throws MQException {
        if ((m_openOptions & MQC.MQOO_OUTPUT) == 0) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NOT_OPEN_FOR_OUTPUT, null);
        }
        if ((pmo.options & MQC.MQPMO_NEW_MSG_ID) != 0 || Arrays.equals(msg.messageId, new byte[24])) {
            msg.messageId = newId();
        }
        if ((pmo.options & MQC.MQPMO_NEW_CORREL_ID) != 0) {
            msg.correlationId = newId();
        }
        if (msg.replyToQueueName.trim().length() > 0 && msg.replyToQueueManagerName.trim().length() == 0) {
            msg.replyToQueueManagerName = m_qmgr.name;
        }
        msg.putDateTime = new GregorianCalendar();
        try {
            Message m;
            if (MQC.MQFMT_STRING.equals(msg.format)) {
                m = m_qmgr.session().createTextMessage(new String(msg.data(), msg.charset()));
            } else {
                BytesMessage b = m_qmgr.session().createBytesMessage();
                b.writeBytes(msg.data());
                m = b;
            }
            m.setStringProperty(MSGID, hex(msg.messageId));
            m.setStringProperty(CORRELID, hex(msg.correlationId));
            m.setIntProperty("MQ_MSGTYPE", msg.messageType);
            m.setIntProperty("MQ_FEEDBACK", msg.feedback);
            m.setStringProperty("MQ_FORMAT", msg.format);
            m.setIntProperty("MQ_CCSID", msg.characterSet);
            m.setIntProperty("MQ_ENCODING", msg.encoding);
            m.setStringProperty("MQ_REPLYTOQ", msg.replyToQueueName);
            m.setStringProperty("MQ_REPLYTOQMGR", msg.replyToQueueManagerName);
            m.setLongProperty("MQ_PUTTIME", msg.putDateTime.getTimeInMillis());
            MessageProducer p = m_qmgr.session().createProducer(queue());
            try {
                p.send(m, msg.persistence == MQC.MQPER_PERSISTENT ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT,
                       Math.max(0, Math.min(9, msg.priority)), 0);
            } finally {
                p.close();
            }
        } catch (JMSException e) {
            // Any JMS failure of the put is reported as MQRC_CONNECTION_BROKEN here, where a real
            // queue manager gives the reason of the failure, such as a full queue.
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_CONNECTION_BROKEN, e);
        }
    }

    public void get(MQMessage msg, MQGetMessageOptions gmo) throws MQException {
        // Only whether some input option is set is checked: MQOO_INPUT_EXCLUSIVE does not keep
        // other readers off the queue here, as it does on a real queue manager.
        if ((m_openOptions & (MQC.MQOO_INPUT_AS_Q_DEF | MQC.MQOO_INPUT_SHARED | MQC.MQOO_INPUT_EXCLUSIVE)) == 0) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NOT_OPEN_FOR_INPUT, null);
        }
        StringBuffer selector = new StringBuffer();
        if ((gmo.matchOptions & MQC.MQMO_MATCH_MSG_ID) != 0 && !Arrays.equals(msg.messageId, new byte[24])) {
            selector.append(MSGID).append(" = '").append(hex(msg.messageId)).append("'");
        }
        if ((gmo.matchOptions & MQC.MQMO_MATCH_CORREL_ID) != 0 && !Arrays.equals(msg.correlationId, new byte[24])) {
            selector.append(selector.length() > 0 ? " AND " : "").append(CORRELID).append(" = '")
                    .append(hex(msg.correlationId)).append("'");
        }
        Message m;
        try {
            MessageConsumer c = m_qmgr.session().createConsumer(queue(), selector.length() == 0 ? null : selector.toString());
            try {
                if ((gmo.options & MQC.MQGMO_WAIT) == 0) {
                    m = c.receiveNoWait();
                } else if (gmo.waitInterval == MQC.MQWI_UNLIMITED) {
                    m = c.receive();
                } else {
                    m = c.receive(Math.max(1, gmo.waitInterval));
                }
            } finally {
                c.close();
            }
            if (m == null) {
                throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NO_MSG_AVAILABLE, null);
            }
            // a message sent by a JMS program has no descriptor properties: it gets the defaults of
            // a new message, a text one the string format
            MQMessage d = new MQMessage();
            msg.messageId = unhex(m.getStringProperty(MSGID));
            msg.correlationId = unhex(m.getStringProperty(CORRELID));
            msg.messageType = m.propertyExists("MQ_MSGTYPE") ? m.getIntProperty("MQ_MSGTYPE") : d.messageType;
            msg.feedback = m.propertyExists("MQ_FEEDBACK") ? m.getIntProperty("MQ_FEEDBACK") : d.feedback;
            msg.format = m.propertyExists("MQ_FORMAT") ? m.getStringProperty("MQ_FORMAT")
                    : (m instanceof TextMessage ? MQC.MQFMT_STRING : d.format);
            msg.characterSet = m.propertyExists("MQ_CCSID") ? m.getIntProperty("MQ_CCSID") : d.characterSet;
            msg.encoding = m.propertyExists("MQ_ENCODING") ? m.getIntProperty("MQ_ENCODING") : d.encoding;
            msg.replyToQueueName = m.propertyExists("MQ_REPLYTOQ") ? m.getStringProperty("MQ_REPLYTOQ") : d.replyToQueueName;
            msg.replyToQueueManagerName = m.propertyExists("MQ_REPLYTOQMGR") ? m.getStringProperty("MQ_REPLYTOQMGR")
                    : d.replyToQueueManagerName;
            msg.persistence = m.getJMSDeliveryMode() == DeliveryMode.PERSISTENT ? MQC.MQPER_PERSISTENT : MQC.MQPER_NOT_PERSISTENT;
            msg.priority = m.getJMSPriority();
            msg.putDateTime = new GregorianCalendar();
            msg.putDateTime.setTimeInMillis(m.propertyExists("MQ_PUTTIME") ? m.getLongProperty("MQ_PUTTIME") : m.getJMSTimestamp());
            if (m instanceof TextMessage) {
                String text = ((TextMessage) m).getText();
                msg.setData(text == null ? new byte[0] : text.getBytes(msg.charset()));
            } else {
                BytesMessage b = (BytesMessage) m;
                byte[] data = new byte[(int) b.getBodyLength()];
                b.readBytes(data);
                msg.setData(data);
            }
        } catch (JMSException e) {
            throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_CONNECTION_BROKEN, e);
        }
    }

    /**
     * Nothing is released here and the object stays usable for put and get, while the real close
     * gives up the queue handle, after which further calls on it fail.
     */
    public void close() throws MQException {
        // nothing is held open between calls
    }

    private static byte[] newId() {
        UUID u = UUID.randomUUID();
        byte[] id = new byte[24];
        System.arraycopy("AMQ ".getBytes(), 0, id, 0, 4);
        long t = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            id[4 + i] = (byte) (t >>> (56 - 8 * i));
            id[12 + i] = (byte) (u.getMostSignificantBits() >>> (56 - 8 * i));
        }
        for (int i = 0; i < 4; i++) {
            id[20 + i] = (byte) (u.getLeastSignificantBits() >>> (24 - 8 * i));
        }
        return id;
    }

    static String hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            sb.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        }
        return sb.toString().toUpperCase();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[24];
        for (int i = 0; s != null && i < b.length && 2 * i + 1 < s.length(); i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
