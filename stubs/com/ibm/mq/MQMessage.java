/*
 * Stand-in for the IBM WebSphere MQ classes for Java (com.ibm.mq): a message, its descriptor fields and its data,
 * read and written at a cursor. Text is written in the message's character set (1208 UTF-8, 819 ISO-8859-1).
 */
package com.ibm.mq;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.GregorianCalendar;

public class MQMessage {

    public byte[] messageId = new byte[24];
    public byte[] correlationId = new byte[24];
    public int messageType = MQC.MQMT_DATAGRAM;
    public int feedback = MQC.MQFB_NONE;
    public String format = MQC.MQFMT_NONE;
    public String replyToQueueName = "";
    public String replyToQueueManagerName = "";
    public int persistence = MQC.MQPER_NOT_PERSISTENT;
    public int priority = 0;
    public int characterSet = 1208;
    public int encoding = 273;
    public GregorianCalendar putDateTime;

    private byte[] m_data = new byte[0];
    private int m_pos = 0;

    Charset charset() {
        return characterSet == 819 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
    }

    public void writeString(String s) throws IOException {
        byte[] b = s.getBytes(charset());
        int end = m_pos + b.length;
        if (end > m_data.length) {
            m_data = Arrays.copyOf(m_data, end);
        }
        System.arraycopy(b, 0, m_data, m_pos, b.length);
        m_pos = end;
    }

    /** the text of the next length bytes of the data **/
    public String readStringOfByteLength(int length) throws IOException {
        if (length > m_data.length - m_pos) {
            throw new java.io.EOFException("only " + (m_data.length - m_pos) + " bytes left, " + length + " asked");
        }
        String s = new String(m_data, m_pos, length, charset());
        m_pos += length;
        return s;
    }

    /** the length of the data in bytes **/
    public int getMessageLength() {
        return m_data.length;
    }

    public void seek(int pos) throws java.io.EOFException {
        if (pos < 0 || pos > m_data.length) {
            throw new java.io.EOFException("position " + pos + " outside the message");
        }
        m_pos = pos;
    }

    byte[] data() {
        return m_data;
    }

    void setData(byte[] data) {
        m_data = data;
        m_pos = 0;
    }
}
