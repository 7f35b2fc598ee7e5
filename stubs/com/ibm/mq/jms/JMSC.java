/*
 * Stand-in for the IBM WebSphere MQ classes for JMS (com.ibm.mq.jms): the constants the program names.
 */
package com.ibm.mq.jms;

public interface JMSC {

    int MQJMS_TP_BINDINGS_MQ = 0;
    int MQJMS_TP_CLIENT_MQ_TCPIP = 1;
}
