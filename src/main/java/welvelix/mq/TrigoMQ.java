/*
 * Connects to an MQ queue manager and puts and gets text messages on named queues, for datagrams,
 * requests and replies. The open, put and get options of each call are parsed from text by
 * parseOptions, falling back to the defaults below when the text is empty. Every put or get opens
 * its queue, does the one operation and closes the queue in a finally block, so no queue handle
 * outlives a call. sendTextMsg with a reply queue, getResponseToMsg and sendMQReply work as a pair
 * through ids: the sent request keeps the id the put gave it, the reply's correlation id is set to
 * it, and the reply is fetched by matching that correlation id. Message ids cross into scripts as
 * upper-case hex text through toHex and fromHex.
 */
package welvelix.mq;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The MQ helpers of the script operations (the base MQ API; TrigoJMS is the JMS twin). Options
 * are given as text: names of MQ constants (MQOO_OUTPUT, MQGMO_WAIT...) or numbers, joined by
 * '|', '+' or ','; an empty text takes the defaults below. A request and its reply are matched
 * the MQ way: the reply's correlation id is the request's message id.
 */
public class TrigoMQ {

    private static Logger logger = Logger.getLogger(TrigoMQ.class.getName());

    /**
     * Defaults: open for output or for input as the queue defines, failing instead of blocking
     * while the queue manager quiesces, put outside a syncpoint with a fresh message id, and get
     * outside a syncpoint waiting up to WAIT_INTERVAL.
     */
    public static final int DEFAULT_OUTPUT_OPTIONS = MQC.MQOO_OUTPUT | MQC.MQOO_FAIL_IF_QUIESCING;
    public static final int DEFAULT_INPUT_OPTIONS = MQC.MQOO_INPUT_AS_Q_DEF | MQC.MQOO_FAIL_IF_QUIESCING;
    public static final int DEFAULT_PUT_OPTIONS = MQC.MQPMO_NO_SYNCPOINT | MQC.MQPMO_NEW_MSG_ID;
    public static final int DEFAULT_GET_OPTIONS = MQC.MQGMO_WAIT | MQC.MQGMO_NO_SYNCPOINT;

    /** how long a get with MQGMO_WAIT waits, in ms **/
    public static final int WAIT_INTERVAL = 5000;

    /**
     * Host, port and channel fall back to localhost, 1414 and an empty channel through
     * StringUtils; a connection failure is rethrown as an AustinException naming the queue manager
     * and address.
     */
    public static MQQueueManager mqGetQueueMgr(String host, String port, String channel, String qmgrName) {
        Hashtable props = new Hashtable();
        props.put(MQC.HOST_NAME_PROPERTY, StringUtils.checkString(host, "localhost"));
        props.put(MQC.PORT_PROPERTY, Integer.valueOf(StringUtils.checkInt(port, 1414)));
        props.put(MQC.CHANNEL_PROPERTY, StringUtils.checkString(channel, ""));
        try {
            return new MQQueueManager(qmgrName, props);
        } catch (MQException e) {
            throw new AustinException("Could not connect to queue manager " + qmgrName + " at " + host + ":" + port, e);
        }
    }

    /**
     * A null manager is ignored, so a script can disconnect even when the connect never happened.
     */
    public static void mqDisconnect(MQQueueManager qmgr) {
        if (qmgr == null) {
            return;
        }
        try {
            qmgr.disconnect();
        } catch (MQException e) {
            throw new AustinException("Could not disconnect from queue manager " + qmgr.name, e);
        }
    }

    /** the options of the text, or the default when it is empty **/
    static int parseOptions(String options, int defaultOptions) {
        // Null, empty or blank text keeps the default; any other text replaces the default
        // completely rather than adding to it.
        if (StringUtils.isEmpty(options) || options.trim().length() == 0) {
            return defaultOptions;
        }
        int result = 0;
        // Spaces are separators too, so "MQGMO_WAIT | MQGMO_NO_SYNCPOINT" yields two tokens; every
        // token is OR-ed in, so "8+16" gives 24 while "3+1" gives 3, not 4.
        for (StringTokenizer st = new StringTokenizer(options, "|+, "); st.hasMoreTokens();) {
            String token = st.nextToken();
            try {
                result |= Integer.parseInt(token);
            } catch (NumberFormatException notNumber) {
                try {
                    // A token that is not a number is looked up as a public static field of MQC; a
                    // name that is not one throws, naming both the token and the whole text.
                    result |= MQC.class.getField(token).getInt(null);
                } catch (Exception e) {
                    throw new AustinException("Unknown MQ option '" + token + "' in '" + options + "'");
                }
            }
        }
        return result;
    }

    /** sends the text to the queue; the sent message (with its new id) is returned **/
    public static MQMessage sendTextMsg(MQQueueManager qmgr, String text, String queueName, String openOptions,
                                        String putOptions) {
        // A datagram expects no reply; its new id is in the returned message after the put.
        MQMessage msg = new MQMessage();
        msg.messageType = MQC.MQMT_DATAGRAM;
        return put(qmgr, msg, text, queueName, openOptions, putOptions);
    }

    /** sends the text as a request whose reply is to come on the reply queue **/
    public static MQMessage sendTextMsg(MQQueueManager qmgr, String text, String queueName, String replyQueueName,
                                        String openOptions, String putOptions) {
        MQMessage msg = new MQMessage();
        msg.messageType = MQC.MQMT_REQUEST;
        // A null reply queue name is stored as an empty string, which getResponseToMsg then
        // rejects as having no reply queue.
        msg.replyToQueueName = StringUtils.checkString(replyQueueName, "");
        return put(qmgr, msg, text, queueName, openOptions, putOptions);
    }

    private static MQMessage put(MQQueueManager qmgr, MQMessage msg, String text, String queueName, String openOptions,
                                 String putOptions) {
        try {
            // The format and the text are set before the put; MQFMT_STRING marks the body as
            // character data for the receiving side.
            msg.format = MQC.MQFMT_STRING;
            msg.writeString(StringUtils.checkString(text, ""));
            MQPutMessageOptions pmo = new MQPutMessageOptions();
            pmo.options = parseOptions(putOptions, DEFAULT_PUT_OPTIONS);
            // Opening happens after the message is written, so a bad option text fails before any
            // queue is opened.
            MQQueue queue = qmgr.accessQueue(queueName, parseOptions(openOptions, DEFAULT_OUTPUT_OPTIONS));
            try {
                queue.put(msg, pmo);
            } finally {
                queue.close();
            }
            return msg;
        } catch (AustinException e) {
            throw e;
        } catch (Exception e) {
            throw new AustinException("Could not put a message on queue " + queueName, e);
        }
    }

    /** the next message of the queue, or null when none came **/
    public static MQMessage getReceivedMsg(MQQueueManager qmgr, String queueName, String openOptions, String getOptions) {
        // MQMO_NONE takes whatever message is next on the queue.
        return get(qmgr, queueName, new MQMessage(), MQC.MQMO_NONE, openOptions, getOptions);
    }

    /** the message of that id (hex) on the queue, or null **/
    public static MQMessage getReceivedMsgByMessageID(MQQueueManager qmgr, String queueName, String messageIdHex,
                                                      String openOptions, String getOptions) {
        MQMessage msg = new MQMessage();
        // fromHex fills a 24-byte id, so a shorter hex text matches an id whose remaining bytes
        // are zero.
        msg.messageId = fromHex(messageIdHex);
        return get(qmgr, queueName, msg, MQC.MQMO_MATCH_MSG_ID, openOptions, getOptions);
    }

    /** the reply to a request sent with a reply queue: the message of that queue correlated to it, or null **/
    public static MQMessage getResponseToMsg(MQQueueManager qmgr, MQMessage request, String openOptions, String getOptions) {
        if (request == null || StringUtils.isEmpty(request.replyToQueueName.trim())) {
            throw new AustinException("The message has no reply queue");
        }
        MQMessage msg = new MQMessage();
        // The request's own message id is the correlation id to look for, and the reply is read
        // from the request's reply queue, trimmed of the blanks MQ pads names with.
        msg.correlationId = request.messageId;
        return get(qmgr, request.replyToQueueName.trim(), msg, MQC.MQMO_MATCH_CORREL_ID, openOptions, getOptions);
    }

    private static MQMessage get(MQQueueManager qmgr, String queueName, MQMessage msg, int match, String openOptions,
                                 String getOptions) {
        try {
            MQGetMessageOptions gmo = new MQGetMessageOptions();
            gmo.options = parseOptions(getOptions, DEFAULT_GET_OPTIONS);
            // The wait interval only takes effect when MQGMO_WAIT is among the get options;
            // without it a get on an empty queue returns at once.
            gmo.waitInterval = WAIT_INTERVAL;
            gmo.matchOptions = match;
            MQQueue queue = qmgr.accessQueue(queueName, parseOptions(openOptions, DEFAULT_INPUT_OPTIONS));
            try {
                queue.get(msg, gmo);
            } finally {
                queue.close();
            }
            return msg;
        } catch (MQException e) {
            // An empty queue, after any wait, is the normal "nothing came" case and gives null;
            // every other MQ failure is an error.
            if (e.reasonCode == MQC.MQRC_NO_MSG_AVAILABLE) {
                return null;
            }
            throw new AustinException("Could not get a message from queue " + queueName, e);
        }
    }

    /** replies to a received request on its reply queue **/
    public static MQMessage sendMQReply(MQQueueManager qmgr, MQMessage received, String text, String openOptions,
                                        String putOptions) {
        return sendMQReplyWithStatus(qmgr, received, text, null, openOptions, putOptions);
    }

    /** replies with a status: the feedback code of the reply (an MQFB_ name or a number) **/
    public static MQMessage sendMQReplyWithStatus(MQQueueManager qmgr, MQMessage received, String text, String status,
                                                  String openOptions, String putOptions) {
        if (received == null || StringUtils.isEmpty(received.replyToQueueName.trim())) {
            throw new AustinException("The received message has no reply queue");
        }
        MQMessage reply = new MQMessage();
        reply.messageType = MQC.MQMT_REPLY;
        // The reply's correlation id is the received message's id, which is what getResponseToMsg
        // matches on the requesting side.
        reply.correlationId = received.messageId;
        // The status goes through the same parser, so an MQFB_ constant name or a number works,
        // and a null status leaves MQFB_NONE.
        reply.feedback = parseOptions(status, MQC.MQFB_NONE);
        return put(qmgr, reply, text, received.replyToQueueName.trim(), openOptions, putOptions);
    }

    public static String getTextFromMsg(MQMessage msg) {
        try {
            // Rewinds first because the read cursor may sit past the data after the message was
            // written or partly read; the whole body is then read as text.
            msg.seek(0);
            return msg.readStringOfByteLength(msg.getMessageLength());
        } catch (Exception e) {
            throw new AustinException("Could not read the text of the message", e);
        }
    }

    public static String getMessageIdAsHex(MQMessage msg) {
        return toHex(msg.messageId);
    }

    /** the descriptor of the message, field by field **/
    public static HashMap getMessageDiagnostics(MQMessage msg) {
        HashMap map = new HashMap();
        // Both ids are shown in the same upper-case hex that getReceivedMsgByMessageID accepts.
        map.put("messageId", toHex(msg.messageId));
        map.put("correlationId", toHex(msg.correlationId));
        map.put("messageType", Integer.valueOf(msg.messageType));
        map.put("feedback", Integer.valueOf(msg.feedback));
        map.put("format", msg.format);
        map.put("replyToQueueName", msg.replyToQueueName);
        map.put("replyToQueueManagerName", msg.replyToQueueManagerName);
        map.put("persistence", Integer.valueOf(msg.persistence));
        map.put("priority", Integer.valueOf(msg.priority));
        map.put("characterSet", Integer.valueOf(msg.characterSet));
        map.put("encoding", Integer.valueOf(msg.encoding));
        map.put("messageLength", Integer.valueOf(msg.getMessageLength()));
        // The put time is formatted in the JVM's default time zone; a message never put has none
        // and maps to null.
        map.put("putDateTime", msg.putDateTime == null ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(msg.putDateTime.getTime()));
        return map;
    }

    /** the XML document in a message text: from its first '<' to its last '>', or null **/
    public static String getXMLMessageContent(String text) {
        if (text == null) {
            return null;
        }
        // Surrounding text is dropped: "ok <a>x</a> end" gives "<a>x</a>", while text with no '<',
        // or whose last '>' comes before its first '<', gives null.
        int start = text.indexOf('<');
        int end = text.lastIndexOf('>');
        return (start < 0 || end < start) ? null : text.substring(start, end + 1);
    }

    static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; b != null && i < b.length; i++) {
            // Each byte becomes two digits, high nibble first: 0x0A gives "0A", and -1 masks to 15
            // and 15, giving "FF"; a null array gives an empty string.
            sb.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        }
        return sb.toString().toUpperCase();
    }

    static byte[] fromHex(String hex) {
        byte[] b = new byte[24];
        String s = StringUtils.checkString(hex, "").trim();
        // More than 48 digits would overflow the 24-byte id, and an odd count cannot split into
        // byte pairs.
        if (s.length() > 48 || s.length() % 2 != 0) {
            throw new AustinException("Not a message id: " + hex);
        }
        for (int i = 0; i < s.length() / 2; i++) {
            // Each pair of digits fills the next byte, e.g. "0aFF" gives 10 and -1.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
