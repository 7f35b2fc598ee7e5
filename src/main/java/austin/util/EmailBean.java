package austin.util;

import java.util.ArrayList;

import selnovel.interfaces.IDoc;

/**
 * A mail waiting in the mail queue: recipients (comma-separated), subject, body (plain text unless
 * said otherwise) and attached documents.
 */
public class EmailBean {

    private final String m_sTo;
    private final String m_sSubject;
    private final String m_sBody;
    private final boolean m_bPlainText;
    private final ArrayList m_attachments = new ArrayList();

    public EmailBean(String to, String subject, String body) {
        this(to, subject, body, true);
    }

    public EmailBean(String to, String subject, String body, boolean plainText) {
        m_sTo = to;
        m_sSubject = subject;
        m_sBody = body;
        m_bPlainText = plainText;
    }

    public void attachDocument(IDoc doc) {
        m_attachments.add(doc);
    }

    public String getTo() {
        return m_sTo;
    }

    public String getSubject() {
        return m_sSubject;
    }

    public String getBody() {
        return m_sBody;
    }

    public boolean isPlainText() {
        return m_bPlainText;
    }

    /** The attached IDoc documents. */
    public ArrayList getAttachments() {
        return m_attachments;
    }
}
