/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq): the options of a get (MQC.MQGMO_*), how long a
 * get with MQGMO_WAIT waits (ms, MQC.MQWI_UNLIMITED for ever) and which ids of the message given to get must match
 * (MQC.MQMO_*; an id of all zero bytes matches any).
 */
package com.ibm.mq;

public class MQGetMessageOptions {

    public int options = MQC.MQGMO_NO_WAIT;
    public int waitInterval = 0;
    public int matchOptions = MQC.MQMO_MATCH_MSG_ID | MQC.MQMO_MATCH_CORREL_ID;
}
