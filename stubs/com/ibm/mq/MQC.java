/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq), the client of the MQ queue manager the script
 * operations talk to. The queue managers are embedded ActiveMQ brokers (see EmbeddedQueueManager); this file holds
 * the MQ constants, with the values of the MQ API, that the program names.
 */
package com.ibm.mq;

public interface MQC {

    String HOST_NAME_PROPERTY = "hostname";
    String PORT_PROPERTY = "port";
    String CHANNEL_PROPERTY = "channel";

    int MQOO_INPUT_AS_Q_DEF = 1;
    int MQOO_INPUT_SHARED = 2;
    int MQOO_INPUT_EXCLUSIVE = 4;
    int MQOO_OUTPUT = 16;
    int MQOO_FAIL_IF_QUIESCING = 8192;

    int MQPMO_NONE = 0;
    int MQPMO_NO_SYNCPOINT = 4;
    int MQPMO_NEW_MSG_ID = 64;
    int MQPMO_NEW_CORREL_ID = 128;

    int MQGMO_NO_WAIT = 0;
    int MQGMO_WAIT = 1;
    int MQGMO_NO_SYNCPOINT = 4;

    int MQMO_NONE = 0;
    int MQMO_MATCH_MSG_ID = 1;
    int MQMO_MATCH_CORREL_ID = 2;

    int MQMT_REQUEST = 1;
    int MQMT_REPLY = 2;
    int MQMT_DATAGRAM = 8;

    int MQFB_NONE = 0;

    int MQPER_NOT_PERSISTENT = 0;
    int MQPER_PERSISTENT = 1;

    int MQWI_UNLIMITED = -1;

    String MQFMT_NONE = "        ";
    String MQFMT_STRING = "MQSTR   ";

    int MQCC_FAILED = 2;

    int MQRC_CONNECTION_BROKEN = 2009;
    int MQRC_NO_MSG_AVAILABLE = 2033;
    int MQRC_NOT_OPEN_FOR_INPUT = 2037;
    int MQRC_NOT_OPEN_FOR_OUTPUT = 2039;
    int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
    int MQRC_UNKNOWN_OBJECT_NAME = 2085;
}
