package austin.security;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.logger.Logger;

import java.util.Date;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Keeps the login history: bound to a user's session at login it writes the login time, and when
 * the session ends it writes the logout time. When the application server starts again, the
 * sessions it still had open are closed with the restart time.
 */
public class LoginLogoutListener implements HttpSessionBindingListener {
    private static Logger logger = Logger.getLogger(LoginLogoutListener.class.getName());

    private AustinContext m_ctx;
    private String m_server;
    private String m_sessionId;

    public LoginLogoutListener(AustinContext ctx) {
        m_ctx = ctx;
        m_server = AustinContext.serviceBindString == null ? "" : AustinContext.serviceBindString;
    }

    public void valueBound(HttpSessionBindingEvent event) {
        m_sessionId = event.getSession().getId();
        String now = m_ctx.getDateContext().formatJava4DBDateTime(new Date());
        try {
            m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_LOGIN,
                new int[] { m_ctx.getSecurityContext().getCompanyId(), m_ctx.getSecurityContext().getUserId() },
                new String[] { m_sessionId, m_server, now }, "login history");
        } catch (AustinException e) {
            logger.error("could not record the login of " + m_ctx.getSecurityContext().getUsername(), e);
        }
    }

    public void valueUnbound(HttpSessionBindingEvent event) {
        String now = m_ctx.getDateContext().formatJava4DBDateTime(new Date());
        try {
            m_ctx.getDBContext().executeUpdate(QueryXML.SEC_SET_LOGOUT, null, new String[] { now, m_sessionId },
                                               "login history");
        } catch (AustinException e) {
            logger.error("could not record the logout of " + m_ctx.getSecurityContext().getUsername(), e);
        }
    }

    /** closes the logins the server (its RMI name) still had open with the time now **/
    public static void setLogoutTimesOnServerRestart(AustinContext ctx, String server) throws AustinException {
        String now = ctx.getDateContext().formatJava4DBDateTime(new Date());
        ctx.getDBContext().executeUpdate(QueryXML.SEC_SET_LOGOUT_FOR_SERVER, null, new String[] { now, server },
                                         "login history");
    }
}
