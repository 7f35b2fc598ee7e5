/*
 * Holds the state one user or service works with and hands out its parts: each getter builds its
 * sub-context or manager on first call, stores it in a field, then passes it through init so any
 * IManager learns this context. Managers of packages that may be built later are made by class
 * name through byName, while the rest are constructed directly. getInitializedContext logs a user
 * in without a password. cleanUp ends the database work and flushes events. cleanContextForNewUser
 * drops the per-user parts, which the next getter call rebuilds. Messages, images, pages and menus
 * are looked up in MessageBundle by the locale string of the LocaleContext.
 */
package austin.context;

import austin.context.common.DBContext;
import austin.context.common.DateContext;
import austin.context.common.EventContext;
import austin.context.common.GUIContext;
import austin.context.common.LocalContext;
import austin.context.common.LocaleContext;
import austin.context.common.SecurityContext;
import austin.context.common.SessionContext;
import austin.context.dummy.DummyDBContext;
import austin.context.interfaces.IDBContext;
import austin.context.interfaces.IDateContext;
import austin.context.interfaces.IEventContext;
import austin.context.interfaces.IGUIContext;
import austin.context.interfaces.ILocalContext;
import austin.context.interfaces.IManager;
import austin.context.interfaces.ISecurityContext;
import austin.db.DBManagerInstance;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.locale.AustinPage;
import austin.locale.MessageBundle;
import austin.logger.Logger;
import austin.menu.SubMenu2;
import austin.page.interfaces.IPageMgr;

import alsanor.common.EntryProcessorStatusMgr;
import alsanor.common.InheritanceRulesMgr;
import alsanor.common.LkpMgr;
import alsanor.interfaces.ICatalogMgr;
import alsanor.interfaces.ICtgViewMgr;
import alsanor.interfaces.IInheritanceRulesMgr;
import alsanor.interfaces.ILkpMgr;

import calrenor.interfaces.IWorkflowMgr;

import ixvitor.common.PerfLog;
import ixvitor.interfaces.IPerfLog;

import norvano.interfaces.ILockMgr;

import qualerix.common.ReportMgr;
import qualerix.interfaces.IReportMgr;

import quaneza.common.RenderingMgr;
import quaneza.interfaces.IRenderingMgr;

import selnovel.interfaces.IDocStoreMgr;

import welvelix.interfaces.IQueueMgr;

/**
 * Everything one user (or one service) works with: the database, who is logged in, the date,
 * locale and display settings, and the managers of each part. Each part is made on first use,
 * once per context, and handed the context through initContext.
 */
public class AustinContext {
    private static Logger logger = Logger.getLogger(AustinContext.class.getName());

    /** the RMI name this service is bound under; RMIUtils sets it **/
    public static String serviceBindString;

    /**
     * Each of these fields stays null until its getter is first called. cleanContextForNewUser
     * sets only some of them back to null.
     */
    private IDBContext m_dbContext;
    private ISecurityContext m_securityContext;
    private IDateContext m_dateContext;
    private IGUIContext m_guiContext;
    private ILocalContext m_localContext;
    private LocaleContext m_localeContext;
    private SessionContext m_sessionContext;
    private IEventContext m_eventContext;
    private IPerfLog m_perfLog;

    private ICatalogMgr m_catalogMgr;
    private IDocStoreMgr m_docStoreMgr;
    private IWorkflowMgr m_workflowMgr;
    private ILockMgr m_lockMgr;
    private ICtgViewMgr m_ctgViewMgr;
    private ILkpMgr m_lkpMgr;
    private IQueueMgr m_queueMgr;
    private IInheritanceRulesMgr m_inheritanceRulesMgr;
    private EntryProcessorStatusMgr m_entryProcessorStatusMgr;
    private IReportMgr m_reportMgr;
    private IRenderingMgr m_renderingMgr;
    private IPageMgr m_pageMgr;

    private boolean m_bInScript = false;

    /** a context with nobody logged in, as services and command-line tools start with **/
    public AustinContext() {
    }

    /**
     * A context logged in as the named user of the company with that code, without a password,
     * as command-line tools and tests use.
     */
    public static AustinContext getInitializedContext(String companyCode, String userName) throws AustinException {
        // The table lookups below already take this new context, so they run their queries before
        // anyone is logged in on it.
        AustinContext ctx = new AustinContext();
        GenSecCmpCompany company = GenSecCmpCompanyTable.getByCode(ctx, companyCode);
        if (company == null) {
            throw new AustinException("Unknown company code <" + companyCode + ">");
        }
        // The user is matched by name within the company id just found, so a user of the same name
        // in another company is not picked up.
        GenSecScuUser user = GenSecScuUserTable.getByUserCompany(ctx, userName, company.getCompanyId());
        if (user == null) {
            throw new AustinException("Invalid User <" + userName + "> does not exist in company <" + companyCode + ">");
        }
        // Loading the user's data into the security context is the whole login step. No password
        // is checked, and getCompanyId and isAustin depend on it.
        ctx.getSecurityContext().getUserData(user.getUserId(), user.getCompanyId());
        return ctx;
    }

    /** the connection pool's status as HTML **/
    public static String getStatus() {
        return DBManagerInstance.getInstance().getStatus();
    }

    /**
     * Only IManager objects get initContext; anything else is returned unchanged. Each getter
     * stores the field before calling init, so a manager whose initContext calls back into the
     * same getter gets this instance instead of looping.
     */
    private Object init(Object manager) {
        if (manager instanceof IManager) {
            ((IManager) manager).initContext(this);
        }
        return manager;
    }

    /** a manager of a part that may be built after this class, made by class name **/
    private Object byName(String className) {
        try {
            // Needs a public no-argument constructor. A missing class, a failed constructor and
            // any other failure all become an AustinException naming the class, with the cause
            // attached.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new AustinException("Could not create " + className, e);
        }
    }

    // ---- identity and state ----

    /** the effective company: the user's own, or the one a super company user switched to **/
    public int getCompanyId() {
        // This can differ from getSecurityContext().getCompanyId(), which isAustin uses. A super
        // company user who switched to company 5 gets 5 here, while isAustin still checks the
        // user's own company.
        return getSecurityContext().getEffCmpId();
    }

    /** whether the logged-in user belongs to the super company (id 1) **/
    public boolean isAustin() {
        return getSecurityContext().getCompanyId() == 1;
    }

    /** whether the thread running this context has been asked to stop **/
    public boolean isInterrupted() {
        // This reads the flag of whichever thread calls it, not of the thread that made the
        // context. It does not clear the flag.
        return Thread.currentThread().isInterrupted();
    }

    public boolean isInScript() {
        return m_bInScript;
    }

    public void setIsInScript(boolean b) {
        m_bInScript = b;
    }

    public String getCategoryDisplayPathDelimiter() {
        return "/";
    }

    /** ends the open transaction (as useTransaction asked) and writes the queued events **/
    public void cleanUp() {
        // Each part is tested for null instead of using its getter, so cleaning up never builds an
        // event or database context that was not used. Events are flushed before the database
        // context is cleaned up.
        if (m_eventContext != null) {
            m_eventContext.flush();
        }
        if (m_dbContext != null) {
            m_dbContext.cleanUp();
        }
    }

    /** forgets every cached part except the database and security state **/
    public void cleanContextForNewUser() {
        // Kept besides the database and security contexts: the date, locale and event contexts and
        // the PerfLog. Everything set to null here is rebuilt and re-initialised by its getter on
        // next use.
        m_guiContext = null;
        m_localContext = null;
        m_sessionContext = null;
        m_catalogMgr = null;
        m_docStoreMgr = null;
        m_workflowMgr = null;
        m_lockMgr = null;
        m_ctgViewMgr = null;
        m_lkpMgr = null;
        m_queueMgr = null;
        m_inheritanceRulesMgr = null;
        m_entryProcessorStatusMgr = null;
        m_reportMgr = null;
        m_renderingMgr = null;
        m_pageMgr = null;
    }

    // ---- sub-contexts ----

    /** a thread the scheduler interrupted gets the DummyDBContext, so its next database call ends it **/
    public IDBContext getDBContext() {
        // This check comes before the cache on every call, so the real DBContext stays stored and
        // is returned again once the interrupt flag is cleared. Interrupted threads all receive
        // the same dummy instance.
        if (isInterrupted()) {
            return DummyDBContext.getInstance();
        }
        if (m_dbContext == null) {
            m_dbContext = new DBContext();
            // DBContext keeps this context from initContext and uses it to build the Query objects
            // it runs.
            init(m_dbContext);
        }
        return m_dbContext;
    }

    public ISecurityContext getSecurityContext() {
        if (m_securityContext == null) {
            m_securityContext = new SecurityContext();
            init(m_securityContext);
        }
        return m_securityContext;
    }

    public IDateContext getDateContext() {
        if (m_dateContext == null) {
            m_dateContext = new DateContext();
            init(m_dateContext);
        }
        return m_dateContext;
    }

    public IGUIContext getGUIContext() {
        if (m_guiContext == null) {
            m_guiContext = new GUIContext();
            init(m_guiContext);
        }
        return m_guiContext;
    }

    public ILocalContext getLocalContext() {
        if (m_localContext == null) {
            m_localContext = new LocalContext();
            init(m_localContext);
        }
        return m_localContext;
    }

    public LocaleContext getLocaleContext() {
        if (m_localeContext == null) {
            m_localeContext = new LocaleContext();
            init(m_localeContext);
        }
        return m_localeContext;
    }

    public SessionContext getSessionContext() {
        if (m_sessionContext == null) {
            m_sessionContext = new SessionContext();
            init(m_sessionContext);
        }
        return m_sessionContext;
    }

    public IEventContext getEventContext() {
        if (m_eventContext == null) {
            m_eventContext = new EventContext();
            init(m_eventContext);
        }
        return m_eventContext;
    }

    public IPerfLog getPerfLog() {
        if (m_perfLog == null) {
            // PerfLog takes the context in its constructor, so it does not go through init.
            m_perfLog = new PerfLog(this);
        }
        return m_perfLog;
    }

    // ---- managers ----

    public ICatalogMgr getCatalogMgr() {
        if (m_catalogMgr == null) {
            // The cast fails with a ClassCastException if the named class does not implement the
            // interface. byName itself only wraps failures to create the object.
            m_catalogMgr = (ICatalogMgr) byName("alsanor.common.CatalogMgr");
            init(m_catalogMgr);
        }
        return m_catalogMgr;
    }

    public IDocStoreMgr getDocStoreMgr() {
        if (m_docStoreMgr == null) {
            m_docStoreMgr = (IDocStoreMgr) byName("selnovel.common.DocStoreMgr");
            init(m_docStoreMgr);
        }
        return m_docStoreMgr;
    }

    public IWorkflowMgr getWorkflowMgr() {
        if (m_workflowMgr == null) {
            m_workflowMgr = (IWorkflowMgr) byName("calrenor.common.WorkflowMgr");
            init(m_workflowMgr);
        }
        return m_workflowMgr;
    }

    public ILockMgr getLockMgr() {
        if (m_lockMgr == null) {
            m_lockMgr = (ILockMgr) byName("norvano.common.LockMgr");
            init(m_lockMgr);
        }
        return m_lockMgr;
    }

    public ICtgViewMgr getCtgViewMgr() {
        if (m_ctgViewMgr == null) {
            m_ctgViewMgr = (ICtgViewMgr) byName("alsanor.common.CtgViewMgr");
            init(m_ctgViewMgr);
        }
        return m_ctgViewMgr;
    }

    public IPageMgr getPageMgr() {
        if (m_pageMgr == null) {
            m_pageMgr = (IPageMgr) byName("austin.page.common.PageMgr");
            init(m_pageMgr);
        }
        return m_pageMgr;
    }

    public ILkpMgr getLkpMgr() {
        if (m_lkpMgr == null) {
            // Built directly, unlike the by-name managers above, so a missing class shows up when
            // the code is built, not at first use.
            m_lkpMgr = new LkpMgr();
            init(m_lkpMgr);
        }
        return m_lkpMgr;
    }

    public IQueueMgr getQueueMgr() {
        if (m_queueMgr == null) {
            m_queueMgr = (IQueueMgr) byName("welvelix.common.QueueManager");
            init(m_queueMgr);
        }
        return m_queueMgr;
    }

    public IInheritanceRulesMgr getInheritanceRulesMgr() {
        if (m_inheritanceRulesMgr == null) {
            m_inheritanceRulesMgr = new InheritanceRulesMgr();
            init(m_inheritanceRulesMgr);
        }
        return m_inheritanceRulesMgr;
    }

    public EntryProcessorStatusMgr getEntryProcessorStatusMgr() {
        if (m_entryProcessorStatusMgr == null) {
            m_entryProcessorStatusMgr = new EntryProcessorStatusMgr();
            init(m_entryProcessorStatusMgr);
        }
        return m_entryProcessorStatusMgr;
    }

    public IReportMgr getReportMgr() {
        if (m_reportMgr == null) {
            m_reportMgr = new ReportMgr();
            init(m_reportMgr);
        }
        return m_reportMgr;
    }

    public IRenderingMgr getRenderingMgr() {
        if (m_renderingMgr == null) {
            m_renderingMgr = new RenderingMgr();
            init(m_renderingMgr);
        }
        return m_renderingMgr;
    }

    // ---- messages, images and pages of the context's locale ----

    private String locale() {
        // The key is Locale.toString, for example "en_US" for English in the United States. Every
        // lookup below reads it afresh, so a locale change takes effect at the next call.
        return getLocaleContext().getLocale().toString();
    }

    public String getMessage(int id) {
        // A null argument array means the message is taken without substitution values.
        return getMessage(id, null);
    }

    public String getMessage(int id, Object[] args) {
        return MessageBundle.getMessage(locale(), id, args);
    }

    public MessageBundle.Image getImage(int id) {
        return MessageBundle.getImage(locale(), id);
    }

    public String getImageSrc(int id) {
        // getSrc, toString and the overloads below all ask MessageBundle for the image again on
        // each call; nothing is cached here.
        return getImage(id).getSrc();
    }

    public String getImageString(int id) {
        return getImage(id).toString();
    }

    /** the image tag with that alt text **/
    public String getImageString(int id, String alt) {
        return getImage(id).toString(alt);
    }

    public String getImageString(int id, int width, int height, String align) {
        return getImage(id).toString(width, height, align);
    }

    /** with alt text when alt is not null **/
    public String getImageString(int id, int width, int height, String align, String alt) {
        // With alt null, the width, height and align variant without alt text is used. Otherwise
        // the call uses the overload that takes alt first.
        return alt == null ? getImageString(id, width, height, align) : getImage(id).toString(alt, width, height, align);
    }

    public MessageBundle.Map getMap(int id) {
        return MessageBundle.getMap(locale(), id);
    }

    public AustinPage getPage(int pageId) {
        // Page lookups also depend on the locale, so the same pageId can give a different URL,
        // title, name or colour scheme per locale.
        return MessageBundle.getPage(locale(), pageId);
    }

    public String getPageURL(int pageId) {
        return getPage(pageId).getURL();
    }

    public String getPageTitle(int pageId) {
        return getPage(pageId).getTitle();
    }

    public String getPageName(int pageId) {
        return getPage(pageId).getName();
    }

    public String getPageColorScheme(int pageId) {
        return getPage(pageId).getColorScheme();
    }

    public SubMenu2 getMenu(int pageId) {
        // The menu is keyed by page id and locale, like getPage.
        return MessageBundle.getMenu(locale(), pageId);
    }
}
