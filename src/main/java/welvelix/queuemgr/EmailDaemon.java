/*
 * Runs a daemon thread that takes mail beans from a shared queue and sends each in its own SMTP
 * session. send reads the server settings on every call, opens the session, walks the SMTP steps
 * in protocol order and always disconnects; message builds the MIME text written in the data step.
 * A failing mail is logged and the loop moves on to the next.
 */
package welvelix.queuemgr;

import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.EmailBean;
import austin.util.Queue;
import austin.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;

import selnovel.interfaces.IDoc;

/**
 * Sends the mails put on its queue, one by one, through the SMTP server of the settings
 * (smtp_host, smtp_port, mail_from). Documents attached to a mail go as MIME attachments.
 */
public class EmailDaemon extends Thread {
    private static Logger logger = Logger.getLogger(EmailDaemon.class.getName());

    private final Queue m_queue;

    public EmailDaemon(Queue queue) {
        super("email_daemon");
        // As a daemon thread it does not keep the JVM alive once the other threads end.
        setDaemon(true);
        m_queue = queue;
    }

    public void run() {
        while (true) {
            // A null pulled from the queue ends the thread.
            Object o = m_queue.pull();
            if (o == null) {
                return;
            }
            EmailBean mail = (EmailBean) o;
            try {
                send(mail);
            } catch (Exception e) {
                logger.error("could not send mail to " + mail.getTo() + ": " + mail.getSubject(), e);
            }
        }
    }

    /** sends one mail; an error tells why the server did not take it **/
    public static void send(EmailBean mail) throws IOException {
        // Settings are read on each send, so a changed host or port applies to the next mail;
        // without a host nothing is attempted.
        String host = Configuration.getValue("smtp_host");
        if (StringUtils.isEmpty(host)) {
            throw new IOException("no smtp_host set");
        }
        int port = StringUtils.checkInt(Configuration.getValue("smtp_port"), 25);
        String from = StringUtils.checkString(Configuration.getValue("mail_from"), "austin@localhost");
        // Recipients may be split by ',' or ';'; pieces are trimmed and empty ones skipped, so
        // "a@x; b@y;" gives two recipients.
        String[] to = mail.getTo().split("[,;]");
        SMTPClient smtp = new SMTPClient("UTF-8");
        smtp.connect(host, port);
        try {
            // The greeting must be a positive completion, then login sends HELO and setSender
            // sends MAIL FROM; the first step refused stops the mail with the server's reply text.
            if (!SMTPReply.isPositiveCompletion(smtp.getReplyCode()) || !smtp.login() || !smtp.setSender(from)) {
                throw new IOException("SMTP server refused: " + smtp.getReplyString());
            }
            for (int i = 0; i < to.length; i++) {
                if (to[i].trim().length() > 0 && !smtp.addRecipient(to[i].trim())) {
                    throw new IOException("SMTP server refused recipient " + to[i] + ": " + smtp.getReplyString());
                }
            }
            // A null writer means the server refused the DATA command.
            Writer w = smtp.sendMessageData();
            if (w == null) {
                throw new IOException("SMTP server refused the data: " + smtp.getReplyString());
            }
            w.write(message(from, mail));
            // Closing the writer ends the data with the terminating dot line;
            // completePendingCommand then reads the server's verdict on the whole mail.
            w.close();
            if (!smtp.completePendingCommand()) {
                throw new IOException("SMTP server refused the mail: " + smtp.getReplyString());
            }
            smtp.logout();
        } finally {
            // Disconnects on every path, including a refusal above.
            smtp.disconnect();
        }
    }

    /** the mail as MIME text: a plain or HTML body, and the documents as attachments **/
    static String message(String from, EmailBean mail) throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append("From: ").append(from).append("\r\n");
        sb.append("To: ").append(mail.getTo()).append("\r\n");
        // a subject of several lines is sent as one line: a bare line would land among the headers
        sb.append("Subject: ").append(StringUtils.checkString(mail.getSubject(), "").replaceAll("[\r\n]+", " ")).append("\r\n");
        // The date is formatted with US names because mail headers need English day and month
        // names whatever the JVM's locale.
        sb.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append("\r\n");
        sb.append("MIME-Version: 1.0\r\n");
        String type = (mail.isPlainText() ? "text/plain" : "text/html") + "; charset=UTF-8";
        ArrayList docs = mail.getAttachments();
        // With no attachments the body is the whole message, with a single content type header.
        if (docs.isEmpty()) {
            sb.append("Content-Type: ").append(type).append("\r\n\r\n");
            sb.append(StringUtils.checkString(mail.getBody(), "")).append("\r\n");
            return sb.toString();
        }
        // The boundary is taken from the clock, so it changes from mail to mail.
        String boundary = "austin-" + System.currentTimeMillis();
        sb.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
        sb.append("--").append(boundary).append("\r\nContent-Type: ").append(type).append("\r\n\r\n");
        sb.append(StringUtils.checkString(mail.getBody(), "")).append("\r\n");
        for (int i = 0; i < docs.size(); i++) {
            IDoc doc = (IDoc) docs.get(i);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            doc.getContent(bytes);
            sb.append("--").append(boundary).append("\r\n");
            sb.append("Content-Type: application/octet-stream; name=\"").append(StringUtils.getNameFromPath(doc.getPath())).append("\"\r\n");
            sb.append("Content-Transfer-Encoding: base64\r\n");
            sb.append("Content-Disposition: attachment; filename=\"").append(StringUtils.getNameFromPath(doc.getPath())).append("\"\r\n\r\n");
            // Each document is read fully into memory and base64 encoded in MIME line lengths,
            // under its file name taken from its path.
            sb.append(Base64.getMimeEncoder().encodeToString(bytes.toByteArray())).append("\r\n");
        }
        // The closing boundary with two trailing dashes ends the multipart body.
        sb.append("--").append(boundary).append("--\r\n");
        return sb.toString();
    }
}
