/*
 * Stand-in for the UCCnet messaging client (org.uccnet.ums), the vendor library through which the program talks to
 * the UCCnet data-sync registry. Only the members the program calls; see utapi.UCCnetTransporter for the registry.
 */
package org.uccnet.ums;

/**
 * A message to or from the registry: its XML text and the header fields the transporter fills in from its settings.
 */
public class UtMessage {

    private String m_message;
    private String m_processingId;
    String m_userId;
    String m_password;
    String m_messageGroup;
    String m_messageOriginator;
    String m_organizationId;
    String m_transportMechanism;

    /** the header fields, in the order of the getters below **/
    public void setHeader(String userId, String password, String group, String originator, String organization,
                          String transport) {
        m_userId = userId;
        m_password = password;
        m_messageGroup = group;
        m_messageOriginator = originator;
        m_organizationId = organization;
        m_transportMechanism = transport;
    }

    public Object getMessage() {
        return m_message;
    }

    public void setMessage(String message) {
        m_message = message;
    }

    public String getMessageProcessingId() {
        return m_processingId;
    }

    public void setMessageProcessingId(String id) {
        m_processingId = id;
    }

    public String getUserId() {
        return m_userId;
    }

    public String getPassword() {
        return m_password;
    }

    public String getMessageGroup() {
        return m_messageGroup;
    }

    public String getMessageOriginator() {
        return m_messageOriginator;
    }

    public String getOrganizationId() {
        return m_organizationId;
    }

    public String getTransportMechanism() {
        return m_transportMechanism;
    }
}
