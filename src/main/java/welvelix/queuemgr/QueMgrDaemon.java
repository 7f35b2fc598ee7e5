/*
 * Runs a daemon thread that takes outbound queue entries and delivers each under a fresh context,
 * acting as the entry's user and company. The entry's distributions and those of its groups are
 * merged without repeats, its documents are loaded from the doc store, and each distribution is
 * handled by the per-mode deliver. FTP, POST and catalog uploads first copy each document to a
 * local staging folder with stage and delete the local file after its transfer, whether or not it
 * worked.
 */
package welvelix.queuemgr;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.LocModeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.EmailBean;
import austin.util.FTPBean;
import austin.util.Poster;
import austin.util.Queue;
import austin.util.StringUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

import selnovel.interfaces.IDoc;

import welvelix.ariba.CatalogUploadRequest;
import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;
import welvelix.common.QueueManager;

/**
 * Delivers the outbound entries put on its queue: the entry's message and documents go to each
 * of its distributions (ids joined by '|') and to each distribution of its distribution groups,
 * by the distribution's transfer mode (LocModeEnum): e-mail to its address (handed to the e-mail
 * daemon), an FTP upload to host[:port] and folder with its user and password, an HTTP POST to
 * its URL (hostname) with its content type (userid), a catalog upload to the marketplace
 * (ariba_catalog_upload_url), a copy into a staging area's doc store folder (path), or the custom
 * distribution script of its path. A distribution that fails is logged and the others still get
 * the entry.
 */
public class QueMgrDaemon extends Thread {
    private static Logger logger = Logger.getLogger(QueMgrDaemon.class.getName());

    /** the local folder where documents wait for their FTP or marketplace upload **/
    static final String STAGING_DIR = Const.TOP + "/public_html/created_files/distributor/";

    private final Queue m_queue;

    public QueMgrDaemon(Queue queue) {
        super("queue_manager_daemon");
        // As a daemon thread it does not keep the JVM alive once the other threads end.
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
            // Each entry gets its own context, cleaned up in the finally block even when delivery
            // throws, so user and company never carry over from one entry to the next.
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

    /** delivers one entry, as its user and company; the errors of the distributions that failed **/
    public static List deliver(AustinContext ctx, QueueEntry entry) throws AustinException {
        // The entry's effective company is set as both company and effective company, so lookups
        // below run in that company.
        ctx.getSecurityContext().setUserId(entry.userId);
        ctx.getSecurityContext().setCompanyId(entry.effCmpId);
        ctx.getSecurityContext().setEffCmpId(entry.effCmpId);
        // Keyed by distribution id and kept in first-seen order, so a distribution listed directly
        // and again in a group is sent once: direct "3|5" plus a group of 5 and 7 gives 3, 5, 7.
        LinkedHashMap dists = new LinkedHashMap();
        add(dists, Distribution.getByIdList(ctx, StringUtils.checkString(entry.dist, "")));
        DistributionGroup[] groups = DistributionGroup.getByIdList(ctx, StringUtils.checkString(entry.distGrp, ""));
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] != null) {
                add(dists, groups[i].getDistributions(ctx));
            }
        }
        List docs = new ArrayList();
        // Paths with no document in the store are skipped without an error.
        for (int i = 0; entry.m_aDocStorePaths != null && i < entry.m_aDocStorePaths.length; i++) {
            IDoc doc = ctx.getDocStoreMgr().get(entry.m_aDocStorePaths[i]);
            if (doc != null) {
                docs.add(doc);
            }
        }
        List errors = new ArrayList();
        for (java.util.Iterator it = dists.values().iterator(); it.hasNext();) {
            Distribution d = (Distribution) it.next();
            try {
                deliver(ctx, d, entry.message, docs);
            } catch (Exception e) {
                // Each failed distribution becomes one "name: message" line of the returned list,
                // and the loop carries on to the rest.
                errors.add(d.getDistributionName() + ": " + e.getMessage());
                logger.error("could not deliver to distribution " + d.getDistributionName(), e);
            }
        }
        return errors;
    }

    private static void add(LinkedHashMap dists, Distribution[] list) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                // A later duplicate id replaces the stored value but keeps its first position in
                // the order.
                dists.put(Integer.valueOf(list[i].getDistributionId()), list[i]);
            }
        }
    }

    static void deliver(AustinContext ctx, Distribution d, String message, List docs) throws Exception {
        String mode = d.getDistributionType();
        if (LocModeEnum.EMAIL_ENUM.db.equals(mode)) {
            // An address without '@' is refused before anything is queued.
            if (StringUtils.isEmpty(d.getEmail()) || d.getEmail().indexOf('@') < 0) {
                throw new AustinException("no e-mail address: '" + d.getEmail() + "'");
            }
            // An empty subject falls back to the message text, which is also the body; the mail
            // itself goes out later through the e-mail daemon's queue.
            EmailBean mail = new EmailBean(d.getEmail(), StringUtils.checkString(d.getSub(), message), message);
            for (int i = 0; i < docs.size(); i++) {
                mail.attachDocument((IDoc) docs.get(i));
            }
            QueueManager.sendEmail(ctx, mail);
        } else if (LocModeEnum.FTP_ENUM.db.equals(mode)) {
            // "host:2121" gives host and port "2121"; with no colon the port is null and FTPBean
            // chooses it.
            String[] host = StringUtils.checkString(d.getHostname(), "").split(":");
            FTPBean ftp = new FTPBean(ctx.getSecurityContext().getEffCmpId(), host[0], host.length > 1 ? host[1] : null);
            for (int i = 0; i < docs.size(); i++) {
                String name = stage(ctx, (IDoc) docs.get(i));
                try {
                    // Uploads from the staging folder into the distribution's remote folder in
                    // binary; a false result is turned into an error carrying FTPBean's message.
                    if (!ftp.putFile(d.getUserid(), d.getPassword(), "BINARY", STAGING_DIR, d.getPath(), name)) {
                        throw new AustinException(ftp.getMessage());
                    }
                } finally {
                    new File(STAGING_DIR + name).delete();
                }
            }
        } else if (LocModeEnum.POST_ENUM.db.equals(mode)) {
            String type = StringUtils.checkString(d.getUserid(), "text/plain");
            // With no documents the message text itself is posted; with documents only the files
            // are posted and the message is not sent.
            if (docs.isEmpty()) {
                Poster.sendString(d.getHostname(), message, type).close();
            }
            for (int i = 0; i < docs.size(); i++) {
                String file = STAGING_DIR + stage(ctx, (IDoc) docs.get(i));
                try {
                    Poster.sendFile(d.getHostname(), file, type).close();
                } finally {
                    new File(file).delete();
                }
            }
        } else if (LocModeEnum.ARIBA_CATALOG_UPLOAD_ENUM.db.equals(mode)) {
            // The upload URL comes from the settings, while the request's fields come from the
            // distribution; one request is sent per document.
            String url = Configuration.getValue("ariba_catalog_upload_url");
            for (int i = 0; i < docs.size(); i++) {
                CatalogUploadRequest cu = new CatalogUploadRequest();
                String file = STAGING_DIR + stage(ctx, (IDoc) docs.get(i));
                try {
                    cu.send(cu.buildRequest(d.getHostname(), d.getPath(), d.getTo(), d.getFrom(), d.getPassword(), d.getUserid(),
                                            d.getSub()),
                            file, url);
                } finally {
                    new File(file).delete();
                }
            }
        } else if (LocModeEnum.STAGING_AREA_ENUM.db.equals(mode)) {
            for (int i = 0; i < docs.size(); i++) {
                IDoc doc = (IDoc) docs.get(i);
                // The copy keeps the document's file name under the distribution's path in the doc
                // store, with no local staging.
                ctx.getDocStoreMgr().copy(doc, StringUtils.concatPath(d.getPath(), StringUtils.getNameFromPath(doc.getPath())));
            }
        } else if (LocModeEnum.CUSTOM_ENUM.db.equals(mode)) {
            // The path names a script in the doc store; a missing one is an error for this
            // distribution only.
            IDoc script = ctx.getDocStoreMgr().get(d.getPath());
            if (script == null) {
                throw new AustinException("no distribution script " + d.getPath());
            }
            // Output, error and warning streams all share one writer, whose text is logged after
            // the run, so its lines appear in the order written.
            StringWriter log = new StringWriter();
            PrintWriter out = new PrintWriter(log, true);
            java.util.HashMap vars = new java.util.HashMap();
            vars.put(ScriptContextEnum.DOCS_ENUM.db, docs.toArray(new IDoc[docs.size()]));
            vars.put("message", message);
            vars.put(ScriptContextEnum.OUT_ENUM.db, out);
            vars.put(ScriptContextEnum.ERR_ENUM.db, out);
            vars.put(ScriptContextEnum.WRN_ENUM.db, out);
            // The script is parsed as JSP-like only when its document attribute is exactly "true".
            Script.getScript(ctx, script.getContentReader(), "true".equals(script.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db)))
                  .run(ctx, d.getPath(), vars);
            logger.info("distribution script " + d.getPath() + ":\n" + log);
        } else {
            // Any other mode is an error, so it is counted among the failed distributions.
            throw new AustinException("distribution type " + mode + " sends nothing out");
        }
    }

    /** the document's file name in the local staging folder, after copying it there **/
    private static String stage(AustinContext ctx, IDoc doc) throws AustinException {
        // Creates the folder on each call in case it was never made or has been removed; the
        // staged file takes the document's bare name, so the caller deletes it from that folder
        // after the transfer.
        new File(STAGING_DIR).mkdirs();
        String name = StringUtils.getNameFromPath(doc.getPath());
        ctx.getDocStoreMgr().download(doc, STAGING_DIR + name);
        return name;
    }
}
