/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq): the failure of an MQ call, with its completion
 * and reason codes (MQC.MQCC_*, MQC.MQRC_*).
 */
package com.ibm.mq;

public class MQException extends Exception {

    public int completionCode;
    public int reasonCode;

    public MQException(int completionCode, int reasonCode, Object source) {
        super("MQ call failed: completion code " + completionCode + ", reason " + reasonCode
              + (source instanceof Throwable ? ": " + source : ""));
        this.completionCode = completionCode;
        this.reasonCode = reasonCode;
        if (source instanceof Throwable) {
            initCause((Throwable) source);
        }
    }
}
