/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq): the options of a put (MQC.MQPMO_*).
 */
package com.ibm.mq;

public class MQPutMessageOptions {

    public int options = MQC.MQPMO_NONE;
}
