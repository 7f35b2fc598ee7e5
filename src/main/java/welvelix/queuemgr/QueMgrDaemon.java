package welvelix.queuemgr;

import austin.context.AustinContext;
import austin.enum_.gen.DestinationEnum;
import austin.logger.Logger;
import austin.util.EmailBean;
import austin.util.Queue;
import austin.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import selnovel.interfaces.IDoc;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;
import welvelix.common.QueueManager;
import welvelix.common.SendPostOperation;

/**
 * Delivers the outbound entries put on its queue: the entry's message and documents go to each
 * of its distributions (ids joined by '|') and to each distribution of its distribution groups,
 * by the distribution's destination: e-mail (handed to the e-mail daemon), FTP upload, HTTP post,
 * or a copy in the doc store.
 */
public class QueMgrDaemon extends Thread {
    private static Logger logger = Logger.getLogger(QueMgrDaemon.class.getName());

    private final Queue m_queue;

    public QueMgrDaemon(Queue queue) {
        super("queue_manager_daemon");
        setDaemon(true);
        m_queue = queue;
    }

    public void run() {
        while (true) {
            Object o = m_queue.pull();
            if (o == null) {
                return;
            }
            QueueEntry entry = (QueueEntry) o;
            AustinContext ctx = new AustinContext();
            try {
                deliver(ctx, entry);
            } catch (Exception e) {
                logger.error("could not deliver " + entry.message, e);
            } finally {
                ctx.cleanUp();
            }
        }
    }

    /** delivers one entry, as its user and company **/
    public static void deliver(AustinContext ctx, QueueEntry entry) throws Exception {
        ctx.getSecurityContext().setUserId(entry.userId);
        ctx.getSecurityContext().setCompanyId(entry.effCmpId);
        ctx.getSecurityContext().setEffCmpId(entry.effCmpId);
        LinkedHashMap dists = new LinkedHashMap();
        for (StringTokenizer st = new StringTokenizer(StringUtils.checkString(entry.dist, ""), "|"); st.hasMoreTokens();) {
            int id = StringUtils.checkInt(st.nextToken().trim(), -1);
            Distribution d = id == -1 ? null : Distribution.getById(ctx, id);
            if (d != null) dists.put(Integer.valueOf(d.getDistributionId()), d);
        }
        for (StringTokenizer st = new StringTokenizer(StringUtils.checkString(entry.distGrp, ""), "|"); st.hasMoreTokens();) {
            int id = StringUtils.checkInt(st.nextToken().trim(), -1);
            DistributionGroup g = id == -1 ? null : DistributionGroup.getById(ctx, id);
            Distribution[] members = g == null ? null : g.getDistributions(ctx);
            for (int i = 0; members != null && i < members.length; i++) {
                dists.put(Integer.valueOf(members[i].getDistributionId()), members[i]);
            }
        }
        List docs = new ArrayList();
        for (int i = 0; entry.m_aDocStorePaths != null && i < entry.m_aDocStorePaths.length; i++) {
            IDoc doc = ctx.getDocStoreMgr().get(entry.m_aDocStorePaths[i]);
            if (doc != null) docs.add(doc);
        }
        for (java.util.Iterator it = dists.values().iterator(); it.hasNext();) {
            Distribution d = (Distribution) it.next();
            try {
                deliver(ctx, d, entry.message, docs);
            } catch (Exception e) {
                logger.error("could not deliver to distribution " + d.getDistributionName(), e);
            }
        }
    }

    static void deliver(AustinContext ctx, Distribution d, String message, List docs) throws Exception {
        String type = d.getDestinationType();
        if (DestinationEnum.EMAIL_ENUM.db.equals(type)) {
            EmailBean mail = new EmailBean(d.getEmail(), StringUtils.checkString(d.getSub(), message), message);
            for (int i = 0; i < docs.size(); i++) {
                mail.attachDocument((IDoc) docs.get(i));
            }
            QueueManager.sendEmail(ctx, mail);
        } else if (DestinationEnum.FTP_ENUM.db.equals(type)) {
            ftp(d, docs);
        } else if (DestinationEnum.POST_ENUM.db.equals(type)) {
            for (int i = 0; i < docs.size(); i++) {
                SendPostOperation.sendPostString(ctx, d.getHostname(), "text/plain", ((IDoc) docs.get(i)).getContent());
            }
        } else if (DestinationEnum.DOC_STORE_ENUM.db.equals(type)) {
            String dir = StringUtils.checkString(d.getPath(), "/");
            for (int i = 0; i < docs.size(); i++) {
                IDoc doc = (IDoc) docs.get(i);
                ctx.getDocStoreMgr().copy(doc, StringUtils.concatPath(dir, StringUtils.getNameFromPath(doc.getPath())));
            }
        } else {
            throw new IOException("unknown destination type " + type);
        }
    }

    /** uploads the documents to the distribution's FTP host and folder **/
    static void ftp(Distribution d, List docs) throws Exception {
        FTPClient ftp = new FTPClient();
        ftp.connect(d.getHostname());
        try {
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(d.getUserid(), d.getPassword())) {
                throw new IOException("FTP server refused: " + ftp.getReplyString());
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();
            if (!StringUtils.isEmpty(d.getPath()) && !ftp.changeWorkingDirectory(d.getPath())) {
                throw new IOException("no folder " + d.getPath() + " on " + d.getHostname());
            }
            for (int i = 0; i < docs.size(); i++) {
                IDoc doc = (IDoc) docs.get(i);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                doc.getContent(bytes);
                if (!ftp.storeFile(StringUtils.getNameFromPath(doc.getPath()), new ByteArrayInputStream(bytes.toByteArray()))) {
                    throw new IOException("FTP upload of " + doc.getPath() + " failed: " + ftp.getReplyString());
                }
            }
            ftp.logout();
        } finally {
            ftp.disconnect();
        }
    }
}
